package com.norneno.realvisor2;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.example.test_imsdroid.Register_ReceiverService;
import android.provider.Settings;
import com.norneno.c.Vars;
import com.norneno.google.drive.CloudUtils;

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

	/** An app can't switch the hot spot on itself: with the mode on, the phone's wireless settings open for the user. */
	public static void On_use_my_phone_as_hotspot(AlarmClass alarmObj)
	{
		if (!Vars.use_my_phone_as_hotspot) return;
		MyU.Run_settings_smartphone(alarmObj.mcontext, Settings.ACTION_WIRELESS_SETTINGS);
		MyU.Show_toast(alarmObj.mcontext, MyU.gs(alarmObj.mcontext, "is_enable_hotspot") + " realvisorAP", 1);
	}

	/** The client picks its server on the LAN itself, not through a recorder's hot spot. */
	public static void Start_Get_IP()
	{
		Vars.who_is_remote_access_mode_via_LOCAL_NET = 0;
		MyU.Call_page(Start.it, Get_IP.class, null, null, null);
	}

	public static void Turn_on_off_rele_to_recharge_batteryIfCan(AlarmClass alarmObj, int open_close, String who) { throw new UnsupportedOperationException("todo"); }
	public static void call_test(AlarmClass alarmObj) { throw new UnsupportedOperationException("todo"); }
	public static void sms_test(AlarmClass alarmObj) { throw new UnsupportedOperationException("todo"); }
	public static void email_test(AlarmClass alarmObj) { throw new UnsupportedOperationException("todo"); }
	public static void test_gps(AlarmClass alarmObj) { throw new UnsupportedOperationException("todo"); }
	public static void test_relay(AlarmClass alarmObj) { throw new UnsupportedOperationException("todo"); }
	public static void test_youtube(Context context) { throw new UnsupportedOperationException("todo"); }
	public static boolean check_bad_tel_sip()
	{
		return MyU.Str_is_empty(Vars.tel_sip_call);
	}
	public static boolean check_bad_tel_sms(Context context, String tel) { throw new UnsupportedOperationException("todo"); }
	/** The archive's film formats: its own .avi recordings and the .mp4 and .mpg films beside them. */
	public static boolean check_ext_file_as_film(String ext)
	{
		return ".avi".equalsIgnoreCase(ext) || ".mp4".equalsIgnoreCase(ext) || ".mpg".equalsIgnoreCase(ext);
	}
	public static String check_https_link(String link) { throw new UnsupportedOperationException("todo"); }
	/** Marks the network cameras' ffmpeg library closed: its readers stop at their next frame. */
	public static void close_ffmpeg_lib(Object obj) { Vars.net_lib_was_loaded = false; }
	public static boolean exist_permission_in_manifest(Activity activity, String permission) { throw new UnsupportedOperationException("todo"); }
	public static String get_VpnServers_work_dir() { throw new UnsupportedOperationException("todo"); }
	public static String get_stroka_space_hdd(Context context, int mode, int mode2) { throw new UnsupportedOperationException("todo"); }
	/** Stops this phone's server task who (see MyU.get_AaServerClass) and forgets it. */
	public static void kill_myServerTask_if_need(AlarmClass alarmObj, int who, boolean needalarm)
	{
		AaServerClass server = MyU.get_AaServerClass(who);
		if (server == null) return;
		if (who == 1) Vars.server_class = null;
		else if (who == 2) Vars.server_class_wifi = null;
		else Vars.server_class_as_client = null;
		server.stop_task();
	}
	/** Forgets a cloud login: 0 the app's disk (its token), 1 Google Drive, 2 Dropbox (CloudUtils 0 and 1). */
	public static void logout_cloud(int cloude_type)
	{
		if (cloude_type == 0) MyU.Save_preferences("cloude_token", "");
		else logout_cloud_service(cloude_type - 1);
	}

	/** Forgets the CloudRail login of CloudUtils service cloude_service (2 YouTube): its next use logs in anew. */
	public static void logout_cloud_service(int cloude_service)
	{
		MyU.Save_preferences("cloud_state_" + cloude_service, "");
		CloudUtils.cloud_core[cloude_service] = null;
	}
	public static void recreate_recepter_and_sender(AlarmClass alarmObj, int mode, String ip, String port, boolean create_connection, boolean forced_create_receptor) { throw new UnsupportedOperationException("todo"); }
	/** Broadcasts a request to the SIP service, which answers the side that asks: 1 the camera service, 2 the app. */
	public static void sendzapros_to_Register_ReceiverService(Context context, int code, int param, int param2, int param3, int param4, int param5, String st_param, String st_param2, String st_param3)
	{
		int who_sender = (context instanceof Service) ? 1 : 2;
		MyU.publish_postmess(Register_ReceiverService.ACTION_ZAPROS, context, who_sender, code, param, param2, param3, param4, param5, 0,
				st_param, st_param2, st_param3);
	}
}
