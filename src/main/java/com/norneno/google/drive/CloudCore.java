package com.norneno.google.drive;

/**
 * One cloud service through CloudRail: its login and its disk.
 */
public class CloudCore
{
	public void start_cloud_class() { throw new UnsupportedOperationException("todo"); }
	public void set_LOGIN_PENDING(boolean yes_pending) { throw new UnsupportedOperationException("todo"); }
	public void start_login_proc(boolean yes_forced) { throw new UnsupportedOperationException("todo"); }
	public void clear_disk() { throw new UnsupportedOperationException("todo"); }
}
