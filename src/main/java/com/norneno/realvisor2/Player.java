package com.norneno.realvisor2;

import android.app.Activity;

public class Player extends Activity
{
	public static Player it = null;
}
