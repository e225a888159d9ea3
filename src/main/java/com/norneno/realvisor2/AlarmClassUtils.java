package com.norneno.realvisor2;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import com.example.test_imsdroid.Register_ReceiverService;
import android.provider.Settings;
import com.norneno.c.Vars;
import com.norneno.google.drive.CloudUtils;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import com.norneno.relay.Relay;
import java.io.File;
import java.util.Arrays;

/**
 * Static operations of AlarmClass: tests, settings, cloud logout, servers and the SIP service.
 */
public class AlarmClassUtils
{
	/** The geo controls show only on a gadget with a phone part (an IMEI), which the geo requests go through. */
	public static int get_visibility_noimei()
	{
		// A failure to ask the package manager leaves the geo controls visible.
		try
		{
			// INVISIBLE, not GONE, so the hidden controls keep their place in the layout.
			if (!MyU.app_context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) return View.INVISIBLE;
		}
		catch (Exception e)
		{
		}
		return View.VISIBLE;
	}

	/** Opens the settings page; once pressed, the settings icon is no longer the one that animates. */
	public static void call_settings()
	{
		// The count is saved, so the icon stays still after the app restarts.
		Vars.pressed_im_settings++;
		MyU.Save_int_preferences("pressed_im_settings", Vars.pressed_im_settings);
		MyU.Call_page(Start.it, MyPreferencesActivity2.class, null, null, null);
	}

	/** The changed settings are not sent to the other side. */
	public static void CANCEL_oper_send_preferences_file(AlarmClass alarmObj)
	{
		Vars.preferences_was_changed = false;
	}

	/** An app can't switch the hot spot on itself: with the mode on, the phone's wireless settings open for the user. */
	public static void On_use_my_phone_as_hotspot(AlarmClass alarmObj)
	{
		// With the mode off, no settings page and no toast are shown.
		if (!Vars.use_my_phone_as_hotspot) return;
		MyU.Run_settings_smartphone(alarmObj.mcontext, Settings.ACTION_WIRELESS_SETTINGS);
		MyU.Show_toast(alarmObj.mcontext, MyU.gs(alarmObj.mcontext, "is_enable_hotspot") + " realvisorAP", Toast.LENGTH_LONG);
	}

	/** The client picks its server on the LAN itself, not through a recorder's hot spot. */
	public static void Start_Get_IP()
	{
		// 0 marks the LAN path: Get_IP.show_list and do_connect skip the hot-spot callback while
		// it is 0.
		Vars.who_is_remote_access_mode_via_LOCAL_NET = 0;
		MyU.Call_page(Start.it, Get_IP.class, null, null, null);
	}

	/** Switches the charger's relay on (open_close 1) or off (0); a test ("TEST") shows the state it took. */
	public static void Turn_on_off_rele_to_recharge_batteryIfCan(AlarmClass alarmObj, int open_close, String who)
	{
		try
		{
			// Any open_close other than 1 switches the relay off. The toast shows only when
			// Relay.set reports that the switch took.
			boolean ok = Relay.set(open_close == 1);
			if (ok && "TEST".equalsIgnoreCase(who))
				MyU.Show_toast(alarmObj.mcontext, MyU.gs(alarmObj.mcontext, Relay.is_on() ? "relay_on" : "relay_off"), -2);
		}
		catch (Exception e)
		{
		}
	}

	/** Calls Vars.tel_call. */
	public static void call_test(AlarmClass alarmObj)
	{
		try
		{
			// The number is trimmed so that stray spaces do not reach the dialer. Any failure is
			// swallowed silently, such as a null number or a missing call permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", Vars.tel_call.trim(), null));
			// NEW_TASK is needed because mcontext need not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			alarmObj.mcontext.startActivity(intent);
		}
		catch (Exception e)
		{
		}
	}

