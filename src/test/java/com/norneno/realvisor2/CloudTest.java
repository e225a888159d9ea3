package com.norneno.realvisor2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.cloudrail.si.CloudRail;
import com.norneno.c.Vars;
import com.norneno.google.drive.CloudCore;
import com.norneno.google.drive.CloudUtils;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudTest
{
	HttpServer server;
	String addr;
	final Map<String, String> disk = new ConcurrentHashMap<>();
	final List<String> calls = Collections.synchronizedList(new ArrayList<>());

	@Before
	public void setUp() throws Exception
	{
		TestUtil.reset();
		CloudUtils.cloud_core = new CloudCore[3];
		CloudRailMainActivity.it = null;
		// the app's cloud disk: PUT, GET and DELETE of /films with the token
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/films", ex -> {
			// Strips "/films" and an optional slash. For example, "/films/a b.avi" becomes "a
			// b.avi", and a plain listing of /films becomes "", which is why the first call is
			// "GET ".
			String name = ex.getRequestURI().getPath().replaceFirst("^/films/?", "");
			calls.add(ex.getRequestMethod() + " " + name);
			byte[] out = new byte[0];
			int code = 200;
			// A request without the exact bearer header gets 401 and changes nothing. Otherwise
			// PUT stores the body, GET lists the names one per line, and any other method deletes,
			// with 404 if the name is absent.
			if (!"Bearer TOK".equals(ex.getRequestHeaders().getFirst("Authorization"))) code = 401;
			else if (ex.getRequestMethod().equals("PUT")) disk.put(name, new String(ex.getRequestBody().readAllBytes()));
			else if (ex.getRequestMethod().equals("GET")) out = String.join("\n", disk.keySet()).getBytes();
			else if (disk.remove(name) == null) code = 404;
			// A length of -1 tells HttpServer there is no response body.
			ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		addr = "http://127.0.0.1:" + server.getAddress().getPort();
		TestUtil.prefs().edit().putString("cloude_server", addr).putString("cloude_login_page", addr + "/login").commit();
	}

	@After
	public void tearDown()
	{
		server.stop(0);
	}

	private static File film(String name, String text, long time) throws Exception
	{
		File dir = new File(MyU.get_core_path_films(TestUtil.context(), 0));
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes());
		out.close();
		// The modification time decides which films count as newer than the last upload.
		f.setLastModified(time);
		return f;
	}

	private String token()
	{
		return TestUtil.prefs().getString("cloude_token", "");
	}

	@Test
	public void loginReturnKeepsTheTokenAndUploadsNewFilms() throws Exception
	{
		Start s = TestUtil.start();
		long now = System.currentTimeMillis();
		film("a b.avi", "AAA", now - 5000);
		Intent none = new Intent(Intent.ACTION_VIEW, Uri.parse("realvisor2://cloude#error=access_denied"));
		// A return that carries an error finishes the page and saves no token.
		assertTrue(Robolectric.buildActivity(CloudeTest.class, none).setup().get().isFinishing());
		assertEquals("", token());

		Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("realvisor2://cloude#access_token=TOK&token_type=bearer&expires_in=3600"))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		// The manifest must route the browsable link to CloudeTest.
		assertEquals(CloudeTest.class.getName(), s.getPackageManager().resolveActivity(back, 0).activityInfo.name);
		Robolectric.buildActivity(CloudeTest.class, back).setup();
		assertEquals("TOK", token());
		TestUtil.waitFor(() -> ShadowToast.shownToastCount() > 0);
		// The name with a space arrives intact, and its body is the film's text.
		assertEquals("AAA", disk.get("a b.avi"));
		assertEquals(MyU.gs(s, "cloude_films_sent") + " 1", ShadowToast.getTextOfLatestToast());

		// only what is newer than the last upload goes next time
		calls.clear();
		film("c.avi", "CCC", now);
		ShadowToast.reset();
		s.alarmObj.CloudeObj.startFragment(0);
		TestUtil.waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("CCC", disk.get("c.avi"));
		assertEquals(List.of("PUT c.avi"), calls);
	}

	@Test
	public void loginReturnToANewProcessKeepsTheToken()
	{
		// With the static app context cleared, the return link on its own must still save the
		// token and finish.
		MyU.app_context = null;
		Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("realvisor2://cloude#access_token=TOK&token_type=bearer&expires_in=3600"));
		assertTrue(Robolectric.buildActivity(CloudeTest.class, back).setup().get().isFinishing());
		assertEquals("TOK", token());
	}

	@Test
	public void loginPageAndItsResult()
	{
		Start s = TestUtil.start();
		// With no token, check_token(true) answers false and opens the login page. Only the query
		// is stripped before the base URL is compared.
		assertFalse(s.alarmObj.CloudeObj.check_token(true));
		Uri page = shadowOf(s).getNextStartedActivity().getData();
		assertEquals(addr + "/login", page.buildUpon().clearQuery().build().toString());
		assertEquals("token", page.getQueryParameter("response_type"));
		assertEquals("realvisor2://cloude", page.getQueryParameter("redirect_uri"));

		Intent result = new Intent().setData(Uri.parse("realvisor2://cloude#access_token=TOK&token_type=bearer"));
		// Request code 1: a cancelled result is ignored, while RESULT_OK parses the fragment into
		// the token. After that, check_token passes without opening the page.
		shadowOf(s).callOnActivityResult(1, Activity.RESULT_CANCELED, result);
		assertEquals("", token());
		shadowOf(s).callOnActivityResult(1, Activity.RESULT_OK, result);
		assertEquals("TOK", token());
		assertTrue(s.alarmObj.CloudeObj.check_token(true));
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	private Dialog help_dialog(String data)
	{
		// The HelpActivity data string comes from resources and opens a confirmation dialog.
		// id_positive2 accepts it, and the 100 ms idle lets the dialog that follows appear so it
		// can be returned.
		Activity h = Robolectric.buildActivity(HelpActivity.class, new Intent().setData(Uri.parse(MyU.gs(TestUtil.context(), data)))).setup().get();
		MyU.gv(ShadowDialog.getLatestDialog(), h, "id_positive2").performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void clearCloudAsksThePasswordThenDeletesTheFilms() throws Exception
	{
		// no server id is set: it matches no password
		TestUtil.prefs().edit().putString("Password_to_clear_cloud", "secret").putString("cloude_token", "TOK").commit();
		disk.put("x.avi", "1");
		disk.put("y.avi", "2");
		Start s = TestUtil.start();
		Dialog d = help_dialog("data_clear_cloude");
		EditText ed = (EditText) MyU.gv(d, s, "id_ed_password");
		ed.setText("wrong");
		// A wrong password leaves both the clear and the change buttons disabled.
		assertFalse(MyU.gv(d, s, "id_neutral").isEnabled());
		assertFalse(MyU.gv(d, s, "id_change_password").isEnabled());
		ed.setText("secret");
		// The right password unlocks the change. The new one is stored in Vars and in the
		// preferences, and the disk still holds both films.
		MyU.gv(d, s, "id_change_password").performClick();
		Dialog change = ShadowDialog.getLatestDialog();
		((EditText) MyU.gv(change, s, "id_password")).setText("newpw");
		MyU.gv(change, s, "id_neutral").performClick();
		assertEquals("newpw", Vars.Password_to_clear_cloud);
		assertEquals("newpw", TestUtil.prefs().getString("Password_to_clear_cloud", ""));
		assertEquals(2, disk.size());

		d = help_dialog("data_clear_cloude");
		((EditText) MyU.gv(d, s, "id_ed_password")).setText("newpw");
		MyU.gv(d, s, "id_neutral").performClick();
		// The clear lists the disk once, deletes each name and toasts the count of 2.
		TestUtil.waitFor(() -> MyU.gs(s, "cloude_films_deleted").concat(" 2").equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(disk.isEmpty());
		assertEquals("GET ", calls.get(0));
	}

	@Test
	public void logoutCommandsForgetTheLogins()
	{
		TestUtil.prefs().edit().putString("cloud_state_0", "S0").putString("cloud_state_1", "S1").putString("cloud_state_2", "S2").commit();
		TestUtil.start();
		// Every index gets a live core, so the asserts show which ones each command removes.
		for (int i = 0; i < 3; i++) CloudUtils.cloud_core[i] = new CloudCore(i);
		help_dialog("data_logout_cloud_google");
		help_dialog("data_logout_youtube");
		// The two logout commands clear state and core 0 and 2, and leave index 1 untouched.
		assertEquals("", TestUtil.prefs().getString("cloud_state_0", null));
		assertEquals("", TestUtil.prefs().getString("cloud_state_2", null));
		assertNull(CloudUtils.cloud_core[0]);
		assertNull(CloudUtils.cloud_core[2]);
		assertEquals("S1", TestUtil.prefs().getString("cloud_state_1", null));
		assertNotNull(CloudUtils.cloud_core[1]);
	}

	@Test
	public void accountCommandOpensTheDropboxLoginWhichSaysTheKeyIsMissing() throws Exception
	{
		TestUtil.start();
		Robolectric.buildActivity(HelpActivity.class, new Intent().setData(Uri.parse(MyU.gs(TestUtil.context(), "data_account_for_cloude")))).setup();
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CloudRailMainActivity.class.getName(), i.getComponent().getClassName());
		// The account command opens the CloudRail page with cur_service 1, whose logo is the
		// dropbox drawable. With no license key, the login toasts the error and the page finishes.
		assertEquals(1, CloudUtils.cur_service);
		CloudRailMainActivity page = Robolectric.buildActivity(CloudRailMainActivity.class, i).setup().get();
		ImageView logo = (ImageView) MyU.gv(page, "google_drive");
		assertEquals(MyU.gd(page, "dropbox"), shadowOf(logo.getDrawable()).getCreatedFromResId());
		TestUtil.waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("Dropbox: .*CloudRail license key.*"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void browserReturnGoesToCloudRailAndTheLoginFollowsFiveSecondsLater() throws Exception
	{
		Start s = TestUtil.start();
		// On_use_cloude(true, 0) opens the page for service 0, and its first login attempt ends in
		// a toast.
		s.alarmObj.On_use_cloude(true, 0);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<CloudRailMainActivity> c = Robolectric.buildActivity(CloudRailMainActivity.class, i).setup();
		assertEquals(MyU.gd(s, "google_drive"), shadowOf(((ImageView) MyU.gv(c.get(), "google_drive")).getDrawable()).getCreatedFromResId());
		TestUtil.waitFor(() -> loginToast());
		assertTrue(loginToast());

		Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("com.norneno.realvisor2:/oauth2redirect?code=C&state=state"))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		assertEquals(CloudRailMainActivity.class.getName(), s.getPackageManager().resolveActivity(back, 0).activityInfo.name);
		// An intent without data is not kept as the authentication response, while the redirect is
		// kept as the same object.
		c.newIntent(new Intent());
		assertNull(CloudRail.getAuthenticationResponse());
		ShadowToast.reset();
		c.newIntent(back);
		assertSame(back, CloudRail.getAuthenticationResponse());
		// 4900 ms of looper time plus a real pause for the worker threads still give no login
		// toast, so the repeated login starts only after 5 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertFalse(loginToast());
		TestUtil.waitFor(() -> loginToast());
		assertTrue(loginToast());

		// leaving the page cancels the step
		ShadowToast.reset();
		c.newIntent(back);
		// Destroying the page before the 5 s pass means no toast even 6 s later.
		c.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertFalse(loginToast());
	}

	/** The latest toast is the answer of a Google Drive login (other parts of the app may toast meanwhile). */
	static boolean loginToast()
	{
		String t = ShadowToast.getTextOfLatestToast();
		return t != null && t.startsWith("Google Drive: ");
	}

	@Test
	public void demoAccountPageShowsTheLoginAndPassword()
	{
		Start s = TestUtil.start();
		// The login and password typed in the settings appear on the demo page, each after its
		// label and four spaces.
		MyPreferencesActivity2 page = Pages.settings(s);
		((EditTextPreference) page.findPreference("my_CLOUDE_account_login")).setText("demo@cloud");
		((EditTextPreference) page.findPreference("my_CLOUDE_account_password")).setText("pw1");
		Pages.click(page, "demo_account");
		Activity d = Pages.open(Demo_account_cloudeActivity.class, Pages.next());
		assertEquals(MyU.gs(s, "account_login") + "    demo@cloud", ((TextView) MyU.gv(d, "id_login")).getText().toString());
		assertEquals(MyU.gs(s, "account_password") + "    pw1", ((TextView) MyU.gv(d, "id_password")).getText().toString());
	}
}
