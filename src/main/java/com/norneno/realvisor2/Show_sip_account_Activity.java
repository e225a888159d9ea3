package com.norneno.realvisor2;

public class Show_sip_account_Activity extends android.app.Activity
{
}
