package com.norneno.realvisor2;

import com.norneno.c.Vars;

/**
 * Keeps the address of a device found on the LAN.
 */
public class Aa_detected_ip_Activity
{
	/** The new address of the server (Vars.current_new_ipaddr) becomes the one that the client connects to. */
	public static void do_save_ip_addr()
	{
		Vars.cur_IPSend = Vars.current_new_ipaddr;
		// Kept as ip_send, which Read_preferences reads back into Vars.cur_IPSend.
		MyU.Save_preferences("ip_send", Vars.cur_IPSend);
	}
}
