package com.norneno.realvisor2;

public class Aa_net_camera_Activity extends android.app.Activity
{
}
