package com.norneno.realvisor2;

import android.app.Activity;
import android.widget.Button;

public class MainPageActivity extends Activity
{
	public static MainPageActivity it = null;
	public Button Cur_fps_camera = null;
	public Button live_fps = null;
	public Button status_recording = null;
	public Button archive = null;

	public void set_controls_NEW_DTC_VERSION(int visibility) { throw new UnsupportedOperationException("todo"); }
	public void animate_status_recording(boolean yes_stop) { throw new UnsupportedOperationException("todo"); }
	public void start_dtc_learning() { throw new UnsupportedOperationException("todo"); }
	public static void set_fullscreen_camera_index_in_DTC_SCREEN() { throw new UnsupportedOperationException("todo"); }
}
