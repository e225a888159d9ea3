package com.norneno.realvisor2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A plain page that shows settings by name in text fields and saves them: the net camera pages
 * and the SIP account page. The page names its title, its settings and their labels.
 */
public class Aa_settings_page extends Activity
{
	String title = "";
	String[] keys = new String[0];
	String[] labels = new String[0];

	/**
	 * Subclasses fill title, keys and labels here; onCreate calls it before it builds the fields.
	 */
	void set_settings()
	{
	}

	/** The value that the field of setting i shows. */
	String get_value(int i)
	{
		return AlarmClass.pref_str(MyU.get_my_pref(this, null), keys[i], "");
	}

	/** Address, login and password of a camera whose settings begin with prefix. */
	void set_camera(String title, String prefix)
	{
		this.title = title;
		// At most three settings, as the page has three rows; keys and labels must have the same
		// length.
		keys = new String[] { prefix + "addr", prefix + "login", prefix + "password" };
		labels = new String[] { MyU.gs(this, "address"), MyU.gs(this, "account_login"), MyU.gs(this, "account_password") };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come first, because the title and the fields below read what it sets.
		set_settings();
		setContentView(MyU.gl(this, "settings_page"));
		((TextView) MyU.gv(this, "top_title")).setText(title);

		final EditText[] ed = new EditText[3];
		for (int i = 0; i < 3; i++)
		{
			ed[i] = (EditText) MyU.gv(this, "id_edit" + (i + 1));
			TextView label = (TextView) MyU.gv(this, "id_label" + (i + 1));
			// Rows past the page's settings are hidden.
			if (i < keys.length)
			{
				label.setText(labels[i]);
				ed[i].setText(get_value(i));
			}
			else
			{
				label.setVisibility(View.GONE);
				ed[i].setVisibility(View.GONE);
			}
		}

		MyU.gv(this, "id_positive").setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				for (int i = 0; i < keys.length; i++)
					MyU.Save_preferences(keys[i], ed[i].getText().toString().trim());
				// The open app reads the settings again, so the change takes effect now.
				if (Start.it != null) Start.it.alarmObj.Read_preferences(Start.it, true);
				finish();
			}
		});
		MyU.gv(this, "id_negative").setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
	}
}
