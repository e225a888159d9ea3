/*
 * Drives the live camera page and Start through the broadcasts that pass between the app and its
 * camera service, all on the action Receiver_camservice_ACTION. fromService sends a message as
 * sender 1 and idles, so that Start or the page has handled it before the next assertion. request
 * searches the recorded broadcasts for the app's own message (sender 2) with a given code. setUp
 * registers one camera and builds Start; openPage builds MainPageActivity afterwards, and the
 * recording tests check that the page works with Start's alarmObj.
 */
package com.norneno.realvisor2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.View;
import com.norneno.c.Vars;
import java.util.List;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LivePageTest
{
	Start s;
	MainPageActivity p;
	/**
	 * Kept so a test can take the page through pause, stop and destroy.
	 */
	ActivityController<MainPageActivity> pc;

	@Before
	public void setUp()
	{
		TestUtil.reset();
		// Camera 0 with default info lets the page open a camera under Robolectric.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		s = Robolectric.buildActivity(Start.class).setup().get();
		TestUtil.idle(0);
	}

	void openPage()
	{
		pc = Robolectric.buildActivity(MainPageActivity.class).setup();
		p = pc.get();
		TestUtil.idle(0);
	}

	/** A message of the camera service (who_sender 1) to Start. */
	static void fromService(int code, int param, int param2, int param3, int param4, String st)
	{
		// The trailing zeros and empty strings fill fields left unused; only the code, the four
		// params and st vary.
		MyU.publish_postmess("Receiver_camservice_ACTION", TestUtil.context(), 1, code, param, param2, param3, param4, 0, 0, st, "", "");
		TestUtil.idle(0);
	}

	/** The app's last request (who_sender 2) with this code, or null. */
	static Intent request(int code)
	{
		List<Intent> all = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Walks from the newest broadcast, so the latest request with that code wins.
		for (int i = all.size() - 1; i >= 0; i--)
			if (all.get(i).getIntExtra("broadcast_who_sender", 0) == 2 && all.get(i).getIntExtra("broadcast_code_message", 0) == code) return all.get(i);
		return null;
	}

	@Test
	public void startFollowsTheServicesState()
	{
		View overlay = MyU.gv(s, "id_Layout_camservice");
		// Start sends request 14 as soon as it is built.
		assertNotNull(request(14));
		// only the app itself reaches Start's receiver
		for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			if (w.intentFilter.hasAction("Receiver_camservice_ACTION")) assertEquals(android.content.Context.RECEIVER_NOT_EXPORTED, w.flags);

		// A 14 reply with param 0 marks the service stopped, hides the overlay and makes the app
		// send 16 with param 1.
		fromService(14, 0, 0, 0, 0, "");
		assertFalse(s.camService_runnung);
		assertEquals(View.INVISIBLE, overlay.getVisibility());
		assertEquals(1, request(16).getIntExtra("broadcast_param", 0));

		// a running service is stopped while the app is open
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		fromService(14, 1, 0, 0, 0, "");
		assertNotNull(request(24));
		assertFalse(s.camService_runnung);

		// sender 3 asks: the app answers 25 and keeps its state
		s.camService_runnung = true;
		MyU.publish_postmess("Receiver_camservice_ACTION", s, 3, 25, 0, 0, 0, 0, 0, 0, "", "", "");
		TestUtil.idle(0);
		assertEquals(1, request(25).getIntExtra("broadcast_param", 0));
		// After the 25 answer the overlay follows the flag set above and is shown.
		assertEquals(View.VISIBLE, overlay.getVisibility());

		// Code 19 opens the activity whose class name is carried in st.
		fromService(19, 0, 0, 0, 0, MainPageActivity.class.getName());
		assertEquals(MainPageActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		Vars.server_class = new AaServerClass(1, "127.0.0.1", 0);
		Vars.server_class_as_client = new AaServerClass(3, "127.0.0.1", 0);
		// Code 34 drops both server objects.
		fromService(34, 0, 0, 0, 0, "");
		assertNull(Vars.server_class);
		assertNull(Vars.server_class_as_client);
		// Code 12 toasts st as it is.
		fromService(12, 0, 0, 0, 0, "limit reached");
		assertEquals("limit reached", ShadowToast.getTextOfLatestToast());

		// Stopping from the app side clears the flag and hides the overlay, just as a 14 reply
		// with param 0 does.
		s.stop_camService(false);
		assertFalse(s.camService_runnung);
		assertEquals(View.INVISIBLE, overlay.getVisibility());
	}

	@Test
	public void livePageShowsTheServicesMessages()
	{
		openPage();
		// For code 8 with param 0, the line shows param4 divided by ten as frames per second, then
		// param2 x param3: 150 becomes 15, followed by 640x480.
		fromService(8, 0, 640, 480, 150, "");
		assertEquals("15 " + MyU.gs(s, "frames_sec") + ", 640x480", p.Cur_fps_camera.getText().toString());
		// With param 1 the line reports a detection and appends st.
		fromService(8, 1, 640, 480, 150, "zone 2");
		assertEquals(MyU.gs(s, "dtc_is_detected") + ", zone 2", p.Cur_fps_camera.getText().toString());

		// Code 40 with param 1 shows the detection text on live_fps; code 155 replaces that text,
		// and code 156 hides it.
		fromService(40, 1, 70, 0, 0, "");
		assertEquals(MyU.gs(s, "dts_is_detected"), p.live_fps.getText().toString());
		assertEquals(View.VISIBLE, p.live_fps.getVisibility());
		fromService(155, 1, 0, 0, 0, "");
		assertEquals(MyU.gs(s, "smoke_dtc_is_done_verification"), p.live_fps.getText().toString());
		fromService(156, 0, 0, 0, 0, "");
		assertEquals(View.INVISIBLE, p.live_fps.getVisibility());

		// Code 22 puts the level from param into Start's battery status text.
		fromService(22, 57, 0, 0, 0, "");
		assertEquals(MyU.gs(s, "cur_battery_level") + " = 57 %", s.st_status_cur_battery_level);

		// REC with no camera open says so and leaves the flag off
		p.status_recording.performClick();
		TestUtil.idle(0);
		assertFalse(Vars.constant_videorecord_pressed);
		assertEquals(MyU.gs(s, "warning_NO_LIVECAMERA"), ShadowToast.getTextOfLatestToast());
		// while the camera service holds the camera, the tap is its request
		s.camService_runnung = true;
		p.status_recording.performClick();
		// The tap becomes a 17 request with param 1 rather than a local recording.
		assertEquals(1, request(17).getIntExtra("broadcast_param", 0));
	}

	@Test
	public void recRecordsAFilmOfTheOpenCameraUntilTheNextTap()
	{
		openPage();
		// Giving the view a surface is what opens camera 0 into it.
		p.cams[0].getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
		TestUtil.idle(0);
		p.status_recording.performClick();
		TestUtil.idle(0);
		assertTrue(Vars.constant_videorecord_pressed);
		// The recorder belongs to Start's alarmObj and records from the same camera object the
		// page opened.
		ShadowMediaRecorder r = shadowOf(s.alarmObj.media_recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, r.getState());
		assertSame(s.alarmObj.camera, r.getCamera());
		String film = r.getOutputPath();
		// The film goes under the films path of camera 0, named by date and time down to seconds,
		// with an .mp4 ending.
		assertTrue(film, film.matches(Pattern.quote(MyU.get_core_path_films(s, 0)) + "\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.mp4"));
		// While recording, the button reads R and carries an animation.
		assertEquals("R", p.status_recording.getText().toString());
		assertNotNull(p.status_recording.getAnimation());

		// The second tap stops recording: the recorder is released and dropped, the camera is
		// locked again and previewing, and the button is blank.
		p.status_recording.performClick();
		TestUtil.idle(0);
		assertFalse(Vars.constant_videorecord_pressed);
		assertEquals(MyU.gs(s, "stop_videorecord_to_avi"), ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, r.getState());
		assertNull(s.alarmObj.media_recorder);
		assertTrue(shadowOf(s.alarmObj.camera).isLocked());
		assertTrue(shadowOf(s.alarmObj.camera).isPreviewing());
		assertEquals("", p.status_recording.getText().toString());
		assertNull(p.status_recording.getAnimation());
	}

	@Test
	public void livePageShowsTheCameraInItsView()
	{
		openPage();
		// Only view 0 is registered, so slot 1 is null.
		assertSame(p.cams[0], MyU.get_SurfaceView_REALLY(0));
		assertNull(MyU.get_SurfaceView_REALLY(1));
		Rect r = MyU.get_Rect_camera_in_screen_REALLY(p.cams[0]);
		// The rectangle's right and bottom are width-1 and height-1, so its ends are inclusive.
		assertEquals(new Rect(0, 0, p.cams[0].getWidth() - 1, p.cams[0].getHeight() - 1), r);

		// the view's surface comes: the camera opens into it and the frame rate line tells its figures
		p.cams[0].getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
		TestUtil.idle(0);
		camera_class c = s.alarmObj.cameraObj[0];
		assertTrue(c.cur_width_frame > 0);
		// Tapping the fps line toasts the frame size first and the detection frame size after it.
		p.Cur_fps_camera.performClick();
		String info = ShadowToast.getTextOfLatestToast();
		assertTrue(info, info.startsWith(MyU.gs(s, "framesize") + " " + c.cur_width_frame + "x" + c.cur_height_frame));
		assertTrue(info, info.contains(MyU.gs(s, "frame_dtc") + " = " + c.iiObj.Fwidth + "x" + c.iiObj.Fheight));

		// The count is 1 while the camera is open and drops to 0 when the page is destroyed, which
		// also clears MainPageActivity.it.
		assertEquals(1, Vars.cn_all_cameras);
		pc.pause().stop().destroy();
		assertEquals(0, Vars.cn_all_cameras);
		assertNull(MainPageActivity.it);
	}
}
