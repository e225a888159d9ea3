/*
 * Watches which broadcast receivers the app registers and what they show when the connection
 * changes. network swaps the active network in the shadow ConnectivityManager, sends
 * CONNECTIVITY_ACTION and lets the main looper run, and the tests then read the toasts. receivers
 * lists the registered receivers by class name, leaving out BootUpReceiver. One test reaches an
 * AlarmClass through Vars.alarmObj and then through Start, and the other checks the receivers of
 * StartServiceCamera before and after it is destroyed.
 */
package com.norneno.realvisor2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import com.norneno.c.Vars;
import com.serenegiant.usb.MyUSBConnMonitor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest
{
	Context ctx;

	@Before
	public void setUp()
	{
		TestUtil.reset();
		MyUSBConnMonitor.Init_usbList();
		ctx = TestUtil.context();
	}

	static List<String> receivers()
	{
		List<String> l = new ArrayList<String>();
		// BootUpReceiver is skipped, so the lists compared below hold only the other receivers.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			if (!(w.broadcastReceiver instanceof BootUpReceiver)) l.add(w.broadcastReceiver.getClass().getName());
		return l;
	}

	void network(boolean up)
	{
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A true up gives a connected Wi-Fi network; false removes the active network entirely.
		shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Start's screen animates: its frames come, and the messages behind them run, as the clock moves
		for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	@Test
	public void connectivityChangesAreToldByTheAlarmClassOfEachMode()
	{
		// the service's AlarmClass, found through Vars.alarmObj
		AlarmClass service = new AlarmClass(ctx, true);
		Vars.alarmObj = service;
		// A first report of a working connection toasts nothing. Going down toasts once, and a
		// second down in a row adds no toast, so the count stays 1.
		network(true);
		assertEquals(0, ShadowToast.shownToastCount());
		network(false);
		assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
		network(false);
		assertEquals(1, ShadowToast.shownToastCount());
		network(true);
		assertEquals("The Internet connection is back", ShadowToast.getTextOfLatestToast());
		// Its receivers are unregistered and Vars.alarmObj is cleared, so the second half reaches
		// an AlarmClass only through Start.
		service.unregister_all_Receivers();
		Vars.alarmObj = null;

		// the app's AlarmClass, found through Start
		Start s = Robolectric.buildActivity(Start.class).setup().get();
		ShadowLooper.idleMainLooper();
		// Toasts shown while Start set up are cleared, so the count below starts from zero.
		ShadowToast.reset();
		network(false);
		assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		network(true);
		assertEquals("The Internet connection is back", ShadowToast.getTextOfLatestToast());

		// unregister_all_Receivers leaves only Start's own receiver
		assertTrue(receivers().contains(ConnectivityReceiver.class.getName()));
		s.alarmObj.unregister_all_Receivers();
		assertEquals(1, receivers().size());
		// The receiver left over is a class nested in Start, recognised by the $ after Start's
		// class name.
		assertTrue(receivers().get(0).startsWith(Start.class.getName() + "$"));
	}

	@Test
	public void theCameraServiceStartsTheCleanerAndItsStopLeavesNoReceiver()
	{
		// enable_usb_cam is set before create, so the service also registers the USB monitor's
		// receiver checked below.
		TestUtil.prefs().edit().putBoolean("enable_usb_cam", true).commit();
		ServiceController<StartServiceCamera> sc = Robolectric.buildService(StartServiceCamera.class).create();
		ShadowLooper.idleMainLooper();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Creating the camera service starts CleanerService.
		assertEquals(new ComponentName(ctx, CleanerService.class), app.getNextStartedService().getComponent());
		List<String> r = receivers();
		assertTrue(r.contains(ConnectivityReceiver.class.getName()));
		assertTrue(r.contains("com.serenegiant.usb.USBMonitor$1"));

		// Destroying the service must leave no receiver at all and stop CleanerService.
		sc.destroy();
		assertEquals(new ArrayList<String>(), receivers());
		assertEquals(new ComponentName(ctx, CleanerService.class), app.getNextStoppedService().getComponent());
	}
}
