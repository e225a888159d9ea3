/*
 * Robolectric checks of Start's grey-frame display path: a smoke detection file or a byte array
 * given to show_bw_image becomes a bitmap, posted to the surface of MainPageActivity's first
 * camera view. A SurfaceTexture listener counts each frame that reaches that surface, so each test
 * reads frames_drawn after the main looper has run.
 */
package com.norneno.realvisor2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import com.norneno.c.Vars;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmokeDemoTest
{
	Start s;
	MainPageActivity p;
	/**
	 * Raised by the listener set in setUp. It is read only after TestUtil.idle, because the posts
	 * land only as the looper runs.
	 */
	int frames_drawn = 0;

	@Before
	public void setUp()
	{
		TestUtil.reset();
		s = Robolectric.buildActivity(Start.class).setup().get();
		p = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		TestUtil.idle(0);
		// the view gets a surface, as on a screen with hardware drawing; each frame posted to it is counted
		SurfaceTexture st = new SurfaceTexture(0);
		st.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener()
		{
			@Override
			public void onFrameAvailable(SurfaceTexture t)
			{
				frames_drawn++;
			}
		});
		p.cams[0].setSurfaceTexture(st);
	}

	@Test
	public void demoDrawsEveryFrameOfTheFileAndGoesAgainWhileTheLibraryIsLoaded()
	{
		Vars.cur_sd_card_dir = s.getFilesDir().getPath();
		s.load_file_to_test_smoke_dtc(s);
		TestUtil.idle(0);
		// One pass over the file gives one toast and 4 frames drawn, and the file must hold more
		// than 4 × 768 = 3072 bytes.
		assertEquals("cn_frames=4 framesize=768", ShadowToast.getTextOfLatestToast());
		assertEquals(4, frames_drawn);
		assertTrue(new File(MyU.check_folder_with_films(s, Vars.cur_sd_card_dir, null), "smoke_gray4.mpg").length() > 4 * 768);
		assertEquals(1, ShadowToast.shownToastCount());

		Vars.net_lib_was_loaded = true;
		s.load_file_to_test_smoke_dtc(s);
		// With the flag set the demo goes again, so tasks run one at a time until the third toast.
		// Clearing the flag before idling lets the count settle at 12, which is the first pass's 4
		// frames plus two more passes of 4.
		for (int i = 0; i < 1000 && ShadowToast.shownToastCount() < 3; i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		Vars.net_lib_was_loaded = false;
		TestUtil.idle(0);
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(12, frames_drawn);
	}

	@Test
	public void greyFrameBecomesTheBitmapDrawnOnTheView()
	{
		byte[] frame = { 0, 10, 20, 30, 40, 50, 60, 70, (byte) 200, 90, 100, (byte) 255 };
		s.show_bw_image(frame, 4, 3, new Rect(0, 0, 1, 1), p.cams[0], 0);
		assertEquals(4, s.bitmap_dtc_frame.getWidth());
		// Bytes are read row by row at y × 4 + x: (1,0) is byte 1 = 10 and (1,1) is byte 5 = 50.
		// With Rect(0,0,1,1), rows and columns 0 and 1 are written and (2,1) is not. getPixel
		// gives 0 for a pixel never written, whereas a written zero byte is opaque black.
		assertEquals(Color.rgb(10, 10, 10), s.bitmap_dtc_frame.getPixel(1, 0));
		assertEquals(Color.rgb(50, 50, 50), s.bitmap_dtc_frame.getPixel(1, 1));
		// outside the rectangle nothing is written
		assertEquals(0, s.bitmap_dtc_frame.getPixel(2, 1));
		assertEquals(0, s.bitmap_dtc_frame.getPixel(3, 2));
		TestUtil.idle(0);
		assertEquals(1, frames_drawn);

		s.show_bw_image(frame, 4, 3, null, p.cams[0], 0);
		assertEquals(Color.rgb(200, 200, 200), s.bitmap_dtc_frame.getPixel(0, 2));
		// Byte 11 is (byte) 255 and comes out white, so the bytes are read as unsigned. A null
		// rectangle converts the whole frame, yet no further frame reaches the surface.
		assertEquals(Color.WHITE, s.bitmap_dtc_frame.getPixel(3, 2));
		TestUtil.idle(0);
		assertEquals(1, frames_drawn);

		// another size makes a new bitmap
		s.show_bw_image(new byte[6 * 2], 6, 2, MyU.get_Rect_camera_in_screen_REALLY(p.cams[0]), p.cams[0], 0);
		assertEquals(6, s.bitmap_dtc_frame.getWidth());
		assertEquals(Color.BLACK, s.bitmap_dtc_frame.getPixel(5, 1));
		TestUtil.idle(0);
		assertEquals(2, frames_drawn);
	}
}
