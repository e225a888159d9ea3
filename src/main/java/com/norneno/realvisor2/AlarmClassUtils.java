package com.norneno.realvisor2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import com.norneno.c.Vars;

/**
 * Static operations of AlarmClass: tests, settings, cloud logout, servers and the SIP service.
 */
public class AlarmClassUtils
{
	/** The geo controls show only where the gadget can tell its position. */
	public static int get_visibility_noimei()
	{
		return View.VISIBLE;
	}

	public static void call_settings() { throw new UnsupportedOperationException("todo"); }
	public static void CANCEL_oper_send_preferences_file(AlarmClass alarmObj) { throw new UnsupportedOperationException("todo"); }
	public static void On_use_my_phone_as_hotspot(AlarmClass alarmObj) { throw new UnsupportedOperationException("todo"); }
	public static void Start_Get_IP() { throw new UnsupportedOperationException("todo"); }
	public static void Turn_on_off_rele_to_recharge_batteryIfCan(AlarmClass alarmObj, int open_close, String who) { throw new UnsupportedOperationException("todo"); }
	public static void call_test(AlarmClass alarmObj) { throw new UnsupportedOperationException("todo"); }
	public static void sms_test(AlarmClass alarmObj) { throw new UnsupportedOperationException("todo"); }
	public static void email_test(AlarmClass alarmObj) { throw new UnsupportedOperationException("todo"); }
	public static void test_gps(AlarmClass alarmObj) { throw new UnsupportedOperationException("todo"); }
	public static void test_relay(AlarmClass alarmObj) { throw new UnsupportedOperationException("todo"); }
	public static void test_youtube(Context context) { throw new UnsupportedOperationException("todo"); }
	public static boolean check_bad_tel_sip() { throw new UnsupportedOperationException("todo"); }
	public static boolean check_bad_tel_sms(Context context, String tel) { throw new UnsupportedOperationException("todo"); }
	public static boolean check_ext_file_as_film(String ext) { throw new UnsupportedOperationException("todo"); }
	public static String check_https_link(String link) { throw new UnsupportedOperationException("todo"); }
	public static void close_ffmpeg_lib(Object obj) { throw new UnsupportedOperationException("todo"); }
	public static boolean exist_permission_in_manifest(Activity activity, String permission) { throw new UnsupportedOperationException("todo"); }
	public static String get_VpnServers_work_dir() { throw new UnsupportedOperationException("todo"); }
	public static String get_stroka_space_hdd(Context context, int mode, int mode2) { throw new UnsupportedOperationException("todo"); }
	/** Drops the server task who: 1 the server, 2 the server as a client, 3 the Wi-Fi server. */
	public static void kill_myServerTask_if_need(AlarmClass alarmObj, int who, boolean needalarm)
	{
		if (who == 1) Vars.server_class = null;
		else if (who == 2) Vars.server_class_as_client = null;
		else if (who == 3) Vars.server_class_wifi = null;
	}
	public static void logout_cloud(int cloude_type) { throw new UnsupportedOperationException("todo"); }
	public static void logout_cloud_service(int cloude_service) { throw new UnsupportedOperationException("todo"); }
	public static void recreate_recepter_and_sender(AlarmClass alarmObj, int mode, String ip, String port, boolean create_connection, boolean forced_create_receptor) { throw new UnsupportedOperationException("todo"); }
	public static void sendzapros_to_Register_ReceiverService(Context context, int code, int param, int param2, int param3, int param4, int param5, String st_param, String st_param2, String st_param3) { throw new UnsupportedOperationException("todo"); }
}
