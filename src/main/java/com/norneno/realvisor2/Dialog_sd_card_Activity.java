package com.norneno.realvisor2;

public class Dialog_sd_card_Activity extends android.app.Activity
{
}
