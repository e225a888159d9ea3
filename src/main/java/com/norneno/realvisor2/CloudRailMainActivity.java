/*
 * Hosts the login screen for the cloud service chosen by CloudUtils.cur_service, which is also the
 * index into CloudUtils.cloud_core. onCreate shows that service's icon, publishes the activity in
 * the static field it and starts the service class. When a BROWSABLE intent such as the login
 * redirect arrives, it clears the pending-login flag, hands the intent to CloudRail and, 5 seconds
 * later, calls start_login_proc(false). onDestroy cancels that delayed call and clears it.
 */
package com.norneno.realvisor2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.cloudrail.si.CloudRail;
import com.norneno.google.drive.CloudUtils;

public class CloudRailMainActivity extends Activity
{
    // //////////////////////////////// VAR
    public static CloudRailMainActivity it = null;
    final Handler mHandler = new Handler();
    int ind_service = 0;
    int err = 0;

    // /////////////////////////////////// ON CREATE
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ind_service = CloudUtils.cur_service;
        try
        {
            // Each window setting is tried separately, so one failure does not block the other or
            // the layout.
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
        } catch (Exception ex)
        {
        }
        try
        {
            // requestWindowFeature has to come before setContentView, or the platform rejects it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex)
        {
        }
        setContentView(CloudUtils.gl(this, "activity_cloude_main"));
        ImageView im = ((ImageView) CloudUtils.gv(this, "google_drive"));
        if (im != null)
        {
            // Index 0 shows the Drive icon, 2 the YouTube icon and 1 the Dropbox icon; any other
            // value keeps the layout's image.
            if (ind_service == 0)
            {
                im.setImageDrawable(getResources().getDrawable(CloudUtils.gd(this, "google_drive")));
            } else if (ind_service == 2)
            {
                im.setImageDrawable(getResources().getDrawable(CloudUtils.gd(this, "youtube")));
            } else
            {
                if (ind_service == 1)
                {
                    im.setImageDrawable(getResources().getDrawable(CloudUtils.gd(this, "dropbox")));
                }
            }
        }
        it = this;
        // it is set first, so code run by start_cloud_class can already reach this activity.
        CloudUtils.cloud_core[ind_service].start_cloud_class();
        return;
    }

    // /////////////////////////////////// ON NEW INTENT
    @Override
    protected void onNewIntent(Intent intent)
    {
        // Only BROWSABLE intents, such as the login redirect coming back from the browser, are
        // passed to CloudRail.
        if (intent.getCategories() != null && intent.getCategories().contains(Intent.CATEGORY_BROWSABLE))
        {
            On_new_intent_from_CloudRail(intent);
        }
        super.onNewIntent(intent);
    }

    // /////////////////////////////// ON_NEW_INTENT_FROM_CLOUD_RAIL
    public void On_new_intent_from_CloudRail(Intent intent)
    {
        // The index is read again here rather than reusing the value from onCreate.
        ind_service = CloudUtils.cur_service;
        CloudUtils.cloud_core[ind_service].set_LOGIN_PENDING(false);
        CloudRail.setAuthenticationResponse(intent);
        // The login step starts 5000 ms after the response is handed to CloudRail.
        mHandler.postDelayed(waite_fiinish_logged_runn, 5 * 1000);
    }

    // ////////////////////////////
    public void reset_start_login_proc()
    {
        // Cancels a delayed login step that has not run yet; onDestroy calls it so the step never
        // runs after the activity is gone.
        mHandler.removeCallbacks(waite_fiinish_logged_runn);
    }

    final Runnable waite_fiinish_logged_runn = new Runnable()
    {
        public void run()
        {
            ind_service = CloudUtils.cur_service;
            CloudUtils.cloud_core[ind_service].start_login_proc(false);
        }
    };

    // ////////////////////////////
    @Override
    public void onDestroy()
    {
        reset_start_login_proc();
        it = null;
        super.onDestroy();
    }

    // /////////////////////////////////////////////////// ON ACTIVITY RESULL
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The result is only passed on to the base class; err is reset each time.
        err = 0;
        super.onActivityResult(requestCode, resultCode, data);
    }
}
