package com.norneno.realvisor2;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * One camera of the gadget: its frame size, frame rates and the size of its detection image.
 */
public class camera_class
{
	/** Size of the image that the detection works on. */
	public static class Image_info
	{
		public int Fwidth = 0;
		public int Fheight = 0;
	}

	public int camera_index = 0;
	public int cur_width_frame = 0;
	public int cur_height_frame = 0;
	public int fps10 = 0;
	public int fps10_dtc = 0;
	public Image_info iiObj = new Image_info();

	public camera_class(int camera_index)
	{
		this.camera_index = camera_index;
	}

	/** Writes the defaults of the settings pages (res/xml) for every setting that has no value. */
	public static void save_settings_to_ini_file()
	{
		Context context = MyU.app_context;
		// The three settings pages whose defaults are written.
		for (String name : new String[] { "preferences", "pref_clients", "pref_camera_usb" })
			PreferenceManager.setDefaultValues(context, context.getResources().getIdentifier(name, "xml", context.getPackageName()), true);
	}
}
