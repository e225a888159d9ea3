/*
 * Runs the app's launcher screen. It reads settings through a freshly created AlarmClass, builds a
 * layout that depends on Vars.what_mission, and wires each icon and button to a dialog, a page or
 * a service request. It talks to the camera service by broadcasting numbered messages on the
 * "Receiver_camservice_ACTION" action and decoding the replies in decode_bundle. onCreate first
 * handles USB-attach and restart intents, then before_started_proga creates the data, registers
 * the receiver and calls after_change_what_mission, which loads the layout. State is shared
 * through the static Vars and Consts classes and through the static field it, which static helpers
 * such as submit_main use to reach the live instance. Work from timers, dialogs and other threads
 * is posted to mHandler as Runnables; the exit paths run through check_finish, full_finish and
 * do_finish.
 */
package com.norneno.realvisor2;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.TextureView;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.example.test_imsdroid.Register_ReceiverService;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.ffmpeg.BinaryInstaller;
import com.norneno.nano.LevelOne;
import com.norneno.nano.Utils;
import com.serenegiant.usb.Aa_My_USB_Monitor;
import com.serenegiant.usb.MyUSBConnMonitor;
import com.talmefen.ffmpeg.NativeClass;
import java.io.File;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class Start extends Activity 
{
	/**
	 * Current instance of this activity, set in onCreate after the USB-attach branch. Static
	 * helpers (submit_main, when_invoked__MISSION_IS_MIRROW, what_payed_proga_rus, setup_app)
	 * dereference it, so they need a live Start to have run onCreate.
	 */
	static public Start it=null;
	
	static String cur_operation="";
	ServiceConnection sConn;
	/**
	 * Error code cleared to 0 by create_data each time the data is rebuilt.
	 */
	int err=0;
	/**
	 * When true, onDestroy skips before_Destroy and the clearing of shared variables. It is set on
	 * paths that finish the activity at once: the USB-attach intent and start_service_and_finish.
	 */
	public boolean express_create_form=false;
	boolean need_reopen_LAN_connection=false;
	int is_flash_test=0;
	
	Bundle savedInstanceState=null;
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{			
		// The counter below is written by onSaveInstanceState; a missing key or any exception
		// leaves Vars.cn_number_start_CameraService as it was.
		super.onRestoreInstanceState(savedInstanceState);

		try
		{
			Vars.cn_number_start_CameraService = savedInstanceState.getInt("Bundle_number_starts");
		}
		catch (Exception e1)
		{			
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{			
		super.onSaveInstanceState(outState);
				
		// Incremented before saving, so a recreated activity sees a counter of at least 1.
		// Example: 0 becomes 1 and is stored, and the "< 1" tests in onCreate and
		// before_started_proga then skip first-start work (reading who_sender, the password
		// prompt, resetting AP flags).
		Vars.cn_number_start_CameraService++;
		outState.putInt("Bundle_number_starts", Vars.cn_number_start_CameraService);
	}
	
	/**
	 * Compared case-insensitively with the launch intent's action in onCreate; it matches the
	 * platform's USB device attached action string.
	 */
	String ACTION_USB_ATACHED="android.hardware.usb.action.USB_DEVICE_ATTACHED";
	/**
	 * Written by callback_from_conn_to_hotspot_runn and read by do_callback_from_conn_to_hotspot;
	 * 1 means the hotspot connection succeeded, and any other value reverts the mission.
	 */
	int result_callback_from_conn_to_hotspot=0;

	/**
	 * Replaced by a new AlarmClass in create_data on each before_started_proga run. Most methods
	 * use it without a null check, so they depend on create_data having run first.
	 */
	public AlarmClass alarmObj = null;
	public Context mcontext=null;
	/**
	 * Kept by play_rtsp until playback reports success and then set back to null, so the HD player
	 * dialog can retry the same stream from its cancel paths.
	 */
	String cur_rtsp_uri=null;
	
	/**
	 * Frame bitmap and its pixel array, reused by show_bw_image across frames and replaced only
	 * when the frame size changes.
	 */
	Bitmap bitmap_dtc_frame=null;
	int[] pixels_bitmap_dtc_frame=null;
	

	EditText ed_what_email = null;
	EditText ed_what_message = null;
	/**
	 * Launch source read from the "who_sender" extra. The value 4 marks an automatic start: it
	 * skips the password prompt and opens the work mode by itself. Restart code 12000 is also
	 * mapped to 4.
	 */
	public int who_sender_proga=0;
	/**
	 * Caller address from an "ACTION_CALL_VIDEOCALL_SMS" intent. While it is non-null, onResume
	 * schedules a video call. do_start_Activity_sip_client_invoke hands it to the SIP page once
	 * and then clears it.
	 */
	String what_sip_addr_sender=null;
	
	@Override
	protected void onNewIntent(Intent intent) 
	{
	    super.onNewIntent(intent);
	    
		// Only this action updates the caller address. An empty extra becomes null below so that
		// onResume does not start a call with no address.
		if( "ACTION_CALL_VIDEOCALL_SMS".equalsIgnoreCase(intent.getAction())==true )
		{
			try
			{
				what_sip_addr_sender = intent.getStringExtra("what_sip_addr_sender");
				
			} catch (Exception e) 
			{
			}			
			if( MyU.Str_is_empty(what_sip_addr_sender)==true )
				what_sip_addr_sender=null;
		}	    
	}
	
	/**
	 * Startup routing happens before any layout is built: a USB-attach intent only reports the
	 * device and finishes, restart codes may hand control to the camera service, and only the
	 * remaining path reaches before_started_proga.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		mcontext=this;
		Intent i = getIntent();
		if(i!=null)
		{
			boolean yes_ACTION_USB_ATACHED = ACTION_USB_ATACHED.equalsIgnoreCase(i.getAction());
			if( yes_ACTION_USB_ATACHED==true)
			{
				// The attached device comes from the standard UsbManager extra; get_usb_dev_name
				// receives it before the toast is shown.
				UsbDevice d = (UsbDevice) i.getExtras().get(UsbManager.EXTRA_DEVICE);
				Aa_My_USB_Monitor.get_usb_dev_name(d);
				
	        	final String mess = MyU.gs(this,"USB__CONNECTED");
	    		MyU.Show_toast(this.getApplicationContext(),mess,-2);
			
				boolean can_exit = true;
				if( can_exit==true )
				{
					// Marks the instance as short-lived so onDestroy does not run before_Destroy
					// or zero the shared Vars, and returns before it is stored in it.
					express_create_form=true;
					finish(); 
					return;
				}	
			}
			
			
			// it is set before the calls below because static helpers reach this instance through
			// it. stop_camService(true) then broadcasts a forced stop (code 24) and the alarm
			// manager is cancelled, so the screen starts with the service stopped.
			Vars.alarmObj = null;
			it=this;
			
			stop_camService(true);
			MyU.cancel_alarmManager(this,true);
			
			
			try
	    	{
	        	// who_sender is read only on a first start. A recreated activity has a counter of
	        	// at least 1 and keeps the field default of 0.
	        	if( Vars.cn_number_start_CameraService<1 )
	        		who_sender_proga = i.getIntExtra("who_sender", 0);
	    	}
			catch (Exception e) 
	    	{
			}
		}
		else
		{
			who_sender_proga = 0;
		}		
		
		// Restart code 11 turns on autostart mode 4 directly. Code 12000, from Vars or from the
		// intent, resets the code and also sets mode 4; if BootUpReceiver.check_start_app_only
		// returns false, only the camera service is started.
		if( Vars.restart_app_code==11 )
		{
			who_sender_proga=4;
		}
		else 
		if( Vars.restart_app_code == 12000 || who_sender_proga == 12000)
		{ 
			MyU.reset_restart_app_code();
			who_sender_proga=4;
			
			boolean start_app = BootUpReceiver.check_start_app_only(this,true,false);
			if( start_app ==false)
			{
				int delay_ms=0;
				// Posted with zero delay, so start_service_and_finish runs after onCreate has
				// returned; the early return skips building the screen.
				mHandler.postDelayed(start_service_and_finish_runn,delay_ms);
				return;
			}					
		}

		// The restart code is reset on every path that gets this far, so it is acted on only once.
		MyU.reset_restart_app_code();

		Vars.was_ok_password=false;
		
		{
			intent_data = getIntent().getData();
			// Cloud login is attempted only when the launch intent carried a data Uri, and the
			// cloud fragment starts only on a fresh create with no saved state. on_start_cloude
			// reads these flags.
			can_login_to_cloude = ( getIntent()!=null && intent_data != null  );
			can_start_cloude=( savedInstanceState == null );
		}

		try
		{
			// Screen size is stored in Consts for other classes; if the call fails, the earlier
			// values stay.
			Consts.display_width = this.getWindowManager().getDefaultDisplay().getWidth();
			Consts.display_height = this.getWindowManager().getDefaultDisplay().getHeight();			
		}
		catch( Exception e)
		{			
		}
		
		before_started_proga();
	}

	/**
	 * true starts a 50 ms fixed-rate timer, only when none is running, that waits until
	 * StartServiceCamera.it is null or a 10200 ms deadline has passed, then reruns
	 * before_started_proga on the main thread. false cancels the timer and clears the field.
	 */
	private void start_stop_timer_kill_service( boolean yes_start )
	{
		try
		{
			if( yes_start==true)
			{
				if( timer_kill_service==null)
				{
					timer_kill_service = new Timer();					
					int interval_timer=50;					
					int max_waite_ms = 10200;						
					long cur_ms = System.currentTimeMillis();					
					// Absolute deadline. Example: started at time T, the timer forces a restart at
					// T + 10200 ms at the latest, after about 204 ticks of 50 ms.
					max_ms_timer_kill_service = max_waite_ms+cur_ms;
					
					// restart the start sequence once the service is gone or the wait has timed out
					timer_kill_service.scheduleAtFixedRate( new TimerTask ()
					{
						@Override
						public void run()
						{
							long cur_ms = System.currentTimeMillis();
							boolean force_start=( cur_ms>max_ms_timer_kill_service || StartServiceCamera.it==null );
							
							if( force_start==true)
							{
								// The timer is cancelled before posting, so a later tick cannot
								// post a second restart.
								start_stop_timer_kill_service(false);
								
								// TimerTask runs on a timer thread; posting to mHandler moves
								// before_started_proga onto the main thread, where views and
								// receivers may be touched.
								mHandler.post(new Runnable()
								{
									@Override
									public void run()
									{
										before_started_proga();
									}
								});
							}
						}
					}, 0, interval_timer);
				}
			}
			else
			{
				{
					if( timer_kill_service!=null)
					{
						timer_kill_service.cancel();
						timer_kill_service=null;					
					}
				}
			}			
		}
		catch (Exception e) 
		{
		}
	}		
	
	/**
	 * Set in onCreate from the launch intent and saved state; consumed by on_start_cloude.
	 */
	boolean can_login_to_cloude=false;
	boolean can_start_cloude=false;
	Uri intent_data=null;

	/**
	 * Order matters: create_data must run before the reads through alarmObj. The receiver is
	 * registered before check_camera_service_is_loaded sends query 14, so the service's reply can
	 * reach decode_bundle.
	 */
	private void before_started_proga()
	{
		boolean can_check_password=false;
		create_data();
		
		alarmObj.Read_preferences(this,true);
		alarmObj.Read_preferences_REALVIZOR();
		
		// The launch counter is loaded only when the preferences object exists; otherwise the
		// earlier value stays.
		if(Vars.myprefs!=null)
			Vars.cn_proga_starts = Vars.myprefs.getInt("cn_proga_starts",0);

    	// Screen lock and brightness are taken here and released in before_Destroy with the
    	// opposite flag.
    	alarmObj.lock_screen_bright(this, true,1);
		
		//------------- add receiver -----------------
		if(Build.VERSION.SDK_INT>=33)
			registerReceiver(receiver, new IntentFilter("Receiver_camservice_ACTION"), Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(receiver, new IntentFilter("Receiver_camservice_ACTION"), getPackageName()+".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);

		{
			alarmObj.do_register_batteryLevelReceiver(true);
		}		
		
		if( Aa_WiFi_Direct.it!=null)
			Aa_WiFi_Direct.it.on_create();
		
		// The cloud object gets the activity. after_change_what_mission is called with can_save
		// false, so it only builds the layout and controls and neither saves nor notifies a
		// mission change.
		alarmObj.CloudeObj.set_ext_Activity(it);
		after_change_what_mission(this,false,true);
		set_enabled_sip_client_button();
		check_camera_service_is_loaded();
		
		// On a first start, the other-access-point flag and the IP scan pass counter are reset.
		if( Vars.cn_number_start_CameraService<1 )
		{
			Vars.YES_another_AP = false;			
			Vars.cn_pass_scan_ip=0;
		}
		
		// The password prompt appears only on a first start, when enabled in settings, and never
		// in autostart mode 4. It is posted so that it opens after the layout is built.
		if( Vars.cn_number_start_CameraService<1 && Vars.use_password_enter_to_proga==true && who_sender_proga!=4)
			can_check_password=true;
				
		if( can_check_password==true )
		{
			mHandler.post(invoke_enter_password_proc);
		}
		
		if( Vars.My_device_is_ij5==true )
		{
		}
		
		// Runs on a first start and in autostart; a recreated activity outside autostart skips it.
		if( Vars.cn_number_start_CameraService<1 || who_sender_proga==4)
		{
			restore_run_camera_st_CamService_if_need();
		}
		
		boolean it_aesy_compress = Consts.USE_TEST_MODE_HUMAN_PASSED;
	}	
	
	/**
	 * true unless Vars.usbca or Vars.ndscp is set; the layout and the exit dialog pick icons and
	 * labels from this value.
	 */
	private boolean check_motion_app()
	{
		return !(  Vars.usbca==true || Vars.ndscp==true );
	}
	
	int cur_zoom=-1;
	
	/**
	 * Last known recording state, updated by Signaling_recording and toggled by
	 * on_status_recording.
	 */
	public boolean yes_recording=false;
	int test_var=0;
	int command_mission=0;
	
	TextView info_view=null;
	
	LinearLayout linearLayout_main=null;		
	/**
	 * Example: a layout built for mission 1 keeps the client icons until after_change_what_mission
	 * reloads it.
	 */
	int new___mission=-1;
	Timer timer_waite_when_usbcam_connected=null;
	long tick_start_stop_timer_waite_when_usbcam_connected=0l;
	
	Button invoke_sip_client=null;
	Button invoke_sip_clientArchive=null;
	Button public_IP_button=null;
	Button ClientButton=null;
	Button invoke_GPS=null;
	Button LogButton=null;
	Button LessonsButton=null;

	String Activity_sip_client_invoke_operation="";
	public boolean camService_runnung=false;
	
	Button StartButton_service=null;
	Button wifi_mode=null;
	Button free_app=null;
	Button archive_lab=null;
	Button startButton_test=null;
	TextView startButton_textview=null;
	TextView t_firma=null;
	TextView t_firma_www=null;
	TextView t_demo=null;
	TextView t_monitor=null;
	TextView t_archive=null;
	TextView t_help=null;
	TextView t_exit=null;
	TextView t_mission=null;
	TextView t_settings=null;
	TextView t_wlan=null;
	TextView t_videocall=null;
	TextView t_geo=null;
	ImageView im_monitor=null;
	ImageView im_archive=null;
	ImageView im_help=null;
	ImageView im_exit=null;
	ImageView im_mission=null;
	ImageView im_settings=null;
	ImageView im_geo=null;
	ImageView im_wlan=null;
	ImageView im_videocall=null;
	Button ArchiveButton=null;
	Button dummy_line=null;
	Button status_recording=null;
	TextView cur_status_camservice=null;
	RelativeLayout overlay_start_service=null;
	TextView now_camservice_tv=null;
	ImageView im_web=null;
	String st_status_cur_battery_level="";
	int cur_battery_level_glb=-1;
		
	/**
	 * Toggled between 0 and 1 at the end of each animation to alternate the two web animations,
	 * for example 0 gives anim_web2 and 1 gives anim_web3.
	 */
	int mcounter_animate=0;
	/**
	 * Set in onPause and cleared in onResume; while true, the animation loops stop at their next
	 * step.
	 */
	boolean pause=false;
	/**
	 * Copies camService_runnung in setcontrols_after_start_camService, so the icon animation stops
	 * while the service is running.
	 */
	boolean zapret_continuos_animation=false;

	/**
	 * Motion flag stored by show_dtc and read by set_drawable_dtc and show_camera_FPS to choose
	 * colors and text.
	 */
	int fflag_yes_motion=0;		
	
	/**
	 * Created while the activity is constructed on the main thread, so Runnables posted from
	 * timers, static helpers and listeners run on the UI thread.
	 */
	final Handler mHandler = new Handler();		
	
	static int testb=0;
	static int cn_resume=0;
	public boolean old_use_my_phone_as_sip_server=false;

	Timer timer_kill_service=null;
	/**
	 * Absolute time in ms after which the kill-service timer stops waiting; set when that timer
	 * starts.
	 */
	long max_ms_timer_kill_service=0l;	
	
	final Runnable restore_sip_after_vpn_proc = new Runnable()
	{
		@Override
		public void run()
		{
			do_restore_sip_after_vpn();
		}
	};
	
	final Runnable do_start_Activity_sip_client_invoke_proc = new Runnable()
	{
		@Override
		public void run()
		{
			do_start_Activity_sip_client_invoke(Start.it,true);
		}
	};
	
	final Runnable invoke_enter_password_proc = new Runnable()
	{
		@Override
		public void run()
		{
			invoke_enter_password();
		}
	};
	
	final Runnable mTest_email_proc = new Runnable()
	{
		@Override
		public void run()
		{
			test_email();
		}
	};
	
	final Runnable mAnimate = new Runnable()
	{
		@Override
		public void run()
		{
			make_animation2_3();
		}
	};
	
	final Runnable on_start_cloude_proc = new Runnable()
	{
		@Override
		public void run()
		{
			on_start_cloude();
		}
	};
	
	boolean yes_finish_from_keyboard=false;
	
	/**
	 * Every broadcast on "Receiver_camservice_ACTION" goes to decode_bundle; an intent without
	 * extras is ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Bundle bundle = intent.getExtras();
			if( bundle!=null )
				decode_bundle(bundle);
		}
	};
	
	final Runnable invoke_MainPageActivity = new Runnable()
	{
		@Override
		public void run()
		{
			start_work_mode();
		}
	};
	
	final Runnable invoke_videocall_runn = new Runnable()
	{
		@Override
		public void run()
		{
			invoke_videocall();
		}
	};
	
	final Runnable test_get_ip_proc = new Runnable()
	{
		@Override
		public void run()
		{
			String res="DONE\n";
			// Lists each entry of alarmObj.ipAddress_arr on its own line after "DONE", for example
			// "DONE\n<addr1>\n<addr2>\n".
			for( int i=0; i<Start.it.alarmObj.ipAddress_arr.length; i++ )
				res+=Start.it.alarmObj.ipAddress_arr[i]+"\n";
			
			Show_toast(res, Toast.LENGTH_LONG);
		}
	};
	
	final Runnable callback_from_conn_to_hotspot_proc = new Runnable()
	{
		@Override
		public void run()
		{
			do_callback_from_conn_to_hotspot();
		}
	};
	
	final Runnable show_wifi_page_runn = new Runnable()
	{
		@Override
		public void run()
		{
			show_wifi_page();
		}
	};
	
	final Runnable check_usbcam_connected_runn = new Runnable()
	{
		@Override
		public void run()
		{
			check_usbcam_connected();
		}
	};
	
	final Runnable start_service_and_finish_runn = new Runnable()
	{
		@Override
		public void run()
		{
			start_service_and_finish();
		}
	};
	
	final Runnable do_start_camera_service_runn = new Runnable()
	{
		@Override
		public void run()
		{
			MyU.do_start_camera_service(Start.this,StartServiceCamera.class);
		}
	};
	
	final Runnable load_file_to_test_smoke_dtc_runn = new Runnable()
	{
		@Override
		public void run()
		{
			// The smoke demo repeats by reposting this Runnable; each pass checks
			// check_abort_read_demo first, which stops the loop once Vars.net_lib_was_loaded is
			// false.
			if( check_abort_read_demo()==false )
				Start.it.load_file_to_test_smoke_dtc(Start.it);
		}
	};
	
	final Runnable Animate_monitor = new Runnable()
	{
		@Override
		public void run()
		{
			make_animation_if_Need();
		}
	};
	
	final Runnable reopen_LAN_connection_runn = new Runnable()
	{
		@Override
		public void run()
		{
			do_reopen_LAN_connection();
		}
	};
	
	final Runnable after_open_runn = new Runnable()
	{
		@Override
		public void run()
		{
			// Callback for the LAN socket opened in do_reopen_LAN_connection; it opens the Get_IP
			// screen only while this activity is alive.
			if( Start.it!=null )
				Get_IP.Start_GameView_Screen(Start.this);
		}
	};
	
	final Runnable invoke_MainPageActivity_w_dtc = new Runnable()
	{
		@Override
		public void run()
		{
			// Exceptions while opening the monitor page are swallowed, so a failed posted restart
			// leaves the start screen as it is.
			try
			{
				do_start_MainPageActivity();
			}
			catch (Exception e)
			{
			}
		}
	};
	
	final Runnable finish_and_start_service_runn = new Runnable()
	{
		@Override
		public void run()
		{
			finish_and_start_service();
		}
	};
	
	final Runnable no_exists_usb_cams_connected_runn = new Runnable()
	{
		@Override
		public void run()
		{
			// Positive action of the "no USB cameras" dialog: opens the USB camera help page.
			String url = MyU.gs(Start.it,"help_usb_cam_help_file");
			MyU.call_help(Start.it,url);
		}
	};
	
	final Runnable showBuy_paied_app_runn = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				// Posted from the help menu's buy button so the purchase dialog opens after the
				// help dialog has been cancelled.
				Start.showBuy_paied_app(Start.it);
			}
			catch (Exception e)
			{
			}
		}
	};
	
	private void load_ContentView()
	{	
		  // Picks the layout by mission: 0 uses the server icon layout (a TV variant for
		  // My_device_is_ij5, an endo variant for ndscp), 1 the client layout, 2 the server icon
		  // layout. Any other value leaves the name empty.
		  String zagruzka_contenview = "";
		  
		  // The mission is refreshed first. Its value is then kept in old_what_mission, so
		  // do_callback_from_conn_to_hotspot can revert to it when a hotspot connection fails.
		  MyU.check_what_mission();
		  Vars.old_what_mission = Vars.what_mission;
		  boolean yes_motion_app = check_motion_app();
		  boolean yes_end_app = false;
		 
		  switch (Vars.what_mission) {
			case 0:
				zagruzka_contenview = "activity_start_icon_server";
				if(Vars.My_device_is_ij5)
					zagruzka_contenview = "activity_start_icon_server_tv";
				else
					if(Vars.ndscp) 
						zagruzka_contenview = "activity_start_icon_server_tv_endo";
				break;
			case 1: zagruzka_contenview = "activity_start_client"; break;	
			case 2: zagruzka_contenview = "activity_start_icon_server";break;		
			}	
			
			// The layout must be set before any view lookup. add_overView_notification then finds
			// the overlay views and hides the service overlay.
			setContentView(MyU.gl(this, zagruzka_contenview));
			add_overView_notification();
			
			
			// Views are found by resource name and each may be missing from a given layout, so
			// every later use checks for null.
			startButton_textview = (TextView)MyU.gv(this, "id_title");
				
			
			
			t_firma = (TextView)MyU.gv(this, "t_firma");
			
			t_demo = (TextView)MyU.gv(this, "t_demo");
			
			t_firma_www = (TextView)MyU.gv(this, "t_firma_www");
			fill_t_firma_www();
			
			t_monitor = (TextView)MyU.gv(this, "t_monitor");
		
			t_archive = (TextView)MyU.gv(this, "t_archive");
		
			t_help = (TextView)MyU.gv(this, "t_help");
		
			t_exit = (TextView)MyU.gv(this, "t_exit");
		
			t_mission = (TextView)MyU.gv(this, "t_mission");
		
			t_settings = (TextView)MyU.gv(this, "t_settings");
		
			
			t_wlan = (TextView)MyU.gv(this, "t_wlan");
		
			t_videocall = (TextView)MyU.gv(this, "t_videocall");	
			
			t_geo = (TextView)MyU.gv(this, "t_geo");
			
			im_monitor = (ImageView)MyU.gv(this, "im_monitor");
			
			im_archive = (ImageView)MyU.gv(this, "im_archive");
		
			im_help = (ImageView)MyU.gv(this, "im_help");
		
			im_exit = (ImageView)MyU.gv(this, "im_exit");
		
			im_mission = (ImageView)MyU.gv(this, "im_mission");
		
			im_settings = (ImageView)MyU.gv(this, "im_settings");
		
			im_geo = (ImageView)MyU.gv(this, "im_geo");
		
			im_wlan = (ImageView)MyU.gv(this, "im_wlan");
			
			im_videocall = (ImageView)MyU.gv(this, "im_videocall");
			
			
			if(t_firma!=null)
				t_firma.setTextColor(Color.BLACK);
				
			if(t_monitor!=null)
				t_monitor.setTextColor(Color.BLACK);
			
			if(t_archive!=null)
				t_archive.setTextColor(Color.BLACK);
			
			if(t_help!=null)
				t_help.setTextColor(Color.BLACK);
			
			if(t_exit!=null)
				t_exit.setTextColor(Color.BLACK);
			
			if(t_mission!=null)
				t_mission.setTextColor(Color.BLACK);
			
			if(t_settings!=null)
				t_settings.setTextColor(Color.BLACK);
			
			if(t_demo!=null)
				t_demo.setTextColor(Color.BLACK);
			
			if(t_videocall!=null)
				t_videocall.setTextColor(Color.BLACK);
			
			if(t_geo!=null)
				{
				  // Geo text and icon follow the same visibility rule from
				  // AlarmClassUtils.get_visibility_noimei.
				  int visibility = AlarmClassUtils.get_visibility_noimei();
			      t_geo.setVisibility(visibility);
				  t_geo.setTextColor(Color.BLACK);
				}
			
			if(im_mission!=null)
			{
				if((yes_motion_app)||(!yes_end_app))
				im_mission.setImageDrawable(getResources().getDrawable(MyU.gd(this, "mission2")));
				im_mission.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						invoke_StartButton_service(Start.this,0);
					}
				
			    });
			}//im_mission
			
			if(im_monitor!=null)
			{
					// Icon order: first by app kind and build flag, then ndscp overrides with the
					// endo icon, and netca overrides only when ndscp is not set. Example: ndscp
					// with check_end_s5 true ends with "icon3_endo6".
					if(yes_motion_app)
					{
						if(Consts.FREE_VERSION)
							im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "monitor7")));
					    else
						im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "camera")));
					}
					else if(!yes_end_app)
							im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "usbcamera")));	
					if(Vars.ndscp)
					{
						im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "icon3_endox4")));
						if(MyU.check_end_s5())
							im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "icon3_endo6")));
					}
					else if (Vars.netca)
					{
						im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "ip_cam")));
					}			
		
					
					im_monitor.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Passes -1 as yes_deny and 3 as the permission code, which
							// start_video_w_permissions treats as a fresh request that may need
							// the camera permission.
							start_video_w_permissions(Start.this,  alarmObj, -1, 3, mHandler);
						}
					});
				}//im_monitor	
				
				if(im_archive!=null)
				{
				
					if((yes_motion_app)||(!yes_end_app))
					im_archive.setImageDrawable(getResources().getDrawable(MyU.gd(this, "archive2")));
					im_archive.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							invoke_archive();
						}
					});
				}//im_archive	
				
				if(im_exit!=null)
				{
					
					// The exit icon uses "exit3" for motion, ndscp and netca apps and "exit4"
					// otherwise; a tap opens the exit dialog.
					if((yes_motion_app)||(Vars.ndscp)||(Vars.netca))
					im_exit.setImageDrawable(getResources().getDrawable(MyU.gd(this, "exit3")));
					else
						if(!yes_end_app)
							im_exit.setImageDrawable(getResources().getDrawable(MyU.gd(this, "exit4")));			
					
					im_exit.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							check_finish(false);
						}
					});
				}//im_exit	
				
				// The settings icon follows the same pattern as the monitor icon: "settings7" or
				// "setup" by build flag for the motion app, "settings2" otherwise.
				if(im_settings!=null)
				{
		
					if(yes_motion_app)
					{
						if(Consts.FREE_VERSION)
							im_settings.setImageDrawable(getResources().getDrawable(MyU.gd(this, "settings7")));
					    else
						    im_settings.setImageDrawable(getResources().getDrawable(MyU.gd(this, "setup")));
					}
					else if(!yes_end_app)
						im_settings.setImageDrawable(getResources().getDrawable(MyU.gd(this, "settings2")));	
					else
						if(yes_end_app)
							im_settings.setImageDrawable(getResources().getDrawable(MyU.gd(this, "settings7")));	
					im_settings.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							onClick_settings();
						}
					});
				}//im_settings	
				
				
				if(im_help!=null)
				{
					if((yes_motion_app)||(!yes_end_app))
						im_help.setImageDrawable(getResources().getDrawable(MyU.gd(this, "help2")));	
					im_help.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							on_pressed_help();
						}
					});
				}//im_help	
				
				// The WLAN icon and ClientButton both open the client connection dialog.
				if(im_wlan!=null)
				{
					im_wlan.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							onClick_ClientButton(v);
						}
					});
				}//im_wlan	
				
				if(im_videocall!=null)
				{
					im_videocall.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The video call and GPS icons go through
							// start_Activity_sip_client_invoke_fin_if_Can, which may first ask to
							// enable the phone as SIP server.
							start_Activity_sip_client_invoke_fin_if_Can("invoke_sip_call");
						}
					});
				}//im_videocall	
				
				
			if(im_geo!=null) 
			{				
				int visibility = AlarmClassUtils.get_visibility_noimei();
				
				im_geo.setVisibility(visibility);
				
				im_geo.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						start_Activity_sip_client_invoke_fin_if_Can("invoke_GPS");
					}
				});
			}//im_geo
			
		if(yes_end_app)
		{
			if(im_geo!=null) im_geo.setVisibility(View.INVISIBLE);
			if(t_geo!=null) t_geo.setVisibility(View.INVISIBLE);
		}
				
		{
			// StartButton_service and wifi_mode both open the mission selection dialog with
			// mission argument 0.
			StartButton_service =  (Button)MyU.gv(this, "StartButton_service");
			if(StartButton_service!=null)
			{
				StartButton_service.setTextColor(Color.BLACK);
				StartButton_service.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						invoke_StartButton_service(Start.this, 0);	
					}
				});	
			}//StartButton_service

			wifi_mode = (Button)MyU.gv(this, "wifi_mode");
			if(wifi_mode!=null)
			{
				wifi_mode.setTextColor(Color.BLACK);
				wifi_mode.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							invoke_StartButton_service(Start.this, 0);	
						}
					});	
			}//wifi_mode

			free_app = (Button)MyU.gv(this, "free_app");
			if(free_app!=null)
			{
				// The free-app button stays visible only in the free build; its click handler does
				// nothing.
				if(Consts.FREE_VERSION==false)
					free_app.setVisibility(View.INVISIBLE);
				free_app.setTextColor(Color.WHITE);
				free_app.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});	
			}//free_app

			{
				archive_lab = (Button)MyU.gv(this, "archive_lab");
				if(archive_lab!=null)
				{
					archive_lab.setTextColor(Color.BLACK);
					archive_lab.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								invoke_archive();
						    }
					    });
				}//archive_lab
			}
			
			
			// The "StartButton" view starts video the same way as the monitor icon.
			startButton_test = (Button)MyU.gv(this, "StartButton");
			if(startButton_test!=null)
			{
				startButton_test.setTextColor(Color.BLACK);
				startButton_test.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						start_video_w_permissions(Start.this, alarmObj, -1, 3, mHandler);
					}
				});	
			}//startButton_test
			
			
			dummy_line =(Button)MyU.gv(this, "dummy_line");
			
			ArchiveButton =  (Button)MyU.gv(this, "ArchiveButton");
			if(ArchiveButton!=null)
			{
				ArchiveButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						invoke_archive();
					}
				});	
			}//ArchiveButton
			
			// The exit button opens the same exit dialog as the Back key, but with
			// yes_from_keyboard false, so its buttons do not move the task to the back.
			Button b =  (Button)MyU.gv(this, "ExitButton");
			if(b!=null)
			{
				b.setTextColor(Color.WHITE);
				b.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						check_finish(false);
					}
				});	
			}//b
			
			try
			{
				LogButton =  (Button)MyU.gv(this, "LogButton");
				if(LogButton!=null)
				{
					LogButton.setTextColor(Color.BLACK);
					LogButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							show_log();
						}
					});	
				}//LogButton
			}
			catch (Exception e) 
			{
			}
			
			Button sb =  (Button)MyU.gv(this, "SettingsButton");
			if(sb!=null)
			{
				sb.setTextColor(Color.BLACK);
				sb.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						AlarmClassUtils.call_settings();
					}
				});	
			}//sb
			
			// Lessons opens the USB help dialog or the help menu through call_help_menu, honouring
			// the "don't show again" choice.
			LessonsButton =  (Button)MyU.gv(this, "LessonsButton");
			if(LessonsButton!=null)
			{
				LessonsButton.setTextColor(Color.WHITE);
				boolean yes_hide = false;
			
				if(yes_hide)
				{
				   String st =  MyU.gs(Start.this, "action_help");
				   LessonsButton.setText(st);
				}
				
				LessonsButton.setOnClickListener(new View.OnClickListener(){
									
					@Override
					public void onClick(View v) {
						call_help_menu(true, true);
					}
				});	
			}
			
			
			ClientButton =  (Button)MyU.gv(this, "ClientButton");
			if(ClientButton!=null)
			{
				ClientButton.setTextColor(Color.BLACK);
				ClientButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						onClick_ClientButton(v);
					}
				});	
			}
			
			invoke_sip_client =  (Button)MyU.gv(this, "invoke_sip_client");
			if(invoke_sip_client!=null)
			{
				invoke_sip_client.setTextColor(Color.BLACK);
				invoke_sip_client.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {				
						{
							start_Activity_sip_client_invoke_fin_if_Can("invoke_sip_call");
						}
					}
				});	
			}//invoke_sip_client
			
			
			invoke_GPS =  (Button)MyU.gv(this, "invoke_GPS");
			if(invoke_GPS!=null)
			{
				invoke_GPS.setTextColor(Color.BLACK);
				// In the build flag case checked below, this button is relabelled and opens the
				// DVR help page instead of the GPS page.
				MyU.set_enable_gps(invoke_GPS);
				if(Consts.DAHUA_DVR_VERSION)
				{
					invoke_GPS.setText(MyU.gs(Start.this, "help"));
				}
				invoke_GPS.setOnClickListener(new View.OnClickListener() {
										
					@Override
					public void onClick(View v) {					
						if(Consts.DAHUA_DVR_VERSION)
						{
							String file_name = MyU.gs(Start.this, "help_dvr");
							Call_page_help(Start.this, file_name);
						}//DAHUA_DVR_VERSION
						else
						{
							{
								start_Activity_sip_client_invoke_fin_if_Can("invoke_GPS");
							}
						}
					}
				});	
			}//invoke_GPS
		}
		
		
		// After wiring, the info text is refreshed, the start buttons get their enabled state and
		// the icon animation starts.
		Show_info_view();
		On_flag_zapret_show_dlg_start_workmode();
		make_animation_if_Need();
	}//load_ContentView
	
	private void on_pressed_help()
	{
		// Help goes through invoke_help, which in relay-test builds switches the relay instead of
		// showing the help menu.
		boolean no_menu = Vars.ndscp;
		invoke_help();
	}//-----------------------------------------------------
	
	private void invoke_enter_password()
	{
		// The password dialog reads its context and operation code from static fields, so both are
		// set before show_Password_dialog; code 4 marks the entry check at startup.
		dialog_password.context  = this;
		dialog_password.code_operation = 4;
		dialog_password.show_Password_dialog();
	}//----------------
	
	
	private void StartButton_service_settext()
	{
		 // The title is chosen first by screen density, then replaced per mission: 1 gives the
		 // client title and 2 the mirror title.
		 String title =  MyU.gs(this, "mission_videoregistrator2");
		 boolean yes_screen_DENSITY_MEDIUM = alarmObj.yes_screen_DENSITY_MEDIUM;		     
		 if(yes_screen_DENSITY_MEDIUM) 
			{title =  MyU.gs(this, "mission_videoregistrator_mdpi");	} 		
		     
  		 try{
		    	
		    	switch(Vars.what_mission)
				{
					case 0: 
						{
							
							if(startButton_test!=null)
							{
								startButton_test.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_yellow")));
							}
							// In mission 0, the background is "lred" for usbca devices and "fon"
							// otherwise.
							String what_fon = "fon";
							String s = Consts.NAME;
							if(Vars.usbca) what_fon = "lred";
							if(linearLayout_main!=null)  linearLayout_main.setBackgroundColor(getResources().getColor(MyU.gcol(this, what_fon)));
						}break;
					case 1: 
							title =  MyU.gs(this, "mission_client2"); 
							if(startButton_test!=null)
							  {
								startButton_test.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_yellow")));
							  }
							if(linearLayout_main!=null) 
								linearLayout_main.setBackgroundColor(getResources().getColor(MyU.gcol(this, "lred")));
					break;
					case 2: 
						{
							title =  MyU.gs(this, "mission_mirrow2");
							if(startButton_test!=null)
							  {
								startButton_test.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_lblue")));
							  }
							if(linearLayout_main!=null)  
								linearLayout_main.setBackgroundColor(getResources().getColor(MyU.gcol(this, "lred")));
						} break;
				}//switch
				
		    	// The Wi-Fi mode label is shown on the button only when the text is not empty.
		    	String s_wifi_mode = fille_s_wifi_mode();
				 
				 if(StartButton_service!=null)
					 StartButton_service.setText(title);		
				 if(wifi_mode!=null) 
				 {
					 int vis = View.INVISIBLE;
					 if(MyU.Str_is_empty(s_wifi_mode)==false)
						vis = View.VISIBLE;
					wifi_mode.setText(s_wifi_mode);
					wifi_mode.setVisibility(vis);
					}
				set_control_mission();
				
				
		    		    
		    }									
		   	catch (Exception e) 
				{
				}
		    
		     // The background is set again from the build flag after the switch, so "lred" in the
		     // free build and "fon" otherwise is the color that remains.
		     String what_fon = "fon";
		     if(Consts.FREE_VERSION)
		    	 what_fon = "lred";
		     if(linearLayout_main!=null)  
					linearLayout_main.setBackgroundColor(getResources().getColor(MyU.gcol(this, what_fon)));
	}//StartButton_service_settext
	
	
	private void on_start_cloude()
	{
		try
		{
		    // Login runs only when the launch intent brought data, the token is checked every
		    // time, and the fragment starts only on a fresh create; any failure is swallowed.
		    if(can_login_to_cloude)
		    	alarmObj.CloudeObj.my_onLogin(intent_data);
	        alarmObj.CloudeObj.check_token(false);
	        if(can_start_cloude)
	        	alarmObj.CloudeObj.startFragment(0);
		}
		catch (Exception e) 
        {
		}
	}//on_start_cloude
	
	public void do_start_cam_service()
	{
		try
		{
			// The toast text depends on camService_runnung, which is read before the service is
			// started.
			Show_mess_terminate_proga_with_service();

			// Resetting the counter makes a later start behave like a first start. The launch
			// count is then incremented and persisted.
			Vars.cn_number_start_CameraService = 0;
			boolean it_start_from_program = true;
			BootUpReceiver.do_start_service(this, true, it_start_from_program); 
			Vars.cn_proga_starts++;
			 MyU.Save_int_preferences("cn_proga_starts", Vars.cn_proga_starts);
			   
		}
		catch (Exception e) 
		{
		}
		
	}//do_start_cam_service
	
	public void start_camService( boolean yes_switchmode)
	{

		// Running and asked to switch: set the alarm flag and finish through
		// terminate_proga_with_service. Not running: open the splash page ZastavkaActivity.
		// Running without a switch: nothing happens.
		if(( camService_runnung)&&(yes_switchmode==true))
		{
			terminate_proga_with_service();
		}//need_terminate_proga
		else	
			if(camService_runnung==false)
			{
				try
				{
					MyU.Call_page(this, ZastavkaActivity.class, null, null, null);
				}
				catch (Exception e) 
				{
				}
			}//else_need_start_service		
	}//start_camService
	
	public void stop_camService(boolean yes_forced)
	{
		if((yes_forced)||(camService_runnung))
		{
			try
			{
				// Message 24 to the camera service; sender 2 in this position is used by every
				// publish_postmess call in this class.
				MyU.publish_postmess("Receiver_camservice_ACTION", this, 2, 24, 0, 0, 0, 0, 0, 0, " ", " " , " ");
				
				String st = MyU.gs(this, "terminate_service");
				if((yes_forced == false)&&(camService_runnung==false))
				{
					Show_toast(st, Toast.LENGTH_SHORT);
				}
			}
			catch (Exception e) 
			{
			}
			
			// The flag is cleared here without waiting for a reply, and the overlay and animation
			// follow it at once. When neither forced nor running, nothing is sent.
			camService_runnung = false;
			setcontrols_after_start_camService();			
		}
	}//stop_camService
	
	
	private void save_Flag_started_CameraService_to_pref(boolean need_save_to_preference, boolean need_start_service)
	{
		// The flag is written to Vars and to preferences only when asked; otherwise this does
		// nothing.
		if(need_save_to_preference)
        {
			Vars.need_started_CameraService = need_start_service;
			MyU.Save_bool_preferences("need_started_CameraService", need_start_service);
        }
	}///save_Flag_started_CameraService_to_pref
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(MyU.gmenu(this, "start"), menu);
	
		try
		{
			// Each menu item gets a HelpActivity intent with its own help file name; a missing
			// item throws and is caught, leaving the other item intact.
			Intent intent = new Intent(this, HelpActivity.class);
		    intent.putExtra("who_sender", "help");
			String name_help_file = "help_archive_file";
		    intent.putExtra("name_help_file", MyU.gs(this, name_help_file));     
			menu.findItem(MyU.gid(this,"action_archive")).setIntent(intent);
		}
		catch (Exception e) 
		{
		}
		
		
		try
		{
			Intent intent = new Intent(this, HelpActivity.class);
		    intent.putExtra("who_sender", "help");
			String name_help_file = "help_sip_client_file";
		    intent.putExtra("name_help_file", MyU.gs(this, name_help_file));     
			menu.findItem(MyU.gid(this,"action_help")).setIntent(intent);
		}
		catch (Exception e) 
		{
		}
		
		return true;
	}//onCreateOptionsMenu
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == MyU.gid(this,"action_archive")) 
		{
			invoke_archive();
		} else 
			if (item.getItemId() == MyU.gid(this,"action_help"))  
		{
			on_pressed_help();
        }
		return true;
	}//onOptionsItemSelected

	private static void Call_page_help(Context context, String file_name)
	{
		   // The file name is passed to MyU.call_help as it is; callers give either a resolved
		   // string or a resource name.
		   MyU.call_help( context, file_name);
	}//Call_page_help

	private void create_data()
	{
		
		
        // A new AlarmClass with the application context replaces any earlier one on each call; the
        // codec is prepared before the app data is created.
        alarmObj = new AlarmClass(getApplicationContext(), false);
        alarmObj.start_prepvideocodec();
     	
		alarmObj.create_data_app();
		
		err = 0;
	}//create_data

	// ======================
	public void Call_page(Class clas, boolean need_stop_CamService) {
		// The page class travels by name in request 18, so the camera service can open it while
		// this activity keeps running.
		String classname = clas.getName();
		boolean use_zapros_to_service = need_stop_CamService && this.camService_runnung;
		if (use_zapros_to_service) { // страницу откроет сервис камеры
			alarmObj.save_need_stop_camera_at_CamService(true); // надо слегка отложить остановку CAMERA
			sendzapros_to_camera_service_if_need(18, 1, classname);
		} else {
			MyU.Call_page(this, clas, null, null, null); // стандартный вызов новой страницы
		}
	}

	public void start_videomonitoring() {
		// Live display is reset to 0. The start dialog flag is persisted once, and an open monitor
		// page is closed so the next page starts fresh.
		Vars.display_live_camera = 0;
		if (Vars.flag_zapret_show_dlg_start_workmode == 0)
			save_pref_flag_zapret_show_dlg_start_workmode();
		{
			try {
				if (MainPageActivity.it != null)
					MainPageActivity.it.finish();
			} catch (Exception ee) {
			}
		}
		// In the mirror mission no page opens; a forced frame request is sent instead.
		if (MyU.now_mirrow_mission()) {
			start_monitoring_MIRROW();
		} else {
			Call_page(MainPageActivity.class, true);
		}
	}

	private void start_monitoring_MIRROW() {
		// The mission is checked again because this method can be reached on its own.
		boolean can_requst_new_frame = MyU.now_mirrow_mission();
		if (can_requst_new_frame) {
			String mess = MyU.gs(mcontext, "start_videomonitor");
			MyU.Show_toast(this, mess, Toast.LENGTH_SHORT);
			boolean yes_forced_requst_new_frame = true;
			alarmObj.when_GADGET_INFO_zapros_mess(yes_forced_requst_new_frame);
		}
	}

	private void start_work_mode() {
		// Only mission 0 reacts. In both branches the alarm manager is cancelled, flagged and
		// prepared again before the service or the monitor page starts.
		alarmObj.check_presence_SD_CARD(this); // проверить наличие карты памяти
		if (Vars.what_mission == 0)
		{
			Vars.flag_zapret_show_dlg_start_workmode = 1;
			if (Vars.flag_zapret_show_dlg_start_workmode == 1) {
				// The clear work service is used only outside autostart mode 4 and when
				// MyU.can_apply_clear_work_service allows it; otherwise the monitor page opens
				// with the camera stop deferred.
				boolean can_start_clear_service = who_sender_proga != 4 && MyU.can_apply_clear_work_service();
				if (can_start_clear_service) { // запускаем CLEAR_SERVICE старт камерной MODEL
					MyU.cancel_alarmManager(this, false); // stop alarmManager before start service
					MyU.set_need_AlarmService_flag(this, 1); // activation flag and start alarmManager
					MyU.prep_alarmManager(this); // start alarmManager again
					start_camService(true); // затем запускаем Service
	        	} else {
					MyU.cancel_alarmManager(this, false); // stop alarmManager before start service
					MyU.set_need_AlarmService_flag(this, 1); // activation flag and start alarmManager
					MyU.prep_alarmManager(this); // start alarmManager again
	        		Vars.display_live_camera = 0;
	        		Call_page(MainPageActivity.class, true);
	        	}
            } else {
				start_videomonitoring();
            }
            Vars.all_cameras_were_opened = true; // начали открывать первую камеру
        }
	}

	public void start_video(boolean yes_CameraService_Mode) {
		// true starts work mode and false starts monitoring; either way the press count is
		// persisted, and make_animation_if_Need uses it to move the hint animation to the settings
		// icon.
		if (yes_CameraService_Mode) {
			start_work_mode();
		} else {
			start_videomonitoring();
		}
		Vars.pressed_im_monitor++;
		MyU.Save_int_preferences("pressed_im_monitor", Vars.pressed_im_monitor);
	}

	// ==================================
	private void start_Activity_sip_client_invoke_fin_if_Can(String oper) {
		// The operation is kept in a field because the page is opened later, possibly from a
		// confirmation dialog, and it is passed as the page's data Uri.
		Activity_sip_client_invoke_operation = oper;

		if (oper.equalsIgnoreCase("access_w_public_IP")) {
			// Public IP access asks once for confirmation; after a VPN press has been recorded in
			// Vars.cn_pressed_VPN, it opens directly.
			boolean enabled = Vars.cn_pressed_VPN > 0;// если уже было нажата кнопка VPN (то сохранен признак)
			if (!enabled)
			{
				submit(this, oper, null, null, null);
			} else {
				do_start_Activity_sip_client_invoke(this, false);
			}
		} else {
			// Example: "invoke_sip_call" with the phone not yet a SIP server opens the
			// "oper_NO_VIDEOCALL_VERSION" notice in builds without video calls, or else the offer
			// to enable the phone as SIP server, whose positive button calls back with true. GPS
			// and other operations open at once.
			boolean enabled = Vars.use_my_phone_as_sip_server;
			if (!enabled) {
				if (!Consts.ENABLE_VIDEOCALL_VERSION
						&& oper.equalsIgnoreCase("invoke_sip_call")) {
					submit(this, "oper_NO_VIDEOCALL_VERSION", null, null, null);
					return;
				} else if (oper.equalsIgnoreCase("invoke_sip_call")) {
					// предлагаем преключиться на использование этого телефона как SIP_SERVER...
					submit(this, "oper_ON_use_my_phone_as_sip_server", null, null, null);
					return;
				}
			}
			do_start_Activity_sip_client_invoke(this, false); // можно start SIP_CLIENT_INVOKE сразу
		}
	}

	private void do_start_Activity_sip_client_invoke(Context context, boolean need_use_my_phone_as_sip_server) {
		// Enabling the phone as SIP server happens only in video-call builds; otherwise the method
		// returns before opening anything.
		if (need_use_my_phone_as_sip_server)// сначала включаем использование этого телефона как SIP_SERVER
		{
			if (!Consts.ENABLE_VIDEOCALL_VERSION)
				return;
			Vars.use_my_phone_as_sip_server = true;
			it.alarmObj.On_use_my_phone_as_sip_server(false, false, false, 0, true);
		}
		if (!Consts.ENABLE_VIDEOCALL_VERSION
				&& Activity_sip_client_invoke_operation.equalsIgnoreCase("invoke_sip_call")) {
			submit(context, "oper_NO_VIDEOCALL_VERSION", null, null, null);
		} else {
			// The operation name becomes the page's data Uri. The sender address is handed over
			// once and then cleared, so a later open does not reuse it.
			Uri data = Uri.parse(Activity_sip_client_invoke_operation);
			Activity_sip_client_invoke.destroyed_form = false;
			MyU.Call_page(context, Activity_sip_client_invoke.class, data, "what_sip_addr_sender",
					what_sip_addr_sender);
			what_sip_addr_sender = null;
		}
	}

	private void do_start_Activity_sip_client_invoke_dummy(boolean need_check_can_start) { // ждём закрытия Activity_sip_client_invoke, затем открываем её снова
		// When the form has not yet been destroyed, do_start_Activity_sip_client_invoke_proc is
		// posted after 2000 ms and the method returns; onPause removes that pending post.
		if (need_check_can_start) {
			boolean can_start_proga = false;
			if (!can_start_proga) {
				can_start_proga = Activity_sip_client_invoke.destroyed_form;
				if (can_start_proga)
					Activity_sip_client_invoke.destroyed_form = false;
			}
			if (!can_start_proga) {
				// проверим через mHandler.postDelayed
				mHandler.postDelayed(do_start_Activity_sip_client_invoke_proc, 2000);
				return;
			}
		}
		Uri data = Uri.parse(Activity_sip_client_invoke_operation);
		Activity_sip_client_invoke.destroyed_form = false;
		MyU.Call_page(this, Activity_sip_client_invoke.class, data, null, null);
	}

	// ==============================================
	private void On_flag_zapret_show_dlg_start_workmode() {
		// StartButton_service may be missing from the layout, and the exception is caught. The
		// start button is enabled only when at least one camera is configured.
		try {
			StartButton_service.setEnabled(true);
			boolean has_cameras = Vars.cn_cameras > 0;
			if (startButton_test != null)
				startButton_test.setEnabled(has_cameras);
		} catch (Exception ee) {
		}
	}

	private Animation create_animation() {
		// The server animation plays while either server mode is on; otherwise the two web
		// animations alternate by mcounter_animate.
		boolean server_is_on = Vars.use_my_phone_as_server_wifi || Vars.use_my_phone_as_server_for_client;
		Animation an = null;
		if (server_is_on) {// анимация сервера
			an = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_web_server"));
		} else {
			if (mcounter_animate == 0) {
				an = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_web2"));
			} else {
				an = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_web3"));
			}
		}
		return an;
	}

	private void make_animation() {
		try {
			ImageView im = get_main_image();
			Animation an = create_animation();
			// When this single run ends, the alternating loop in make_animation2_3 takes over.
			an.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					make_animation2_3();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			if (im != null)
				im.startAnimation(an);
		} catch (Exception ee) {
		}
	}

	private void make_animation2_3() {// чередует анимации, пока нет паузы
		// Loop step: each end flips the counter and posts mAnimate, which calls this method again.
		// Example: 0 plays anim_web2, ends, becomes 1, plays anim_web3, ends, becomes 0. The loop
		// stops at the first step that finds pause or zapret_continuos_animation set.
		if (pause || zapret_continuos_animation)
			return; // проверим на паузу...
		try {
			ImageView im = get_main_image();
			Animation an = create_animation();
			an.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mcounter_animate = 1 - mcounter_animate;
					mHandler.post(mAnimate);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			if (im != null)
				im.startAnimation(an);
		} catch (Exception ee) {
		}
	}

	// ...считываем телефонные параметры
	public String getTelephonyInfo() {
		// Builds four labelled lines (device id, model, line number, operator) and stores line
		// number and operator in Vars. Returns null when the telephony service is missing or any
		// call throws, for example when the phone permission is not granted.
		String s = null;
		try {
			String separ = "  ";
			TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			if (telManager != null) {
				StringBuilder sb = new StringBuilder();
				sb.append(MyU.gs(this, "deviceid")).append(separ + Vars.IMEI).append("\n");
				sb.append(MyU.gs(this, "DevModel")).append(separ + Vars.DevModel).append("\n");
				Vars.Line_number = telManager.getLine1Number();
				sb.append(MyU.gs(this, "Line_number")).append(separ + Vars.Line_number).append("\n");
				Vars.Network_OperatorName = telManager.getNetworkOperatorName();
				sb.append(MyU.gs(this, "Network_Operator")).append(separ + Vars.Network_OperatorName);
				s = sb.toString();
			}
		} catch (Exception ee) {
		}
		return s;
	}

	public String get_serial_number_app() {
		String serial_number = Vars.IMEI;
		// The leading empty string makes '$' append as a character rather than take part in char
		// arithmetic. Example: IMEI "123" gives "$123".
		return "" + '$' + serial_number;
	}

	private int get_ringer_mode() {
		// Normal is returned when the audio service is missing or throws.
		int ringer_mode = AudioManager.RINGER_MODE_NORMAL;
		try {
			AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			ringer_mode = audio.getRingerMode();
		} catch (Exception ee) {
		}
		return ringer_mode;
	}

	// =================================
	private void start_videocall_from_sms() {
		// The call starts 1.5 s later, which gives the resumed screen time to settle before the
		// SIP page opens.
		int delayMillis = 1500;
		mHandler.postDelayed(invoke_videocall_runn, delayMillis);
	}

	private void invoke_videocall() {
		String mess = MyU.gs(this, "invoke_videocall");
		do_start_Activity_sip_client_invoke(this, false);
	}

	// =================================
	private void restore_run_camera_st_CamService_if_need() {
		// Any running StartServiceCamera is stopped first, and the deferred camera stop flag is
		// cleared so a new session starts from a stopped camera.
		AlarmClass.stop_cleaner(this, StartServiceCamera.class);// stop StartServiceCamera if started...
		if (alarmObj != null)
			alarmObj.save_need_stop_camera_at_CamService(false);

		boolean auto_start_MainPageActivity = who_sender_proga == 4;// Автозапуск
		// In autostart mode with USB cameras, a 300 ms timer waits for the cameras. Otherwise a
		// toast is shown, any open monitor page is closed, and work mode opens after 4000 ms.
		if (auto_start_MainPageActivity) {
			Vars.started_by_bootup_receiver = 1;
			Vars.flag_zapret_show_dlg_start_workmode = 1;
			int delayMillis = 4000;
			if (Vars.enable_usb_cam)
				Start_timer_waite_when_usbcam_connected();
			else {
				String mess = MyU.gs(this, "SENDER_bootup_receiver");
				MyU.Show_toast(this, mess, -1);
				if (MainPageActivity.it != null)
					MainPageActivity.it.finish();
				mHandler.postDelayed(invoke_MainPageActivity, delayMillis);
			}
		}
	}

	// =================================
	@Override
	public void onPause() {
		super.onPause();
		// pause ends the animation loops at their next step, and a pending reopen of the SIP page
		// is removed so it does not open over another activity.
		pause = true;
		mHandler.removeCallbacks(do_start_Activity_sip_client_invoke_proc);
	}

	private boolean check_need_restart_monitor() {
		// The flag is consumed before the restart, so one request restarts the monitor once.
		boolean restarted = false;
		if (Vars.need_restart_monitor) {
			Vars.need_restart_monitor = false;
			restart_monitor_w_dtc_screen();
			restarted = true;
		}
		return restarted;
	}

	@Override
	public void onResume() {
		super.onResume();
		pause = false;
		try {
			// When a monitor restart is scheduled, the method returns at once, which also skips
			// StartButton_service_settext below.
			if (check_need_restart_monitor()) 
				  return; // it will be restarted 
			
			Vars.Use_Dialog_theme = false;
			make_animation2_3(); // начальная анимация
			Vars.was_changed_account_for_cloude = false;
			check_working_restore_sip_after_vpn();
			MyU.check_what_mission(); // check what_mission
			archive_lab_settext();
			Show_info_view();
			// A caller address left by onNewIntent starts a video call 1.5 s later.
			if (what_sip_addr_sender != null)
				start_videocall_from_sms();
		} catch (Exception ee) {
		}
		// Outside the try, so the button text is refreshed even if a step above throws.
		StartButton_service_settext();
	}

	@Override
	public void onDestroy() {
		// Instances that finished at once through express_create_form skip cleanup, so they do not
		// tear down receivers, services and Vars still used by the main instance.
		if (!express_create_form) {
			before_Destroy();
			try {
				alarmObj.stop_Register_ReceiverService();
				alarmObj.zero_all_Vars();
			} catch (Exception ee) {
			}
		}
		super.onDestroy();
	}

	public void before_Destroy() {
		// Each step is guarded so one failure does not stop the next ones. This method runs from
		// do_finish and again from onDestroy.
		try {
			BootUpReceiver.un_lock_screen(this, false);
			if (alarmObj != null) {
				alarmObj.stop_audioRecoderer(true);
				alarmObj.unregister_all_Receivers();
				alarmObj.MyBleDeviceScanObj_Destroy();
			}
			try {
				// The receiver is unregistered once and then nulled, so the second call from
				// onDestroy skips it instead of unregistering twice.
				if (receiver != null) {
					unregisterReceiver(receiver);
					receiver = null;
				}
			} catch (Exception ee) {
			}

			// Message 16 with parameter 0 goes to the camera service before the screen lock is
			// released; decode_bundle sends the same message with parameter 1.
			sendzapros_to_camera_service_if_need(16, 0, " ");
			alarmObj.lock_screen_bright(this, false, 0);
		} catch (Exception ee) {
		}

		try {
			if (Player.it != null)
				Player.it.finish();
		} catch (Exception ee) {
		}

		try {
			// Both timers are stopped so their tasks cannot post work to a finished activity.
			start_stop_timer_kill_service(false);
			start_stop_timer_waite_when_usbcam_connected(false);
		} catch (Exception ee) {
		}

	}

	// поясняющий Toast вывод сообщения
	public void Show_toast(String text, int duration) {
		// Shown from the application context at the top-right corner, so the toast does not depend
		// on this window.
		Context context = getApplicationContext();
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
		toast.show();
	}

	// поясняющий Toast вывод сообщения
	public void Show_toast(String text, int gravity, int duration) {
		// Same as above with a caller-chosen gravity; callers pass values such as
		// Gravity.TOP|Gravity.RIGHT, or 51, which is Gravity.TOP|Gravity.LEFT.
		Context context = getApplicationContext();
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	// ==============================================================
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back opens the exit dialog with yes_from_keyboard true, so its buttons move the task to
		// the back before finishing; other keys go to the super implementation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// Отрабатываем нажатие BACK KEY
			check_finish(true);
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void help_hidden_oper() {
		String start_page = MyU.gs(this, "help_hidden_file");
		Call_page_help(this, start_page);
	}

	public void stop_all_services() {
		// Order: camera service, cleaner, ffmpeg service, receiver service, then the USB camera
		// and the native libraries. The mission is then set to -1 after copying preferences to the
		// SD card.
		stop_camService(false);
		if (alarmObj != null) {
			AlarmClass.stop_cleaner(this, CleanerService.class);
			alarmObj.stop_ffmpeg_service(this);
			alarmObj.stop_Register_ReceiverService();
		}
		MyU.stopCamera_usb_if_Can();
		MyU.close_usb_lib();
		AlarmClassUtils.close_ffmpeg_lib(null);
		finish_mirrow_mission_if_can( -1);
	}

	public void check_finish(boolean yes_from_keyboard) {
		// Stored in a field because the dialog's listeners read it later, when a button is
		// pressed.
		yes_finish_from_keyboard = yes_from_keyboard;
		try {
			final Dialog dialog = new Dialog(this);
			try {
				Window window = dialog.getWindow();
				window.setFormat(PixelFormat.TRANSLUCENT);
			} catch (Exception ee) {
			}
			try {
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			} catch (Exception ee) {
			}
			// The plain layout is used only for motion apps on devices other than ij5 without USB
			// cameras; all other cases use the USB layout.
			boolean yes_zapret = Vars.My_device_is_ij5;
			String xml_view = "alert_dialog_usb";
			if (check_motion_app() && !yes_zapret && !Vars.enable_usb_cam)
				xml_view = "alert_dialog";

			boolean ye_fr = Consts.FREE_VERSION;
			dialog.setContentView(MyU.gl(this, xml_view));
			String title = MyU.gs(this, "terminate");
			dialog.setTitle(title);
			dialog.setCancelable(true);
			TextView terminate_app_with_camservice = (TextView) MyU.gv(dialog, this, "id_terminate_app_with_camservice2");
			if (terminate_app_with_camservice != null)
				terminate_app_with_camservice.setTextColor(Color.BLACK);
			TextView note_hidden = (TextView) MyU.gv(dialog, this, "note_hidden");
			if (note_hidden != null)
				note_hidden.setTextColor(Color.BLACK);

			String st_warning = MyU.gs(this, "terminate_app_with_camservice");
			if (terminate_app_with_camservice != null)
				terminate_app_with_camservice.setText(st_warning);
			final Button neutral = ((Button) MyU.gv(dialog, this, "id_neutral")); // neutral
			neutral.setTextColor(Color.WHITE); // neutral

			// The positive button keeps the camera service running after exit. It is relabelled
			// for free and non-motion builds, disabled for ndscp or USB cameras, and hidden in the
			// mirror mission.
			final Button positive = ((Button) MyU.gv(dialog, this, "id_positive"));
			if (positive != null) {
				positive.setTextColor(Color.WHITE);
				if (ye_fr) {
					String tit = MyU.gs(this, "command_terminate_app_wo_service_free");
					positive.setText(tit);
					positive.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_pink")));
				}
				if (!check_motion_app()) {
					String tit = MyU.gs(this, "command_terminate_app_wo_service_usb");
					positive.setText(tit);
				}
				if (Vars.ndscp || Vars.enable_usb_cam)
					positive.setEnabled(false);
			}
			final Button negative = ((Button) MyU.gv(dialog, this, "id_negative"));
			if (negative != null) {
				negative.setTextColor(Color.BLACK);
				if (MyU.now_mirrow_mission())
					positive.setVisibility(View.INVISIBLE);
			}
			ImageView vopros = ((ImageView) MyU.gv(dialog, this, "vopros")); // Kлик ВОПРОС
			if (vopros != null) {
				if (ye_fr) {
					vopros.setImageDrawable(getResources().getDrawable(MyU.gd(this, "help36")));
				}
				vopros.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						help_hidden_oper();
					}
				});
				if (Vars.ndscp || Vars.enable_usb_cam)
					vopros.setVisibility(View.INVISIBLE);
			}

			String st_command;
			if (!camService_runnung) {
				st_command = MyU.gs(this, "command_terminate_app");
			} else {
				st_command = MyU.gs(this, "command_terminate_app_and_service");
			}
			st_command = MyU.gs(this, "command_terminate_app_and_service");
			neutral.setText(st_command);
			// The neutral button leaves the app through full_finish2018, which may first offer a
			// store review and then stops every service.
			neutral.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (yes_finish_from_keyboard)
							moveTaskToBack(true);
						full_finish2018();
						dialog.cancel();
					} catch (Exception ee) {
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			// Only an enabled positive button gets the attention animation.
			if (positive.isEnabled()) {
				Animation vanish = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_edit"));
				positive.startAnimation(vanish);
			}
			positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (yes_finish_from_keyboard)
						moveTaskToBack(true);
					// If the service is not yet running, the splash page is opened and the flag
					// set first, so terminate_proga_with_service takes the branch in do_finish
					// that keeps the shared state for the service.
					if (!camService_runnung) {
						MyU.Call_page(Start.this, ZastavkaActivity.class, null, null, null);
						camService_runnung = true;
					}
					terminate_proga_with_service();
					dialog.cancel();
				}
			});

			dialog.setCancelable(true);
			dialog.show();
		} catch (Exception ee) {
		}
	}
    
   //---------------------------------------------------------------------------------------
    public void Show_mess_terminate_proga_with_service(){
		  // Warns that the service keeps running, or that the app closes without it, depending on
		  // camService_runnung.
		  String st_warning2;
		  if( camService_runnung ){
			  st_warning2 = MyU.gs(this,"no_terminate_service");
		  } 
		  else st_warning2 = MyU.gs(this,"terminate_app_wo_camservice");
		  Show_toast(st_warning2,Gravity.TOP|Gravity.RIGHT,Toast.LENGTH_LONG);
    }
	
   
   private void  terminate_proga_with_service(){
		 // Alarm flag 1 keeps the alarm service active after exit; do_finish(0) then closes the
		 // activity.
		 MyU.set_need_AlarmService_flag(this,1);
		 do_finish(0);
    }
  
	//-------------------------
	private void  show_dlg_call_work_mode(){
			
		// Three buttons: YES opens the monitor page, NO only closes, and NOSHOW also persists the
		// flag that suppresses the dialog before opening the page.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(MyU.gs(this,"warning_NO_LIVECAMERA"));
		String st_warning =  MyU.gs(this,"id_you_start_work_mode");
		
		dialog.setMessage(st_warning);
		dialog.setCancelable(true);
		String st_command;
			
		 st_command =  MyU.gs(this,"command_YES");
		 
		 dialog.setButton(DialogInterface.BUTTON_POSITIVE, st_command, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which){
					Call_page(MainPageActivity.class,false);
					dialog.cancel();
		}});
				
		 st_command =  MyU.gs(this,"command_NO");
		 dialog.setButton( DialogInterface.BUTTON_NEUTRAL, st_command,new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which){
				 dialog.cancel();
		}});
				
		st_command =  MyU.gs(this,"command_NOSHOW");
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, st_command,new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int which){
					        	save_pref_flag_zapret_show_dlg_start_workmode();
					        	Call_page(MainPageActivity.class,false);
					        	dialog.cancel();
		}});
		   
		dialog.show();
		
	}
	//---------------------------------------------------------------------------------------
	private void save_pref_flag_zapret_show_dlg_start_workmode(){
		// Stores the suppress flag in Vars and preferences, then refreshes the start buttons'
		// enabled state.
		Vars.flag_zapret_show_dlg_start_workmode = 1;
		MyU.Save_int_preferences("flag_zapret_show_dlg_start_workmode",Vars.flag_zapret_show_dlg_start_workmode);
		On_flag_zapret_show_dlg_start_workmode();
    }
    //-------------------------------------------
    private void add_overView_notification(){
    	try{
           // A tap on the main image opens the main help page through start_connection_to_webcam.
           linearLayout_main = (LinearLayout)MyU.gv(this,"linear_main");
        
       	   im_web = get_main_image();
          
           if( im_web != null ){
        	  im_web.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v){
    				start_connection_to_webcam();
    				 
    			}});
           }
       
           overlay_start_service = (RelativeLayout)MyU.gv(this,"id_Layout_camservice");
           
           now_camservice_tv = (TextView) MyU.gv(this,"now_camservice");
          
           info_view = (TextView)MyU.gv(this,"info_view");
           if( info_view != null ) info_view.setTextColor (Color.BLACK);
          
           cur_status_camservice = (TextView)MyU.gv(this,"cur_status_camservice");
         
           // The service overlay starts hidden; setcontrols_after_start_camService shows it when
           // the service reports running.
           show_overlay_start_service(false);
        
    	} catch(Exception e){ 	}
    	
    }
    
    //-------------------------------------------
    private void setcontrols_after_start_camService(){
    	String st_ask;
    	// Running: the service button gets the attention animation and the overlay is shown.
    	// Stopped: the overlay is hidden. st_ask is chosen in both cases.
    	if( camService_runnung ){
             st_ask = MyU.gs(this,"stop_title_service");
             Animation vanish = AnimationUtils.loadAnimation(this,  MyU.ganim(this,"anim_edit"));
    		 StartButton_service.startAnimation(vanish);
    		 show_overlay_start_service(true);
        }
    	else{   st_ask = MyU.gs(this,"start_title_service");
                show_overlay_start_service(false);
    	}
        
        if( camService_runnung  ){
           
        }
        
        // While the service runs, the icon animation loop is blocked; make_animation2_3 and
        // make_animation_if_Need check this flag.
        zapret_continuos_animation = camService_runnung;
     }
     //-----------------------------------------------------------
     private void  show_overlay_start_service(boolean yes_show){
	    int new_vissibility,old_vissibility;
	    // Two view groups swap: the overlay and service text take new_vissibility and the main
	    // image and title take the opposite. Example: yes_show true makes the overlay visible and
	    // the image invisible.
	    new_vissibility = View.INVISIBLE; old_vissibility = View.VISIBLE;	    
        if( yes_show ) {
        	 new_vissibility = View.VISIBLE; old_vissibility = View.INVISIBLE;
        }
        try{
           if( im_web != null  ) im_web.setVisibility(old_vissibility);
           if( overlay_start_service != null  ) overlay_start_service.setVisibility(new_vissibility);
           if( now_camservice_tv != null ) now_camservice_tv.setVisibility(new_vissibility);
           if(   status_recording != null ) status_recording.setTextColor(Color.WHITE);
           if(  startButton_textview != null ) startButton_textview.setVisibility(old_vissibility);
        }    
    	catch(Exception e){  }

     }

     //-------------------------------------------------------------
     public void decode_bundle(Bundle bundle){  //--------------------
    	try{
    		// Sender 2 is dropped. Every publish_postmess call in this class passes 2 in that
    		// position, so this keeps the activity from acting on its own requests.
    		int who_sender = bundle.getInt("broadcast_who_sender");
    		if( who_sender == 2 ) return;
    	    int code_message   = bundle.getInt("broadcast_code_message");
    		
    		// Codes 14 and 25 report service state. From sender 3, the reply is message 25 with
    		// parameter 1. From others, parameter 1 means running, and a running service is then
    		// stopped with force.
    		if( code_message == 14 || 
    			code_message == 25 ){
    			
    			    if( who_sender == 3 ){
    			    	int mess = 25;
    			    	int param_ = 1;
    			    	String st_param = "";
    			    	MyU.publish_postmess("Receiver_camservice_ACTION",this,2, 
    			    		   mess, param_, 0,0,0,0,0, st_param,""," ");
    			    } else	{
    			    	 camService_runnung   = (bundle.getInt("broadcast_param") == 1 );
					     if( camService_runnung ) stop_camService(true);
    			    }
				    setcontrols_after_start_camService();
				    
				    // After handling a state report, message 16 with parameter 1 is sent back.
				    sendzapros_to_camera_service_if_need(16,1," ");
				   
			} else {  
	    		// Other codes carry four integer parameters, the battery level and a string,
	    		// passed on to reaction_to_message_from_service.
	    		int param          = bundle.getInt("broadcast_param");
	    		int param2         = bundle.getInt("broadcast_param2");
	    		int param3         = bundle.getInt("broadcast_param3");
	    		int param4         = bundle.getInt("broadcast_param4");
	    		cur_battery_level_glb = bundle.getInt("broadcast_cur_battery_level");
	    		String st_param    = bundle.getString("broadcast_st_param"); 
				reaction_to_message_from_service(code_message,param,  param2, param3,param4,st_param);
			}	
    		}catch(Exception e){  }
        }
	 //-------------------------------------------
	 private void  launch_activity_via_classname(String classname){
		try{
    	  // Code 19 carries a full class name in its string parameter; a class that cannot be
    	  // found or started is ignored.
    	  Intent intent = new Intent (this, Class.forName (classname));
          startActivity (intent);
		}catch(Exception e){}  
	}
	 //-------------------------------------------
	private void  reaction_to_message_from_service( int code_message,int param, int param2, int param3,
			                              int param4, String st_param){
		boolean needalarm = true;
		// 19 opens an activity by class name, 34 stops server tasks 1 and 3, and any other code
		// goes to alarmObj.Show_warning_to_Screen with alarm enabled.
		switch( code_message ){
				case 19:
					 launch_activity_via_classname(st_param);  break;
			    case 34:
					 if( alarmObj != null ){
						 AlarmClassUtils.kill_myServerTask_if_need(this.alarmObj,1, needalarm);
					     AlarmClassUtils.kill_myServerTask_if_need(this.alarmObj,3, needalarm); 
					 } break;
			    default:
			    	if( alarmObj != null )
			    		alarmObj.Show_warning_to_Screen(this, code_message,param, param2,param3,param4,0,0,st_param,"",true,needalarm);
	    }
     }
	   //-------------------------------------------
    private String get_cur_battery_level_message(int param){
         // Example: param 57 gives "<label> = 57 %".
         return MyU.gs(this,"cur_battery_level") + " = " + param + " %";
    }
     
    //-------------------------------------------
    public void   show_battery_level(int  code_message, int param,int mparam2, int mparam3,boolean use_CameraService_Mode){
      String st_status="";
      
      try{
   	      // Only code 22 keeps its text, in st_status_cur_battery_level; with mparam2 equal to 1
   	      // it also notes that the power source changed.
   	      switch(code_message){
			   case 20: 
				   st_status = MyU.gs(this, "Low_Battery_Level");	
				   break;
			   case 22: 
				   st_status = get_cur_battery_level_message(param);
				   if( mparam2 == 1 ) st_status = st_status + ". " + MyU.gs(this,"changed_source_plugged_battery");
				   st_status_cur_battery_level = st_status;
				   break;
			   
			   case 47:
				  
                   st_status = MyU.generate_float(mparam2,100);
                   st_status = MyU.gs(this, "when_started_uploading_film") + " "  + st_status  + " " +
           		                MyU.gs(this, "MB");
				   break;
                   
			   case 46:
				   st_status = MyU.gs(this, "when_finished_uploading_film");	
				   break;
				   
		  }   
      } catch(Exception e){  }
    }
    
    //-------------------------------------------
    public void   show_dtc(int flag_yes_motion,int cur_width_frame, int cur_height_frame,int fps10,int camera_index,
    		               boolean use_CameraService_Mode,String LevelOne_info){

        // The flag is kept for set_drawable_dtc and show_camera_FPS. The FPS button is updated
        // first, and flag 1 then raises the detection alarm.
        this.fflag_yes_motion = flag_yes_motion;

        boolean yes_show_dtc = true;
    	if( yes_show_dtc ){
           show_camera_FPS(cur_width_frame, cur_height_frame,fps10,camera_index,use_CameraService_Mode,LevelOne_info);
           set_drawable_dtc(use_CameraService_Mode); 
       }
       
       if( flag_yes_motion == 1  ){
           alarmObj.On_alarm_dtc();
           String mess = MyU.gs(this,"dtc_is_detected");
       }
    	   
    }
    
     //-------------------------------------------
     public void  show_smoke_dtc(int flag_yes_smoke,int code_message,boolean use_CameraService_Mode){
 
    	 String st_status=""; String st_status_short="";
    	 // The button is looked up and colored with what_task 1, which uses red for a detection on
    	 // the monitor page.
    	 Button cur_dts_buton = set_drawable_dts(flag_yes_smoke,use_CameraService_Mode,1);
         
         if( flag_yes_smoke  == 1 ){
       	     st_status = MyU.gs(this, "dts_is_detected");
       	     // Code 155 selects the smoke verification text and 156 the flame text; in test mode
       	     // the text is LevelOne.test_stroka.
       	     if( code_message == 155 ) st_status = MyU.gs(this, "smoke_dtc_is_done_verification");
       	     else
       	     if( code_message == 156 ) st_status = MyU.gs(this, "flame_dtc_is_done_verification");
             if( Consts.USE_TEST_MODE_HUMAN_PASSED    ){
            	 st_status = st_status_short + LevelOne.test_stroka;
             }
         }
         // The button shows its text only while smoke is detected and is hidden otherwise.
         if( cur_dts_buton != null ){
        	cur_dts_buton.setText(st_status);
        	int  new_vis = View.INVISIBLE;  
            if( flag_yes_smoke  == 1 ) new_vis = View.VISIBLE; 
            cur_dts_buton.setVisibility(new_vis);
         }
     }
     
     //-------------------------------------------
     public void  show_dts(int flag_yes_voice,int level100,boolean use_CameraService_Mode){

    	String st_status="";
     	// what_task 0 keeps the green color for a sound detection. The button is shown only while
     	// flag_yes_voice is 1.
     	Button cur_dts_buton = set_drawable_dts(flag_yes_voice,use_CameraService_Mode,0);
        
        if( flag_yes_voice == 1 ){
        	st_status = MyU.gs(this, "dts_is_detected");
        }
        if( cur_dts_buton != null ){
           	cur_dts_buton.setText(st_status);
           	int  new_vis = View.INVISIBLE; 
           
            if( flag_yes_voice == 1  ) new_vis = View.VISIBLE; 
            cur_dts_buton.setVisibility(new_vis);
            
        }
        
     }

     //---------------------------------------------------------------------------------------
     public static boolean  zapret_show_button_in_MainePageScreen(boolean yes_normal){
    	 // && binds tighter than ||, so this is display_dtc_screen || (started by boot receiver &&
    	 // yes_normal). Example: a boot start with yes_normal false gives false unless the
    	 // detection screen is shown. Test mode always gives false.
    	 boolean res = (  Vars.yes_display_dtc_screen || MyU.Check_activity_started_by_bootup_receiver() && yes_normal  ); 
    	 if( Consts.USE_TEST_MODE_HUMAN_PASSED == true ) res = false;
    	 return res;
     }
  
     //----------------------------------------
     private Button get_Cur_fps_camera(boolean use_CameraService_Mode){
    	 // null in service mode or when the monitor page is not open. Otherwise the page's FPS
    	 // button, unless it is hidden, which Use_Test_CONTUR overrides.
    	 Button res = null;
    	 if( use_CameraService_Mode )    	res = null;
         else   {   try{
        	         if(  MainPageActivity.it != null  ){
        	         if( ! zapret_show_button_in_MainePageScreen(false) || Consts.Use_Test_CONTUR )	     	 
          	            res = MainPageActivity.it.Cur_fps_camera;
        	         }
        	 }catch(Exception e){ res = null; } 
         }
        return res;
     }
    
     //---------------------------------------------------------
     private Button get_Cur_dts_button(boolean use_CameraService_Mode){
   	     // null in service mode or without the monitor page; otherwise the page's live_fps button.
   	     Button res = null;
   	     if( use_CameraService_Mode ) res = null; 
   	     else   { 
   	             try{
   	            	 if( MainPageActivity.it != null )
   	            	   res = MainPageActivity.it.live_fps;
   	            } catch(Exception e){  res = null;  }	
   	     }
          return res;
     } 
     
     //-----------------------------------------
     private Button get_Button_status_recording(boolean use_CameraService_Mode){
    	   // The recording button is returned only when the monitor page is open and the buttons
    	   // are not hidden for the detection screen or a boot start.
    	   Button res = null;
    	   if( use_CameraService_Mode ) res = null; 
    	   else    if(  MainPageActivity.it != null )  {
    		      res = MainPageActivity.it.status_recording;  
    		      if( zapret_show_button_in_MainePageScreen(true) ) res = null;
    	   }		      
    	   return res;
     } 
  
 //-------------------------------------------------------------------------------
    private void set_drawable_dtc(boolean use_CameraService_Mode)  {

    	// Does nothing when no FPS button is available, for example in service mode, where the
    	// getter returns null.
    	Button Cur_fps_camera = get_Cur_fps_camera(use_CameraService_Mode);
    	if( Cur_fps_camera == null  ) return;
        
    	try{
        	 // Colors: service mode is always green; on the monitor page, motion gives yellow and
        	 // no motion light blue.
        	 if(  fflag_yes_motion == 1  ){  

    	       if( use_CameraService_Mode  )
                 Cur_fps_camera.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this,"custom_button_green"))); 
               else {
       	          Cur_fps_camera.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this,"custom_button_yellow")));
               }
        	} 
    		else { 
        	     if( use_CameraService_Mode ) Cur_fps_camera.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this,"custom_button_green"))); 
        	     else 
         	        Cur_fps_camera.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this,"custom_button_lblue")));
        	}
             
             if( use_CameraService_Mode ) Cur_fps_camera.setTextColor(Color.WHITE);    
             else { 
                    Cur_fps_camera.setTextColor(Color.BLACK);  
                    // Archive and the newer detection controls are hidden when the page was
                    // started by the boot receiver and shown otherwise.
                    if( MainPageActivity.it != null ) {
                    	int  new_vis = View.VISIBLE; 
                         if( MyU.Check_activity_started_by_bootup_receiver() ) new_vis = View.INVISIBLE;
                         MainPageActivity.it.archive.setVisibility(new_vis);
                         MainPageActivity.it.set_controls_NEW_DTC_VERSION(new_vis);
                    }
             }            
    	   
    	 }catch(Exception e){}
    	
    }
    
    //------------------------------------------------------------
    private Button set_drawable_dts(int flag_yes_detected,boolean use_CameraService_Mode,int what_task)  {
       
    	// Returns null at once when there is no button, so callers check for null before setting
    	// text.
    	Button cur_dts_button = get_Cur_dts_button(use_CameraService_Mode);
    	if( cur_dts_button == null  ) return cur_dts_button;
        
    	try{
        	// On the monitor page a detection is red for what_task 1 and green otherwise; service
        	// mode and the no-detection case are green.
        	if(  flag_yes_detected == 1  ){  
        		if( use_CameraService_Mode ){
        			 cur_dts_button.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this,"custom_button_green"))); 
        		}
                else {   if( what_task == 1 ) 
        			 cur_dts_button.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this,"custom_button_red")));
        		     else  cur_dts_button.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this,"custom_button_green")));
                }	 
    	    } 
    		else { 
         	     if( use_CameraService_Mode ) cur_dts_button.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this,"custom_button_green"))); 
                 else  cur_dts_button.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this,"custom_button_green")));
             }
             if( use_CameraService_Mode ) cur_dts_button.setTextColor(Color.WHITE);    
             else {   
            	    cur_dts_button.setTextColor(Color.WHITE);
            	    if( what_task == 1 ) cur_dts_button.setTextColor(Color.WHITE);
            	    if( MainPageActivity.it != null ) {
            	    	 int  new_vis = View.VISIBLE; 
                         if( MyU.Check_activity_started_by_bootup_receiver() ) new_vis = View.INVISIBLE;
                         MainPageActivity.it.set_controls_NEW_DTC_VERSION(new_vis);
                         cur_dts_button.setVisibility(new_vis);
                    }
            }    
            
        }catch(Exception e){ 	}
        	  
        return   cur_dts_button;
    }
    
    //-----------------------------------------
   public void  	show_camera_FPS(int cur_width_frame, int cur_height_frame,int fps10,int camera_index,
                                                    boolean use_CameraService_Mode,String Levelone_info){
		String res,st2;
		String separab =  ", ";
		// Example: fps10 253 and a 640x480 frame give "25 <frames/sec>, 640x480".
		Button Cur_fps_camera = get_Cur_fps_camera(use_CameraService_Mode);
    	if( Cur_fps_camera == null  ) return;
    	if(  Cur_fps_camera == null  ) return;
    	
		try{   String st_fps = get_str_FPS_camera(fps10);
		       int w = cur_width_frame; int h  = cur_height_frame;
               String  st_framesize = separab   
                       + w + "x" + h; 
				
				boolean zapret_format_size = false;
				res = st_fps + st_framesize;
				
               if( zapret_format_size ) res = MyU.gs(this,"title_dtc_params");
			
               st2 = "";
               
               // With motion, the text becomes "<detected>, <Levelone_info>". The separator is
               // dropped when the info is empty, and the detection word and separator are dropped
               // in test modes.
               if( fflag_yes_motion == 1 ){
            		    String dtc_is_detected = MyU.gs(this,"dtc_is_detected"); 
            		          res  =  Levelone_info;
            		          if( res == null ) res = "";
            		          if(  zapret_format_size ) res = "";
            		          if( MyU.Str_is_empty(res) ) separab = "";
            		          if( Consts.USE_TEST_MODE_HUMAN_PASSED || Consts.Use_Test_CONTUR ){ 
            		        	  dtc_is_detected = "";
            		        	  separab = "";
   
            		          }
            		          res = dtc_is_detected + st2 + separab + res;
            	}
            	Cur_fps_camera.setText(res);
                     
            	// Visibility is set only when it changes.
            	int vis = View.VISIBLE; int old_vis = Cur_fps_camera.getVisibility();
            	if( old_vis != vis )   Cur_fps_camera.setVisibility(vis);    
  		 
      	}catch(Exception e){}
       	
    }
    
    //-----------------------------------------------------
    private String get_str_FPS_camera(int fps10){
    	  String  st_fps="";
    	  // fps10 is frames per second times ten, rounded to the nearest whole frame. Example: 253
    	  // gives 25 and 255 gives 26. Negative values give an empty string, and ok_done_low_fps
    	  // appends " --".
    	  if(  fps10 >= 0 ){
    	  try{
    		  int int_fps = (fps10+5)/10; int i = fps10 % 10;
    		  String st_frames_sec =  MyU.gs(this,"frames_sec") ;
    		  if( Vars.ok_done_low_fps ) st_frames_sec = st_frames_sec + " --";
    		  String drob = "";
    		  st_fps =  Integer.toString(int_fps) + drob + " " + st_frames_sec;
    	 }catch(Exception e){}
      }   		 
    	return st_fps;
    	
    }
    
    //------------------------------------------------------------
    public String What_stroka_fps_camera(){
    	 String res_title="";
		 String separab =  " ";
		 try{    		 
	          // Reports on camera 0 only: frame size, capture and detection FPS, and detection
	          // frame size, one per line. Any exception, such as a missing camera, gives an empty
	          // string.
	          int w = alarmObj.cameraObj[0].cur_width_frame; int h  = alarmObj.cameraObj[0].cur_height_frame; 
	          String st_framesize = MyU.gs(this,"framesize") + separab   
	                                + w + "x" + h;
	          String st_fps = "\n"  + MyU.gs(this,"fps") + separab   +
      		        get_str_FPS_camera(alarmObj.cameraObj[0].fps10);
	          String st_fps_dtc = "\n" + MyU.gs(this,"fps_dtc") + separab + 
	        		         get_str_FPS_camera(alarmObj.cameraObj[0].fps10_dtc);  
	          String st_frame_dtc =  "\n" + MyU.gs(this,"frame_dtc") + " =" + separab +  
                              alarmObj.cameraObj[0].iiObj.Fwidth + "x" + alarmObj.cameraObj[0].iiObj.Fheight;
	          String st_canvas = "";
	          String st_format =  "";
	          String st_all_framesize = "";
	       
	          res_title =  st_framesize + st_fps  + st_fps_dtc + st_frame_dtc + st_canvas + st_format + st_all_framesize;  
              
	          res_title.trim();
	          
		 }catch(Exception e){ } 
		 
	    return res_title;
     }

     public void show_cur_zoom(int cur_zoom,Button my_status_recording){
       // Returns at once; zoom is not shown on this screen.
       return;
     }

	public void on_status_recording() {
		try {
			// The new state is the opposite of the last reported yes_recording, and
			// old_constant_videorecord_pressed keeps the previous one.
			Vars.constant_videorecord_pressed = yes_recording;
			Vars.old_constant_videorecord_pressed = Vars.constant_videorecord_pressed;
			Vars.constant_videorecord_pressed = !Vars.constant_videorecord_pressed;
			String mess = MyU.gs(this, "start_videorecord_to_avi");
			if (!Vars.constant_videorecord_pressed) {
				mess = MyU.gs(this, "stop_videorecord_to_avi");
			}
			alarmObj.Show_toast2(mess, Toast.LENGTH_SHORT);
			// the camera's side starts or stops the film and reports back (message 11)
			if (camService_runnung) sendzapros_to_camera_service_if_need(17, Vars.constant_videorecord_pressed ? 1 : 0, " ");
			else alarmObj.check_videorecord_pressed();
			// When stopping, the indicator is cleared at once instead of waiting for the camera's
			// report.
			if (!Vars.constant_videorecord_pressed) {
				Signaling_recording(0, 0, 0, 0, "", false);
			}
		} catch (Exception e) {
		}
	}

	// показываем, что пишем или нет
	public void Signaling_recording(int yes_recording, int cn_saved_before, int cn_prev_frames_to_avi,
			int film_sec, String last_avi_film, boolean use_CameraService_Mode) {
		try {
			// Only the monitor page's button is updated; in service mode, or when the button is
			// hidden, nothing changes here, including yes_recording.
			Button status_recording = get_Button_status_recording(use_CameraService_Mode);
			if (status_recording != null) {
				String st_status = "";
				this.yes_recording = (yes_recording > 0);
				int vis = View.VISIBLE;
				// Recording shows "R" on a red circle. Otherwise a plain circle is shown, labelled
				// with the start text only in write modes 2 and 3.
				if (yes_recording > 0) {
					status_recording.setBackgroundDrawable(
							getResources().getDrawable(MyU.gxml(this, "red_circle_drawable")));
					st_status = "R";
				} else {
					status_recording
							.setBackgroundDrawable(getResources().getDrawable(MyU.gxml(this, "circle_drawable")));
					if (Vars.writemode == 2 || Vars.writemode == 3) {
						st_status = MyU.gs(mcontext, "start_record");
					}
				}
				// The indicator is hidden on the detection screen or after a boot start, even
				// while recording.
				if (Vars.yes_display_dtc_screen || MyU.Check_activity_started_by_bootup_receiver()) {
					vis = View.INVISIBLE;
				}
				status_recording.setVisibility(vis);
				status_recording.setText(st_status);
				if (yes_recording > 0) {
					MyU.gs(this, "now_saving_to_avi");
				}
				// The monitor page animates the recording button, with yes_stop true while
				// recording.
				if (MainPageActivity.it != null) {
					boolean yes_stop = false;

					if ((this.yes_recording)) {
						yes_stop = true;
					}
					MainPageActivity.it.animate_status_recording(yes_stop);

				}
			}
		} catch (Exception e) {

		}
	}

	private void check_camera_service_is_loaded() {
		// Query 14 asks whether the service is loaded; the reply comes back through decode_bundle
		// as code 14 or 25.
		MyU.publish_postmess("Receiver_camservice_ACTION", this, 2, 14, 0, 0, 0, 0, 0, 0, " ", " ", " ");
	}

	// послать запрос на CameraService, если нужно
	private synchronized void sendzapros_to_camera_service_if_need(int mess, final int param, final String st_param) {
		// Synchronized on the activity so requests from different threads are published one at a
		// time; every request uses sender 2 and the shared action.
		MyU.publish_postmess("Receiver_camservice_ACTION", this, 2, mess, param, 0, 0, 0, 0, 0, st_param, "", " ");
	}

	// предпочтения для REMOTE_ACCESS
	public void onPreferenceChange_remote_access(Preference preference, Object newValue) {
		// заголовок поля PreferenceScreen ставим по новому значению
		boolean was_changed = false;
		// The channel list is parsed into Vars.cur_arr_of_canals, up to 64 entries, and rebuilt
		// into the title, so the saved text is the normalised form rather than the raw input.
		try {
			if (preference.getKey().equalsIgnoreCase("cur_stroka_of_all_canals")) {
				was_changed = true;
				int num_cur_canals = MyU.parsing_stroka_of_numbers((String) newValue, Vars.cur_arr_of_canals, 64);
				String cur_stroka_of_all_canals = MyU.Syntez_stroka_of_numbers_from_arr(Vars.cur_arr_of_canals,
						num_cur_canals);
				preference.setTitle(cur_stroka_of_all_canals);
			}
		} catch (Exception e) {
		}

		try {
			if (preference.getKey().equalsIgnoreCase("id_server")) {
				was_changed = true;
				preference.setTitle((CharSequence) newValue);
			}
		} catch (Exception e) {
		}

		// Only a changed key is saved, using the title as its value, and then the REALVIZOR
		// preferences are read again so Vars follow the new values.
		if (was_changed) {
			MyU.Save_preferences(preference.getKey(), preference.getTitle().toString());
			alarmObj.Read_preferences_REALVIZOR();
		}
		return;
	}

	// выбор архива
	public boolean onPreferenceChange_archive(Preference preference, Object newValue) {
		// Returns true only for "archive_file_index" with a parseable, valid index. Any other key,
		// or a parse or range exception, returns false, which leaves the preference unchanged.
		try {
			if (preference.getKey().equalsIgnoreCase("archive_file_index")) {
				ListPreference list = (ListPreference) preference;
				final int new_index = Integer.parseInt((String) newValue);
				list.setValueIndex(new_index);
				preference.setTitle(list.getEntry());
				preference.setPersistent(true);

				MyU.Save_preferences(preference.getKey(), (String) newValue);

				Vars.archive_file_index = Integer.parseInt((String) newValue);
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	// общий вид для FREE
	private void show_limitation_freeversion() {
		// Message-only dialog whose single button closes it.
		AlertDialog dialog = new AlertDialog.Builder(this).create();

		String st_warning = MyU.gs(this, "id_stroka_of_all_canals_FREEVERSION");

		dialog.setMessage(st_warning);
		String titl = MyU.gs(this, "id_limitations_FREEVERSION");
		dialog.setTitle(titl);
		dialog.setCancelable(true);

		String st_command = MyU.gs(this, "command_continue");

		dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
				st_command, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		dialog.show();
	}

	private void test_server() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed to the cloud object; any exception there is swallowed.
		try {
			alarmObj.CloudeObj.my_onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}
	}

	public void test_email() {
		// The flag tells the monitor page to run the mail test; test_email_2 does the send and
		// clears the flag.
		Vars.need_test_sending_email = true;
		MyU.Call_page(this, MainPageActivity.class, null, null, null);

	}

	public void test_email_2() {

		// The window covers the whole day from 0:00 to 24:00 with 0 days back, so only today's
		// films are listed.
		final MyU.Hour_Min t1 = new MyU.Hour_Min(0, 0);
		final MyU.Hour_Min t2 = new MyU.Hour_Min(24, 0);

		boolean res = false;
		int cn_days_back = 0;
		// Success means send_list_films_of_archive_by_email returned a non-null value; the result
		// is reported, then the monitor page is closed and the flag cleared.
		if (alarmObj.send_list_films_of_archive_by_email(this, cn_days_back, 0, t1, t2, 0, "", 6) != null) {
			res = true;
		}

		alarmObj.post_exec_SendMailTask(res);

		if (MainPageActivity.it != null) {
			MainPageActivity.it.finish();
		}
		Vars.need_test_sending_email = false;
	}

	// Кнопка клиента
	public void onClick_ClientButton(View v) {
		// Both the button and the WLAN icon open the same client dialog.
		invoke_client();
	}

	public void invoke_client() {

		final Dialog dialog = new Dialog(this);

		dialog.setContentView(MyU.gl(this, "invoke_client_dialog"));
		String titl = MyU.gs(this, "client_title_main");
		dialog.setTitle(titl);
		dialog.setCancelable(true);

		final Animation vanish = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_edit"));

		// do { } while (false) only scopes the local variables of each block.
		do {
			final TextView id_select_client = (TextView) MyU.gv(dialog, Start.this, "id_select_client");
			if (id_select_client != null) {
				id_select_client.setTextColor(Color.BLACK);
			}
		} while (false);

		do {
			final Button positive = (Button) MyU.gv(dialog, Start.this, "id_positive");
			positive.setTextColor(Color.BLACK);
			positive.startAnimation(vanish);

			// The positive button starts the IP search.
			positive.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					AlarmClassUtils.Start_Get_IP();
					dialog.cancel();
				}
			});
		} while (false);

		// wifi

		Button id_WIFI = (Button) MyU.gv(dialog, Start.this, "id_WIFI");
		if (id_WIFI != null) {
			id_WIFI.setTextColor(Color.BLACK);
			id_WIFI.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					MyU.Run_settings_smartphone(Start.it, "android.settings.WIFI_SETTINGS");
				}
			});
		}

		// call WiFiDirect
		Button wifi = (Button) MyU.gv(dialog, Start.this, "id_wifi");
		if (wifi != null) {
			wifi.setTextColor(Color.WHITE);
			wifi.setEnabled(true);
			wifi.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					call_wifi_direct();
				}
			});
		}

		// call hotspot
		Button iam_client_hotspot = (Button) MyU.gv(dialog, Start.this, "iam_client_hotspot");
		if (iam_client_hotspot != null) {
			iam_client_hotspot.setTextColor(Color.BLACK);
			String tit = MyU.gs(this, "iam_client_hotspot") + " "
					+ "realvisorAP";
			iam_client_hotspot.setText(tit);
			iam_client_hotspot.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Hotspot connection with who set to 1; the mirror mission uses 2 for the same
					// call.
					coonect_to_hotspot(Start.it, 1);
					dialog.cancel();
				}
			});
		}

		// neutral
		Button neutral = (Button) MyU.gv(dialog, Start.this, "id_neutral");
		if (neutral != null) {
			neutral.setTextColor(Color.WHITE);
		}

		// NEGATIVE кнопка
		Button negative = (Button) MyU.gv(dialog, Start.this, "id_negative");
		if (negative != null) {
			negative.setTextColor(Color.BLACK);
			if (negative != null) {
				negative.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.cancel();
					}
				});
			}
		}

		// настройки
		Button settings = (Button) MyU.gv(dialog, Start.this, "id_settings");
		if (settings != null) {
			settings.setTextColor(Color.BLACK);
			settings.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					MyU.Call_page(Start.this, Pref_clients.class, null, null, null);
				}
			});
		}

		// help для iam_server
		Button id_help = (Button) MyU.gv(dialog, Start.this, "id_help");
		if (id_help != null) {
			id_help.setTextColor(Color.BLACK);
			if (id_help != null) {
				id_help.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Uri uri = Uri.parse(
								MyU.gs(Start.this, "help_iam_server_file"));
						MyU.Call_page(Start.this, HelpActivity.class, uri, null, null);
					}
				});
			}
		}

		// cansel
		Button id_exit = (Button) MyU.gv(dialog, Start.this, "id_exit");
		if (id_exit != null) {
			id_exit.setTextColor(Color.BLACK);
			id_exit.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		}

		// Начать подключение к серверу REALVISOR
		boolean need_enable = ((!Vars.begin_stop_all_client_thread));

		// The internet connection button is disabled while Vars.begin_stop_all_client_thread is
		// set.
		if (neutral != null) {
			neutral.setEnabled(need_enable);
			neutral.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					do_connect_via_internet(Start.it);
				}
			});
		}

		dialog.setCancelable(true);
		dialog.show();
	}

	// IP моего сервера
	public void Show_IP_of_my_server(String s_show, boolean yes_started_server) {
	}

	// показываем тексты
	private void do_Show_IP_of_my_server() {
		// An empty text is replaced by the default start title and stored back, so later calls
		// reuse it.
		try {
			if (Vars.st_show_ip_of_my_server.equalsIgnoreCase("")) {
				Vars.st_show_ip_of_my_server = MyU.gs(this, "start_title");
			}
			Show_startButton_textview(Vars.st_show_ip_of_my_server);

		} catch (Exception e) {
		}
	}

	public void Show_startButton_textview(final String st_text) {
		try {
			// The title view is looked up again instead of using the field, then the info line is
			// refreshed.
			TextView startButton_textview = (TextView) MyU.gv(this, "id_title");
			if (startButton_textview != null) {
				startButton_textview.setText(st_text);
			}
		} catch (Exception e) {
		}
		Show_info_view();
		return;
	}

	// после регистрации sip-аккаунта показываем строку своего sip
	public void when_registered_sip_account(String my_sip_addr, int result_registered) {
		try {
			// The title shows the SIP account text from get_stroka_my_sip, and the SIP client form
			// is updated with the same text, or with null when this instance is gone.
			String res = null;
			if (it != null) {
				res = it.get_stroka_my_sip();
				Show_startButton_textview(res);
			}
			alarmObj.update_sip_client_form_if_can(res);
		} catch (Exception e) {
		}
	}

	// тестируем вызов на сервер
	public void test_make_call_client(String dst_sip_addr) {
		// A built-in test address is used when none is given; what_call 2 with diagnostics 1 is
		// the test call.
		String sip_addr = "test_user@sip2sip.info";
		if (dst_sip_addr != null) {
			sip_addr = dst_sip_addr;
		}
		int yes_diagnostics = 1;
		int what_call = 2;

		alarmObj.do_make_call(what_call, yes_diagnostics, sip_addr, "");
	}

	// тестируем вызов на сервер
	private void test_make_call_client_main() {
		// Opens the SIP client page with "uri_test" as its data.
		Uri uri = Uri.parse("uri_test");

		MyU.Call_page(this, Activity_sip_client.class, uri, null, null);
	}

	// открываем главную страницу справки
	private void start_connection_to_webcam() {
		// The help file name depends on device flags; see get_help_main_file.
		String main_file = Start.get_help_main_file(this);
		Call_page_help(this, main_file);
		return;
	}

	public void do_finish(int forced) {
		try {
			// before_Destroy runs here and again from onDestroy; the receiver nulling there keeps
			// the second run from unregistering twice.
			before_Destroy();
			alarmObj.stop_Register_ReceiverService();
			// While the service runs and the finish is not forced with 1, only the USB and ffmpeg
			// libraries are closed and the shared Vars are kept for the service. Otherwise the
			// resume flag is reset and all Vars are zeroed.
			if (camService_runnung && forced != 1) {
				MyU.stopCamera_usb_if_Can();
				MyU.close_usb_lib();
				AlarmClassUtils.close_ffmpeg_lib(null);
			} else {
				MyU.Save_int_preferences("fl_resumed_extern_app", 0);
				// чистка
				alarmObj.zero_all_Vars();
			}

			finish();
		} catch (Exception e) {
		}
	}

	private void show_dlg_internet() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();

		String titl = MyU.gs(this, "title_internet");
		dialog.setTitle(titl);

		String st_warning = MyU.gs(this, "access_internet_free");

		dialog.setMessage(st_warning);
		dialog.setCancelable(true);

		String st_command = MyU.gs(this, "command_continue");

		// BUTTON1 is the old alias of the positive button.
		dialog.setButton(DialogInterface.BUTTON1, st_command, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				do_connect_via_internet(Start.it);
				dialog.cancel();
			}
		});

		dialog.show();
	}

	// вызов
	private void show_dlg_when_client_via_internet(Activity activity) {
		// BUTTON1 and BUTTON3 are the old aliases of the positive and neutral buttons.
		AlertDialog dialog = new AlertDialog.Builder(activity).create();

		String titl = MyU.gs(this, "title_internet");
		dialog.setTitle(titl);

		String st_warning = MyU.gs(this, "access_internet_when_send_sms");

		dialog.setMessage(st_warning);
		dialog.setCancelable(true);

		String st_command = MyU.gs(this, "command_continue");

		dialog.setButton(DialogInterface.BUTTON1, st_command, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				call_client_via_internet_with_sms(false);
				dialog.cancel();
			}
		});

		st_command = MyU.gs(this, "cancel_button");

		dialog.setButton(DialogInterface.BUTTON3, st_command, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();
			}
		});

		dialog.show();
	}

	// через INTERNET
	public void do_connect_via_internet(Activity activity) {
		// Mode 0 means access through the internet. SMS is used only with a number that is not
		// empty and not the default, and only when SMS is enabled in settings.
		Vars.remote_access_mode = 0;
		String message = MyU.gs(this, "cmd_on_remote_server_with_ID2") + " "
				+ Vars.id_server_my_phone_as_server;// -по интернету
		String tel_from = Vars.tel_sms_to_invoke_server_inet;
		tel_from = tel_from.trim();
		String tel_from_def = MyU.gs(this, "tel_sms_to_invoke_server_inet_default");
		boolean can_send_sms = false;
		if (!tel_from.equalsIgnoreCase("") && !tel_from.equalsIgnoreCase(tel_from_def)) {// есть телефон
			if (Vars.send_sms_to_invoke_server_inet) {// с указанием в настройках
				can_send_sms = true;
			}
		}

		// из нашего сервера, по интернету
		if (Vars.send_sms_to_invoke_server_inet) {
			if (can_send_sms) {
				call_client_via_internet_with_sms(false);
			} else {
				String st = MyU.gs(this, "enter_tel_number");
				Show_toast(st, Toast.LENGTH_LONG);
			}
		} else {
			// выбираем IP сервера
			MyU.Call_page(this, Get_IP.class, null, null, null);
		}

		return;
	}

	// wifi direct
	public void call_wifi_direct() {
		// Mode 2 means Wi-Fi Direct. The SMS goes out only with a set, non-default number while
		// the phone is not already a Wi-Fi server, and the Wi-Fi Direct page opens in every case.
		Vars.remote_access_mode = 2;
		String message = MyU.gs(this, "cmd_onoff_server_wifi") + " " + 1;
		String tel_from = Vars.tel_sms_to_invoke_server_wifi;
		String tel_from_def = MyU.gs(this, "tel_sms_to_invoke_server_wifi_default");

		boolean can_send_sms = false;
		if (!tel_from.equalsIgnoreCase("") && !tel_from.equalsIgnoreCase(tel_from_def)// есть телефон
				&& !Vars.use_my_phone_as_server_wifi) {
			if (Vars.send_sms_to_invoke_server_wifi) {// с указанием в настройках
				can_send_sms = true;
			}
		}
		if (can_send_sms) {
			alarmObj.sendsms(message, tel_from);
		} else {
			if (Vars.send_sms_to_invoke_server_wifi) {
				String st = MyU.gs(this, "enter_tel_number");
				Show_toast(st, Toast.LENGTH_LONG);
			}
		}
		// на сервер Wi-Fi Direct
		MyU.Call_page(this, Aa_WiFi_Direct.class, null, null, null);

		return;
	}

	// через INTERNET через НАШ СЕРВЕР
	public void call_client_via_internet_with_sms(boolean yes_silent) {
		// yes_silent skips the waiting page, as in the retry from get_cur_internet_IP_addr.
		try {
			if (!yes_silent) {
				MyU.Call_page(this, Activity_waite_translation_dialog.class, null, null, null);
			}
			Vars.use_my_phone_as_server_for_client = true;// клиент по интернет через наш сервер
			alarmObj.run_On_use_my_phone_as_server_as_client();
		} catch (Exception e) {
		}
	}

	public void On_can_sip_call(boolean new_value_can_sip_call) {
		// Ignored in the mirror mission. Turning can_sip_call on also turns on the phone as SIP
		// server, persisted, but only when it was off.
		if (!MyU.now_mirrow_mission()) {
			Vars.can_sip_call = new_value_can_sip_call;
			if ((Vars.can_sip_call) && (!Vars.use_my_phone_as_sip_server)) {
				Vars.use_my_phone_as_sip_server = true;
				MyU.Save_bool_preferences("use_my_phone_as_sip_server", Vars.use_my_phone_as_sip_server);
                alarmObj.On_use_my_phone_as_sip_server(Vars.use_my_phone_as_sip_server,true,true,0,true);
			}

		}

	}

	public void invoke_sip_client() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(MyU.gl(this, "invoke_sip_client_dialog"));
		String titl = MyU.gs(this, "call_sip_title");

		dialog.setTitle(titl);

		dialog.setCancelable(true);

		final Animation vanish = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_edit"));

		do {
			final TextView id_select_client = (TextView) MyU.gv(dialog, Start.this, "id_select_client");
			if (id_select_client != null) {
				id_select_client.setTextColor(Color.BLACK);
			}
		} while (false);

		do {
			// The positive button uses remote access mode 1 and opens the server IP screen.
			final Button positive = (Button) MyU.gv(dialog, Start.this, "id_positive");
			positive.setTextColor(Color.BLACK);
			positive.startAnimation(vanish);

			positive.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Vars.remote_access_mode = 1;// по интернет
					MyU.Call_page(Start.this, Get_IP.class, null, null, null);
					dialog.cancel();
				}
			});
		} while (false);

		// call WiFiDirect
		Button wifi = (Button) MyU.gv(dialog, Start.this, "id_wifi");
		wifi.setTextColor(Color.WHITE);

		Button neutral = (Button) MyU.gv(dialog, Start.this, "id_neutral");
		neutral.setTextColor(Color.WHITE);

		wifi.setEnabled(true);
		wifi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				call_wifi_direct();
			}
		});

		Button id_help = (Button) MyU.gv(dialog, Start.this, "id_help");
		if (id_help != null) {
			id_help.setTextColor(Color.BLACK);
			id_help.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Uri uri = Uri.parse(MyU.gs(Start.this, "help_iam_server_file"));
					MyU.Call_page(Start.this, HelpActivity.class, uri, null, null);
				}
			});
		}

		Button negative = (Button) MyU.gv(dialog, Start.this, "id_negative");
		if (negative != null) {
			negative.setTextColor(Color.BLACK);
			negative.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		}

		Button settings = (Button) MyU.gv(dialog, Start.this, "id_settings");
		if (settings != null) {
			settings.setTextColor(Color.BLACK);
		}
		settings.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				MyU.Call_page(Start.this, Pref_clients.class, null, null, null);
			}
		});

		// The internet button follows the same rule as in invoke_client: disabled while client
		// threads are being stopped.
		boolean need_enable = ((!Vars.begin_stop_all_client_thread));
		neutral.setEnabled(need_enable);
		neutral.isEnabled();
		neutral.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				do_connect_via_internet(Start.it);
			}
		});

		dialog.setCancelable(true);
		dialog.show();
	}
	        

	    public String get_stroka_my_sip(){
	    	 // Phone as SIP server: "<label>: <address>", or the not-defined text while
	    	 // registration has not succeeded. Otherwise the default start title. An exception
	    	 // returns "".
	    	 String out_sip = "";
			 try{ 
		    		String my_sip_PREFIX = MyU.gs(mcontext,"sip_account");
		    		String my_sip = my_sip_PREFIX;
		    		if (Vars.use_my_phone_as_sip_server){
		    		      out_sip = my_sip + ": " + Vars.my_sip_addr;
		    		      if (!alarmObj.check_registered_ok()){
		    		    	  out_sip = my_sip+" " + MyU.gs(this,"sip_addr_not_defined");
		    		      }
		    		}else{ 
		    			out_sip = MyU.gs(this,"start_title");
		    		}
		    		
			 }catch (Exception e){}
	    	return out_sip;
	    }
	    
	    private void do_set_enabled_sip_client_button() {
			  // Only builds without video calls disable the button; it is never enabled here.
			  if (invoke_sip_client!=null && !Consts.ENABLE_VIDEOCALL_VERSION){
			     invoke_sip_client.setEnabled(false);
			  }
	    } 
	    public void set_enabled_sip_client_button() {
	    	try{
	    		    // Posted so the change happens after load_ContentView has found the button.
	    		    mHandler.post(new Runnable(){
							@Override
							public void run() {
								do_set_enabled_sip_client_button();
							}
	    		    });
	    	}catch (Exception e){}
	    } 
	
	   private void animate_mission(Button mission_client,Button mission_videoregistrator ) {
		   try{
	    	 // Mission 0 animates the video recorder button; any other mission animates the client
	    	 // button.
	    	 Animation alpha = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_edit"));
	    	 
	    	 (Vars.what_mission==0? mission_videoregistrator: mission_client).startAnimation(alpha);
	        }catch (Exception e){}
	   }
	    private void set_controls_invoke_StartButton_service(TextView mission_videoregistrator,TextView mission_client,TextView mission_mirrow) {
	    	
	    	 // When any of the three summaries is missing, no typeface changes; otherwise the
	    	 // current mission's summary is bold.
	    	 boolean is_error = (mission_client==null || mission_videoregistrator == null || mission_mirrow == null);
	    	 if (!is_error){
	    		 if (Vars.what_mission==1) // клиент
	    		 {
	    			mission_client.setTypeface(null, Typeface.BOLD);
	    			mission_videoregistrator.setTypeface(null, Typeface.NORMAL);
	    			mission_mirrow.setTypeface(null, Typeface.NORMAL);
	    		 } else if (Vars.what_mission==0) // видеорегистратор
	    		{
	    			mission_videoregistrator.setTypeface(null, Typeface.BOLD);
	    			mission_client.setTypeface(null, Typeface.NORMAL);
	    			mission_mirrow.setTypeface(null, Typeface.NORMAL);
	    		} else if (Vars.what_mission==2) // зеркало
	 			{
	    			mission_mirrow.setTypeface(null, Typeface.BOLD);
	    			mission_client.setTypeface(null, Typeface.NORMAL);
	    			mission_videoregistrator.setTypeface(null, Typeface.NORMAL);
	    		}
	    		 
	    	 }
	    }
	    private void after_change_what_mission(Context context,boolean can_save,boolean can_dialog) {
	    	try{
	    		// Rebuilds the whole screen for the current mission. Saving and the mission-change
	    		// notice happen only with can_save, for example from the mission dialog but not at
	    		// startup.
	    		load_ContentView();
	    		StartButton_service_settext() ;
	    		set_controls__what_mission();
	    		
	    		if (can_save)MyU.Save_int_preferences("what_mission", Vars.what_mission); 
	    			
	    		if (can_save)alarmObj.when_changed_mission(context,Vars.what_mission,can_dialog); 
	    		
	    		
	    	}catch (Exception e){}
	    }
	    private void set_controls__what_mission() {
			 try{
				 // Example: mission 0 enables start, archive, SIP, GPS, lessons and log, and
				 // disables public IP and client. Mission 1 swaps archive and start with public IP
				 // and client. Mission 2 disables SIP, GPS, lessons and log.
				 final boolean CAN_ENABLED_RES = Vars.what_mission != 1;
				 final boolean CAN_CLICKABLE = !(Vars.what_mission==1);
				 final boolean CAN_CLICKABLE_VIDEO_RES =  !(Vars.what_mission==2);
				 final boolean CAN_CLICKABLE_SIP_RES = !(Vars.what_mission==2);
				 
			       if (startButton_test!=null) startButton_test.setEnabled(CAN_CLICKABLE);
			       if (ArchiveButton!=null) ArchiveButton.setEnabled(CAN_ENABLED_RES);
			       if (invoke_sip_client!=null) invoke_sip_client.setEnabled(CAN_CLICKABLE_SIP_RES);
			       if (invoke_GPS!=null)invoke_GPS.setEnabled(CAN_CLICKABLE_VIDEO_RES);
			       if (public_IP_button!=null)public_IP_button.setEnabled(!CAN_ENABLED_RES);
			       if (ClientButton!=null)ClientButton.setEnabled(!CAN_ENABLED_RES);
			       if (LessonsButton!=null)LessonsButton.setEnabled(CAN_CLICKABLE_SIP_RES);
			       if (LogButton!=null)LogButton.setEnabled(CAN_CLICKABLE_SIP_RES);
			       
			      
			}catch (Exception e){}
	    }
	     public void invoke_startVPN() {
	    	    // The toast appears before the VPN is started.
	    	    String MESS = MyU.gs(this,"make_off_vpn_connection");
	            Show_toast(MESS,Gravity.LEFT|Gravity.TOP,Toast.LENGTH_SHORT);
				MyU.startVPN(null,this);
	   }
	     public void Sip_cancel_or_restore_if_need(int activity_mode,boolean yes_RESTORE) 
	     {
	     }
   
    private ImageView get_main_image() {
    	 // Image priority, last write wins: "web", then the mission image for 1 or 2, then the
    	 // custom style. Example: mission 1 with custom_style 1 ends with "emblema". Any exception
    	 // returns null.
    	 ImageView im= null;
    	 try{
    		 im= (ImageView) MyU.gv(this,"web");
    		 
    		 if (im ==null){
    			 
    		 }else{
    		    if (im!=null) 
    			  im.setImageDrawable( getResources().getDrawable(MyU.gd(this,"web")));
    		   
    			  if (im!=null){
    			    if (Vars.what_mission==1) //Стали клиенты
    				 im.setImageDrawable( getResources().getDrawable(MyU.gd(this,"sip_ip")));
    			    if (Vars.what_mission==2)
    				 im.setImageDrawable( getResources().getDrawable(MyU.gd(this,"mirrow")));
    			  }
    			  if (Vars.custom_style==1 || Vars.My_device_is_MVD){
    				 im.setImageDrawable( getResources().getDrawable(MyU.gd(this,"emblema")));
    				 
    			  }
    			  else if (Vars.custom_style==2){
        			 im.setImageDrawable( getResources().getDrawable(MyU.gd(this,"set1")));
        			  
        		   }
    		  }
    	 }catch (Exception e){
    		 im =null;
    	 }
    	 return im;
    }
    
    
    private void stop_camService_direct() {
   	     // The forced stop message is followed by stopping the service directly.
   	     stop_camService( true);
         AlarmClass.stop_cleaner(this,StartServiceCamera.class); // дополнительно вручную закрываем службу
    }
    public String get_cur_internet_IP_addr() {
    	// Returns null and starts a silent retry when the server task is missing or no IP is
    	// known. "NO_EXIST_INTERNET" gives the no-internet warning. Otherwise "<my_IP>=<ip>", with
    	// a VPN hint for a private address. Each case also sets Vars.ERROR_public_IP.
    	String res ="";
    	String IP =  Vars.internet_IP_OF_SERVER;
    	Vars.ERROR_public_IP=0;
		int who_sender = 3; 
		AaServerClass myServerTask = MyU.get_AaServerClass(who_sender);
		
		boolean need_restart_server = (myServerTask==null);
		boolean no_internet = (IP==null?false:IP.equalsIgnoreCase("NO_EXIST_INTERNET"));
		
		boolean legal_ip = !MyU.Str_is_empty(IP);
		if (need_restart_server ||
				!legal_ip)
		{
			Vars.tel_sms_to_invoke_server_inet="";
			Vars.ERROR_public_IP=Vars.ERROR_public_IP_no_any_addr;
			call_client_via_internet_with_sms (true);
    		res =null;
		}else if (legal_ip && no_internet)
 		{
			Vars.ERROR_public_IP=Vars.ERROR_public_IP_no_internet;
		    res = MyU.gs(this,"warning_not_exists_internet");
 		}else if (legal_ip)
		{
			 res =  MyU.gs(this,"my_IP")+"="+IP;
			 if (MyU.check_private_IP_ADDR(IP)){
			    res+=".  "+MyU.gs(this,"need_turn_VPN");
			    Vars.ERROR_public_IP=Vars.ERROR_public_IP_is_private;
			 }
		}
		return res;
    }
   
    public void restore_sip_after_vpn() { 
       	 Vars.need_restore_sip_after_vpn = false;
      	 // A pending post is removed first, so only one dialog is queued however often this is
      	 // called.
      	 mHandler.removeCallbacks(restore_sip_after_vpn_proc);
      	 mHandler.post(restore_sip_after_vpn_proc);
	    	
	     
	 }
    public void do_restore_sip_after_vpn() { 
   	 // The positive button sets the flag again and starts the VPN; the negative only closes.
   	 Vars.need_restore_sip_after_vpn = false;
   	 try{
   		    final Dialog dialog = new Dialog(this);
	
		    dialog.setContentView(MyU.gl(this,"delete_alert_dialog"));
		    String title = MyU.gs(this,"make_off_VPN");
		    TextView header = (TextView)MyU.gv(dialog,this,"id_title"); 
		    String title_header = MyU.gs(this,"make_off_VPN2");
		    dialog.setTitle(title);
		    header.setText(title_header);
		    header.setTextColor(Color.BLACK);
		    final Button positive = (Button) MyU.gv(dialog,this,"id_positive2");
		    positive.setTextColor(Color.WHITE);
	    	final Button negative2 = (Button) MyU.gv(dialog,this,"id_negative2");
		    negative2.setTextColor(Color.BLACK);
		    positive.setOnClickListener(new View.OnClickListener() {  
				 @Override
				public void onClick(View v) {
					Vars.need_restore_sip_after_vpn = true;
					Start.it.invoke_startVPN();
		         	 
					dialog.cancel();
				}
			   });	    
		    negative2.setOnClickListener(new View.OnClickListener() {
				 @Override
				public void onClick(View v) {
					 dialog.cancel();
				}
			   });	    
			  
			   dialog.setCancelable(true);
			   dialog.show();
	    }catch(Exception e){}
	 }
    
    
    private void check_working_restore_sip_after_vpn() {
    }

    private void Clear_all_settings(){
    	  // Deletes the SD card copy of the preferences, clears the preference file, writes the
    	  // camera ini file, reads the settings again and restarts the app with a notice.
    	  String to_name_pref_file = MyU.get_cur_SD_CARD_name_pref_path();
    	  try{
    		  File myFile = new File(to_name_pref_file);
    		  if (myFile.exists()){

    	          myFile.delete();
    		  }
    	  }catch (Exception ex){
    		  
    	  }
    	  MyU.clear_pref_file(this,null);
    	  camera_class.save_settings_to_ini_file(); 
    	  alarmObj.Read_preferences(this,true);
    	  String text = MyU.gs(this,"restart_app");
          MyU.restart_app(Start.it, Start.class,0,300,text);
	} 
    private static String Fill_title_header_oper_mess_not_start_camera(Context context) {
		// Free builds always get the basic text. Paid builds get the paid text the first time, and
		// every call raises and persists the counter.
		String res = MyU.gs(context, "mess_not_start_usb_camera");
	    
	    if (!Consts.FREE_VERSION){ 
	  	    if (Vars.cn_mess_not_start_usb_camera==0 ){
	  		    res = MyU.gs(context, "mess_not_start_usb_camera_payed");
	  	    }
	  	    Vars.cn_mess_not_start_usb_camera++;
	  	    MyU.Save_int_preferences("cn_mess_not_start_usb_camera_KEY", Vars.cn_mess_not_start_usb_camera);
	    }
	    return  res;
	}
    
    public static void submit(Context context,String operation,String myTitle,Handler ext_Handler,Runnable ext_runn) {
   
      try{ 
   	         // On ij5 devices no dialog is shown: a non-null title becomes a toast, and ext_runn
   	         // is posted only when both it and the handler are given. An open HelpActivity is
   	         // always closed afterwards.
   	         boolean can_main = (!Vars.My_device_is_ij5);
		     if (can_main)submit_main(context,operation,myTitle,ext_Handler,ext_runn); 
		     else{
		    	 boolean can_show = (myTitle!=null);
		    	 if (can_show) {
		             MyU.Show_toast(context.getApplicationContext(), myTitle,-1);
		       	     boolean heavy_operation = (ext_Handler!=null && ext_runn!=null);
		       	     if (heavy_operation) ext_Handler.post(ext_runn);
		    	 }
		     }	    
		     if (HelpActivity.it!=null)HelpActivity.it.finish(); 
      }catch(Exception e){}
		   
    }

	// Shows a two-button message dialog for the given operation.
	// myTitle, when not null, is shown as the title and operation as the message text.
	// When ext_Handler and ext_runn are both given, the positive button posts ext_runn
	// instead of running the operation's own action; with ext_Handler alone the positive
	// button is hidden and the negative one closes the dialog.
	public static void submit_main(final Context context, String operation, String myTitle, final Handler ext_Handler, final Runnable ext_runn){
		// Final copy of the operation for the listeners below; it stands in for the static field
		// of the same name inside this method.
		final String cur_operation=operation;
		if (context==null) return;
		String title=MyU.gs(context, "id_limitations_FREEVERSION");
		String title_header="";
		String msg_update_app2=MyU.gs(context, "update_app_summary")+"\n\n"+MyU.gs(context, "update_app_summary2");
		// ij5 devices get only the first part of the update message.
		if(Vars.My_device_is_ij5){
			msg_update_app2=MyU.gs(context, "update_app_summary");
			MyU.gs(context, "update_app_summary2");
		}
		String my_site=MyU.gs(context, "my_site");
		try{
			final Dialog dialog ;

			dialog = new Dialog(context);
			try{ dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);}
			catch(Exception e){
			}
			try{
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
			catch(Exception e){};

			dialog.setContentView(MyU.gl(context,"delete_alert_dialog"));
			// A caller title wins over every named operation, and the operation string itself
			// becomes the message body, as in check_zapret_SMS_permissions_in_app.
			if(myTitle!=null){
				title=myTitle;
				title_header=operation;
			}
			else if(operation.equalsIgnoreCase("oper_CREATE")){
			    title=MyU.gs(context, "create_contact");
			    title_header=MyU.gs(context, "create_contact2");
			}
			else if(operation.equalsIgnoreCase("oper_test_sip_call")){
			    title=MyU.gs(context, "PreferenceCategory_sip_call_test_summary");
			    title_header=MyPreferencesActivity2.get_summary_test_sip(it,true );
			}
			else if(operation.equalsIgnoreCase("oper_mess_not_start_camera")){
			    title=MyU.gs(context, "USB_camera");
			    title_header=Fill_title_header_oper_mess_not_start_camera(context);

			}
			else if(operation.equalsIgnoreCase("oper_mess_not_start_native_camera")){
			    title=MyU.gs(context, "restart_gadget");
			    title_header=MyU.gs(context, "mess_not_start_native_camera");

			}
			else if(operation.equalsIgnoreCase("oper_mess_usb_cams_connected_really")){
			    title=MyU.gs(context, "USB_camera");
			    title_header=MyU.gs(context, "no_exists_usb_cams_connected");

			}
			else if(operation.equalsIgnoreCase("oper_show_counter_for_review_in_market")){
			    title=MyU.gs(context, "rate_us");
			    title_header=MyU.gs(context, "rate_us2");
			}
			else if(operation.equalsIgnoreCase("oper_usbcam_formatsize_def")){
			    title=MyU.gs(context, "oper_usbcam_formatsize_def");
			    title_header=MyU.gs(context, "oper_usbcam_formatsize_def2");
			}
			else if(operation.equalsIgnoreCase("oper_bad_email_to")){
			    title=MyU.gs(context, "bad_email_to");
			    title_header=MyU.gs(context, "bad_email_to2");
			}
			else if(operation.equalsIgnoreCase("oper_bad_email_dest")){
			    title=MyU.gs(context, "bad_email_to");
			    title_header=MyU.gs(context, "bad_email_dest2");
			}
			else if(operation.equalsIgnoreCase("oper_bad_android_version_for_vpn_proga")){
			    title=MyU.gs(context, "oper_bad_android_version_for_vpn_proga");
			    title_header=MyU.gs(context, "oper_bad_android_version_for_vpn_proga2")+AlarmClassUtils.get_VpnServers_work_dir();
			}
			else if(operation.equalsIgnoreCase("oper_when_finished_uploading_film")){
			    title=MyU.gs(context, "oper_when_finished_uploading_film");
			    title_header=MyU.gs(context, "oper_when_finished_uploading_film2");
			}
			else if(operation.equalsIgnoreCase("oper_logout_cloud")){
			    title=MyU.gs(context, "oper_logout_cloud");
			    title_header=MyU.gs(context, "oper_logout_cloud2");
			}
			else if(operation.equalsIgnoreCase("oper_logout_cloud_service")){
			    title=MyU.gs(context, "oper_logout_cloud");
			    title_header=MyU.gs(context, "oper_logout_cloud2");
			}
			else if(operation.equalsIgnoreCase("oper_limit_full")){
			    title=MyU.gs(context, "id_limitations_FREEVERSION");
			    title_header=MyU.gs(context, "oper_limit_full2")+" "+my_site;
			}
			else if(operation.equalsIgnoreCase("oper_usb_cam_not_started")){
			    title=MyU.gs(context, "oper_usb_cam_not_started");
			    title_header=MyU.gs(context, "oper_usb_cam_not_started2");
			}
			else if(operation.equalsIgnoreCase("oper_limit_small")){
			    title=MyU.gs(context, "id_limitations_FREEVERSION");
			    title_header=MyU.gs(context, "oper_limit_small2")+" "+my_site;
			}
			else if(operation.equalsIgnoreCase("oper_limit_full_smoke")){
			    title=MyU.gs(context, "id_limitations_FREEVERSION_smoke");
			    title_header=MyU.gs(context, "oper_limit_full_smoke")+" "+my_site;
		    }
			else if(operation.equalsIgnoreCase("oper_start_dtc_learning")){
			    title=MyU.gs(context, "learning1");
			    title_header=MyU.gs(context, "learning2");
			}
			else if(operation.equalsIgnoreCase("oper_hdd_info")){
			    title=MyU.gs(context, "hdd_for_archive");
			    title_header=	AlarmClassUtils.get_stroka_space_hdd(context,-1,1);
			}
			else if(operation.equalsIgnoreCase("oper__UN_legal_usbcam")){
			    title=MyU.gs(context, "id_limitations_FREEVERSION");
			    title_header=	MyU.gs(context, "mess_UN_legal_usbcam");
			    title_header="\n"+title_header;
			}
			else if(operation.equalsIgnoreCase("oper_new_ipaddr")){
				title=MyU.gs(context, "oper_new_ipaddr");
				title_header= MyU.gs(context, "oper_new_ipaddr2")+" "+Vars.current_new_ipaddr;
			}
			else if(operation.equalsIgnoreCase("oper_send_preferences_file")){
				title=MyU.gs(context, "oper_send_preferences_file");
				title_header= MyU.gs(context, "oper_send_preferences_file_summary");
			}
			else if(operation.equalsIgnoreCase("oper_NO_VIDEOCALL_VERSION")){
				title=MyU.gs(context, "oper_NO_VIDEOCALL_VERSION");
				title_header= MyU.gs(context, "oper_NO_VIDEOCALL_VERSION2");
			}
			else if(operation.equalsIgnoreCase("oper_start_vpn_connection")){
				title=MyU.gs(context, "oper_start_vpn_connection");
				title_header= MyU.gs(context, "oper_start_vpn_connection_summary");
			}

			else if(operation.equalsIgnoreCase("oper_mission_mirrow")){
				title= MyU.gs(context, "mission_mirrow");
				title_header= MyU.gs(context, "oper_mission_mirrow");
			}

			else if(operation.equalsIgnoreCase("Clear_all_settings")){
				title= MyU.gs(context, "Clear_all_settings");
				title_header= MyU.gs(context, "Clear_all_settings_summary");
			}

			else if(operation.equalsIgnoreCase("oper_reboot_fun")){
				title= MyU.gs(context, "reboot_fun");
				title_header= MyU.gs(context, "reboot_fun_summary");
			}

			else if(operation.equalsIgnoreCase("oper_load_root_app")){
				title= MyU.gs(context, "load_root_app");
				title_header= msg_update_app2;
			}
			else if(operation.equalsIgnoreCase("oper_my_mobiler_app")){
				title= MyU.gs(context, "my_mobiler_app");
				title_header= msg_update_app2;
			}
			else if(operation.equalsIgnoreCase("oper_load_HDplayer_app")){
				title= MyU.gs(context, "load_HDplayer_app");
				title_header= MyU.gs(context, "load_HDplayer_app_summary");
			}
			else if(operation.equalsIgnoreCase("oper_load_vpn_app")){
				title= MyU.gs(context, "load_vpn_app");
				title_header= MyU.gs(context, "load_vpn_app_summary");
			}
			else if(operation.equalsIgnoreCase("oper_update_app")){
				title= MyU.gs(context, "update_app");
				title_header= MyU.gs(context, "update_app_summary");
			}
			else if(operation.equalsIgnoreCase("oper_update_app_from_site")){
				title= MyU.gs(context, "update_app_from_site");
				title_header= MyU.gs(context, "update_app_from_site_summary");
			}
			else if(operation.equalsIgnoreCase("oper_CREATE_SIP_ADDR")){
				title= MyU.gs(context, "oper_CREATE_SIP_ADDR");
				title_header= MyU.gs(context, "oper_CREATE_SIP_ADDR2");
			}
			else if(operation.equalsIgnoreCase("oper_CREATE_PHONE_NUMBER")){
				title= MyU.gs(context, "oper_CREATE_PHONE_NUMBER");
				title_header= MyU.gs(context, "oper_CREATE_PHONE_NUMBER2");
			}
			else if(operation.equalsIgnoreCase("oper_VPN")){
				title= MyU.gs(context, "oper_VPN");
				title_header= MyU.gs(context, "oper_VPN2");
			}
			else if(operation.equalsIgnoreCase("oper_ON_use_my_phone_as_sip_server")){
				title= MyU.gs(context, "oper_ON_use_my_phone_as_sip_server");
				title_header= MyU.gs(context, "oper_ON_use_my_phone_as_sip_server2");
			}
			else if(operation.equalsIgnoreCase("access_w_public_IP")){
				title= MyU.gs(context, "oper_access_w_public_IP");
				title_header= MyU.gs(context, "oper_access_w_public_IP2");
			}
			else if(cur_operation.equalsIgnoreCase("oper_load_Teamviewer_app")){
				title= MyU.gs(context, "oper_load_Teamviewer_app");
				title_header= MyU.gs(context, "oper_load_Teamviewer_app2");
			}

			// Purchase operations relabel both buttons. The two full-limit ones also finish the
			// preferences activity.
			boolean can_Purchase=(cur_operation.equalsIgnoreCase("oper_limit_full")||cur_operation.equalsIgnoreCase("oper_limit_full_smoke")||cur_operation.equalsIgnoreCase("oper_limit_small"));

			final boolean need_finish_activity=(cur_operation.equalsIgnoreCase("oper_limit_full")||cur_operation.equalsIgnoreCase("oper_limit_full_smoke"));
			final boolean can_change_video_format=(cur_operation.equalsIgnoreCase("oper_usbcam_formatsize_def"));
			final boolean can_show_counter_for_review_in_market=(cur_operation.equalsIgnoreCase("oper_show_counter_for_review_in_market"));
            final boolean oper_test_sip_call=(operation.equalsIgnoreCase("oper_test_sip_call"));
            final boolean oper_manage_permission=(operation.equalsIgnoreCase(MyU.gs(context, "permission_by_gadget_summary2")));
            final boolean oper_mess_not_start_camera=(operation.equalsIgnoreCase("oper_mess_not_start_camera")||operation.equalsIgnoreCase("oper_mess_usb_cams_connected_really"));
            final boolean oper_mess_not_start_native_camera=(operation.equalsIgnoreCase("oper_mess_not_start_native_camera"));
			final Dialog d=dialog;
			TextView tx_msg_header =(TextView)MyU.gv(dialog,context,"id_title");
			if(tx_msg_header!=null){
				tx_msg_header.setTextColor(Color.BLACK);
			}
			TextView tx_msg =(TextView)MyU.gv(dialog,context,"top_title");
			if(tx_msg!=null){
				tx_msg.setTextColor(Color.BLUE);
			}

			// Purchase, video format and review dialogs are not cancelled by a touch outside.
			if(can_Purchase||can_change_video_format||can_show_counter_for_review_in_market){
				dialog.setCanceledOnTouchOutside(false);
			}

			tx_msg .setText(title);

			title_header=title_header+"\n";

			// The body ends with a newline and starts with three spaces.
			tx_msg_header.setText( "   "+title_header);
			tx_msg_header.setTextColor(Color.BLACK);
 // positive
			boolean use_Handler=(ext_Handler!=null && ext_runn==null);
			Button button_pos= (Button)MyU.gv(dialog, context,"id_positive2");
			String tit=MyU.gs(context,"command_continue");
			// Labels are checked in order and later checks win, so a purchase label replaces a
			// help label.
			if(operation.equalsIgnoreCase("oper_hdd_info") || oper_mess_not_start_camera){
				tit=MyU.gs(context,"action_help");

			}
 			if(can_Purchase){
 				tit=MyU.gs(context,"action_Purchase");
 				if(cur_operation.equalsIgnoreCase("oper_limit_full_smoke")){
 					tit=MyU.gs(context,"action_Purchase_smoke");

 				}
			}
 			if(can_change_video_format){
 				tit=MyU.gs(context,"action_change_video_format");

			}
 			if(operation.equalsIgnoreCase("oper_usb_cam_not_started")){
				tit=MyU.gs(context,"choose_usb_format");

			}
 			button_pos.setText(tit);
 			button_pos.setTextColor(Color.WHITE);

			if(use_Handler){
 				button_pos.setVisibility(View.INVISIBLE);

 			}
			final Context my_context=context;
			final boolean use_my_context=can_Purchase;
			button_pos.setOnClickListener( new View.OnClickListener() {
				public void onClick( View v ) {
					// A caller handler and runnable take precedence over every operation's own
					// action.
					if(ext_Handler!=null && ext_runn!=null){
						ext_Handler.post(ext_runn);
					}
					else {
						if (can_show_counter_for_review_in_market) {
							it.when_show_counter_for_review_in_market(true);
						} else if (oper_mess_not_start_native_camera) {
							MyU.finish_MainPageActivity_IfCan();
						} else if (use_my_context) {
							Activity MyPreferencesActivity2_it = MyPreferencesActivity2.it;
							on_Purchase_payed_proga(my_context, MyPreferencesActivity2_it, need_finish_activity, cur_operation);

						} else if (oper_test_sip_call) {
                            it.do_test_make_call();
							if (HelpActivity.it != null) {
								HelpActivity.it.finish();
							}
					} else if(oper_mess_not_start_camera){
                            it.show_help(it.get_help_usbcam());

                        }
                        else if (cur_operation.equalsIgnoreCase("oper_when_finished_uploading_film")) {
                            it.show_public_link(Vars.public_link_to_youtube);
                            if (HelpActivity.it != null) {
                                HelpActivity.it.finish();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_hdd_info")) {
                            Archive_Activity.Call_page_help(it);
                            if (HelpActivity.it != null) {
                                HelpActivity.it.finish();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_logout_cloud")) {
                            AlarmClassUtils.logout_cloud(Vars.cur_cloude_type);
                            if (HelpActivity.it != null) {
                                HelpActivity.it.finish();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_logout_cloud_service")) {
                            AlarmClassUtils.logout_cloud_service(Vars.cur_cloude_service);
                            if (HelpActivity.it != null) {
                                HelpActivity.it.finish();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_usb_cam_not_started")) {
                            Uri address = Uri.parse("preference_camera_usb");
                            MyU.Call_page(MainPageActivity.it, MyPreferences.class, address, null, null);
                        } else if (cur_operation.equalsIgnoreCase("oper_CREATE")) {
                            if (Activity_sip_client_invoke.it != null) {
                                Activity_sip_client_invoke.it.when_add_contact();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_mission_mirrow")) {
                            when_invoked__MISSION_IS_MIRROW(my_context);
                        } else if (cur_operation.equalsIgnoreCase("oper_start_vpn_connection")) {
                            when_invoked_start_vpn_connection(my_context);
                        } else if (cur_operation.equalsIgnoreCase("oper_VPN")) {
                            if (Activity_sip_client_invoke.it != null) {
                                Activity_sip_client_invoke.it.do_select_vpn();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_start_dtc_learning")) {
                            if (MainPageActivity.it != null) {
                                MainPageActivity.it.start_dtc_learning();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_ON_use_my_phone_as_sip_server")) {
                            it.do_start_Activity_sip_client_invoke(it, true);
                        } else if (cur_operation.equalsIgnoreCase("access_w_public_IP")) {
                            it.do_start_Activity_sip_client_invoke(it, false);
                        } else if (cur_operation.equalsIgnoreCase("oper_new_ipaddr")) {
                            Aa_detected_ip_Activity.do_save_ip_addr();
                        } else if (cur_operation.equalsIgnoreCase("Clear_all_settings")) {
                            it.Clear_all_settings();
                            if (HelpActivity.it != null) {
                                HelpActivity.it.finish();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_reboot_fun")) {
                            String res = MyU.hard_reboot();
                            if (res != null) {
                                String text = "OK";
                                MyU.Show_toast(it.getApplicationContext(), text, 0);
                            }
                            if (HelpActivity.it != null) {
                                HelpActivity.it.finish();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_update_app")) {
                            setup_app(it, my_context.getPackageName(), true);
                            if (HelpActivity.it != null) {
                                HelpActivity.it.finish();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_update_app_from_site")) {
                            setup_app(it, my_context.getPackageName(), false);
                            if (HelpActivity.it != null) {
                                HelpActivity.it.finish();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_my_mobiler_app")) {
                            String href = "https://downloads.example/mymobiler.apk";
                            MyU.update_app(my_context, href);
                            if (HelpActivity.it != null) {
                                HelpActivity.it.finish();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_load_vpn_app")) {
                            String package_name_vpn = "de.blinkt.openvpn";
                            MyU.install_app_playstore(it, package_name_vpn);
                            if (HelpActivity.it != null) {
                                HelpActivity.it.finish();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_load_root_app")) {
                            String href = "https://downloads.example/kingoapp.apk";
                            MyU.update_app(my_context, href);
                            if (HelpActivity.it != null) {
                                HelpActivity.it.finish();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_load_HDplayer_app")) {
                            setup_app(it, "org.rtspplr.app", true);
                            if (HelpActivity.it != null) {
                                HelpActivity.it.finish();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_load_Teamviewer_app")) {
                            MyU.install_app_playstore(it, "com.teamviewer.host.market");
                            if (HelpActivity.it != null) {
                                HelpActivity.it.finish();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_send_preferences_file")) {
                        } else if (can_change_video_format) {
                            Uri address = Uri.parse("preference_camera_usb");
                            MyU.Call_page(MainPageActivity.it, MyPreferences.class, address, null, null);
                        } else {

                            if (Activity_sip_client_invoke.it != null) {
                                Activity_sip_client_invoke.it.when_edit_contact(cur_operation, -1);

                            }
                        }
                    }
					// The dialog closes after any action; the cancel listener below then runs as
					// well.
					d.cancel( );
				}
			});
//  negative
			Button button_no= (Button)MyU.gv(dialog, context,"id_negative2");
    			button_no.setTextColor(Color.BLACK);
    			tit=MyU.gs(context,"command_cancel");
    			// close for message-only dialogs, OK for purchase ones, help for the SIP test and
    			// permission dialogs, cancel otherwise.
    			if(use_Handler){
    				tit=MyU.gs(context,"action_close");

    			}
    			if(can_Purchase){
    				tit=MyU.gs(context,"command_OK");

    			}
                if(oper_test_sip_call ||oper_manage_permission ){
                    tit=MyU.gs(context,"action_help");

                }
    			button_no.setText(tit);
			button_no.setOnClickListener( new View.OnClickListener() {
				public void onClick( View v ) {
					try {
                        if(can_show_counter_for_review_in_market){
                            it.when_show_counter_for_review_in_market( false);
                        }
						else if(oper_mess_not_start_native_camera){
                            MyU.finish_MainPageActivity_IfCan();
                        }

                        else if(need_finish_activity){
                            Activity MyPreferencesActivity2_it = MyPreferencesActivity2.it;
                            if(MyPreferencesActivity2_it!=null){
								MyPreferencesActivity2_it.finish();
							}
						}
                        else if(cur_operation.equalsIgnoreCase("oper_limit_small")){
							// no action
						}
                        else if(cur_operation.equalsIgnoreCase("oper_send_preferences_file")){
							AlarmClassUtils.CANCEL_oper_send_preferences_file(it.alarmObj);
						}
                        else if(cur_operation.equalsIgnoreCase("oper_load_HDplayer_app")){
							it.play_rtsp(it.cur_rtsp_uri, false);
						}
                        else if(oper_test_sip_call){
                            String help_file_index_cur = MyU.gs(Start.it, "help_alarm_sip_file");
                                MyU.call_help(Start.it, help_file_index_cur);
                        }
                        else if(oper_manage_permission){
                            String help_file_index_cur = MyU.gs(Start.it, "help_Permissions_file");
                            MyU.call_help(Start.it, help_file_index_cur);
                        }
						if (HelpActivity.it != null) {
							HelpActivity.it.finish();
						}
                    }
					catch (Exception e){}
					d.cancel( );
				}
			});
			// Dialog.cancel also runs this listener, so after the negative button's play_rtsp the
			// HD player case calls it again; play_rtsp returns at once if the first call succeeded
			// and cleared cur_rtsp_uri.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			    @Override
			    public void onCancel(DialogInterface arg0) {
					try {
						if(HelpActivity.it!=null) {
							HelpActivity.it.finish();
						}
					}
					catch (Exception e){}
					if(cur_operation.equalsIgnoreCase("oper_load_HDplayer_app")) {
						it.play_rtsp(it.cur_rtsp_uri,false);
					}
			    }
			});

			    dialog.show();

		}
		catch ( Exception  e ) {
		}

	} // static void submit_main


    private void restart_app(Context ctx){
        // The launch intent of this package with CLEAR_TOP returns to the top of the task; it is
        // started from the given context.
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage( getBaseContext().getPackageName() );
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(i);
    }

    public void invoke_dialog_wifi_proc(final Context context, final int what_mission){
        // The mission is passed as the page's data, for example 1 becomes the Uri "1".
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Uri intent_data = Uri.parse(""+what_mission);
                MyU.Call_page(context, Pref_wifi.class, intent_data, null, null);
            }
        });
    }
    public static void when_invoked__MISSION_IS_MIRROW(final Context context){
        // mission 2 is the mirror mission
        if (Vars.what_mission != 2) {
            String to_name_pref_file = Vars.SD_CARD_name_pref_path;
            MyU.copy_pref_file_to_SD(it, null, to_name_pref_file);
        }
        int new_what_mission = 2;
        boolean yes_ask_from_user = false;
        // The mission changes without asking the user, the screen is rebuilt without saving, and
        // the hotspot connection then starts with who 2.
        if(it!=null) {
            it.alarmObj.when_changed_mission(context, new_what_mission, yes_ask_from_user);
            it.after_change_what_mission(context, false, false);
        }
        coonect_to_hotspot(context, 2);
    }


    public void invoke_dialog_wifi() {
        try {
            final Dialog dialog = new Dialog(Start.this);
            dialog.setContentView(MyU.gl(this, "alert_wifi_dialog"));
            final String title = MyU.gs(this, "enable_wifi_spot");
            dialog.setTitle( title );
            dialog.setCancelable(true);
            final String tit = MyU.gs(this, "is_enable_hotspot") + " " + "realvisorAP" + "?";
            TextView id_title = (TextView) MyU.gv(dialog, this, "id_title");
            if(id_title!=null){
                id_title.setText(tit);
                id_title.setTextColor(Color.BLACK);            }
            TextView id_title2 = (TextView) MyU.gv(dialog, this, "id_title2");
            if(id_title2!=null){
                id_title2.setTextColor(Color.BLACK);
            }
            Button cancel_button = (Button) MyU.gv(dialog, this, "id_negative");
            if(cancel_button!=null){
                cancel_button.setTextColor(Color.BLACK);
                cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            }
            Button id_OK = (Button) MyU.gv(dialog, this, "id_OK");
            if(id_OK!=null){
                id_OK.setTextColor(Color.BLACK);
                id_OK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The hotspot choice is persisted before the hotspot is switched on.
                        Vars.use_my_phone_as_hotspot = true;
                        MyU.Save_bool_preferences("use_my_phone_as_hotspot", Vars.use_my_phone_as_hotspot);
                        AlarmClassUtils.On_use_my_phone_as_hotspot(it.alarmObj);
                        dialog.cancel();
                    }
                });
            }
            dialog.show();
        }catch(Exception e) {
        }
    }


    public void callback_from_conn_to_hotspot_runn(final int result){
        // The result is stored and a single callback is queued; an earlier pending one is removed.
        this.result_callback_from_conn_to_hotspot = result;
        mHandler.removeCallbacks(callback_from_conn_to_hotspot_proc);
        mHandler.post(callback_from_conn_to_hotspot_proc);
    }

    private void do_callback_from_conn_to_hotspot(){
        // Ignored in the mirror mission. Result 1 continues the mirror start; any other value
        // restores the earlier mission, saves it and shows a toast with duration 1, which is
        // Toast.LENGTH_LONG.
        if(MyU.now_mirrow_mission()==false){
            if(this.result_callback_from_conn_to_hotspot==1){
                when_started_MIRROW_MISSION();
            }else{
                Vars.what_mission = Vars.old_what_mission;
                after_change_what_mission(Start.this, true, false);
                String MESS = MyU.gs(this, "bad_connect_hotspot") + " " + "realvisorAP" + "\n" + MyU.gs(this, "repeat_connect_hotspot");
                Show_toast(MESS, 1);
            }
        }
    }



    private void show_wifi_page(){
        try {
            // Opens the system settings and shows a toast about the changed Wi-Fi.
            MyU.Run_settings_smartphone(this, "android.settings.SETTINGS");
            String MESS = MyU.gs(this, "WIFI_WAS_CHANGED");
            Show_toast(MESS, 1);
        }catch(Exception e) {
        }
    }



    public static void add_overView_notification_bottom(final Activity ins, final boolean yes_start_activity){
        try {
        // Adds a full-screen overlay on top of any activity's content. Its back button opens this
        // screen's exit dialog when yes_start_activity is set and finishes the given activity
        // otherwise.
        LayoutInflater mInflater=LayoutInflater.from(ins);
        View overView =
                mInflater.inflate(MyU.gl(ins, "overlay_notif_main"), null);
        if (overView != null) {
            ins.addContentView(overView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            Button bt = (Button) MyU.gv(ins, "backpress");
            if(bt!=null){bt.setTextColor(Color.BLACK);
                if(MyU.Back_button_is_visible()==false) bt.setVisibility(View.INVISIBLE);
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(yes_start_activity) it.check_finish(false);
                        else
                            ins.finish();
                    }
                });
            }
        }
        } catch (Exception e) {
        }
    }



    public static void when_invoked_start_vpn_connection(Context ins){
        final String pac = "de.blinkt.openvpn";
        // The VPN app is launched only when its package is found; the start goes through it, so it
        // needs a live Start.
        boolean is_enabled = MyU.whatsappInstalledOrNot(ins, pac)==null? false : true;
        if(is_enabled){
            Intent intent = ins.getPackageManager().getLaunchIntentForPackage( pac );
            try{
                it.startActivity(intent );
            }catch(Exception e) {
            }
        }
    }


    public void play_rtsp(final String rtsp_uri, final boolean check_player){
        // A null URI is ignored. The URI stays in cur_rtsp_uri until playback reports success, so
        // the dialog's cancel paths can retry.
        if(rtsp_uri==null) return;
        this.cur_rtsp_uri = rtsp_uri;
        boolean ok_done = AlarmClass.do_play_rtsp(this, rtsp_uri, null);
        if(ok_done){
            this.cur_rtsp_uri = null;
        }
    }

    private void Start_timer_waite_when_usbcam_connected(){
        // The start time is stored before the timer starts, so the first check already measures
        // from it.
        tick_start_stop_timer_waite_when_usbcam_connected = System.currentTimeMillis();
        start_stop_timer_waite_when_usbcam_connected(true);
    }


    private void check_usbcam_connected(){
        try {
            int cn_avail_usbcams = MyUSBConnMonitor.get_size_of_usbList();
            final String MESS = MyU.gs(this, "waite_connection_usbcam");
            long cur = System.currentTimeMillis();
            // Worked window: before 3000 ms the wait never ends. After that it ends when the count
            // equals the nonzero count seen before, or after 6100 ms. Example: a match at 2000 ms
            // keeps waiting, and a match at 3300 ms ends it.
            long dt = (cur - tick_start_stop_timer_waite_when_usbcam_connected);
            boolean ok_connected = false;
            if(cn_avail_usbcams==Vars.old_cn_usb_cams_connected_really && Vars.old_cn_usb_cams_connected_really!=0){
                ok_connected = true;
            }
            boolean aborted = false;
            if(ok_connected || (dt > 6100)){
                aborted = true;
            }
            if(dt < 3000) aborted = false;
            if(aborted) {
                start_stop_timer_waite_when_usbcam_connected(false);
                if (MainPageActivity.it != null) {
                    MainPageActivity.it.finish();
                }
                // With no cameras at all, only a toast is shown. Otherwise work mode opens 4 s
                // later.
                int amount_all_cameras = alarmObj.How_many_all_canals_in_gadget();
                if(amount_all_cameras==0) {
                    Vars.all_cameras_were_opened = true;
                    String MESS5 = MyU.gs(this, "no_connected_cams");
                    if (MyU.use_usb_cams()) {
                        MESS5 = MyU.gs(this, "no_exists_usb_cams_connected_title");
                    }
                    MyU.Show_toast(this, MESS5, -1);
                }else {
                    int delayMillis = 4*1000;
                    mHandler.postDelayed(invoke_MainPageActivity, delayMillis);
                }
            }
        }catch(Exception e) {
        }
    }


    public void start_stop_timer_waite_when_usbcam_connected(final boolean yes_start){
        try {
            final int interval_timer = 300;
            if (yes_start) {
                timer_waite_when_usbcam_connected = new Timer();
                // Every 300 ms the check is posted to the main thread, where the camera count and
                // views are read.
                timer_waite_when_usbcam_connected.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.post(check_usbcam_connected_runn);
                    }
                }, 0, interval_timer);
            }else{
                if(timer_waite_when_usbcam_connected!=null){
                    timer_waite_when_usbcam_connected.cancel();
                    timer_waite_when_usbcam_connected = null;
                }
            }
        }catch(Exception e) {
        }
    }


    private void start_service_and_finish(){
        try {
            // The flag is set before finishing so onDestroy leaves the shared state for the
            // service just started.
            this.express_create_form = true;
            MyU.do_start_camera_service(this, StartServiceCamera.class);
        }catch(Exception e) {
        }
        try {
            finish();
        }catch(Exception e) {
        }
    }


    public void dtc_setup(int what_dtc_type){
        try {
            // Sets the detection screen flags and restarts the monitor page so it opens on the
            // detection screen.
            Vars.was_external_invoked = (what_dtc_type);
            Vars.yes_display_dtc_screen = (true);
            MainPageActivity.set_fullscreen_camera_index_in_DTC_SCREEN();
            it.restart_monitor_w_dtc_screen();
        }catch(Exception e) {
        }
    }


    /**
     * Synchronized so frames from different calls do not draw over each other.
     */
    synchronized private void draw_frame(Bitmap bitmap, Rect r, TextureView sv, boolean yes_draw_grid){
        if(sv==null) {
            return;
        }
        SurfaceTexture surface_texture = sv.getSurfaceTexture();
        // A new Surface is made for each frame from the view's texture and released in finally.
        Surface surface = new Surface(surface_texture);
        if(bitmap==null || surface==null)
            return;
        Canvas canvas = null;
        try {
            if (surface.isValid() == false){
                return;
            }
            int x = r.left, y = r.top;
            boolean can_lock = true;
            if(can_lock){
                // Locking with r limits drawing to that rectangle; the bitmap is placed at its
                // top-left corner.
                canvas = surface.lockCanvas(r);
            }
            synchronized (surface){
                canvas.drawBitmap(bitmap, x, y, null);
            }
        } catch (Exception e) {
        }finally {
            // Unlocks only a canvas that was locked and a surface that is still valid, so an early
            // return or exception does not post a stray frame. The surface made for this frame is
            // released in every case.
            if(canvas!=null && surface.isValid()){
                surface.unlockCanvasAndPost(canvas);
            }
            surface.release();
        }
    }



    public void show_bw_image(byte[] bwdata, int w1, int h1, Rect r, TextureView sv, int yes_show_region){
        // The bitmap and pixel array are made only on the first frame or when the size changes,
        // then reused. Example: 320x240 frames after 640x480 ones force a new bitmap.
        int size_pixels = w1*h1;
        boolean need_create_bmp = (bitmap_dtc_frame==null);
        if(need_create_bmp==false){
            need_create_bmp = !(bitmap_dtc_frame.getWidth()==w1 && bitmap_dtc_frame.getHeight()==h1);
        }
        try {
            if(need_create_bmp){
                System.gc();
                bitmap_dtc_frame = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);
                pixels_bitmap_dtc_frame = new int[w1*h1];
                bitmap_dtc_frame.getPixels(pixels_bitmap_dtc_frame, 0, w1, 0, 0, w1, h1);
            }
            // The grey bytes are expanded into the pixel array, then copied into the bitmap.
            Utils.fill_pixels_bitmap_by_bytearr(pixels_bitmap_dtc_frame, bwdata, w1, h1, r);
            bitmap_dtc_frame.setPixels(pixels_bitmap_dtc_frame, 0, w1, 0, 0, w1, h1);
            if(r!=null) {
                // The rectangle is treated as inclusive. Example: left 10 and right 329 give 320
                // pixels. The bitmap is scaled to that size when needed.
                int draw_bmp_width = r.right-r.left+1;
                int draw_bmp_height = r.bottom-r.top+1;
                final boolean yes_draw_grid = Vars.yes_show_dtc_grid;
                Bitmap big_bitmap = MyU.resize_bitmap_ifneed(bitmap_dtc_frame, draw_bmp_width, draw_bmp_height, 0);
                draw_frame(big_bitmap, r, sv, yes_draw_grid);
            }
        }catch(Exception e) {
        }
    }


    private void do_draw_dtc_frame(final byte[] bwdata, int camObj_Index, final int __cur_width_frame, final int __cur_height_frame) {
        // The view for this camera index and its on-screen rectangle are found; without a
        // rectangle, nothing is drawn.
        TextureView sv = MyU.get_SurfaceView_REALLY(camObj_Index);
        Rect r = MyU.get_Rect_camera_in_screen_REALLY(sv);
        if(r==null) return;
        int yes_show_region = 0;
        show_bw_image(bwdata, __cur_width_frame, __cur_height_frame, r, sv, yes_show_region);
    }



    public void load_file_to_test_smoke_dtc(Context it_context){
        // Copies a sample video from the assets to the films folder, opens it with the native
        // library in slot 7, and draws each decoded grey frame into camera 0's view. It then
        // reposts itself, so the demo loops until check_abort_read_demo stops it.
        int ret_size2 = 0;
        String in_name = "smoke_gray4.mpg";
        InputStream is = null;
        try {
            is = it_context.getAssets().open(in_name);
        }catch(Exception e) {
        }
        int camindex = 7;
        int frame_ind = 0;
        String outpath = MyU.check_folder_with_films(it_context, Vars.cur_sd_card_dir, null)+"/"+in_name;
        File file = new File(outpath);
        try {
            BinaryInstaller.copyFile(is, file);
        }catch(Exception e) {
        }
        NativeClass.load_ffmpeg_lib();
        NativeClass.init_ffmpeg_lib(alarmObj, alarmObj.sip_video_mn, true);
        try {
            int pic_format = 12;
            NativeClass.do_setup("RTSP_TRANSPORT", outpath, pic_format, camindex, 1);
            int cur_width_frame = NativeClass.do_getwidth(camindex);
            int cur_height_frame = NativeClass.do_getheight(camindex);
            int bw_size_shr_HORIZ = 0, bw_size_shr_VERT = 0;
            NativeClass.do_setup2(camindex, bw_size_shr_HORIZ, bw_size_shr_VERT);
            // The grey buffer holds one byte per pixel, for example 640x480 gives 307200 bytes.
            int size_bw = cur_width_frame * cur_height_frame;
            byte[] mbw_Buffer = new byte[size_bw];
            int cn_frames = 0;
            boolean can_read = true;
            while (can_read) {
                int frameFinished = 0;
                try {
                    frameFinished = NativeClass.do_readframe(camindex, frame_ind);
                } catch (Exception e) {
                }
                // 1 means a complete frame was decoded. A negative value ends the file, frees the
                // codec and leaves the loop.
                if (frameFinished == 1) {
                    if (mbw_Buffer != null) {
                        ret_size2 = NativeClass.do_scale(null, mbw_Buffer, camindex, frame_ind);
                    }
                    do_draw_dtc_frame(mbw_Buffer, 0, cur_width_frame, cur_height_frame);
                    cn_frames++;
                }

                if (frameFinished < 0) {
                    NativeClass.do_freecodec(camindex);
                    can_read = false;
                }
            }
            NativeClass.do_freecodec(camindex);
            MyU.Show_toast(this, "cn_frames=" + cn_frames + " framesize=" + ret_size2, -2);

            if(check_abort_read_demo()==false) {
                mHandler.post(load_file_to_test_smoke_dtc_runn);
            }
        }catch(Exception e) {
        }

    }

    private boolean check_abort_read_demo(){
        // true when the network library is not loaded; the demo loop then stops.
        return Vars.net_lib_was_loaded==false;
    }

    private void call_help_menu2() {
        try {
            final Dialog dialog = new Dialog(Start.this);
            try{
            dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            }catch (Exception e){

            }
            try{
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }catch (Exception e){

            }
            dialog.setContentView(MyU.gl(this, "invoke_help"));
            final String title = MyU.gs(this, "video_lessons");
            dialog.setTitle(title);
            dialog.setCancelable(true);
            Button mylog = (Button) MyU.gv(dialog, this, "mylog");
            if(mylog!=null){
                mylog.setTextColor(Color.BLACK);
                mylog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show_log();
                    }
                });
            }
            // The buy button is hidden in paid builds and shows the developer site label there; in
            // free builds it posts the purchase dialog.
            boolean hide_buy_button = !Consts.FREE_VERSION;
            Button buy_lic = (Button) MyU.gv(dialog, this, "buy_lic");
            if(buy_lic!=null){
                if(hide_buy_button) buy_lic.setVisibility(View.INVISIBLE);
                if(!Consts.FREE_VERSION) {
                    String mess = MyU.gs(this, "site_developer");
                    buy_lic.setText(mess);
                }
                buy_lic.setTextColor(Color.BLACK);
                buy_lic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHandler.post(showBuy_paied_app_runn);
                        dialog.cancel();
                    }
                });
            }

            Button id_close = (Button) MyU.gv(dialog, this, "id_close");
            if(id_close!=null){
                id_close.setTextColor(Color.BLACK);
                id_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            }
            Button how_setup_ipcam = (Button) MyU.gv(dialog, this, "how_setup_ipcam");
            if(how_setup_ipcam!=null){
                how_setup_ipcam.setTextColor(Color.BLACK);
                // The IP camera button is disabled, so its handler does not run from a tap.
                how_setup_ipcam.setEnabled(false);
                how_setup_ipcam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = MyU.gs(it, "help_ip_cam_help_file");
                        Call_page_help(it, url);
                    }
                });
            }
            Button id_send = (Button) MyU.gv(dialog, this, "id_send");
            if(id_send!=null){
                id_send.setTextColor(Color.BLACK);
                String st = MyU.gs(this, "how_connect_usb_cam");
                id_send.setText(st);
                id_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show_zastavka_usb(false, false);
                    }
                });
            }
            Button manual = (Button) MyU.gv(dialog, this, "manual");
            if(manual!=null){
                manual.setTextColor(Color.WHITE);
                manual.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        call_help();
                        dialog.cancel();
                    }
                });
            }
            Button youtube = (Button) MyU.gv(dialog, this, "youtube");
            if(youtube!=null){
                youtube.setTextColor(Color.WHITE);
                youtube.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyU.call_help(Start.this, MyU.gs(Start.this, "youtube_help"));
                        dialog.cancel();
                    }
                });
            }
            dialog.setCancelable(true);
            dialog.show();
        }catch(Exception e) {
        }
    }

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
			// The email and message fields are kept in fields so the SEND listener can read them.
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
			command_SEND.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view)	{
					String mail = ed_what_email.getText().toString();
					
					// the message sent is the autotest location, not the typed text
					String text = "la="+AlarmClass.Lat_autotest +"  lo="+AlarmClass.Lon_autotest;
					
					// Sent only when the address passes MyU.check_legal_mail; otherwise the dialog
					// stays open.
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
		// Body: the sender's address, then a line with app name, "Paied" in paid builds, device
		// model and IMEI, then the message. The address is also saved for next time.
		String send_text = email 
				+ "\n"  + Consts.NAME + " " + version + "   (" + Vars.DevModel + ")    " + Vars.IMEI + "\n" + message;
		
		MyU.send_file_to_mail(this, it.alarmObj, send_text, "support@vendor.example", MyU.gs(this,"send_message_dev"), 599);
		MyU.Save_preferences("what_email_gadget",email);
	}
	public static String get_help_main_file(Context context) {
		// Priority: ndscp, then usbca, then a non-Russian locale; check_end_s5 then overrides all.
		// The result is a resource name, not a resolved text.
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
	private void make_animation_if_Need() {
		// After the monitor icon has been pressed, and outside ndscp, the hint moves to the
		// settings icon until settings is pressed too; before that it is on the monitor icon. Free
		// builds also animate the free-app button.
		if (pause || zapret_continuos_animation) {return;}
		try {
			ImageView im = null;
			Button butt = null;

			if (Consts.FREE_VERSION) {
				butt = free_app;
			}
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
    		an = set_animation ("anim_web3");
    		if (butt != null) {
    			butt.startAnimation(an);
    		}
		} catch (Exception  e){}
	}
	public Animation set_animation (String what_anim) {
		// Each animation's end flips the counter and posts Animate_monitor, which runs
		// make_animation_if_Need again, so the hint repeats until pause or a running service stops
		// it.
		Animation an = AnimationUtils.loadAnimation (
				this, MyU.ganim(this,what_anim));
		an.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart (Animation animation) {}
			public void onAnimationRepeat (Animation animation) {}
			public void onAnimationEnd (Animation animation) {
    			mcounter_animate = 1 - mcounter_animate;
    			mHandler.post(Animate_monitor);
			}
		});
		return an;
	}
	
	private void show_zastavka_usb(final boolean can_help, final boolean show_if_need) {
		// Not cancelable, so it closes only through its buttons. "Don't show" persists the choice,
		// and either button may then open the help menu.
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
			
			// The device model appears in quotes in the check line.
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
		// Resolves the resource name to a file name first, then opens help.
		String filename = MyU.gs(this,help_file);
		MyU.call_help(this, filename);
	}
	
	private void show_log() {
		// Log view: archive mode 0 with file index 5; invoke_archive uses index 0.
		Vars.Archive_Mode = 0;
		Vars.archive_file_index = 5;
		MyU.Call_page(this,Archive_Activity.class, null, null, null);
	}	
	
	private void when_no_show() {
		// Persisted so call_help_menu skips the USB dialog when show_if_need is set.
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
		// Remote access mode 1 (local network) and the caller kind are stored before the IP screen
		// opens.
		Vars.remote_access_mode             = 1;
		Vars.who_is_remote_access_mode_via_LOCAL_NET   = who;
		MyU.Call_page(context,Get_IP.class, null, null, null);
		String MESS = MyU.gs(context,"before_connect_to_hotspot");
		MyU.Show_toast(context,MESS, -2);
	}
	public void archive_lab_settext () {
		if (archive_lab != null) {
			// The label keeps its text when no storage line is returned.
			String stroka = AlarmClassUtils.get_stroka_space_hdd(this,-1,-1);
			if (!MyU.Str_is_empty(stroka)) {
				archive_lab.setText(stroka);
			}
		}
	}
	private void when_started_MIRROW_MISSION() {
	}
	private void when_started_MIRROW_MISSION2222() { // коннект
		// Recreates the receptor without a connection, switches to mission 2 with saving, then
		// sends the preferences file and clears the changed flag.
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
		// Preferences go to the SD card before the mission value changes, so the copy holds the
		// settings of the mission being left.
		MyU.copy_pref_to_sd_card(this);
		
		Vars.what_mission = new_mission;
	}
	
	public void reopen_LAN_connection() {
		// The socket reopens 1 s later.
		int delayMillis = 1000;
		mHandler.postDelayed(reopen_LAN_connection_runn, delayMillis);
	}
	public void do_reopen_LAN_connection() {
		// All data is prepared again before opening the socket; after_open_runn runs when it
		// opens.
		alarmObj.prep_all_data();
		Vars.openSocket.do_open(Vars.cur_IPSend, Vars.cur_portSend, null, after_open_runn,
				1, 0);	
	}	
	
	
	public void do__destroy_MyPreferencesActivity() {
		// Outside the mirror mission, settings are read again, the service is stopped if running,
		// account creation is checked without registering, and the object is pointed back at this
		// activity.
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
		// For the full-limit operations the given activity is finished first; the purchase dialog
		// is shown in every case.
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
		// A null link falls back to the stored public link, and the result passes through the
		// https check.
		String start_page = 
				AlarmClassUtils.check_https_link((link==null)?Vars.public_link_to_youtube:link);
		Call_page_help(this, start_page);
	}
	
	public void Show_info_view() { // вывод информации о состоянии программы
		try {
			// The info line is cleared. t_demo gets the version label, then ", <root>" when rooted
			// with a Russian locale and ", IP/VPN" when a VPN address is known. Example: a free
			// build in Russian with root gives "<demo>, <root>".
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
		// Only ndscp devices hide the mission icon, its text and both mission buttons.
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
	
	public void call_help_menu(boolean can_help, boolean show_if_need) {
		// Nothing in the mirror mission. The USB dialog is shown only with USB cameras enabled and
		// not suppressed by the user; otherwise the help menu opens if can_help.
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
		// Free builds clear the company text and show the purchase text or link; in paid builds
		// both texts are empty.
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
	private static String what_payed_proga_all(Context context) {
		// Paid builds always get "". Free builds get a resource text in Russian and a store link
		// otherwise.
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
	private static String what_payed_proga_rus() {
		String payed_proga = "";
		if (Consts.FREE_VERSION) {
			// Resolves through the static it, so this needs a live Start.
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
		// The store page differs for ndscp devices with a USB camera build.
		String s = Consts.NAME;
		String payed_proga = "https://play.google.com/store/apps/details?id=com.norneno.realvisora1";
		if (MyU.check_usb_cam_def() && Vars.ndscp) {
			payed_proga = "https://play.google.com/store/apps/details?id=com.norneno.realvisorx5";
		}
		return payed_proga;
	}
	private String fille_s_wifi_mode() {
		
		// Priority in both missions: hotspot, then Wi-Fi on, then "3G/4G"; the result is never
		// empty.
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
		// Live display is forced to 0 and the page opens with the camera stop request.
		int forced_display_live_camera = 0;
		Vars.display_live_camera = forced_display_live_camera;
		Call_page(MainPageActivity.class, true);	
	}

	public void restart_monitor_w_dtc_screen() {
		// Zero delay still defers the restart until the current message has finished.
		int delayMillis = 0;
		mHandler.postDelayed(invoke_MainPageActivity_w_dtc, delayMillis);
	}
	
	private void invoke_market () {
		try {
			// The store app is tried first; when no app handles the market scheme, the web page
			// opens instead.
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
	private void full_finish2018() {
		// The review dialog appears only with internet, when not shown before, in a free build
		// with the counter at its minimum and free USB not over. For paid ndscp builds,
		// check_secret_is_passed decides. A Russian locale never gets it. Without it, the app
		// finishes directly.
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
	
	public void full_finish() {
		try {
			// Flag 0 turns the alarm service off and all alarms are cancelled before the services
			// stop. stop_all_services clears camService_runnung, so do_finish(0) zeroes the shared
			// variables.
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
	public void when_show_counter_for_review_in_market(boolean yes_review) {
		// The flag is persisted so the dialog is not offered again; the app finishes, and the
		// store opens only on yes.
		Vars.was_show_counter_for_review_in_market = true;
		MyU.Save_bool_preferences("was_show_counter_for_review_in_market_KEY", 
				Vars.was_show_counter_for_review_in_market);
		full_finish();
		if (yes_review) {
			invoke_market();
		}
	}
	public void test_make_call(Context context) {
        // Shows the SIP test dialog; its positive button runs do_test_make_call.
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
		// Request 101 goes to the receiver service with diagnostics on. The toast uses gravity 51,
		// which is Gravity.TOP|Gravity.LEFT, and duration 0, which is short.
		AlarmClassUtils.sendzapros_to_Register_ReceiverService(mcontext, 101, 
				what_call, yes_diagnostics, 
				0, 0, 0,
				sip_addr, dst_sip_addr_additional,send_message);
		String st_message = MyU.gs(this,"start_test_of_sip") + " " +sip_addr;
		Show_toast(st_message, 51 , 0); 
	}
	public void when_finish_yes_sip_addr_sender() {
		// Posted so the finish runs on the main thread after the current work.
		mHandler.post(finish_and_start_service_runn);
	}
 public void finish_and_start_service(){
         // The splash page opens and the service is marked running, so the finish keeps the shared
         // state for it.
         MyU.Call_page(this,ZastavkaActivity.class,null,null,null);
	 camService_runnung=true;
         terminate_proga_with_service();
 }
 private String get_help_otg(){
         return "help_usb_cam_help_file";
 }
 private String get_help_usbcam(){
         return "help_usb_cam_help_file2";
 }
         
 private void call_help(){
     // Outside check_end_s5, ndscp devices always get the endo help file.
     String main_file=get_help_main_file(this); 
     String start_page=MyU.gs(this,main_file);
     if(!MyU.check_end_s5()){
         if(Vars.ndscp){
                 start_page=MyU.gs(this,"help_file_endo"); 
         }
     }
     MyU.call_help(this,start_page);
 }     

public void invoke_StartButton_service(final Context context, int mission){
  final Dialog dialog = new Dialog(context);
  dialog.setContentView(MyU.gl(this,"zastavka_mission"));
  String  title=MyU.gs(this,"select_mission");
  dialog.setTitle(title);
  dialog.setCancelable(true);
  // The mission argument is kept in command_mission.
  command_mission=mission;
  // mission 9 never offers the mirror mission
  boolean zapret_MIRROW=((Vars.My_gadjet_is_tvbox)||(!Consts.Can_Use_Mission_MIRROW)||(mission==9));
  // TV boxes hide every client control.
  boolean  zapret_CLIENT=Vars.My_gadjet_is_tvbox;
  TextView mission_videoregistrator_summary = (TextView) MyU.gv(dialog,this,"mission_videoregistrator_summary");

  if (mission_videoregistrator_summary!=null){
	 mission_videoregistrator_summary.setTextColor(Color.BLACK);
  }
   TextView mission_client_summary = (TextView) MyU.gv(dialog,this,"mission_client_summary");
   
   if (mission_client_summary!=null){ 
   mission_client_summary.setTextColor(Color.BLACK);
   if(zapret_CLIENT){
        mission_client_summary.setVisibility((TextView.INVISIBLE));
   }
 } 


  TextView mission_mirrow_summary = (TextView) MyU.gv(dialog,this,"mission_mirrow_summary");
 
  if (mission_mirrow_summary!=null){
      mission_mirrow_summary.setTextColor(Color.BLACK);
      if(zapret_MIRROW){
        mission_mirrow_summary.setVisibility((TextView.INVISIBLE));
      }
  } 

  
  Button mission_videoregistrator = (Button) MyU.gv(dialog,this,"mission_videoregistrator");
  mission_videoregistrator.setTextColor(Color.WHITE);
  Button mission_client = (Button) MyU.gv(dialog,this,"mission_client");
  mission_client.setTextColor(Color.BLACK); 
  if(zapret_CLIENT){
     mission_client.setVisibility((Button.INVISIBLE));
  }  
  Button help_button = (Button) MyU.gv(dialog,this,"help_button");
  if (help_button!=null){  
   help_button.setTextColor(Color.BLACK);
  } 
  Button mission_mirrow = (Button) MyU.gv(dialog,this,"mission_mirrow");
  if (mission_mirrow!=null){
      if(zapret_MIRROW){
        mission_mirrow.setVisibility((Button.INVISIBLE));
      }
    mission_mirrow.setTextColor(Color.BLACK);
    // The mirror mission asks for confirmation through submit; its positive button calls
    // when_invoked__MISSION_IS_MIRROW.
    mission_mirrow.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                  submit(context,"oper_mission_mirrow",null,null,null);
                  dialog.cancel();
                } 
              });
  }
   set_controls_invoke_StartButton_service( mission_videoregistrator_summary,  mission_client_summary,  mission_mirrow_summary);
      
  View.OnClickListener on_click_mission_videoregistrator=new View.OnClickListener() {
           public void onClick(View v) {
             int what_mission=0;
             // Preferences are copied and the mission set to 0, then the screen is rebuilt, saved
             // and announced.
             finish_mirrow_mission_if_can(what_mission);
             after_change_what_mission(context,true,true);
             dialog.cancel();
           } 
              };
  mission_videoregistrator.setOnClickListener(on_click_mission_videoregistrator);
  Button id_wifi_registrator = (Button) MyU.gv(dialog,this,"id_wifi_registrator");
  if (id_wifi_registrator!=null){
    id_wifi_registrator.setTextColor(Color.WHITE); 
    id_wifi_registrator.setOnClickListener(on_click_mission_videoregistrator);
  } 
  
  View.OnClickListener on_click_mission_client=new View.OnClickListener() {
                public void onClick(View v) {
             int what_mission=1;
             // Same as the recorder button with mission 1.
             finish_mirrow_mission_if_can(what_mission);
             after_change_what_mission(context,true,true);
                  dialog.cancel();
                } 
              };
  mission_client.setOnClickListener(on_click_mission_client);  
  Button id_wifi_client = (Button) MyU.gv(dialog,this,"id_wifi_client");
  if (id_wifi_client!=null){
   id_wifi_client.setTextColor(Color.BLACK);
   id_wifi_client.setOnClickListener(on_click_mission_client);
          if(zapret_CLIENT){
            id_wifi_client.setVisibility((Button.INVISIBLE));
          }
         
  } 
  
   Button id_exit = (Button) MyU.gv(dialog,this,"id_exit");
   if (id_exit!=null){
    id_exit.setTextColor(Color.BLACK);
    id_exit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                  dialog.cancel();
                } 
              });
   }
  

    
        if(help_button!=null){
           help_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                  Uri.parse(MyU.gs(Start.this,"help_iam_server_file"));
                  Call_page_help(Start.it,MyU.gs(Start.it,"help_mission_file"));

                }  
          });      
         }
         dialog.setCancelable(true);
         animate_mission( mission_client,  mission_videoregistrator);
         // The current mission is recorded so a failed hotspot connection can return to it.
         Vars.old_what_mission=Vars.what_mission;
         dialog.show();
}
private void invoke_archive(){  
  // Relay-test builds switch the relay instead. The mirror mission opens the remote archive;
  // otherwise the archive page opens with index 0 and the camera stop request.
  if (Consts.USE_TEST_RELAY){
         test_relay(0);
  }else{
           Vars.Archive_Mode=0;
           Vars.archive_file_index=0;
           if (MyU.now_mirrow_mission()){ 
             alarmObj.call_remote_archive(-1,true); 
           }else{
             call_Archive_Activity();
           }
  }     
}

public void call_Archive_Activity(){
    Call_page(Archive_Activity.class,true);
}

private void test_relay(int open_close){
         AlarmClassUtils.Turn_on_off_rele_to_recharge_batteryIfCan(alarmObj,open_close,"TEST");
}
public void invoke_help(){
  if (Consts.USE_TEST_RELAY){
         test_relay(1);
  }else{
           call_help_menu2();
  }
  
}
public static void setup_app(Context context,String pac,boolean yes_playmarket){
        // Does nothing without a live Start. true installs from the store; false opens the update
        // or install web page, chosen by locale.
        if (it!=null){
                if(yes_playmarket){
                        MyU.install_app_playstore(context,pac);
                }else{
                        String URL_to_application="http://vendor.example/page/Update-App";
                        if(!MyU.is_rus(context)){
                                URL_to_application="http://vendor.example/page/Install-App";
                        }
                        MyU.invoke_link(context,URL_to_application);
                }
	}
}

@SuppressLint("NewApi")
public  static boolean  permission_exists(Context context,String what_permission){
       // Old Android versions count as granted. Otherwise the runtime state is checked, and any
       // exception counts as denied.
       boolean yes_permission=true;
       if (!MyU.check_old_android_permission()){
       
        try{  
          int permission_state = context.checkSelfPermission(what_permission);
          yes_permission=(permission_state==PackageManager.PERMISSION_GRANTED);
         }catch (Exception e){
           yes_permission=false;    
         } 
       }
       return yes_permission; 
}

public static boolean check_zapret_SMS_permissions_in_app(String what_permission,int old_permission_code,final Activity activity,Handler mHandler){
        // only the SMS request codes 11 and 13 need the permission in the manifest
        boolean do_return=(old_permission_code==11)||(old_permission_code==13);
        // When the permission is not in the manifest, a message-only dialog is shown (handler
        // without runnable) and true is returned so the caller reports a denial.
        if(do_return){
                boolean most_be_SMS_permission=AlarmClassUtils.exist_permission_in_manifest(activity,what_permission);
                
                if (!most_be_SMS_permission){
                                final String st_top_title=MyU.gs(activity,"zapret_sms_play_market");
                                final String st_body_title=MyU.gs(activity,"no_SMS_permissions_in_app")+" ("+MyU.gs(activity,"email_of_developer")+")";
                                Start.submit(activity,st_body_title,st_top_title,mHandler,null);
                                return true;
                }
        }
        return false;
}
// Result is posted as message 193: arg 0 = granted, 1 = denied, then the request code
@SuppressLint("NewApi")
public static  void checkPermission(final Activity activity,AlarmClass alarmObj, final String what_permission,final int permission_code ,int old_permission_code,Handler mHandler) {
            // -1 means there was no earlier code, so the current one is used.
            if(old_permission_code==-1){
                old_permission_code=permission_code;
            }
           try{
            boolean when_zapret_sms=check_zapret_SMS_permissions_in_app( what_permission,permission_code,  activity,  mHandler);
            if (when_zapret_sms){
                 alarmObj.postmess_from_thread(193,1,permission_code,0,0,0,0,"","","",null);  
            }else{  
                 // Old Android versions report a grant with the old code, without asking.
                 if (MyU.check_old_android_permission()){
                   alarmObj.postmess_from_thread(193,0,old_permission_code,0,0,0,0,"","","",null);  
                 }else{
                    int permission_state=activity.checkSelfPermission(what_permission);
                    boolean bad_permission=(permission_state != PackageManager.PERMISSION_GRANTED);
                    if(bad_permission){
                                       final String st_top_title=UPermis.get_top_title(permission_code);
                                       final String st_body_title=st_top_title+"2";
                                       boolean yes_showMessage=false;
                                       if(yes_showMessage){
                                            if(!activity.shouldShowRequestPermissionRationale(what_permission)){
                                               alarmObj.postmess_from_thread(193,1,permission_code,0,0,0,0,"","","",null);  
                                               return;
                                            }
                                       }
                                               // With the message disabled, the system request is
                                               // posted at once; onRequestPermissionsResult then
                                               // reports the outcome as message 193.
                                               final Runnable runn = new Runnable() {
                                                  @Override
                                                  public void run() { 
                                                        activity.requestPermissions(new String[]{what_permission},permission_code);
                                                  }
                                              };
                                               final Runnable runnmess = new Runnable() {
                                                  @Override
                                                  public void run() { 
                                                     String   mmyMessage=MyU.gs(activity,st_body_title);
                                                     MyU.Show_toast(activity.getApplicationContext(),mmyMessage,-1);
                                                
                                                  }
                                              };                        
                                                if (yes_showMessage){
                                                        showMessageOKCancel(activity,st_top_title,mHandler,runn);
                                                }else{
                                                    int Delay=0;
                                                     mHandler.postDelayed(runn, Delay);
                                                   
                                                }
                    }else{       
                				// Already granted: reported at once as granted. An exception is
                				// also reported as granted, under the current code.
                				alarmObj.postmess_from_thread(193,0,permission_code,0,0,0,0,"","","",null);  
                    }
                  }
          }
        }catch (Exception e){
            alarmObj.postmess_from_thread(193,0,permission_code,0,0,0,0,"","","",null);  
        } 
}


@Override
public void onRequestPermissionsResult(int requestCode,
                                       String permissions[], int[] grantResults) {
               
                                        try{
                                               boolean   permus=false;
                                               // Only the first result counts. An empty array, for
                                               // example when the request was interrupted, is
                                               // reported as denied.
                                               if(grantResults.length>0){
                                                  permus=(grantResults[0] == PackageManager.PERMISSION_GRANTED);
                                               }
					       if (permus){         
						alarmObj.postmess_from_thread(193,0,requestCode,0,0,0,0,"","","",null);  
					      }else{          
						alarmObj.postmess_from_thread(193,1,requestCode,0,0,0,0,"","","",null );
					      }
                                    }catch (Exception e){
                                   }
			}

public static void showMessageOKCancel(final Context context,String st_top_title,final Handler mHandler,final Runnable runn) {
     // The texts come from the resource st_top_title and from the same name with "2". The negative
     // button posts the request runnable and then closes the dialog.
     final Dialog dialog = new Dialog(context);
  	 		try{ 
                            dialog.getWindow().setFormat(PixelFormat.TRANSPARENT);
                        }catch (Exception ex){
                                
                        }   
                        try{ 
                           dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                       }catch (Exception ex){
                                
                       }   
             try{
                  String st_top=MyU.gs(context,st_top_title);
                  String st_body=MyU.gs(context,st_top_title+"2");
                    dialog.setContentView(MyU.gl(context,"zastavka_permission"));
                TextView top_title= (TextView) MyU.gv(dialog,context,"top_title");
                if (top_title!=null){
                      top_title.setTextColor(Color.BLUE);
                 	top_title.setText(st_top);
		 }   
                 TextView header= (TextView) MyU.gv(dialog,context,"id_title");
                 if (header!=null){
                     header.setText(st_body);
                     header.setTextColor(Color.BLACK);		
                 }
		Button help = (Button) MyU.gv(dialog,context,"id_help");
                if (help!=null){
                       help.setTextColor(Color.BLACK);
                       help.setOnClickListener(new View.OnClickListener() {
                          public void onClick(View view) { 
                                 Call_page_help(Start.it,MyU.gs(Start.it,"help_Permissions_file"));
                          } 
                       });
                 }
          	Button negative = (Button) MyU.gv(dialog,context,"id_negative");
                if (negative!=null){
                  negative.setTextColor(Color.BLACK);
                     negative.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                    if(runn!=null){
                                           mHandler.post(runn);
                                    }
                                    dialog.dismiss();
                              }
                    });
                  }
		dialog.setCanceledOnTouchOutside(false);
		  dialog.show(); 
                }catch (Exception ex){
                       
                }     
}

