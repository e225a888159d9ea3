package com.norneno.realvisor2;

import android.content.Context;
import android.preference.PreferenceActivity;

@SuppressWarnings("deprecation")
public class MyPreferencesActivity2 extends PreferenceActivity
{
	public static MyPreferencesActivity2 it = null;

	public static String get_summary_test_sip(Context context, boolean yes_full) { throw new UnsupportedOperationException("todo"); }
}
