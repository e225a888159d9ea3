/*
 * Drives the command entries of the help page from the settings page and checks what each one
 * does. When the number or address in the preferences fails the app's checks, a command shows a
 * dialog that leads back to the settings entry to mend. Otherwise it sends the SMS, places the
 * call, shows the SIP test, toasts the location, switches the relay or opens the page it stands
 * for. Each test first calls open, which resets the app, replaces the preferences with its
 * key/value pairs and builds Start and then the settings page; Pages.help then runs a command
 * against that page.
 */
package com.norneno.realvisor2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.EditTextPreference;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.webkit.WebView;
import com.norneno.c.Vars;
import com.norneno.relay.Relay;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpCommandsTest
{
	/**
	 * Set by open; a test that calls open twice works only on the newer Start and settings page.
	 */
	Start s;
	MyPreferencesActivity2 page;

	@Before
	public void setUp()
	{
		TestUtil.reset();
	}

	/**
	 * Takes keys and values in turn, so an odd count throws ArrayIndexOutOfBoundsException on the
	 * last key; with no arguments the preferences stay empty.
	 */
	private void open(String... key_values)
	{
		// Resets again because a test may call open more than once, and the reset in setUp covers
		// only the first call.
		TestUtil.reset();
		// clear drops every stored preference, so only the given pairs are present when Start
		// reads them.
		SharedPreferences.Editor e = TestUtil.prefs().edit().clear();
		for (int i = 0; i < key_values.length; i += 2) e.putString(key_values[i], key_values[i + 1]);
		// commit writes synchronously, so the values are stored before Start is built on the next
		// line.
		e.commit();
		s = Pages.start();
		page = Pages.settings(s);
	}

	/** The bad-address dialog of a command, whose positive button opens the settings at the entry to mend. */
	private void bad_dialog(String title, String text, String entry)
	{
		assertEquals(MyU.gs(s, title), Pages.text("top_title"));
		assertEquals(MyU.gs(s, text), Pages.text("id_title"));
		Pages.button("id_positive2");
		Intent i = Pages.next();
		// The intent must target the settings activity, and its data string names the entry to
		// show, for example data_where_sms_call for the SMS number.
		assertEquals(MyPreferencesActivity2.class.getName(), i.getComponent().getClassName());
		assertEquals(entry, i.getDataString());
	}

	@Test
	public void smsTestSendsTheSmsOrAsksForTheNumber()
	{
		// 12 is among the numbers badNumberAndAddressRules rejects, so the command shows the
		// dialog and no SMS goes out.
		open("tel_sms", "12");
		Pages.help(page, "data_sms_test");
		bad_dialog("settings_sms", "bad_sms_tel", "data_where_sms_call");
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		// a number typed on the page is the one the command uses
		((EditTextPreference) page.findPreference("tel_sms")).setText("+7 (912) 555-01-02");
		Pages.help(page, "data_sms_test");
		// The destination is passed on exactly as typed, with spaces, brackets and dashes.
		assertEquals("+7 (912) 555-01-02", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}

	@Test
	public void callTestCallsOrAsksForTheNumber()
	{
		// A number made of letters fails the check.
		open("tel_call", "call me");
		Pages.help(page, "data_call_test");
		bad_dialog("settings_call", "bad_call_tel", "data_where_tel_call");

		open("tel_call", "+15550103");
		Pages.help(page, "data_call_test");
		Intent i = Pages.next();
		// ACTION_CALL places the call directly rather than opening the dialler.
		assertEquals(Intent.ACTION_CALL, i.getAction());
		// The plus sign is percent-encoded in the tel: URI, so the data string reads %2B where the
		// preference had +.
		assertEquals("tel:%2B15550103", i.getDataString());
	}

	@Test
	public void sipCallTestShowsTheTestOrAsksForTheAddress()
	{
		// A space in the address is enough to fail the SIP check.
		open("tel_sip_call", "bob smith");
		Pages.help(page, "data_sip_call_test");
		bad_dialog("where_tel_sip_call", "bad_tel_sip", "data_where_tel_sip_call");

		// With a valid target, the command shows the own SIP account and the target, one per line,
		// in place of the bad-address dialog.
		open("tel_sip_call", "bob@127.0.0.1:5060", "my_sip_addr", "me@127.0.0.1");
		Pages.help(page, "data_sip_call_test");
		assertEquals(MyU.gs(s, "PreferenceCategory_sip_call_test_summary"), Pages.text("top_title"));
		assertEquals(MyU.gs(s, "sip_account") + ": me@127.0.0.1\n" + MyU.gs(s, "where_tel_sip_call") + ": bob@127.0.0.1:5060", Pages.text("id_title"));
		// The negative button opens the SIP alarm help file rather than just closing the dialog.
		Pages.button("id_negative2");
		assertEquals(MyU.gs(s, "help_alarm_sip_file"), Pages.next().getStringExtra("name_help_file"));
	}

	@Test
	public void mailTestChecksTheAddressAndTheSendersMailbox()
	{
		// An address without @ fails first, with the text bad_email_to2 and a link to the
		// recipient entry.
		open("box_email_to", "nobody");
		Pages.help(page, "data_mail_test");
		bad_dialog("bad_email_to", "bad_email_to2", "data_where_email");

		// Here the recipient passes but the sender box@example does not, so the same title carries
		// a different text and points at the sender entry.
		open("box_email_to", "me@example.com", "box_email_from", "box@example");
		Pages.help(page, "data_mail_test");
		bad_dialog("bad_email_to", "bad_email_dest2", "data_pref_box_email_from");
	}

	@Test
	public void badNumberAndAddressRules()
	{
		// The checks are called directly, without building any page.
		Context c = TestUtil.context();
		// For check_bad_tel_sms, true means bad: empty, blank, too short, containing letters and a
		// bare plus all fail.
		for (String bad : new String[] { "", " ", "12", "55-abc", "+" })
			assertTrue(bad, AlarmClassUtils.check_bad_tel_sms(c, bad));
		// 112 shows that three digits pass where 12 fails; spaces, brackets and dashes are
		// allowed.
		for (String ok : new String[] { "112", "+7 (912) 555-01-02", "8-800-555" })
			assertFalse(ok, AlarmClassUtils.check_bad_tel_sms(c, ok));
		for (String bad : new String[] { "", "bob smith", "bob@", "@host" })
		{
			// check_bad_tel_sip takes no argument and reads the static Vars.tel_sip_call, so that
			// field must be set before each call.
			Vars.tel_sip_call = bad;
			assertTrue(bad, AlarmClassUtils.check_bad_tel_sip());
		}
		// A plain extension, user@host and a sip: URI with a port all pass.
		for (String ok : new String[] { "1001", "bob@sip.example", "sip:bob@127.0.0.1:5060" })
		{
			Vars.tel_sip_call = ok;
			assertFalse(ok, AlarmClassUtils.check_bad_tel_sip());
		}
	}

	@Test
	public void gpsTestReportsTheLastKnownPlace()
	{
		// With no last known GPS fix, the command only toasts no_location.
		open();
		Pages.help(page, "data_test_gps");
		assertEquals(MyU.gs(s, "no_location"), ShadowToast.getTextOfLatestToast());

		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(55.75);
		loc.setLongitude(37.5);
		// The shadow location manager returns this fix as the GPS provider's last known location.
		shadowOf((LocationManager) s.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
		Pages.help(page, "data_test_gps");
		// The toast has two spaces before lo=; the latitude is also kept for the app's autotest.
		assertEquals("GPS: la=55.75  lo=37.5", ShadowToast.getTextOfLatestToast());
		assertEquals(55.75, AlarmClass.Lat_autotest, 0);
	}

	@Test
	public void relayTestSwitchesTheRelayEachTime()
	{
		open();
		// The test reads the starting state rather than assuming it, so it holds whether the relay
		// starts on or off.
		boolean was = Relay.is_on();
		Pages.help(page, "data_test_relay");
		assertEquals(!was, Relay.is_on());
		// The toast names the new state, so relay_off follows a relay that was on.
		assertEquals(MyU.gs(s, was ? "relay_off" : "relay_on"), ShadowToast.getTextOfLatestToast());
		Pages.help(page, "data_test_relay");
		assertEquals(was, Relay.is_on());
	}

	@Test
	public void youtubeTestOpensThePublicLinkWithHttps()
	{
		open();
		Pages.help(page, "data_test_youtube");
		// Without a stored link the command only toasts.
		assertEquals(MyU.gs(s, "no_public_link"), ShadowToast.getTextOfLatestToast());

		// The leading space is trimmed and http becomes https before the view intent is sent.
		open("public_link_to_youtube", " http://youtu.be/abc");
		Pages.help(page, "data_test_youtube");
		Intent i = Pages.next();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("https://youtu.be/abc", i.getDataString());
	}

	@Test
	public void publicCloudPagesAreSettingsThatTheirEntriesOpen()
	{
		open();
		// With no URL set, the cloud page finishes at once.
		assertTrue(Pages.help(page, "data_public_link_to_cloude").isFinishing());
		String[][] pages = { { "public_url_to_cloude_drive", "data_public_link_to_cloude" },
				{ "public_url_to_cloude_google_drive", "data_public_link_to_cloude_google" },
				{ "public_url_to_cloude_onedrive_drive", "data_public_link_to_cloude_onedrive" } };
		for (String[] p : pages)
		{
			((EditTextPreference) page.findPreference(p[0])).setText("https://example.com/" + p[0]);
			HelpActivity h = Pages.help(page, p[1]);
			assertFalse(h.isFinishing());
			assertEquals("https://example.com/" + p[0], shadowOf((WebView) MyU.gv(h, "webkit_help")).getLastLoadedUrl());
		}
	}

	@Test
	public void pageCommandsOpenTheirPages()
	{
		open();
		// Each row holds the command, the page it must open, and the data string its intent must
		// carry, or null for none.
		Object[][] pages = { { "data_ip_address", Get_addr_netcam_Activity.class, null }, { "data_what_ip_cam", Aa_net_camera_Activity.class, null },
				{ "data_what_dvr_cam", Aa_net_camera_Activity.class, "data_what_dvr_cam" }, { "data_my_sip_addr", Show_sip_account_Activity.class, null },
				{ "data_select_wifi", Pref_wifi.class, null }, { "data_archive_log", Archive_Activity.class, null } };
		for (Object[] p : pages)
		{
			HelpActivity h = Pages.help(page, (String) p[0]);
			Intent i = Pages.next();
			assertEquals(((Class) p[1]).getName(), i.getComponent().getClassName());
			assertEquals(p[2], i.getDataString());
			// Each of these commands closes the help page after handing off.
			assertTrue(h.isFinishing());
		}
		// Opening the archive page leaves archive_file_index at 5.
		assertEquals(5, Vars.archive_file_index);
		// The six camera commands open the manual camera page for their number and show no help
		// web view.
		for (int n = 1; n <= 6; n++)
		{
			HelpActivity h = Pages.help(page, "data_net_cam_" + n);
			assertEquals(Aa_net_camera_manual.class.getName(), Pages.next_page());
			assertEquals(n, Vars.cur_number_net_camera);
			assertNull(MyU.gv(h, "webkit_help"));
		}

		Pages.help(page, "data_my_hotspot_test");
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, Pages.next().getAction());

		// The permission command asks in a dialog first; only its positive button opens the app
		// settings.
		Pages.help(page, "data_permission_by_gadget");
		assertEquals(MyU.gs(s, "permission_by_gadget"), Pages.text("top_title"));
		Pages.button("id_positive2");
		assertEquals(Settings.ACTION_APPLICATION_SETTINGS, Pages.next().getAction());
	}
}
