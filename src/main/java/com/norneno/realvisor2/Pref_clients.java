package com.norneno.realvisor2;

public class Pref_clients extends android.preference.PreferenceActivity
{
}
