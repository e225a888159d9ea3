/*
 * Tests of CleanerService, whose checker thread (do_check_disks) deletes the oldest films when
 * free space falls under a limit and reports through notifications. The work runs on a real
 * thread, so the tests poll with waitFor against a 15 s deadline instead of idling the looper. The
 * check interval dwMSec_timer is cut to 1500 ms and set back to 61000 afterwards. Free space is
 * set through ShadowStatFs, and start writes the limit in MB to the preferences.
 */
package com.norneno.realvisor2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import java.io.File;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class CleanerServiceTest
{
	String storage;
	String films;
	ServiceController<CleanerService> cleaner;

	@Before
	public void setUp()
	{
		TestUtil.reset();
		storage = MyU.get_ExternalStorage_dir(TestUtil.context(), 0);
		films = storage + "/camvizor";
		// The timer is static and shared by all tests, which is why tearDown writes the default
		// back.
		CleanerService.dwMSec_timer = 1500;
	}

	@After
	public void tearDown()
	{
		// Destroys the service before the timer and the StatFs registrations are reset.
		if (cleaner != null) cleaner.destroy();
		CleanerService.dwMSec_timer = 61000;
		ShadowStatFs.reset();
	}

	/**
	 * Names ending in "/" become folders; the others must be new empty files.
	 */
	static void files(String dir, String... names) throws Exception
	{
		new File(dir).mkdirs();
		for (String n : names)
		{
			if (n.endsWith("/")) new File(dir, n).mkdirs();
			else assertTrue(new File(dir, n).createNewFile());
		}
	}

	static void waitFor(String what, java.util.concurrent.Callable<Boolean> c) throws Exception
	{
		long end = System.currentTimeMillis() + 15000;
		while (!c.call())
		{
			// fail throws, which is what ends an endless wait.
			if (System.currentTimeMillis() > end) fail("waited in vain for " + what);
			Thread.sleep(50);
		}
	}

	static String text(int id)
	{
		NotificationManager nm = (NotificationManager) TestUtil.context().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(id);
		return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/**
	 * Counts live threads that currently have do_check_disks on their stack. The break counts each
	 * thread once even if the method appears twice in it.
	 */
	static int checkers()
	{
		int n = 0;
		for (StackTraceElement[] st : Thread.getAllStackTraces().values())
			for (StackTraceElement e : st)
				if (e.getMethodName().equals("do_check_disks")) { n++; break; }
		return n;
	}

	static String[] left(String dir)
	{
		String[] l = new File(dir).list();
		// File.list gives no fixed order, so it is sorted before the tests compare it.
		Arrays.sort(l);
		return l;
	}

	void start(int limit_mb, int free_mb)
	{
		TestUtil.prefs().edit().putInt("cur_sd_card_index", 0).putInt("cleaner", limit_mb).commit();
		// ShadowStatFs blocks are 4096 bytes, so 256 blocks make 1 MB. For example, free_mb 100
		// gives 25600 blocks, shown as "Free space=100".
		ShadowStatFs.registerStats(storage, 100000, free_mb * 256, free_mb * 256);
		cleaner = Robolectric.buildService(CleanerService.class).create().startCommand(0, 1);
	}

	@Test
	public void deletesTheOldestFilmsOfEachFolderInTurnWhileSpaceIsShort() throws Exception
	{
		// The wave file shares its name stem with the first film. With only 100 MB free under a
		// 1000 MB limit, and the free space never changing, the pass keeps deleting.
		files(films, "2024_01_01.avi", "2024_01_01.wav", "2024_01_02.avi", "2024_01_03.mp4", "2024_01_04.avi",
				"2024_01_05.avi", "usbcam0/");
		files(films + "/usbcam0", "c_01.avi", "c_02.avi", "c_03.avi", "c_04.avi");
		start(1000, 100);

		// the first pass cleans the base folder: its last two entries stay, the wave beside a film goes with it
		waitFor("the base folder", () -> left(films).length == 2);
		assertArrayEquals(new String[] { "2024_01_05.avi", "usbcam0" }, left(films));
		waitFor("the deleted films", () -> text(34) != null);
		// Four films went: 01_01, 01_02, 01_03.mp4 and 01_04. The wave file went too but is not
		// counted.
		assertEquals("Deleted films=4.", text(34));
		assertEquals("Free space=100 (1000) MB", text(3));

		// the next pass takes the camera subfolder
		waitFor("the camera folder", () -> left(films + "/usbcam0").length == 2);
		// The subfolder's two oldest films go and its two newest stay.
		assertArrayEquals(new String[] { "c_03.avi", "c_04.avi" }, left(films + "/usbcam0"));
		waitFor("the films deleted there", () -> "Deleted films=2.".equals(text(34)));
	}

	@Test
	public void keepsFilmsWhileSpaceIsEnoughAndReportsAMissingFolder() throws Exception
	{
		files(films, "a.avi", "b.avi", "c.avi", "d.avi");
		start(50, 100);
		waitFor("the free space", () -> text(32) != null);
		// 100 MB free against a 50 MB limit is enough, so nothing is deleted and notification 32
		// reports it.
		assertEquals("Free space is enough: 100.0 [50] MB", text(32));
		NotificationManager nm = (NotificationManager) TestUtil.context().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(shadowOf(nm).getNotification(32).contentIntent).isImmutable());
		// a second start keeps the one checker
		cleaner.startCommand(0, 2);
		waitFor("one checker", () -> checkers() == 1);
		// Waits, then counts again, so a second checker that starts late is still caught.
		Thread.sleep(300);
		assertEquals(1, checkers());
		assertEquals(4, left(films).length);

		for (String n : left(films)) new File(films, n).delete();
		new File(films).delete();
		// With the film folder gone and free space at 10 MB, under the limit, notification 33
		// names the missing folder.
		ShadowStatFs.registerStats(storage, 100000, 10 * 256, 10 * 256);
		waitFor("the missing folder", () -> text(33) != null);
		assertEquals("Dir=" + films, text(33));
	}
}
