package com.norneno.c;

/**
 * Build constants. This is the free build: every limitation and purchase path stays in force.
 */
public class Consts
{
	/**
	 * Fixed at build time; every check of it is settled when the app is built.
	 */
	public static final boolean FREE_VERSION = true;
	public static final boolean Can_Use_Mission_MIRROW = true;
	public static final boolean ENABLE_VIDEOCALL_VERSION = true;
	public static final boolean USE_TEST_RELAY = false;
	public static final boolean USE_TEST_MODE_HUMAN_PASSED = false;
	public static final boolean Use_Test_CONTUR = false;
	public static final boolean DAHUA_DVR_VERSION = false;
	public static final String NAME = "Realvisor2";
	public static final int MIN_counter_for_review_in_market = 10;
	/**
	 * Not final and 0 by default, so code that reads them before something sets them gets zero.
	 */
	public static int display_width = 0;
	public static int display_height = 0;
}
