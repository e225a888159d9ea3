package com.norneno.google.drive;

import android.app.Activity;
import android.view.View;
import com.norneno.realvisor2.MyU;

/**
 * The cloud services that CloudRail serves (0 Google Drive, 1 Dropbox, 2 YouTube) and the lookups of their page.
 */
public class CloudUtils
{
	/**
	 * One slot for each service index; a slot stays null until On_use_cloude makes its CloudCore.
	 */
	public static CloudCore[] cloud_core = new CloudCore[3];
	public static int cur_service = 0;

	public static int gl(Activity activity, String name) { return MyU.gl(activity, name); }
	public static int gd(Activity activity, String name) { return MyU.gd(activity, name); }
	public static View gv(Activity activity, String name) { return MyU.gv(activity, name); }
}
