/*
 * Tests the settings page MyPreferencesActivity2 and its sibling pages. The tests cover how Start
 * opens it, and that every help command parsed out of HelpActivity's source has an entry that
 * routes to HelpActivity. They also cover how entry changes reach Vars and the preferences, and
 * how data in the opening intent opens a sub-screen. Changes are fed straight to each entry's
 * change listener rather than through its editor.
 */
package com.norneno.realvisor2;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import com.norneno.c.Vars;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	@Before
	public void setUp()
	{
		TestUtil.reset();
	}

	@Test
	public void settingsIconAndButtonOpenTheSettingsPage()
	{
		Start s = Pages.start();
		MyU.gv(s, "im_settings").performClick();
		assertEquals(MyPreferencesActivity2.class.getName(), Pages.next_page());
		// The single click is counted under pressed_im_settings in the preferences.
		assertEquals(1, TestUtil.prefs().getInt("pressed_im_settings", 0));

		TestUtil.reset();
		// With what_mission 1 stored before Start is built, Start's SettingsButton also opens the
		// settings page.
		TestUtil.prefs().edit().putInt("what_mission", 1).commit();
		Start client = Pages.start();
		assertEquals(1, Vars.pressed_im_settings);
		MyU.gv(client, "SettingsButton").performClick();
		assertEquals(MyPreferencesActivity2.class.getName(), Pages.next_page());
	}

	@Test
	public void everyHelpCommandHasAnEntryThatOpensIt() throws Exception
	{
		// The path is relative to the working directory, and the pattern takes every data_ name
		// that the source compares with equalsIgnoreCase against a string resource.
		String help = new String(Files.readAllBytes(Paths.get("src/main/java/com/norneno/realvisor2/HelpActivity.java")), "UTF-8");
		Matcher m = Pattern.compile("equalsIgnoreCase\\(MyU\\.gs\\(this, \"(data_\\w+)\"\\)\\)").matcher(help);
		MyPreferencesActivity2 page = Pages.settings(Pages.start());
		int n = 0;
		while (m.find())
		{
			Pages.click(page, m.group(1));
			Intent i = Pages.next();
			assertEquals(HelpActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(m.group(1), i.getDataString());
			n++;
		}
		// The fixed count of 46 ties the test to HelpActivity's source, so adding or removing a
		// command there changes it.
		assertEquals(46, n);
		// These two entries go to their own pages instead of HelpActivity.
		Pages.click(page, "demo_email");
		assertEquals(Demo_emailActivity.class.getName(), Pages.next_page());
		Pages.click(page, "demo_account");
		assertEquals(Demo_account_cloudeActivity.class.getName(), Pages.next_page());
	}

	/** The page's entry passes the new value to the listener that the page gave it. */
	private boolean change(MyPreferencesActivity2 page, String key, String value)
	{
		Preference p = page.findPreference(key);
		// An entry with no listener makes this call throw, failing the test at that key.
		return p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
	}

	@Test
	public void changesGoThroughStartsHandlersAndLeavingRereadsTheSettings()
	{
		// Start is built first, so the changes below have Start's handlers to go through.
		Pages.start();
		ActivityController<MyPreferencesActivity2> c = Robolectric.buildActivity(MyPreferencesActivity2.class).setup();
		MyPreferencesActivity2 page = c.get();

		// The input holds a repeated 3, a stray x and dashes, and must come out as 3,1,2,0 in the
		// title, the preferences and Vars. The listener still returns false.
		assertFalse(change(page, "cur_stroka_of_all_canals", "3, 1-2 ,3 x 0-1-"));
		assertEquals("3,1,2,0", page.findPreference("cur_stroka_of_all_canals").getTitle().toString());
		assertEquals("3,1,2,0", TestUtil.prefs().getString("cur_stroka_of_all_canals", ""));
		assertArrayEquals(new int[] { 3, 1, 2, 0 }, java.util.Arrays.copyOf(Vars.cur_arr_of_canals, 4));

		// The new server id must reach both Vars and the text of the EditTextPreference.
		change(page, "id_server", "A77");
		assertEquals("A77", Vars.id_server_my_phone_as_server);
		assertEquals("A77", ((EditTextPreference) page.findPreference("id_server")).getText());

		// A number is accepted and stored, and the entry's title becomes the LOG_files string. The
		// value x is refused with false and leaves the index at 5.
		assertTrue(change(page, "archive_file_index", "5"));
		assertEquals(5, Vars.archive_file_index);
		assertEquals("5", TestUtil.prefs().getString("archive_file_index", ""));
		assertEquals(MyU.gs(page, "LOG_files"), page.findPreference("archive_file_index").getTitle().toString());
		assertFalse(change(page, "archive_file_index", "x"));
		assertEquals(5, Vars.archive_file_index);

		// A value written to the preferences directly reaches Vars.tel_sms only when the page is
		// paused, stopped and destroyed, which also clears MyPreferencesActivity2.it.
		TestUtil.prefs().edit().putString("tel_sms", "+15550001").commit();
		assertEquals("", Vars.tel_sms);
		c.pause().stop().destroy();
		assertEquals("+15550001", Vars.tel_sms);
		assertNull(MyPreferencesActivity2.it);
	}

	@Test
	public void dataGivenToAPageOpensItAtThatEntry()
	{
		Pages.start();
		// Opening the page with data_mylog as its data must show the dialog of the sub-screen with
		// that key.
		MyPreferencesActivity2 page = Pages.open(MyPreferencesActivity2.class, new Intent(TestUtil.context(), MyPreferencesActivity2.class).setData(Uri.parse("data_mylog")));
		Dialog d = ((PreferenceScreen) page.findPreference("data_mylog")).getDialog();
		assertTrue(d != null && d.isShowing());

		// MyPreferences opens its USB camera sub-screen the same way, and that screen holds
		// enable_usb_cam.
		MyPreferences usb = Pages.open(MyPreferences.class, new Intent(TestUtil.context(), MyPreferences.class).setData(Uri.parse("preference_camera_usb")));
		assertTrue(((PreferenceScreen) usb.findPreference("preference_camera_usb")).getDialog().isShowing());
		assertNotNull(usb.findPreference("enable_usb_cam"));

		// Pref_clients, opened without data, must hold each of the five client entries.
		Pref_clients clients = Pages.open(Pref_clients.class, new Intent(TestUtil.context(), Pref_clients.class));
		for (String key : new String[] { "id_server", "tel_sms_to_invoke_server_inet", "send_sms_to_invoke_server_inet",
				"tel_sms_to_invoke_server_wifi", "send_sms_to_invoke_server_wifi" })
			assertNotNull(key, clients.findPreference(key));
	}
}
