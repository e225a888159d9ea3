package com.norneno.realvisor2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;
import com.norneno.c.Vars;

/**
 * The settings page (res/xml/preferences): the settings that the app reads by name, and an entry
 * for each command of HelpActivity (a key data_*), which opens HelpActivity with the command as
 * its data. Data given to the page names the entry that it opens at.
 */
@SuppressWarnings("deprecation")
public class MyPreferencesActivity2 extends PreferenceActivity implements Preference.OnPreferenceChangeListener
{
	public static MyPreferencesActivity2 it = null;

	/** The res/xml file of the page. */
	String name_xml = "preferences";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		it = this;
		// A missing xml gives identifier 0, and addPreferencesFromResource then throws.
		addPreferencesFromResource(getResources().getIdentifier(name_xml, "xml", getPackageName()));

		// the page shows these values as their titles, as Start's handlers set them
		for (String key : new String[] { "cur_stroka_of_all_canals", "id_server", "archive_file_index" })
		{
			Preference p = findPreference(key);
			if (p == null) continue;
			p.setOnPreferenceChangeListener(this);
			// Each of these keys must be a ListPreference or an EditTextPreference; any other type
			// fails the cast.
			CharSequence title = (p instanceof ListPreference) ? ((ListPreference) p).getEntry() : ((EditTextPreference) p).getText();
			// An empty value keeps the title from the xml.
			if (!MyU.Str_is_empty(title == null ? null : title.toString())) p.setTitle(title);
		}

		final String key = getIntent().getDataString();
		if (!MyU.Str_is_empty(key))
		{
			// Posted, so the entry opens once the page's list has been built.
			new Handler().post(new Runnable()
			{
				public void run()
				{
					open_entry(key);
				}
			});
		}
	}

	private void open_entry(String key)
	{
		PreferenceScreen screen = getPreferenceScreen();
		ListAdapter adapter = screen.getRootAdapter();
		// Only entries listed on the top page are found; an unknown key opens nothing.
		for (int i = 0; i < adapter.getCount(); i++)
		{
			Object item = adapter.getItem(i);
			if (item instanceof Preference && key.equalsIgnoreCase(((Preference) item).getKey()))
			{
				getListView().setSelection(i);
				// The entry opens as if tapped, including a nested screen.
				screen.onItemClick(getListView(), null, i, 0);
				return;
			}
		}
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference)
	{
		String key = preference.getKey();
		// A group whose key starts with data_ opens as a page, not as a command.
		boolean command = key != null && key.startsWith("data_") && !(preference instanceof PreferenceGroup);
		// the command or page that the entry opens sees the values that the page shows
		if ((command || preference.getIntent() != null) && Start.it != null) Start.it.alarmObj.Read_preferences(this, true);
		if (command)
		{
			// The key also names a string resource whose value is the command given to
			// HelpActivity.
			MyU.Call_page(this, HelpActivity.class, Uri.parse(MyU.gs(this, key)), null, null);
			return true;
		}
		return super.onPreferenceTreeClick(screen, preference);
	}

	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		if (Start.it == null) return true;
		// A list entry keeps its new value only if Start accepts it.
		if (preference instanceof ListPreference) return Start.it.onPreferenceChange_archive(preference, newValue);

		// the handler keeps the value that it wrote in the title
		Start.it.onPreferenceChange_remote_access(preference, newValue);
		((EditTextPreference) preference).setText(preference.getTitle().toString());
		// false keeps the framework from storing newValue. The text was already set to the title
		// that the handler wrote.
		return false;
	}

	@Override
	protected void onDestroy()
	{
		if (it == this) it = null;
		// Start is told even when this is not the newest settings page.
		if (Start.it != null) Start.it.do__destroy_MyPreferencesActivity();
		super.onDestroy();
	}

	/** The SIP test's text: the address it calls and, with yes_full, this gadget's SIP account. */
	public static String get_summary_test_sip(Context context, boolean yes_full)
	{
		String st = MyU.gs(context, "where_tel_sip_call") + ": " + Vars.tel_sip_call;
		if (yes_full)
		{
			String my_sip = MyU.Str_is_empty(Vars.my_sip_addr) ? MyU.gs(context, "sip_addr_not_defined") : Vars.my_sip_addr;
			st = MyU.gs(context, "sip_account") + ": " + my_sip + "\n" + st;
		}
		return st;
	}
}
