package com.norneno.realvisor2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

/**
 * Starts the app after the gadget boots (who_sender 4), and starts the camera service.
 */
public class BootUpReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A receiver's context is not an activity, so NEW_TASK is required to start Start.
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
		{
			Intent i = new Intent(context, Start.class);
			// 4 tells Start that the launch came from the boot.
			i.putExtra("who_sender", 4);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
		else if ("com.norneno.realvisor2.ALARM_RESTART_SERVICE".equals(intent.getAction()))
		{
			// the alarm of MyU.prep_alarmManager: the service comes back while its flag is saved as 1
			if (MyU.get_my_pref(context, null).getInt("need_AlarmService_flag", 0) == 1 && StartServiceCamera.it == null)
				do_start_service(context, true, false);
		}
	}

	/** false when the camera service was left running: then only the service is started again. */
	public static boolean check_start_app_only(Context context, boolean yes_boot, boolean yes_service)
	{
		// A missing flag counts as "not running", so the whole app starts.
		return !MyU.get_my_pref(context, null).getBoolean("need_started_CameraService", false);
	}

	/** Starts (or, with yes_start false, stops) the camera service. */
	public static void do_start_service(Context context, boolean yes_start, boolean it_start_from_program)
	{
		// yes_start false stops the service through AlarmClass.stop_cleaner.
		if (yes_start)
			MyU.do_start_camera_service(context, StartServiceCamera.class);
		else
			AlarmClass.stop_cleaner(context, StartServiceCamera.class);
	}

	/** Shows the page over the lock screen and turns the screen on while yes_lock holds. */
	@SuppressWarnings("deprecation")
	public static void un_lock_screen(Context context, boolean yes_lock)
	{
		try
		{
			// context must be an Activity; otherwise the cast fails and the window flags stay as
			// they were.
			int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
			if (yes_lock)
				((Activity) context).getWindow().addFlags(flags);
			else
				((Activity) context).getWindow().clearFlags(flags);
		}
		catch (Exception e)
		{
		}
	}
}