private void invoke_start_video(int yes_deny){
          // yes_deny 1 skips the start. The monitor icon disabled in start_video_w_permissions is
          // enabled again in every case.
          if (yes_deny!=1){
			     start_video(false);
          }
		  if(im_monitor!=null){
			im_monitor.setEnabled(true);
                   }
}

public void start_video_w_permissions(Activity activity,AlarmClass alarmObj,  int yes_deny,final int old_permission_code,  Handler mHandler_BACK){
	// code 3 is the camera permission request
	boolean need_start=(Vars.enable_native_cam)&&(yes_deny==-1)&&(old_permission_code==3);
	if (need_start){
		      // The icon is disabled so repeated taps do not queue more requests. A granted
		      // permission starts video at once; otherwise the request is posted after
		      // AlarmClass.what_waite_ms.
		      if(im_monitor!=null){
			im_monitor.setEnabled(false);
                      }
                  if(permission_exists(this,  Manifest.permission.CAMERA)){
                      invoke_start_video(0);
                  }else{
                  Runnable runn = new Runnable() {
                      public void run() {                                                              
                                    do_get_permisssion(Manifest.permission.CAMERA,old_permission_code);
		   }
                   };   
                   int delay=AlarmClass.what_waite_ms(); 
                   mHandler_BACK.postDelayed(runn,delay);
                  }
           }else{
                  // Later calls with a result, or without native cameras, go straight to the start
                  // check.
                  invoke_start_video(yes_deny);
       	 }
}

