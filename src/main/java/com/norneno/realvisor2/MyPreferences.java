package com.norneno.realvisor2;

/**
 * The USB camera's settings (res/xml/pref_camera_usb), opened at "preference_camera_usb".
 */
public class MyPreferences extends MyPreferencesActivity2
{
	public MyPreferences()
	{
		// Set in the constructor, so onCreate already reads this page's xml.
		name_xml = "pref_camera_usb";
	}
}
