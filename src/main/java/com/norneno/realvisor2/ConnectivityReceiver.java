/*
 * Forwards each broadcast it receives as message code 134 to an AlarmClass, taken from
 * Vars.alarmObj in camera-service mode or from the Start screen otherwise. If none is found,
 * nothing is posted, and all errors are ignored.
 */
package com.norneno.realvisor2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norneno.c.Vars;

public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Refreshed on each receive; in screen mode it keeps the previous object while Start.it is
     * null.
     */
    public AlarmClass alamObj = null;
    boolean use_CameraService_Mode = true;
	public ConnectivityReceiver(boolean use_CameraService_Mode) {
        this.use_CameraService_Mode = use_CameraService_Mode;

    }
	@Override
	public void onReceive(Context pContext, Intent pIntent) {
        postmess(134, 0, 0, 0, 0, "");
	} // end onReceive

    private void postmess(int my_code_message, int hours, int minutes,
                          int day, int month, String key) {
        try {
            get_alarmClass();
            if (alamObj != null) {
                alamObj.postmess_from_thread(my_code_message, hours, minutes,
                        day, month, 0, 0, key, "",
                        "", null);
            }
        } catch (Exception e) {
        }
    }

    private void get_alarmClass() {
        try {
            if (use_CameraService_Mode) {
                alamObj = Vars.alarmObj;
            } else {
                if (Start.it != null) {
                    alamObj = Start.it.alarmObj;
                }
            }
        } catch (Exception e) {
        }
    }
}
