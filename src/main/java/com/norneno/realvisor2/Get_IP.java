package com.norneno.realvisor2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.norneno.c.Vars;
import com.talmefen.ffmpeg.ConnDeviceMonitor;
import java.util.ArrayList;

/**
 * Lists the devices that answer on the LAN and connects to the one the user picks: the address
 * goes to Vars.cur_IPSend, the port is Vars.cur_portSend from the settings.
 */
public class Get_IP extends Activity
{
	/**
	 * Start_GameView_Screen closes the list through this reference.
	 */
	static Get_IP it = null;
	/**
	 * The scan posts show_list_runn to this handler, so the list is updated on the main thread.
	 */
	final Handler mHandler = new Handler();
	ArrayAdapter<String> adapter = null;
	TextView id_title = null;

	final Runnable show_list_runn = new Runnable()
	{
		@Override
		public void run()
		{
			show_list();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		it = this;
		setContentView(MyU.gl(this, "get_ip"));
		id_title = (TextView) MyU.gv(this, "id_title");
		// A mutable ArrayList backs the adapter, so clear and addAll work on it.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView list_ip = (ListView) MyU.gv(this, "list_ip");
		list_ip.setAdapter(adapter);
		list_ip.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				do_connect(adapter.getItem(position));
			}
		});
		MyU.gv(this, "id_wifi").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The Wi-Fi page belongs to Start; nothing opens when Start is not running.
				if (Start.it != null) Start.it.mHandler.post(Start.it.show_wifi_page_runn);
			}
		});
		MyU.gv(this, "id_close").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		do_scan();
	}

	@Override
	protected void onDestroy()
	{
		// A scan that ends after the page is gone must not touch its views.
		mHandler.removeCallbacks(show_list_runn);
		// The reference is cleared only if no newer list page has replaced it.
		if (it == this) it = null;
		super.onDestroy();
	}

	/** The address used last is on the white list, so it is probed (or its neighbours) even when the ARP table lacks it. */
	private void do_scan()
	{
		id_title.setText(MyU.gs(this, "get_ip_searching"));
		// The lists are reset, so each scan starts fresh.
		ConnDeviceMonitor.init_white_black_freaze_lists();
		if (!MyU.Str_is_empty(Vars.cur_IPSend))
			ConnDeviceMonitor.change_list(ConnDeviceMonitor.White_ip_List, Vars.cur_IPSend, 1);
		ConnDeviceMonitor.getListOfConnectedDevice(mHandler, show_list_runn, true);
	}

	private void show_list()
	{
		// Each result replaces the rows instead of adding to them.
		adapter.clear();
		adapter.addAll(ConnDeviceMonitor.ipList);
		boolean none = (adapter.getCount() == 0);
		id_title.setText(MyU.gs(this, none ? "get_ip_none" : "get_ip_title"));
		// Reached through a hot spot: no device means this phone is not on its network.
		if (none && Vars.who_is_remote_access_mode_via_LOCAL_NET != 0 && Start.it != null)
			Start.it.callback_from_conn_to_hotspot_runn(0);
	}

	private void do_connect(String ip)
	{
		Vars.cur_IPSend = ip;
		// The saved address is put on the white list by the next scan.
		MyU.Save_preferences("ip_send", ip);
		// Without Start, only the address is saved and no connection is made.
		if (Start.it == null) return;
		// 1 tells the hot-spot flow that a device was picked.
		if (Vars.who_is_remote_access_mode_via_LOCAL_NET != 0) Start.it.callback_from_conn_to_hotspot_runn(1);
		MyU.Show_toast(this, MyU.gs(this, "connecting_to") + " " + ip + ":" + Vars.cur_portSend, Toast.LENGTH_SHORT);
		Start.it.reopen_LAN_connection();
	}

	/** Opens the live page for the connection that OpenSocket made, and closes the list. */
	public static void Start_GameView_Screen(Context context)
	{
		MyU.Call_page(context, MainPageActivity.class, null, null, null);
		if (it != null) it.finish();
	}
}
