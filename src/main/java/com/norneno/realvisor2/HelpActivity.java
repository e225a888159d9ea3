/*
 * Works as a dispatcher and a simple in-app browser. onCreate compares the intent's data string,
 * ignoring case, with values that MyU.gs returns for a series of keys. Depending on the match it
 * either starts another screen or test and finishes, shows a prompt or password dialog and stays
 * open, or picks a page for the WebView. When no branch returns, the page is loaded from the
 * assets folder or, for remote pages, from the network, with a looping progress bar driven by a
 * Timer until loading ends. The static it field lets callbacks and other classes finish the live
 * instance, and fields such as target_cloude_type and new_password carry state from one dialog to
 * the next.
 */
package com.norneno.realvisor2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.google.drive.CloudUtils;

import java.util.Timer;
import java.util.TimerTask;

public class HelpActivity extends Activity {
     /**
      * Points at the most recently created instance. Dialog handlers and static helpers such as
      * update_app use it to finish the screen, and onDestroy clears it only while it still points
      * at this instance.
      */
     static HelpActivity it = null;
	 /**
	  * Static, so onBackPressed and onDestroy share the one WebView. It is set in setup_browser
	  * and reset to null in onDestroy.
	  */
	 private static WebView browser = null;
	 private static TextView browser_sign = null;
	 EditText edit_PASSWORD; 
	 /**
	  * Holds the page that Start.get_help_main_file resolves when the data string names one of the
	  * main help pages. The later help-page branch in onCreate reads it again.
	  */
	 String my_http_page; 
	 /**
	  * Page to show. It is an asset file name when use_file_url is true and a full URL otherwise.
	  * It is first taken from the name_help_file extra, then may be replaced by the intent data or
	  * by a dispatch branch.
	  */
	 String start_page;
	 /**
	  * Set by show_dialog_clear_cloude and read by clear_cloud. The value 0 deletes films through
	  * CloudeObj; any other value clears the disk of cloud_core[0].
	  */
	 int target_cloude_type = 0;
	 String senderActivity = null; 
	 String st_data_from_intent	= null;
	 /**
	  * True means start_page is resolved under the assets folder. False means it is loaded exactly
	  * as given, with the progress bar running.
	  */
	 boolean use_file_url 		= true;
	 /**
	  * If this is still true after setup_browser while use_file_url is false, the activity
	  * finishes instead of staying on the browser.
	  */
	 boolean yes_finish_browser = false;
	 ProgressBar m_progressBar  = null;	
	 /**
	  * Created along with the activity on the main thread, so anything posted here from the Timer
	  * thread or from dialog callbacks runs on the UI thread.
	  */
	 final Handler mHandler 	= new Handler();
	 private Timer timer_waite 	= null;
	 /**
	  * starttime and percent_done are written by the Timer thread and read by mUpdateResults on
	  * the main thread.
	  */
	 long starttime 			= 0;
	 int percent_done 			= 0;
	 /**
	  * Length of one progress-bar sweep in seconds; the bar restarts from zero after each sweep.
	  */
	 int period_mUpdate_waite_sec = 8;
	 /**
	  * Last text taken from a password field. The key listeners, the text watcher and the button
	  * handlers all share it.
	  */
	 String new_password 			= "";
	 /**
	  * Kept as fields so on_enter_password can enable or disable these buttons from the text
	  * watcher.
	  */
	 Button Button_change_password  = null;
	 Button Button_positive 		= null;
	

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 
	       super.onCreate(savedInstanceState);
	       it = this;
	       String name_type_file = null;
	       // These defaults make setup_browser finish the activity. They survive only when no
	       // intent is present, because every branch below that clears use_file_url also clears
	       // yes_finish_browser.
	       use_file_url 		 = false;
	       yes_finish_browser   = true;
	       // Reset on each start. Only the data_account_for_cloude branch sets it, and
	       // update_cloude_check_token reads it.
	       Vars.was_changed_account_for_cloude = false;
	       
	       // Keys of the two main help pages. Data that matches either one is redirected to the
	       // page chosen by Start.get_help_main_file.
	       String[] my_http_pages = {"help_main_file_full",  "help_main_file"} ;               
	       
	        	Intent intent = getIntent();
	        	
