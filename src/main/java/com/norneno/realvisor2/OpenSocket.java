package com.norneno.realvisor2;

/**
 * The client's connection to a server on the LAN.
 */
public class OpenSocket
{
	public void do_open(String ip, int port, Runnable before_runn, Runnable after_open_runn, int mode, int param) { throw new UnsupportedOperationException("todo"); }
}
