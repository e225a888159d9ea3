package com.norneno.realvisor2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.test_imsdroid.Register_ReceiverService;
import com.norneno.c.Consts;
import com.norneno.c.Vars;

/**
 * Single launcher activity; the static `it` is read by static helpers (what_payed_proga_rus,
 * show_zastavka_usb click handlers) and by after_open_runn, so those paths assume an instance has
 * already been assigned.
 */
public class Start extends Activity {
	public  static Start it = null;
	
	public  AlarmClass alarmObj = null;
	public  Context mcontext = null;
	EditText 	ed_what_email = null;
	EditText 	ed_what_message = null;

	TextView 	info_view = null;
		
	Button 		StartButton_service	= null;
	Button 		wifi_mode  	= null; 
    Button 		free_app 	= null;
	Button 		archive_lab = null;
	TextView 	t_firma		= null;
	TextView 	t_firma_www = null;
	TextView 	t_demo 		= null;
	TextView 	t_mission 	= null;
	
	ImageView 	im_monitor = null;
	ImageView 	im_mission = null; 
	ImageView 	im_settings= null;
	
	int mcounter_animate = 0;
	
	boolean pause = false;
	boolean zapret_continuos_animation = false;
	
	final Handler mHandler = new Handler();	
	final Runnable Animate_monitor = new Runnable () {public void run() {
		make_animation_if_Need();
	}};

