package com.norneno.realvisor2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import com.norneno.c.Vars;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClientConnectTest
{
	final List<String> heard = new CopyOnWriteArrayList<String>();
	ServerSocket relay = null;

	@Before
	public void setUp()
	{
		TestUtil.reset();
	}

	@After
	public void tearDown() throws Exception
	{
		// Stops server task 3 that a test may have started, so it does not run on into the next
		// test.
		AlarmClassUtils.kill_myServerTask_if_need(null, 3, false);
		if (relay != null) relay.close();
	}

	static Start start(int mission)
	{
		TestUtil.prefs().edit().putInt("what_mission", mission).commit();
		Start s = Robolectric.buildActivity(Start.class).setup().get();
		ShadowLooper.idleMainLooper();
		// Drops the pages Start opened on its own, so opened() sees only those that clicks open.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return s;
	}

	/** The class (or else the action) of the page opened last, or null. */
	static String opened()
	{
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (i == null) return null;
		// An explicit intent gives its class without the package, an implicit one its action, e.g.
		// "android.settings.WIFI_SETTINGS".
		return i.getComponent() != null ? i.getComponent().getClassName().replace("com.norneno.realvisor2.", "") : i.getAction();
	}

	/** Runs the main looper; the clock moves so that the frames the windows wait for come, and what they held back runs. */
	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static void click(Dialog d, Start s, String id)
	{
		MyU.gv(d, s, id).performClick();
		idle();
	}

	static ShadowSmsManager sms()
	{
		return shadowOf(SmsManager.getDefault());
	}

	/** A relay server on loopback that answers each server task with "IP <address>". */
	int relay(final String address) throws Exception
	{
		// Port 0 takes any free port; the backlog is 5 and the socket listens on loopback only.
		relay = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		final ServerSocket ss = relay;
		Thread t = new Thread()
		{
			public void run()
			{
				try
				{
					while (true)
					{
						Socket c = ss.accept();
						// Keeps the first line of each request, e.g. "SERVER 77" for server id 77.
						heard.add(new BufferedReader(new InputStreamReader(c.getInputStream())).readLine());
						c.getOutputStream().write(("IP " + address + "\n").getBytes());
					}
				}
				catch (Exception e)
				{
				}
			}
		};
		// As a daemon the loop never holds the JVM open; closing the socket in tearDown makes
		// accept throw, which ends it.
		t.setDaemon(true);
		t.start();
		return ss.getLocalPort();
	}

	static void waitAddress() throws Exception
	{
		// Waits at most 200 × 50 ms = 10 s for the address to arrive.
		for (int i = 0; i < 200 && MyU.Str_is_empty(Vars.internet_IP_OF_SERVER); i++) Thread.sleep(50);
	}

	@Test
	public void clientDialogOpensItsPages()
	{
		Start s = start(1);
		MyU.gv(s, "im_wlan").performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		click(d, s, "id_positive");
		assertEquals("Get_IP", opened());
		assertFalse(d.isShowing());

		MyU.gv(s, "ClientButton").performClick();
		d = ShadowDialog.getLatestDialog();
		// Enabled while client threads are not being stopped; setting begin_stop_all_client_thread
		// below disables it.
		assertTrue(MyU.gv(d, s, "id_neutral").isEnabled());
		click(d, s, "id_WIFI");
		assertEquals("android.settings.WIFI_SETTINGS", opened());
		click(d, s, "id_settings");
		assertEquals("Pref_clients", opened());
		click(d, s, "id_help");
		Intent help = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(MyU.gs(s, "help_iam_server_file"), help.getDataString());
		assertEquals("HelpActivity", opened());
		click(d, s, "iam_client_hotspot");
		assertEquals("Get_IP", opened());
		assertEquals(1, Vars.remote_access_mode);
		assertEquals(1, Vars.who_is_remote_access_mode_via_LOCAL_NET);
		assertEquals(MyU.gs(s, "before_connect_to_hotspot"), ShadowToast.getTextOfLatestToast());

		Vars.begin_stop_all_client_thread = true;
		MyU.gv(s, "ClientButton").performClick();
		assertFalse(MyU.gv(ShadowDialog.getLatestDialog(), s, "id_neutral").isEnabled());
	}

	@Test
	public void wifiDirectAndInternetSendTheSmsTheSettingsAskFor() throws Exception
	{
		int port = relay("203.0.113.7");
		TestUtil.prefs().edit().putString("tel_sms_to_invoke_server_wifi", "+100").putBoolean("send_sms_to_invoke_server_wifi", true)
				.putString("tel_sms_to_invoke_server_inet", "+200").putBoolean("send_sms_to_invoke_server_inet", true)
				.putString("id_server", "77").putString("relay_server_addr", "127.0.0.1").putString("relay_server_port", "" + port).commit();
		Start s = start(1);
		MyU.gv(s, "ClientButton").performClick();
		Dialog d = ShadowDialog.getLatestDialog();

		click(d, s, "id_wifi");
		assertEquals("+100", sms().getLastSentTextMessageParams().getDestinationAddress());
		// The Wi-Fi command ends in " 1", while the internet command ends in the server id, " 77".
		assertEquals(MyU.gs(s, "cmd_onoff_server_wifi") + " 1", sms().getLastSentTextMessageParams().getText());
		assertEquals("Aa_WiFi_Direct", opened());

		click(d, s, "id_neutral");
		assertEquals("+200", sms().getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(MyU.gs(s, "cmd_on_remote_server_with_ID2") + " 77", sms().getLastSentTextMessageParams().getText());
		assertEquals("Activity_waite_translation_dialog", opened());
		assertTrue(Vars.use_my_phone_as_server_for_client);
		assertNotNull(MyU.get_AaServerClass(3));
		waitAddress();
		assertEquals("203.0.113.7", Vars.internet_IP_OF_SERVER);
		assertEquals("SERVER 77", heard.get(0));

		// this phone as the Wi-Fi server, or no number: no SMS, the page still opens
		sms().clearLastSentTextMessageParams();
		// With this phone as the Wi-Fi server the page opens without an SMS, yet the number prompt
		// is still shown.
		Vars.use_my_phone_as_server_wifi = true;
		click(d, s, "id_wifi");
		assertEquals("Aa_WiFi_Direct", opened());
		assertEquals(MyU.gs(s, "enter_tel_number"), ShadowToast.getTextOfLatestToast());
		assertNull(sms().getLastSentTextMessageParams());

		Vars.tel_sms_to_invoke_server_inet = "";
		ShadowToast.reset();
		click(d, s, "id_neutral");
		assertEquals(MyU.gs(s, "enter_tel_number"), ShadowToast.getTextOfLatestToast());
		// Internet with no number shows only the prompt and opens no page.
		assertNull(opened());
		assertNull(sms().getLastSentTextMessageParams());

		// With the SMS turned off no number is needed, and Get_IP opens.
		Vars.send_sms_to_invoke_server_inet = false;
		click(d, s, "id_neutral");
		assertEquals("Get_IP", opened());
	}

	@Test
	public void internetAddressAnswersForEachStateOfTheServerTask() throws Exception
	{
		// The port is taken and then freed, so nothing listens there and the relay cannot be
		// reached.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		TestUtil.prefs().edit().putString("relay_server_addr", "127.0.0.1").putInt("relay_server_port", closed.getLocalPort()).commit();
		closed.close();
		Start s = start(0);
		Vars.tel_sms_to_invoke_server_inet = "+200";
		Vars.send_sms_to_invoke_server_inet = true;

		// The first call has no answer yet: it returns null, sets the no-address error, clears the
		// SMS number, sends nothing and starts server task 3.
		assertNull(MyU.get_AaServerClass(3));
		assertNull(s.get_cur_internet_IP_addr());
		assertEquals(Vars.ERROR_public_IP_no_any_addr, Vars.ERROR_public_IP);
		assertEquals("", Vars.tel_sms_to_invoke_server_inet);
		assertNull(sms().getLastSentTextMessageParams());
		assertNull(opened());
		assertNotNull(MyU.get_AaServerClass(3));

		waitAddress();
		assertEquals(MyU.gs(s, "warning_not_exists_internet"), s.get_cur_internet_IP_addr());
		assertEquals(Vars.ERROR_public_IP_no_internet, Vars.ERROR_public_IP);

		TestUtil.prefs().edit().putInt("relay_server_port", relay("203.0.113.7")).commit();
		// An empty address starts a new lookup, and null is returned while it runs.
		Vars.internet_IP_OF_SERVER = "";
		assertNull(s.get_cur_internet_IP_addr());
		waitAddress();
		assertEquals(MyU.gs(s, "my_IP") + "=203.0.113.7", s.get_cur_internet_IP_addr());
		assertEquals(0, Vars.ERROR_public_IP);

		Vars.internet_IP_OF_SERVER = "100.72.1.9";
		assertEquals(MyU.gs(s, "my_IP") + "=100.72.1.9.  " + MyU.gs(s, "need_turn_VPN"), s.get_cur_internet_IP_addr());
		assertEquals(Vars.ERROR_public_IP_is_private, Vars.ERROR_public_IP);

		// At the edges, 172.16 to 172.31 are private but 172.15 and 172.32 are not; the empty
		// string is not private either.
		for (String ip : new String[] { "10.1.2.3", "172.16.0.1", "172.31.255.1", "192.168.1.20", "127.0.0.1", "169.254.3.3" })
			assertTrue(ip, MyU.check_private_IP_ADDR(ip));
		for (String ip : new String[] { "172.15.0.1", "172.32.0.1", "100.128.0.1", "8.8.8.8", "193.168.1.1", "" })
			assertFalse(ip, MyU.check_private_IP_ADDR(ip));
	}

	@Test
	public void sipDialogOpensItsPages()
	{
		Start s = start(1);
		s.invoke_sip_client();
		Dialog d = ShadowDialog.getLatestDialog();
		click(d, s, "id_wifi");
		assertEquals("Aa_WiFi_Direct", opened());
		assertEquals(2, Vars.remote_access_mode);
		click(d, s, "id_settings");
		assertEquals("Pref_clients", opened());
		click(d, s, "id_help");
		assertEquals("HelpActivity", opened());
		click(d, s, "id_positive");
		assertEquals("Get_IP", opened());
		assertEquals(1, Vars.remote_access_mode);
		assertFalse(d.isShowing());
	}
}
