/*
 * Robolectric tests of the archive screens. Each test starts the app through TestUtil after setUp
 * resets it, writes films with chosen modification times into a type's folder, and sets static
 * Vars fields directly. It then opens Archive_Activity and checks Vars.films, the intents started,
 * the dialogs, SIP broadcasts and lines read from a local socket. idle advances the main looper 50
 * ms after each action so that posted work runs before the asserts. Activities built through open
 * are kept in opened and torn down after each test.
 */
package com.norneno.realvisor2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import com.example.test_imsdroid.Register_ReceiverService;
import com.norneno.c.Vars;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArchiveTest
{
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every controller built by open, so tearDown can end each one; a test that destroys its own
	 * controllers clears this list.
	 */
	final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	/**
	 * One timestamp per test, so modification times set relative to it keep a fixed order; for
	 * example now - 3000 is older than now - 1000.
	 */
	final long now = System.currentTimeMillis();

	/** A second storage, as a phone with a memory card has. */
	@Implements(className = "android.app.ContextImpl")
	public static class ShadowTwoStorages extends ShadowContextImpl
	{
		@Implementation
		protected File[] getExternalFilesDirs(String type)
		{
			// The card is a folder in the app cache, returned second, so cur_sd_card_index 0 is
			// the phone storage and 1 is this folder.
			File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card");
			card.mkdirs();
			return new File[] { getExternalFilesDir(type), card };
		}
	}

	@Before
	public void setUp()
	{
		TestUtil.reset();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void tearDown()
	{
		// Pause, stop and destroy follow the lifecycle order, so each activity gets its closing
		// callbacks.
		for (ActivityController<?> c : opened) c.pause().stop().destroy();
	}

	private <T extends android.app.Activity> T open(Class<T> clas, Intent intent)
	{
		// setup runs create, start and resume and makes the window visible; the idle after it runs
		// whatever those callbacks posted.
		ActivityController<T> c = Robolectric.buildActivity(clas, intent).setup();
		opened.add(c);
		idle();
		return c.get();
	}

	/** Moves the clock, so that the frame that lifts the window's barrier comes, and the delayed posts run. */
	private void idle()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private Archive_Activity archive()
	{
		return open(Archive_Activity.class, null);
	}

	private File film(int type, String name, long mtime) throws Exception
	{
		// The folder follows the current Vars.selected_camera_index and cur_sd_card_index. Tests
		// change these before calling film to place a file under another camera or card. The name
		// is appended directly to the returned path.
		File f = new File(MyU.get_core_path_films(app, type) + name);
		new FileWriter(f).append("data of " + name).close();
		// The modification time decides the list order and the hour and day filters.
		f.setLastModified(mtime);
		return f;
	}

	private Intent next()
	{
		// Takes the next started intent off the queue; null when none, which tests assert after a
		// question dialog opens.
		return shadowOf(app).getNextStartedActivity();
	}

	private void tap(Archive_Activity a, int row, boolean long_press)
	{
		ListView lv = (ListView) MyU.gv(a, "myListView");
		// The long-press listener is called directly with a null view; position and id are both
		// the row.
		if (long_press) lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, row);
		else lv.performItemClick(null, row, row);
		idle();
	}

	private void positive(Archive_Activity a)
	{
		// id_positive2 is the confirm button of the question dialog the archive shows.
		MyU.gv(ShadowDialog.getLatestDialog(), a, "id_positive2").performClick();
		idle();
	}

	private void installRtspPlayer()
	{
		PackageInfo p = new PackageInfo();
		// Installing a package with this name makes the app treat the RTSP player as present.
		p.packageName = "org.rtspplr.app";
		shadowOf(app.getPackageManager()).installPackage(p);
	}

	@Test
	public void opensFromIconLabelMenuAndButton()
	{
		Start s = TestUtil.start();
		for (String control : new String[] { "im_archive", "archive_lab" })
		{
			// Setting the type to 5 before each click proves that each control resets it to 0.
			Vars.archive_file_index = 5;
			MyU.gv(s, control).performClick();
			assertEquals(Archive_Activity.class.getName(), next().getComponent().getClassName());
			assertEquals(0, Vars.archive_file_index);
		}
		shadowOf(s).clickMenuItem(MyU.gid(s, "action_archive"));
		assertEquals(Archive_Activity.class.getName(), next().getComponent().getClassName());

		TestUtil.reset();
		// Mission 1 has its own ArchiveButton on the start page.
		TestUtil.prefs().edit().putInt("what_mission", 1).commit();
		Start client = TestUtil.start();
		MyU.gv(client, "ArchiveButton").performClick();
		assertEquals(Archive_Activity.class.getName(), next().getComponent().getClassName());

		Archive_Activity a = archive();
		assertEquals(MyU.gs(a, "videos"), ((Button) MyU.gv(a, "id_title_archive1")).getText().toString());
		// With no films the title shows the videos type and a toast reports that none exist.
		assertEquals(MyU.gs(a, "NO_FILES_videos"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsTheFilmsOfTheTypeNewestFirst() throws Exception
	{
		TestUtil.start();
		film(0, "old.avi", now - 3 * 86400000L);
		film(0, "a.avi", now - 7200000);
		film(0, "a.mp4", now - 7200000);
		film(0, "b.avi", now - 3600000);
		film(0, "d_dwn.avi", now - 60000);
		film(0, "p.jpg", now);
		film(0, "s.wav", now);
		Archive_Activity a = archive();
		// Newest first, with extensions dropped. a.avi and a.mp4 merge into one row, p.jpg and
		// s.wav are not films of type 0, and old.avi, three days back, is left out.
		assertEquals(Arrays.asList("d_dwn", "b", "a"), Arrays.asList(Vars.films));
		ListView lv = (ListView) MyU.gv(a, "myListView");
		TextView label = (TextView) MyU.gv(lv.getAdapter().getView(1, null, lv), a, "label");
		assertEquals("b", label.getText().toString());

		// With the RTSP player a name stays for each of its films.
		installRtspPlayer();
		archive();
		// With the RTSP player each file keeps its own row, so "a" appears twice.
		assertEquals(Arrays.asList("d_dwn", "b", "a", "a"), Arrays.asList(Vars.films));
	}

	@Test
	public void listRulesOfTypesDaysAndHours() throws Exception
	{
		Start s = TestUtil.start();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 1);
		c.set(Calendar.MINUTE, 0);
		film(0, "one.avi", c.getTimeInMillis());
		c.set(Calendar.HOUR_OF_DAY, 3);
		film(0, "three.avi", c.getTimeInMillis());
		film(0, "x_conv.avi", now);
		film(0, "y_dwn.mp4", now);
		film(0, "p.jpg", now);
		c.add(Calendar.DAY_OF_MONTH, -2);
		film(0, "two_days.avi", c.getTimeInMillis());
		AlarmClass o = s.alarmObj;
		MyU.Hour_Min h0 = new MyU.Hour_Min(0, 0), h24 = new MyU.Hour_Min(24, 0);

		// Only three.avi lies between 02:00 and 04:00 today. This call returns names with their
		// extension; the later calls return them without.
		assertEquals(Arrays.asList("three.avi"), Arrays.asList(o.get_list_files(1, new MyU.Hour_Min(2, 0), new MyU.Hour_Min(4, 0), false, 0, null, 0, false, 0)));
		// With first argument 1 the four films of today count (one, three, x_conv, y_dwn); with 2
		// the five include two_days. p.jpg never counts as a video.
		assertEquals(4, o.get_list_files(1, h0, h24, false, 0, null, 0, true, 1).length);
		assertEquals(5, o.get_list_files(2, h0, h24, false, 0, null, 0, true, 1).length);
		// The seventh argument 2 keeps only _conv names and 3 only _dwn names.
		assertEquals(Arrays.asList("x_conv"), Arrays.asList(o.get_list_files(1, h0, h24, false, 0, null, 2, true, 1)));
		assertEquals(Arrays.asList("y_dwn"), Arrays.asList(o.get_list_files(1, h0, h24, false, 0, null, 3, true, 1)));
		Vars.archive_as_image = 1;
		// In picture mode only the jpg is listed.
		assertEquals(Arrays.asList("p"), Arrays.asList(o.get_list_files(1, h0, h24, false, 0, null, 0, true, 1)));
	}

	@Test
	public void severalCamerasOfferTheirFolders() throws Exception
	{
		TestUtil.start();
		film(0, "main.avi", now);
		// Creating USB camera folder 0 inside the films folder gives camera index 1 an archive;
		// the film written next, with index 1, lands there.
		new File(MyU.get_core_path_films(app, 0) + MyU.get_usbcam_subdir(0)).mkdirs();
		Vars.selected_camera_index = 1;
		film(0, "usb.avi", now);
		Vars.selected_camera_index = 0;

		// A cancelled question keeps the current camera.
		archive();
		// Cancelling the camera question keeps camera 0, and the list reloads from its folder.
		ShadowDialog.getLatestDialog().cancel();
		idle();
		assertEquals(0, Vars.selected_camera_index);
		assertEquals(Arrays.asList("main"), Arrays.asList(Vars.films));

		Archive_Activity a = archive();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// Two rows, camera 0 and the USB camera whose folder exists.
		assertEquals(2, d.getListView().getAdapter().getCount());
		// Row 1 holds camera index 1, so after_select lists only usb.
		shadowOf(d).clickOnItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals(1, Vars.selected_camera_index);
		assertEquals(Arrays.asList("usb"), Arrays.asList(Vars.films));
		assertEquals(1, ((ListView) MyU.gv(a, "myListView")).getAdapter().getCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void playsEachKindInItsPlayer() throws Exception
	{
		TestUtil.start();
		film(0, "v.avi", now);
		FileOutputStream jpg = new FileOutputStream(MyU.get_core_path_films(app, 0) + "p.jpg");
		Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
		jpg.close();
		film(0, "s.wav", now);
		Archive_Activity a = archive();
		tap(a, 0, false);
		Intent i = next();
		// Without the RTSP player, a video opens in the app's own Player.
		assertEquals(Player.class.getName(), i.getComponent().getClassName());
		Player p = open(Player.class, i);
		assertTrue(shadowOf((VideoView) MyU.gv(p, "video_view")).getVideoPath().endsWith("/v.avi"));

		installRtspPlayer();
		a = archive();
		tap(a, 0, false);
		i = next();
		// With the RTSP player installed, the tap sends a VIEW intent to that package with the
		// film's MIME type.
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("org.rtspplr.app", i.getPackage());
		assertEquals("video/avi", i.getType());

		// With this flag set, the app's Player is used even though the RTSP player is installed.
		Vars.My_device_is_ij5 = true;
		tap(a, 0, false);
		assertEquals(Player.class.getName(), next().getComponent().getClassName());

		// The title button switches the list to pictures, so row 0 now holds p.
		MyU.gv(a, "id_title_archive1").performClick();
		assertEquals(1, Vars.archive_as_image);
		tap(a, 0, false);
		i = next();
		assertEquals(ImagePlayerActivity.class.getName(), i.getComponent().getClassName());
		ImagePlayerActivity ip = open(ImagePlayerActivity.class, i);
		assertEquals("p.jpg", ((TextView) MyU.gv(ip, "player_title")).getText().toString());
		Bitmap shown = ((BitmapDrawable) ((ImageView) MyU.gv(ip, "image_view")).getDrawable()).getBitmap();
		assertEquals(3, shown.getWidth());
		assertEquals(2, shown.getHeight());

		Vars.archive_as_image = 0;
		// Type 1 lists s.wav from the same camvizor folder used for type 0 and hands it to an
		// audio viewer.
		Vars.archive_file_index = 1;
		a = archive();
		tap(a, 0, false);
		i = next();
		assertEquals("audio/*", i.getType());
		assertTrue(i.getData().getPath().endsWith("camvizor/s.wav"));
	}

	@Test
	public void longPressPlaysTheGroupAfterTheQuestion() throws Exception
	{
		TestUtil.start();
		film(0, "f1.avi", now - 3000);
		film(0, "f2.avi", now - 2000);
		film(0, "f3.avi", now - 1000);
		Archive_Activity a = archive();
		// A long press on row 2 asks first: nothing starts yet, but playmode is already 1.
		tap(a, 2, true);
		assertNull(next());
		assertEquals(1, Vars.playmode);
		positive(a);
		Player p = open(Player.class, next());
		VideoView v = (VideoView) MyU.gv(p, "video_view");
		// Row 2 is f1, the oldest; completion moves to row 1, f2.
		assertTrue(shadowOf(v).getVideoPath().endsWith("/f1.avi"));
		shadowOf(v).getOnCompletionListener().onCompletion(null);
		assertTrue(shadowOf(v).getVideoPath().endsWith("/f2.avi"));

		// Row 0 stays single play, so no question.
		tap(a, 0, true);
		assertEquals(0, Vars.playmode);
		assertEquals(Player.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void menuSwitchesDeletesAndOpensItsPages() throws Exception
	{
		TestUtil.start();
		File v = film(0, "v.avi", now);
		File p = film(0, "p.jpg", now);
		Archive_Activity a = archive();
		MyU.gv(a, "MenuButton").performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		// The menu's picture entry saves the choice to preferences and reloads the list with p
		// only.
		MyU.gv(menu, a, "id_picture").performClick();
		assertEquals(1, TestUtil.prefs().getInt("archive_as_image_KEY", 0));
		assertEquals(Arrays.asList("p"), Arrays.asList(Vars.films));
		// Deletion removes only the shown type: p.jpg goes, v.avi stays.
		MyU.gv(menu, a, "id_delete_records").performClick();
		positive(a);
		// Deletion finishes asynchronously, so the loop polls for up to 100 × 20 ms until the list
		// is empty.
		for (int i = 0; i < 100 && Vars.films.length > 0; i++)
		{
			Thread.sleep(20);
			idle();
		}
		assertFalse(p.exists());
		assertTrue(v.exists());
		assertEquals(0, Vars.films.length);

		MyU.gv(a, "MenuButton").performClick();
		MyU.gv(ShadowDialog.getLatestDialog(), a, "id_change_sd_card").performClick();
		assertEquals(Dialog_sd_card_Activity.class.getName(), next().getComponent().getClassName());
		MyU.gv(a, "MenuButton").performClick();
		MyU.gv(ShadowDialog.getLatestDialog(), a, "id_help").performClick();
		assertEquals("help_archive.html", next().getStringExtra("name_help_file"));
		MyU.gv(a, "MenuButton").performClick();
		MyU.gv(ShadowDialog.getLatestDialog(), a, "id_change_player").performClick();
		positive(a);
		// Confirming the change of player opens a page whose data names the RTSP player's package.
		assertTrue(next().getDataString().contains("org.rtspplr.app"));

		// With the player there, or conversion barred, there is nothing to install.
		Vars.My_device_is_ij5 = true;
		MyU.gv(a, "MenuButton").performClick();
		// With the ij5 flag the entry is disabled, since the app's own Player is used anyway.
		assertFalse(MyU.gv(ShadowDialog.getLatestDialog(), a, "id_change_player").isEnabled());
	}

	@Test
	@Config(shadows = ShadowTwoStorages.class)
	public void sdCardPageChoosesTheStorage() throws Exception
	{
		TestUtil.start();
		// The card index is switched so that one film lands on each storage.
		Vars.cur_sd_card_index = 1;
		film(0, "on_card.avi", now);
		Vars.cur_sd_card_index = 0;
		film(0, "on_phone.avi", now);

		Archive_Activity a = archive();
		assertEquals(Arrays.asList("on_phone"), Arrays.asList(Vars.films));
		Dialog_sd_card_Activity d = open(Dialog_sd_card_Activity.class, null);
		ListView lv = (ListView) MyU.gv(d, "sd_list");
		assertEquals(2, lv.getAdapter().getCount());
		// Choosing row 1 saves index 1 and closes the page.
		lv.performItemClick(null, 1, 1);
		assertTrue(d.isFinishing());
		assertEquals(1, TestUtil.prefs().getInt("cur_sd_card_index", 0));
		// opened.get(0) is the archive; pausing and resuming it reloads the list from the card.
		opened.get(0).pause().resume();
		assertEquals(Arrays.asList("on_card"), Arrays.asList(Vars.films));
	}

	@Test
	public void logIsWrittenListedAndShown() throws Exception
	{
		Start s = TestUtil.start();
		// Each log line is written as the day, the time and the text, into a log file named by the
		// day.
		s.alarmObj.add_log("first line");
		s.alarmObj.add_log("second line");
		String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		MyU.gv(s, "LogButton").performClick();
		assertEquals(Archive_Activity.class.getName(), next().getComponent().getClassName());
		// The log button sets type 5 before opening the archive.
		assertEquals(5, Vars.archive_file_index);
		Archive_Activity a = archive();
		assertEquals(Arrays.asList(day), Arrays.asList(Vars.films));
		assertEquals(MyU.gs(a, "LOG_files2"), ((Button) MyU.gv(a, "id_title_archive1")).getText().toString());
		tap(a, 0, false);
		Show_Log_Activity log = open(Show_Log_Activity.class, next());
		String text = ((TextView) MyU.gv(log, "log_text")).getText().toString();
		// Each line follows the pattern yyyy-MM-dd HH:mm:ss text, in the order written.
		assertTrue(text.matches(day + " \\d\\d:\\d\\d:\\d\\d first line\n" + day + " \\d\\d:\\d\\d:\\d\\d second line\n"));

		// The help dialog's mylog entry and HelpActivity given the data_archive_log address both
		// open the archive with type 5.
		MyU.gv(s, "im_help").performClick();
		Vars.archive_file_index = 0;
		MyU.gv(ShadowDialog.getLatestDialog(), s, "mylog").performClick();
		assertEquals(5, Vars.archive_file_index);
		assertEquals(Archive_Activity.class.getName(), next().getComponent().getClassName());
		Vars.archive_file_index = 0;
		Intent help = new Intent(app, HelpActivity.class).setData(android.net.Uri.parse(MyU.gs(s, "data_archive_log")));
		Robolectric.buildActivity(HelpActivity.class, help).create();
		assertEquals(5, Vars.archive_file_index);
		assertEquals(Archive_Activity.class.getName(), next().getComponent().getClassName());
	}

	/** The last request broadcast to the SIP service. */
	private Intent zapros()
	{
		// Searches backwards, so the most recent request wins.
		List<Intent> b = shadowOf(app).getBroadcastIntents();
		for (int i = b.size() - 1; i >= 0; i--)
			if (Register_ReceiverService.ACTION_ZAPROS.equals(b.get(i).getAction())) return b.get(i);
		return null;
	}

	@Test
	public void sipArchiveAsksThePeer() throws Exception
	{
		TestUtil.start();
		// Archive_Mode 2 with type 4 lists Vars.films_for_client, the names the peer sent, and the
		// menu label names the current day.
		Vars.Archive_Mode = 2;
		Vars.archive_file_index = 4;
		Vars.cur_sip_call = "peer@sip";
		Vars.films_for_client = new String[] { "r1", "r2" };
		Archive_Activity a = archive();
		Button menu = (Button) MyU.gv(a, "MenuButton");
		assertTrue(menu.getText().toString().endsWith(MyU.gs(a, "now_day")));
		menu.performClick();
		MyU.gv(ShadowDialog.getLatestDialog(), a, "id_remote_archive_1_ago").performClick();
		// Choosing one day back saves 1 and broadcasts code 110 to cur_sip_call with param 1.
		assertEquals(1, TestUtil.prefs().getInt("cn_days_ago_archive_KEY", 0));
		assertTrue(menu.getText().toString().endsWith(MyU.gs(a, "one_day_ago")));
		Intent sip = zapros();
		assertEquals(110, sip.getIntExtra("broadcast_code_message", 0));
		assertEquals(1, sip.getIntExtra("broadcast_param", 0));
		assertEquals("peer@sip", sip.getStringExtra("broadcast_st_param"));

		// Tapping row 1 asks first; confirming broadcasts code 111 with r2 and opens the waiting
		// page.
		tap(a, 1, false);
		assertNull(next());
		positive(a);
		sip = zapros();
		assertEquals(111, sip.getIntExtra("broadcast_code_message", 0));
		assertEquals("r2", sip.getStringExtra("broadcast_st_param2"));
		assertEquals(Activity_waite_send_file_dialog.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void lanArchiveAndMirrorAskThePeer() throws Exception
	{
		// A loopback server on a free port; the 10 s timeout makes a missing connection fail the
		// test rather than hang it.
		ServerSocket peer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		peer.setSoTimeout(10000);
		TestUtil.prefs().edit().putInt("what_mission", 2).commit();
		Start s = TestUtil.start();
		Vars.cur_IPSend = "127.0.0.1";
		Vars.cur_portSend = peer.getLocalPort();
		// In mission 2 the archive icon sends "get_archive -1" to cur_IPSend:cur_portSend and
		// starts no local page.
		MyU.gv(s, "im_archive").performClick();
		assertNull(next());
		assertEquals("get_archive -1", readLine(peer));

		Vars.Archive_Mode = 1;
		Vars.archive_file_index = 4;
		Vars.films_for_client = new String[] { "r1", "r2" };
		Archive_Activity a = archive();
		Button title = (Button) MyU.gv(a, "id_title_archive1");
		assertEquals(MyU.gs(a, "Downloaded_AVI"), title.getText().toString());
		// In Archive_Mode 1 a long press on row 1 plus confirm sends "get_archive_avi 0 1 r2"
		// while playmode stays 0.
		tap(a, 1, true);
		positive(a);
		assertEquals("get_archive_avi 0 1 r2", readLine(peer));
		assertEquals(0, Vars.playmode);
		// The title button switches type 4 to type 3, titled archive_by_net.
		title.performClick();
		assertEquals(3, Vars.archive_file_index);
		assertEquals(MyU.gs(a, "archive_by_net"), title.getText().toString());
		peer.close();
	}

	private String readLine(ServerSocket peer) throws Exception
	{
		// Each message arrives on a new connection, so each read accepts one, reads its first line
		// and closes it.
		Socket socket = peer.accept();
		String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
		socket.close();
		return line;
	}

	@Test
	public void watchdogReloadsOnlyAfterAFilmIsFinished() throws Exception
	{
		TestUtil.start();
		film(0, "first.avi", now - 1000);
		Archive_Activity a = archive();
		assertNotNull(a.timer_dog);
		film(0, "second.avi", now);
		// With no recent finish time the run leaves the list at one film.
		a.check_new_films_runn.run();
		assertEquals(1, Vars.films.length);

		// A fresh finish time lets the next run reload, and second now leads as the newest.
		Vars.Tick_when_last_film_finished = System.currentTimeMillis();
		a.check_new_films_runn.run();
		assertEquals(Arrays.asList("second", "first"), Arrays.asList(Vars.films));
		assertEquals(2, ((ListView) MyU.gv(a, "myListView")).getAdapter().getCount());
		a.finish();
		// Destroying the activity clears timer_dog; opened is emptied so tearDown does not destroy
		// it twice.
		opened.get(0).pause().stop().destroy();
		opened.clear();
		assertNull(a.timer_dog);

		// The remote archive has no watchdog.
		Vars.Archive_Mode = 1;
		// In Archive_Mode 1 the activity opens without a watchdog.
		assertNull(archive().timer_dog);
	}
}
