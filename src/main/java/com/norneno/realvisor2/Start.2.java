package com.norneno.realvisor2;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.norneno.c.Consts;
import com.norneno.c.Vars;

/**
 * Start activity: builds the main screen for the current mission,
 * wires its buttons and icons, and handles starting and stopping the camera service.
 */
public class Start extends Activity
{
	int err = 0;
	
	public  AlarmClass alarmObj = null;

	LinearLayout linearLayout_main = null;	
	boolean can_login_to_cloude = false;
	boolean can_start_cloude = false;
	Uri intent_data=null;
	Button invoke_sip_client= null;
	Button ClientButton= null;
	Button invoke_GPS= null;
	Button LogButton = null;
	Button LessonsButton = null;
	public boolean camService_runnung = false;
	Button StartButton_service = null;
	Button wifi_mode = null;
	Button free_app = null;
	Button archive_lab = null;
	Button startButton_test = null;
	TextView startButton_textview = null;
	TextView t_firma = null;
	TextView t_firma_www = null;
	TextView t_demo = null;
	TextView t_monitor = null;
	TextView t_archive = null;
	TextView t_help = null;
	TextView t_exit = null;
	TextView t_mission = null;
	TextView t_settings = null;
	TextView t_wlan = null;
	TextView t_videocall = null;
	TextView t_geo = null;
	ImageView im_monitor = null;
	ImageView im_archive = null;
	ImageView im_help = null;
	ImageView im_exit = null;
	ImageView im_mission = null;
	ImageView im_settings = null;
	ImageView im_geo = null;
	ImageView im_wlan = null;
	ImageView im_videocall = null;
	Button ArchiveButton=null;
	Button dummy_line=null;
	final Handler mHandler = new Handler();
	
	/**
	 * Builds the screen for the current mission. Mission 0 is the server screen, 1 the client, 2
	 * the server icon layout again. Any other value leaves the layout name empty, so MyU.gl gets
	 * "" to resolve.
	 */
	private void load_ContentView()
	{	
		  String zagruzka_contenview = "";
		  
		  MyU.check_what_mission();
		  // Records the mission this layout was built for, so a later change of Vars.what_mission
		  // can be told apart from the one shown.
		  Vars.old_what_mission = Vars.what_mission;
		  boolean yes_motion_app = check_motion_app();
		  // Always false here, so every "!yes_end_app" branch below is taken and every
		  // "yes_end_app" branch is skipped.
		  boolean yes_end_app = false;
		 
		  switch (Vars.what_mission) {
			case 0:
				zagruzka_contenview = "activity_start_icon_server";
				// In mission 0 the ij5 device check wins over Vars.ndscp. The endo TV layout is
				// used only when the device is not ij5.
				if(Vars.My_device_is_ij5)
					zagruzka_contenview = "activity_start_icon_server_tv";
				else
					if(Vars.ndscp) 
						zagruzka_contenview = "activity_start_icon_server_tv_endo";
				break;
			case 1: zagruzka_contenview = "activity_start_client"; break;	
			case 2: zagruzka_contenview = "activity_start_icon_server";break;		
			}	
			
			setContentView(MyU.gl(this, zagruzka_contenview));
			add_overView_notification();
			
			
			// Every view lookup below may return null when the chosen layout lacks that id. That
			// is why each use is guarded by a null check.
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
				  // The same visibility value is applied to im_geo further down, so the label and
				  // its icon show or hide together.
				  int visibility = AlarmClassUtils.get_visibility_noimei();
			      t_geo.setVisibility(visibility);
				  t_geo.setTextColor(Color.BLACK);
				}
			
