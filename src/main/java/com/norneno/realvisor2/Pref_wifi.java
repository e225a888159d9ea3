package com.norneno.realvisor2;

import android.os.Bundle;
import com.norneno.c.Vars;

/**
 * The Wi-Fi settings: Wi-Fi or mobile data, this phone as the hot spot, the recorder's port.
 * Its data is the mission it was opened for.
 */
@SuppressWarnings("deprecation")
public class Pref_wifi extends android.preference.PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(getResources().getIdentifier("pref_wifi", "xml", getPackageName()));
	}

	/** The choices take effect when the page closes; the hot spot mode turned on goes through On_use_my_phone_as_hotspot. */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Read before Read_preferences overwrites it, so the switch from off to on can be seen.
		boolean was_hotspot = Vars.use_my_phone_as_hotspot;
		// Without Start there is no alarmObj to read the choices into.
		if (Start.it == null) return;
		Start.it.alarmObj.Read_preferences(this, true);
		// Runs only on the change from off to on.
		if (Vars.use_my_phone_as_hotspot && !was_hotspot) AlarmClassUtils.On_use_my_phone_as_hotspot(Start.it.alarmObj);
	}
}
