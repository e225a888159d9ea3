package com.norneno.realvisor2;

public class Get_addr_netcam_Activity extends android.app.Activity
{
}
