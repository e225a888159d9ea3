/*
 * Robolectric tests drive the camera foreground service StartServiceCamera through creation,
 * broadcast requests, battery-changed broadcasts and the passing of looper time. Requests go in
 * through send, which publishes on the service's action and idles the main looper so the receiver
 * has run before the asserts. Answers are read back through fromService, which scans the recorded
 * broadcasts. Each test starts from TestUtil.reset and one registered shadow camera, and reads the
 * service's static state (alarmObj, it, Vars) directly.
 */
package com.norneno.realvisor2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.telephony.SmsManager;
import com.norneno.c.Vars;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CameraServiceTest
{
	@Before
	public void setUp()
	{
		TestUtil.reset();
		// Registers camera id 0, so the service has exactly one camera to open; the first test
		// checks that cn_all_cameras becomes 1 and that cameraObj[0] holds a frame size.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
	}

	/**
	 * who is the sender id put into the broadcast: the tests send requests as 2, and the service
	 * ignores its own id 1. The trailing zeros and empty strings fill publish_postmess's remaining
	 * parameters. Idling afterwards delivers the broadcast before the caller asserts.
	 */
	static void send(int who, int code, int param, String st)
	{
		MyU.publish_postmess("Receiver_camservice_ACTION", TestUtil.context(), who, code, param, 0, 0, 0, 0, 0, st, "", "");
		ShadowLooper.idleMainLooper();
	}

	/** The last broadcast of the service (who_sender 1) with this code, or null. */
	static Intent fromService(int code)
	{
		List<Intent> all = shadowOf(app()).getBroadcastIntents();
		// Walks from the end so the newest match wins. For example, after create (code 14, param
		// 1) and destroy (code 14, param 0), fromService(14) returns the destroy broadcast.
		for (int i = all.size() - 1; i >= 0; i--)
		{
			Intent b = all.get(i);
			if (b.getIntExtra("broadcast_who_sender", 0) == 1 && b.getIntExtra("broadcast_code_message", 0) == code) return b;
		}
		return null;
	}

	static android.app.Application app()
	{
		return org.robolectric.RuntimeEnvironment.getApplication();
	}

	static String text(Notification n)
	{
		// Reads the notification's body line from its extras; this is the part the tests compare.
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void serviceOpensTheCameraNotifiesAndStopsOnRequest()
	{
		// create() runs only onCreate, with no start command, so everything asserted below comes
		// from onCreate plus the work that idleMainLooper then runs.
		ServiceController<StartServiceCamera> c = Robolectric.buildService(StartServiceCamera.class).create();
		StartServiceCamera s = c.get();
		ShadowLooper.idleMainLooper();

		camera_class cam = StartServiceCamera.alarmObj.cameraObj[0];
		assertTrue(cam.cur_width_frame > 0 && cam.cur_height_frame > 0);
		// The chosen frame width must also be the one handed on to iiObj.
		assertEquals(cam.cur_width_frame, cam.iiObj.Fwidth);
		assertTrue(cam.fps10 > 0);
		assertEquals(1, Vars.cn_all_cameras);
		// Creating the camera service also starts CleanerService.
		assertEquals(CleanerService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertTrue(text(shadowOf(s).getLastForegroundNotification()).contains(MyU.gs(s, "was_started_at")));
		assertTrue(shadowOf(shadowOf(s).getLastForegroundNotification().contentIntent).isImmutable());
		// Code 14 with param 1 announces that the camera is up; destroy repeats code 14 with param
		// 0.
		assertEquals(1, fromService(14).getIntExtra("broadcast_param", -1));
		// the service's messages go to this app alone
		assertEquals(s.getPackageName(), fromService(14).getPackage());
		AlarmManager am = (AlarmManager) s.getSystemService(Context.ALARM_SERVICE);
		// Exactly one alarm is scheduled, and need_AlarmService_flag is set to 1 in the
		// preferences.
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		assertEquals(1, TestUtil.prefs().getInt("need_AlarmService_flag", 0));

		// Request 24 from the app makes the service stop itself and cancel that alarm.
		send(2, 24, 0, " ");
		assertTrue(shadowOf(s).isStoppedBySelf());
		assertEquals(0, shadowOf(am).getScheduledAlarms().size());

		// Destroy lowers the camera count to 0, broadcasts 14 with param 0 and clears the static
		// instance.
		c.destroy();
		assertEquals(0, Vars.cn_all_cameras);
		assertEquals(0, fromService(14).getIntExtra("broadcast_param", -1));
		assertNull(StartServiceCamera.it);
	}

	@Test
	public void serviceAnswersTheAppsRequests()
	{
		Robolectric.buildService(StartServiceCamera.class).create();
		ShadowLooper.idleMainLooper();

		// Codes 14 and 16 set and clear fl_resumed_extern_app; the default of 1 in the second read
		// makes a missing key fail too.
		send(2, 14, 0, " ");
		assertEquals(1, TestUtil.prefs().getInt("fl_resumed_extern_app", 0));
		send(2, 16, 0, " ");
		assertEquals(0, TestUtil.prefs().getInt("fl_resumed_extern_app", 1));
		send(2, 25, 0, " ");
		assertEquals(1, fromService(25).getIntExtra("broadcast_param", 0));
		// Code 18 carrying a class name is echoed back under code 19 in broadcast_st_param.
		send(2, 18, 1, MainPageActivity.class.getName());
		assertEquals(MainPageActivity.class.getName(), fromService(19).getStringExtra("broadcast_st_param"));
		// Code 17 with param 1 creates the media recorder and reports code 11 with param 1; param
		// 0 releases it and reports 0.
		send(2, 17, 1, " ");
		assertNotNull(StartServiceCamera.alarmObj.media_recorder);
		assertEquals(1, fromService(11).getIntExtra("broadcast_param", -1));
		send(2, 17, 0, " ");
		assertNull(StartServiceCamera.alarmObj.media_recorder);
		assertEquals(0, fromService(11).getIntExtra("broadcast_param", -1));
		// Code 122 relaunches the Start activity with who_sender 12000.
		send(2, 122, 0, " ");
		Intent restart = shadowOf(app()).getNextStartedActivity();
		assertEquals(Start.class.getName(), restart.getComponent().getClassName());
		assertEquals(12000, restart.getIntExtra("who_sender", 0));
		// its own broadcasts (who_sender 1) are not requests
		int before = shadowOf(app()).getBroadcastIntents().size();
		send(1, 25, 0, " ");
		// The only new broadcast is the one send made, so the service answered nothing.
		assertEquals(before + 1, shadowOf(app()).getBroadcastIntents().size());
	}

	@Test
	public void batteryLevelGivesNotificationsAndSms()
	{
		// Sets the SMS number and a 20 % threshold that the levels below are compared against.
		TestUtil.prefs().edit().putString("tel_sms", "5551234").putInt("min_avail_Battery_Level", 20).commit();
		StartServiceCamera s = Robolectric.buildService(StartServiceCamera.class).create().get();
		ShadowLooper.idleMainLooper();
		NotificationManager nm = (NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE);

		// Level 10 of scale 100 is under 20. Notification 1 reads the low text with "< 20 %", an
		// SMS goes to the stored number, and code 22 carries 10 in broadcast_param.
		battery(10);
		assertEquals(MyU.gs(s, "Low_Battery_Level") + " < 20 %", text(shadowOf(nm).getNotification(1)));
		assertEquals("5551234", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(10, fromService(22).getIntExtra("broadcast_param", 0));

		// Level 60 is back above 20. The notification and the SMS switch to the restore text, and
		// code 22 now carries the level in broadcast_cur_battery_level.
		battery(60);
		assertEquals(MyU.gs(s, "restore_Battery_Level"), text(shadowOf(nm).getNotification(1)));
		assertEquals(MyU.gs(s, "restore_Battery_Level"), shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals(60, fromService(22).getIntExtra("broadcast_cur_battery_level", 0));

		// no number in the SMS settings: no SMS
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// Only Vars is cleared while the preferences still hold the number, so this shows the SMS
		// step reads the number from Vars.
		Vars.tel_sms = "";
		battery(5);
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	static void battery(int level)
	{
		Intent i = new Intent(Intent.ACTION_BATTERY_CHANGED);
		i.putExtra(BatteryManager.EXTRA_LEVEL, level);
		// Scale 100 makes the level a percentage.
		i.putExtra(BatteryManager.EXTRA_SCALE, 100);
		app().sendBroadcast(i);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void freeVersionEndsTheServiceAfterItsTime()
	{
		StartServiceCamera s = Robolectric.buildService(StartServiceCamera.class).create().get();
		// After 29 minutes the service still runs; 2 more minutes (31 in all) stop it. The time
		// limit therefore lies between 29 and 31 minutes.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
		assertFalse(shadowOf(s).isStoppedBySelf());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertTrue(shadowOf(s).isStoppedBySelf());
		NotificationManager nm = (NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(MyU.gs(s, "id_runvideo_limit_FREEVERSION_camvizor"), text(shadowOf(nm).getNotification(1)));
		// When the time ends, the service also broadcasts code 12.
		assertNotNull(fromService(12));
	}
}
