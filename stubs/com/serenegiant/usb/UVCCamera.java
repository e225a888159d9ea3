package com.serenegiant.usb;

/**
 * Stand-in for the USB camera library's UVCCamera: the USB camera device. It keeps the opened
 * device; there is no native library to load and no frames to capture.
 */
public class UVCCamera
{
	public static boolean isLoaded = false;

	USBMonitor.UsbControlBlock mCtrlBlock = null;

	public static boolean can_use_lib()
	{
		isLoaded = true;
		return isLoaded;
	}

	public void open(USBMonitor.UsbControlBlock ctrlBlock)
	{
		mCtrlBlock = ctrlBlock;
	}

	/** A device that is not a camera, such as a drive: its control block keeps it for the detach. */
	public void open_hdd(USBMonitor.UsbControlBlock ctrlBlock, UVCCamera camera)
	{
		camera.mCtrlBlock = ctrlBlock;
		ctrlBlock.myUVCCamera = camera;
	}

	public String getDeviceName()
	{
		return mCtrlBlock != null ? mCtrlBlock.getDeviceName() : null;
	}

	public void destroy()
	{
		if (mCtrlBlock != null && mCtrlBlock.myUVCCamera == this) mCtrlBlock.myUVCCamera = null;
		mCtrlBlock = null;
	}
}
