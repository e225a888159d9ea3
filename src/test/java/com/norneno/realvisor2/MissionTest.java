/*
 * Checks Start's mission dialog and its hotspot and wifi flows. It covers the mission number each
 * choice stores in Vars.what_mission and the preferences (0 for the video recorder, 1 for the
 * client, 2 for the mirror) and how the screen is rebuilt. The mirror mission copies the
 * preferences to a file and restores them when another mission is chosen. Robolectric does not run
 * started pages, so opened drains the recorded start intents until one matches, and frame moves
 * the main looper clock so that posted work runs.
 */
package com.norneno.realvisor2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import com.norneno.c.Vars;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MissionTest
{
	@Before
	public void setUp()
	{
		TestUtil.reset();
	}

	/** Moves the clock past a frame, which lifts the screen's sync barrier, so that posts run. */
	static void frame()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The next page opened whose class or action is name, or null. */
	static Intent opened(String name)
	{
		Intent i;
		// Each call consumes the intents it skips, so a later call cannot find them.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			if (name.equals(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction())) return i;
		return null;
	}

	private Dialog missionDialog(Start s, String from)
	{
		MyU.gv(s, from).performClick();
		// The dialog is whichever one was shown last after the tap.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void missionDialogKeepsTheChoiceAndRebuildsTheScreen()
	{
		Start s = TestUtil.start();
		Dialog d = missionDialog(s, "im_mission");
		assertTrue(d.isShowing());
		MyU.gv(d, s, "mission_client").performClick();
		// Picking a mission closes the dialog and saves the choice at once.
		assertFalse(d.isShowing());
		assertEquals(1, Vars.what_mission);
		assertEquals(1, TestUtil.prefs().getInt("what_mission", 0));
		// The client screen has a ClientButton, and the service button now names the client
		// mission.
		assertNotNull(MyU.gv(s, "ClientButton"));
		assertEquals(MyU.gs(s, "mission_client2"), ((Button) MyU.gv(s, "StartButton_service")).getText().toString());

		d = missionDialog(s, "StartButton_service");
		MyU.gv(d, s, "help_button").performClick();
		Intent help = opened(HelpActivity.class.getName());
		assertEquals(MyU.gs(s, "help_mission_file"), help.getStringExtra("name_help_file"));
		// id_exit closes the dialog without changing the mission.
		MyU.gv(d, s, "id_exit").performClick();
		assertFalse(d.isShowing());
		assertEquals(1, Vars.what_mission);

		// On a TV box the client and mirror choices are hidden, leaving the video recorder.
		Vars.My_gadjet_is_tvbox = true;
		d = missionDialog(s, "StartButton_service");
		assertEquals(View.INVISIBLE, MyU.gv(d, s, "mission_client").getVisibility());
		assertEquals(View.INVISIBLE, MyU.gv(d, s, "mission_mirrow").getVisibility());
		assertEquals(View.VISIBLE, MyU.gv(d, s, "mission_videoregistrator").getVisibility());
	}

	@Test
	public void mirrorChoiceKeepsTheSettingsAndOpensGetIp() throws Exception
	{
		TestUtil.prefs().edit().putString("tel_sms", "123").commit();
		Start s = TestUtil.start();
		Dialog d = missionDialog(s, "im_mission");
		MyU.gv(d, s, "mission_mirrow").performClick();
		// The mirror choice first asks for confirmation in a second dialog and has not yet changed
		// the mission.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertNotSame(d, confirm);
		assertEquals(0, Vars.what_mission);
		MyU.gv(confirm, s, "id_positive2").performClick();

		// Confirming writes the preferences as XML to the path in Vars.SD_CARD_name_pref_path,
		// where the string entry appears in that XML form.
		String copy = new String(Files.readAllBytes(new File(Vars.SD_CARD_name_pref_path).toPath()), "UTF-8");
		assertTrue(copy.contains("\"tel_sms\">123<"));
		assertEquals(2, Vars.what_mission);
		assertEquals(2, TestUtil.prefs().getInt("what_mission", 0));
		assertNotNull(opened(Get_IP.class.getName()));
		assertEquals(2, Vars.who_is_remote_access_mode_via_LOCAL_NET);
		assertEquals(MyU.gs(s, "before_connect_to_hotspot"), ShadowToast.getTextOfLatestToast());
		assertEquals(MyU.gs(s, "mission_mirrow2"), ((Button) MyU.gv(s, "StartButton_service")).getText().toString());
	}

	@Test
	public void leavingTheMirrorPutsTheSettingsBack()
	{
		TestUtil.prefs().edit().putString("tel_sms", "123").putBoolean("use_wifi", true).commit();
		Start s = TestUtil.start();
		// Entering the mirror mission directly copies the values 123 and true; the two saves after
		// it stand in for edits made during the mirror.
		Start.when_invoked__MISSION_IS_MIRROW(s);
		MyU.Save_preferences("tel_sms", "999");
		MyU.Save_bool_preferences("use_wifi", false);

		// Leaving for the video recorder brings the copied values back into the preferences and
		// also into Vars.tel_sms.
		MyU.gv(missionDialog(s, "im_mission"), s, "mission_videoregistrator").performClick();
		assertEquals("123", TestUtil.prefs().getString("tel_sms", ""));
		assertTrue(TestUtil.prefs().getBoolean("use_wifi", false));
		assertEquals("123", Vars.tel_sms);
		assertEquals(0, Vars.what_mission);
		assertEquals(0, TestUtil.prefs().getInt("what_mission", -1));

		// Outside the mirror mission a new mission leaves the settings as they are.
		MyU.Save_preferences("tel_sms", "555");
		MyU.gv(missionDialog(s, "im_mission"), s, "mission_client").performClick();
		assertEquals("555", TestUtil.prefs().getString("tel_sms", ""));
		assertEquals(1, TestUtil.prefs().getInt("what_mission", -1));
	}

	@Test
	public void hotspotDialogTurnsTheHotspotModeOn()
	{
		Start s = TestUtil.start();
		s.invoke_dialog_wifi();
		Dialog d = ShadowDialog.getLatestDialog();
		// Declining closes the dialog without setting the hotspot flag or opening the wireless
		// settings.
		MyU.gv(d, s, "id_negative").performClick();
		assertFalse(d.isShowing());
		assertFalse(TestUtil.prefs().getBoolean("use_my_phone_as_hotspot", false));
		assertNull(opened(Settings.ACTION_WIRELESS_SETTINGS));

		s.invoke_dialog_wifi();
		d = ShadowDialog.getLatestDialog();
		// Accepting sets the flag in both Vars and the preferences, opens the wireless settings
		// and toasts a text ending with the hotspot name.
		MyU.gv(d, s, "id_OK").performClick();
		assertFalse(d.isShowing());
		assertTrue(Vars.use_my_phone_as_hotspot);
		assertTrue(TestUtil.prefs().getBoolean("use_my_phone_as_hotspot", false));
		assertNotNull(opened(Settings.ACTION_WIRELESS_SETTINGS));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("realvisorAP"));
	}

	@Test
	public void wifiPageKeepsItsChoicesWhereTheAppReadsThem()
	{
		Start s = TestUtil.start();
		// Mode 2 opens Pref_wifi, after a frame, with 2 as the intent's data.
		s.invoke_dialog_wifi_proc(s, 2);
		frame();
		Intent i = opened(Pref_wifi.class.getName());
		assertEquals("2", i.getData().toString());

		ActivityController<Pref_wifi> c = Robolectric.buildActivity(Pref_wifi.class, i).setup();
		frame();
		ListView lv = c.get().getListView();
		// Taps on rows 0 and 1 write use_wifi and use_my_phone_as_hotspot to the preferences at
		// once, while Vars.use_wifi keeps its old value.
		lv.performItemClick(null, 0, 0);
		lv.performItemClick(null, 1, 1);
		assertTrue(TestUtil.prefs().getBoolean("use_wifi", false));
		assertTrue(TestUtil.prefs().getBoolean("use_my_phone_as_hotspot", false));
		assertFalse(Vars.use_wifi);

		// Only when the page is destroyed are the choices copied into Vars and the wireless
		// settings opened.
		c.pause().stop().destroy();
		assertTrue(Vars.use_wifi);
		assertTrue(Vars.use_my_phone_as_hotspot);
		assertNotNull(opened(Settings.ACTION_WIRELESS_SETTINGS));
	}

	@Test
	public void failedHotspotConnectionPutsTheOldMissionBack()
	{
		Start s = TestUtil.start();
		Vars.what_mission = 1;
		// With 0, a client mission falls back to 0 in both Vars and the preferences, and
		// bad_connect_hotspot is toasted.
		s.callback_from_conn_to_hotspot_runn(0);
		frame();
		assertEquals(0, Vars.what_mission);
		assertEquals(0, TestUtil.prefs().getInt("what_mission", -1));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(MyU.gs(s, "bad_connect_hotspot")));

		// A mirror mission in force stays.
		Vars.what_mission = 2;
		s.callback_from_conn_to_hotspot_runn(0);
		frame();
		assertEquals(2, Vars.what_mission);
	}
}
