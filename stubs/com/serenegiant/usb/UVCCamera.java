package com.serenegiant.usb;

/**
 * Stand-in for the USB camera library's UVCCamera: the USB camera device.
 */
public class UVCCamera
{
	public static boolean isLoaded = false;

	public static boolean can_use_lib() { throw new UnsupportedOperationException("todo"); }
	public void open(USBMonitor.UsbControlBlock ctrlBlock) { throw new UnsupportedOperationException("todo"); }
	public void open_hdd(USBMonitor.UsbControlBlock ctrlBlock, UVCCamera camera) { throw new UnsupportedOperationException("todo"); }
	public void destroy() { throw new UnsupportedOperationException("todo"); }
}
