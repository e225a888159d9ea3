package com.norneno.realvisor2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.TextView;
import com.example.test_imsdroid.Register_ReceiverService;
import com.norneno.c.Vars;
import java.io.File;
import java.io.FileWriter;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import com.serenegiant.usb.Aa_My_USB_Monitor;
import java.util.Locale;
import android.widget.Toast;
import com.norneno.google.drive.CloudCore;
import com.norneno.google.drive.CloudUtils;
import java.util.Properties;
import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import com.serenegiant.usb.MyUSBConnMonitor;

/**
 * The app's engine, one for the app (Start) and one for the camera service: settings, cameras,
 * messages between threads, receivers, logs and the operations that the pages ask for.
 */
@SuppressWarnings("deprecation")
public class AlarmClass
{
	public Context mcontext = null;
	/** true in the camera service, false in the app. */
	public boolean use_CameraService_Mode = false;
	public CloudeClass CloudeObj = null;
	public camera_class[] cameraObj = null;
	public String[] ipAddress_arr = new String[0];
	public int sip_video_mn = 0;
	public boolean yes_screen_DENSITY_MEDIUM = false;

	public static double Lat_autotest = 0;
	public static double Lon_autotest = 0;

	PowerManager.WakeLock wakeLock = null;
	BroadcastReceiver batteryLevelReceiver = null;
	int old_battery_level = -1;
	boolean was_low_battery = false;
	ConnectivityReceiver connectivityReceiver = null;
	/** -1 not known yet, 0 no Internet, 1 Internet. */
	int inet_state = -1;
	/** There while USB cameras are enabled (Read_preferences). */
	public Aa_My_USB_Monitor my_usb_monitor = null;
	/** The SIP service's last registration result (message 71): 1 registered. */
	int result_sip_registered = 0;
	Camera camera = null;
	/** Records the camera's film while REC is on (check_videorecord_pressed). */
	MediaRecorder media_recorder = null;
	SurfaceTexture preview_texture = null;
	TextureView camera_holder = null;

