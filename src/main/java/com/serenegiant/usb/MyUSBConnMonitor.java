package com.serenegiant.usb;

import android.hardware.usb.UsbDevice;
import java.util.ArrayList;

/**
 * The list of the USB cameras that are connected, each on its port.
 */
public class MyUSBConnMonitor
{
	/**
	 * One static list shared by all callers; its port names are unique.
	 */
	public static ArrayList<UVCCamera> usbList = new ArrayList<UVCCamera>();

	public static void Init_usbList()
	{
		usbList.clear();
	}

	/** Closes every camera of the list and empties it. */
	public static void Destroy_usbList()
	{
		// Every camera is destroyed before the list is emptied.
		for (UVCCamera camera : usbList) camera.destroy();
		usbList.clear();
	}

	public static int get_size_of_usbList()
	{
		return usbList.size();
	}

	/** Returns the camera's port (its device name), or null when a camera is already listed on that port. */
	public static String AddItem_to_usbList(UVCCamera camera, UsbDevice device)
	{
		String port = device.getDeviceName();
		for (UVCCamera c : usbList)
		{
			// A second camera on a listed port is not added, and the caller still holds it.
			if (port.equals(c.getDeviceName())) return null;
		}
		usbList.add(camera);
		return port;
	}

	/** index -1 looks the camera up by the port of ctrlBlock. */
	public static UVCCamera GetIndexOf_usbList(int index, USBMonitor.UsbControlBlock ctrlBlock)
	{
		// An index past the end gives null; only a negative index searches by port, and that needs
		// a non-null ctrlBlock.
		if (index >= 0) return index < usbList.size() ? usbList.get(index) : null;
		for (UVCCamera c : usbList)
		{
			if (ctrlBlock.getDeviceName().equals(c.getDeviceName())) return c;
		}
		return null;
	}

	/** Closes the camera (or, when camera is null, the one on ctrlBlock's port) and drops it from the list. */
	public static void DeleteItem_from_usbList(UVCCamera camera, USBMonitor.UsbControlBlock ctrlBlock)
	{
		if (camera == null) camera = GetIndexOf_usbList(-1, ctrlBlock);
		if (camera == null) return;
		// A camera passed in that is not listed is still destroyed; remove just finds nothing.
		usbList.remove(camera);
		camera.destroy();
	}
}
