/*
 * Drives SIP calling across Start, the call page Activity_sip_client_invoke, HelpActivity and the
 * Register_ReceiverService service. Turning on On_can_sip_call makes the app ask for that service.
 * runSipService then takes the started intent from the shadow application, creates and starts the
 * service, and lets the looper run through ClientConnectTest.idle. After that, registration
 * results show in titles, toasts and notification 5. setUp clears the static
 * Activity_sip_client_invoke.it and stores my_sip_addr, so each test begins with no call page and
 * an account to register.
 */
package com.norneno.realvisor2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.example.test_imsdroid.Register_ReceiverService;
import com.norneno.c.Vars;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SipCallTest
{
	Application app;

	@Before
	public void setUp()
	{
		TestUtil.reset();
		app = RuntimeEnvironment.getApplication();
		Activity_sip_client_invoke.it = null;
		TestUtil.prefs().edit().putString("my_sip_addr", "me@sip.example").commit();
	}

	/** Runs the SIP service that the app asked to start. */
	void runSipService()
	{
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(Register_ReceiverService.class.getName(), started.getComponent().getClassName());
		// The service is built from the very intent the app sent, so its extras reach
		// onStartCommand, here with no flags and start id 1.
		Robolectric.buildService(Register_ReceiverService.class, started).create().startCommand(0, 1);
		ClientConnectTest.idle();
	}

	Start start()
	{
		Start s = ClientConnectTest.start(1);
		// The services Start asked for while setting up are cleared, so runSipService sees only
		// the SIP service requested later.
		shadowOf(app).clearStartedServices();
		return s;
	}

	static String text(Dialog d, Context c, String id)
	{
		// Unlike Pages.text, this leaves the text untrimmed, so the assertions compare exact
		// strings.
		return ((TextView) MyU.gv(d, c, id)).getText().toString();
	}

	static String title(android.app.Activity a)
	{
		return ((TextView) MyU.gv(a, "id_title")).getText().toString();
	}

	@Test
	public void videoCallAndGpsOpenTheCallPage()
	{
		ActivityController<Start> c = Robolectric.buildActivity(Start.class);
		// what_mission is stored after buildActivity but before setup, which is when Start is
		// created and reads it.
		TestUtil.prefs().edit().putInt("what_mission", 1).commit();
		Start s = c.setup().get();
		ClientConnectTest.idle();
		// Clearing the activities started during setup means getNextStartedActivity below returns
		// only those started by the clicks.
		shadowOf(app).clearNextStartedActivities();

		// The video call icon first asks to turn on my phone as SIP server and opens nothing. Its
		// positive button sets the flag, starts the SIP service and opens the call page with
		// invoke_sip_call as data.
		MyU.gv(s, "im_videocall").performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(MyU.gs(s, "oper_ON_use_my_phone_as_sip_server"), text(d, s, "top_title"));
		assertNull(ClientConnectTest.opened());
		ClientConnectTest.click(d, s, "id_positive2");
		assertTrue(Vars.use_my_phone_as_sip_server);
		assertEquals(Register_ReceiverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(Activity_sip_client_invoke.class.getName(), page.getComponent().getClassName());
		assertEquals("invoke_sip_call", page.getDataString());
		assertFalse(Activity_sip_client_invoke.destroyed_form);

		// The GPS icon opens the same page with invoke_GPS as data.
		MyU.gv(s, "im_geo").performClick();
		assertEquals("invoke_GPS", shadowOf(app).getNextStartedActivity().getDataString());

		// The private method is called by reflection. Before cn_pressed_VPN is 1 it shows the
		// oper_access_w_public_IP dialog and opens nothing. Once it is 1, the call page opens with
		// access_w_public_IP as data.
		ReflectionHelpers.callInstanceMethod(s, "start_Activity_sip_client_invoke_fin_if_Can", ClassParameter.from(String.class, "access_w_public_IP"));
		assertEquals(MyU.gs(s, "oper_access_w_public_IP"), text(ShadowDialog.getLatestDialog(), s, "top_title"));
		assertNull(ClientConnectTest.opened());
		Vars.cn_pressed_VPN = 1;
		ReflectionHelpers.callInstanceMethod(s, "start_Activity_sip_client_invoke_fin_if_Can", ClassParameter.from(String.class, "access_w_public_IP"));
		assertEquals("access_w_public_IP", shadowOf(app).getNextStartedActivity().getDataString());

		// the SMS that asks for a video call, as the system brings it: paused, new intent, resumed
		c.pause().newIntent(new Intent("ACTION_CALL_VIDEOCALL_SMS").putExtra("what_sip_addr_sender", "bob@sip.example")).resume();
		// Two seconds of looper time pass so that the work following the new intent has run before
		// the started page is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		page = shadowOf(app).getNextStartedActivity();
		assertEquals(Activity_sip_client_invoke.class.getName(), page.getComponent().getClassName());
		assertEquals("bob@sip.example", page.getStringExtra("what_sip_addr_sender"));
	}

	@Test
	public void callPageCallsAndAnswersTheDialogs()
	{
		Start s = start();
		s.On_can_sip_call(true);
		runSipService();
		ActivityController<Activity_sip_client_invoke> c = Robolectric.buildActivity(Activity_sip_client_invoke.class,
				new Intent(app, Activity_sip_client_invoke.class).setData(Uri.parse("invoke_sip_call")).putExtra("what_sip_addr_sender", "bob@sip.example"));
		// The SIP service is already running when the page is built; the page sets itself as it
		// and calls the sender named in the extra, which shows in Vars.cur_sip_call.
		Activity_sip_client_invoke p = c.setup().get();
		assertSame(p, Activity_sip_client_invoke.it);
		ClientConnectTest.idle();
		assertEquals("bob@sip.example", Vars.cur_sip_call);
		assertEquals(MyU.gs(p, "sip_start_media"), title(p));

		EditText ed = (EditText) MyU.gv(p, "id_ed_contact");
		ed.setText("alice@sip.example");
		// Adding a contact first asks with a create_contact dialog, and confirming makes it the
		// list's only entry and the value of sip_contacts.
		MyU.gv(p, "id_add").performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(MyU.gs(p, "create_contact"), text(d, p, "top_title"));
		ClientConnectTest.click(d, s, "id_positive2");
		ListView list = (ListView) MyU.gv(p, "id_list");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("alice@sip.example", TestUtil.prefs().getString("sip_contacts", ""));

		// A long press asks with a dialog naming the contact, and confirming copies it into the
		// edit field.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		d = ShadowDialog.getLatestDialog();
		assertTrue(text(d, p, "id_title").contains("alice@sip.example"));
		ClientConnectTest.click(d, s, "id_positive2");
		assertEquals("alice@sip.example", ed.getText().toString());
		ed.setText("carol@sip.example");
		// After the long press and the second add, sip_contacts holds only the second contact.
		MyU.gv(p, "id_add").performClick();
		ClientConnectTest.click(ShadowDialog.getLatestDialog(), s, "id_positive2");
		assertEquals("carol@sip.example", TestUtil.prefs().getString("sip_contacts", ""));

		// A click on the first entry calls that contact, once the looper has run.
		list.performItemClick(null, 0, 0);
		ClientConnectTest.idle();
		assertEquals("carol@sip.example", Vars.cur_sip_call);

		// The VPN button asks with the oper_VPN dialog, and confirming sets cn_pressed_VPN to 1 in
		// Vars and in the preferences.
		MyU.gv(p, "id_vpn").performClick();
		d = ShadowDialog.getLatestDialog();
		assertEquals(MyU.gs(p, "oper_VPN"), text(d, p, "top_title"));
		ClientConnectTest.click(d, s, "id_positive2");
		assertEquals(1, Vars.cn_pressed_VPN);
		assertEquals(1, TestUtil.prefs().getInt("cn_pressed_VPN", 0));
		// no VPN app here: the offer to install one
		assertEquals(MyU.gs(p, "load_vpn_app"), text(ShadowDialog.getLatestDialog(), p, "top_title"));

		// Destroying the page sets destroyed_form and clears the static it.
		c.destroy();
		assertTrue(Activity_sip_client_invoke.destroyed_form);
		assertNull(Activity_sip_client_invoke.it);
	}

	@Test
	public void registrationResultUpdatesTitleAndCallPage()
	{
		Start s = start();
		// Turning SIP on stores use_my_phone_as_sip_server and toasts title_sip_main. After the
		// service runs, registration is reported done and Start's title names the account.
		s.On_can_sip_call(true);
		assertTrue(TestUtil.prefs().getBoolean("use_my_phone_as_sip_server", false));
		assertEquals(MyU.gs(s, "title_sip_main"), ShadowToast.getTextOfLatestToast());
		runSipService();
		assertTrue(s.alarmObj.check_registered_ok());
		assertEquals(MyU.gs(s, "sip_account") + ": me@sip.example", title(s));
		// A call page built without an intent shows the same title as Start.
		Activity_sip_client_invoke p = Robolectric.buildActivity(Activity_sip_client_invoke.class).setup().get();
		assertEquals(title(s), title(p));

		// an account the SIP server refuses
		Vars.my_sip_addr = "me";
		// The new account is applied directly, and the service it asks for is cleared instead of
		// run. Registration is then reported failed, and both titles switch to the
		// sip_addr_not_defined text.
		s.alarmObj.On_use_my_phone_as_sip_server(false, false, true, 0, false);
		shadowOf(app).clearStartedServices();
		ClientConnectTest.idle();
		assertFalse(s.alarmObj.check_registered_ok());
		String not_set = MyU.gs(s, "sip_account") + " " + MyU.gs(s, "sip_addr_not_defined");
		assertEquals(not_set, title(s));
		assertEquals(not_set, title(p));

		// once on, the flag is not applied again; a mirror mission leaves it all
		s.On_can_sip_call(true);
		// The second call with true asks for no service.
		assertNull(shadowOf(app).getNextStartedService());
		Vars.what_mission = 2;
		s.On_can_sip_call(false);
		assertTrue(Vars.can_sip_call);
	}

	@Test
	public void sipTestCallAsksAndCalls()
	{
		// The test address is stored before Start is built, and the question dialog must name it.
		TestUtil.prefs().edit().putString("tel_sip_call", "echo@sip.example").commit();
		Start s = start();
		s.On_can_sip_call(true);
		runSipService();
		// A settings page is built and stored in MyPreferencesActivity2.it before HelpActivity is
		// created with the test command's data.
		MyPreferencesActivity2.it = Robolectric.buildActivity(MyPreferencesActivity2.class).setup().get();
		Uri data = Uri.parse(MyU.gs(s, "data_sip_call_test"));
		HelpActivity h = Robolectric.buildActivity(HelpActivity.class, new Intent(app, HelpActivity.class).setData(data)).create().get();
		// HelpActivity is only created and finishes at once, leaving the question dialog showing.
		assertTrue(h.isFinishing());
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(MyU.gs(s, "PreferenceCategory_sip_call_test_summary"), text(d, s, "top_title"));
		assertTrue(text(d, s, "id_title").contains("echo@sip.example"));
		ShadowToast.reset();
		// Confirming must toast start_test_of_sip followed by the address, and then test_sip_ok.
		ClientConnectTest.click(d, s, "id_positive2");
		assertTrue(ShadowToast.showedToast(MyU.gs(s, "start_test_of_sip") + " echo@sip.example"));
		assertTrue(ShadowToast.showedToast(MyU.gs(s, "test_sip_ok")));

		ShadowToast.reset();
		// test_make_call_client calls the given address directly. After the looper runs, that
		// address is the current call and test_sip_ok is toasted again.
		s.test_make_call_client("probe@sip.example");
		ClientConnectTest.idle();
		assertEquals("probe@sip.example", Vars.cur_sip_call);
		assertEquals(MyU.gs(s, "test_sip_ok"), ShadowToast.getTextOfLatestToast());

		// no address to call: the question becomes the warning
		Vars.tel_sip_call = "";
		// HelpActivity is again only created, and the dialog it leaves must now hold the
		// bad_tel_sip text.
		Robolectric.buildActivity(HelpActivity.class, new Intent(app, HelpActivity.class).setData(data)).create();
		assertTrue(text(ShadowDialog.getLatestDialog(), s, "id_title").contains(MyU.gs(s, "bad_tel_sip")));
	}

	@Test
	public void hangUpRequestOfTheServiceReachesDoHangUp()
	{
		Vars.my_sip_addr = "me@sip.example";
		// StartServiceCamera is created and the services it started are cleared. SIP serving is
		// then turned on through its static alarmObj, and after registration notification 5
		// carries the ok-registered title.
		Robolectric.buildService(StartServiceCamera.class).create();
		shadowOf(app).clearStartedServices();
		Vars.use_my_phone_as_sip_server = true;
		StartServiceCamera.alarmObj.On_use_my_phone_as_sip_server(false, false, false, 0, false);
		runSipService();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(MyU.gs(app, "sip_account") + " " + MyU.gs(app, "sip_account_ok_registered"),
				shadowOf(nm).getNotification(5).extras.getString(Notification.EXTRA_TITLE));

		// Making a call switches the title of notification 5 to sip_start_media.
		StartServiceCamera.alarmObj.do_make_call(0, 0, "bob@sip.example", "");
		ClientConnectTest.idle();
		assertEquals(MyU.gs(app, "sip_start_media"), shadowOf(nm).getNotification(5).extras.getString(Notification.EXTRA_TITLE));

		// The message posted to the camera service's receiver must end the call, which the title
		// switching to sip_TERMINATE_media shows.
		MyU.publish_postmess("Receiver_camservice_ACTION", app, 3, 86, 0, 0, 0, 0, 0, 0, "", "", "");
		ClientConnectTest.idle();
		assertEquals(MyU.gs(app, "sip_TERMINATE_media"), shadowOf(nm).getNotification(5).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void afterVpnTheDialogStartsTheVpnApp()
	{
		Start s = start();
		s.restore_sip_after_vpn();
		// The looper runs before the dialog is read; the dialog has an empty top title and the
		// make_off_VPN2 text.
		ClientConnectTest.idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(MyU.gs(s, "make_off_VPN2"), text(d, s, "id_title"));
		assertEquals("", text(d, s, "top_title"));
		ComponentName vpn = new ComponentName("de.blinkt.openvpn", "de.blinkt.openvpn.LaunchVPN");
		// A launcher activity for the VPN app is registered in the shadow package manager, so the
		// positive button has an activity to start.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(vpn);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(vpn, f);
		// Confirming sets need_restore_sip_after_vpn, closes the dialog, toasts
		// make_off_vpn_connection and starts that activity.
		ClientConnectTest.click(d, s, "id_positive2");
		assertTrue(Vars.need_restore_sip_after_vpn);
		assertFalse(d.isShowing());
		assertEquals(MyU.gs(s, "make_off_vpn_connection"), ShadowToast.getTextOfLatestToast());
		assertEquals(vpn, shadowOf(app).getNextStartedActivity().getComponent());
	}
}
