package com.norneno.realvisor2;

/**
 * The client's settings (res/xml/pref_clients): the server's id and the SMS that wake it.
 */
public class Pref_clients extends MyPreferencesActivity2
{
	public Pref_clients()
	{
		// Names the XML resource whose items this page shows.
		name_xml = "pref_clients";
	}
}
