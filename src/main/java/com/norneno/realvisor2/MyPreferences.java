package com.norneno.realvisor2;

public class MyPreferences extends android.preference.PreferenceActivity
{
}
