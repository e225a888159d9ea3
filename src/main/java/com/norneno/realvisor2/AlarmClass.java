package com.norneno.realvisor2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.WindowManager;
import com.norneno.c.Vars;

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

	public AlarmClass(Context context, boolean use_CameraService_Mode)
	{
		mcontext = context;
		this.use_CameraService_Mode = use_CameraService_Mode;
		CloudeObj = new CloudeClass(this);
	}

	//------------- messages from other threads -------------
	final Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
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
		Object[] a = new Object[] { new int[] { param, param2, param3, param4, param5, param6 }, st_param, st_param2, st_param3, obj };
		mHandler.sendMessage(mHandler.obtainMessage(code_message, a));
	}

	void reaction_to_message(int code_message, int param, int param2, int param3, int param4, int param5, int param6,
			String st_param, String st_param2, String st_param3, Object obj)
	{
		switch (code_message)
		{
			default:
				break;
		}
	}

	//------------- data of the app -------------
	/** Reads what the app needs of the gadget: its model, its id and how many cameras it has. */
	public void start_prepvideocodec()
	{
		try
		{
			Vars.DevModel = Build.MANUFACTURER + " " + Build.MODEL;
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
			Vars.cn_cameras = 0;
		}
	}

	/** Creates the camera objects and notes the screen's density. */
	public void create_data_app()
	{
		int n = Math.max(Vars.cn_cameras, 1);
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
		Vars.cur_number_net_camera = pref_int(p, "cur_number_net_camera", 0);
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
		Vars.id_server_my_phone_as_server = pref_str(p, "id_server", "");
		Vars.cn_mess_not_start_usb_camera = pref_int(p, "cn_mess_not_start_usb_camera_KEY", 0);
		Vars.Password_to_clear_cloud = pref_str(p, "Password_to_clear_cloud", "");
		Vars.seconds_in_cur_day = pref_int(p, "seconds_in_cur_day", 0);
		Vars.seconds_in_cur_day2 = pref_int(p, "seconds_in_cur_day2", 0);
		Vars.time_restart_proga_incday = pref_int(p, "time_restart_proga_incday", 0);
		Vars.time_restart_proga_incday2 = pref_int(p, "time_restart_proga_incday2", 0);
		Vars.counter_for_review_in_market = pref_int(p, "cn_proga_starts", 0);
		Vars.was_show_counter_for_review_in_market = pref_bool(p, "was_show_counter_for_review_in_market", false);
		MyU.check_what_mission();
	}

	//------------- screen and battery -------------
	/** Keeps the screen (a page) or the processor (the service) awake while yes_lock holds. */
	public void lock_screen_bright(Context context, boolean yes_lock, int mode)
	{
		try
		{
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
					if (level < 0 || scale <= 0) return;
					int percent = level * 100 / scale;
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
					if (percent != old_battery_level)
					{
						old_battery_level = percent;
						postmess_from_thread(22, percent, 0, 0, 0, 0, 0, "", "", "", null);
					}
				}
			};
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
		throw new UnsupportedOperationException("todo");
	}

	public static int what_waite_ms()
	{
		throw new UnsupportedOperationException("todo");
	}

	public static boolean check_legal_box_email_to(Context context, String email)
	{
		return MyU.check_legal_mail(email);
	}

	public static boolean check_legal_mailbox()
	{
		// the mailbox that the letters are sent from
		return MyU.check_legal_mail(pref_str(MyU.get_my_pref(MyU.app_context, null), "box_email_from", ""));
	}

	public static boolean do_play_rtsp(Context context, String rtsp_uri, String title)
	{
		throw new UnsupportedOperationException("todo");
	}

	//------------- archive and log -------------
	public String[] get_list_files(int cn_back_days, MyU.Hour_Min t1, MyU.Hour_Min t2, boolean build_names, int mode,
			Archive_Activity.Get_films_Task task, int index_type, boolean yes_ext_in_name, int hide_films_w_same_name)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void add_log(String mess)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void call_remote_archive(int cn_days_ago, boolean yes_forced)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void call_remote_archive_avi(int position_start, int position_must, boolean yes_forced)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void zapros_remote_archive_avi_sip(int position_start, int position_must)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void get_remote_archive_sip(int cn_days_ago, String sip_addr)
	{
		throw new UnsupportedOperationException("todo");
	}

	public boolean check_presence_SD_CARD(Activity activity)
	{
		throw new UnsupportedOperationException("todo");
	}

	//------------- mail and cloud -------------
	public boolean send_gmail(int what_dtc_dts, String st, int mode, String subject, String body, String[] files, int cn_files,
			Object obj, Object obj2, int code, int param)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void post_exec_SendMailTask(boolean ok)
	{
		throw new UnsupportedOperationException("todo");
	}

	public String send_list_films_of_archive_by_email(Context context, int cn_days_back, int mode, MyU.Hour_Min t1, MyU.Hour_Min t2,
			int index, String text, int code)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void On_use_cloude(boolean yes_use, int cloude_type)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void check_need_create_account(boolean yes_register_if_need)
	{
		// an account is made only when asked: the cloud's login page
		if (yes_register_if_need) CloudeObj.start_AuthDialogFragment(true);
	}

	//------------- missions, screens, cameras -------------
	public void when_changed_mission(Context context, int new_mission, boolean can_dialog)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void when_GADGET_INFO_zapros_mess(boolean yes_forced)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void prep_all_data()
	{
		throw new UnsupportedOperationException("todo");
	}

	public int How_many_all_canals_in_gadget()
	{
		throw new UnsupportedOperationException("todo");
	}

	public void Show_warning_to_Screen(Context context, int code_message, int param, int param2, int param3, int param4,
			int param5, int param6, String st_param, String st_param2, boolean use_CameraService_Mode, boolean needalarm)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void On_alarm_dtc()
	{
		throw new UnsupportedOperationException("todo");
	}

	public void Show_toast2(String mess, int mode)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void set_common_param_for_camera(Context context, TextureView holder, StartServiceCamera service, int cn_opening)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void try_open_camera_2015_proc(int delay_ms)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void do_close_camera()
	{
		throw new UnsupportedOperationException("todo");
	}

	public void start_stop_autotesttimer(boolean yes_start)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void send_sms_notification_battery_if_Can(String text, int code_message)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void on_run_Reaction_from_AudioRecorder(int code_message, int param, int param2, int param3, int param4, int param5,
			int param6, String st_param, String st_param2, String st_param3, Object obj)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void stop_audioRecoderer(boolean yes_stop)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void stop_ffmpeg_service(Context context)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void MyBleDeviceScanObj_Destroy()
	{
		throw new UnsupportedOperationException("todo");
	}

	public void unregister_all_Receivers()
	{
		throw new UnsupportedOperationException("todo");
	}

	public void zero_all_Vars()
	{
		throw new UnsupportedOperationException("todo");
	}

	//------------- SIP, clients, SMS -------------
	public void stop_Register_ReceiverService()
	{
		throw new UnsupportedOperationException("todo");
	}

	public void On_use_my_phone_as_sip_server(boolean yes_on, boolean yes_save, boolean yes_register, int mode, boolean yes_mess)
	{
		throw new UnsupportedOperationException("todo");
	}

	public boolean check_registered_ok()
	{
		throw new UnsupportedOperationException("todo");
	}

	public void update_sip_client_form_if_can(String text)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void do_make_call(int what_call, int yes_diagnostics, String sip_addr, String sip_addr_additional)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void do_HangUp(int mode, int yes_diagnostics)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void sendsms(String message, String tel)
	{
		throw new UnsupportedOperationException("todo");
	}

	public void run_On_use_my_phone_as_server_as_client()
	{
		throw new UnsupportedOperationException("todo");
	}
}
