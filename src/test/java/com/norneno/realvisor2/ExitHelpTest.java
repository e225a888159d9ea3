/*
 * Tests of the Start screen's exit dialog, the rating question asked on exit, the help menu and
 * lessons button, the help pages and the list of help assets. click presses a view in the activity
 * or in a dialog, advances the looper 20 ms and returns the newest dialog. nextPage pops the next
 * started activity and names it by short class and help file, or by its URI when it has no
 * component. The default locale is saved and restored because tests change it.
 */
package com.norneno.realvisor2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.norneno.c.Vars;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExitHelpTest
{
	Locale locale;

	@Before
	public void setUp()
	{
		TestUtil.reset();
		locale = Locale.getDefault();
	}

	@After
	public void tearDown()
	{
		Locale.setDefault(locale);
	}

	private Start start(int mission)
	{
		// Missions 0 and 1 give the two screens tested below; mission 1 has LessonsButton and
		// ExitButton.
		TestUtil.prefs().edit().putInt("what_mission", mission).commit();
		Start s = Robolectric.buildActivity(Start.class).setup().get();
		ShadowLooper.idleMainLooper();
		return s;
	}

	private Dialog click(Start s, Dialog d, String id)
	{
		// A null dialog means the view is looked up in the activity.
		View v = d == null ? MyU.gv(s, id) : MyU.gv(d, s, id);
		v.performClick();
		// a frame must pass for posted work to run
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20));
		return ShadowDialog.getLatestDialog();
	}

	private ShadowApplication app()
	{
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	private String nextPage()
	{
		Intent i = app().getNextStartedActivity();
		if (i == null) return null;
		// An intent without a component, such as a store or web link, is named by its URI.
		if (i.getComponent() == null) return i.getDataString();
		String name = i.getComponent().getShortClassName();
		return i.hasExtra("name_help_file") ? name + ":" + i.getStringExtra("name_help_file") : name;
	}

	private void noInternet()
	{
		shadowOf((ConnectivityManager) TestUtil.context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** true when ending the app asks for a review instead of ending. */
	private boolean exitAsksReview()
	{
		// reset keeps the saved preferences, as the callers rely on: the start counts and the
		// answer set before the call still hold at this start.
		TestUtil.reset();
		Start s = start(0);
		Dialog d = click(s, click(s, null, "im_exit"), "id_neutral");
		// The app stays open only when the question was shown instead of ending.
		boolean asked = !s.isFinishing();
		if (asked) assertEquals(MyU.gs(s, "rate_us"), ((TextView) MyU.gv(d, s, "top_title")).getText().toString());
		return asked;
	}

	@Test
	public void exitIconCancelsOrEndsAppAndServices()
	{
		TestUtil.prefs().edit().putInt("cn_proga_starts", 50).commit();
		// With no active network and 50 starts, neutral ends the app at once.
		noInternet();
		Start s = start(0);
		AlarmManager am = (AlarmManager) s.getSystemService(Context.ALARM_SERVICE);
		Intent alarm = new Intent(s, BootUpReceiver.class).setAction("com.norneno.realvisor2.ALARM_RESTART_SERVICE");
		// Schedules a restart alarm so the test can see the exit cancel it.
		am.set(AlarmManager.RTC, 1000, PendingIntent.getBroadcast(s, 0, alarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

		Dialog d = click(s, null, "im_exit");
		assertTrue(d.isShowing());
		assertEquals(MyU.gs(s, "command_terminate_app_and_service"), ((TextView) MyU.gv(d, s, "id_neutral")).getText().toString());
		click(s, d, "id_negative");
		assertFalse(d.isShowing());
		assertFalse(s.isFinishing());

		d = click(s, null, "im_exit");
		click(s, d, "id_neutral");
		assertFalse(d.isShowing());
		assertTrue(s.isFinishing());
		assertNull(shadowOf(am).getNextScheduledAlarm());
		boolean cleaner = false;
		// Drains every stopped service; CleanerService must be among them.
		for (Intent i; (i = app().getNextStoppedService()) != null;)
			cleaner |= i.getComponent().getClassName().equals(CleanerService.class.getName());
		assertTrue(cleaner);
		assertNull(nextPage());
	}

	@Test
	public void reviewQuestionOnExitOpensStoreOnYes()
	{
		// 10 starts is enough for the question here, while 9 at the next test is not.
		TestUtil.prefs().edit().putInt("cn_proga_starts", 10).commit();
		Start s = start(0);
		Dialog d = click(s, click(s, null, "im_exit"), "id_neutral");
		assertFalse(s.isFinishing());
		click(s, d, "id_positive2");
		assertTrue(s.isFinishing());
		// Yes saves the flag and opens the store page of this package.
		assertTrue(TestUtil.prefs().getBoolean("was_show_counter_for_review_in_market_KEY", false));
		assertEquals("market://details?id=com.norneno.realvisor2", nextPage());

		// shown once only: the saved answer is read back at the next start
		assertFalse(exitAsksReview());
	}

	@Test
	public void reviewRuleNeedsEveryCondition()
	{
		TestUtil.prefs().edit().putInt("cn_proga_starts", 9).commit();
		assertFalse(exitAsksReview());

		TestUtil.prefs().edit().putInt("cn_proga_starts", 10).commit();
		// Even with 10 starts, a Russian locale gives no question.
		Locale.setDefault(new Locale("ru", "RU"));
		assertFalse(exitAsksReview());
		Locale.setDefault(Locale.US);

		// "no" ends the app, opens no store and is not asked again
		Start s = start(0);
		Dialog d = click(s, click(s, null, "im_exit"), "id_neutral");
		click(s, d, "id_negative2");
		assertTrue(s.isFinishing());
		assertNull(nextPage());
		assertFalse(exitAsksReview());

		// Clearing the saved flag brings the question back, so the flag alone was what blocked it.
		TestUtil.prefs().edit().putBoolean("was_show_counter_for_review_in_market_KEY", false).commit();
		assertTrue(exitAsksReview());
	}

	@Test
	public void keepServiceOpensSplashAndQuestionOpensHiddenHelp()
	{
		Start s = start(0);
		Dialog d = click(s, null, "im_exit");
		click(s, d, "vopros");
		assertEquals(".HelpActivity:help_hidden.html", nextPage());
		// Keeping the service opens the splash page and finishes Start.
		click(s, d, "id_positive");
		assertEquals(".ZastavkaActivity", nextPage());
		assertTrue(s.isFinishing());
	}

	@Test
	public void backKeyAndExitButtonOpenTheUsbExitDialog()
	{
		TestUtil.prefs().edit().putBoolean("enable_usb_cam", true).commit();
		Start s = start(1);
		// With the USB camera on, the back key opens the exit dialog with positive disabled and
		// the question mark hidden.
		assertFalse(s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertFalse(MyU.gv(d, s, "id_positive").isEnabled());
		assertEquals(View.INVISIBLE, MyU.gv(d, s, "vopros").getVisibility());
		click(s, d, "id_negative");

		d = click(s, null, "ExitButton");
		assertTrue(d.isShowing());
		assertNotNull(MyU.gv(d, s, "id_neutral"));
	}

	@Test
	public void helpMenuButtons()
	{
		Start s = start(0);
		Vars.DevModel = "Acme X1";
		Dialog menu = click(s, null, "im_help");
		assertNotNull(MyU.gv(menu, s, "manual"));
		click(s, menu, "mylog");
		assertEquals(".Archive_Activity", nextPage());
		// The log button opens the archive at file index 5; the options menu uses 0.
		assertEquals(5, Vars.archive_file_index);

		// Buying closes the menu and shows a dialog titled with the store link, without starting a
		// page.
		Dialog buy = click(s, menu, "buy_lic");
		assertFalse(menu.isShowing());
		assertTrue(((TextView) MyU.gv(buy, s, "id_title")).getText().toString().startsWith("https://play.google.com/store/apps/details?id="));
		assertNull(nextPage());

		menu = click(s, null, "im_help");
		Dialog usb = click(s, menu, "id_send");
		// The device model appears in quotes in the USB dialog; from the menu, its opt-out box is
		// hidden.
		assertTrue(((TextView) MyU.gv(usb, s, "t_check_usb")).getText().toString().contains("\"Acme X1\""));
		click(s, usb, "b_otg_support");
		assertEquals(".HelpActivity:help_usb_cam.html", nextPage());
		assertEquals(View.INVISIBLE, MyU.gv(usb, s, "id_no_show").getVisibility());
		click(s, usb, "id_close");
		assertFalse(usb.isShowing());

		click(s, menu, "manual");
		assertEquals(".HelpActivity:help_main.html", nextPage());
		menu = click(s, null, "im_help");
		click(s, menu, "youtube");
		assertEquals(".HelpActivity:help_youtube.html", nextPage());
		menu = click(s, null, "im_help");
		click(s, menu, "id_close");
		assertFalse(menu.isShowing());
		assertNull(nextPage());
	}

	@Test
	public void lessonsButtonShowsUsbSplashUntilOptedOut()
	{
		Start s = start(1);
		// Without the USB camera, lessons opens the help menu directly.
		Dialog d = click(s, null, "LessonsButton");
		assertNotNull(MyU.gv(d, s, "manual"));
		d.cancel();

		TestUtil.reset();
		TestUtil.prefs().edit().putBoolean("enable_usb_cam", true).commit();
		s = start(1);
		Dialog usb = click(s, null, "LessonsButton");
		assertNotNull(MyU.gv(usb, s, "t_check_usb"));
		// Opting out saves no_show_need_OTG_support and continues to the menu, so the next start
		// goes straight there.
		Dialog menu = click(s, usb, "id_no_show");
		assertFalse(usb.isShowing());
		assertNotNull(MyU.gv(menu, s, "manual"));
		assertTrue(TestUtil.prefs().getBoolean("no_show_need_OTG_support", false));
		menu.cancel();

		TestUtil.reset();
		s = start(1);
		assertNotNull(MyU.gv(click(s, null, "LessonsButton"), s, "manual"));
	}

	@Test
	public void optionsMenuOpensArchiveAndHelp()
	{
		Start s = start(0);
		shadowOf(s).clickMenuItem(MyU.gid(s, "action_archive"));
		assertEquals(".Archive_Activity", nextPage());
		assertEquals(0, Vars.archive_file_index);
		shadowOf(s).clickMenuItem(MyU.gid(s, "action_help"));
		assertNotNull(MyU.gv(ShadowDialog.getLatestDialog(), s, "manual"));
	}

	private HelpActivity help(String name)
	{
		MyU.call_help(TestUtil.context(), name);
		// call_help starts HelpActivity, which is built here from that intent.
		return Robolectric.buildActivity(HelpActivity.class, app().getNextStartedActivity()).setup().get();
	}

	@Test
	public void helpPageLoadsItsAssetAndBackCloses()
	{
		HelpActivity h = help("help_archive.html");
		WebView web = (WebView) MyU.gv(h, "webkit_help");
		// A plain name loads from the app's assets, and the progress bar is hidden.
		assertEquals("file:///android_asset/help_archive.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, MyU.gv(h, "silence_progress_bar").getVisibility());
		MyU.gv(h, "backpress").performClick();
		assertTrue(h.isFinishing());

		// a URL is no asset: it goes to the page's browser, whose links open in the gadget's browser
		h = help("https://example.com/lessons");
		web = (WebView) MyU.gv(h, "webkit_help");
		assertEquals("https://example.com/lessons", shadowOf(web).getLastLoadedUrl());
		// shouldOverrideUrlLoading returns true and passes the link on as a view intent.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/next"));
		assertEquals("https://example.com/next", nextPage());
	}

	@Test
	public void everyHelpPageNamedInStringsIsAnAsset() throws Exception
	{
		Context c = TestUtil.context();
		int pages = 0;
		// Reads every string resource through reflection; getInt(null) gives each static id. Any
		// value ending in .html must be an asset with a title and a paragraph, and there are
		// exactly 22 such pages.
		for (Field f : R.string.class.getFields())
		{
			String name = c.getString(f.getInt(null));
			if (!name.endsWith(".html")) continue;
			pages++;
			InputStream in = c.getAssets().open(name);
			String text = new String(in.readAllBytes(), "UTF-8");
			in.close();
			assertTrue(name, text.contains("<title>") && text.contains("<p>"));
		}
		assertEquals(22, pages);
	}
}
