package com.serenegiant.usb;

import android.hardware.usb.UsbDevice;
import java.util.ArrayList;

/**
 * The list of the USB cameras that are connected, each on its port.
 */
public class MyUSBConnMonitor
{
	public static ArrayList<UVCCamera> usbList = new ArrayList<UVCCamera>();

	public static void Init_usbList() { throw new UnsupportedOperationException("todo"); }
	public static void Destroy_usbList() { throw new UnsupportedOperationException("todo"); }
	public static int get_size_of_usbList() { return usbList.size(); }
	public static String AddItem_to_usbList(UVCCamera camera, UsbDevice device) { throw new UnsupportedOperationException("todo"); }
	public static UVCCamera GetIndexOf_usbList(int index, USBMonitor.UsbControlBlock ctrlBlock) { throw new UnsupportedOperationException("todo"); }
	public static void DeleteItem_from_usbList(UVCCamera camera, USBMonitor.UsbControlBlock ctrlBlock) { throw new UnsupportedOperationException("todo"); }
}
