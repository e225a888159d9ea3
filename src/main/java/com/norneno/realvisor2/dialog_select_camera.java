package com.norneno.realvisor2;

import android.app.Activity;

/**
 * The archive's choice among the cameras that have archive folders.
 */
public class dialog_select_camera
{
	public static void show(Activity activity, Runnable after_select, int mode) { throw new UnsupportedOperationException("todo"); }
	public static int amount_avail_archive_canals(Activity activity) { throw new UnsupportedOperationException("todo"); }
}
