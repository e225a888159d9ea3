package com.norneno.realvisor2;

import android.os.Bundle;

/**
 * The splash that Start opens when the camera service is to work on without the app: it starts the service and closes.
 */
public class ZastavkaActivity extends android.app.Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// With Start running, the service starts through it; otherwise it starts directly from
			// this context.
			if (Start.it != null)
				Start.it.do_start_cam_service();
			else
				BootUpReceiver.do_start_service(this, true, false);
		}
		catch (Exception e)
		{
		}
		// Also reached when the start throws, so the splash always closes.
		finish();
	}
}
