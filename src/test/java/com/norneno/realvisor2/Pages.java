package com.norneno.realvisor2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;
import android.widget.TextView;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Opens Start, its settings page and the page's entries as the program does, and reads the dialogs they show. */
class Pages
{
	static Start start()
	{
		Start s = Robolectric.buildActivity(Start.class).setup().get();
		// Let the work posted by setup run before the caller looks at the screen.
		idle();
		return s;
	}

	/** Start's screen keeps asking for frames: what is posted runs only as the clock moves. */
	static void idle()
	{
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20));
	}

	static Intent next()
	{
		// This returns null when nothing was started, and next_page then throws.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String next_page()
	{
		return next().getComponent().getClassName();
	}

	static <T extends android.app.Activity> T open(Class<T> clas, Intent i)
	{
		// Fail on the wrong page before building it.
		assertEquals(clas.getName(), i.getComponent().getClassName());
		T a = Robolectric.buildActivity(clas, i).setup().get();
		idle();
		return a;
	}

	static MyPreferencesActivity2 settings(Start s)
	{
		MyU.gv(s, "im_settings").performClick();
		return open(MyPreferencesActivity2.class, next());
	}

	static void click(PreferenceActivity pa, String key)
	{
		Preference p = pa.findPreference(key);
		// The key must sit directly in a PreferenceScreen. A parent category fails the cast.
		PreferenceScreen g = (PreferenceScreen) p.getParent();
		ListAdapter a = g.getRootAdapter();
		// The entry is found by identity and clicked through the screen, as a tap would. Without a
		// match nothing is clicked.
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) == p) g.onItemClick(null, null, i, 0);
	}

	/** Clicks a command's entry and opens HelpActivity with the page that the entry asks for. */
	static HelpActivity help(PreferenceActivity pa, String command)
	{
		click(pa, command);
		Intent i = next();
		// The entry's intent carries the command as its data.
		assertEquals(command, i.getDataString());
		return open(HelpActivity.class, i);
	}

	static Dialog dialog()
	{
		return ShadowDialog.getLatestDialog();
	}

	static String text(String name)
	{
		// The dialog's views are found with the dialog's own context, and the text is trimmed.
		return ((TextView) MyU.gv(dialog(), dialog().getContext(), name)).getText().toString().trim();
	}

	static void button(String name)
	{
		MyU.gv(dialog(), dialog().getContext(), name).performClick();
		// Let what the click posted run before the next check.
		idle();
	}
}
