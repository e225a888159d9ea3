package com.norneno.realvisor2;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.serenegiant.usb.Aa_My_USB_Monitor;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class Start extends Activity 
{
	static public Start it=null;
	
	static String cur_operation="";
	ServiceConnection sConn;
	int err=0;
	public boolean express_create_form=false;
	boolean need_reopen_LAN_connection=false;
	int is_flash_test=0;
	
	Bundle savedInstanceState=null;
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{			
		super.onRestoreInstanceState(savedInstanceState);

		try
		{
			// A missing key yields 0 from getInt, and a null bundle throws into the empty catch,
			// so the counter stays as it was.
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
				
		// The counter is bumped before saving, so a recreated activity sees a value of at least 1
		// and skips first-launch work such as the password prompt and the who_sender read.
		Vars.cn_number_start_CameraService++;
		outState.putInt("Bundle_number_starts", Vars.cn_number_start_CameraService);
	}
	
	String ACTION_USB_ATACHED="android.hardware.usb.action.USB_DEVICE_ATTACHED";
	int result_callback_from_conn_to_hotspot=0;

	public AlarmClass alarmObj = null;
	public Context mcontext=null;
	String cur_rtsp_uri=null;
	
	Bitmap bitmap_dtc_frame=null;
	int[] pixels_bitmap_dtc_frame=null;
	

	EditText ed_what_email = null;
	EditText ed_what_message = null;
	public int who_sender_proga=0;
	String what_sip_addr_sender=null;
	
	@Override
	protected void onNewIntent(Intent intent) 
	{
	    super.onNewIntent(intent);
	    
		if( "ACTION_CALL_VIDEOCALL_SMS".equalsIgnoreCase(intent.getAction())==true )
		{
			try
			{
				what_sip_addr_sender = intent.getStringExtra("what_sip_addr_sender");
				
			} catch (Exception e) 
			{
			}			
			// An empty sender address is normalised to null, so later code only has to test for
			// null.
			if( MyU.Str_is_empty(what_sip_addr_sender)==true )
				what_sip_addr_sender=null;
		}	    
	}
	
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
				// getExtras() is not null-checked here. A USB-attached intent without extras
				// throws out of onCreate.
				UsbDevice d = (UsbDevice) i.getExtras().get(UsbManager.EXTRA_DEVICE);
				Aa_My_USB_Monitor.get_usb_dev_name(d);
				
	        	final String mess = MyU.gs(this,"USB__CONNECTED");
	    		MyU.Show_toast(this.getApplicationContext(),mess,-2);
			
				// This always finishes. An activity launched only for a USB attach shows the toast
				// and closes without building the form.
				boolean can_exit = true;
				if( can_exit==true )
				{
					// This is set before finish() so other code can tell this short-lived instance
					// from a real form launch.
					express_create_form=true;
					finish(); 
					return;
				}	
			}
			
			
			Vars.alarmObj = null;
			it=this;
			
			// Any running camera service and pending alarms are stopped before the form starts, so
			// the service restart below begins from a stopped state.
			stop_camService(true);
			MyU.cancel_alarmManager(this,true);
			
			
			try
	    	{
	        	// who_sender is taken from the intent only on the first start. After a recreate
	        	// the restored counter makes the intent value stale.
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
		
		// Restart code 11 forces the path used for who_sender 4, and here the restart code is not
		// reset before the common reset below.
		if( Vars.restart_app_code==11 )
		{
			who_sender_proga=4;
		}
		else 
		if( Vars.restart_app_code == 12000 || who_sender_proga == 12000)
		{ 
			MyU.reset_restart_app_code();
			who_sender_proga=4;
			
			// If the app is not to be shown, the service is started and the activity finishes on
			// the next handler turn instead of building the form.
			boolean start_app = BootUpReceiver.check_start_app_only(this,true,false);
			if( start_app ==false)
			{
				int delay_ms=0;
				mHandler.postDelayed(start_service_and_finish_runn,delay_ms);
				return;
			}					
		}

		MyU.reset_restart_app_code();

		Vars.was_ok_password=false;
		
		{
			intent_data = getIntent().getData();
			// A data URI on the launching intent enables a cloud login. A fresh start with no
			// saved state enables starting the cloud connection.
			can_login_to_cloude = ( getIntent()!=null && intent_data != null  );
			can_start_cloude=( savedInstanceState == null );
		}

		try
		{
			// The display size is cached globally. Failures are ignored, so the previous Consts
			// values remain.
			Consts.display_width = this.getWindowManager().getDefaultDisplay().getWidth();
			Consts.display_height = this.getWindowManager().getDefaultDisplay().getHeight();			
		}
		catch( Exception e)
		{			
		}
		
		before_started_proga();
	}

	private void start_stop_timer_kill_service( boolean yes_start )
	{
		try
		{
			if( yes_start==true)
			{
				// A second start request while the timer exists is ignored, which keeps the
				// original deadline.
				if( timer_kill_service==null)
				{
					timer_kill_service = new Timer();					
					int interval_timer=50;					
					int max_waite_ms = 10200;						
					long cur_ms = System.currentTimeMillis();					
					// This is an absolute deadline: the current time plus 10200 ms of waiting,
					// about 204 ticks at the 50 ms interval.
					max_ms_timer_kill_service = max_waite_ms+cur_ms;
					
					// restart the start sequence once the service is gone or the wait has timed out
					timer_kill_service.scheduleAtFixedRate( new TimerTask ()
					{
						@Override
						public void run()
						{
							long cur_ms = System.currentTimeMillis();
							// Timing out after 10200 ms forces the restart even if
							// StartServiceCamera.it never becomes null, so a service that hangs
							// cannot block startup forever.
							boolean force_start=( cur_ms>max_ms_timer_kill_service || StartServiceCamera.it==null );
							
							if( force_start==true)
							{
								// The timer is cancelled before posting, so before_started_proga
								// is queued at most once per timer start even though the task
								// fires every 50 ms.
								start_stop_timer_kill_service(false);
								
								// before_started_proga touches views and registers a receiver, so
								// it is posted to the main-thread handler rather than run on the
								// Timer thread.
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
	
	boolean can_login_to_cloude=false;
	boolean can_start_cloude=false;
	Uri intent_data=null;

	/**
	 * This can run twice, once from onCreate and again from the kill-service timer, and each run
	 * calls registerReceiver again.
	 */
	private void before_started_proga()
	{
		boolean can_check_password=false;
		create_data();
		
		// The preferences are read before anything that uses the settings, such as the password
		// flag and the mission setup below.
		alarmObj.Read_preferences(this,true);
		alarmObj.Read_preferences_REALVIZOR();
		
		if(Vars.myprefs!=null)
			Vars.cn_proga_starts = Vars.myprefs.getInt("cn_proga_starts",0);

    	alarmObj.lock_screen_bright(this, true,1);
		
		//------------- add receiver -----------------
		registerReceiver(receiver, new IntentFilter("Receiver_camservice_ACTION") );

		{
			alarmObj.do_register_batteryLevelReceiver(true);
		}		
		
		if( Aa_WiFi_Direct.it!=null)
			Aa_WiFi_Direct.it.on_create();
		
		alarmObj.CloudeObj.set_ext_Activity(it);
		after_change_what_mission(this,false,true);
		set_enabled_sip_client_button();
		check_camera_service_is_loaded();
		
		if( Vars.cn_number_start_CameraService<1 )
		{
			Vars.YES_another_AP = false;			
			Vars.cn_pass_scan_ip=0;
		}
		
		// The password prompt appears only on a first start, when enabled, and not when launched
		// with who_sender 4.
		if( Vars.cn_number_start_CameraService<1 && Vars.use_password_enter_to_proga==true && who_sender_proga!=4)
			can_check_password=true;
				
		if( can_check_password==true )
		{
			mHandler.post(invoke_enter_password_proc);
		}
		
		if( Vars.My_device_is_ij5==true )
		{
		}
		
		// The camera service state is restored on the first start, or on a who_sender 4 launch
		// even after a recreate.
		if( Vars.cn_number_start_CameraService<1 || who_sender_proga==4)
		{
			restore_run_camera_st_CamService_if_need();
		}
		
		boolean it_aesy_compress = Consts.USE_TEST_MODE_HUMAN_PASSED;
	}	
	
	private boolean check_motion_app()
	{
		// This is true unless either the usbca or the ndscp flag is set.
		boolean retv=!(  Vars.usbca==true || Vars.ndscp==true );		
		return retv;
	}
	
	int cur_zoom=-1;
	
	public boolean yes_recording=false;
	int test_var=0;
	int command_mission=0;
	
	TextView info_view=null;
	
	LinearLayout linearLayout_main=null;		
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
		
	int mcounter_animate=0;
	boolean pause=false;
	boolean zapret_continuos_animation=false;

	int fflag_yes_motion=0;		
	
	final Handler mHandler = new Handler();		
	
	static int testb=0;
	static int cn_resume=0;
	public boolean old_use_my_phone_as_sip_server=false;

	Timer timer_kill_service=null;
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
	
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Broadcasts without extras are ignored.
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
			// This assumes Start.it and its alarmObj and ipAddress_arr are set when it runs.
			for( int i=0; i<Start.it.alarmObj.ipAddress_arr.length; i++ )
				res+=Start.it.alarmObj.ipAddress_arr[i]+"\n";
			
			Show_toast(res,1);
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
			// The demo file is loaded only if check_abort_read_demo returns false.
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
			// The screen is opened only while Start.it is set.
			if( Start.it!=null )
				Get_IP.Start_GameView_Screen(Start.this);
		}
	};
	
	final Runnable invoke_MainPageActivity_w_dtc = new Runnable()
	{
		@Override
		public void run()
		{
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
				Start.showBuy_paied_app(Start.it);
			}
			catch (Exception e)
			{
			}
		}
	};
	
}
