package com.norneno.realvisor2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import com.norneno.c.Vars;

/**
 * Waits while the remote recorder starts its server for this client over the Internet;
 * cancelling stops this phone's server task 3.
 */
public class Activity_waite_translation_dialog extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(MyU.gl(this, "activity_waite_translation_dialog"));
		MyU.gv(this, "id_negative").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancelling turns off the server role and stops task 3; the page closes even when
				// Start is gone.
				Vars.use_my_phone_as_server_for_client = false;
				if (Start.it != null) AlarmClassUtils.kill_myServerTask_if_need(Start.it.alarmObj, 3, false);
				finish();
			}
		});
	}
}
