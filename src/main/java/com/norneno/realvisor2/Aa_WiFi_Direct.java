package com.norneno.realvisor2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;

/**
 * The Wi-Fi Direct page of a client: lists the peers nearby (the recorder that the SMS switched on),
 * connects to the one chosen and, once the group is formed, opens the LAN page (Get_IP) to find its server.
 */
public class Aa_WiFi_Direct extends Activity
{
	/**
	 * The open page, for Start to reach; onDestroy clears it only while it is still this page.
	 */
	public static Aa_WiFi_Direct it = null;

	WifiP2pManager manager = null;
	WifiP2pManager.Channel channel = null;
	BroadcastReceiver receiver = null;
	/**
	 * peers and adapter are filled in the same order, so a list position picks its device.
	 */
	final ArrayList<WifiP2pDevice> peers = new ArrayList<WifiP2pDevice>();
	ArrayAdapter<String> adapter = null;
	boolean was_connected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		it = this;
		setContentView(MyU.gl(this, "aa_wifi_direct"));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) MyU.gv(this, "id_list");
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				WifiP2pConfig config = new WifiP2pConfig();
				config.deviceAddress = peers.get(position).deviceAddress;
				try
				{
					// No listener is given: the result comes as a connection change broadcast,
					// which ends in on_connection.
					manager.connect(channel, config, null);
				}
				catch (Exception e)
				{
				}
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
		on_create();
	}

	/** Starts looking for peers; Start calls it again when it is created anew while this page is open. */
	public void on_create()
	{
		try
		{
			// A second call replaces the receiver instead of registering two.
			if (receiver != null) unregisterReceiver(receiver);
			manager = (WifiP2pManager) getSystemService(Context.WIFI_P2P_SERVICE);
			channel = manager.initialize(this, getMainLooper(), null);
			receiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					// Only two actions are registered, so any other action here is a connection
					// change.
					if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(intent.getAction()))
						manager.requestPeers(channel, new WifiP2pManager.PeerListListener()
						{
							@Override
							public void onPeersAvailable(WifiP2pDeviceList list)
							{
								show_peers(list);
							}
						});
					else
						manager.requestConnectionInfo(channel, new WifiP2pManager.ConnectionInfoListener()
						{
							@Override
							public void onConnectionInfoAvailable(WifiP2pInfo info)
							{
								on_connection(info);
							}
						});
				}
			};
			IntentFilter filter = new IntentFilter(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
			filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
			registerReceiver(receiver, filter);
			// The peers that are found arrive as WIFI_P2P_PEERS_CHANGED_ACTION broadcasts.
			manager.discoverPeers(channel, null);
		}
		catch (Exception e)
		{
		}
	}

	void show_peers(WifiP2pDeviceList list)
	{
		peers.clear();
		adapter.clear();
		for (WifiP2pDevice d : list.getDeviceList())
		{
			peers.add(d);
			adapter.add(d.deviceName + " (" + d.deviceAddress + ")");
		}
	}

	void on_connection(WifiP2pInfo info)
	{
		// was_connected makes Get_IP open only once for this page, though connection broadcasts
		// may come many times.
		if (info == null || !info.groupFormed || info.groupOwnerAddress == null || was_connected) return;
		was_connected = true;
		((TextView) MyU.gv(this, "id_title")).setText(MyU.gs(this, "wifi_direct_connected") + " " + info.groupOwnerAddress.getHostAddress());
		MyU.Call_page(this, Get_IP.class, null, null, null);
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			if (receiver != null) unregisterReceiver(receiver);
		}
		catch (Exception e)
		{
		}
		if (it == this) it = null;
		super.onDestroy();
	}
}