			if(im_mission!=null)
			{
				// With yes_end_app always false this condition is always true, so the mission2
				// icon is always set.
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
					if(yes_motion_app)
					{
						if(Consts.FREE_VERSION)
							im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "monitor7")));
					    else
						im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "camera")));
					}
					else if(!yes_end_app)
							im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "usbcamera")));	
					// These checks run after the motion/usb choice above and overwrite it. With
					// Vars.ndscp set, the endo icon wins. With Vars.netca set instead, the ip_cam
					// icon wins.
					if(Vars.ndscp)
					{
						im_monitor.setImageDrawable(getResources().getDrawable(MyU.gd(this, "icon3_endox4")));
						// The s5 check replaces the endox4 icon just set, so the order of these
						// two calls matters.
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
							// The same call is made by the StartButton handler below. Keep both in
							// step if the arguments change.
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
					
					// The ndscp and netca variants get exit3 like motion apps. Every other case
					// gets exit4 while yes_end_app is false.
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
			
		// This runs after the im_geo and t_geo visibility above, so for an end app it overrides
		// get_visibility_noimei.
		if(yes_end_app)
		{
			if(im_geo!=null) im_geo.setVisibility(View.INVISIBLE);
			if(t_geo!=null) t_geo.setVisibility(View.INVISIBLE);
		}
				
		{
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
				// Outside the free version the button stays in the layout but is hidden. Its click
				// handler does nothing.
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
			
			// Any exception while looking up or wiring LogButton is swallowed, so the rest of the
			// screen setup still runs.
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
			
			LessonsButton =  (Button)MyU.gv(this, "LessonsButton");
			if(LessonsButton!=null)
			{
				LessonsButton.setTextColor(Color.WHITE);
				// Always false, so the help caption is never set here and the button keeps its
				// layout text.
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
				MyU.set_enable_gps(invoke_GPS);
				// In the DAHUA_DVR variant the GPS button turns into a help button. The same flag
				// is checked again at click time to choose the action.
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
		
		
		// These run only after every view is wired, since they may touch the views looked up
		// above.
		Show_info_view();
		On_flag_zapret_show_dlg_start_workmode();
		make_animation_if_Need();
	}//load_ContentView
	
	private void on_pressed_help()
	{
		// no_menu is computed but unused. Help always goes through invoke_help.
		boolean no_menu = Vars.ndscp;
		invoke_help();
	}//-----------------------------------------------------
	
	private void invoke_enter_password()
	{
		// Operation code 4 is passed as-is to dialog_password. The dialog's static fields are set
		// before show, so they must be assigned first.
		dialog_password.context  = this;
		dialog_password.code_operation = 4;
		dialog_password.show_Password_dialog();
	}//----------------
	
	
	/**
	 * Sets the start button caption, mission colours and wifi-mode label. alarmObj must be
	 * non-null, because its density flag is read outside the try.
	 */
	private void StartButton_service_settext()
	{
		 String title =  MyU.gs(this, "mission_videoregistrator2");
		 boolean yes_screen_DENSITY_MEDIUM = alarmObj.yes_screen_DENSITY_MEDIUM;		     
		 // The mdpi caption applies to mission 0 only. Missions 1 and 2 overwrite the title below.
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
							// what_fon and s in this case are local to the block. The background
							// set here is later overwritten after the try.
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
				
		    	String s_wifi_mode = fille_s_wifi_mode();
				 
				 if(StartButton_service!=null)
					 StartButton_service.setText(title);		
				 if(wifi_mode!=null) 
				 {
					 int vis = View.INVISIBLE;
					 // The wifi-mode button shows only when its text is non-empty. A null or empty
					 // string hides it.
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
		    
		     // This runs last and replaces any background chosen per mission: "lred" for the free
		     // version, "fon" otherwise.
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
		    // Login with the intent data happens only when allowed. The token check runs every
		    // time, and startFragment only when can_start_cloude is set. Exceptions are swallowed,
		    // so a missing CloudeObj just does nothing.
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
			Show_mess_terminate_proga_with_service();

			// Resets the service start counter before the service is launched.
			Vars.cn_number_start_CameraService = 0;
			boolean it_start_from_program = true;
			BootUpReceiver.do_start_service(this, true, it_start_from_program); 
			// Counts program starts and persists the count under "cn_proga_starts". Skipped if the
			// service start throws.
			Vars.cn_proga_starts++;
			 MyU.Save_int_preferences("cn_proga_starts", Vars.cn_proga_starts);
			   
		}
		catch (Exception e) 
		{
		}
		
	}//do_start_cam_service
	
	/**
	 * If the service is running and a mode switch is asked for, the program and service end. If it
	 * is not running, the splash activity is opened. If it is running without a switch, nothing
	 * happens.
	 */
	public void start_camService( boolean yes_switchmode)
	{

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
	
	/**
	 * With yes_forced the stop message is sent even when the flag says the service is not running.
	 */
	public void stop_camService(boolean yes_forced)
	{
		if((yes_forced)||(camService_runnung))
		{
			try
			{
				// Posts the stop request to the service receiver. The numbers are passed through
				// as the receiver expects them.
				MyU.publish_postmess("Receiver_camservice_ACTION", this, 2, 24, 0, 0, 0, 0, 0, 0, " ", " " , " ");
				
				String st;
				st = MyU.gs(this, "terminate_service");
				// The toast appears only on the forced path while the service is believed stopped.
				// A normal stop of a running service shows nothing.
				if((yes_forced == false)&&(camService_runnung==false))
				{
					Show_toast(st, 0);
				}
			}
			catch (Exception e) 
			{
			}
			
			// The flag and controls are reset even if posting the message threw.
			camService_runnung = false;
			setcontrols_after_start_camService();			
		}
	}//stop_camService
	
	
	private void save_Flag_started_CameraService_to_pref(boolean need_save_to_preference, boolean need_start_service)
	{
		// The in-memory flag and the stored preference are updated together, or neither is.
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
	
		// Each menu intent is wired in its own try, so a missing item or string skips only that
		// entry.
		try
		{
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
			// This intent attached to action_help is not used on selection, because
			// onOptionsItemSelected handles action_help itself and returns true.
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
		// Returns true for every item, including unknown ones, so no item falls through to default
		// handling.
		return true;
	}//onOptionsItemSelected

	private static void Call_page_help(Context context, String file_name)
	{
		   MyU.call_help( context, file_name);
	}//Call_page_help

	private void create_data()
	{
		
		
        // Uses the application context so AlarmClass does not hold on to this activity.
        alarmObj = new AlarmClass(getApplicationContext(), false);
        // The video codec is prepared before create_data_app. Keep this order.
        alarmObj.start_prepvideocodec();
     	
		alarmObj.create_data_app();
		
		err = 0;
	}//create_data
}