	private void send_mess_to_developer_dialog() {
		try {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(MyU.gl(this,"send_message_dev"));
			String title = MyU.gs(this,"send_message_dev2");
			dialog.setTitle(title);
			dialog.setCancelable(true);
			TextView what_email 	= (TextView)MyU.gv(dialog,this,"what_email");
			if (what_email != null) {
				what_email.setTextColor(Color.BLACK);
			}
			TextView what_message 	= (TextView)MyU.gv(dialog,this,"what_message");
			if (what_message != null) {
				what_message.setTextColor(Color.BLACK);
			}
			Button what_developer 	= (Button)MyU.gv(dialog, this, "what_developer");
			if (what_developer != null) {
				what_developer.setTextColor(Color.BLACK);
				what_developer.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						show_help("limit_free_version");
						dialog.cancel();
					}		
				});
			}
			ed_what_email 	= (EditText)MyU.gv(dialog,this,"ed_what_email");
			ed_what_email.setTextColor(Color.BLACK);
			ed_what_message = (EditText)MyU.gv(dialog,this,"ed_what_message");
			ed_what_message.setTextColor(Color.BLACK);
			
			if (Consts.FREE_VERSION) {
				String st = MyU.gs(this,"zapros_to_developer");
			}
			String st = MyU.gs(this,"what_email_dev");
			ed_what_message.setText(st);
			
			Button command_SEND 		= (Button)MyU.gv(dialog,this,"command_SEND");
			if (command_SEND != null) {
				command_SEND.setTextColor(Color.BLACK);
			}
			Button command_cancel 	= (Button)MyU.gv(dialog,this,"command_cancel");
			if (command_cancel != null) {
				command_cancel.setTextColor(Color.BLACK);
				command_cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view)	{dialog.cancel();}
				});
			}
			// The listener uses command_SEND without a null check, so a layout lacking that button
			// throws here and the whole dialog is dropped by the outer catch.
			command_SEND.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view)	{
					String mail = ed_what_email.getText().toString();
					
					// the message sent is the autotest location, not the typed text
		    		String st_lat_lon = "la="+AlarmClass.Lat_autotest +"  lo="+AlarmClass.Lon_autotest;
					String text = st_lat_lon;
					
					// The dialog stays open when the address fails the mail check, letting the
					// user correct it; text is never empty here because it always holds the
					// "la=... lo=..." prefix.
					if (MyU.check_legal_mail(mail) && !MyU.Str_is_empty(text)) {
						send_mess_to_developer_by_mail(text,mail);
						dialog.cancel();
					}
				}// onClick(View v)
			}); // command_SEND.setOnClickListener
			dialog.setCancelable(true);
			dialog.show();
		} catch (Exception e) {}
	}	
	private void send_mess_to_developer_by_mail(String message,String email) {
		String version = "";
		if (!Consts.FREE_VERSION) {
			version = "Paied";
		}
		String send_text = email 
				+ "\n"  + Consts.NAME + " " + version + "   (" + Vars.DevModel + ")    " + Vars.IMEI + "\n" + message;
		
		MyU.send_file_to_mail(this, it.alarmObj, send_text, "support@vendor.example", MyU.gs(this,"send_message_dev"), 599);
		// The address is stored only after a send was requested, so an invalid address is never
		// saved.
		MyU.Save_preferences("what_email_gadget",email);
	}
	/**
	 * Later checks override earlier ones: an end_s5 result replaces every other choice, ndscp wins
	 * over usbca, and the non-Russian file is used only when neither of those is set.
	 */
	public static String get_help_main_file(Context context) {
		MyU.check_usb_cam_def();
		String main_file = "help_main_file_full"; 
		if (Vars.ndscp) {
			main_file = "help_file_endo";
		} else if (Vars.usbca) {
			main_file = "help_file_usbcam";
		} else {
			if (!MyU.is_rus(context)) {
				main_file = "help_file3";
			}			
		}
		
		if (MyU.check_end_s5()) {
			main_file = "help_usb_camotg_help_file";
		}
		return main_file;
	}
	/**
	 * One round animates at most one image and, in the free version, the free_app button. The
	 * monitor image is chosen until it has been pressed; after that the settings image is chosen
	 * until it too has been pressed, and once both are pressed only the button still moves.
	 */
	private void make_animation_if_Need() {
		if (pause || zapret_continuos_animation) {return;}
		try {
			ImageView im = null;
			Button butt = null;

			if (Consts.FREE_VERSION) {
				butt = free_app;
			}
			// Under ndscp the monitor image keeps animating even after it was pressed, because
			// this branch is then skipped.
			if (Vars.pressed_im_monitor!= 0 && !Vars.ndscp) {
				if (Vars.pressed_im_settings == 0) {
					im = im_settings;
				}
			} else {
				im = im_monitor;
			}
	    	
    		Animation an = set_animation ("anim_web2");
    		if (im != null) {
    			im.startAnimation(an);
    		}
    		// A second Animation is loaded so that the image and the button each own their
    		// listener; both listeners re-post the runnable, so two targets give two posts for one
    		// round.
    		an = set_animation ("anim_web3");
    		if (butt != null) {
    			butt.startAnimation(an);
    		}
		} catch (Exception  e){}
	}
	/**
	 * Every animation built here carries the listener that chains the next round, so any caller of
	 * this method joins the continuous loop.
	 */
	public Animation set_animation (String what_anim) {
		Animation an = AnimationUtils.loadAnimation (
				this, MyU.ganim(this,what_anim));
		an.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart (Animation animation) {}
			public void onAnimationRepeat (Animation animation) {}
			public void onAnimationEnd (Animation animation) {
    			// Flips between 0 and 1 on every finished animation, so the counter only records
    			// parity, never a count.
    			mcounter_animate = 1 - mcounter_animate;
    			// Each finished animation re-posts the animate runnable, which starts the next
    			// round; the loop keeps running until pause or zapret_continuos_animation is set,
    			// and the check at the top of make_animation_if_Need is the only thing that stops
    			// it.
    			mHandler.post(Animate_monitor);
			}
		});
		return an;
	}
	
	/**
	 * Not cancelable, so the dialog can only be closed through id_no_show or id_close, and both of
	 * those reach call_help_menu2 when can_help is true.
	 */
	private void show_zastavka_usb(final boolean can_help, final boolean show_if_need) {
		try  {
			final Dialog dialog = new Dialog(this);
			try {
				dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);
			} catch (Exception e) {}
			try {
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			} catch (Exception e) {}
			dialog.setContentView(MyU.gl(this,"zastavka_usb"));
			String title = MyU.gs(this,"title_activity_zastavka_usb");
			dialog.setTitle(title);
			
			String s = MyU.gs(this,"t_check_usb") + " " + "\"" +  Vars.DevModel + "\"";
			TextView t_check_usb = (TextView)MyU.gv(dialog, this, "t_check_usb");
			t_check_usb.setTextColor(Color.BLUE);
			t_check_usb.setText(s);
			
		    TextView t_otg_support = (TextView)MyU.gv(dialog, this, "t_otg_support");
		    t_otg_support.setTextColor(Color.BLACK);
		    TextView t_uvc_support = (TextView)MyU.gv(dialog, this, "t_uvc_support");
		    t_uvc_support.setTextColor(Color.BLACK);

		    Button b_cam_support = (Button)MyU.gv(dialog, this, "b_cam_support");
		    if (b_cam_support != null) {
		    	b_cam_support.setTextColor(Color.BLACK);
		    	b_cam_support.setOnClickListener(new View.OnClickListener() {
		    		public void onClick(View v) {
		    			show_help(it.get_help_usbcam());
		    		}
		    	});
		    }
		    Button b_otg_support = (Button)MyU.gv(dialog, this, "b_otg_support");
		    if (b_otg_support != null) {
		    	b_otg_support.setTextColor(Color.BLACK);
		    	b_otg_support.setOnClickListener(new View.OnClickListener() {
		    		public void onClick(View v) {
		    			show_help(it.get_help_otg());
		    		}
		    	});
		    }
			Button id_no_show = (Button)MyU.gv(dialog, this, "id_no_show");
			if (id_no_show != null) {
				// Hidden rather than removed so the layout keeps its spacing; when shown, pressing
				// it records the "don't show again" choice before the dialog closes.
				if (!show_if_need) {
					id_no_show.setVisibility(View.INVISIBLE);
				}
				id_no_show.setTextColor(Color.BLACK);
				id_no_show.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						when_no_show();
						if (can_help) {
							call_help_menu2();
						}
						dialog.cancel();
					}
				});
				}
		    
			Button id_close = (Button)MyU.gv(dialog, this, "id_close");
			if (id_close != null) {
				id_close.setTextColor(Color.BLACK);
				id_close.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (can_help) {
							call_help_menu2();
						}
						dialog.cancel();
					}
				});
			}			
			dialog.setCancelable(false);
			dialog.show();
		} catch (Exception e) {}
	}	

	private void show_help(String help_file) {
		String filename = MyU.gs(this,help_file);
		MyU.call_help(this, filename);
	}
	
	private void show_log() {
		Vars.Archive_Mode = 0;
		Vars.archive_file_index = 5;
		MyU.Call_page(this,Archive_Activity.class, null, null, null);
	}	
	
	/**
	 * The flag is persisted right away so the choice survives a restart; call_help_menu reads it
	 * only when show_if_need is true.
	 */
	private void when_no_show() {
		Vars.no_show_need_OTG_support = true;
		MyU.Save_bool_preferences("no_show_need_OTG_support", Vars.no_show_need_OTG_support);
	}
	private void start_team_view() {
		Call_page_help(this, "https://login.teamviewer.com");
	}
	private void install_proga_from_site() {
		String url = MyU.gs(this,"install_proga_page");
		Call_page_help(this, url);
	}	
	public static void coonect_to_hotspot(Context context, int who) {
		Vars.remote_access_mode             = 1;
		Vars.who_is_remote_access_mode_via_LOCAL_NET   = who;
		MyU.Call_page(context,Get_IP.class, null, null, null);
		String MESS = MyU.gs(context,"before_connect_to_hotspot");
		MyU.Show_toast(context,MESS, -2);
	}
	public void archive_lab_settext () {
		if (archive_lab != null) {
			String stroka = AlarmClassUtils.get_stroka_space_hdd(this,-1,-1);
			if (!MyU.Str_is_empty(stroka)) {
				archive_lab.setText(stroka);
			}
		}
	}
	private void when_started_MIRROW_MISSION() {
	}
	private void when_started_MIRROW_MISSION2222() { // коннект
		boolean create_connection           = false;
		boolean forced_create_receptor      = true;
		AlarmClassUtils.recreate_recepter_and_sender(
				   alarmObj, 1, null, null,
				   create_connection, forced_create_receptor);
		
		Vars.what_mission = 2;
		after_change_what_mission(this, true, true);
		if (Vars.recepter != null) {
			Vars.recepter.invoke_send_preferences_file();
			Vars.preferences_was_changed = false;
		}
	}
	private void finish_mirrow_mission_if_can(int new_mission) {
		MyU.copy_pref_to_sd_card(this);
		
		Vars.what_mission = new_mission;
	}

	final Runnable reopen_LAN_connection_runn = new Runnable() {
		public void run() {
			do_reopen_LAN_connection();
		}
	};
	
	/**
	 * Reconnection waits one second on the UI handler; repeated calls queue repeated reconnects,
	 * because earlier posts are not removed.
	 */
	public void reopen_LAN_connection() {
		int delayMillis = 1000;
		mHandler.postDelayed(reopen_LAN_connection_runn, delayMillis);
	}
	/**
	 * Data is prepared before the socket opens; after_open_runn then opens the screen only while
	 * the static instance is still set.
	 */
	public void do_reopen_LAN_connection() {
		alarmObj.prep_all_data();
		Vars.openSocket.do_open(Vars.cur_IPSend, Vars.cur_portSend, null, after_open_runn,
				1, 0);	
	}
	final  Runnable after_open_runn = new Runnable () {
		public void run() {
			if (Start.it != null) {
				Get_IP.Start_GameView_Screen(Start.this);		
			}
	}};	
	
	
	/**
	 * Runs only outside mirror mode: preferences are re-read, the camera service is stopped
	 * without forcing, and the account check runs without registering.
	 */
	public void do__destroy_MyPreferencesActivity() {
		if (!MyU.now_mirrow_mission()) { 
			alarmObj.Read_preferences(this, true);
			alarmObj.Read_preferences_REALVIZOR();
			boolean yes_forced = false;
			stop_camService(yes_forced);
	        boolean yes_register_if_need = false;
			alarmObj.check_need_create_account(yes_register_if_need);
			alarmObj.mcontext 	= this; 																						
		}
	}
	private void onClick_settings() {
		AlarmClassUtils.call_settings();
	}
	private static void on_Purchase_payed_proga(final Context context, final Activity activity, 
			boolean yes_finish, final String cur_operation) {
		if (context == null) {return;}
		try {
			if (yes_finish) {
				if (activity != null) {
					activity.finish();
				}
			}
			showBuy_paied_app(context);
		} catch (Exception e) {}
	}

	
	public void show_public_link (String link) {
		String start_page = 
				AlarmClassUtils.check_https_link((link==null)?Vars.public_link_to_youtube:link);
		Call_page_help(this, start_page);
	}
	
	public void Show_info_view() { // вывод информации о состоянии программы
		try {
			String text = "";
			String text_vpn_pref = "IP/VPN";
			String text_root = MyU.gs(this,"YesRoot");
			
			if (!Vars.hasRoot || !MyU.is_rus(this)) {
				text_root = "";
			}
			if (info_view != null) {
				info_view.setText(text);
			}
			
			if (t_demo != null) {
				if (Consts.FREE_VERSION && MyU.is_rus(this)) {
					text = MyU.gs(this,"demo_version");
				} else {
					text = MyU.gs(this, "payed_version");
				}
				if (!MyU.Str_is_empty(text_root) && !MyU.Str_is_empty(text)) {
					text += ", " + text_root;
				}
				
				if (!MyU.Str_is_empty(Register_ReceiverService.NgnCameraProducer.VPN_IP_Addr_realvisor)) {
					text += ", " + text_vpn_pref;
				}
				t_demo.setText(text);
			}
			
			set_control_mission();
		} catch (Exception e) {}
	}
	
	private void set_control_mission() {
		if (Vars.ndscp) {
			int vis = View.INVISIBLE;
			if (im_mission != null) {
				im_mission.setVisibility(vis);
			}
			if (t_mission != null) {
				t_mission.setVisibility(vis);
			}				
			if (StartButton_service != null) {
				StartButton_service.setVisibility(vis);
			}				
			if (wifi_mode != null) {
				wifi_mode.setVisibility(vis);
			}	
		}
	}
	
	/**
	 * The USB splash is skipped when USB cameras are disabled, or when the user opted out and the
	 * caller allows honouring that; in either case help opens directly, and only if can_help is
	 * set.
	 */
	public void call_help_menu(boolean can_help, boolean show_if_need) {
		if (MyU.now_mirrow_mission()) {
			return;
		}
		boolean van_show_zastavka_usb = true;
		if (Vars.no_show_need_OTG_support && show_if_need) {
			van_show_zastavka_usb = false;
		}
		if (!Vars.enable_usb_cam) {
			van_show_zastavka_usb = false;
		}
		if (van_show_zastavka_usb) {
			show_zastavka_usb(can_help, show_if_need);
		} else {
			if (can_help) {
				call_help_menu2();
			}
		}
	}
	
	private void fill_t_firma_www() {
		if (t_firma_www != null) {
			String payed_proga = what_payed_proga_all(this);
			if (Consts.FREE_VERSION) {
				if (t_firma != null) {
					t_firma.setText("");
				}				
			}
			t_firma_www.setText (payed_proga);
		}
	}
	/**
	 * Returns an empty string for the paid build whatever the locale, so fill_t_firma_www shows
	 * nothing there.
	 */
	private static String what_payed_proga_all(Context context) {
		String payed_proga = "";
		if (MyU.is_rus(context)) {
			payed_proga = what_payed_proga_rus();
		} else {
			payed_proga = what_payed_proga();
		}
		if (!Consts.FREE_VERSION) {
			payed_proga = "";
		}
		return payed_proga;
	}
	/**
	 * Reads the resource through the static instance, so this fails while it is null; the outer
	 * FREE_VERSION check already makes this branch the only one used.
	 */
	private static String what_payed_proga_rus() {
		String payed_proga = "";
		if (Consts.FREE_VERSION) {
			payed_proga = MyU.gs(it, what_payed_proga_res_rus());
		}
		return payed_proga;
	}
	private static String what_payed_proga_res_rus() {
		String payed_proga_res  = "buy_lic";
		if (Vars.ndscp) {
			payed_proga_res  = "buy_lic_endo";
		}
		return payed_proga_res;
	}
	private static String what_payed_proga() {
		String s = Consts.NAME;
		String payed_proga = "https://play.google.com/store/apps/details?id=com.norneno.realvisora1";
		if (MyU.check_usb_cam_def() && Vars.ndscp) {
			payed_proga = "https://play.google.com/store/apps/details?id=com.norneno.realvisorx5";
		}
		return payed_proga;
	}
	/**
	 * Both mission branches give the same result; hotspot takes priority over Wi-Fi, and anything
	 * else is reported as "3G/4G".
	 */
	private String fille_s_wifi_mode() {
		
		String S_WIFI = "Wi-Fi " + MyU.gs(this,"IS_ON");
		String s_wifi_mode = null;
		if (Vars.what_mission == 1) {
			if (Vars.use_my_phone_as_hotspot) {
				s_wifi_mode = "Hot-Spot";
			} else {
				if (Vars.use_wifi) {
					s_wifi_mode = S_WIFI;
				} else {
					s_wifi_mode = "3G/4G";
				}
			}				
		} else {
			if (Vars.use_my_phone_as_hotspot) {
				s_wifi_mode = "Hot-Spot";
			} else {
				if (Vars.use_wifi) {
					s_wifi_mode = S_WIFI;
				} else {
					s_wifi_mode = "3G/4G";
				}
			}				
		}
		return s_wifi_mode;
	}

	private void do_start_MainPageActivity() {
		int forced_display_live_camera = 0;
		Vars.display_live_camera = forced_display_live_camera;
		Call_page(MainPageActivity.class, true);	
	}	
	
	final  Runnable invoke_MainPageActivity_w_dtc = new Runnable () {
		public void run() {
			try {
				do_start_MainPageActivity();
			} catch (Exception e){}
	}};

	public void restart_monitor_w_dtc_screen() {
		int delayMillis = 0;
		mHandler.postDelayed(invoke_MainPageActivity_w_dtc, delayMillis);
	}
	
	/**
	 * Tries the store app first and falls back to the web page only when no activity handles the
	 * market scheme.
	 */
	private void invoke_market () {
		try {
			try {
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goMarket);
			} catch (ActivityNotFoundException e){
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
				Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goMarket); 
            }
		} catch (Exception e) {}
	}
	/**
	 * The review dialog is offered only once, with Internet access, outside the Russian locale,
	 * and either as a free build past the review counter without the free USB limit reached, or as
	 * a paid ndscp build whose secret check passes; every other case finishes immediately.
	 */
	private void full_finish2018() {
		boolean can_dialog_w_review = false;
		if (MyU.check_presence_Internet(this)) {
			boolean was_show_counter_for_review_in_market = 
					Vars.was_show_counter_for_review_in_market;
			if (!was_show_counter_for_review_in_market) {
				if (Consts.FREE_VERSION 
						&& Vars.counter_for_review_in_market 
						   >= Consts.MIN_counter_for_review_in_market 
						&& !Vars.yes_free_USB_over) {
					can_dialog_w_review = true;
				} else {
					can_dialog_w_review = false;
				}
				if (!Consts.FREE_VERSION && Vars.ndscp) {
					can_dialog_w_review = MyU.check_secret_is_passed();
				}
			}//was_show_counter_for_review_in_market
		}
		if (MyU.is_rus(this)) {
			can_dialog_w_review = false;
		}
		if (!can_dialog_w_review) {
			full_finish();
		} else {
			try {
				String operation = "oper_show_counter_for_review_in_market";
				String myTitle = null;
				submit(this,operation,myTitle, null, null);
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Order matters: the alarm flag is cleared and alarms are cancelled before services stop, and
	 * settings are saved before the finish, so nothing restarts the app while it is shutting down.
	 */
	public void full_finish() {
		try {
			int need_AlarmService_flag = 0;
			MyU.set_need_AlarmService_flag(it,need_AlarmService_flag);
			boolean not_recorder_only = true;
			MyU.cancel_alarmManager(it, not_recorder_only );
			stop_all_services();
			MyU.save_sets();
			int forced_finish = 0;
			do_finish(forced_finish);
		} catch (Exception e) {}
	}
	/**
	 * The shown flag is persisted before finishing so the prompt never appears again, even when
	 * the user declines.
	 */
	public void when_show_counter_for_review_in_market(boolean yes_review) {
		Vars.was_show_counter_for_review_in_market = true;
		MyU.Save_bool_preferences("was_show_counter_for_review_in_market_KEY", 
				Vars.was_show_counter_for_review_in_market);
		full_finish();
		if (yes_review) {
			invoke_market();
		}
	}
	public void test_make_call(Context context) {
        String myTitle = null;
		String oper_test_sip_call = "oper_test_sip_call";
		submit(context, oper_test_sip_call,  myTitle, null, null);
	}
	private void do_test_make_call() {
        String sip_addr = Vars.tel_sip_call;
        int yes_diagnostics = 1;
        String dst_sip_addr_additional = "";
        int what_call = 0;
        String send_message = MyU.gs(this,"test_sip_ok");
		// Diagnostic flag 1 asks the service to send back the "test_sip_ok" text as the result
		// message.
		AlarmClassUtils.sendzapros_to_Register_ReceiverService(mcontext, 101, 
				what_call, yes_diagnostics, 
				0, 0, 0,
				sip_addr, dst_sip_addr_additional,send_message);
		String st_message = MyU.gs(this,"start_test_of_sip") + " " +sip_addr;
		Show_toast(st_message, 51 , 0); 
	}
	final Runnable finish_and_start_service_runn = new Runnable () {
        public void run () {
        	finish_and_start_service();
        }
	};
	/**
	 * Posted instead of called directly so the finish runs on the UI thread, after the current
	 * callback returns.
	 */
	public void when_finish_yes_sip_addr_sender() {
		mHandler.post(finish_and_start_service_runn);
	}
}
