/*
 * Checks the operations that Start.submit runs and the settings commands that lead to them. Each
 * operation shows a dialog whose top_title and id_title texts come from string resources. Its
 * id_positive2 and id_negative2 buttons act on preferences and Vars, and the store and browser
 * commands start a view intent at a fixed address. Pages builds the activities and reads the
 * latest dialog, so every check reads the dialog opened just before it.
 */
package com.norneno.realvisor2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import com.norneno.c.Vars;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OperationsTest
{
	@Before
	public void setUp()
	{
		TestUtil.reset();
	}

	@Test
	public void everyOperationShowsItsDialogWithItsTexts()
	{
		Start s = Pages.start();
		String site = " " + MyU.gs(s, "my_site");
		String update2 = MyU.gs(s, "update_app_summary") + "\n\n" + MyU.gs(s, "update_app_summary2");
		// The oper_new_ipaddr dialog text ends with this address, and its positive button later
		// stores it.
		Vars.current_new_ipaddr = "192.168.1.9";
		Vars.tel_sip_call = "bob@127.0.0.1";
		// operation, title ("-": its own name), text ("2", "s": the title's name with 2, _summary; "=x": x)
		String[] ops = { "oper_CREATE create_contact 2", "oper_mess_not_start_camera USB_camera mess_not_start_usb_camera",
				"oper_mess_not_start_native_camera restart_gadget mess_not_start_native_camera", "oper_show_counter_for_review_in_market rate_us 2",
				"oper_mess_usb_cams_connected_really USB_camera no_exists_usb_cams_connected", "oper_usbcam_formatsize_def - 2", "oper_bad_email_to bad_email_to 2",
				"oper_bad_email_dest bad_email_to bad_email_dest2", "oper_when_finished_uploading_film - 2", "oper_logout_cloud - 2",
				"oper_logout_cloud_service oper_logout_cloud 2", "oper_usb_cam_not_started - 2", "oper_start_dtc_learning learning1 learning2",
				"oper__UN_legal_usbcam id_limitations_FREEVERSION mess_UN_legal_usbcam", "oper_send_preferences_file - s", "oper_NO_VIDEOCALL_VERSION - 2",
				"oper_start_vpn_connection - s", "oper_mission_mirrow mission_mirrow oper_mission_mirrow", "Clear_all_settings - s", "oper_reboot_fun reboot_fun s",
				"oper_load_HDplayer_app load_HDplayer_app s", "oper_load_vpn_app load_vpn_app s", "oper_update_app update_app s",
				"oper_update_app_from_site update_app_from_site s", "oper_CREATE_SIP_ADDR - 2", "oper_CREATE_PHONE_NUMBER - 2", "oper_VPN - 2",
				"oper_ON_use_my_phone_as_sip_server - 2", "access_w_public_IP oper_access_w_public_IP 2", "oper_load_Teamviewer_app - 2",
				"oper_limit_full id_limitations_FREEVERSION =" + MyU.gs(s, "oper_limit_full2") + site,
				"oper_limit_small id_limitations_FREEVERSION =" + MyU.gs(s, "oper_limit_small2") + site,
				"oper_limit_full_smoke id_limitations_FREEVERSION_smoke =" + MyU.gs(s, "oper_limit_full_smoke") + site,
				"oper_load_root_app load_root_app =" + update2, "oper_my_mobiler_app my_mobiler_app =" + update2,
				"oper_new_ipaddr - =" + MyU.gs(s, "oper_new_ipaddr2") + " 192.168.1.9",
				"oper_bad_android_version_for_vpn_proga - =" + MyU.gs(s, "oper_bad_android_version_for_vpn_proga2") + AlarmClassUtils.get_VpnServers_work_dir(),
				"oper_hdd_info hdd_for_archive =" + AlarmClassUtils.get_stroka_space_hdd(s, -1, 1),
				"oper_test_sip_call PreferenceCategory_sip_call_test_summary =" + MyPreferencesActivity2.get_summary_test_sip(s, true) };
		for (String op : ops)
		{
			// The limit of 3 keeps spaces inside the third part, which the =text entries need.
			String[] a = op.split(" ", 3);
			// A dash names the title after the operation itself. For example, oper_VPN - 2 expects
			// the title string oper_VPN and the text string oper_VPN2, while Clear_all_settings -
			// s expects the text Clear_all_settings_summary.
			if (a[1].equals("-")) a[1] = a[0];
			Start.submit(s, a[0], null, null, null);
			// Each assertion carries the operation's name as its message, so a failure names the
			// operation that broke.
			assertEquals(a[0], MyU.gs(s, a[1]), Pages.text("top_title"));
			String text = a[2].equals("2") ? MyU.gs(s, a[1] + "2") : a[2].equals("s") ? MyU.gs(s, a[1] + "_summary")
					: a[2].startsWith("=") ? a[2].substring(1) : MyU.gs(s, a[2]);
			// The expected text is trimmed because Pages.text trims what the dialog shows.
			assertEquals(a[0], text.trim(), Pages.text("id_title"));
			// Without this, an empty resource would match an empty dialog text and pass the
			// comparison above.
			assertFalse(a[0], MyU.Str_is_empty(text));
			// Dismissing the dialog means each submit starts with no dialog of the earlier
			// operation still showing.
			Pages.dialog().dismiss();
		}
		// The hdd text used above must open with the free_space string, a colon and a space.
		assertTrue(AlarmClassUtils.get_stroka_space_hdd(s, -1, 1).startsWith(MyU.gs(s, "free_space") + ": "));

		// The positive button of oper_new_ipaddr stores the address from Vars.current_new_ipaddr
		// under ip_send.
		Start.submit(s, "oper_new_ipaddr", null, null, null);
		Pages.button("id_positive2");
		assertEquals("192.168.1.9", TestUtil.prefs().getString("ip_send", ""));

		// With the changed flag set, the negative button of oper_send_preferences_file still
		// clears it.
		Vars.preferences_was_changed = true;
		Start.submit(s, "oper_send_preferences_file", null, null, null);
		Pages.button("id_negative2");
		assertFalse(Vars.preferences_was_changed);
	}

	@Test
	public void storeAndBrowserOperationsOpenTheirAddresses()
	{
		Start s = Pages.start();
		MyPreferencesActivity2 page = Pages.settings(s);
		String[] cmds = { "data_update_app market://details?id=com.norneno.realvisor2", "data_update_app_from_site http://vendor.example/page/Install-App",
				"data_load_vpn_app market://details?id=de.blinkt.openvpn", "data_load_HDplayer_app market://details?id=org.rtspplr.app",
				"data_my_mobiler_app https://downloads.example/mymobiler.apk", "data_load_root_app https://downloads.example/kingoapp.apk",
				"data_load_Teamviewer_app market://details?id=com.teamviewer.host.market" };
		for (String c : cmds)
		{
			// A plain split is enough here because no address holds a space.
			String[] a = c.split(" ");
			HelpActivity h = Pages.help(page, a[0]);
			// The positive button must start an ACTION_VIEW intent carrying the paired address and
			// finish HelpActivity.
			Pages.button("id_positive2");
			Intent i = Pages.next();
			assertEquals(a[0], Intent.ACTION_VIEW, i.getAction());
			assertEquals(a[0], a[1], i.getDataString());
			assertTrue(h.isFinishing());
		}

		// The cloud logout command opens the oper_logout_cloud dialog and sets
		// Vars.cur_cloude_type to 1.
		Pages.help(page, "data_logout_cloud_google");
		assertEquals(MyU.gs(s, "oper_logout_cloud"), Pages.text("top_title"));
		assertEquals(1, Vars.cur_cloude_type);

		// With no active network, the store command must toast no_exists_internet and open no
		// dialog. The logout dialog is dismissed first because Pages.dialog keeps returning it
		// when no new dialog opens, and the final isShowing check would then see it showing.
		shadowOf((ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Pages.dialog().dismiss();
		Pages.help(page, "data_update_app");
		assertEquals(MyU.gs(s, "no_exists_internet"), ShadowToast.getTextOfLatestToast());
		assertFalse(Pages.dialog().isShowing());
	}

	@Test
	public void rebootWithoutRootDoesNothingButClose()
	{
		Start s = Pages.start();
		HelpActivity h = Pages.help(Pages.settings(s), "data_reboot_fun");
		assertEquals(MyU.gs(s, "reboot_fun"), Pages.text("top_title"));
		// The toast count is taken before the click, so the equality shows that the positive
		// button adds no toast.
		int toasts = ShadowToast.shownToastCount();
		Pages.button("id_positive2");
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertTrue(h.isFinishing());
	}

	@Test
	public void clearAllSettingsMeetsTheFreeLimitAndBehindItResetsAndRestarts() throws Exception
	{
		// These values reveal whether a reset ran: tel_sms must survive the first click and be
		// gone after the second, enable_native_cam must come back true and the battery level 20.
		TestUtil.prefs().edit().putString("tel_sms", "+15550001").putBoolean("enable_native_cam", false).putString("min_avail_Battery_Level", "5").commit();
		Start s = Pages.start();
		MyPreferencesActivity2 page = Pages.settings(s);
		// In this build the command first shows the limitations dialog, and its positive button
		// closes the settings page and shows buy_lic_app while tel_sms is kept.
		Pages.help(page, "data_Clear_all_settings");
		assertEquals(MyU.gs(s, "id_limitations_FREEVERSION"), Pages.text("top_title"));
		Pages.button("id_positive2");
		assertTrue(page.isFinishing());
		assertEquals(MyU.gs(s, "buy_lic_app"), Pages.text("top_title"));
		assertEquals("+15550001", TestUtil.prefs().getString("tel_sms", ""));

		// behind the free build's limit
		File sd = new File(MyU.get_cur_SD_CARD_name_pref_path());
		// A file made at this path must be gone afterwards, showing that the reset reaches the
		// file as well as the preferences.
		sd.getParentFile().mkdirs();
		assertTrue(sd.createNewFile());

		Start.submit(s, "Clear_all_settings", null, null, null);
		Pages.button("id_positive2");
		assertFalse(sd.exists());
		assertFalse(TestUtil.prefs().contains("tel_sms"));
		assertTrue(TestUtil.prefs().getBoolean("enable_native_cam", false));
		assertEquals(20, Vars.min_avail_Battery_Level);
		// After clearing, the restart_app toast appears, an alarm is scheduled whose pending
		// intent starts Start again, and the running Start finishes.
		assertEquals(MyU.gs(s, "restart_app"), ShadowToast.getTextOfLatestToast());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) s.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		Intent restart = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(Start.class.getName(), restart.getComponent().getClassName());
		assertTrue(s.isFinishing());
	}
}
