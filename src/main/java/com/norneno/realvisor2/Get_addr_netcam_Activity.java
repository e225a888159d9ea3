package com.norneno.realvisor2;

/**
 * The address of the network camera ("ip_address").
 */
public class Get_addr_netcam_Activity extends Aa_settings_page
{
	@Override
	void set_settings()
	{
		title = MyU.gs(this, "camera_address");
		// keys and labels pair by index, so both arrays must keep the same length.
		keys = new String[] { "ip_address" };
		labels = new String[] { MyU.gs(this, "address") };
	}
}
