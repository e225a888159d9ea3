/*
 * Drives the USB camera monitor with broadcasts through Robolectric's UsbManager. An AlarmClass
 * that reads enable_usb_cam as true holds the monitor. Attach, detach and permission broadcasts
 * then change MyUSBConnMonitor's static camera list and Vars.old_cn_usb_cams_connected_really, and
 * each change is reported by toast. The tests read the list's size and the latest toast after the
 * main looper has run the receivers.
 */
package com.norneno.realvisor2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import com.norneno.c.Vars;
import com.serenegiant.usb.Aa_My_USB_Monitor;
import com.serenegiant.usb.MyUSBConnMonitor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UsbMonitorTest
{
	Context ctx;
	ShadowUsbManager usb;

	@Before
	public void setUp()
	{
		TestUtil.reset();
		// The camera list is static and TestUtil.reset leaves it alone, so it is initialised here
		// before each test.
		MyUSBConnMonitor.Init_usbList();
		ctx = TestUtil.context();
		usb = shadowOf((UsbManager) ctx.getSystemService(Context.USB_SERVICE));
	}

	static UsbDevice device(String name, int cls, int sub, int protocol)
	{
		// The instance is made by Robolectric without a constructor. Its name and class codes are
		// then set by reflection on its private fields.
		UsbDevice d = Shadow.newInstanceOf(UsbDevice.class);
		ReflectionHelpers.setField(d, "mName", name);
		ReflectionHelpers.setField(d, "mClass", cls);
		ReflectionHelpers.setField(d, "mSubclass", sub);
		ReflectionHelpers.setField(d, "mProtocol", protocol);
		return d;
	}

	void send(String action, UsbDevice d)
	{
		ctx.sendBroadcast(new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, d));
		// Idling runs the receivers, which get the broadcast through the main looper.
		ShadowLooper.idleMainLooper();
	}

	AlarmClass alarmWithUsb(boolean enabled)
	{
		TestUtil.prefs().edit().putBoolean("enable_usb_cam", enabled).commit();
		// Read_preferences with the setting on is what leaves a monitor in my_usb_monitor. With
		// the setting off it is null, as the second test shows.
		AlarmClass a = new AlarmClass(ctx, false);
		a.Read_preferences(ctx, true);
		ShadowLooper.idleMainLooper();
		return a;
	}

	@Test
	public void camerasJoinTheListDisksAreReportedAndDetachEmptiesIt()
	{
		alarmWithUsb(true);
		UsbDevice cam = device("/dev/bus/usb/001/002", 239, 2, 1);
		// The second argument grants permission in the shadow, so the camera is taken without a
		// request.
		usb.addOrUpdateUsbDevice(cam, true);
		send(UsbManager.ACTION_USB_DEVICE_ATTACHED, cam);
		assertEquals(1, MyUSBConnMonitor.get_size_of_usbList());
		assertEquals(1, Vars.old_cn_usb_cams_connected_really);
		assertEquals("USB cameras connected: 1", ShadowToast.getTextOfLatestToast());

		UsbDevice disk = device("/dev/bus/usb/001/003", 8, 6, 80);
		usb.addOrUpdateUsbDevice(disk, true);
		send(UsbManager.ACTION_USB_DEVICE_ATTACHED, disk);
		// A device with other class codes is reported as "USB device connected" followed by
		// get_usb_dev_name's text, and it never joins the camera list.
		assertTrue(ShadowToast.showedToast("USB device connected\nclass=8 subclass=6\nP=80"));
		assertEquals(1, MyUSBConnMonitor.get_size_of_usbList());

		usb.removeUsbDevice(disk);
		send(UsbManager.ACTION_USB_DEVICE_DETACHED, disk);
		assertEquals("USB device disconnected", ShadowToast.getTextOfLatestToast());
		assertEquals(1, MyUSBConnMonitor.get_size_of_usbList());

		usb.removeUsbDevice(cam);
		send(UsbManager.ACTION_USB_DEVICE_DETACHED, cam);
		assertEquals(0, MyUSBConnMonitor.get_size_of_usbList());
		assertEquals(0, Vars.old_cn_usb_cams_connected_really);
		assertEquals("No cameras connected", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCameraWaitsForPermissionAndTheMonitorGoesWithTheSetting()
	{
		UsbDevice cam = device("/dev/bus/usb/002/004", 239, 2, 1);
		usb.addOrUpdateUsbDevice(cam, false);
		AlarmClass a = alarmWithUsb(true);
		// the camera that was there before the monitor is asked for, not opened
		assertEquals(0, MyUSBConnMonitor.get_size_of_usbList());

		Intent answer = new Intent("com.serenegiant.USB_PERMISSION").putExtra(UsbManager.EXTRA_DEVICE, cam);
		// Each broadcast copies answer, so the granted flag of one never reaches the other. A
		// refusal leaves the list empty, and a grant adds the camera.
		ctx.sendBroadcast(new Intent(answer).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
		ShadowLooper.idleMainLooper();
		assertEquals(0, MyUSBConnMonitor.get_size_of_usbList());
		ctx.sendBroadcast(new Intent(answer).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
		ShadowLooper.idleMainLooper();
		assertEquals(1, MyUSBConnMonitor.get_size_of_usbList());
		assertEquals(1, Vars.old_cn_usb_cams_connected_really);

		// USB cameras turned off in the settings: the monitor goes, and attaches are no longer heard
		TestUtil.prefs().edit().putBoolean("enable_usb_cam", false).commit();
		a.Read_preferences(ctx, true);
		assertNull(a.my_usb_monitor);
		assertEquals(0, MyUSBConnMonitor.get_size_of_usbList());
		usb.addOrUpdateUsbDevice(cam, true);
		send(UsbManager.ACTION_USB_DEVICE_ATTACHED, cam);
		assertEquals(0, MyUSBConnMonitor.get_size_of_usbList());
		// A fresh AlarmClass that reads the setting off makes no monitor at all.
		assertNull(alarmWithUsb(false).my_usb_monitor);
	}

	@Test
	public void usbLaunchOfStartNamesTheDeviceAndCloses()
	{
		UsbDevice cam = device("/dev/bus/usb/001/005", 239, 2, 1);
		Intent i = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, cam);
		// Only create() runs. Launched by a USB attach, Start toasts and finishes, and no view
		// named linear_main is found.
		Start s = Robolectric.buildActivity(Start.class, i).create().get();
		assertEquals("USB device connected", ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());
		assertNull(MyU.gv(s, "linear_main"));
		assertEquals("class=239 subclass=2\nP=1", Aa_My_USB_Monitor.get_usb_dev_name(cam));
	}
}
