package com.norneno.realvisor2;

public class ImagePlayerActivity extends android.app.Activity
{
}
