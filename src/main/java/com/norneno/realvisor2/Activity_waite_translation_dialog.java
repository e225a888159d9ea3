package com.norneno.realvisor2;

public class Activity_waite_translation_dialog extends android.app.Activity
{
}
