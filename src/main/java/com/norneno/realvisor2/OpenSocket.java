package com.norneno.realvisor2;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The client's connection to a server on the LAN.
 */
public class OpenSocket
{
	Socket socket = null;
	final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Closes the connection made before and connects to ip:port on a new thread. before_runn is
	 * posted to the main thread first, after_open_runn once connected; a connection that fails
	 * posts neither and says so.
	 */
	public void do_open(final String ip, final int port, Runnable before_runn, final Runnable after_open_runn, int mode, int param)
	{
		try
		{
			// A connection made before is closed first; an error while closing it is ignored, so
			// the new connect always goes ahead.
			if (socket != null) socket.close();
		}
		catch (Exception e)
		{
		}
		// Cleared at once, so until the new connect succeeds the field never holds the old, closed
		// socket.
		socket = null;
		if (before_runn != null) mHandler.post(before_runn);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The field takes the socket only after connect succeeds, so it never holds one
				// that is still connecting.
				Socket s = new Socket();
				try
				{
					s.connect(new InetSocketAddress(ip, port), 5000);
					socket = s;
					if (after_open_runn != null) mHandler.post(after_open_runn);
				}
				catch (Exception e)
				{
					try
					{
						// A failed socket is closed here, because it never reaches the field where
						// a later call would close it.
						s.close();
					}
					catch (Exception e2)
					{
					}
					mHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							MyU.Show_toast(MyU.app_context, MyU.gs(MyU.app_context, "no_connect_lan") + " " + ip + ":" + port, Toast.LENGTH_LONG);
						}
					});
				}
			}
		}).start();
	}
}
