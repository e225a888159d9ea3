package com.example.test_imsdroid;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import com.norneno.c.Vars;
import com.norneno.realvisor2.AlarmClass;
import com.norneno.realvisor2.MyU;
import com.norneno.realvisor2.Start;
import com.norneno.realvisor2.StartServiceCamera;

/**
 * Stand-in for the SIP service, which needs a SIP server. Started by AlarmClass.On_use_my_phone_as_sip_server,
 * it registers this phone's SIP account (Vars.my_sip_addr), then takes the requests that
 * AlarmClassUtils.sendzapros_to_Register_ReceiverService broadcasts (70 register again, 101 call, 102 hang up)
 * and answers them as the service does, as messages to the AlarmClass of the side that asked (1 the camera
 * service, 2 the app): 71 the registration result (1 registered, 0 not), 72 a call started, 73 it ended,
 * 76 a call refused, 101 the text that a diagnostic call sends back. With no SIP server here, an account
 * registers when its address reads user@host, and the called side answers at once.
 */
public class Register_ReceiverService extends Service
{
	public static class NgnCameraProducer
	{
		public static String VPN_IP_Addr_realvisor = "";
	}

	public static final String ACTION_ZAPROS = "Register_ReceiverService_ACTION";

	boolean registered = false;
	String cur_call = null;

	private final BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Bundle b = intent.getExtras();
			if (b != null)
				on_zapros(b.getInt("broadcast_who_sender"), b.getInt("broadcast_code_message"), b.getInt("broadcast_param"),
						b.getInt("broadcast_param2"), b.getString("broadcast_st_param"), b.getString("broadcast_st_param3"));
		}
	};

	@Override
	public void onCreate()
	{
		super.onCreate();
		IntentFilter filter = new IntentFilter(ACTION_ZAPROS);
		if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		int who = (intent == null) ? 2 : intent.getIntExtra("broadcast_who_sender", 2);
		on_zapros(who, 70, 0, 0, Vars.my_sip_addr, "");
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		try
		{
			unregisterReceiver(receiver);
		}
		catch (Exception e)
		{
		}
		super.onDestroy();
	}

	void on_zapros(int who, int code, int param, int param2, String sip_addr, String text)
	{
		AlarmClass alarmObj = (who == 1) ? StartServiceCamera.alarmObj : (Start.it != null ? Start.it.alarmObj : null);
		if (alarmObj == null) return;
		switch (code)
		{
			case 70:
				registered = sip_addr != null && sip_addr.trim().matches("[^@\\s]+@[^@\\s]+");
				answer(alarmObj, 71, registered ? 1 : 0, sip_addr);
				break;
			case 101:
				if (!registered || MyU.Str_is_empty(sip_addr))
				{
					answer(alarmObj, 76, 0, MyU.gs(this, "error_sip_session_message"));
					break;
				}
				cur_call = sip_addr;
				answer(alarmObj, 72, param, sip_addr);
				// a diagnostic call (param2 1) sends its text back and ends
				if (param2 == 1)
				{
					answer(alarmObj, 101, 1, text);
					on_zapros(who, 102, 0, 0, sip_addr, "");
				}
				break;
			case 102:
				if (cur_call != null) answer(alarmObj, 73, 0, cur_call);
				cur_call = null;
				break;
			default:
				break;
		}
	}

	void answer(AlarmClass alarmObj, int code, int param, String st_param)
	{
		alarmObj.postmess_from_thread(code, param, 0, 0, 0, 0, 0, st_param, "", "", null);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