	/** Sends a test SMS to Vars.tel_sms. */
	public static void sms_test(AlarmClass alarmObj)
	{
		Context context = alarmObj.mcontext;
		try
		{
			String text = MyU.gs(context, "app_name") + ": " + MyU.gs(context, "test_sms_text");
			// No sent or delivery intents are given, so the toast only means the request was
			// handed to SmsManager, not that the message arrived.
			SmsManager.getDefault().sendTextMessage(Vars.tel_sms.trim(), null, text, null, null);
			MyU.Show_toast(context, MyU.gs(context, "test_sms_sent") + " " + Vars.tel_sms, -2);
		}
		catch (Exception e)
		{
		}
	}

	/** Sends a test letter to Vars.box_email_to, as the e-mail test page does. */
	public static void email_test(AlarmClass alarmObj)
	{
		String subject = MyU.gs(alarmObj.mcontext, "app_name") + ": " + MyU.gs(alarmObj.mcontext, "test_email_text");
		boolean ok = alarmObj.send_gmail(3, "", 0, subject, subject, null, 0, null, null, -1, 0);
		alarmObj.post_exec_SendMailTask(ok);
	}

	/** Shows the last known place of the gadget, kept as the autotest location. */
	public static void test_gps(AlarmClass alarmObj)
	{
		Context context = alarmObj.mcontext;
		String st = MyU.gs(context, "no_location");
		try
		{
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// GPS comes first and the network provider is the fallback. With neither fix, or no
			// location permission, "no_location" shows and the autotest coordinates keep their old
			// values.
			Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc == null) loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (loc != null)
			{
				AlarmClass.Lat_autotest = loc.getLatitude();
				AlarmClass.Lon_autotest = loc.getLongitude();
				st = "GPS: la=" + AlarmClass.Lat_autotest + "  lo=" + AlarmClass.Lon_autotest;
			}
		}
		catch (Exception e)
		{
		}
		MyU.Show_toast(context, st, -1);
	}

	/** Switches the relay to the other state. */
	public static void test_relay(AlarmClass alarmObj)
	{
		// A relay that is on gets 0 and one that is off gets 1, so each press toggles it.
		Turn_on_off_rele_to_recharge_batteryIfCan(alarmObj, Relay.is_on() ? 0 : 1, "TEST");
	}

	/** Opens the public link of the films (Vars.public_link_to_youtube). */
	public static void test_youtube(Context context)
	{
		if (MyU.Str_is_empty(Vars.public_link_to_youtube))
			MyU.Show_toast(context, MyU.gs(context, "no_public_link"), -2);
		else
			MyU.invoke_link(context, check_https_link(Vars.public_link_to_youtube));
	}

	/** true when the SIP address to call (Vars.tel_sip_call) is not one: user, user@host or user@host:port. */
	public static boolean check_bad_tel_sip()
	{
		return !Vars.tel_sip_call.trim().matches("(sip:)?[\\w.+\\-]+(@[\\w.\\-]+(:\\d+)?)?");
	}

	/** true when tel is not a phone number. */
	public static boolean check_bad_tel_sms(Context context, String tel)
	{
		// Spaces and brackets go first: "+1 (555) 123" becomes "+1555123". Fewer than 3 digits is
		// bad even when isGlobalPhoneNumber would accept the text; a null tel is bad.
		String number = (tel == null) ? "" : tel.replaceAll("[\\s()]", "");
		return number.replaceAll("\\D", "").length() < 3 || !PhoneNumberUtils.isGlobalPhoneNumber(number);
	}

	/** The archive's film formats: its own .avi recordings and the .mp4 and .mpg films beside them. */
	public static boolean check_ext_file_as_film(String ext)
	{
		// ext includes the leading dot. The match ignores case, so ".AVI" counts.
		return ".avi".equalsIgnoreCase(ext) || ".mp4".equalsIgnoreCase(ext) || ".mpg".equalsIgnoreCase(ext);
	}
	/** The link with https: an http link is moved to https, a link without scheme gets it. */
	public static String check_https_link(String link)
	{
		// link must not be null; test_youtube passes it only when it is not empty.
		String st = link.trim();
		if (st.startsWith("https://")) return st;
		if (st.startsWith("http://")) return "https://" + st.substring(7);
		return "https://" + st;
	}

	/** Marks the network cameras' ffmpeg library closed: its readers stop at their next frame. */
	public static void close_ffmpeg_lib(Object obj) { Vars.net_lib_was_loaded = false; }
	/** true when the app's manifest asks for the permission. */
	public static boolean exist_permission_in_manifest(Activity activity, String permission)
	{
		try
		{
			// requestedPermissions is filled only with GET_PERMISSIONS, and it is null when the
			// manifest asks for none.
			String[] perms = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			return perms != null && Arrays.asList(perms).contains(permission);
		}
		catch (Exception e)
		{
			// Any lookup failure counts as the permission being absent.
			return false;
		}
	}
	/** The folder where the VPN app keeps its servers. */
	public static String get_VpnServers_work_dir()
	{
		return new File(Environment.getExternalStorageDirectory(), "VpnServers").getPath();
	}

	/** The free space of the archive's disk; mode2 1 adds its size. */
	public static String get_stroka_space_hdd(Context context, int mode, int mode2)
	{
		try
		{
			// With no chosen card directory, the primary external storage is measured.
			String path = MyU.Str_is_empty(Vars.cur_sd_card_dir) ? Environment.getExternalStorageDirectory().getPath() : Vars.cur_sd_card_dir;
			StatFs st = new StatFs(path);
			String mb = " " + MyU.gs(context, "MB");
			// Shifting by 20 gives whole mebibytes, rounded down: 5368709120 bytes gives 5120.
			String res = MyU.gs(context, "free_space") + ": " + (st.getAvailableBytes() >> 20) + mb;
			// Any mode2 other than 1 gives the free space alone.
			if (mode2 == 1) res += " / " + (st.getTotalBytes() >> 20) + mb + "\n" + path;
			return res;
		}
		catch (Exception e)
		{
			// An empty text is returned when the path cannot be measured, for example when it does
			// not exist.
			return "";
		}
	}

	/** Stops this phone's server task who (see MyU.get_AaServerClass) and forgets it. */
	public static void kill_myServerTask_if_need(AlarmClass alarmObj, int who, boolean needalarm)
	{
		// who 1 is Vars.server_class, 2 is server_class_wifi, and any other value is
		// server_class_as_client.
		AaServerClass server = MyU.get_AaServerClass(who);
		if (server == null) return;
		// The reference is dropped before stop_task runs, so a lookup during the stop no longer
		// finds the server.
		if (who == 1) Vars.server_class = null;
		else if (who == 2) Vars.server_class_wifi = null;
		else Vars.server_class_as_client = null;
		server.stop_task();
	}
	/** Forgets a cloud login: 0 the app's disk (its token), 1 Google Drive, 2 Dropbox (CloudUtils 0 and 1). */
	public static void logout_cloud(int cloude_type)
	{
		// An empty token means none, as CloudeClass.check_token reads it. Types 1 and 2 map to
		// CloudUtils services 0 and 1.
		if (cloude_type == 0) MyU.Save_preferences("cloude_token", "");
		else logout_cloud_service(cloude_type - 1);
	}

	/** Forgets the CloudRail login of CloudUtils service cloude_service (2 YouTube): its next use logs in anew. */
	public static void logout_cloud_service(int cloude_service)
	{
		// The saved state is cleared and the cached core dropped together, so neither can restore
		// the old login. cloude_service must be a valid index of cloud_core.
		MyU.Save_preferences("cloud_state_" + cloude_service, "");
		CloudUtils.cloud_core[cloude_service] = null;
	}
	public static void recreate_recepter_and_sender(AlarmClass alarmObj, int mode, String ip, String port, boolean create_connection, boolean forced_create_receptor) { throw new UnsupportedOperationException("todo"); }
	/** Broadcasts a request to the SIP service, which answers the side that asks: 1 the camera service, 2 the app. */
	public static void sendzapros_to_Register_ReceiverService(Context context, int code, int param, int param2, int param3, int param4, int param5, String st_param, String st_param2, String st_param3)
	{
		// Only a Service is sender 1; activities and any other context are 2.
		int who_sender = (context instanceof Service) ? 1 : 2;
		MyU.publish_postmess(Register_ReceiverService.ACTION_ZAPROS, context, who_sender, code, param, param2, param3, param4, param5, 0,
				st_param, st_param2, st_param3);
	}
}
