package com.norneno.realvisor2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import com.norneno.c.Vars;
import java.io.File;
import java.util.Locale;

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

	static Context app_context = null;

	//------------- resources by name -------------
	private static int get_res_id(Context context, String name, String type)
	{
		try
		{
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
		return Vars.enable_usb_cam;
	}

	/** The GPS button is there only where the gadget reports a location provider. */
	public static void set_enable_gps(Button b)
	{
		try
		{
			boolean has_gps = b.getContext().getPackageManager().hasSystemFeature("android.hardware.location");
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

	public static void set_need_AlarmService_flag(Context context, int flag)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static void prep_alarmManager(Context context)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static boolean can_apply_clear_work_service()
	{
		throw new UnsupportedOperationException("todo");
	}

	public static void do_start_camera_service(Context context, Class clas)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static void launtch_lower_brightness(Context context)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static void check_free_version_app()
	{
		throw new UnsupportedOperationException("todo");
	}

	public static void restart_proga(Context context, boolean yes_service)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static String new_Text_in_status_bar(String text)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static String get_datetime(int mode, int shift)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static void change_params_for_myServer(AaServerClass server, AlarmClass alarmObj, boolean yes_start)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static void save_sets()
	{
		throw new UnsupportedOperationException("todo");
	}

	public static String generate_float(int value, int divider)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static TextureView get_SurfaceView_REALLY(int camera_index)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static Rect get_Rect_camera_in_screen_REALLY(TextureView view)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static Bitmap resize_bitmap_ifneed(Bitmap bitmap, int width, int height, int mode)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static void finish_MainPageActivity_IfCan()
	{
		throw new UnsupportedOperationException("todo");
	}

	public static void stopCamera_usb_if_Can()
	{
		throw new UnsupportedOperationException("todo");
	}

	public static void close_usb_lib()
	{
		throw new UnsupportedOperationException("todo");
	}

	public static boolean check_bad_gadget_arr()
	{
		throw new UnsupportedOperationException("todo");
	}

	//------------- help, exit, store -------------
	public static boolean Back_button_is_visible()
	{
		throw new UnsupportedOperationException("todo");
	}

	public static void Run_settings_smartphone(Context context, String action)
	{
		try
		{
			Intent intent = new Intent(action);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		catch (Exception e)
		{
		}
	}

	public static boolean Str_is_url(String s)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static boolean check_presence_Internet(Context context)
	{
		try
		{
			NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			return ni != null && ni.isConnected();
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

	public static void install_app_playstore(Context context, String package_name)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		catch (Exception e)
		{
			invoke_link(context, "https://play.google.com/store/apps/details?id=" + package_name);
		}
	}

	public static void invoke_link(Context context, String url)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		catch (Exception e)
		{
		}
	}

	public static void update_app(Context context, String href)
	{
		// the browser downloads the package and offers to install it
		invoke_link(context, href);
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
			PendingIntent pi = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.RTC, System.currentTimeMillis() + delay_ms, pi);
			if (context instanceof Activity) ((Activity) context).finish();
		}
		catch (Exception e)
		{
		}
	}

	public static String get_cur_SD_CARD_name_pref_path()
	{
		if (Str_is_empty(Vars.SD_CARD_name_pref_path))
			Vars.SD_CARD_name_pref_path = new File(app_context.getExternalFilesDir(null), "realvisor2_preferences.xml").getPath();
		return Vars.SD_CARD_name_pref_path;
	}

	public static void copy_pref_file_to_SD(Context context, String from_name, String to_name)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static void copy_pref_to_sd_card(Context context)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static int parsing_stroka_of_numbers(String text, int[] arr, int max_count)
	{
		// "1,3 5-7" gives 1,3,5,6,7: ranges are spread out, repeats dropped
		int count = 0;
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
		for (int i = 0; i < count; i++) st += (i == 0 ? "" : ",") + arr[i];
		return st;
	}

	//------------- mail, network -------------
	public static boolean check_legal_mail(String mail)
	{
		return mail != null && Patterns.EMAIL_ADDRESS.matcher(mail.trim()).matches();
	}

	public static void send_file_to_mail(Context context, AlarmClass alarmObj, String text, String email_to, String subject, int code)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static boolean check_private_IP_ADDR(String ip)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static AaServerClass get_AaServerClass(int who_sender)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static void startVPN(String package_name, Context context)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static boolean check_last_number_of_addr_is(String ip, String last_number)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static String check_ping(String ip)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static boolean check_ok_Ping(String ping_info)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static String[] get_last_number_of_addr(String addr, char separ, boolean yes_split)
	{
		throw new UnsupportedOperationException("todo");
	}

	//------------- files and archive -------------
	public static String get_ExternalStorage_dir(Context context, int sd_card_index)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static float get_megAvailable_SD(String path)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static String check_folder_with_films(Context context, String path_sd, String sub_dir)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static void do_sleep(int ms)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static String get_usbcam_subdir(int index)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static boolean check_file_exists(String path)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static boolean check_exist_file(String path)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static void Try_delete_wave_file_if_can(File file, String ext, boolean yes_delete)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static String extract_file_ext(String file_name)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static String get_core_path_films(Context context, int index_type)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static String[] get_ext_files_from_index_type(int index_type)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static String get_filename_only(String file_name)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static String get_postFixName_from_filename(String file_name, String ext)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static String get_avi_postNameFix_from_index_type(int index_type)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static boolean check_allow_postFixName(Context context, String postFixName, String target_postFixName)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static boolean check_rtsp_player(Context context, boolean yes_check)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static String get_Installed_player()
	{
		throw new UnsupportedOperationException("todo");
	}

	public static boolean check_zapret_convert_FFMPEG()
	{
		throw new UnsupportedOperationException("todo");
	}

	public static void call_activity(Context context, Class clas, Uri data, String extra, boolean yes_result)
	{
		throw new UnsupportedOperationException("todo");
	}

	public static String whatsappInstalledOrNot(Context context, String package_name)
	{
		throw new UnsupportedOperationException("todo");
	}
}