private void do_get_permisssion(String what_permission,int permision_code){
                                // The same code is passed as both new and old code, so the result
                                // message carries it.
                                checkPermission(this,alarmObj,what_permission,permision_code,permision_code,mHandler);
}

// Requests audio (code 4), storage (code 2) and camera (code 3) one after another
public  static void start_video_w_permissions222222(Activity activity,AlarmClass alarmObj,  int yes_deny,int old_permission_code,  Handler mHandler_BACK){
    int permision_code=-1;
    String what_permission=null;
    try{             
         // Case 0 falls through into case 4 when audio recording is off, so storage (2) is
         // requested next. Case 2 without native cameras sets yes_deny 0 and code 3, which starts
         // video directly.
         switch (old_permission_code){
		case 0: {
                        if (MyU.check_old_android_permission()){
			         alarmObj.check_presence_SD_CARD(  activity);
                        }
		       if (Vars.enable_audio_record){ 
				permision_code=4;
                                what_permission=Manifest.permission.RECORD_AUDIO;
                                break;
		       }
                 }
                 case 4: {
			 permision_code=2;
			 what_permission=Manifest.permission.WRITE_EXTERNAL_STORAGE;
                      break;
                  }
                 case 2: {
                      if(MyU.use_native_cams()){ 
			permision_code=3;
			what_permission=Manifest.permission.CAMERA;
		      }else{
                        yes_deny=0;
                        old_permission_code=3;
                      }
                        break;
                 }
          }
          if(what_permission!=null){
	    checkPermission(activity,alarmObj,what_permission, permision_code,3,mHandler_BACK); 
	  }else{
             if ((old_permission_code==3)&&(yes_deny==0)){
			 it.start_video(false);
             }
          }
    }catch (Exception e){
          
    }
}