	        		if (intent != null) {
	        			use_file_url = true;
	        			start_page = intent.getStringExtra("name_help_file");
	        			senderActivity = intent.getStringExtra("sender");
	        			st_data_from_intent	= intent.getDataString();
	        			try {
	        				// When data is present it selects the action. Each test compares it,
	        				// ignoring case, with MyU.gs of a key, and the first match wins.
	        				if (st_data_from_intent != null) {
		        				start_page = st_data_from_intent;
	
		        				boolean yes_my_http_pages = false;
		        				for (int i = 0; i<my_http_pages.length; i++) {
		        					String name_assets_file = MyU.gs(this, my_http_pages[i]);
		        					if (start_page.equalsIgnoreCase(name_assets_file)) {
		        						yes_my_http_pages = true;
		        						break;
		        					}
		        				}
		        				
		        				// start_page and my_http_page both receive the resolved help page.
		        				// The help-page branch further down reopens it through
		        				// MyU.call_help.
		        				if (yes_my_http_pages) {
		        					start_page = MyU.gs(this, Start.get_help_main_file(this));
		        					my_http_page = start_page;
		        				}
		        				
	        					// Tests whose settings fail validation show a prompt through
	        					// Start.submit and return without finish or layout. The runnable
	        					// passed with the prompt opens the settings page to fix, and
	        					// call_pref then finishes this activity.
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_sip_call_test"))) {
		        					boolean bad_tel_dest = AlarmClassUtils.check_bad_tel_sip();
	        						if (bad_tel_dest) {
        								name_type_file = MyU.gs(this, "where_tel_sip_call");
		        						String title_header = MyU.gs(this, "bad_tel_sip");
		        						Context context = get_context();
		        						Start.submit(context, title_header, name_type_file, mHandler, oper_bad_sip_dest_runn);
		        						return;
		        					}
	        						else {
		        						// With valid settings the test runs at once, with the live
		        						// preferences activity passed along, and this screen
		        						// closes.
		        						Start.it.test_make_call(MyPreferencesActivity2.it);
		        						finish();
		        						return;
	        						}
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_permission_by_gadget"))) {
        							String title_header = MyU.gs(this, "permission_by_gadget");
        							Context context = get_context();
        							name_type_file  = MyU.gs(this, "permission_by_gadget_summary2");
        							
        							// Opens the system list of application settings; it is handed
        							// to Start.submit together with the prompt strings.
        							Runnable runn = new Runnable() {
       									  
       									  public void run() {
       										  MyU.Run_settings_smartphone(HelpActivity.this, Settings.ACTION_APPLICATION_SETTINGS);
       									  }
       							 	};

        							Start.submit(context, name_type_file, title_header, mHandler, runn);
        							return;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_public_link_to_cloude"))) {
	        						// The cloud and video link branches load a remote URL in the
	        						// WebView. An empty link leaves nothing to show, so the
	        						// activity closes.
	        						start_page = Vars.public_url_to_cloude_drive;
	        						if (MyU.Str_is_empty(start_page)) {
	        						   finish();
	        						   return;
	        						}

	        						use_file_url 		 = false;
	        						yes_finish_browser    = false;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_public_link_to_youtube"))) {
	        						start_page = Vars.public_link_to_youtube;
	        						if (MyU.Str_is_empty(start_page)) {
	        							finish();
	        							return;
	        						}
	        						// The video link goes through AlarmClassUtils.check_https_link
	        						// before loading.
	        						start_page = AlarmClassUtils.check_https_link(start_page);
	        						use_file_url = false;
	        						yes_finish_browser = false;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_public_link_to_cloude_google"))) {
	        						start_page = Vars.public_url_to_cloude_google_drive;
	        						if (MyU.Str_is_empty(start_page)) {
		        						   finish();
		        						   return;
		        					}
	        						use_file_url 		 = false;
	        						yes_finish_browser    = false;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_public_link_to_cloude_onedrive"))) {
	        						start_page = Vars.public_url_to_cloude_onedrive_drive;
	        						if (MyU.Str_is_empty(start_page)) {
		        						   finish();
		        						   return;
		        					}
	        						use_file_url 		 = false;
	        						yes_finish_browser    = false;
	        					}
	        					else
	        				    if (yes_my_http_pages) {
	        				    	start_page = my_http_page;
	        				    	if (start_page.startsWith("http:") || 
	 		        					start_page.startsWith("https:")) {
		        						use_file_url 		 = false;
		        						yes_finish_browser    = false;
		        					}
	        				    	
	        				    	MyU.call_help(this, start_page);
		        		     		finish();
		        					return;

	        				    }
	        					else
			        			if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_create_private_email"))) {
	        						// The private-email and FAQ pages are likewise passed to
	        						// MyU.call_help and this activity closes. The http test only
	        						// adjusts the flags before that.
	        						start_page = MyU.gs(this, "help_create_private_email");
	        						if (start_page.startsWith("http:")) {
	        							use_file_url 		 = false;
	        							yes_finish_browser    = false;
	        						}
	        						
	        						MyU.call_help(this, start_page);
		        		     		finish();
		        					return;
	        					}
	        					else	        				
			        			if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "help_FAQ_file"))) {
	        						start_page = MyU.gs(this, "help_FAQ_file");
	        						if (start_page.startsWith("http:")) {
	        							use_file_url 	  = false;
	        							yes_finish_browser = false;
	        						}
	        						
	        						MyU.call_help(this, start_page);
		        		     		finish();
		        					return;
		        					
	        					}
	        				    else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_account_for_cloude"))) {
	        						// Because can_change_account is false here,
	        						// when_changed_account runs. It points start_page at the
	        						// account login page without returning, so execution falls
	        						// through to the name_help_file check and the page is shown in
	        						// this WebView.
	        						Vars.was_changed_account_for_cloude = true;
	        						boolean can_change_account = false;
	        						
	        						if (can_change_account) {
			        					Start.it.alarmObj.CloudeObj.start_AuthDialogFragment(true);
			        					finish();
	        						}
	        						else {
	        							when_changed_account();
	        						}
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_setup_firefox"))) {
	        						start_page = MyU.gs(this, "firefox_mozilla_url");
	        						use_file_url 		 = false;
		        					yes_finish_browser    = false;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase("https://mdns.sipthor.net/register_sip_account.phtml")) {
	        						start_page 			 = "https://mdns.sipthor.net/register_sip_account.phtml";
	        						use_file_url 		 = false;
		        					yes_finish_browser    = false;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_remote_access_test_wifi"))) {
	        						// The connectivity and camera branches open another screen or
	        						// settings page and close this one.
	        						Start.it.call_wifi_direct();
        							finish();
	        						return;
	        					}
	        					else        					
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_my_hotspot_test"))) {
	        						see_hot_spot();
	        						finish();
	        						return;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_select_wifi"))) {
	        						select_wifi();
        							finish();
        							return;
	        					}
	        					else        					
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_ip_address"))) {
	        						MyU.Call_page(this, Get_addr_netcam_Activity.class, null, null, null);
        							finish();
        							return;
	        					}
	        					else        					
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_what_ip_cam"))) {
	        						MyU.Call_page(this, Aa_net_camera_Activity.class, null, null, null);
        							finish();
        							return;
	        					}
	        					else        					
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_what_dvr_cam"))) {
	        						// The DVR variant passes MyU.gs of its key as a Uri in the
	        						// started intent; the IP camera variant passes none.
	        						MyU.Call_page(this, Aa_net_camera_Activity.class,
	        							  Uri.parse(MyU.gs(this, "data_what_dvr_cam")),	null, null);
        							finish();
        							return;
	        					}
	        					else        					
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_net_cam_1"))) {
	        						// Vars.cur_number_net_camera, set to 1 through 6 by these
	        						// branches, must be assigned before the manual camera page
	        						// starts.
	        						Vars.cur_number_net_camera = 1;
	        						MyU.Call_page(this, Aa_net_camera_manual.class, null, null, null);
        							finish();
        							return;
	        					}
	        					else        					
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_net_cam_2"))) {
	        						Vars.cur_number_net_camera = 2;
	        						MyU.Call_page(this, Aa_net_camera_manual.class, null, null, null);
        							finish();
        							return;
	        					}
	        					else    
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_net_cam_3"))) {
	        						Vars.cur_number_net_camera = 3;
	        						MyU.Call_page(this, Aa_net_camera_manual.class, null, null, null);
        							finish();
        							return;
	        					}
	        					else    
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_net_cam_4"))) {
	        						Vars.cur_number_net_camera = 4;
	        						MyU.Call_page(this, Aa_net_camera_manual.class, null, null, null);
        							finish();
        							return;
	        					}
	        					else    
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_net_cam_5"))) {
	        						Vars.cur_number_net_camera = 5;
	        						MyU.Call_page(this, Aa_net_camera_manual.class, null, null, null);
        							finish();
        							return;
	        					}
	        					else    
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_net_cam_6"))) {
	        						Vars.cur_number_net_camera = 6;
	        						MyU.Call_page(this, Aa_net_camera_manual.class, null, null, null);
        							finish();
        							return;
	        					}
	        					else  
	        				    if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_remote_access_test_inet"))) {
	        						Start.it.do_connect_via_internet(MyPreferencesActivity2.it);
        							finish();
        							return;
	        					}
	        					else   
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_sms_test"))) {
	        						if (AlarmClassUtils.check_bad_tel_sms(this, Vars.tel_sms)) {
	        							name_type_file = MyU.gs(this, "settings_sms");
		        						String title_header = MyU.gs(this, "bad_sms_tel");
		        						Context context = get_context();
		        						Start.submit(context, title_header, name_type_file, mHandler, oper_bad_sms_dest_runn);
		        						return;
	        						}
		        					else {
		        						AlarmClassUtils.sms_test(Start.it.alarmObj);
		        						finish();
		        						return;
	        						}
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_test_youtube"))) {
	        						AlarmClassUtils.test_youtube(Start.it);
	        						finish();
	        						return;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_mail_test"))) {
	        						// The mail test checks connectivity first, then the recipient
	        						// box, then the sending mailbox. The first failing check posts
	        						// its prompt runnable and leaves the activity open.
	        						if (!check_presence_Internet2(this)) {
	        							finish();
	        							return;
	        						}
	        						
	        					 	boolean ok_email_to   = AlarmClass.check_legal_box_email_to(this, Vars.box_email_to);
	        					 	boolean ok_email_dest = AlarmClass.check_legal_mailbox();
	        					 	
	        					 	if (!ok_email_to) {
	        					 		mHandler.post(oper_bad_email_to_runnable);
	        							return;
	        					 	} else
	        					 	if (!ok_email_dest) {
	        					 		mHandler.post(oper_bad_email_dest_runnable);
	        							return;
	        					 	}	        					 	
	        					 	else {	        					 	   
		        						AlarmClassUtils.email_test(Start.it.alarmObj);
		        						finish();
		        						return;
	        					 	}
	        					}	
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_call_test"))) {
	        						
	        						// Reuses check_bad_tel_sms for the call number kept in
	        						// Vars.tel_call.
	        						if (AlarmClassUtils.check_bad_tel_sms(this, Vars.tel_call)) {
	        							name_type_file = MyU.gs(this, "settings_call");
		        						String title_header = MyU.gs(this, "bad_call_tel");
		        						Context context = get_context();
		        						Start.submit(context, title_header, name_type_file, mHandler, oper_bad_call_dest_runn);
		        						return;
	        						}
		        					else {
		        						AlarmClassUtils.call_test(Start.it.alarmObj);
		        						finish();
		        						return;
	        						}						
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_test_gps"))) {
	        						AlarmClassUtils.test_gps(Start.it.alarmObj);
	        						finish();
	        						return;
	        					}	
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_test_relay"))) {
	        						AlarmClassUtils.test_relay(Start.it.alarmObj);
	        						finish();
	        						return;
	        					}	
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_dtc_setup"))) {
	        						// dtc_setup receives -1 here and 4 in the smoke branch below.
	        						Start.it.dtc_setup(-1);
	        						finish();
	        						return;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_dtc_smoke_setup"))) {
	        						Start.it.dtc_setup(4);
	        						finish();
	        						return;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_my_sip_addr"))) {
	        						show_sip_account();
	        						finish();
	        						return;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_Clear_all_settings"))) {
	        						// Clear_all_settings, the update, reboot and logout branches
	        						// all submit an operation and return without calling finish
	        						// here.
	        						Clear_all_settings();
	        						return;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_update_app"))) {
	        						Context context = get_context();
	        						// update_app finishes this activity only when there is no
	        						// Internet; otherwise it submits the named operation.
	        						update_app(context, "oper_update_app");
	        						return;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_update_app_from_site"))) {
	        						Context context = get_context();
	        						Start.submit(context, MyU.gs(this, "update_app_from_site"), 
	        								      MyU.gs(this, "update_app_from_site_summary"), mHandler, update_app_from_site_runn);
	        						return;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_reboot_fun"))) {
	        						reboot_fun();
	        						return;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_load_vpn_app"))) {
	        						Context context = get_context();
	        						update_app(context, "oper_load_vpn_app");
	        						return;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_load_HDplayer_app"))) {
	        						Context context = get_context();
	        						update_app(context, "oper_load_HDplayer_app");
	        						return;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_my_mobiler_app"))) {
	        						Context context = get_context();
	        						update_app(context, "oper_my_mobiler_app");
	        						return;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_load_root_app"))) {
	        						Context context = get_context();
	        						update_app(context, "oper_load_root_app");
	        						return;
	        					}
	        					else
	        					if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_load_Teamviewer_app"))) {
	        						Context context = get_context();
	        						update_app(context, "oper_load_Teamviewer_app");
	        						return;
	        					}
	        					else
	        				    if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_archive_log"))) {
	        						show_archive_log();
	        						finish();
	        						return;
	        					}
	        					else
	        				    if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_clear_cloude"))) {
	        						// The values 0 and 1 become target_cloude_type for the later
	        						// clear_cloud call.
	        						show_dialog_clear_cloude(0);
	        						return;
	        					}
	        					else
	        				    if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_clear_cloude_google"))) {
	        						show_dialog_clear_cloude(1);
	        						return;
	        					}
	        					else
	        				    if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_logout_cloud_google"))) {
	        						// Cloud type 1 or 2 is stored in Vars.cur_cloude_type before
	        						// the logout operation is submitted.
	        						logout_cloud(1);
	        						return;
	        					}
	        					else
	        				    if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_logout_cloud_onedrive"))) {
	        						logout_cloud(2);
	        						return;
	        					}
	        					else
	        				    if (st_data_from_intent.equalsIgnoreCase(MyU.gs(this, "data_logout_youtube"))) {
	        						logout_cloud_service(2);
	        						return;
	        					}
	        				}
						}
						catch(Exception ex) {
						}
	        			
	        			// Runs after the dispatch block, whether or not it threw. A name_help_file
	        			// extra that is a URL overrides start_page and switches to remote loading,
	        			// so it takes precedence over a page chosen from the data.
	        			try {
	        			  String start_page0 = intent.getStringExtra("name_help_file");
	        			  
	        			  if (start_page0 != null) {
	        				   if (MyU.Str_is_url(start_page0)) {
	        				       start_page = start_page0;
	        		     		   use_file_url 		 = false;
	        		     		   yes_finish_browser    = false;
	        			      }
	        			  }
	        			} catch (Exception e) {}
	        	} 

	        	try {
	   	                // Window features must be requested before setContentView, so this comes
	   	                // before the layout is set.
	   	                requestWindowFeature(Window.FEATURE_NO_TITLE);
	   	                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	   	                                     WindowManager.LayoutParams.FLAG_FULLSCREEN);         
	   	        } catch (Exception e) {};	   	
	   		
	   	        setContentView( MyU.gl(this, "help"));        

	   	        Start.add_overView_notification_bottom(this, false);
	   	    
	            m_progressBar = (ProgressBar) MyU.gv(this, "silence_progress_bar");
	   	    
		        // Remote pages start the looping progress bar, which
		        // MyWebViewClient.onPageFinished stops; asset pages hide the bar at once.
		        if (!use_file_url) {
		        	run__progressBar();
		        }
		        else
		        	stop__progressBar();
		        
		     	
		        setup_browser_sign();
		        // setup_browser loads the page and may finish the activity, so it comes after the
		        // layout and progress bar are ready.
		        setup_browser();
		        show_sign();		     	
	  }

	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Returns true without adding items, so the options menu stays empty.
	        return true;
	    }
	    
	    private void show_sip_account() {
	    	MyU.Call_page(this, Show_sip_account_Activity.class, null, null, null);
	    }

	    /**
	     * Sets archive mode 0 and file index 5 in Vars, then starts Archive_Activity.
	     */
	    private void show_archive_log() {
	    	Vars.Archive_Mode = 0;
    		Vars.archive_file_index = 5;
	    	MyU.Call_page(this, Archive_Activity.class, null, null, null);
	    }
	    
	    private void on_data_account_for_cloude() {
	    }

 
	    /**
	     * Acts only after the account branch of onCreate has set the flag: it opens CloudeTest and
	     * calls On_use_cloude(false, 0).
	     */
	    private void update_cloude_check_token() {
	    	if (Vars.was_changed_account_for_cloude) {
	    		MyU.Call_page(this, CloudeTest.class, null, null, null);
	    		Start.it.alarmObj.On_use_cloude(false, 0);
	    	}
	    }
	    
	    private void setup_browser_sign() {
			browser_sign = (TextView) MyU.gv(this, "webkit_sign");
	    }
	    
	    /**
	     * Shared WebView configuration: JavaScript and popup windows enabled, transparent
	     * background, built-in zoom and no wide viewport. Exceptions are ignored, so a failed
	     * setting does not stop the page from loading.
	     */
	    private void set_browserSettings(WebView browser, WebSettings 
	    		                                            browserSettings) {
	    	try {
	    	    browserSettings.setJavaScriptEnabled(true);
	    	    browser.setBackgroundColor(Color.TRANSPARENT);
	    	    browserSettings.setBuiltInZoomControls(true);
	    	    
	    	    browserSettings.setUseWideViewPort(false);
	    	    browserSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	    	    browserSettings.setSupportMultipleWindows(true);
	    	} catch (Exception ex) {}
	    } 
	        
	    @Override
	    public void onPause() {
	    	super.onPause();
	    }	    
    
	    
	    /**
	     * Starts MainPageActivity only when the sender extra equals MainPageActivity, ignoring
	     * case. A null or different sender does nothing.
	     */
	    private void start_MainPageActivity_ifneed(Context context)  {
	    	if (senderActivity != null) {
	    		if (senderActivity.equalsIgnoreCase("MainPageActivity")) {
	    			Intent intent = new Intent();
	    			intent.setClass(context, MainPageActivity.class);
					startActivity(intent);
	    		}
	    	}
	    }

		   @Override 
		   public void onDestroy() {
			   
			// Cancels the progress Timer so it stops posting to mHandler once the activity is
			// gone.
			start_stop_timer(false);
			// Static fields are cleared only if no newer instance has replaced this one, so a
			// recreated screen keeps its references.
			if (this == it) { it = null; browser = null; browser_sign = null; }
			super.onDestroy();
		}
	    
	    /**
	     * Confirmation dialog for switching the cloud disk. Continue runs when_changed_account,
	     * which changes start_page and the flags but does not reload the WebView.
	     */
	    private void show_dlg() {
	    	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	    	
	    	String title = MyU.gs(this, "change_cloude_disk");
	    	alertDialog.setTitle(title);
	    	
	    	String st_warning = MyU.gs(this, "change_cloude_disk2");
	    	alertDialog.setMessage(st_warning);
	    	
	    	alertDialog.setCancelable(true);
	    	
	    	String st_command = MyU.gs(this, "command_continue");
	    	 
        	alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, 
        			            st_command, 
        			            new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        	
        	when_changed_account(); 
        	
			dialog.cancel();
        	}
        });
        
	    	
	    	alertDialog.show();
	    }

	        
	    @Override
	    public void onResume() {
	    	super.onResume();
	    }
	    
	    /**
	     * Opens the URL in an outside viewer; FLAG_ACTIVITY_NEW_TASK lets the intent start a
	     * separate task.
	     */
	    private void start_uri(String st_url) { 
				      Uri uri = Uri.parse(st_url); 
				      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				      startActivity(intent);

	    }
	  
	    private void when_changed_account() {
	          // opens the account login page in the browser
	          start_page = MyU.gs(this, "yandex_passport_url");
              // Appends a return-path query parameter to the login URL from MyU.gs. Both flags are
              // then cleared, so setup_browser loads the result as a remote page and keeps the
              // activity open.
              start_page += "&retpath=yandexdisk%3A//";
	          use_file_url 		 = false;
	          yes_finish_browser    = false;	
	          
	          Start.it.alarmObj.On_use_cloude(true, 1);
	    }
	    
	     
	    /**
	     * Resets the bar to 0 and restarts the Timer. Stopping first means only one Timer posts
	     * updates.
	     */
	    private void run__progressBar() {
	   	  if (m_progressBar != null) {
		   	  m_progressBar.setProgress(0);
		      m_progressBar.setVisibility(View.VISIBLE);
	   	    }
	   	  
	   	   start_stop_timer(false);
	   	   start_stop_timer(true);
	    }
	 
	    /**
	     * Cancels the Timer, then fills the bar to 100 and hides it.
	     */
	    private void stop__progressBar() {
	   	  start_stop_timer(false);
		  if (m_progressBar != null) {
			  m_progressBar.setProgress(100);
			  
		      m_progressBar.setVisibility(View.INVISIBLE);
	   	  }
	    }
	    
        /**
         * Ticks every 800 ms from time zero. For example, 4000 ms after starttime a tick computes
         * 100 * 4000 / 8000 = 50 percent. At 8000 ms it reaches 100, which exceeds 98, so
         * percent_done becomes 0 and starttime moves to that tick, starting a new sweep.
         */
        private void start_stop_timer(boolean yes_start) {
    	  	    try {
    						if (yes_start) {
    					         starttime=System.currentTimeMillis(); 
    					         timer_waite = new Timer();
    					         timer_waite.scheduleAtFixedRate(new TimerTask() { 
         					                   				   public void run() { 
         					                   					   long cur_tick = System.currentTimeMillis();
         					                   					   long period_wite = cur_tick - starttime;
         					                   					   int waite_time_ms = period_mUpdate_waite_sec * 1000;
         					                   					   percent_done = (int)(100 * period_wite / waite_time_ms);

         					                   					   if (percent_done > 98) {
         					                   						   percent_done = 0;
         					                   						   starttime = cur_tick; 
         					                   					   }
         					                   					   // The Timer thread must not touch views, so the
         					                   					   // value is applied through mHandler on the UI
         					                   					   // thread.
         					                   					   mHandler.post(mUpdateResults); 
         					                   				   }//run 
						              				   	  }, 
						              				   	  0, //delay 
						              				   	  800); 	
    
    						} else {
    									// Stopping when no Timer is running does nothing, so
    									// callers may stop unconditionally.
    									if (timer_waite != null) {
    										timer_waite.cancel();
    										timer_waite = null;
    									}
			      			}
    	  	    } catch (Exception ex) {}  
        } 

	 
	 final Runnable mUpdateResults = new Runnable() { 
			  
			  public void run() { 
		  					// Applies the last percent computed by the Timer thread.
		  					m_progressBar.setProgress(percent_done);
			                   
			  }//run 
	   }; 
	   
	 
	   /**
	    * Posted from the clear-cloud confirmation, so the password dialog opens after the
	    * confirmation's click handler has returned.
	    */
	   final Runnable clear_cloud_proc = new Runnable() { 
			   
			  public void run() { 
				  clear_cloud_dialog();
	             } 
	   	}; 		  
	 		     
	   
	   /**
	    * Prefers the live preferences activity as the context for prompts and falls back to this
	    * activity when that is null.
	    */
	   private Context get_context() {
			 Context context = this;
			 if (MyPreferencesActivity2.it != null)
				 context = MyPreferencesActivity2.it;
			 
			 return context;
	   }

		   
		/**
		 * Free builds submit oper_limit_full instead of Clear_all_settings. Either way this
		 * activity is left open.
		 */
		private void Clear_all_settings() {
				 Context context = get_context();
			
				 try {
				      if (Consts.FREE_VERSION)
				    	  Start.submit(context, "oper_limit_full", null, null, null);
				      else
				    	  Start.submit(context, "Clear_all_settings", null, null, null);
				 }
				 catch (Exception ex) {}
				  
		}
		   
		   
		/**
		 * Returns MyU.check_presence_Internet's result unchanged. When that is false it also shows
		 * a long toast with the no_exists_internet text.
		 */
		public static boolean check_presence_Internet2(Context context) {
			   boolean yes_inet = MyU.check_presence_Internet(context);  
			   if (!yes_inet) {
				   String st = MyU.gs(context, "no_exists_internet");
				   MyU.Show_toast(context, st, Toast.LENGTH_LONG);
			   }
			   
			   return yes_inet;
		}
		   
		/**
		 * Static. Without Internet it finishes the current help screen, if one exists, and submits
		 * nothing; any exception is ignored.
		 */
		public static void update_app(Context context, String oper) {
			try {
			   boolean yes_internet = check_presence_Internet2(context);
			   if (!yes_internet) {
			   		if (HelpActivity.it != null) {
			   			HelpActivity.it.finish();
			   		}
			   		return;
			   }
			   
			   Start.submit(context, oper, null, null, null);
			} catch (Exception ex) {}
		}
		   
          /**
           * When MyU.now_mirrow_mission() is true, the reboot is sent through Vars.recepter with a
           * toast, and nothing happens if recepter is null. Otherwise oper_reboot_fun is submitted
           * locally.
           */
          private void reboot_fun() {
			 Context context = get_context();
			 
			 try {
			   if (MyU.now_mirrow_mission()) {
				    if (Vars.recepter != null) {
				    	Vars.recepter.invoke_function("oper_reboot_fun");
				        String st = MyU.gs(this, "oper_reboot_fun_mirrow");
				        MyU.Show_toast(this, st, -1);				        
				    }
			   }
			   else
				  Start.submit(context, "oper_reboot_fun", null, null, null);
			 }
			 catch (Exception ex) {}
		   }

          private void logout_cloud(int cloude_type) {
        	  Vars.cur_cloude_type = cloude_type;
        	  Start.submit(get_context(), "oper_logout_cloud", null, null, null);
          }

          /**
           * Stores the service index in Vars.cur_cloude_service and then submits
           * oper_logout_cloud_service; onCreate passes 2.
           */
          private void logout_cloud_service(int index_cloude_service) {
        	  Vars.cur_cloude_service = index_cloude_service;
        	  Start.submit(get_context(), "oper_logout_cloud_service", null, null, null);
          }

          /**
           * First of two dialogs. Confirming posts clear_cloud_proc, which opens the password
           * dialog; cancelling finishes the activity. target_cloude_type is set first so that
           * clear_cloud later knows which cloud to clear.
           */
          private void show_dialog_clear_cloude(int cloude_type) {
        	  try {
        		     target_cloude_type = cloude_type;
        		     Dialog dialog = new Dialog(this);
        		     dialog.setContentView(MyU.gl(this, "delete_alert_dialog"));

        		     String title = MyU.gs(this, "deleted_films_on_cloude");
        		     TextView header = (TextView) MyU.gv(dialog, this, "id_title");
        		     String title_header = MyU.gs(this, "PreferenceCategory_clear_cloude_summary");

        		     dialog.setTitle(title);
        		     header.setText(title_header);
        		     header.setTextColor(Color.BLACK);

        		     Button button_positive = (Button) MyU.gv(dialog, this, "id_positive2");
        		     button_positive.setTextColor(Color.WHITE);

        		     Button button_negative = (Button) MyU.gv(dialog, this, "id_negative2");
        		     button_negative.setTextColor(Color.BLACK);
        		     title = MyU.gs(this, "cancel_button");
        		     button_negative.setText(title);

        		     button_positive.setOnClickListener(new View.OnClickListener() {   
        		    	 public void onClick(View v) {
        		    		 mHandler.post(clear_cloud_proc);
        		    		 dialog.cancel();
        		    	 }
        		     });

        		     button_negative.setOnClickListener(new View.OnClickListener() {   
        		    	 public void onClick(View v) {
        		    		 dialog.cancel();
        		    		 it.finish();
        		    	 }
        		     });

        		     dialog.setCancelable(true);
        		     dialog.show();
        	  } catch (Exception ex) {}
          }
    	 
   /**
    * Back steps through the WebView history first. It leaves the screen only when there is no
    * earlier page or no browser.
    */
   @Override
   public void onBackPressed() {
	   try {
		   if (browser != null) {
			   if (browser.canGoBack()) 
				   browser.goBack();
			   else super.onBackPressed();
		   }
		   else super.onBackPressed();
	   } catch (Exception ex) {
		   
	   }
   }
    	
		/**
		 * Loads a fixed inline HTML string into the WebView as UTF-8 text.
		 */
		private void load_sign() {
			String str = "<html>TEST слово\nbelow</html>";
			browser.loadData(str, "text/html", "utf-8");
        }    	
			   
		private void show_sign() {
        }  
	    	
	    	/**
	    	 * Opens the system wireless settings and increments the shared Vars.counter.
	    	 */
	    	private void see_hot_spot() {
	    		MyU.Run_settings_smartphone(this, android.provider.Settings.ACTION_WIRELESS_SETTINGS);
	    		Vars.counter++;
	    	}

	    	/**
	    	 * Starts Pref_wifi with Start.it as the context rather than this activity, which
	    	 * onCreate finishes right afterwards.
	    	 */
	    	private void select_wifi() {
	    		MyU.Call_page(Start.it, Pref_wifi.class, null, null, null);
	    	} 
			   
			   
	    	/**
	    	 * Configures the WebView, chooses its clients and loads start_page. Asset pages get a
	    	 * WebChromeClient and remote pages get none; both use MyWebViewClient, which stops the
	    	 * progress bar when loading ends.
	    	 */
	    	private void setup_browser() {
	    		  try {
	    			      browser = (WebView) MyU.gv(this, "webkit_help");
	    			      if (browser != null) {
						      WebSettings browserSettings = browser.getSettings();
						      browserSettings.setJavaScriptEnabled(true);
						      browserSettings.setJavaScriptCanOpenWindowsAutomatically(true);
						      set_browserSettings(browser, browserSettings);
						      // Clears the cache including disk files, so each visit fetches the
						      // page again.
						      browser.clearCache(true);
						      try {
						    	  if (use_file_url) {
						    		  browser.setWebChromeClient(new WebChromeClient());
						    		  browser.setWebViewClient(new MyWebViewClient());
						    	  }
								  else {
									 browser.setWebChromeClient(null);
									 browser.setWebViewClient(new MyWebViewClient());
								  }
						      } catch (Exception ex) {}
    	 
						      String refer = null;
						      if (start_page != null && use_file_url)
						        refer = "file:///android_asset/" + start_page;
						      else
								if (!use_file_url)
									refer = start_page;
								 
						      if (refer!=null)
						         browser.loadUrl(refer);
						  } 
	    		  } catch (Exception ex) {}
	    		  
	    	      // True only when onCreate received no intent, since every branch that clears
	    	      // use_file_url also clears yes_finish_browser.
	    	      if (!use_file_url && yes_finish_browser) finish();
			   
	    	}
    		
	    	
	        /**
	         * Client for pages in this WebView: it ends the progress bar when a page finishes and
	         * sends clicked links to outside apps.
	         */
	        private class MyWebViewClient extends WebViewClient
	        {   
	            @Override
	            public void onPageFinished(WebView view, String url) {
	                 stop__progressBar();
	            }
	            
				/**
				 * Returning true tells the WebView not to load the URL because a viewer app has
				 * taken it. If no activity can start, the exception is caught and returning false
				 * lets the WebView load the URL itself.
				 */
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
    				boolean it_is_ok = false;
    			  try {
    				  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    			  	  startActivity(intent);
    			  	  it_is_ok = true;
    			  } catch (Exception ex) {
    			  } 
    			  
    			  return it_is_ok;
    			}
	        }  
	        
	        private class MyWebViewClient2 extends WebViewClient
	        {   
				/**
				 * Always hands the URL to a viewer app and returns true.
				 */
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				}
	        }
	        
	        /**
	         * Finishes whichever instance is current and ignores any exception; call_pref runs it
	         * after a delay.
	         */
	        private void finish_help() {
	        	try {
		      		if (it != null) 
		      			it.finish();
		      		} catch (Exception ex) {}
	        }
	        
	        /**
	         * Each of these runnables opens, through call_pref, the preference page for the
	         * setting that failed its check.
	         */
	        final Runnable oper_bad_email_dest_runn = new Runnable() {
				public void run() {
					call_pref("data_pref_box_email_from");  
				}
			}; 		  
			
			final Runnable oper_bad_email_to_runn = new Runnable() {
				public void run() {
					call_pref("data_where_email");  
				}
			}; 
			
			final Runnable oper_bad_sms_dest_runn = new Runnable() {
				public void run() {
					call_pref("data_where_sms_call");  
				}
			}; 

			final Runnable oper_bad_call_dest_runn = new Runnable() {
				public void run() {
					call_pref("data_where_tel_call");  
				}
			};

			final Runnable oper_bad_sip_dest_runn = new Runnable() {
				public void run() {
					call_pref("data_where_tel_sip_call");  
				}
			}; 	

			/**
			 * Opens MyPreferencesActivity2 with a data Uri parsed from MyU.gs of the key, using
			 * the live preferences activity as the context when there is one. This activity is
			 * finished 200 ms later through finish_help, after the page has been requested.
			 */
			private void call_pref(String st_data) {
				 Uri data = Uri.parse(MyU.gs(this, st_data));
		     	 Context context = this;
		     	 if (MyPreferencesActivity2.it != null)
		     		context = MyPreferencesActivity2.it;
				  
		     	 MyU.Call_page(context, MyPreferencesActivity2.class, data, null, null);
		     	 
				 Runnable runn_finish_help = new Runnable() { 
							public void run() { 
								finish_help();
							} 
				 };
			     mHandler.postDelayed(runn_finish_help, 200);
			}
			
			/**
			 * Posted by the mail test when the sending mailbox fails its check. It submits a
			 * prompt with oper_bad_email_dest_runn as the follow-up that opens the matching
			 * settings.
			 */
			final Runnable oper_bad_email_dest_runnable = new Runnable() { 
				   		
					  public void run() { 
						  Context context = get_context();
                          Start.submit(context, "oper_bad_email_dest", null, mHandler, oper_bad_email_dest_runn);						  
					  }//run 
			   }; 

				/**
				 * Posted when the recipient box fails its check; the follow-up opens the recipient
				 * settings.
				 */
				final Runnable oper_bad_email_to_runnable = new Runnable() { 
			   		
					  public void run() { 
						  Context context = get_context();
                          Start.submit(context, "oper_bad_email_to", null, mHandler, oper_bad_email_to_runn);						  
					  }//run 
				};	 
				
				final Runnable update_app_from_site_runn = new Runnable() { 
					   		
					  public void run() {
						  Context context = get_context();
				          // Passes this app's own package name to Start.setup_app.
				          Start.setup_app(context, context.getPackageName(), false);		  
					  }//run 
			    };

		 /**
		  * Password dialog that guards the clear. The change and clear buttons stay enabled only
		  * while the typed text passes check_correct_password. A text watcher, a key listener and
		  * one call after setup keep that state current.
		  */
		 private void clear_cloud_dialog() {
				try { 
				     Dialog dialog = new Dialog(this);
					 dialog.setContentView(MyU.gl(this, "password_dialog_and_change"));
					  
					 String title = MyU.gs(this, "password_to_clear_cloude");
					 TextView header = (TextView) MyU.gv(dialog, this, "id_enter_password");
					 String title_header = MyU.gs(this, "password");
					 
					 header.setText(title);
					 header.setTextColor(Color.BLACK);
					 
					 dialog.setTitle(title_header);
					 
					 Button_change_password = (Button) MyU.gv(dialog, this, "id_change_password"); 
					 Button_change_password.setTextColor(Color.WHITE);
					 
					 Button_positive = (Button) MyU.gv(dialog, this, "id_neutral"); 
					 Button_positive.setTextColor(Color.WHITE);
					 
					 Button button_negative = (Button) MyU.gv(dialog, this, "id_positive"); 
					 button_negative.setTextColor(Color.BLACK);
					 title = MyU.gs(this, "cancel_button");
					 button_negative.setText(title);
					 
					 edit_PASSWORD = (EditText) MyU.gv(dialog, this, "id_ed_password");
					 edit_PASSWORD.setTextColor(Color.BLACK);
					 new_password = "";
					 edit_PASSWORD.setText(new_password);
					 
					 // Re-checks after every edit so the buttons follow the text.
					 edit_PASSWORD.addTextChangedListener(new TextWatcher(){
				 		      public void afterTextChanged(Editable s) {
				 		    	  new_password  = s.toString();
				 		    	  on_enter_password(new_password);
				 		      }
				 		    public void beforeTextChanged(CharSequence s, int start,
				 		        int count, int after){
				 		    }       
				 		    public void onTextChanged(CharSequence s, int start,
				 		        int before, int count){
				 		    }
					 });
					 
					 edit_PASSWORD.setOnKeyListener(new OnKeyListener() { 
						 @Override
						   public boolean onKey(View v, int keyCode,
						     KeyEvent event) {
							 
							  boolean yes_done_entering_password = false; 
							  // Any key enables the clear button. Its click handler checks the
							  // password again before clearing, and on failure it disables the
							  // button again.
							  Button_positive.setEnabled(true);
							 
							  // Both the press and the release of a listed key count, so a single
							  // key stroke runs the check twice and the key is consumed.
							  if ((event.getAction() == KeyEvent.ACTION_DOWN || 
								   event.getAction() == KeyEvent.ACTION_UP) && 
								   ((keyCode == KeyEvent.KEYCODE_ENTER || 
								   keyCode == KeyEvent.KEYCODE_ESCAPE || 
								   keyCode == KeyEvent.KEYCODE_HOME ||
								   keyCode == KeyEvent.KEYCODE_BACK ||
								   keyCode == KeyEvent.KEYCODE_BACKSLASH ||
								   keyCode == KeyEvent.KEYCODE_BREAK ||
								   keyCode == KeyEvent.KEYCODE_PAGE_DOWN ||
								   keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
								   )) {
								   
									yes_done_entering_password = true; 
									new_password  = edit_PASSWORD.getText().toString();
									on_enter_password(new_password);
							  }
							  return yes_done_entering_password;
						   } });  
					 
					 // Opens the change-password dialog, which finishes the activity when either
					 // of its buttons is pressed.
					 Button_change_password.setOnClickListener(new View.OnClickListener() {   
					        public void onClick(View v) {
					        	do_change_password();
					        	dialog.cancel();
					        }
					 });
					 
					 Button_positive.setOnClickListener(new View.OnClickListener() {   
					        public void onClick(View v) {
					        	new_password  = edit_PASSWORD.getText().toString();
					        	// Example: a stored password Abc and a typed abc pass, because the
					        	// match ignores case. clear_cloud then runs and the activity
					        	// closes.
					        	if (check_correct_password(new_password)) {
					        		clear_cloud(new_password);
						            dialog.cancel();
						            if (it != null) 
						            	it.finish();
					        	}
					        	else
					        		on_enter_password(new_password);
					        }
					 });
					 
					 button_negative.setOnClickListener(new View.OnClickListener() {   
					        public void onClick(View v) {
					        	dialog.cancel();
				            	if (it != null) 
					            	it.finish();
					        }
					 }); 
					 
					 // The field starts empty, so the buttons begin enabled only if empty text
					 // already passes.
					 on_enter_password(new_password);
					 
					 dialog.setCancelable(true);
					 dialog.show();
				} catch (Exception ex) {}  
		 }
		 
	    // the phone's own server id, once it is set, is also accepted as a password
	    private boolean check_correct_password(String new_password) {
			  boolean yes_good_password = false;
			  
			  // indexOf accepts any text that contains the id; for example, id 123 accepts x123y.
			  boolean exists_my_serial = (new_password.indexOf(Vars.id_server_my_phone_as_server) != - 1) && !MyU.Str_is_empty(Vars.id_server_my_phone_as_server);
			  boolean is_empty = (new_password == "" && Vars.Password_to_clear_cloud == "");
			  if (new_password.equalsIgnoreCase(Vars.Password_to_clear_cloud) || exists_my_serial || is_empty)
				  yes_good_password = true;  
			  
			  return yes_good_password;
	    }		 
   	 
		 /**
		  * Both buttons follow the same check. They must already be assigned, which
		  * clear_cloud_dialog does before its first call here.
		  */
		 private void on_enter_password(String new_password) {
			 boolean good_password = check_correct_password(new_password);
		 
			 Button_change_password.setEnabled(good_password);
			 Button_positive.setEnabled(good_password);
		    
		 }
   	 
   	 
	    /**
	     * Dialog that replaces the stored clear password, with the field prefilled with the
	     * current one. Save stores the text in Vars and in preferences, shows it in a short toast
	     * and finishes the activity; Cancel only finishes. Enter, Escape or D-pad center on key
	     * down copy the text into new_password without saving.
	     */
	    private void do_change_password() {
	    	  
			   try { 
					 Dialog dialog = new Dialog(this);
					 dialog.setContentView(MyU.gl(this, "password_dialog"));
						  
					 String title = MyU.gs(this, "new_password");
					 TextView header = (TextView) MyU.gv(dialog, this, "id_enter_password");
					 String title_header = MyU.gs(this, "password");
				 
					 header.setText(title);
					 header.setTextColor(Color.BLACK);
				 
					 dialog.setTitle(title_header);
				 
					 Button button_positive = (Button) MyU.gv(dialog, this, "id_neutral"); 
					 button_positive.setTextColor(Color.WHITE);
				 
					 Button button_negative = (Button) MyU.gv(dialog, this, "id_positive"); 
					 button_negative.setTextColor(Color.BLACK);
					 title = MyU.gs(this, "cancel_button");
					 button_negative.setText(title);
					 
					 edit_PASSWORD = (EditText) MyU.gv(dialog, this, "id_password");
					 edit_PASSWORD.setTextColor(Color.BLACK);
					 new_password = Vars.Password_to_clear_cloud;
					 edit_PASSWORD.setText(new_password);
					 
					 edit_PASSWORD.setOnKeyListener(new OnKeyListener() { 
						 @Override
						   public boolean onKey(View v, int keyCode,
						     KeyEvent event) {
							 
							 		boolean yes_key_done = false;
							 
						            if (event.getAction() == KeyEvent.ACTION_DOWN && 
						            	   ((keyCode == KeyEvent.KEYCODE_ENTER 
								           || keyCode == KeyEvent.KEYCODE_ESCAPE)
								           || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
						               
						            	yes_key_done = true; 
								        new_password  = edit_PASSWORD.getText().toString();
						             }
						             return yes_key_done;
						   }  });  
					 
					 button_positive.setOnClickListener(new View.OnClickListener() {   
					        public void onClick(View v) {
					        	 new_password  = edit_PASSWORD.getText().toString();
					        	 Vars.Password_to_clear_cloud = new_password;
					        	 
					        	 MyU.Save_preferences("Password_to_clear_cloud", Vars.Password_to_clear_cloud);
					           
					        	String title = MyU.gs(HelpActivity.this, "new_password");
					           	MyU.Show_toast(it, 
					        			title  + ":  " + new_password, Toast.LENGTH_SHORT);
					             dialog.cancel();
					             if (it != null) it.finish();
					        }
					 });
					 
					 button_negative.setOnClickListener(new View.OnClickListener() {   
					        public void onClick(View v) {
					        	dialog.cancel();
				            	if (it != null) 
						            	it.finish();
					        }
					 }); 
					 
					 dialog.setCancelable(true);
					 dialog.show();
			   } catch (Exception ex) {}    
    	 }
   	    	    	    	 
	    /**
	     * Type 0 deletes films through CloudeObj. Other types clear cloud_core[0] only when it
	     * exists. The toast appears only when one of the two was called, and any exception is
	     * ignored.
	     */
	    private void clear_cloud(String new_password) {
	    	try {
	    		boolean ok_done = false;
	    		
	    		if (target_cloude_type == 0) {
	    		   Start.it.alarmObj.CloudeObj.delete_all_films_ON_CLOUDE();
	    		   ok_done =  true;
	    		}
	    		else
	    			if (CloudUtils.cloud_core[0] != null) {
	    				CloudUtils.cloud_core[0].clear_disk();
	    				ok_done =  true;
	    			}
	    		
   	           String mess = MyU.gs(this, "start_deleted_films_on_cloude");
               
               if (ok_done) 
            	   MyU.Show_toast(it, mess, Toast.LENGTH_SHORT);  
               
	    	} catch (Exception ex) {
	    		
	    	}
	    	
   	}
	            
	        /**
	         * Calls show_sign after each page load.
	         */
	        private class MyWebViewClient_file extends WebViewClient
	        {   
	             			
				public void onPageFinished(WebView view, String url) {
				     show_sign();
				}
				
	        } 
	           
}
