package com.norneno.realvisor2;

import com.norneno.c.Vars;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * This phone's server task for a client (see MyU.get_AaServerClass). Task 3 reaches its client over the
 * Internet through the relay server, another machine at host:port of the settings: it sends
 * "SERVER <id>" (Vars.id_server_my_phone_as_server), the relay answers "IP <address>" with the public
 * address it sees, kept in Vars.internet_IP_OF_SERVER ("NO_EXIST_INTERNET" where the relay can't be
 * reached), and the connection stays open for the relay's client until stop_task.
 */
public class AaServerClass extends Thread
{
	public int who_sender;
	String host;
	int port;
	Socket socket = null;
	/**
	 * volatile, because stop_task runs on another thread and the read loop must see it.
	 */
	volatile boolean stopped = false;

	public AaServerClass(int who_sender, String host, int port)
	{
		this.who_sender = who_sender;
		this.host = host;
		this.port = port;
		// Daemon, so this thread does not keep the process alive.
		setDaemon(true);
	}

	@Override
	public void run()
	{
		try
		{
			socket = new Socket();
			// Gives up after 10 seconds when the relay can't be reached.
			socket.connect(new InetSocketAddress(host, port), 10000);
			OutputStream out = socket.getOutputStream();
			out.write(("SERVER " + Vars.id_server_my_phone_as_server + "\n").getBytes("UTF-8"));
			out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			String line = in.readLine();
			// A replaced task must not overwrite the address of the task that replaced it.
			if (line != null && line.startsWith("IP ") && is_current())
				Vars.internet_IP_OF_SERVER = line.substring(3).trim();
			// Holds the connection open until the relay closes it, or until stop_task closes the
			// socket and readLine throws.
			while (!stopped && in.readLine() != null)
			{
			}
		}
		catch (Exception e)
		{
			// a task that was stopped or replaced leaves the address to the current one
			if (!stopped && is_current() && MyU.Str_is_empty(Vars.internet_IP_OF_SERVER))
				Vars.internet_IP_OF_SERVER = "NO_EXIST_INTERNET";
		}
		// Closes the socket on every way out of run.
		stop_task();
	}

	boolean is_current()
	{
		return MyU.get_AaServerClass(who_sender) == this;
	}

	public void stop_task()
	{
		stopped = true;
		try
		{
			if (socket != null) socket.close();
		}
		catch (Exception e)
		{
		}
	}
}
