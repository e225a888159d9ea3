package com.norneno.realvisor2;

import android.content.Context;
import android.content.SharedPreferences;
import org.robolectric.RuntimeEnvironment;
import com.norneno.c.Vars;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowChoreographer;
import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.Shadows;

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

	/**
	 * Moves the clock by ms and 50 ms more, in steps of 10 ms: a screen that changes holds the queue's
	 * plain tasks until its next frame, which comes only as the clock moves.
	 */
	public static void idle(long ms)
	{
		// ms = 0 gives 5 steps (50 ms); ms = 100 gives 15 steps (150 ms).
		for (long t = 0; t < ms + 50; t += 10)
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/** Builds Start as the app opens it, and lets its main looper run. */
	public static Start start()
	{
		Start s = Robolectric.buildActivity(Start.class).setup().get();
		ShadowLooper.idleMainLooper();
		return s;
	}

	public static void reset()
	{
		// The start screen animates without end: frames then come only as the clock moves.
		ShadowChoreographer.setPaused(true);
		try
		{
			for (Field f : Vars.class.getDeclaredFields())
			{
				// Final fields cannot be set and instance fields have no value here, so both are
				// skipped.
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
		// The loop set this to null; 64 entries are created again.
		Vars.cur_arr_of_canals = new int[64];
		// These are non-final, so the loop zeroed them. The values are restored so the three codes
		// differ again.
		Vars.ERROR_public_IP_no_any_addr = 1;
		Vars.ERROR_public_IP_no_internet = 2;
		Vars.ERROR_public_IP_is_private = 3;
		// Statics outside Vars that the loop does not reach.
		MyU.app_context = null;
		Start.it = null;
		MainPageActivity.it = null;
		StartServiceCamera.it = null;
		MyPreferencesActivity2.it = null;
		HelpActivity.it = null;
	}

	/** Lets the main looper run, its clock moving, until ok holds (10 s at most): for the work of other threads. */
	public static void waitFor(BooleanSupplier ok) throws InterruptedException
	{
		// Real time: the sleep lets other threads work, while idleFor moves the looper's own
		// clock.
		long end = System.currentTimeMillis() + 10000;
		while (!ok.getAsBoolean() && System.currentTimeMillis() < end)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}
}
