package com.norneno.realvisor2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The cloud disk of AlarmClass: its login token, the upload of new films and their deletion.
 */
public class CloudeClass
{
	AlarmClass alarmObj = null;
	Activity ext_Activity = null;

	public CloudeClass(AlarmClass alarmObj)
	{
		this.alarmObj = alarmObj;
	}

	/** The page that shows the disk's login and its results. */
	public void set_ext_Activity(Activity activity)
	{
		ext_Activity = activity;
	}

	public void saveToken(String token) { throw new UnsupportedOperationException("todo"); }
	public void my_onLogin(Uri data) { throw new UnsupportedOperationException("todo"); }
	public boolean check_token(boolean yes_login) { throw new UnsupportedOperationException("todo"); }
	public void startFragment(int mode) { throw new UnsupportedOperationException("todo"); }
	public void my_onActivityResult(int requestCode, int resultCode, Intent data) { throw new UnsupportedOperationException("todo"); }
	public void start_AuthDialogFragment(boolean yes_start) { throw new UnsupportedOperationException("todo"); }
	public void delete_all_films_ON_CLOUDE() { throw new UnsupportedOperationException("todo"); }
}
