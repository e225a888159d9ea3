package com.norneno.realvisor2;

/**
 * The IP camera's settings, or the DVR's when the caller's data is data_what_dvr_cam.
 */
public class Aa_net_camera_Activity extends Aa_settings_page
{
	@Override
	void set_settings()
	{
		// The setting keys begin with dvr_ for the DVR and with ip_cam_ otherwise.
		if (MyU.gs(this, "data_what_dvr_cam").equalsIgnoreCase(getIntent().getDataString()))
			set_camera(MyU.gs(this, "dvr"), "dvr_");
		else
			set_camera(MyU.gs(this, "ip_camera"), "ip_cam_");
	}
}
