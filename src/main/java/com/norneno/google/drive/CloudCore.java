package com.norneno.google.drive;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cloudrail.si.CloudRail;
import com.cloudrail.si.interfaces.CloudStorage;
import com.cloudrail.si.interfaces.basic.Authenticating;
import com.cloudrail.si.interfaces.platformSpecific.Persistable;
import com.cloudrail.si.services.Dropbox;
import com.cloudrail.si.services.GoogleDrive;
import com.cloudrail.si.services.YouTube;
import com.norneno.realvisor2.CloudRailMainActivity;
import com.norneno.realvisor2.MyU;

/**
 * One cloud service through CloudRail: its login and its disk. CloudRail's key and the service's
 * client id and secret are settings (cloudrail_key, cloud_client_id_N, cloud_client_secret_N); the
 * login is kept as cloud_state_N. The login returns to the app's scheme, where CloudRailMainActivity
 * takes it. Whatever CloudRail or the service refuses is told in a toast.
 */
public class CloudCore
{
	/**
	 * Indexed by index: 0 Google Drive, 1 Dropbox, 2 YouTube, the same order as the choice in
	 * start_cloud_class.
	 */
	static final String[] NAMES = { "Google Drive", "Dropbox", "YouTube" };
	int index = 0;
	Authenticating service = null;
	/**
	 * Set while a login waits for the browser, and cleared when the login thread ends, whether it
	 * worked or failed.
	 */
	boolean LOGIN_PENDING = false;
	Context context = null;
	final Handler mHandler = new Handler(Looper.getMainLooper());

	public CloudCore(int index)
	{
		this.index = index;
	}

	/** Makes the service for the login page (CloudRailMainActivity.it) and starts its login. */
	public void start_cloud_class()
	{
		// Precondition: the login page is open, as CloudRailMainActivity.it must not be null here.
		Activity activity = CloudRailMainActivity.it;
		context = activity.getApplicationContext();
		SharedPreferences p = MyU.get_my_pref(activity, null);
		CloudRail.setAppKey(p.getString("cloudrail_key", ""));
		// the login goes through the browser, whose return CloudRailMainActivity hands to CloudRail
		CloudRail.setAdvancedAuthenticationMode(true);
		String id = p.getString("cloud_client_id_" + index, "");
		String secret = p.getString("cloud_client_secret_" + index, "");
		String redirect = activity.getPackageName() + ":/oauth2redirect";
		// Any index other than 0 or 1 makes a YouTube service, but NAMES has three entries, so
		// index must be 0 to 2.
		if (index == 0) service = new GoogleDrive(activity, id, secret, redirect, "state");
		else if (index == 1) service = new Dropbox(activity, id, secret, redirect, "state");
		else service = new YouTube(activity, id, secret, redirect, "state");
		// A kept login that can't be loaded is dropped silently; the forced login below then makes
		// a new one.
		try
		{
			String saved = p.getString("cloud_state_" + index, "");
			if (saved.length() > 0) ((Persistable) service).loadAsString(saved);
		}
		catch (Exception e)
		{
		}
		// Forced, so that a login left pending earlier does not block this one.
		start_login_proc(true);
	}

	public void set_LOGIN_PENDING(boolean yes_pending)
	{
		LOGIN_PENDING = yes_pending;
	}

	/** Logs in on a thread of its own, unless a login already waits for the browser and yes_forced is false. */
	public void start_login_proc(boolean yes_forced)
	{
		if (LOGIN_PENDING && !yes_forced) return;
		LOGIN_PENDING = true;
		new Thread(new Runnable()
		{
			public void run()
			{
				String mess;
				try
				{
					service.login();
					// The state is kept only after a successful login, so a failed one leaves the
					// saved login as it was.
					MyU.Save_preferences("cloud_state_" + index, ((Persistable) service).saveAsString());
					mess = MyU.gs(context, "cloud_logged_in") + " " + NAMES[index];
				}
				catch (Exception e)
				{
					mess = NAMES[index] + ": " + e.getMessage();
				}
				LOGIN_PENDING = false;
				done(mess, true);
			}
		}).start();
	}

	/** Deletes the app's folder of films on the disk. */
	public void clear_disk()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					((CloudStorage) service).delete("/camvizor");
					done(MyU.gs(context, "cloude_films_deleted") + " " + NAMES[index], false);
				}
				catch (Exception e)
				{
					done(NAMES[index] + ": " + e.getMessage(), false);
				}
			}
		}).start();
	}

	/**
	 * Runs on the main thread, as toasts and finish need it; close_page ends the login page once
	 * the login is over.
	 */
	void done(final String mess, final boolean close_page)
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				MyU.Show_toast(context, mess, Toast.LENGTH_LONG);
				if (close_page && CloudRailMainActivity.it != null) CloudRailMainActivity.it.finish();
			}
		});
	}
}
