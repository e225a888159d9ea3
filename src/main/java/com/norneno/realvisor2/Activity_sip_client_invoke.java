package com.norneno.realvisor2;

import android.app.Activity;

public class Activity_sip_client_invoke extends Activity
{
	public static Activity_sip_client_invoke it = null;
	public static boolean destroyed_form = true;

	public void when_add_contact() { throw new UnsupportedOperationException("todo"); }
	public void do_select_vpn() { throw new UnsupportedOperationException("todo"); }
	public void when_edit_contact(String operation, int index) { throw new UnsupportedOperationException("todo"); }
}
