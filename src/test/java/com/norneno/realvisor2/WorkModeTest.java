/*
 * Follows Start's buttons and work-mode entry points to the page or service each one opens.
 * Started activities are read from Robolectric's queue, and removed from it, through nextPage. The
 * queue is drained before each step, so an assert sees only what that step opened. The clock moves
 * through TestUtil.idle, which always adds 50 ms to what it is asked for.
 */
package com.norneno.realvisor2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import com.norneno.c.Vars;
import com.serenegiant.usb.MyUSBConnMonitor;
import com.serenegiant.usb.UVCCamera;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkModeTest
{
	@Before
	public void setUp()
	{
		TestUtil.reset();
		// One built-in camera is registered for the camera code to find. The static USB list is
		// emptied here because reset leaves it alone.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		MyUSBConnMonitor.usbList.clear();
	}

	private Start start()
	{
		Start s = Robolectric.buildActivity(Start.class).setup().get();
		TestUtil.idle(0);
		return s;
	}

	/** The class (or the action) of the next page opened, or null. */
	static String nextPage()
	{
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// An intent without a component, such as one started by action alone, is reported by its
		// action instead.
		return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
	}

	@Test
	public void monitorAsksForTheCameraAndOpensTheLivePageWhenGranted()
	{
		Start s = start();
		View monitor = MyU.gv(s, "im_monitor");
		while (nextPage() != null) ;

		monitor.performClick();
		// The button stays disabled while the request is pending, and it is enabled again after
		// either answer.
		assertFalse(monitor.isEnabled());
		TestUtil.idle(1000);
		ShadowActivity.PermissionsRequest req = shadowOf(s).getLastRequestedPermission();
		assertEquals(Manifest.permission.CAMERA, req.requestedPermissions[0]);
		// Robolectric never answers a permission request by itself, so the results below are
		// handed to onRequestPermissionsResult directly, with code 3.
		assertEquals(3, req.requestCode);
		while (nextPage() != null) ;
		s.onRequestPermissionsResult(3, req.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		TestUtil.idle(0);
		assertTrue(monitor.isEnabled());
		assertNull(nextPage());

		MyU.gv(s, "StartButton").performClick();
		TestUtil.idle(1000);
		while (nextPage() != null) ;
		// A denial opens nothing. The grant, given after StartButton, opens MainPageActivity and
		// leaves pressed_im_monitor at 1.
		s.onRequestPermissionsResult(3, req.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		TestUtil.idle(0);
		assertTrue(monitor.isEnabled());
		assertEquals(MainPageActivity.class.getName(), nextPage());
		assertEquals(1, TestUtil.prefs().getInt("pressed_im_monitor", 0));

		// granted already: no request, the page opens at once
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		monitor.performClick();
		// With the permission already held, the page opens within the click itself, before any
		// idling.
		assertEquals(MainPageActivity.class.getName(), nextPage());
	}

	@Test
	public void withTheServiceRunningTheServiceOpensTheLivePage()
	{
		Start s = start();
		Robolectric.buildService(StartServiceCamera.class).create();
		// Marking the service as running sends start_video the service's way. It sets the flag for
		// the service to stop its camera, and the live page appears only after the clock moves.
		s.camService_runnung = true;
		s.start_video(false);
		assertTrue(TestUtil.prefs().getBoolean("need_stop_camera_at_CamService", false));
		while (nextPage() != null) ;
		TestUtil.idle(100);
		assertEquals(MainPageActivity.class.getName(), nextPage());
	}

	@Test
	public void workModeArmsTheAlarmAndRunsAsServiceOrAsLivePage()
	{
		Start s = start();
		while (nextPage() != null) ;
		AlarmManager am = (AlarmManager) s.getSystemService(Context.ALARM_SERVICE);

		s.start_video(true);
		assertEquals(s.getExternalFilesDirs(null)[0].getPath(), Vars.cur_sd_card_dir);
		assertEquals(1, TestUtil.prefs().getInt("need_AlarmService_flag", 0));
		// Work mode stores need_AlarmService_flag 1, arms one alarm and opens ZastavkaActivity.
		// The first external files dir becomes the recording folder.
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		assertEquals(ZastavkaActivity.class.getName(), nextPage());
		assertTrue(Vars.all_cameras_were_opened);

		// USB cameras need the live page; a missing memory card is said
		Vars.enable_usb_cam = true;
		Vars.cur_sd_card_index = 5;
		// Card index 5 makes start_video toast no_sd_card. The alarm count stays at 1, and
		// MainPageActivity opens instead of ZastavkaActivity.
		s.start_video(true);
		assertEquals(MyU.gs(s, "no_sd_card"), ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		assertEquals(MainPageActivity.class.getName(), nextPage());
	}

	@Test
	public void splashStartsTheServiceAndTheAlarmRestartsIt()
	{
		Start s = start();
		ZastavkaActivity z = Robolectric.buildActivity(ZastavkaActivity.class).setup().get();
		// The splash finishes as soon as it is set up and starts StartServiceCamera.
		assertTrue(z.isFinishing());
		assertEquals(MyU.gs(s, "terminate_app_wo_camservice"), ShadowToast.getTextOfLatestToast());
		assertEquals(StartServiceCamera.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		Intent alarm = new Intent("com.norneno.realvisor2.ALARM_RESTART_SERVICE");
		new BootUpReceiver().onReceive(s, alarm);
		// The splash's service start was already taken off the queue, so null here means the alarm
		// intent started nothing while need_AlarmService_flag was unset.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		MyU.set_need_AlarmService_flag(s, 1);
		new BootUpReceiver().onReceive(s, alarm);
		assertEquals(StartServiceCamera.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void bootStartsWorkModeAfterItsDelay()
	{
		Intent i = new Intent();
		i.putExtra("who_sender", 4);
		Start s = Robolectric.buildActivity(Start.class, i).setup().get();
		TestUtil.idle(0);
		while (nextPage() != null) ;
		assertEquals(MyU.gs(s, "SENDER_bootup_receiver"), ShadowToast.getTextOfLatestToast());
		// idle(0) gave 50 ms and idle(3800) gives 3850 ms more. Nothing has opened at about 3.9 s,
		// yet 150 ms later MainPageActivity is open.
		TestUtil.idle(3800);
		assertNull(nextPage());
		TestUtil.idle(100);
		// a start after boot never takes the service's way
		assertEquals(MainPageActivity.class.getName(), nextPage());
		assertEquals(1, Vars.started_by_bootup_receiver);
	}

	@Test
	public void bootWithUsbCamerasWaitsForThemFirst() throws Exception
	{
		TestUtil.prefs().edit().putBoolean("enable_usb_cam", true).putBoolean("enable_native_cam", false).commit();
		Intent i = new Intent();
		i.putExtra("who_sender", 4);
		Start s = Robolectric.buildActivity(Start.class, i).setup().get();
		// none connected: the wait ends after 6.1 s
		waitForUsbCameras(6400);
		assertEquals(MyU.gs(s, "no_exists_usb_cams_connected_title"), ShadowToast.getTextOfLatestToast());
		while (nextPage() != null) ;
		// After a wait with no cameras, no page opens even 5050 ms later.
		TestUtil.idle(5000);
		assertNull(nextPage());

		// one camera connected, as many as the monitor counted: work mode 4 s after the wait
		s = Robolectric.buildActivity(Start.class, i).setup().get();
		MyUSBConnMonitor.usbList.add(new UVCCamera());
		Vars.old_cn_usb_cams_connected_really = 1;
		waitForUsbCameras(3300);
		while (nextPage() != null) ;
		TestUtil.idle(4100);
		assertEquals(MainPageActivity.class.getName(), nextPage());
	}

	/** The wait counts real time, its checks come from a timer's thread. */
	static void waitForUsbCameras(long ms) throws Exception
	{
		Thread.sleep(ms);
		// idle(50) then moves the clock 100 ms, so the posts from the timer's thread get run.
		TestUtil.idle(50);
	}

	@Test
	public void detectionScreenShowsTheChosenCameraAlone()
	{
		ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
		TestUtil.prefs().edit().putInt("camera_index", 1).commit();
		Start s = start();
		while (nextPage() != null) ;
		s.dtc_setup(4);
		TestUtil.idle(0);
		assertEquals(4, Vars.was_external_invoked);
		assertTrue(Vars.yes_display_dtc_screen);
		assertEquals(MainPageActivity.class.getName(), nextPage());

		MainPageActivity p = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		// With the detection screen on and camera_index 1, both camera views exist but only the
		// chosen one shows. The recording status is hidden while keeping its space.
		assertEquals(2, p.cams.length);
		assertEquals(View.GONE, p.cams[0].getVisibility());
		assertEquals(View.VISIBLE, p.cams[1].getVisibility());
		assertEquals(View.INVISIBLE, p.status_recording.getVisibility());
	}
}