	/**
	 * The connectivity receiver is registered on the application context, and
	 * unregister_all_Receivers removes it from there.
	 */
	public AlarmClass(Context context, boolean use_CameraService_Mode)
	{
		mcontext = context;
		this.use_CameraService_Mode = use_CameraService_Mode;
		CloudeObj = new CloudeClass(this);
		try
		{
			connectivityReceiver = new ConnectivityReceiver(use_CameraService_Mode);
			mcontext.getApplicationContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		catch (Exception e)
		{
		}
	}

	//------------- messages from other threads -------------
	final Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// msg.obj is the array that postmess_from_thread builds: six ints, three strings
				// and an object. Any other shape is dropped by the catch.
				Object[] a = (Object[]) msg.obj;
				int[] p = (int[]) a[0];
				reaction_to_message(msg.what, p[0], p[1], p[2], p[3], p[4], p[5],
						(String) a[1], (String) a[2], (String) a[3], a[4]);
			}
			catch (Exception e)
			{
			}
		}
	};

	/** Hands a message to the main thread, where reaction_to_message answers it. */
	public void postmess_from_thread(int code_message, int param, int param2, int param3, int param4, int param5, int param6,
			String st_param, String st_param2, String st_param3, Object obj)
	{
		// Packed in the order that handleMessage unpacks.
		Object[] a = new Object[] { new int[] { param, param2, param3, param4, param5, param6 }, st_param, st_param2, st_param3, obj };
		mHandler.sendMessage(mHandler.obtainMessage(code_message, a));
	}

	void reaction_to_message(int code_message, int param, int param2, int param3, int param4, int param5, int param6,
			String st_param, String st_param2, String st_param3, Object obj)
	{
		switch (code_message)
		{
			case 134:
				boolean yes_inet = MyU.check_presence_Internet(mcontext);
				// Toasts only on a change. The first check (inet_state -1) toasts only when there
				// is no Internet.
				if (!yes_inet && inet_state != 0)
					MyU.Show_toast(mcontext, MyU.gs(mcontext, "no_exists_internet"), -2);
				else if (yes_inet && inet_state == 0)
					MyU.Show_toast(mcontext, MyU.gs(mcontext, "internet_is_back"), -2);
				inet_state = yes_inet ? 1 : 0;
				break;
			case 152:
				// A negative count is kept as 0.
				Vars.old_cn_usb_cams_connected_really = Math.max(param, 0);
				if (param > 0)
					MyU.Show_toast(mcontext, MyU.gs(mcontext, "usb_cams_connected") + " " + param, -2);
				else
					MyU.Show_toast(mcontext, MyU.gs(mcontext, "no_connected_cams"), -2);
				break;
			case 162:
				if (param == -1)
					MyU.Show_toast(mcontext, MyU.gs(mcontext, "usb_device_disconnected"), -2);
				else
					MyU.Show_toast(mcontext, MyU.gs(mcontext, "USB__CONNECTED") + "\n" + st_param, -2);
				break;
			case 880: // a text from a thread of the cloud disk
				MyU.Show_toast(mcontext, st_param, Toast.LENGTH_LONG);
				break;
			// answers of the SIP service: 71 registration result (param 1 registered), 72 a call started,
			// 73 it ended, 76 a call refused and 101 a diagnostic call's text (st_param)
			case 71:
			case 72:
			case 73:
			case 76:
			case 101:
				// The registration result is kept in both the service and the app before it is
				// passed on.
				if (code_message == 71) result_sip_registered = param;
				// In the service every SIP answer goes to StartServiceCamera; the app handles each
				// answer itself.
				if (use_CameraService_Mode)
				{
					if (StartServiceCamera.it != null)
						StartServiceCamera.it.publish_postmess(code_message, param, param2, param3, param4, st_param, st_param2);
				}
				else if (code_message == 71)
				{
					if (Start.it != null) Start.it.when_registered_sip_account(st_param, param);
				}
				else if (code_message == 72 || code_message == 73)
					update_sip_client_form_if_can(MyU.gs(mcontext, code_message == 72 ? "sip_start_media" : "sip_TERMINATE_media"));
				else
					MyU.Show_toast(mcontext, st_param, Toast.LENGTH_SHORT);
				break;
			case 20:
			case 21:
			case 22:
				pass_message(code_message, param, param2, param3, param4, param5, param6, st_param, st_param2);
				break;
			case 193:
				// the result of a permission's request: param 0 granted, 1 denied; param2 the request code
				if (param2 == 3 && Start.it != null)
					Start.it.start_video_w_permissions(Start.it, this, param, 3, Start.it.mHandler);
				break;
			default:
				break;
		}
	}

	/** In the service a message goes to its notifications and to Start; in the app to the screen. */
	void pass_message(int code_message, int param, int param2, int param3, int param4, int param5, int param6,
			String st_param, String st_param2)
	{
		if (use_CameraService_Mode)
		{
			if (StartServiceCamera.it != null)
				StartServiceCamera.it.publish_postmess(code_message, param, param2, param3, param4, st_param, st_param2);
		}
		else
			Show_warning_to_Screen(mcontext, code_message, param, param2, param3, param4, param5, param6, st_param, st_param2, false, true);
	}

	//------------- data of the app -------------
	/** Reads what the app needs of the gadget: its model, its id and how many cameras it has. */
	public void start_prepvideocodec()
	{
		try
		{
			Vars.DevModel = Build.MANUFACTURER + " " + Build.MODEL;
			// A failure here leaves the old model and id in Vars.
			Vars.IMEI = Settings.Secure.getString(mcontext.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		catch (Exception e)
		{
		}
		try
		{
			Vars.cn_cameras = Camera.getNumberOfCameras();
		}
		catch (Exception e)
		{
			// No access to the cameras counts as no cameras.
			Vars.cn_cameras = 0;
		}
	}

	/** Creates the camera objects and notes the screen's density. */
	public void create_data_app()
	{
		// At least one camera object even with no camera, so cameraObj[0] always exists after
		// this.
		int n = Math.max(Vars.cn_cameras, 1);
		// An array that is already big enough is kept with its objects.
		if (cameraObj == null || cameraObj.length < n)
		{
			cameraObj = new camera_class[n];
			for (int i = 0; i < n; i++) cameraObj[i] = new camera_class(i);
		}
		try
		{
			DisplayMetrics dm = mcontext.getResources().getDisplayMetrics();
			yes_screen_DENSITY_MEDIUM = (dm.densityDpi <= DisplayMetrics.DENSITY_MEDIUM);
		}
		catch (Exception e)
		{
		}
	}

	//------------- settings -------------
	static int pref_int(SharedPreferences p, String key, int def)
	{
		try
		{
			return p.getInt(key, def);
		}
		catch (ClassCastException e)
		{
			try
			{
				// A setting saved as text, such as " 15", is trimmed and parsed to 15; anything
				// else gives def.
				return Integer.parseInt(p.getString(key, "" + def).trim());
			}
			catch (Exception e2)
			{
				return def;
			}
		}
	}

	static boolean pref_bool(SharedPreferences p, String key, boolean def)
	{
		try
		{
			// A value of another type gives def instead of an exception.
			return p.getBoolean(key, def);
		}
		catch (ClassCastException e)
		{
			return def;
		}
	}

	static String pref_str(SharedPreferences p, String key, String def)
	{
		try
		{
			return p.getString(key, def);
		}
		catch (ClassCastException e)
		{
			return def;
		}
	}

	/** Reads the settings of the cameras, the archive and the connections into Vars. */
	public void Read_preferences(Context context, boolean yes_all)
	{
		SharedPreferences p = MyU.get_my_pref(context, null);
		// Kept so that Read_preferences_REALVIZOR uses the same preferences.
		Vars.myprefs = p;
		Vars.enable_native_cam = pref_bool(p, "enable_native_cam", true);
		Vars.enable_usb_cam = pref_bool(p, "enable_usb_cam", false);
		Vars.enable_audio_record = pref_bool(p, "enable_audio_record", false);
		Vars.camera_index = pref_int(p, "camera_index", 0);
		Vars.cur_sd_card_index = pref_int(p, "cur_sd_card_index", 0);
		Vars.archive_file_index = pref_int(p, "archive_file_index", 0);
		Vars.archive_as_image = pref_int(p, "archive_as_image_KEY", 0);
		Vars.cn_days_ago_archive = pref_int(p, "cn_days_ago_archive_KEY", 0);
		Vars.writemode = pref_int(p, "writemode", 0);
		Vars.delay_before_slepping_sec = pref_int(p, "delay_before_slepping_sec", 0);
		Vars.can_black_screen_for_service = pref_bool(p, "can_black_screen_for_service", false);
		Vars.yes_show_dtc_grid = pref_bool(p, "yes_show_dtc_grid", false);
		Vars.min_avail_Battery_Level = pref_int(p, "min_avail_Battery_Level", 20);
		Vars.ping_alg = pref_int(p, "ping_alg", 0);
		Vars.use_wifi = pref_bool(p, "use_wifi", false);
		Vars.use_my_phone_as_hotspot = pref_bool(p, "use_my_phone_as_hotspot", false);
		Vars.use_my_phone_as_sip_server = pref_bool(p, "use_my_phone_as_sip_server", false);
		Vars.my_sip_addr = pref_str(p, "my_sip_addr", "");
		Vars.tel_sip_call = pref_str(p, "tel_sip_call", "");
		Vars.tel_sms = pref_str(p, "tel_sms", "");
		Vars.tel_call = pref_str(p, "tel_call", "");
		Vars.box_email_to = pref_str(p, "box_email_to", "");
		Vars.id_server_my_phone_as_server = pref_str(p, "id_server", "");
		Vars.tel_sms_to_invoke_server_inet = pref_str(p, "tel_sms_to_invoke_server_inet", "");
		Vars.tel_sms_to_invoke_server_wifi = pref_str(p, "tel_sms_to_invoke_server_wifi", "");
		Vars.send_sms_to_invoke_server_inet = pref_bool(p, "send_sms_to_invoke_server_inet", false);
		Vars.send_sms_to_invoke_server_wifi = pref_bool(p, "send_sms_to_invoke_server_wifi", false);
		Vars.public_link_to_youtube = pref_str(p, "public_link_to_youtube", "");
		Vars.public_url_to_cloude_drive = pref_str(p, "public_url_to_cloude_drive", "");
		Vars.public_url_to_cloude_google_drive = pref_str(p, "public_url_to_cloude_google_drive", "");
		Vars.public_url_to_cloude_onedrive_drive = pref_str(p, "public_url_to_cloude_onedrive_drive", "");
		Vars.my_CLOUDE_account_login = pref_str(p, "my_CLOUDE_account_login", "");
		Vars.my_CLOUDE_account_password = pref_str(p, "my_CLOUDE_account_password", "");
		Vars.cur_number_net_camera = pref_int(p, "cur_number_net_camera", 0);
		// The USB monitor follows the setting: it is made when enabled, destroyed when disabled
		// and otherwise left as it is.
		if (Vars.enable_usb_cam && my_usb_monitor == null)
		{
			my_usb_monitor = new Aa_My_USB_Monitor(this);
		}
		else if (!Vars.enable_usb_cam && my_usb_monitor != null)
		{
			my_usb_monitor.on_Destroy();
			my_usb_monitor = null;
		}
		Vars.cur_IPSend = pref_str(p, "ip_send", "");
		// The default port is a string resource; a resource that is not a number throws
		// NumberFormatException.
		Vars.cur_portSend = pref_int(p, "port_send", Integer.parseInt(MyU.gs(context, "port_send_default")));
		MyU.get_cur_SD_CARD_name_pref_path();
		MyU.parsing_stroka_of_numbers(pref_str(p, "cur_stroka_of_all_canals", ""), Vars.cur_arr_of_canals, 64);
	}

	/** Reads the app's own state: the mission, the counters and the flags it saved. */
	public void Read_preferences_REALVIZOR()
	{
		SharedPreferences p = Vars.myprefs != null ? Vars.myprefs : MyU.get_my_pref(mcontext, null);
		Vars.what_mission = pref_int(p, "what_mission", 0);
		Vars.use_password_enter_to_proga = pref_bool(p, "use_password_enter_to_proga", false);
		Vars.need_started_CameraService = pref_bool(p, "need_started_CameraService", false);
		Vars.no_show_need_OTG_support = pref_bool(p, "no_show_need_OTG_support", false);
		Vars.flag_zapret_show_dlg_start_workmode = pref_int(p, "flag_zapret_show_dlg_start_workmode", 0);
		Vars.pressed_im_monitor = pref_int(p, "pressed_im_monitor", 0);
		Vars.pressed_im_settings = pref_int(p, "pressed_im_settings", 0);
		// id_server is read here as well as in Read_preferences, so either call leaves it current.
		Vars.id_server_my_phone_as_server = pref_str(p, "id_server", "");
		Vars.cn_mess_not_start_usb_camera = pref_int(p, "cn_mess_not_start_usb_camera_KEY", 0);
		Vars.Password_to_clear_cloud = pref_str(p, "Password_to_clear_cloud", "");
		Vars.seconds_in_cur_day = pref_int(p, "seconds_in_cur_day", 0);
		Vars.seconds_in_cur_day2 = pref_int(p, "seconds_in_cur_day2", 0);
		Vars.time_restart_proga_incday = pref_int(p, "time_restart_proga_incday", 0);
		Vars.time_restart_proga_incday2 = pref_int(p, "time_restart_proga_incday2", 0);
		Vars.cn_proga_starts = pref_int(p, "cn_proga_starts", 0);
		// The review counter starts from the number of starts.
		Vars.counter_for_review_in_market = Vars.cn_proga_starts;
		Vars.was_show_counter_for_review_in_market = pref_bool(p, "was_show_counter_for_review_in_market_KEY", false);
		Vars.cn_pressed_VPN = pref_int(p, "cn_pressed_VPN", 0);
		MyU.check_what_mission();
	}

	//------------- screen and battery -------------
	/** Keeps the screen (a page) or the processor (the service) awake while yes_lock holds. */
	public void lock_screen_bright(Context context, boolean yes_lock, int mode)
	{
		try
		{
			// A page keeps its screen on with a window flag. Any other context, such as the
			// service, holds a partial wake lock, which keeps only the processor awake.
			if (context instanceof Activity)
			{
				if (yes_lock)
					((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				else
					((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				return;
			}
			if (yes_lock)
			{
				// One wake lock for each AlarmClass, reused; the isHeld checks keep acquire and
				// release from being doubled.
				if (wakeLock == null)
				{
					PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
					wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "realvisor2:service");
				}
				if (!wakeLock.isHeld()) wakeLock.acquire();
			}
			else if (wakeLock != null && wakeLock.isHeld())
			{
				wakeLock.release();
			}
		}
		catch (Exception e)
		{
		}
	}

	/** Posts 20 when the level falls under Vars.min_avail_Battery_Level, 21 when it is back, 22 with each new level. */
	public void do_register_batteryLevelReceiver(boolean yes_register)
	{
		try
		{
			// Any earlier receiver is unregistered first, so calling again never leaves two; false
			// only unregisters.
			if (batteryLevelReceiver != null)
			{
				mcontext.unregisterReceiver(batteryLevelReceiver);
				batteryLevelReceiver = null;
			}
			if (!yes_register) return;
			batteryLevelReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
					int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
					// A broadcast without a valid level or scale is ignored.
					if (level < 0 || scale <= 0) return;
					// Level 45 on a scale of 50 gives 90 percent.
					int percent = level * 100 / scale;
					// was_low_battery makes 20 and 21 fire once for each crossing of the limit,
					// not with every broadcast.
					if (percent < Vars.min_avail_Battery_Level && !was_low_battery)
					{
						was_low_battery = true;
						postmess_from_thread(20, percent, 0, 0, 0, 0, 0, "", "", "", null);
					}
					else if (percent >= Vars.min_avail_Battery_Level && was_low_battery)
					{
						was_low_battery = false;
						postmess_from_thread(21, percent, 0, 0, 0, 0, 0, "", "", "", null);
					}
					// 22 is posted only when the percent changes.
					if (percent != old_battery_level)
					{
						old_battery_level = percent;
						postmess_from_thread(22, percent, 0, 0, 0, 0, 0, "", "", "", null);
					}
				}
			};
			// ACTION_BATTERY_CHANGED is sticky, so the current level arrives at once.
			mcontext.registerReceiver(batteryLevelReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
		catch (Exception e)
		{
		}
	}

	//------------- services -------------
	/** Stops a service of the app (the cleaner or the camera service). */
	public static void stop_cleaner(Context context, Class clas)
	{
		try
		{
			context.stopService(new Intent(context, clas));
		}
		catch (Exception e)
		{
		}
	}

	/** Keeps, for the camera service, whether it should hold off stopping its camera (request 18). */
	public void save_need_stop_camera_at_CamService(boolean yes_need)
	{
		MyU.Save_bool_preferences("need_stop_camera_at_CamService", yes_need);
	}

	public static void start_cleaner(Context context, Class clas, String sd_card_dir)
	{
		try
		{
			context.startService(new Intent(context, clas));
		}
		catch (Exception e)
		{
		}
	}

	/** How long a page waits before it asks for a permission. */
	public static int what_waite_ms()
	{
		return 500;
	}

	public static boolean check_legal_box_email_to(Context context, String email)
	{
		return MyU.check_legal_mail(email);
	}

	/** The mailbox that sends: its address (box_email_from) and its SMTP server (smtp_host) are set. */
	public static boolean check_legal_mailbox()
	{
		SharedPreferences p = MyU.get_my_pref(MyU.app_context, null);
		// Both the sender's address and the host must be set.
		return MyU.check_legal_mail(pref_str(p, "box_email_from", "")) && !MyU.Str_is_empty(pref_str(p, "smtp_host", ""));
	}

	public static boolean do_play_rtsp(Context context, String rtsp_uri, String title)
	{
		throw new UnsupportedOperationException("todo");
	}

	//------------- archive and log -------------
	/**
	 * The films of an archive type in its folder (kept in Vars.sdPath), made in the last cn_back_days
	 * days (0 today) between t1 and t2 of the day, newest first; full paths with build_names, names
	 * without extension with yes_delete_film_ext, a name once with hide_films_w_same_name 1.
	 */
	public String[] get_list_files(int cn_back_days, MyU.Hour_Min t1, MyU.Hour_Min t2, boolean build_names, int mode,
			Archive_Activity.Get_films_Task task, int index_type, boolean yes_delete_film_ext, int hide_films_w_same_name)
	{
		String dir = MyU.get_core_path_films(mcontext, index_type);
		Vars.sdPath = dir;
		String[] exts = MyU.get_ext_files_from_index_type(index_type);
		String target_postFixName = MyU.get_avi_postNameFix_from_index_type(index_type);
		// A folder that is missing or can't be listed gives an empty list.
		File[] files = new File(dir).listFiles();
		if (files == null) return new String[0];

		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Midnight of today moved back cn_back_days days: 2 gives midnight two days ago. Older
		// files are skipped.
		c.add(Calendar.DAY_OF_MONTH, -cn_back_days);
		long from_ms = c.getTimeInMillis();
		// Times of day in minutes: 08:30 to 17:00 gives 510 to 1020, with the end excluded. A t1
		// later than t2 keeps no file.
		int from_min = t1.hour * 60 + t1.min, to_min = t2.hour * 60 + t2.min;

		ArrayList<File> list = new ArrayList<File>();
		for (File f : files)
		{
			String ext = null;
			for (String e : exts)
				if (f.getName().toLowerCase(Locale.US).endsWith(e)) ext = e;
			if (ext == null || !f.isFile() || f.lastModified() < from_ms) continue;
			if (!MyU.check_allow_postFixName(mcontext, MyU.get_postFixName_from_filename(f.getName(), ext), target_postFixName)) continue;
			c.setTimeInMillis(f.lastModified());
			int min = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
			if (min >= from_min && min < to_min) list.add(f);
		}
		Collections.sort(list, new Comparator<File>()
		{
			public int compare(File a, File b)
			{
				// Newest first; files with equal times are ordered by name, descending.
				int res = Long.compare(b.lastModified(), a.lastModified());
				return res != 0 ? res : b.getName().compareTo(a.getName());
			}
		});

		LinkedHashSet<String> names = new LinkedHashSet<String>();
		ArrayList<String> films = new ArrayList<String>();
		for (File f : list)
		{
			String name = f.getName();
			if (yes_delete_film_ext) name = name.substring(0, name.lastIndexOf('.'));
			if (build_names) name = dir + name;
			// names takes every name, so with hide_films_w_same_name 1 only the newest file of
			// each name is kept; with any other value all are kept.
			if (names.add(name) || hide_films_w_same_name != 1) films.add(name);
		}
		return films.toArray(new String[0]);
	}

	/** Adds a dated line to the day's .txt file in the log folder. */
	public synchronized void add_log(String mess)
	{
		try
		{
			Date now = new Date();
			String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
			// Appends, making the day's file on its first line. The method is synchronized, so
			// lines from several threads don't mix.
			FileWriter w = new FileWriter(MyU.get_core_path_films(mcontext, 5) + day + ".txt", true);
			w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now) + " " + mess + "\n");
			w.close();
		}
		catch (Exception e)
		{
		}
	}

	/** Sends a line to the peer on the LAN (Vars.cur_IPSend, Vars.cur_portSend) from a thread. */
	void send_lan_request(final String request)
	{
		// The address is read now, on the caller's thread, so a later change doesn't move this
		// request.
		final String ip = Vars.cur_IPSend;
		final int port = Vars.cur_portSend;
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// One connection for each line, closed at once. No answer is read and failures
					// are dropped.
					Socket socket = new Socket(ip, port);
					socket.getOutputStream().write((request + "\n").getBytes("UTF-8"));
					socket.close();
				}
				catch (Exception e)
				{
				}
			}
		}).start();
	}

	/** Asks the peer on the LAN for the list of its archive (cn_days_ago -1: its own choice). */
	public void call_remote_archive(int cn_days_ago, boolean yes_forced)
	{
		send_lan_request("get_archive " + cn_days_ago);
	}

	/** Asks the peer on the LAN for the films from position_start to position_must of its list. */
	public void call_remote_archive_avi(int position_start, int position_must, boolean yes_forced)
	{
		// position_must must be a valid index of Vars.films, as its name goes with the request.
		send_lan_request("get_archive_avi " + position_start + " " + position_must + " " + Vars.films[position_must]);
	}

	/** Asks the SIP peer (Vars.cur_sip_call) for the films from position_start to position_must (request 111). */
	public void zapros_remote_archive_avi_sip(int position_start, int position_must)
	{
		// position_must must be a valid index of Vars.films here too.
		AlarmClassUtils.sendzapros_to_Register_ReceiverService(mcontext, 111, position_start, position_must, 0, 0, 0,
				Vars.cur_sip_call, Vars.films[position_must], "");
	}

	/** Asks the SIP peer for the list of its archive of cn_days_ago (999 all) (request 110). */
	public void get_remote_archive_sip(int cn_days_ago, String sip_addr)
	{
		AlarmClassUtils.sendzapros_to_Register_ReceiverService(mcontext, 110, cn_days_ago, 0, 0, 0, 0, sip_addr, "", "");
	}

	/** Finds the storage that the settings choose (cur_sd_card_index) and keeps its folder; says so when it is missing. */
	public boolean check_presence_SD_CARD(Activity activity)
	{
		String dir = MyU.get_ExternalStorage_dir(activity, Vars.cur_sd_card_index);
		if (dir == null)
		{
			MyU.Show_toast(activity, MyU.gs(activity, "no_sd_card"), -1);
			return false;
		}
		Vars.cur_sd_card_dir = dir;
		return true;
	}

	//------------- mail and cloud -------------
	String mail_error = "";

	/**
	 * Mails subject, body and the first cn_files of files to Vars.box_email_to (to st when st is given) through
	 * the SMTP server of the settings (smtp_host, smtp_port, box_email_from, password_box_email_from). The
	 * exchange has its own thread, as a page may call this; returns whether the server took the mail, and
	 * says why when it did not.
	 */
	public boolean send_gmail(int what_dtc_dts, String st, int mode, final String subject, final String body, final String[] files,
			final int cn_files, Object obj, Object obj2, int code, int param)
	{
		final String to = MyU.Str_is_empty(st) ? Vars.box_email_to : st;
		final boolean[] ok = { false };
		// The caller waits for the thread, so this call blocks for the whole exchange, up to the
		// SMTP timeouts.
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				ok[0] = do_send_mail(to, subject, body, files, cn_files);
			}
		});
		thread.start();
		try
		{
			// An interrupt ends the wait early, and ok may then still be false.
			thread.join();
		}
		catch (InterruptedException e)
		{
		}
		return ok[0];
	}

	boolean do_send_mail(String to, String subject, String body, String[] files, int cn_files)
	{
		SharedPreferences p = MyU.get_my_pref(mcontext, null);
		final String from = pref_str(p, "box_email_from", "");
		final String password = pref_str(p, "password_box_email_from", "");
		try
		{
			// A bad address fails before any connection is made, and its text goes to mail_error.
			if (!check_legal_box_email_to(mcontext, to)) throw new Exception(MyU.gs(mcontext, "mail_bad_address") + " " + to);
			Properties props = new Properties();
			props.put("mail.smtp.host", pref_str(p, "smtp_host", ""));
			// Port 25 when none is set.
			props.put("mail.smtp.port", "" + pref_int(p, "smtp_port", 25));
			// 10 seconds to connect and 30 seconds for each read.
			props.put("mail.smtp.connectiontimeout", "10000");
			props.put("mail.smtp.timeout", "30000");
			// a password is sent only over an encrypted link
			props.put("mail.smtp.auth", "" + !MyU.Str_is_empty(password));
			props.put("mail.smtp.starttls.enable", "" + !MyU.Str_is_empty(password));
			Session session = Session.getInstance(props, new Authenticator()
			{
				protected PasswordAuthentication getPasswordAuthentication()
				{
					return new PasswordAuthentication(from, password);
				}
			});
			MimeMessage msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(from));
			msg.setRecipients(javax.mail.Message.RecipientType.TO, InternetAddress.parse(to));
			msg.setSubject(subject, "UTF-8");
			MimeMultipart parts = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			text.setText(body, "UTF-8");
			parts.addBodyPart(text);
			// Attaches at most cn_files files and never reads past the end of files; null files
			// means no attachments.
			for (int i = 0; files != null && i < files.length && i < cn_files; i++)
			{
				MimeBodyPart file = new MimeBodyPart();
				file.attachFile(files[i]);
				parts.addBodyPart(file);
			}
			msg.setContent(parts);
			Transport.send(msg);
			return true;
		}
		catch (Exception e)
		{
			// Kept for the toast of post_exec_SendMailTask.
			mail_error = "" + e.getMessage();
			return false;
		}
	}

	public void post_exec_SendMailTask(boolean ok)
	{
		MyU.Show_toast(mcontext, MyU.gs(mcontext, ok ? "mail_sent" : "mail_not_sent") + (ok ? "" : ": " + mail_error), Toast.LENGTH_LONG);
	}

	/** Mails the list of the films made from t1 cn_days_back days ago to t2 today; returns the list, or null when the mail did not go. */
	public String send_list_films_of_archive_by_email(Context context, int cn_days_back, int mode, MyU.Hour_Min t1, MyU.Hour_Min t2,
			int index, String text, int code)
	{
		String[] films = get_list_files(cn_days_back, t1, t2, false, mode, null, index, false, 0);
		// The body starts with text, then one film name a line.
		StringBuilder list = new StringBuilder(text);
		for (int i = 0; i < films.length; i++) list.append(films[i]).append("\n");
		String subject = MyU.gs(context, "mail_list_films") + " (" + films.length + ")  " + Vars.DevModel;
		return send_gmail(0, "", mode, subject, list.toString(), null, 0, null, null, code, 0) ? list.toString() : null;
	}

	/** Opens the login page of the CloudRail service cloude_type (CloudUtils.cur_service); yes_use false closes it. */
	public void On_use_cloude(boolean yes_use, int cloude_type)
	{
		if (!yes_use)
		{
			if (CloudRailMainActivity.it != null) CloudRailMainActivity.it.finish();
			return;
		}
		CloudUtils.cur_service = cloude_type;
		// cloude_type must be 0 to 2, the size of cloud_core. A service's CloudCore is made once
		// and reused by later calls.
		if (CloudUtils.cloud_core[cloude_type] == null) CloudUtils.cloud_core[cloude_type] = new CloudCore(cloude_type);
		MyU.Call_page(mcontext, CloudRailMainActivity.class, null, null, null);
	}

	/** After the settings: the cloud disk's token is checked, and with yes_register_if_need its login opened if none is kept. */
	public void check_need_create_account(boolean yes_register_if_need)
	{
		CloudeObj.check_token(yes_register_if_need);
	}

	//------------- missions, screens, cameras -------------
	/** Makes new_mission the app's mission and keeps it: the mirror choice comes here before Vars has it. */
	public void when_changed_mission(Context context, int new_mission, boolean can_dialog)
	{
		Vars.what_mission = new_mission;
		MyU.check_what_mission();
		MyU.Save_int_preferences("what_mission", Vars.what_mission);
	}

	/** The mirror asks the recorder on the LAN for its state and a new frame (yes_forced: even with one on its way). */
	public void when_GADGET_INFO_zapros_mess(boolean yes_forced)
	{
		send_lan_request("get_gadget_info " + (yes_forced ? 1 : 0));
	}

	/** Readies what a LAN connection needs: the client's socket. */
	public void prep_all_data()
	{
		// Made once; later calls keep the same socket.
		if (Vars.openSocket == null) Vars.openSocket = new OpenSocket();
	}

	/** The cameras that work mode can use: the phone's own when they are on, and the USB cameras connected. */
	public int How_many_all_canals_in_gadget()
	{
		int n = 0;
		if (Vars.enable_native_cam) n += Vars.cn_cameras;
		if (Vars.enable_usb_cam) n += MyUSBConnMonitor.get_size_of_usbList();
		return n;
	}

	/**
	 * Hands the codes that Start has display calls for to them (they draw on the live page) and shows the
	 * text of any other message. The service's AlarmClass leaves the display to Start, which gets its broadcast.
	 */
	public void Show_warning_to_Screen(Context context, int code_message, int param, int param2, int param3, int param4,
			int param5, int param6, String st_param, String st_param2, boolean use_CameraService_Mode, boolean needalarm)
	{
		// The object's own mode decides here, not the parameter of the same name.
		boolean mode = this.use_CameraService_Mode;
		// In the app, the context is used when it is Start; otherwise the open Start is.
		Start s = mode ? null : (context instanceof Start ? (Start) context : Start.it);
		if (s != null)
		{
			switch (code_message)
			{
				case 8:
					s.show_dtc(param, param2, param3, param4, param5, mode, st_param);
					return;
				case 40:
					s.show_dts(param, param2, mode);
					return;
				case 11:
					s.Signaling_recording(param, param2, param3, param4, st_param, mode);
					return;
				case 155:
				case 156:
					s.show_smoke_dtc(param, code_message, mode);
					return;
				case 20:
				case 22:
				case 46:
				case 47:
					s.show_battery_level(code_message, param, param2, param3, mode);
					return;
				default:
					break;
			}
		}
		// The codes handled above return without a toast; any other message shows st_param when
		// there is one.
		if (!MyU.Str_is_empty(st_param)) Show_toast2(st_param, Toast.LENGTH_LONG);
	}

	/** The alarm of a detection: it goes to the log. */
	public void On_alarm_dtc()
	{
		add_log(MyU.gs(mcontext, "dtc_is_done"));
	}

	/** A toast from any thread: it is shown on the main thread. */
	public void Show_toast2(final String mess, final int mode)
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				MyU.Show_toast(mcontext, mess, mode);
			}
		});
	}

	/** What the next opening of the camera uses: the view for its preview (null in the service) and the service. */
	public void set_common_param_for_camera(Context context, TextureView holder, StartServiceCamera service, int cn_opening)
	{
		camera_holder = holder;
		// No camera counts as open until open_native_camera succeeds.
		Vars.cn_all_cameras = 0;
	}

	/** Opens the phone's camera (Vars.camera_index) after delay_ms, when the native camera is on. */
	public void try_open_camera_2015_proc(int delay_ms)
	{
		// Only one opening waits at a time, as a new request replaces the pending one.
		mHandler.removeCallbacks(open_camera_runn);
		mHandler.postDelayed(open_camera_runn, delay_ms);
	}

	final Runnable open_camera_runn = new Runnable()
	{
		@Override
		public void run()
		{
			open_native_camera();
		}
	};

	/** Opens the camera, starts its preview and fills its camera_class with the frame size and rates. */
	void open_native_camera()
	{
		// Does nothing while a camera is already open.
		if (!Vars.enable_native_cam || camera != null || Vars.cn_cameras < 1) return;
		// An index past the cameras falls back to camera 0.
		int index = (Vars.camera_index < Vars.cn_cameras) ? Vars.camera_index : 0;
		try
		{
			camera = Camera.open(index);
			Camera.Parameters p = camera.getParameters();
			Camera.Size size = p.getPreviewSize();
			camera_class c = cameraObj[index];
			c.cur_width_frame = size.width;
			c.cur_height_frame = size.height;
			// fps10 is frames a second times ten: 30 frames a second gives 300.
			c.fps10 = p.getPreviewFrameRate() * 10;
			c.fps10_dtc = c.fps10;
			c.iiObj.Fwidth = size.width;
			c.iiObj.Fheight = size.height;
			// Without a view, as in the service, the preview goes to an offscreen texture, since a
			// preview needs a target.
			SurfaceTexture texture = (camera_holder != null) ? camera_holder.getSurfaceTexture() : null;
			if (texture == null)
			{
				preview_texture = new SurfaceTexture(10);
				texture = preview_texture;
			}
			camera.setPreviewTexture(texture);
			camera.startPreview();
			Vars.cn_all_cameras = 1;
			Vars.all_cameras_were_opened = true;
		}
		catch (Exception e)
		{
			// A failed opening closes whatever was opened, so camera is null again.
			do_close_camera();
			Show_toast2(MyU.gs(mcontext, "mess_not_start_native_camera"), Toast.LENGTH_LONG);
		}
	}

	/**
	 * Follows Vars.constant_videorecord_pressed (REC on the live page): while it is on, the camera that
	 * open_native_camera opened records a new film into the archive's film folder, named by its start
	 * date and time; off, the film ends and the preview goes on. Message 11 tells Start (Signaling_recording)
	 * whether a film is being recorded (param 1) or not (0). With no camera open, the flag goes back off.
	 */
	public void check_videorecord_pressed()
	{
		if (Vars.constant_videorecord_pressed && media_recorder == null)
		{
			if (camera == null)
			{
				Vars.constant_videorecord_pressed = false;
				Show_toast2(MyU.gs(mcontext, "warning_NO_LIVECAMERA"), Toast.LENGTH_LONG);
				return;
			}
			String film = MyU.get_core_path_films(mcontext, 0) + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date()) + ".mp4";
			try
			{
				// The camera must be unlocked before MediaRecorder can use it; stop_videorecord
				// takes it back.
				camera.unlock();
				media_recorder = new MediaRecorder();
				media_recorder.setCamera(camera);
				// The recorder's calls keep its required order: source, format, encoder, file,
				// then prepare and start.
				media_recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				media_recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				media_recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				media_recorder.setOutputFile(film);
				media_recorder.prepare();
				media_recorder.start();
			}
			catch (Exception e)
			{
				Vars.constant_videorecord_pressed = false;
				// Releases the recorder and gives the camera back to the preview.
				stop_videorecord();
				Show_toast2(MyU.gs(mcontext, "mess_not_start_native_camera"), Toast.LENGTH_LONG);
				return;
			}
			pass_message(11, 1, 0, 0, 0, 0, 0, "", "");
		}
		else if (!Vars.constant_videorecord_pressed && media_recorder != null)
		{
			stop_videorecord();
			pass_message(11, 0, 0, 0, 0, 0, 0, "", "");
		}
	}

	private void stop_videorecord()
	{
		try
		{
			// stop throws when nothing was recorded, and the release below still runs.
			media_recorder.stop();
		}
		catch (Exception e)
		{
		}
		try
		{
			media_recorder.release();
			// reconnect takes the camera back from the recorder before the preview restarts.
			camera.reconnect();
			camera.startPreview();
		}
		catch (Exception e)
		{
		}
		media_recorder = null;
	}

	public void do_close_camera()
	{
		mHandler.removeCallbacks(open_camera_runn);
		// a film being recorded ends before its camera closes
		if (media_recorder != null)
		{
			Vars.constant_videorecord_pressed = false;
			// With the flag off this ends the film and sends message 11 with 0.
			check_videorecord_pressed();
		}
		try
		{
			if (camera != null)
			{
				camera.stopPreview();
				camera.release();
			}
		}
		catch (Exception e)
		{
		}
		camera = null;
		// The offscreen texture is released only after the camera that drew into it.
		if (preview_texture != null) preview_texture.release();
		preview_texture = null;
		Vars.cn_all_cameras = 0;
	}

	/** While on, reads the gadget's last known position every minute into Lat_autotest and Lon_autotest. */
	public void start_stop_autotesttimer(boolean yes_start)
	{
		mHandler.removeCallbacks(autotest_runn);
		// Removing first keeps a second start from running two timers; the first read runs at
		// once.
		if (yes_start) mHandler.post(autotest_runn);
	}

	final Runnable autotest_runn = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				LocationManager lm = (LocationManager) mcontext.getSystemService(Context.LOCATION_SERVICE);
				// The first enabled provider with a known position wins; with none, the old values
				// stay.
				for (String provider : lm.getProviders(true))
				{
					Location l = lm.getLastKnownLocation(provider);
					if (l != null)
					{
						Lat_autotest = l.getLatitude();
						Lon_autotest = l.getLongitude();
						break;
					}
				}
			}
			catch (Exception e)
			{
			}
			// Rescheduled even after an error, so only start_stop_autotesttimer(false) stops the
			// timer.
			mHandler.postDelayed(this, 60 * 1000);
		}
	};

	/** Sends the battery's state (20 low, 21 restored) by SMS to the number of the SMS settings, when there is one. */
	public void send_sms_notification_battery_if_Can(String text, int code_message)
	{
		// With no number, no SMS is sent.
		if (MyU.Str_is_empty(Vars.tel_sms)) return;
		// A null text gets the standard one for the code: any code but 20 gives the restored text.
		if (text == null)
		{
			if (code_message == 20)
				text = MyU.gs(mcontext, "Low_Battery_Level") + " < " + Vars.min_avail_Battery_Level + " %";
			else
				text = MyU.gs(mcontext, "restore_Battery_Level");
		}
		sendsms(text, Vars.tel_sms);
	}

	/** A message of the sound recorder (sender 7): the same way as the AlarmClass's own messages. */
	public void on_run_Reaction_from_AudioRecorder(int code_message, int param, int param2, int param3, int param4, int param5,
			int param6, String st_param, String st_param2, String st_param3, Object obj)
	{
		pass_message(code_message, param, param2, param3, param4, param5, param6, st_param, st_param2);
	}

	public void stop_audioRecoderer(boolean yes_stop)
	{
		// No sound recorder is started in this build: there is nothing to stop.
	}

	/** Ends the work of the ffmpeg library: the smoke demo stops at the end of its pass. */
	public void stop_ffmpeg_service(Context context)
	{
		Vars.net_lib_was_loaded = false;
	}

	public void MyBleDeviceScanObj_Destroy()
	{
		// No Bluetooth scan is started in this build: there is nothing to destroy.
	}

	public void unregister_all_Receivers()
	{
		do_register_batteryLevelReceiver(false);
		try
		{
			// Registered on the application context in the constructor, so it is unregistered
			// there.
			if (connectivityReceiver != null) mcontext.getApplicationContext().unregisterReceiver(connectivityReceiver);
		}
		catch (Exception e)
		{
		}
		connectivityReceiver = null;
		if (my_usb_monitor != null) my_usb_monitor.on_Destroy();
		my_usb_monitor = null;
	}

	/** Clears the state of a run of the cameras and of work mode. */
	public void zero_all_Vars()
	{
		Vars.cn_all_cameras = 0;
		Vars.all_cameras_were_opened = false;
		Vars.display_live_camera = 0;
		Vars.lib_was_loaded = false;
		Vars.net_lib_was_loaded = false;
		Vars.yes_display_dtc_screen = false;
		Vars.was_external_invoked = 0;
		Vars.started_by_bootup_receiver = 0;
		Vars.constant_videorecord_pressed = false;
		Vars.cn_number_start_CameraService = 0;
	}

	//------------- SIP, clients, SMS -------------
	public void stop_Register_ReceiverService()
	{
		// No registration counts once the service is stopped.
		result_sip_registered = 0;
		try
		{
			mcontext.stopService(new Intent(mcontext, Register_ReceiverService.class));
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Makes the SIP service follow Vars.use_my_phone_as_sip_server: the service registers this phone's SIP
	 * account (Vars.my_sip_addr) when it starts and answers 71. yes_restart stops it first, yes_save keeps
	 * the flag in the settings, yes_register asks a running service to register again (request 70, mode).
	 */
	public void On_use_my_phone_as_sip_server(boolean yes_restart, boolean yes_save, boolean yes_register, int mode, boolean yes_mess)
	{
		if (yes_save) MyU.Save_bool_preferences("use_my_phone_as_sip_server", Vars.use_my_phone_as_sip_server);
		// A restart stops the service even when it stays on; it is started again below.
		if (!Vars.use_my_phone_as_sip_server || yes_restart) stop_Register_ReceiverService();
		if (Vars.use_my_phone_as_sip_server)
		{
			// A new start counts its tries to register from zero.
			Vars.cn_cur_trying_sip_register = 0;
			try
			{
				Intent intent = new Intent(mcontext, Register_ReceiverService.class);
				// the side that the service answers: 1 the camera service, 2 the app
				intent.putExtra("broadcast_who_sender", use_CameraService_Mode ? 1 : 2);
				mcontext.startService(intent);
			}
			catch (Exception e)
			{
			}
			if (yes_register)
				AlarmClassUtils.sendzapros_to_Register_ReceiverService(mcontext, 70, mode, 0, 0, 0, 0, Vars.my_sip_addr, "", "");
		}
		if (yes_mess && Vars.use_my_phone_as_sip_server)
			MyU.Show_toast(mcontext, MyU.gs(mcontext, "title_sip_main"), Toast.LENGTH_SHORT);
	}

	public boolean check_registered_ok()
	{
		return result_sip_registered == 1;
	}

	/** Shows text as the status of the open call page (Activity_sip_client_invoke). */
	public void update_sip_client_form_if_can(String text)
	{
		try
		{
			Activity_sip_client_invoke page = Activity_sip_client_invoke.it;
			if (page == null || Activity_sip_client_invoke.destroyed_form || text == null) return;
			((TextView) MyU.gv(page, "id_title")).setText(text);
		}
		catch (Exception e)
		{
		}
	}

	/** Asks the SIP service to call sip_addr (request 101); a diagnostic call has it send back test_sip_ok. */
	public void do_make_call(int what_call, int yes_diagnostics, String sip_addr, String sip_addr_additional)
	{
		// Kept so that do_HangUp and the archive requests go to the same peer.
		Vars.cur_sip_call = sip_addr;
		String send_message = (yes_diagnostics == 1) ? MyU.gs(mcontext, "test_sip_ok") : "";
		AlarmClassUtils.sendzapros_to_Register_ReceiverService(mcontext, 101, what_call, yes_diagnostics, 0, 0, 0,
				sip_addr, sip_addr_additional, send_message);
	}

	/** Asks the SIP service to end the call (request 102). */
	public void do_HangUp(int mode, int yes_diagnostics)
	{
		AlarmClassUtils.sendzapros_to_Register_ReceiverService(mcontext, 102, mode, yes_diagnostics, 0, 0, 0,
				Vars.cur_sip_call, "", "");
	}

	public void sendsms(String message, String tel)
	{
		try
		{
			// A failure to send, such as a missing permission, is told in a toast.
			SmsManager.getDefault().sendTextMessage(tel, null, message, null, null);
		}
		catch (Exception e)
		{
			MyU.Show_toast(mcontext, MyU.gs(mcontext, "no_SMS_permissions_in_app"), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * A client over the Internet: the SMS (where the settings give a number) asks the remote recorder to
	 * start its server with our ID, and this phone's server task 3 joins the relay server of the settings.
	 */
	public void run_On_use_my_phone_as_server_as_client()
	{
		String tel = Vars.tel_sms_to_invoke_server_inet.trim();
		// The SMS goes only when it is enabled and the number is neither empty nor the resource's
		// default value.
		if (Vars.send_sms_to_invoke_server_inet && !tel.equalsIgnoreCase("")
				&& !tel.equalsIgnoreCase(MyU.gs(mcontext, "tel_sms_to_invoke_server_inet_default")))
			sendsms(MyU.gs(mcontext, "cmd_on_remote_server_with_ID2") + " " + Vars.id_server_my_phone_as_server, tel);
		// The old task 3 is stopped first, so that its connection does not stay beside the new
		// one.
		AlarmClassUtils.kill_myServerTask_if_need(this, 3, false);
		SharedPreferences p = MyU.get_my_pref(mcontext, null);
		// Cleared for the new task to fill: empty means no answer from the relay yet.
		Vars.internet_IP_OF_SERVER = "";
		// Port 0 when no relay port is set.
		Vars.server_class_as_client = new AaServerClass(3, pref_str(p, "relay_server_addr", ""), pref_int(p, "relay_server_port", 0));
		Vars.server_class_as_client.start();
	}
}
