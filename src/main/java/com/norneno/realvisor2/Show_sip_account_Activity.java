/*
 * A settings page with one row, my_sip_addr; get_value ignores i because that single key is the
 * only one.
 */
package com.norneno.realvisor2;

import com.norneno.c.Vars;

/**
 * The gadget's SIP account (Vars.my_sip_addr).
 */
public class Show_sip_account_Activity extends Aa_settings_page
{
	@Override
	void set_settings()
	{
		title = MyU.gs(this, "sip_account");
		keys = new String[] { "my_sip_addr" };
		labels = new String[] { MyU.gs(this, "sip_address") };
	}

	@Override
	String get_value(int i)
	{
		return Vars.my_sip_addr;
	}
}
