package com.norneno.realvisor2;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import com.norneno.c.Vars;

/**
 * The live page: a view for each camera, the frame rate and detection lines that Start writes, the recording
 * indicator, the archive and the detector's learning.
 */
public class MainPageActivity extends Activity
{
	/**
	 * The page is reached through this static reference; onDestroy clears it only if it still
	 * points here.
	 */
	public static MainPageActivity it = null;
	public Button Cur_fps_camera = null;
	public Button live_fps = null;
	public Button status_recording = null;
	public Button archive = null;
	Button dtc_learning = null;
	/** The view of each camera, by its index (MyU.get_SurfaceView_REALLY). */
	TextureView[] cams = null;
	/** The camera that the detection screen shows alone, -1 for all. */
	static int fullscreen_camera_index = -1;
	/** The camera that the page shows live. */
	int live_index = 0;
	boolean camera_opened_here = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		it = this;
		setContentView(MyU.gl(this, "main_page"));
		Cur_fps_camera = (Button) MyU.gv(this, "Cur_fps_camera");
		live_fps = (Button) MyU.gv(this, "live_fps");
		status_recording = (Button) MyU.gv(this, "status_recording");
		archive = (Button) MyU.gv(this, "archive");
		dtc_learning = (Button) MyU.gv(this, "dtc_learning");

		LinearLayout lay = (LinearLayout) MyU.gv(this, "cameras");
		// At least one view exists even with no cameras, so cams[live_index] is always valid.
		cams = new TextureView[Math.max(Vars.cn_cameras, 1)];
		for (int i = 0; i < cams.length; i++)
		{
			cams[i] = new TextureView(this);
			// The other cameras are hidden only on the detection screen, and only when a camera
			// was chosen.
			if (Vars.yes_display_dtc_screen && fullscreen_camera_index >= 0 && i != fullscreen_camera_index)
				cams[i].setVisibility(View.GONE);
			// Height 0 with weight 1 splits the height evenly: two cameras get half each.
			lay.addView(cams[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		// An out-of-range camera index falls back to camera 0.
		live_index = (Vars.camera_index < cams.length) ? Vars.camera_index : 0;
		// Only the live camera's view opens a preview; the others stay blank.
		cams[live_index].setSurfaceTextureListener(preview_listener);

		// The recording and archive buttons are hidden exactly when Start forbids them.
		int vis = Start.zapret_show_button_in_MainePageScreen(true) ? View.INVISIBLE : View.VISIBLE;
		status_recording.setVisibility(vis);
		archive.setVisibility(vis);
		set_controls_NEW_DTC_VERSION(vis);

		Cur_fps_camera.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (Start.it != null) MyU.Show_toast(MainPageActivity.this, Start.it.What_stroka_fps_camera(), -1);
			}
		});
		status_recording.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (Start.it != null) Start.it.on_status_recording();
			}
		});
		archive.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (Start.it != null) Start.it.call_Archive_Activity();
			}
		});
		dtc_learning.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Start.submit(MainPageActivity.this, "oper_start_dtc_learning", null, null, null);
			}
		});

		// A pending e-mail test runs as soon as the page exists; its failure does not stop the
		// page.
		if (Vars.need_test_sending_email && Start.it != null)
		{
			try
			{
				Start.it.test_email_2();
			}
			catch (Exception e)
			{
			}
		}
	}

	/** The camera's preview goes to its view once the view has a surface, unless the camera service holds the camera. */
	final TextureView.SurfaceTextureListener preview_listener = new TextureView.SurfaceTextureListener()
	{
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
		{
			// When the camera service holds the camera, the page leaves it alone.
			// camera_opened_here then stays false, and close_camera does not touch the service's
			// camera.
			if (Start.it == null || Start.it.alarmObj == null || StartServiceCamera.it != null) return;
			camera_opened_here = true;
			Start.it.alarmObj.set_common_param_for_camera(MainPageActivity.this, cams[live_index], null, 0);
			Start.it.alarmObj.try_open_camera_2015_proc(0);
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
		{
			close_camera();
			// true lets TextureView release the SurfaceTexture itself.
			return true;
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
		{
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface)
		{
		}
	};

	void close_camera()
	{
		// Only a camera this page opened is closed.
		if (camera_opened_here && Start.it != null && Start.it.alarmObj != null) Start.it.alarmObj.do_close_camera();
		camera_opened_here = false;
	}

	@Override
	public void onDestroy()
	{
		close_camera();
		if (it == this) it = null;
		super.onDestroy();
	}

	/** Shows or hides the controls of the new detection (the detector's learning). */
	public void set_controls_NEW_DTC_VERSION(int visibility)
	{
		dtc_learning.setVisibility(visibility);
	}

	/** The recording indicator blinks while yes_stop (a recording that a press would stop) holds. */
	public void animate_status_recording(boolean yes_stop)
	{
		if (yes_stop)
			status_recording.startAnimation(AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_edit")));
		else
			status_recording.clearAnimation();
	}

	/** The detector starts learning the scene: the page says so. */
	public void start_dtc_learning()
	{
		MyU.Show_toast(this, MyU.gs(this, "learning1"), -1);
	}

	/** The detection screen shows the chosen camera (Vars.camera_index) alone. */
	public static void set_fullscreen_camera_index_in_DTC_SCREEN()
	{
		// The value is static, so it applies to the next live page created.
		fullscreen_camera_index = Vars.camera_index;
	}
}
