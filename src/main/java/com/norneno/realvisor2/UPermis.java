package com.norneno.realvisor2;

/**
 * The titles of the permission requests, by request code.
 */
public class UPermis
{
	/** The name of the title's string; the text's string has the same name with "2". */
	public static String get_top_title(int permission_code)
	{
		switch (permission_code)
		{
			case 3:
				return "permission_camera";
			case 4:
				return "permission_audio";
			// Both SMS request codes share one title.
			case 11:
			case 13:
				return "permission_sms";
			// Every other code, known or not, gets the storage title.
			default:
				return "permission_storage";
		}
	}
}
