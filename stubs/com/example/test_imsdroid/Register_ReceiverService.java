package com.example.test_imsdroid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the SIP service, which needs a SIP server.
 */
public class Register_ReceiverService extends Service
{
	public static class NgnCameraProducer
	{
		public static String VPN_IP_Addr_realvisor = "";
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
