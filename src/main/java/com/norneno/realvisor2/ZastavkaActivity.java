package com.norneno.realvisor2;

public class ZastavkaActivity extends android.app.Activity
{
}
