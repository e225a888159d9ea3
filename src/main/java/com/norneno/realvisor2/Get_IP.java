package com.norneno.realvisor2;

import android.app.Activity;
import android.content.Context;

public class Get_IP extends Activity
{
	public static void Start_GameView_Screen(Context context) { throw new UnsupportedOperationException("todo"); }
}
