package com.norneno.realvisor2;

public class Pref_wifi extends android.preference.PreferenceActivity
{
}
