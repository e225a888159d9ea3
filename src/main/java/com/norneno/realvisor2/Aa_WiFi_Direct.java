package com.norneno.realvisor2;

import android.app.Activity;

public class Aa_WiFi_Direct extends Activity
{
	public static Aa_WiFi_Direct it = null;
	public void on_create() { throw new UnsupportedOperationException("todo"); }
}
