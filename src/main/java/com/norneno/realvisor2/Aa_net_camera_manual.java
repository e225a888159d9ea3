package com.norneno.realvisor2;

public class Aa_net_camera_manual extends android.app.Activity
{
}
