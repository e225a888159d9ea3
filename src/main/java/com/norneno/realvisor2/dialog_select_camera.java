package com.norneno.realvisor2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import com.norneno.c.Vars;
import java.util.ArrayList;

/**
 * The archive's choice among the cameras that have archive folders: camera 0 keeps its films in
 * the films folder, camera i+1 in the USB camera folder i inside it.
 */
public class dialog_select_camera
{
	private static ArrayList<Integer> avail_canals(Activity activity)
	{
		ArrayList<Integer> canals = new ArrayList<Integer>();
		// Camera 0 is always offered, whether or not it has films.
		canals.add(0);
		String films = MyU.check_folder_with_films(activity, MyU.get_ExternalStorage_dir(activity, Vars.cur_sd_card_index), "camvizor");
		// USB folders 0 to 5 are checked; folder i is camera i+1.
		for (int i = 0; i < 6; i++)
		{
			if (MyU.check_exist_file(films + MyU.get_usbcam_subdir(i))) canals.add(i + 1);
		}
		return canals;
	}

	/**
	 * Offers the cameras; the chosen one becomes Vars.selected_camera_index and after_select runs.
	 * A cancelled question keeps the current camera and runs after_select too.
	 */
	public static void show(Activity activity, final Runnable after_select, int mode)
	{
		final ArrayList<Integer> canals = avail_canals(activity);
		String[] names = new String[canals.size()];
		// The label is one more than the camera index: camera 0 shows as 1, USB folder 0 as 2.
		for (int i = 0; i < names.length; i++) names[i] = MyU.gs(activity, "archive_camera") + " " + (canals.get(i) + 1);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(MyU.gs(activity, "menu_of_archive"));
		builder.setItems(names, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Rows skip missing folders, so the row is mapped through canals. With folders 0
				// and 2, canals is [0, 1, 3], and row 2 gives camera 3.
				Vars.selected_camera_index = canals.get(which);
				if (after_select != null) after_select.run();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				// Runs on cancel as well, so the caller still loads the current camera.
				if (after_select != null) after_select.run();
			}
		});
		builder.show();
	}

	public static int amount_avail_archive_canals(Activity activity)
	{
		// Never less than 1, since camera 0 is always listed.
		return avail_canals(activity).size();
	}
}
