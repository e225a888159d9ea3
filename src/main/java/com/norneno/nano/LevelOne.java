package com.norneno.nano;

/**
 * The detection's level one: the text that it gives for the status line.
 */
public class LevelOne
{
	/**
	 * Public and mutable; empty means no text for the status line.
	 */
	public static String test_stroka = "";
}
