package com.serenegiant.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import java.util.List;

/**
 * Replacement for the USB camera library's USBMonitor, written on android.hardware.usb.UsbManager.
 */
public class USBMonitor
{
	public interface OnDeviceConnectListener
	{
		void onAttach(UsbDevice device);
		void onDettach(UsbDevice device);
		void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);
		void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);
		void onCancel(UsbDevice device);
	}

	public static class UsbControlBlock
	{
		public UVCCamera myUVCCamera = null;

		public String getDeviceName() { throw new UnsupportedOperationException("todo"); }
	}

	public USBMonitor(Context context, OnDeviceConnectListener listener) { throw new UnsupportedOperationException("todo"); }
	public void register() { throw new UnsupportedOperationException("todo"); }
	public void unregister() { throw new UnsupportedOperationException("todo"); }
	public void destroy() { throw new UnsupportedOperationException("todo"); }
	public int getDeviceCount() { throw new UnsupportedOperationException("todo"); }
	public List<UsbDevice> getDeviceList() { throw new UnsupportedOperationException("todo"); }
	public void requestPermission(UsbDevice device) { throw new UnsupportedOperationException("todo"); }
}
