package com.norneno.realvisor2;

/**
 * The mirror mission's receiver of commands from the client.
 */
public class Recepter
{
	public void invoke_function(String function) { throw new UnsupportedOperationException("todo"); }
	public void invoke_send_preferences_file() { throw new UnsupportedOperationException("todo"); }
}
