package com.norneno.realvisor2;

public class Activity_waite_send_file_dialog extends android.app.Activity
{
}
