/*
 * Drives the network settings pages reached from the settings screen. Each test clicks a command's
 * entry through Pages.help and opens the page that HelpActivity starts next. It then checks that
 * page's title and prefilled fields, and what its positive or negative button leaves in the shared
 * preferences or in Vars. setUp runs before every test and builds a new Start and settings page,
 * held in page, for each one.
 */
package com.norneno.realvisor2;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.norneno.c.Vars;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetPagesTest
{
	MyPreferencesActivity2 page;

	@Before
	public void setUp()
	{
		TestUtil.reset();
		page = Pages.settings(Pages.start());
	}

	/**
	 * Clicks the entry for command, which opens HelpActivity, then opens the next started activity
	 * as clas. Pages.open asserts that the started intent names clas, so a command routed to
	 * another page fails here.
	 */
	private <T extends Activity> T command(String command, Class<T> clas)
	{
		Pages.help(page, command);
		return Pages.open(clas, Pages.next());
	}

	/**
	 * Casts the view named id_edit plus n, so n = 2 asks for id_edit2; a view of another type
	 * makes the cast throw.
	 */
	private static EditText field(Activity a, int n)
	{
		return (EditText) MyU.gv(a, "id_edit" + n);
	}

	private static String title(Activity a)
	{
		return ((TextView) MyU.gv(a, "top_title")).getText().toString();
	}

	@Test
	public void netCameraPageShowsAndSavesTheSettingsOfCameraN()
	{
		// A value stored before the page opens must come back in field 1, showing that the page
		// for data_net_cam_3 reads the keys numbered 3.
		TestUtil.prefs().edit().putString("net_cam3_addr", "rtsp://127.0.0.1:8554/cam").commit();
		Aa_net_camera_manual p = command("data_net_cam_3", Aa_net_camera_manual.class);
		assertEquals(MyU.gs(p, "net_camera") + " 3", title(p));
		assertEquals("rtsp://127.0.0.1:8554/cam", field(p, 1).getText().toString());
		// The login is typed with spaces around it and must be stored trimmed under
		// net_cam3_login.
		field(p, 2).setText(" admin ");
		MyU.gv(p, "id_positive").performClick();
		assertEquals("admin", TestUtil.prefs().getString("net_cam3_login", ""));
		assertTrue(p.isFinishing());
	}

	@Test
	public void ipCameraAndDvrPagesKeepTheirOwnSettings()
	{
		// The DVR and IP camera pages are the same activity class, and the command picks their
		// keys, so the DVR address saved here must not appear on the IP camera page.
		Aa_net_camera_Activity dvr = command("data_what_dvr_cam", Aa_net_camera_Activity.class);
		assertEquals(MyU.gs(dvr, "dvr"), title(dvr));
		field(dvr, 1).setText("127.0.0.1:37777");
		MyU.gv(dvr, "id_positive").performClick();
		assertEquals("127.0.0.1:37777", TestUtil.prefs().getString("dvr_addr", ""));

		Aa_net_camera_Activity ip = command("data_what_ip_cam", Aa_net_camera_Activity.class);
		assertEquals(MyU.gs(ip, "ip_camera"), title(ip));
		assertEquals("", field(ip, 1).getText().toString());
		// A value typed and then cancelled with the negative button is not stored, so ip_cam_addr
		// stays absent.
		field(ip, 1).setText("x");
		MyU.gv(ip, "id_negative").performClick();
		assertTrue(ip.isFinishing());
		assertFalse(TestUtil.prefs().contains("ip_cam_addr"));

		Get_addr_netcam_Activity addr = command("data_ip_address", Get_addr_netcam_Activity.class);
		// On the IP address page the second field is hidden.
		assertEquals(View.GONE, field(addr, 2).getVisibility());
		field(addr, 1).setText("127.0.0.1");
		MyU.gv(addr, "id_positive").performClick();
		assertEquals("127.0.0.1", TestUtil.prefs().getString("ip_address", ""));
	}

	@Test
	public void sipAccountPageShowsAndSavesMySipAddress()
	{
		TestUtil.prefs().edit().putString("my_sip_addr", "me@127.0.0.1").commit();
		Show_sip_account_Activity p = command("data_my_sip_addr", Show_sip_account_Activity.class);
		assertEquals(MyU.gs(p, "sip_account"), title(p));
		assertEquals("me@127.0.0.1", field(p, 1).getText().toString());
		assertEquals(View.GONE, field(p, 3).getVisibility());
		field(p, 1).setText("you@127.0.0.1");
		MyU.gv(p, "id_positive").performClick();
		// The saved address is checked in Vars.my_sip_addr rather than in the preferences.
		assertEquals("you@127.0.0.1", Vars.my_sip_addr);
	}
}
