package com.norneno.realvisor2;

public class Show_Log_Activity extends android.app.Activity
{
}
