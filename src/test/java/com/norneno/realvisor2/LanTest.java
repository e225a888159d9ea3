/*
 * Runs the app's local network paths against real sockets on the loopback address. It covers the
 * monitor and client start buttons, the host list in Get_IP, a refused connection, and the list
 * and reachability rules of ConnDeviceMonitor. Network work runs on other threads that post back
 * to the main looper, which Robolectric keeps paused. waitFor therefore alternates real sleeps
 * with moves of the looper clock until a condition holds. Each peer is a ServerSocket on port 0,
 * so the system picks a free port, which the test stores in the preferences as port_send.
 */
package com.norneno.realvisor2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import com.norneno.c.Vars;
import com.talmefen.ffmpeg.ConnDeviceMonitor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LanTest
{
	@Before
	public void setUp()
	{
		TestUtil.reset();
	}

	/** Moves the clock (a frame lifts the screen's barrier) until done holds; threads post to the main looper. 10 s at most. */
	static void waitFor(Callable<Boolean> done) throws Exception
	{
		// 200 rounds of 50 ms real sleep give the 10 s limit; each round also moves the looper
		// clock 20 ms, so that delayed posts come due.
		for (int i = 0; i < 200 && !done.call(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// Checks once more after the loop, so a timeout fails the test instead of returning
		// quietly.
		assertTrue(done.call());
	}

	@Test
	public void monitorInTheMirrorAsksTheRecorderForAFrame() throws Exception
	{
		// Backlog of one, bound to loopback only; port 0 lets the system choose.
		ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// accept gives up after 10 s rather than hanging the test.
		peer.setSoTimeout(10000);
		// what_mission 2 is the mission the mirror choice stores in MissionTest; the native camera
		// is switched off.
		TestUtil.prefs().edit().putInt("what_mission", 2).putBoolean("enable_native_cam", false)
				.putString("ip_send", "127.0.0.1").putString("port_send", "" + peer.getLocalPort()).commit();
		Start s = TestUtil.start();
		MyU.gv(s, "StartButton").performClick();
		assertEquals(MyU.gs(s, "start_videomonitor"), ShadowToast.getTextOfLatestToast());
		Socket socket = peer.accept();
		// The first line the app writes to the peer is the request get_gadget_info 1, in UTF-8 and
		// ended by a newline.
		assertEquals("get_gadget_info 1", new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream(), "UTF-8")).readLine());
		socket.close();
		peer.close();
	}

	@Test
	public void getIpListsTheLanAndConnectsToThePick() throws Exception
	{
		ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		peer.setSoTimeout(10000);
		// what_mission 1 is the client mission; with ping_alg 2 the made-up and loopback addresses
		// can be judged without real pings.
		TestUtil.prefs().edit().putInt("what_mission", 1).putInt("ping_alg", 2).putString("ip_send", "127.0.0.1").putString("port_send", "" + peer.getLocalPort()).commit();
		Start s = TestUtil.start();
		// Set to 1 so that the assertion below shows the dialog's positive button putting it back
		// to 0.
		Vars.who_is_remote_access_mode_via_LOCAL_NET = 1;
		MyU.gv(s, "ClientButton").performClick();
		MyU.gv(ShadowDialog.getLatestDialog(), s, "id_positive").performClick();
		// Robolectric does not start activities, so the recorded intent is used to build Get_IP by
		// hand.
		Intent page = MissionTest.opened(Get_IP.class.getName());
		assertEquals(0, Vars.who_is_remote_access_mode_via_LOCAL_NET);
		final Get_IP g = Robolectric.buildActivity(Get_IP.class, page).setup().get();
		final ListView lv = (ListView) MyU.gv(g, "list_ip");
		// The LAN scan fills the list on another thread.
		waitFor(() -> lv.getAdapter().getCount() > 0);
		int pos = -1;
		// Finds the position of loopback; pos stays -1 if it is missing.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if ("127.0.0.1".equals(lv.getAdapter().getItem(i))) pos = i;
		// Picking an entry sets the target address and keeps the port from the preferences.
		lv.performItemClick(null, pos, pos);
		assertEquals("127.0.0.1", Vars.cur_IPSend);
		assertEquals(peer.getLocalPort(), Vars.cur_portSend);

		// A second of looper time lets the delayed connect run, and accept then sees it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Socket conn = peer.accept();
		// Get_IP finishes once connected, and the live page has been opened.
		waitFor(() -> g.isFinishing());
		assertNotNull(MissionTest.opened(MainPageActivity.class.getName()));
		conn.close();
		peer.close();

		// The wifi button still acts on the finished activity: it opens the system settings and
		// toasts that wifi was changed.
		MyU.gv(g, "id_wifi").performClick();
		MissionTest.frame();
		assertNotNull(MissionTest.opened("android.settings.SETTINGS"));
		assertEquals(MyU.gs(s, "WIFI_WAS_CHANGED"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedConnectionPostsNothingAndSaysSo() throws Exception
	{
		// Binding and then closing gives a port that nothing listens on, so the connection is
		// refused.
		ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		final int port = gone.getLocalPort();
		gone.close();
		Start s = TestUtil.start();
		Vars.cur_IPSend = "127.0.0.1";
		Vars.cur_portSend = port;
		s.reopen_LAN_connection();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The toast names the address and port that failed.
		final String said = MyU.gs(s, "no_connect_lan") + " 127.0.0.1:" + port;
		waitFor(() -> said.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(MissionTest.opened(MainPageActivity.class.getName()));
	}

	@Test
	public void listRulesAddOnceAndRemove()
	{
		ArrayList<String> l = new ArrayList<String>();
		// With 1 an address is added only when absent, -1 removes it, and 0 leaves the list as it
		// is; removing an absent address changes nothing.
		ConnDeviceMonitor.change_list(l, "10.0.0.5", 1);
		ConnDeviceMonitor.change_list(l, "10.0.0.5", 1);
		ConnDeviceMonitor.change_list(l, "10.0.0.6", -1);
		ConnDeviceMonitor.change_list(l, "10.0.0.5", 0);
		assertEquals(Arrays.asList("10.0.0.5"), l);
		assertTrue(ConnDeviceMonitor.check_in_list(l, "10.0.0.5"));
		ConnDeviceMonitor.change_list(l, "10.0.0.5", -1);
		assertFalse(ConnDeviceMonitor.check_in_list(l, "10.0.0.5"));
		// A null list counts as not holding the address.
		assertFalse(ConnDeviceMonitor.check_in_list(null, "10.0.0.5"));
	}

	/**
	 * Starts a scan that calls back on the main looper when done, then keeps only the planted
	 * 10.9. entries.
	 */
	private List<String> scan(boolean use_linux_ping) throws Exception
	{
		// An array, so the lambda can set it.
		final boolean[] done = new boolean[1];
		ConnDeviceMonitor.getListOfConnectedDevice(new Handler(Looper.getMainLooper()), () -> done[0] = true, use_linux_ping);
		waitFor(() -> done[0]);
		List<String> res = new ArrayList<String>();
		for (String ip : ConnDeviceMonitor.ipList)
			if (ip.startsWith("10.9.")) res.add(ip);
		return res;
	}

	@Test
	public void whiteListIsProbedWithItsNeighbours() throws Exception
	{
		Vars.ping_alg = 2;
		ConnDeviceMonitor.init_white_black_freaze_lists();
		for (String ip : new String[] { "10.9.5.4", "10.9.7.0", "10.9.7.1", "10.9.2.256", "10.9.2.255" })
			ConnDeviceMonitor.change_list(ConnDeviceMonitor.White_ip_List, ip, 1);
		// .0 and .255 answer for no device: the neighbour above is tried, then the one below.
		assertEquals(Arrays.asList("10.9.5.4", "10.9.7.1", "10.9.2.256", "10.9.2.254"), scan(true));
		// With the flag false, the same white list yields none of the planted addresses.
		assertEquals(new ArrayList<String>(), scan(false));
	}

	@Test
	public void reachabilityFollowsPingAlg() throws Exception
	{
		// check_Reachable is private, so it is reached by reflection and invoked with null because
		// it is static.
		Method m = ConnDeviceMonitor.class.getDeclaredMethod("check_Reachable", String.class);
		m.setAccessible(true);
		Vars.ping_alg = 2;
		assertEquals(true, m.invoke(null, "10.1.2.3"));
		assertEquals(false, m.invoke(null, "10.1.2.X"));
		assertEquals(false, m.invoke(null, "10.1.2.0"));
		assertEquals(false, m.invoke(null, "10.1.2.255"));
		// With ping_alg 0, loopback is reachable, while an address ending in .255 still is not.
		Vars.ping_alg = 0;
		assertEquals(true, m.invoke(null, "127.0.0.1"));
		assertEquals(false, m.invoke(null, "127.0.0.255"));

		// check_ok_Ping reads ping's summary line: both wordings of a count of 1 received pass,
		// while 0 received and an empty string fail.
		assertTrue(MyU.check_ok_Ping("1 packets transmitted, 1 received, 0% packet loss"));
		assertTrue(MyU.check_ok_Ping("1 packets transmitted, 1 packets received, 0% packet loss"));
		assertFalse(MyU.check_ok_Ping("1 packets transmitted, 0 received, 100% packet loss"));
		assertFalse(MyU.check_ok_Ping(""));
	}
}
