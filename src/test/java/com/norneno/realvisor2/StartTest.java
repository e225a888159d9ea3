/*
 * Checks Start at launch: the buttons that the saved mission brings, the password dialog that
 * guards entry, and the boot receiver relaunching Start. Each test begins with TestUtil.reset, so
 * static Vars and the saved activity from earlier tests do not carry over.
 */
package com.norneno.realvisor2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import com.norneno.c.Vars;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Before
	public void setUp()
	{
		TestUtil.reset();
	}

	@Test
	public void opensTheScreenOfTheSavedMission()
	{
		Start recorder = TestUtil.start();
		assertNotNull(MyU.gv(recorder, "im_monitor"));
		assertNull(MyU.gv(recorder, "ClientButton"));

		// The reset between the two launches keeps the first Start's static state from deciding
		// the second. Only the saved what_mission then differs.
		TestUtil.reset();
		TestUtil.prefs().edit().putInt("what_mission", 1).commit();
		Start client = TestUtil.start();
		assertEquals(1, Vars.what_mission);
		assertNotNull(MyU.gv(client, "ClientButton"));
		assertEquals(MyU.gs(client, "mission_client2"), ((Button) MyU.gv(client, "StartButton_service")).getText().toString());
	}

	@Test
	public void passwordGuardsTheFirstStart()
	{
		TestUtil.prefs().edit().putBoolean("use_password_enter_to_proga", true).putString("password_enter_to_proga", "1234").commit();
		Start s = TestUtil.start();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		EditText ed = (EditText) MyU.gv(d, s, "id_password");
		ed.setText("9999");
		// A wrong password leaves the dialog open and was_ok_password false. Only the matching
		// password closes the dialog.
		MyU.gv(d, s, "id_neutral").performClick();
		assertTrue(d.isShowing());
		assertFalse(Vars.was_ok_password);
		ed.setText("1234");
		MyU.gv(d, s, "id_neutral").performClick();
		assertFalse(d.isShowing());
		assertTrue(Vars.was_ok_password);
	}

	@Test
	public void bootStartsTheAppAsBootSender()
	{
		new BootUpReceiver().onReceive(TestUtil.context(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Start.class.getName(), started.getComponent().getClassName());
		// getIntExtra falls back to 0 here, so reading 4 shows that the receiver put who_sender on
		// the intent itself.
		assertEquals(4, started.getIntExtra("who_sender", 0));
	}
}
