/*
 * Tracks USB devices through UsbManager broadcasts: attach goes straight to the listener, a
 * granted permission (or a device that already has one) opens a control block kept per device
 * name, and a detach calls onDisconnect, then closes and drops that block before onDettach.
 * register reports the devices already present once, on the main thread; it does not keep checking
 * for devices on a timer as the library's monitor does.
 */
package com.serenegiant.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Replacement for the USB camera library's USBMonitor, written on android.hardware.usb.UsbManager.
 */
public class USBMonitor
{
	static final String ACTION_USB_PERMISSION = "com.serenegiant.USB_PERMISSION";

	public interface OnDeviceConnectListener
	{
		void onAttach(UsbDevice device);
		void onDettach(UsbDevice device);
		void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);
		void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);
		void onCancel(UsbDevice device);
	}

	/** An opened device: its connection to the gadget's USB host. */
	public static class UsbControlBlock
	{
		public UVCCamera myUVCCamera = null;
		final UsbDevice device;
		UsbDeviceConnection connection;

		UsbControlBlock(UsbManager manager, UsbDevice device)
		{
			this.device = device;
			connection = manager.openDevice(device);
		}

		public String getDeviceName() { return device.getDeviceName(); }

		void close()
		{
			if (connection != null) connection.close();
			connection = null;
		}
	}

	final Context context;
	final UsbManager manager;
	OnDeviceConnectListener listener;
	final HashMap<String, UsbControlBlock> ctrlBlocks = new HashMap<String, UsbControlBlock>();
	final Handler handler = new Handler(Looper.getMainLooper());
	boolean registered = false;

	final BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context c, Intent intent)
		{
			UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			if (device == null || listener == null) return;
			String action = intent.getAction();
			if (ACTION_USB_PERMISSION.equals(action))
			{
				if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) processConnect(device);
				else listener.onCancel(device);
			}
			else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action))
			{
				listener.onAttach(device);
			}
			else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
			{
				UsbControlBlock ctrlBlock = ctrlBlocks.remove(device.getDeviceName());
				if (ctrlBlock != null)
				{
					listener.onDisconnect(device, ctrlBlock);
					ctrlBlock.close();
				}
				listener.onDettach(device);
			}
		}
	};

	public USBMonitor(Context context, OnDeviceConnectListener listener)
	{
		this.context = context.getApplicationContext();
		manager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
		this.listener = listener;
	}

	/** Listens for attach, detach and permission answers; the devices already there are reported as attached. */
	public void register()
	{
		if (registered) return;
		IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else context.registerReceiver(receiver, filter);
		registered = true;
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!registered) return;
				for (UsbDevice device : getDeviceList()) listener.onAttach(device);
			}
		});
	}

	public void unregister()
	{
		if (!registered) return;
		registered = false;
		context.unregisterReceiver(receiver);
	}

	public void destroy()
	{
		unregister();
		for (UsbControlBlock ctrlBlock : ctrlBlocks.values()) ctrlBlock.close();
		ctrlBlocks.clear();
		listener = null;
	}

	public int getDeviceCount()
	{
		return manager.getDeviceList().size();
	}

	public List<UsbDevice> getDeviceList()
	{
		return new ArrayList<UsbDevice>(manager.getDeviceList().values());
	}

	/** A device with permission is opened at once; otherwise the user is asked and the answer comes as a broadcast. */
	public void requestPermission(UsbDevice device)
	{
		if (manager.hasPermission(device))
		{
			processConnect(device);
			return;
		}
		Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
		manager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE));
	}

	void processConnect(UsbDevice device)
	{
		UsbControlBlock ctrlBlock = ctrlBlocks.get(device.getDeviceName());
		boolean createNew = (ctrlBlock == null);
		if (createNew)
		{
			ctrlBlock = new UsbControlBlock(manager, device);
			ctrlBlocks.put(device.getDeviceName(), ctrlBlock);
		}
		if (listener != null) listener.onConnect(device, ctrlBlock, createNew);
	}
}
