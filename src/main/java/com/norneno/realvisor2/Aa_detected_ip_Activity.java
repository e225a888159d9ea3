package com.norneno.realvisor2;

/**
 * Keeps the address of a device found on the LAN.
 */
public class Aa_detected_ip_Activity
{
	public static void do_save_ip_addr() { throw new UnsupportedOperationException("todo"); }
}
