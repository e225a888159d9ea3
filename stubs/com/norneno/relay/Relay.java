package com.norneno.relay;

/**
 * Stand-in for the relay device that switches the battery's charger on and off.
 * It keeps the state it was switched to; there is no hardware here.
 */
public class Relay
{
	static boolean on = false;

	public static boolean is_on()
	{
		return on;
	}

	/** Switches the relay; true when the device took the command. */
	public static boolean set(boolean yes_on)
	{
		on = yes_on;
		return true;
	}
}
