package com.norneno.realvisor2;

/**
 * The titles of the permission requests, by request code.
 */
public class UPermis
{
	public static String get_top_title(int permission_code) { return "permission_by_gadget"; }
}
