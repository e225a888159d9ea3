package com.norneno.realvisor2;

public class Activity_sip_client extends android.app.Activity
{
}
