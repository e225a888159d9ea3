package com.norneno.realvisor2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Xml;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.serenegiant.usb.MyUSBConnMonitor;
import com.serenegiant.usb.UVCCamera;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Locale;
import org.xmlpull.v1.XmlPullParser;

/**
 * The app's utilities: resources looked up by name, settings, pages, alarms and files.
 */
@SuppressWarnings("deprecation")
public class MyU
{
	/** A time of day as hour and minute, used for the archive's time range. */
	public static class Hour_Min
	{
		public int hour;
		public int min;

		public Hour_Min(int hour, int min)
		{
			this.hour = hour;
			this.min = min;
		}
	}

	/**
	 * This stays null until get_res_id or get_my_pref has run once.
	 */
	static Context app_context = null;

	//------------- resources by name -------------
	private static int get_res_id(Context context, String name, String type)
	{
		try
		{
			// app_context is set here the first time, which the settings helpers below rely on.
			if (app_context == null) app_context = context.getApplicationContext();
			return context.getResources().getIdentifier(name, type, context.getPackageName());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public static String gs(Context context, String name)
	{
		try
		{
			// An unknown name gives id 0; getString(0) throws, so the result is "".
			return context.getString(get_res_id(context, name, "string"));
		}
		catch (Exception e)
		{
			return "";
		}
	}

	public static int gl(Context context, String name)   { return get_res_id(context, name, "layout"); }
	public static int gd(Context context, String name)   { return get_res_id(context, name, "drawable"); }
	public static int gxml(Context context, String name) { return get_res_id(context, name, "drawable"); }
	public static int gcol(Context context, String name) { return get_res_id(context, name, "color"); }
	public static int ganim(Context context, String name){ return get_res_id(context, name, "anim"); }
	public static int gmenu(Context context, String name){ return get_res_id(context, name, "menu"); }
	public static int gid(Context context, String name)  { return get_res_id(context, name, "id"); }

	public static View gv(Activity activity, String name)
	{
		return activity.findViewById(get_res_id(activity, name, "id"));
	}

	public static View gv(Dialog dialog, Context context, String name)
	{
		return dialog.findViewById(get_res_id(context, name, "id"));
	}

	public static View gv(View view, Context context, String name)
	{
		return view.findViewById(get_res_id(context, name, "id"));
	}

	//------------- messages -------------
	/** mode: a Toast duration, or -1 long and -2 short shown in the middle of the screen. */
	public static void Show_toast(Context context, String text, int mode)
	{
		try
		{
			// LENGTH_LONG or -1 is long and anything else is short; any negative mode is centred,
			// e.g. -2 is short and centred.
			int duration = (mode == Toast.LENGTH_LONG || mode == -1) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(context, text, duration);
			if (mode < 0) toast.setGravity(android.view.Gravity.CENTER, 0, 0);
			toast.show();
		}
		catch (Exception e)
		{
		}
	}

	/** Broadcasts a message with the Bundle keys that Start and StartServiceCamera decode. */
	public static void publish_postmess(String action, Context context, int who_sender, int code_message,
			int param, int param2, int param3, int param4, int param5, int param6,
			String st_param, String st_param2, String st_param3)
	{
		try
		{
			Intent intent = new Intent(action);
			// Limited to this app's own package, so only its receivers get the message.
			intent.setPackage(context.getPackageName());
			Bundle bundle = new Bundle();
			bundle.putInt("broadcast_who_sender", who_sender);
			bundle.putInt("broadcast_code_message", code_message);
			bundle.putInt("broadcast_param", param);
			bundle.putInt("broadcast_param2", param2);
			bundle.putInt("broadcast_param3", param3);
			bundle.putInt("broadcast_param4", param4);
			bundle.putInt("broadcast_param5", param5);
			bundle.putInt("broadcast_param6", param6);
			bundle.putString("broadcast_st_param", st_param);
			bundle.putString("broadcast_st_param2", st_param2);
			bundle.putString("broadcast_st_param3", st_param3);
			intent.putExtras(bundle);
			context.sendBroadcast(intent);
		}
		catch (Exception e)
		{
		}
	}

	public static boolean Str_is_empty(String s)
	{
		// Text of only spaces counts as empty.
		return s == null || s.trim().length() == 0;
	}

	public static boolean is_rus(Context context)
	{
		return "ru".equalsIgnoreCase(Locale.getDefault().getLanguage());
	}

	//------------- settings -------------
	public static SharedPreferences get_my_pref(Context context, String name)
	{
		app_context = context.getApplicationContext();
		if (name == null) return PreferenceManager.getDefaultSharedPreferences(app_context);
		return app_context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor pref_editor()
	{
		// The default settings are loaded on first use. Until some helper has set app_context this
		// gives null, and the Save_* calls then keep nothing.
		if (Vars.myprefs == null && app_context != null) Vars.myprefs = get_my_pref(app_context, null);
		return Vars.myprefs == null ? null : Vars.myprefs.edit();
	}

	public static void Save_preferences(String key, String value)
	{
		SharedPreferences.Editor ed = pref_editor();
		if (ed != null) ed.putString(key, value).commit();
	}

	public static void Save_int_preferences(String key, int value)
	{
		SharedPreferences.Editor ed = pref_editor();
		if (ed != null) ed.putInt(key, value).commit();
	}

	public static void Save_bool_preferences(String key, boolean value)
	{
		SharedPreferences.Editor ed = pref_editor();
		if (ed != null) ed.putBoolean(key, value).commit();
	}

	public static void reset_restart_app_code()
	{
		Vars.restart_app_code = 0;
	}

	/** Keeps Vars.what_mission within the three missions: recorder 0, client 1, mirror 2. */
	public static void check_what_mission()
	{
		// Any value out of range falls back to the recorder.
		if (Vars.what_mission < 0 || Vars.what_mission > 2) Vars.what_mission = 0;
	}

	public static boolean now_mirrow_mission()
	{
		return Vars.what_mission == 2;
	}

	public static boolean Check_activity_started_by_bootup_receiver()
	{
		return Vars.started_by_bootup_receiver == 1;
	}

	public static boolean check_end_s5()
	{
		return Vars.ndscp && Vars.enable_usb_cam;
	}

	public static boolean check_old_android_permission()
	{
		return Build.VERSION.SDK_INT < 23;
	}

	public static boolean use_native_cams()
	{
		return Vars.enable_native_cam;
	}

	public static boolean use_usb_cams()
	{
		return Vars.enable_usb_cam;
	}

	public static boolean check_usb_cam_def()
	{
		return use_usb_cams();
	}

	/** The GPS button is there only where the gadget reports a location provider. */
	public static void set_enable_gps(Button b)
	{
		try
		{
			boolean has_gps = b.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION);
			b.setEnabled(has_gps);
		}
		catch (Exception e)
		{
		}
	}

	//------------- pages -------------
	public static void Call_page(Context context, Class clas, Uri data, String extra_name, String extra_value)
	{
		Intent intent = new Intent(context, clas);
		if (data != null) intent.setData(data);
		if (extra_name != null) intent.putExtra(extra_name, extra_value);
		// A context that is not an Activity can start a page only in a new task.
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void call_help(Context context, String name_help_file)
	{
		Intent intent = new Intent(context, HelpActivity.class);
		intent.putExtra("who_sender", "help");
		intent.putExtra("name_help_file", name_help_file);
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	//------------- alarms -------------
	private static PendingIntent alarm_intent(Context context)
	{
		Intent intent = new Intent(context, BootUpReceiver.class);
		intent.setAction("com.norneno.realvisor2.ALARM_RESTART_SERVICE");
		// Request code 0 and a fixed action give the same PendingIntent on every call, so
		// cancel_alarmManager cancels exactly the alarm that prep_alarmManager armed.
		// FLAG_IMMUTABLE is required on newer Android versions.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public static void cancel_alarmManager(Context context, boolean not_recorder_only)
	{
		try
		{
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(alarm_intent(context));
		}
		catch (Exception e)
		{
		}
	}

	/** 1 while the camera service should be kept alive by the alarm manager, 0 once the app ends. */
	public static void set_need_AlarmService_flag(Context context, int flag)
	{
		// commit() writes synchronously, so the flag is on disk before the alarm or the boot
		// receiver reads it.
		get_my_pref(context, null).edit().putInt("need_AlarmService_flag", flag).commit();
	}

	/** Arms the repeating alarm that starts the camera service again while the saved flag is 1. */
	public static void prep_alarmManager(Context context)
	{
		try
		{
			if (get_my_pref(context, null).getInt("need_AlarmService_flag", 0) != 1) return;
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// 5 min = 300,000 ms; the first restart comes one interval from now, not at once.
			long interval = 5 * 60 * 1000;
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, alarm_intent(context));
		}
		catch (Exception e)
		{
		}
	}

	/** Work mode runs as the camera service, except with USB cameras or ndscp, which need the page. */
	public static boolean can_apply_clear_work_service()
	{
		return !(Vars.ndscp || Vars.enable_usb_cam);
	}

	public static void do_start_camera_service(Context context, Class clas)
	{
		Intent intent = new Intent(context, clas);
		// From API 26 a service started in the background must go through startForegroundService,
		// and it must then call startForeground soon after.
		if (Build.VERSION.SDK_INT >= 26)
			context.startForegroundService(intent);
		else
			context.startService(intent);
	}

	/** Turns the screen's brightness down to its least while the service works (can_black_screen_for_service). */
	public static void launtch_lower_brightness(Context context)
	{
		try
		{
			android.content.ContentResolver cr = context.getContentResolver();
			android.provider.Settings.System.putInt(cr, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			// Manual mode is set first so the value holds. Writing system settings needs the
			// gadget's leave; without it nothing changes.
			android.provider.Settings.System.putInt(cr, android.provider.Settings.System.SCREEN_BRIGHTNESS, 0);
		}
		catch (Exception e)
		{
		}
	}

	/** Run time of the camera service in the free build, then message 12 ends it. */
	static final long FREE_VERSION_RUN_MS = 30 * 60 * 1000;

	public static void check_free_version_app()
	{
		if (!Consts.FREE_VERSION) return;
		final StartServiceCamera service = StartServiceCamera.it;
		if (service == null) return;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// The service is captured when the timer is set. A service started again later is
				// a different object, so an older timer never stops it. The delay is 1,800,000 ms.
				if (StartServiceCamera.it == service)
					service.publish_postmess(12, 0, 0, 0, 0, gs(service, "id_runvideo_limit_FREEVERSION_camvizor"), "");
			}
		}, FREE_VERSION_RUN_MS);
	}

	/** Starts the program again as a restart (who_sender 12000), which Start treats as a start after boot. */
	public static void restart_proga(Context context, boolean yes_service)
	{
		Intent intent = new Intent(context, Start.class);
		intent.putExtra("who_sender", 12000);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/** The text with the time it happened, for the status bar. */
	public static String new_Text_in_status_bar(String text)
	{
		return text + " " + get_datetime(2, 0);
	}

	/** mode 0 date and time, 1 the date, 2 the time; shift: days back from now. */
	public static String get_datetime(int mode, int shift)
	{
		String[] formats = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "HH:mm:ss" };
		// 24L keeps the sum in long; with int, 25 days of ms would overflow. For example shift 1
		// is 86,400,000 ms earlier. A mode outside 0..2 gives date and time.
		long ms = System.currentTimeMillis() - shift * 24L * 3600 * 1000;
		return new java.text.SimpleDateFormat(formats[mode >= 0 && mode < 3 ? mode : 0], Locale.US).format(new java.util.Date(ms));
	}

	/** The side that runs the cameras changed: with none left (alarmObj null) the server task stops; yes_start starts one not yet started. */
	public static void change_params_for_myServer(AaServerClass server, AlarmClass alarmObj, boolean yes_start)
	{
		if (server == null) return;
		// A Thread can be started only once, so start() is called only while it is still NEW; a
		// second start would throw.
		if (alarmObj == null) server.stop_task();
		else if (yes_start && server.getState() == Thread.State.NEW) server.start();
	}

	/** Keeps a copy of the settings on the memory card as the app or its service ends. */
	public static void save_sets()
	{
		// Not run in the mirror mission, so the copy kept when the mirror began is not overwritten
		// by the mirror's own settings.
		if (app_context != null && !now_mirrow_mission()) copy_pref_file_to_SD(app_context, null, get_cur_SD_CARD_name_pref_path());
	}

	/** value / divider as a decimal text, e.g. (1234, 100) gives "12.34". */
	public static String generate_float(int value, int divider)
	{
		// digits is the number of decimals: 100 gives 2, 1000 gives 3, and 1 gives 0. A divider
		// that is not a power of ten, like 50, gets 1 decimal.
		int digits = Integer.toString(Math.abs(divider)).length() - 1;
		return String.format(Locale.US, "%." + digits + "f", value / (double) divider);
	}

	/** The live page's view of the camera, or null when the page is not open. */
	public static TextureView get_SurfaceView_REALLY(int camera_index)
	{
		MainPageActivity page = MainPageActivity.it;
		if (page == null || page.cams == null || camera_index < 0 || camera_index >= page.cams.length) return null;
		return page.cams[camera_index];
	}

	/** The area of the view that a frame is drawn into (inclusive bounds), or null while it has no size. */
	public static Rect get_Rect_camera_in_screen_REALLY(TextureView view)
	{
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
		// Bounds are inclusive, so a 640x480 view gives (0, 0, 639, 479).
		return new Rect(0, 0, view.getWidth() - 1, view.getHeight() - 1);
	}

	/** The bitmap scaled to width x height, or itself when it has that size already. */
	public static Bitmap resize_bitmap_ifneed(Bitmap bitmap, int width, int height, int mode)
	{
		if (bitmap.getWidth() == width && bitmap.getHeight() == height) return bitmap;
		// When the size already matches, the same object comes back, so a caller that recycles the
		// original must check for that.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static void finish_MainPageActivity_IfCan()
	{
		if (MainPageActivity.it != null) MainPageActivity.it.finish();
	}

	public static void stopCamera_usb_if_Can()
	{
		MyUSBConnMonitor.Destroy_usbList();
	}

	public static void close_usb_lib()
	{
		UVCCamera.isLoaded = false;
	}

	/** true when the gadget's brand is among Vars.all_bad_brand_of_gadgets, those that can't take USB cameras. */
	public static boolean check_bad_gadget_arr()
	{
		String brand = Build.BRAND == null ? "" : Build.BRAND.trim().toLowerCase(Locale.US);
		// This is a substring match on the list text, so a short brand matches wherever its
		// letters occur in it. An empty brand never matches.
		return brand.length() > 0 && Vars.all_bad_brand_of_gadgets.toLowerCase(Locale.US).contains(brand);
	}

	//------------- help, exit, store -------------
	/** The page's own back button shows where the gadget has no back key of its own. */
	public static boolean Back_button_is_visible()
	{
		return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
	}

	/** Opens a page of the gadget's own settings, such as Settings.ACTION_WIRELESS_SETTINGS. */
	public static void Run_settings_smartphone(Context context, String action)
	{
		try
		{
			Intent intent = new Intent(action);
			if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		catch (Exception e)
		{
		}
	}

	public static boolean Str_is_url(String s)
	{
		if (s == null) return false;
		String t = s.trim().toLowerCase(Locale.US);
		return t.startsWith("http://") || t.startsWith("https://");
	}

	public static boolean check_presence_Internet(Context context)
	{
		try
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// With no network at all there is no active network info.
			return info != null && info.isConnected();
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public static boolean check_secret_is_passed()
	{
		throw new UnsupportedOperationException("todo");
	}

	/** The store's page of the app, or its web page where no store app is there. */
	public static void install_app_playstore(Context context, String package_name)
	{
		try
		{
			invoke_link(context, "market://details?id=" + package_name);
		}
		catch (ActivityNotFoundException e)
		{
			// ActivityNotFoundException means no app takes market: links, so the web page is
			// opened instead.
			invoke_link(context, "https://play.google.com/store/apps/details?id=" + package_name);
		}
	}

	/** Opens the link in the app that shows it, the browser for a web page. */
	public static void invoke_link(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The browser downloads the app's file from href; the gadget then offers to install it. */
	public static void update_app(Context context, String href)
	{
		try
		{
			invoke_link(context, href);
		}
		catch (Exception e)
		{
		}
	}

	public static String hard_reboot()
	{
		// only a rooted gadget has su in one of these places
		for (String su : new String[] { "/system/xbin/su", "/system/bin/su", "/sbin/su", "/su/bin/su" })
		{
			if (!new File(su).exists()) continue;
			try
			{
				Process p = Runtime.getRuntime().exec(new String[] { su, "-c", "reboot" });
				return (p.waitFor() == 0) ? "OK" : null;
			}
			catch (Exception e)
			{
				return null;
			}
		}
		return null;
	}

	public static void clear_pref_file(Context context, String name)
	{
		get_my_pref(context, name).edit().clear().commit();
	}

	public static void restart_app(Context context, Class clas, int who_sender, int delay_ms, String text)
	{
		try
		{
			if (!Str_is_empty(text)) Show_toast(context, text, -1);
			Intent intent = new Intent(context, clas);
			intent.putExtra("who_sender", who_sender);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// FLAG_CANCEL_CURRENT replaces any restart still pending. RTC does not wake the
			// gadget, so the restart comes at the first wake after delay_ms.
			PendingIntent pi = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.RTC, System.currentTimeMillis() + delay_ms, pi);
			// The page finishes only after the restart is armed.
			if (context instanceof Activity) ((Activity) context).finish();
		}
		catch (Exception e)
		{
		}
	}

	/** Where the app's own settings are kept while the mirror mission runs; also put in Vars.SD_CARD_name_pref_path. */
	public static String get_cur_SD_CARD_name_pref_path()
	{
		try
		{
			File dir = app_context.getExternalFilesDir(null);
			// This gives <external files dir>/<package>_preferences.xml. On failure, such as no
			// app_context yet, the last stored path is returned.
			Vars.SD_CARD_name_pref_path = new File(dir, app_context.getPackageName() + "_preferences.xml").getPath();
		}
		catch (Exception e)
		{
		}
		return Vars.SD_CARD_name_pref_path;
	}

	/** Copies the settings file from_name (null: the app's settings) to the file to_name. */
	public static void copy_pref_file_to_SD(Context context, String from_name, String to_name)
	{
		// The default settings file is <package>_preferences.xml under shared_prefs.
		if (from_name == null) from_name = context.getPackageName() + "_preferences";
		try
		{
			File to = new File(to_name);
			to.getParentFile().mkdirs();
			InputStream in = new FileInputStream(new File(context.getApplicationInfo().dataDir, "shared_prefs/" + from_name + ".xml"));
			OutputStream out = new FileOutputStream(to);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			in.close();
			out.close();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Leaving the mirror mission: the settings that copy_pref_file_to_SD kept when it began take
	 * the place of the mirror's and are read again. Outside the mirror mission nothing changes.
	 */
	public static void copy_pref_to_sd_card(Context context)
	{
		File f = new File(get_cur_SD_CARD_name_pref_path());
		// This acts only in the mirror mission and only when a kept copy exists.
		if (!now_mirrow_mission() || !f.exists()) return;
		try
		{
			InputStream in = new FileInputStream(f);
			XmlPullParser xp = Xml.newPullParser();
			xp.setInput(in, "utf-8");
			// clear() is applied before the puts when the editor commits, so keys missing from the
			// kept file are dropped rather than left over from the mirror's settings.
			SharedPreferences.Editor ed = get_my_pref(context, null).edit().clear();
			for (int ev = xp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xp.next())
			{
				// Only start tags with a name attribute are entries; the root map tag has none and
				// is passed over.
				String name = (ev == XmlPullParser.START_TAG) ? xp.getAttributeValue(null, "name") : null;
				if (name == null) continue;
				String tag = xp.getName();
				String v = xp.getAttributeValue(null, "value");
				// A string's value is the element's text, so nextText() reads it and moves to its
				// end tag; the other types carry it in the value attribute. Other tags, such as
				// set, are skipped.
				if (tag.equals("string")) ed.putString(name, xp.nextText());
				else if (tag.equals("int")) ed.putInt(name, Integer.parseInt(v));
				else if (tag.equals("long")) ed.putLong(name, Long.parseLong(v));
				else if (tag.equals("float")) ed.putFloat(name, Float.parseFloat(v));
				else if (tag.equals("boolean")) ed.putBoolean(name, Boolean.parseBoolean(v));
			}
			in.close();
			ed.commit();
			// The new values are read again into the running alarmObj, so they take effect without
			// a restart.
			if (Start.it != null) Start.it.alarmObj.Read_preferences(context, true);
		}
		catch (Exception e)
		{
		}
	}

	public static int parsing_stroka_of_numbers(String text, int[] arr, int max_count)
	{
		// "1,3 5-7" gives 1,3,5,6,7: ranges are spread out, repeats dropped
		int count = 0;
		// Anything but digits and '-' separates parts. A part that fails to parse, such as "" or
		// "-5", is skipped. A reversed range like "7-5" adds nothing. Filling stops at max_count
		// or the array's length, whichever comes first.
		for (String part : text.split("[^0-9-]+"))
		{
			try
			{
				String[] ab = part.split("-");
				int a = Integer.parseInt(ab[0]);
				int b = (ab.length > 1) ? Integer.parseInt(ab[1]) : a;
				for (int n = a; n <= b && count < max_count && count < arr.length; n++)
				{
					boolean was = false;
					for (int i = 0; i < count; i++) was |= (arr[i] == n);
					if (!was) arr[count++] = n;
				}
			}
			catch (Exception e)
			{
			}
		}
		return count;
	}

	public static String Syntez_stroka_of_numbers_from_arr(int[] arr, int count)
	{
		String st = "";
		// For example {1,3,5} with count 3 gives "1,3,5"; count 0 gives "".
		for (int i = 0; i < count; i++) st += (i == 0 ? "" : ",") + arr[i];
		return st;
	}

	//------------- mail, network -------------
	public static boolean check_legal_mail(String mail)
	{
		return mail != null && mail.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	public static void send_file_to_mail(Context context, AlarmClass alarmObj, String text, String email_to, String subject, int code)
	{
		alarmObj.post_exec_SendMailTask(alarmObj.send_gmail(0, email_to, 0, subject, text, null, 0, null, null, code, 0));
	}

	/** An address that the Internet can't reach: private, loopback, link-local or the carriers' shared range. */
	public static boolean check_private_IP_ADDR(String ip)
	{
		try
		{
			String[] a = ip.trim().split("\\.");
			int b0 = Integer.parseInt(a[0]);
			int b1 = Integer.parseInt(a[1]);
			return b0 == 10 || b0 == 127 || (b0 == 172 && b1 >= 16 && b1 <= 31) || (b0 == 192 && b1 == 168)
					|| (b0 == 169 && b1 == 254) || (b0 == 100 && b1 >= 64 && b1 <= 127);
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** This phone's server tasks: 1 for LAN clients, 2 over Wi-Fi Direct, 3 for a client over the Internet. */
	public static AaServerClass get_AaServerClass(int who_sender)
	{
		if (who_sender == 1) return Vars.server_class;
		if (who_sender == 2) return Vars.server_class_wifi;
		if (who_sender == 3) return Vars.server_class_as_client;
		return null;
	}

	/** Starts the VPN app (package_name, or the one the app names); offers to install it where it is missing. */
	public static void startVPN(String package_name, Context context)
	{
		// Without a package name, the OpenVPN app's package is used.
		String pac = (package_name != null) ? package_name : "de.blinkt.openvpn";
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pac);
		if (intent == null)
		{
			Start.submit(context, "oper_load_vpn_app", null, null, null);
			return;
		}
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(intent);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Whether the last number of ip is last_number; null stands for 0 and 255, a network's own
	 * address and its broadcast, where no device answers.
	 */
	public static boolean check_last_number_of_addr_is(String ip, String last_number)
	{
		String last = get_last_number_of_addr(ip, '.', true)[0];
		if (last == null) return false;
		if (last_number == null) return last.equals("0") || last.equals("255");
		return last.equalsIgnoreCase(last_number);
	}

	/** Pings ip once (one second at most) and returns what ping wrote, "" when it could not run. */
	public static String check_ping(String ip)
	{
		StringBuilder res = new StringBuilder();
		try
		{
			// -c 1 sends one packet and -w 1 stops after a second. The output is read to the end
			// before waitFor().
			Process p = Runtime.getRuntime().exec(new String[] { "ping", "-c", "1", "-w", "1", ip });
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while ((line = br.readLine()) != null) res.append(line).append("\n");
			br.close();
			p.waitFor();
		}
		catch (Exception e)
		{
		}
		return res.toString();
	}

	/** Whether ping's summary ("1 packets transmitted, 1 received") tells of an answer. */
	public static boolean check_ok_Ping(String ping_info)
	{
		// (?s) lets . span lines. The count must start with 1-9, so "1 received" and "10 received"
		// match but "0 received" doesn't.
		return ping_info != null && ping_info.matches("(?s).*\\b[1-9][0-9]* (packets )?received.*");
	}

	/**
	 * Splits addr at its last separ: { the last number (null when there is none), the part before
	 * it }. With yes_split that part keeps separ at its end, so that part + a number is an address.
	 */
	public static String[] get_last_number_of_addr(String addr, char separ, boolean yes_split)
	{
		String[] res = new String[] { null, addr };
		int pos = (addr == null) ? -1 : addr.lastIndexOf(separ);
		if (pos == -1) return res;
		String last = addr.substring(pos + 1).trim();
		if (last.length() > 0) res[0] = last;
		res[1] = addr.substring(0, yes_split ? pos + 1 : pos);
		return res;
	}

	//------------- files and archive -------------
	/** The storage of the given index (0 the phone's own, then the cards), or null past the last one. */
	public static String get_ExternalStorage_dir(Context context, int sd_card_index)
	{
		try
		{
			// Entries are null for storage that is not mounted now.
			File[] dirs = context.getExternalFilesDirs(null);
			if (sd_card_index >= 0 && sd_card_index < dirs.length && dirs[sd_card_index] != null)
				return dirs[sd_card_index].getAbsolutePath();
		}
		catch (Exception e)
		{
		}
		return null;
	}

	public static float get_megAvailable_SD(String path)
	{
		try
		{
			// Bytes / 1,048,576 gives MiB; -1 when the path can't be read.
			return new StatFs(path).getAvailableBytes() / 1048576f;
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	/** The films folder (sub_dir, "camvizor" when null) on the storage path_sd, made if missing. */
	public static String check_folder_with_films(Context context, String path_sd, String sub_dir)
	{
		if (Str_is_empty(path_sd)) path_sd = get_ExternalStorage_dir(context, Vars.cur_sd_card_index);
		String folder = path_sd + "/" + (sub_dir == null ? "camvizor" : sub_dir);
		try
		{
			new File(folder).mkdirs();
		}
		catch (Exception e)
		{
		}
		return folder;
	}

	public static void do_sleep(int ms)
	{
		try
		{
			// An interrupt ends the sleep early and is not passed on.
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
		}
	}

	public static String get_usbcam_subdir(int index)
	{
		return "/usbcam" + index;
	}

	public static boolean check_file_exists(String path)
	{
		try
		{
			return new File(path).exists();
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public static boolean check_exist_file(String path)
	{
		return check_file_exists(path);
	}

	public static void Try_delete_wave_file_if_can(File file, String ext, boolean yes_delete)
	{
		try
		{
			String name = file.getAbsolutePath();
			if (!yes_delete || !name.toLowerCase(Locale.US).endsWith(ext.toLowerCase(Locale.US))) return;
			// For example "a/b.mp4" with ".mp4" deletes "a/b.wav". The extension is matched
			// ignoring case, and only with yes_delete.
			File wave = new File(name.substring(0, name.length() - ext.length()) + ".wav");
			if (wave.exists()) wave.delete();
		}
		catch (Exception e)
		{
		}
	}

	public static String extract_file_ext(String file_name)
	{
		int dot = file_name.lastIndexOf('.');
		// The dot must come after the last '/', so "dir.v/file" gives "" and "a.avi" gives ".avi",
		// dot included.
		return dot > file_name.lastIndexOf('/') ? file_name.substring(dot) : "";
	}

	/**
	 * The folder of an archive type on the chosen storage: the films folder (or the chosen camera's
	 * folder in it) holds videos, photos, sound, converted and downloaded films; logs are in "log".
	 * The storage used is kept in Vars.cur_sd_card_dir.
	 */
	public static String get_core_path_films(Context context, int index_type)
	{
		String sd = get_ExternalStorage_dir(context, Vars.cur_sd_card_index);
		// The phone's own storage is used when the chosen one is gone; it may still be null.
		if (sd == null) sd = get_ExternalStorage_dir(context, 0);
		Vars.cur_sd_card_dir = sd;
		String path = check_folder_with_films(context, sd, "camvizor");
		// Logs are shared by all cameras and always go in camvizor/log.
		if (index_type == 5) return check_folder_with_films(context, path, "log") + "/";
		// Index 1 is usbcam0; index 0 uses the films folder itself.
		if (Vars.selected_camera_index > 0) path = path + get_usbcam_subdir(Vars.selected_camera_index - 1);
		return path + "/";
	}

	/** Extensions of an archive type, the first the preferred; type 0 lists photos in picture mode. */
	public static String[] get_ext_files_from_index_type(int index_type)
	{
		switch (index_type)
		{
			case 0:
				if (Vars.archive_as_image == 1) return new String[] { ".jpg" };
				return new String[] { ".avi", ".mp4" };
			case 1:
				return new String[] { ".wav" };
			case 2:
				return new String[] { ".avi" };
			case 5:
				return new String[] { ".txt" };
			default:
				return new String[] { ".avi", ".mp4" };
		}
	}

	public static String get_filename_only(String file_name)
	{
		return file_name.substring(file_name.lastIndexOf('/') + 1);
	}

	/** The post-fix that ends a film's name (before ext), as get_avi_postNameFix_from_index_type gives them, or "". */
	public static String get_postFixName_from_filename(String file_name, String ext)
	{
		String name = file_name;
		if (!Str_is_empty(ext) && name.toLowerCase(Locale.US).endsWith(ext.toLowerCase(Locale.US)))
			name = name.substring(0, name.length() - ext.length());
		// Types 2 and 3 cover every post-fix (4 is the same as 3). For example "x_conv.avi" with
		// ".avi" gives "_conv".
		for (int i = 2; i <= 3; i++)
		{
			String postfix = get_avi_postNameFix_from_index_type(i);
			if (name.endsWith(postfix)) return postfix;
		}
		return "";
	}

	/** Converted films end their name with "_conv", downloaded ones with "_dwn"; the others have none. */
	public static String get_avi_postNameFix_from_index_type(int index_type)
	{
		switch (index_type)
		{
			case 2:
				return "_conv";
			case 3:
			case 4:
				return "_dwn";
			default:
				return "";
		}
	}

	/** A type with no post-fix of its own takes every film; the others only films of their post-fix. */
	public static boolean check_allow_postFixName(Context context, String postFixName, String target_postFixName)
	{
		return Str_is_empty(target_postFixName) || target_postFixName.equals(postFixName);
	}

	public static boolean check_rtsp_player(Context context, boolean yes_check)
	{
		return yes_check && whatsappInstalledOrNot(context, "org.rtspplr.app") != null;
	}

	public static String get_Installed_player()
	{
		// When app_context is still null, the lookup fails inside whatsappInstalledOrNot and this
		// gives "".
		return check_rtsp_player(app_context, true) ? "org.rtspplr.app" : "";
	}

	/** Films are not converted for outside players on the ij5 gadgets. */
	public static boolean check_zapret_convert_FFMPEG()
	{
		return Vars.My_device_is_ij5;
	}

	public static void call_activity(Context context, Class clas, Uri data, String extra, boolean yes_result)
	{
		Intent intent = new Intent(context, clas);
		if (data != null) intent.setData(data);
		if (extra != null) intent.putExtra("sender", extra);
		// A result can come back only to an Activity; any other context starts the page plainly.
		if (yes_result && context instanceof Activity)
		{
			((Activity) context).startActivityForResult(intent, 0);
			return;
		}
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The installed package's version name, or null when it is not installed. */
	public static String whatsappInstalledOrNot(Context context, String package_name)
	{
		try
		{
			String version = context.getPackageManager().getPackageInfo(package_name, 0).versionName;
			// A package without a version name gives "", so only null means not installed.
			return version == null ? "" : version;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
