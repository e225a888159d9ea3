package com.norneno.realvisor2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.norneno.c.Vars;

/**
 * The SIP call page: shows whom the call goes to and hangs it up. Its data "uri_test" makes the
 * diagnostic call of Start.test_make_call_client.
 */
public class Activity_sip_client extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(MyU.gl(this, "activity_sip_client"));
		// The test call runs only while Start is there to make it.
		if ("uri_test".equalsIgnoreCase(getIntent().getDataString()) && Start.it != null)
			Start.it.test_make_call_client(null);
		((TextView) MyU.gv(this, "id_title")).setText(MyU.gs(this, "outgoing_call_sip_message") + ": " + Vars.cur_sip_call);
		MyU.gv(this, "id_negative").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Mode 1 with no diagnostics; the page closes whether or not Start is there.
				if (Start.it != null) Start.it.alarmObj.do_HangUp(1, 0);
				finish();
			}
		});
	}
}
