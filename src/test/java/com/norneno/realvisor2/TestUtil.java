package com.norneno.realvisor2;

import android.content.Context;
import android.content.SharedPreferences;
import org.robolectric.RuntimeEnvironment;
import com.norneno.c.Vars;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.robolectric.shadows.ShadowChoreographer;

/** Puts the app's static state back to a fresh start before each test. */
public class TestUtil
{
	public static Context context()
	{
		return RuntimeEnvironment.getApplication();
	}

	public static SharedPreferences prefs()
	{
		return MyU.get_my_pref(context(), null);
	}

	public static void reset()
	{
		// The start screen animates without end: frames then come only as the clock moves.
		ShadowChoreographer.setPaused(true);
		try
		{
			for (Field f : Vars.class.getDeclaredFields())
			{
				if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
				Class<?> t = f.getType();
				if (t == boolean.class) f.setBoolean(null, false);
				else if (t == int.class) f.setInt(null, 0);
				else if (t == long.class) f.setLong(null, 0);
				else if (t == String.class) f.set(null, "");
				else f.set(null, null);
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		Vars.cur_arr_of_canals = new int[64];
		Vars.ERROR_public_IP_no_any_addr = 1;
		Vars.ERROR_public_IP_no_internet = 2;
		Vars.ERROR_public_IP_is_private = 3;
		MyU.app_context = null;
		Start.it = null;
		MainPageActivity.it = null;
		MyPreferencesActivity2.it = null;
		HelpActivity.it = null;
	}
}
