package com.norneno.realvisor2;

import com.norneno.c.Vars;

/**
 * The settings of network camera number Vars.cur_number_net_camera.
 */
public class Aa_net_camera_manual extends Aa_settings_page
{
	@Override
	void set_settings()
	{
		int n = Vars.cur_number_net_camera;
		// Camera 3 uses the keys net_cam3_addr, net_cam3_login and net_cam3_password.
		set_camera(MyU.gs(this, "net_camera") + " " + n, "net_cam" + n + "_");
	}
}