public void after_get_permission_READ_PHONE_STATE(){
       // Once phone state access is granted, the codec is prepared and the layout loaded again.
       alarmObj.start_prepvideocodec();
       load_ContentView();
}

public  void onRequestPermissions_READ_PHONE_STATE22222( int yes_deny ,boolean do_run_my_pers){ 
             // Only a grant (0) with do_run_my_pers reloads the codec, the settings and the
             // layout.
             if (yes_deny==0){
                if(do_run_my_pers){
                  alarmObj.start_prepvideocodec(); 
                  alarmObj.Read_preferences(this,true);
                  load_ContentView();
                 }
             }
  }
@SuppressLint("NewApi")
private void do_show_no_exists_usb_cams_connected(){
                 // The text is passed as the operation and the title as myTitle, so submit_main
                 // shows the text as the message. For known bad devices the brand list is appended
                 // and the runnable dropped, which hides the positive button.
                 String help_doc=MyU.gs(this,"no_exists_usb_cams_connected_title");
                 String help_text=MyU.gs(this,"no_exists_usb_cams_connected");
                 String help_text2=null;
                 Runnable runn=no_exists_usb_cams_connected_runn;
                 boolean yes_bad_gadget=MyU.check_bad_gadget_arr();
                 if (yes_bad_gadget){
                    help_doc=MyU.gs(this,"bad_usb_gadget_title");
                    help_text=MyU.gs(this,"bad_usb_gadget");
                    help_text2=Vars.all_bad_brand_of_gadgets;
                    runn=null;
                    help_text=("\n"+help_text+"\n")+"\n"+help_text2;
                 }  
              submit(this,help_text,help_doc,mHandler,runn);
}
public void show_no_exists_usb_cams_connected(){
	 Runnable runn =new Runnable() {
                     public void run() {
                           do_show_no_exists_usb_cams_connected();
                      }
                 };
           // Shown 500 ms later, after the current screen has settled.
           int delayMillis=500;
           mHandler.postDelayed(runn,delayMillis);
}    


 
public static void showBuy_paied_app(final Context context) { 
     // The purchase text depends on build and locale and is empty in paid builds; a tap on it or
     // outside the dialog closes it.
     final Dialog dialog = new Dialog(context);
      
                      
  	 		try{ 
                            dialog.getWindow().setFormat(PixelFormat.TRANSPARENT);
                        }catch (Exception ex){
                                
                        }   
                        try{ 
                           dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                       }catch (Exception ex){
                                
                       }   
                     
             try{
                  String st_top_title=MyU.gs(context,"buy_lic_app");
                   int layout_id=MyU.gl(context,"zastavka_buy_app");
                    dialog.setContentView(layout_id);
                TextView top_title= (TextView) MyU.gv(dialog,context,"top_title");
                if (top_title!=null){
                      top_title.setTextColor(Color.BLUE);
                 	top_title.setText(st_top_title);
		 }   
                 TextView header= (TextView) MyU.gv(dialog,context,"id_title");
                 if (header!=null){
		 	    String payed_proga=Start.what_payed_proga_all(context); 
		 	    header.setText(payed_proga);
                     header.setTextColor(Color.BLACK);		
                     header.setOnClickListener(new View.OnClickListener() {
                           public void onClick(View view) { 
                                dialog.dismiss();
                           } 
                       });
                 }
		dialog.setCanceledOnTouchOutside(true);
	  	 
		  dialog.show(); 
                }catch (Exception ex){
                       
                }     
            
	}
}
