package com.norneno.realvisor2;

import android.content.Context;
import android.preference.PreferenceActivity;
import com.norneno.c.Vars;

@SuppressWarnings("deprecation")
public class MyPreferencesActivity2 extends PreferenceActivity
{
	public static MyPreferencesActivity2 it = null;

	/** The address the SIP test calls; yes_full adds this phone's SIP account. */
	public static String get_summary_test_sip(Context context, boolean yes_full)
	{
		String res = MyU.gs(context, "where_tel_sip_call") + ": " + Vars.tel_sip_call;
		if (yes_full) res += "\n" + MyU.gs(context, "sip_account") + ": " + Vars.my_sip_addr;
		return res;
	}
}
