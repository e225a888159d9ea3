/*
 * Runs a background camera service: on creation it registers a receiver limited to this app,
 * builds the shared AlarmClass object, opens the camera and puts itself in the foreground with a
 * notification. Events enter through publish_postmess, which updates fields and the notification
 * by message code, may show an on-screen warning, and then rebroadcasts the event. The same
 * receiver also gets these rebroadcasts, but decode_bundle drops those from sender 1 or 5 and acts
 * only on commands from other senders. The static fields it and alarmObj expose the running
 * instance and its AlarmClass object, and onDestroy tears down in order and clears them. While the
 * low-battery flag is set, sendNotif posts nothing.
 */
package com.norneno.realvisor2;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.TextureView;
import android.widget.Toast;

import com.norneno.c.Vars;

import java.util.Timer;
import java.util.TimerTask;

public  class StartServiceCamera extends Service	{
	/**
	 * Obtained in onCreate; sendNotif and clearNotif rely on onCreate having run first.
	 */
	NotificationManager nm;

	/**
	 * When true, sendNotif returns without posting. Message 20 sets it after posting its own
	 * notification, and message 21 clears it before posting, so every notification between the two
	 * is skipped.
	 */
	boolean was_Low_Battery_Level=false;
	/**
	 * Set only by message 12; it makes clearNotif post the closing notification under id 1 instead
	 * of cancelling id 1.
	 */
	boolean was_mess_close_CamService=false;

  /**
   * Holds the running service from onCreate until the end of onDestroy, and is null otherwise.
   */
  public static     StartServiceCamera it=null;
  /**
   * Rebuilt on every on_start_service call; publish_postmess does nothing while it is null.
   */
  public static     AlarmClass    alarmObj=null;
  Context   mcontext;


  /**
   * Stays -1 until a message 22 supplies a level; every rebroadcast sends it under
   * broadcast_cur_battery_level.
   */
  int cur_battery_level_glb=-1;
  /**
   * Filled from st_param by the SIP and video message codes in publish_postmess, and used by
   * sendNotif as notification text.
   */
  String income_sip_text="";
  /**
   * 1 selects the sip16 icon and any other value selects sip16no; message 71 sets it from param
   * and message 94 forces it to 0.
   */
  int my_result_sip_registered=1;

  /**
   * Copy of the last st_param given to publish_postmess; sendNotif uses it as the text for message
   * 88.
   */
  String st_param_publish="";

  Timer timer_kill_service=null;
  /**
   * Absolute deadline, in epoch milliseconds, for the kill-service timer.
   */
  long  max_ms_timer_kill_service=0;

  boolean paused=false;
  int cn_avifiles_created=0;

  
  @Override
	public void onCreate() {
		super.onCreate();
		paused=false;
		it=this;
		mcontext=this;
		// If getting the notification manager or running startup throws, the service stops itself
		// instead of staying half set up.
		try {
  	 	 nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
  	 	 on_create();
  	 }
  	 catch(Exception e){
  	   stopSelf();
  	 }
		
 }


  /**
   * With true, starts a 50 ms polling timer unless one is already held; with false, cancels it and
   * drops the reference. Exceptions are swallowed.
   */
  public void start_stop_timer_kill_service(boolean yes_start)	{
    try{
  	if(yes_start)	{
	    if(timer_kill_service==null)	{
	      timer_kill_service=new Timer();
	      int interval_timer=50;
	      int max_waite_ms=10200;
	      long cur_ms=System.currentTimeMillis();
	      // The deadline is the start time plus 10200 ms; for example, a timer started at 1000 ms
	      // expires after 11200 ms.
	      max_ms_timer_kill_service=max_waite_ms+cur_ms;

	      // once the time limit has passed or Start is gone, the timer stops and on_create runs on the handler
	      timer_kill_service.scheduleAtFixedRate(new TimerTask() {
  	        @Override
  	        public void run() {
  	          long cur_ms=System.currentTimeMillis();
  	          boolean need_stop_service=	(!(cur_ms<=max_ms_timer_kill_service && Start.it!=null));
  	          if(need_stop_service)	{

                // The task cancels its own timer before posting, so each started timer posts
                // on_create at most once, and on_create runs on mHandler rather than on the timer
                // thread.
                start_stop_timer_kill_service(false);
  	            mHandler.post(new Runnable() {
  	                @Override
  	                public void run()     {
  	                  on_create();
  	                }
  	             });
            }
          }
        }, 0, interval_timer);
      }
    }
    else{
      	if(timer_kill_service!=null)	{
      	 timer_kill_service.cancel();
      	 timer_kill_service=null;
      	}
      }
    }
    catch(Exception e){
    }
 }
  
  
  
  /**
   * Runs startup and, on success, reports message 14 with param 1; otherwise it stops the service.
   */
  private void on_create()	  { 
	boolean ok_started=on_start_service();
	if(ok_started)	{
	 publish_started(14,1);
	}
	else {
	 stopSelf();
	}
  }
  
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    // START_STICKY lets the system recreate the service after it is killed; the intent is
	    // ignored because all setup happens in onCreate.
	    return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
			// Returning null refuses binding.
			return null;
	}

  @Override
  public void onRebind(Intent intent) {
    try
    {
      super.onRebind(intent);
    }
    catch(Exception e){
    }
    
  }
  
  @Override
  public boolean onUnbind(Intent intent) {
    try
    {
      super.onUnbind(intent);
    }
    catch(Exception e){
    }
    // Returning true asks the system to call onRebind when clients bind again.
    return true;
  }
  

	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
		 // Announces the stop as message 14 with param 0 before teardown. These steps share one
		 // try, so an exception in one of them skips the rest, including unregistering the
		 // receiver.
		 publish_started(14,0);
	    alarmObj.add_log(MyU.gs(mcontext, "terminate"));
      if(receiver!=null)	{
        unregisterReceiver(receiver);
      }
    }
    catch(Exception e){
    }
	  // Runs outside that try, so teardown goes ahead even if the announcement failed.
	  on_stop_service();
	  if(alarmObj!=null)	{
	   alarmObj.lock_screen_bright(this, false,0);
	  }
	  paused=true;
	  // Cleared last, so code reading StartServiceCamera.it still sees the instance throughout
	  // teardown.
	  it=null;
	}


  /**
   * Resets the per-run flags and the camera count, then sets up in this order: receiver,
   * AlarmClass, camera, battery receiver, alarm manager and startup notification. Returns true
   * whenever it completes; when called from onCreate, an exception here stops the service.
   */
  private boolean on_start_service()	{

  	 was_mess_close_CamService=false;
  	 was_Low_Battery_Level=false;
  	 Vars.cn_all_cameras=0;

  	 // Delivery is limited to this app: on API 33 and above through RECEIVER_NOT_EXPORTED, and
  	 // below that by requiring senders to hold a permission named after the package.
  	 IntentFilter camservice_filter=new IntentFilter("Receiver_camservice_ACTION");
  	 if(Build.VERSION.SDK_INT>=33)	{
  	   registerReceiver(this.receiver, camservice_filter, Context.RECEIVER_NOT_EXPORTED);
  	 }
  	 else {
  	   registerReceiver(this.receiver, camservice_filter, getPackageName()+".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
  	 }

  	 Vars.cn_number_start_CameraService++;


     alarmObj= new AlarmClass(mcontext, true);

     alarmObj.start_prepvideocodec();
     // Vars.alarmObj is assigned only after start_prepvideocodec has run on the new object.
     Vars.alarmObj=alarmObj;
     alarmObj.create_data_app();
     Vars.server_class=null;
     Vars.server_class_as_client=null;
     Vars.server_class_wifi=null;
  	 start_camera_for_service();
  	 alarmObj.do_register_batteryLevelReceiver(true);
  	 MyU.set_need_AlarmService_flag(this, 1);
  	 MyU.prep_alarmManager(this);
  	 // Type -1 builds the "started at" notification, and through startForeground puts the service
  	 // in the foreground with id 1.
  	 sendNotif(-1,0);

     if(Vars.can_black_screen_for_service)   MyU.launtch_lower_brightness(this);
 
  	 return true;
  }



	 /**
	  * While this is 1, publish_postmess shows no screen warnings. It is loaded from preferences
	  * at start and changed by messages 16 and 14.
	  */
	 public int fl_resumed_extern_app=0;
	 /**
	  * Reads preferences before the camera opens. Opening the camera is wrapped in a try, so a
	  * failure there still lets the SIP retry counter reset.
	  */
	 private void start_camera_for_service()	  {
    

     alarmObj.Read_preferences(this,true);
     Vars.myprefs= MyU.get_my_pref(this,null);
     fl_resumed_extern_app= Vars.myprefs.getInt("fl_resumed_extern_app", 0);
     MyU.set_need_AlarmService_flag(this, 1);

     AlarmClass.start_cleaner(this, CleanerService.class, Vars.cur_sd_card_dir);

     MyU.check_free_version_app();

      try{
        alarmObj.start_stop_autotesttimer(true);
        Vars.display_live_camera = 1;
        do_open_camera_FOR_SERVICE();
      }
      catch(Exception e){
      } 
 
      Vars.cn_cur_trying_sip_register=0;
 	
	 }

  public void do_open_camera_FOR_SERVICE( ){
    // Does nothing when Vars.what_mission is 1.
    if(Vars.what_mission==1) return;



    // No view is passed, and the opening count starts at 0.
    TextureView holder=null;
 	    int cn_opening=0;
    int camera_index=Vars.camera_index;

    alarmObj.set_common_param_for_camera(mcontext, holder, this, cn_opening);
    int delay_s=Vars.delay_before_slepping_sec;
    Vars.lib_was_loaded = false;

    // The delay is configured in seconds and passed in milliseconds; for example, 5 s becomes
    // 5000.
    alarmObj.try_open_camera_2015_proc(delay_s * 1000);
	 }
	 
	 /**
	  * Reverses the start steps: stops the cleaner and the autotest timer, then closes the camera.
	  */
	 private void stop_camera_for_service() {
	  AlarmClass.stop_cleaner(this, CleanerService.class);
	  alarmObj.start_stop_autotesttimer(false);
	  alarmObj.do_close_camera();
	 }	 
	 




	/**
	 * Shows a long toast on the application context; errors are ignored.
	 */
	public void Show_toast(CharSequence text) {
	  try{
		Context context =getApplicationContext();
		int duration = Toast.LENGTH_LONG;

		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(22, 0, 0);
		toast.show();
	  }
	  catch(Exception e){
	  }
	}

  /**
   * Same as the other overload, but the caller chooses gravity and duration.
   */
  public void Show_toast(String text, int gravity, int duration) {
    try{
     Context context =getApplicationContext();
     Toast toast = Toast.makeText(context, text, duration);
     toast.setGravity(gravity, 0, 0);
     toast.show();
    }
    catch(Exception e){
    }
  }


	String mclassname="";
	/**
	 * Acts only when flag_stop is 1: it remembers the class name and publishes message 19 carrying
	 * it. Any other value is ignored.
	 */
	private void do_stop_or_restart_camera(int flag_stop, String classname	) {
	 if(flag_stop==1)	{
	   mclassname=classname;
	   publish_postmess(19, 0, 0, 0, 0, classname, "");
	 }
	}


  /**
   * Passes the started flag as param; code 14 with 1 means started and with 0 means stopped.
   */
  private void publish_started(int code_message, int bstarted) {
   	 publish_postmess(code_message, bstarted,0,0,0, "", "");
	}


  /**
   * Handles one message in three stages. A switch updates fields and the notification and decides
   * whether a screen warning is allowed; the warning may then be shown; finally the message is
   * rebroadcast to the app as sender 1. Nothing happens while alarmObj is null, and all exceptions
   * are swallowed.
   */
  public void    publish_postmess(int code_message, int param, int param2, int param3, int param4,  String st_param, String st_param2 ) {
   	 
     boolean can_Show_warning_to_Screen=true;
     // Stored before dispatch so that sendNotif for message 88 reads the text from this call.
     st_param_publish=st_param;
   	 
 		try{
 		  if(alarmObj!=null) {

 		  	 switch(code_message)	{
 		  	 case 8:
 		  	 case 9:
 		  	 case 10:
 		  	 case 13:
 		  	 case 32:
 		  	 case 40:
 		  	 case 46:
 		  	 case 47:
 		  	 case 76:
 		  	 case 89:
 		  	 case 90:
 		  	 case 92:
 		  	 case 100:
 		  	 case 101:
 		  	 case 103:
 		  	 case 117:
 		  	 case 118:
 		  	 case 121:
 		  	 case 124:
 		  	 case 128:
 		  	 case 129:
 		  	 case 130:
 		  	 case 132:
 		  	 case 136:
 		  	 case 137:
 		  	 case 138:
 		  	 case 139:
 		  	 case 140:
 		  	 case 142:
 		  	 case 154:
     				 // These codes show st_param as notification text, so it is stored before
     				 // sendNotif runs.
     				 income_sip_text=st_param;
     				 sendNotif(code_message,0);
     				 can_Show_warning_to_Screen=false;
     				 break;
 		  	 case 14:
           					can_Show_warning_to_Screen=false;
           					break;
  		  	 case 20:
  		  	             // Message 20 posts its low-battery notification before setting the flag,
  		  	             // so it is the last one posted until message 21 arrives; 21 clears the
  		  	             // flag first so its own notification appears.
  		  	             sendNotif(code_message,0);
  			   		    	   alarmObj.send_sms_notification_battery_if_Can(null, code_message);
  			   		    	   was_Low_Battery_Level=true;
  			   		       break;
  				     case 21:
	  				             was_Low_Battery_Level=false;
	  				             sendNotif(code_message,0);
	  				             alarmObj.send_sms_notification_battery_if_Can(null, code_message);
  				        break;
  				     case 22:
  				   	         // Only records the level. With no notification it keeps the screen
  				   	         // warning enabled and still goes on to the rebroadcast.
  				   	         cur_battery_level_glb=param;
 			  		       break;
  			   		   case 34:
                    can_Show_warning_to_Screen=false;
  			   			       break;
                       case 71:
                              my_result_sip_registered=param;
                              sendNotif(code_message,0);
                              can_Show_warning_to_Screen=false;
                              show_mess_when_my_sip_registered();
    						 break;
  				       case 72:
				    	       sendNotif(code_message,0);
      					    	    can_Show_warning_to_Screen=false;
  		  				  break;
  				       case 73:
		    				       sendNotif(code_message,0);
      					    	   can_Show_warning_to_Screen=false;
    					   break;
  				       case 74:
		    				       sendNotif(code_message,0);
      					    	   can_Show_warning_to_Screen=false;
    					   break;
                    case 75:
                    case 77:
                         sendNotif(code_message,0);
                         can_Show_warning_to_Screen=false;
                    		break;
 		                case 81:
                         sendNotif(code_message,0);
                     	   can_Show_warning_to_Screen=false; 
                       		break;
  		  			       case 88:
  		  					      // Passes param as the notification number, which becomes the
  		  					      // text "Info_message =" plus param when st_param is null.
  		  					      sendNotif(code_message,param);
                      can_Show_warning_to_Screen=false;
     					   			  break;
    					      case 94:
                      	      // Marks SIP as unregistered, so the notification uses the sip16no
                      	      // icon.
                      	      my_result_sip_registered=0;
                              income_sip_text=st_param;
                              sendNotif(code_message,0);
                              can_Show_warning_to_Screen=false;
    						            break;
                    // Codes not listed here, such as 19 from do_stop_or_restart_camera, keep the
                    // screen warning enabled.
                    default:
                         break;
  	     	 }
           // Only codes that left can_Show_warning_to_Screen true reach the screen, and only while
           // fl_resumed_extern_app is 0.
           if(fl_resumed_extern_app==0 && can_Show_warning_to_Screen){

             if(alarmObj==null)   return;

             try{
               alarmObj.Show_warning_to_Screen(this,
                 code_message,
                 param, param2,param3, param4, 0, 0,
                 st_param,   "",
                 true, false);
             }
             catch(Exception e){
              }

             switch(code_message)	{
               case  8:
                 int flag_yes_motion=param;
                 if(flag_yes_motion==1) alarmObj.On_alarm_dtc();
                 break;
               default:
                 break;
             }
           }

            try{
              Intent intent = new Intent("Receiver_camservice_ACTION");
              // Limited to this package. The service's own receiver gets it too, and decode_bundle
              // ignores it because who_sender is 1.
              intent.setPackage(getPackageName());
              Bundle bundle = new Bundle();
              bundle.putInt("broadcast_who_sender", 1);
              bundle.putInt("broadcast_code_message", code_message);
              bundle.putInt("broadcast_param", param);
              bundle.putInt("broadcast_param2", param2);
              bundle.putInt("broadcast_param3", param3);
              bundle.putInt("broadcast_param4", param4);
              bundle.putInt("broadcast_cur_battery_level", cur_battery_level_glb);
              bundle.putString("broadcast_st_param", st_param);
              intent.putExtras(bundle);
              sendBroadcast(intent);
            }
            catch(Exception e){
            }
    				  
    		  	// Runs after the rebroadcast, so listeners hear message 12 before the service
    		  	// stops; the flag makes clearNotif post the closing notification.
    		  	if(code_message==12)	{
    		  		was_mess_close_CamService=true;
    		  	    stop_self();
    		  	}
 		  }
 		}
 		catch(Exception e){
 		}
  }

		/**
		 * Requests the stop, then clears notifications; onDestroy follows and runs the full
		 * teardown.
		 */
		public void stop_self(){
	  	try{
				stopSelf();
		    clearNotif();
			}
	  	catch(Exception e){
	  	}
		}
		
		
		 /**
		  * Handles a broadcast from another sender. A missing int key reads as 0, so a bundle
		  * without broadcast_who_sender is still processed. Sender 7 also reads extra fields and
		  * forwards everything to alarmObj, and the code switch then runs for every sender that
		  * passed the check.
		  */
		 public void decode_bundle(Bundle bundle){
			 int code_message=0, param=0, param2=0, param3=0, param4=0, param5=0, param6=0;
   	 	 String  st_param="", st_param2="", st_param3="";
   	 	 
 	 	 int who_sender=bundle.getInt("broadcast_who_sender");
 	 	 // Skips the service's own broadcasts (sender 1) and those from sender 5.
 	 	 if(who_sender==1 || who_sender==5)	{
 	 		 return;
 	 	 }

 	 	 try {
 	 		 code_message = bundle.getInt("broadcast_code_message");
 	 		 param = bundle.getInt("broadcast_param");
 	 		 st_param = bundle.getString("broadcast_st_param");
 	 		 param2 = bundle.getInt("broadcast_param2");
 	 		 param3 = bundle.getInt("broadcast_param3");
 	 		 param4 = bundle.getInt("broadcast_param4");

 	 		if(who_sender==7)	{
 	 			// Optional extras for sender 7; if reading them fails, they keep their defaults
 	 			// and are still forwarded.
 	 			try  {
 	 				st_param2 = bundle.getString("broadcast_st_param2");
 	 				st_param3 = bundle.getString("broadcast_st_param3");
 	 				param5=bundle.getInt("broadcast_param5");
 	 				param6=bundle.getInt("broadcast_param6");
 	 			}
 	 			catch(Exception e){
 	 			}

 	 			alarmObj.on_run_Reaction_from_AudioRecorder(code_message, param, param2,param3,param4,param5,param6,st_param, st_param2,st_param3,  null);
 	 		}
 	 	 }
 	 	 catch(Exception e){
 	 	 }
 	 	 
			 switch(code_message)	{
			   case 16:
                 // The field is set at once; the handler then saves it to preferences and, for 1,
                 // sets the alarm service flag and alarm manager again.
                 fl_resumed_extern_app=param;
                 if(fl_resumed_extern_app==1)    mHandler.post(play_proc_1);
                 else 	                         mHandler.post(play_proc_0);
			   	   break;
			   case 14:
			   	   // Treated like message 16 with 1, then replies that the service is running.
			   	   fl_resumed_extern_app=1;
			   	   mHandler.post(play_proc_1);
               publish_started(code_message,1);
    				 break;
    			 case 86:
    			   int yes_diagnostics=1;
    			   alarmObj.do_HangUp(0, yes_diagnostics);
    				 break;
    			 case 24:
    				 // Cancels the alarm manager and stops the service; clearNotif then cancels id
    				 // 1 unless a message 12 came earlier.
    				 MyU.cancel_alarmManager(this, true);
    				 stopSelf();
    				 clearNotif();
    				 break;
    			 case 25:
    				 publish_started(code_message,1);
    				 break;
    			 case 18:
    				 // Forwards param as the stop flag and st_param as the class name.
    				 do_stop_or_restart_camera(param, st_param);
    				 break;
    			 case 17:
    				 // A param of 1 turns constant recording on; any other value turns it off.
    				 Vars.constant_videorecord_pressed = (param == 1);
    				 alarmObj.check_videorecord_pressed();
    				 break;
			   case 122:
		        boolean can_run=true;
            if(can_run)	{
        	     MyU.restart_proga(mcontext, true);
             }
             break;
			   default:
			     break;
    	  } 	 
			 
		 }


  
  private void reaction_to_app(int fl_resumed_extern_app) {
	  // Persists the flag before updating the field; with 1, the alarm flag and alarm manager are
	  // set up again.
	  MyU.Save_int_preferences("fl_resumed_extern_app", fl_resumed_extern_app);
	  
	  if(fl_resumed_extern_app==1)	{
	  	MyU.set_need_AlarmService_flag(this, 1);
  		MyU.prep_alarmManager(this);
	  }
	  this.fl_resumed_extern_app=fl_resumed_extern_app;   
   }
  
  
  /**
   * Created during construction, so it posts to the looper of the constructing thread; the timer
   * task and the play_proc runnables run through it.
   */
  final Handler mHandler = new Handler();
 	 
 	final Runnable play_proc_1 = new Runnable() {
			public void run() {
			 reaction_to_app(1);
			}};
			
		final Runnable play_proc_0 = new Runnable() {
  			public void run() {
  			   reaction_to_app(0);
  			 }};


    /**
     * Runnable form of on_create, for posting to a handler.
     */
    final Runnable on_create_runn = new Runnable() {
  			public void run() {
  			  on_create();
  			}
    };
    		
  
  /**
   * Registered in on_start_service and unregistered in onDestroy; intents without extras are
   * ignored.
   */
  private BroadcastReceiver receiver = new BroadcastReceiver() {	
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle=intent.getExtras();		
			if (bundle!=null) {			 
				decode_bundle(bundle);
			}
		}
		
	};

	 /**
	  * Returns the failure string only for 0, and the success string for every other value.
	  */
	 private String get_message_sip(int result_registered) {		 
		 String mess=MyU.gs(mcontext, "sip_account_ok_registered");  
		 if(result_registered==0)  mess=MyU.gs(mcontext, "sip_account_bad_registered");
		 return mess;
	 }
	 
	 /**
	  * Builds a legacy Notification whose icon matches the current SIP registration state.
	  */
	 private Notification set_drawable_sip(String Text_in_status_bar)	 {
		 Notification notif;
		 if(my_result_sip_registered==1)   notif = new Notification(MyU.gd(mcontext,  "sip16"), Text_in_status_bar, System.currentTimeMillis());
		 else {
			 notif = new Notification(MyU.gd(mcontext,  "sip16no"), Text_in_status_bar, System.currentTimeMillis());
		 }
		 return notif;
  } 
	 
	 /**
	  * Returns the drawable name: sip16 when my_result_sip_registered is 1, otherwise sip16no.
	  */
	 private String set_drawable_sip()   {
		 String res;
		 if(my_result_sip_registered==1)   res="sip16";
		 else   res="sip16no";
		 return res;
  }
	 
 	  @SuppressLint("NewApi")
 	 private void  sendNotif(int type_notific,  int notif_number)  {
  		String Notification_text="";
  		Notification  notif = null;
  		 // Kept for types that set no id, such as startup (-1), battery (20, 21) and close (12).
  		 int my_id=1;
     if(!was_Low_Battery_Level)	{
  		set_drawable_sip();

      	try{
      		 String Text_in_status_bar=MyU.gs(mcontext, "Text_in_status_bar");
      		 String icon_pic;
      		 int notif_count=0;
   	 			if(type_notific==20)    	icon_pic="web_battery";
   	 			else if(type_notific==71)	{
   	 				Text_in_status_bar=MyU.gs(mcontext, "sip_account")+" "+get_message_sip(my_result_sip_registered);
   	 				my_id=5;
	   	 			icon_pic=set_drawable_sip();
   	 			}
                          else if(type_notific==88)	{
                               // Uses the text given to publish_postmess; when that is null it
                               // falls back to "Info_message =" plus notif_number, so 3 gives
                               // "Info_message =3".
                               if(st_param_publish!=null) Text_in_status_bar=st_param_publish;
                               else {
                                 Text_in_status_bar="Info_message ="+notif_number;
                               }
                               my_id=2;
                               icon_pic="film_png";
                          }
   	 			else if(type_notific==89)	{
   	 				     Text_in_status_bar=MyU.gs(mcontext, "sip_INCOMING_Chart_message")+": "+income_sip_text;  
   	 				     my_id=5;
	   	 			     icon_pic=set_drawable_sip();
   	 			}
   	 			else if(type_notific==90)	{
       	 			Text_in_status_bar=income_sip_text;  
       	 			my_id=5;
     	 			   icon_pic=set_drawable_sip();
               }
                          else if(type_notific==94 || type_notific==100)	{
    	 			       Text_in_status_bar=income_sip_text;
    	 			       my_id=5;
  	 			           icon_pic=set_drawable_sip();
                          }
                          else if(type_notific==92)	{
                            Text_in_status_bar=income_sip_text;
                            my_id=5;
                            icon_pic=set_drawable_sip();
                          }
   					else if(type_notific==9 || type_notific==10 || type_notific==103 || type_notific==124
                  || type_notific==40 || type_notific==142 || type_notific==132 || type_notific==154
                  || type_notific==136 || type_notific==137 || type_notific==138 || type_notific==139
                  || type_notific==140 || type_notific==8 || type_notific==76 || type_notific==121
                  || type_notific==32 || type_notific==126 || type_notific==130 || type_notific==129
                  || type_notific==118 || type_notific==117 || type_notific==47 || type_notific==46
                  || type_notific==128 || type_notific==13
   					      )	{
                                 Text_in_status_bar=income_sip_text;
                                 my_id=2;
                                 icon_pic="film_png";
   				}
    						else if(type_notific==81)	{
                          Text_in_status_bar=MyU.gs(mcontext, "incoming_call_to_show");
                          my_id=5;
                          icon_pic=set_drawable_sip();
                      }
    						else if(type_notific==8)	{
                          Text_in_status_bar=MyU.gs(mcontext, "dtc_is_done");
                          my_id=2;
                          Text_in_status_bar=MyU.new_Text_in_status_bar(Text_in_status_bar);
                          icon_pic="film_png";
                      }
    						else if(type_notific==101)	{
                          Text_in_status_bar=income_sip_text;
                          my_id=2;
                          icon_pic="film_png";
                      }
    						else if(type_notific==40)	{
                          Text_in_status_bar=MyU.gs(mcontext, "dts_is_done");
                          my_id=2;
                          Text_in_status_bar=MyU.new_Text_in_status_bar(Text_in_status_bar);
                          icon_pic="film_png";
                      }
   					else if(type_notific==72	)	{
   					    Text_in_status_bar=MyU.gs(mcontext, "sip_start_media");
   					    my_id=5;
   					    icon_pic=set_drawable_sip();
    				}
                          else if(type_notific==73	)	{
                               Text_in_status_bar=MyU.gs(mcontext, "sip_TERMINATE_media");
                               my_id=5;
                               icon_pic=set_drawable_sip();
                          }
                          else if(type_notific==74	)	{
                               // Shows the attempt number counting from one; for example, a
                               // counter of 0 reads "1- ".
                               int cn_trying=Vars.cn_cur_trying_sip_register+1;
                               Text_in_status_bar=cn_trying+"- "+MyU.gs(mcontext, "cn_trying_sip_registered");
                               my_id=5;
                               icon_pic=set_drawable_sip();
                          }
                          else if(type_notific==75	)	{
                               Text_in_status_bar=MyU.gs(mcontext, "limit_sip_session_message");
                               my_id=5;
                               icon_pic=set_drawable_sip();  		      
                          }
                          else if(type_notific==76	)	{
                               Text_in_status_bar=MyU.gs(mcontext, "error_sip_session_message");
                               my_id=5;
                               icon_pic=set_drawable_sip();
                          }
                          else if(type_notific==77	)	{
                               Text_in_status_bar=MyU.gs(mcontext, "outgoing_call_sip_message");
                               my_id=5;
                               icon_pic=set_drawable_sip();
                          }
                          else if(type_notific==12	)	{
                               icon_pic="web_stop";
                          }
    						else   icon_pic="icon_cut";

 				
              Intent intent= new Intent(this, Start.class);

  	 	 	    // Tapping the notification opens Start; the intent is immutable.
  	 	 	    PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
  		
 				
  	 	 	    // The title is always the status-bar text chosen above.
  	 	 	    String Notification_title=Text_in_status_bar;

              String name_packet=MyU.gs(mcontext, "app_name");
  	    
  	 	 	// The startup text gives the app name and the time the service started.
  	 	 	if(type_notific==-1)	{
    			  Notification_text=Vars.cn_number_start_CameraService+" "+MyU.gs(mcontext, "numStated");
              Notification_text=name_packet+", "+MyU.gs(mcontext, "was_started_at")+" "+MyU.get_datetime(0,0);
            }
  	 	 	else if(type_notific==-2)	{
  	  		Notification_text=name_packet+", "+notif_number+" "+MyU.gs(mcontext, "cn_videos");
  	    }  
  	 	 	else if(type_notific==21 )	Notification_text=MyU.gs(mcontext, "restore_Battery_Level");
  	 	 	else if(type_notific==20)	{
  	 	 	      // The threshold also becomes the notification number; for example, 15 shows "<
  	 	 	      // 15 %" with number 15.
  	 	 	      notif_count=Vars.min_avail_Battery_Level;
  	 	 	      Notification_text=MyU.gs(mcontext, "Low_Battery_Level")+" < "+Vars.min_avail_Battery_Level+" %";
          }
			     else if(type_notific==89 || type_notific==46 || type_notific==76 || type_notific==47
            || type_notific==117
		  	  ) 		Notification_text=Text_in_status_bar;
			     else if(type_notific==92)   Notification_text=Text_in_status_bar;
			     else if(type_notific==90 || type_notific==94 || type_notific==100 || type_notific==9
            || type_notific==103 || type_notific==124 || type_notific==121 || type_notific==132
            || type_notific==154 || type_notific==10 || type_notific==40 || type_notific==8
            || type_notific==130 || type_notific==129 || type_notific==136 || type_notific==137
            || type_notific==138 || type_notific==139 || type_notific==140 || type_notific==142
            || type_notific==32 || type_notific==126 || type_notific==118 || type_notific==128
            || type_notific==13 || type_notific==101
		  	  ) 		Notification_text=Text_in_status_bar;
  	 	 	else if(type_notific==71)	{
  	 	 		notif_count=1;
  	 	 		Notification_text=Vars.my_sip_addr+" - "+get_message_sip(my_result_sip_registered);
  	 	 	}
  	 	 	else if(type_notific==72	)	{
  	 	 		Notification_text=name_packet+", "+MyU.gs(mcontext, "title_sip_main");
  	 	 	}
  	 	 	else if(type_notific==81)	{
  	 	 		Notification_text=MyU.gs(mcontext, "incoming_call_to_show");
  	 	 	}
  	 	 	else if(type_notific==73	)	{
  	 	 		Notification_text=name_packet+", "+MyU.gs(mcontext, "sip_TERMINATE_media");
  	 	 		}
  	 	 	else if(type_notific==75	)	{
  	 	 		Notification_text=name_packet+", "+MyU.gs(mcontext, "limit_sip_session_message");
  	 	 	}
  	 	 	else if(type_notific==76	)	{
  	 	 		Notification_text=name_packet+", "+MyU.gs(mcontext, "error_sip_session_message");
  	 	 	}
              else if(type_notific==77	)	{
                Notification_text=name_packet+", "+MyU.gs(mcontext, "outgoing_call_sip_message");
              }
  	 	 	else if(type_notific==12	){
  	 	 	   String mess= MyU.gs(mcontext, "id_runvideo_limit_FREEVERSION_camvizor");
  	 	 	 	 Notification_text=mess;	
  	 	 	}  


   	      	// Big text style shows the full body when the notification is expanded; the small icon
   	      	// is looked up by drawable name.
   	      	NotificationCompat.Builder builder= new NotificationCompat.Builder(this)
              .setContentTitle(Notification_title)
              .setContentText(Notification_text)
              .setContentIntent(pIntent)
              .setStyle(new NotificationCompat.BigTextStyle().bigText(Notification_text))
              .setWhen(System.currentTimeMillis())
              .setOngoing(true)
              .setAutoCancel(true)
              .setSmallIcon(MyU.gd(this,icon_pic))
              .setNumber(notif_count);

      // Below API 16 the builder's getNotification is used instead of build.
      if (Build.VERSION.SDK_INT < 16) {
        notif = builder.getNotification();
      } else {
        notif = builder.build();
      }

      // The foreground notification id follows the type of the latest message, so it may be 1, 2
      // or 5.
      startForeground(my_id, notif);
      nm.notify(my_id, notif);
        } catch (Exception e) {
        }
    }
}		 

		 
		 /**
		  * Sets a red LED with 1 ms on and 0 ms off, which keeps the light on steadily while the
		  * notification shows.
		  */
		 private void color_notif(Notification notification) {
	  try{
	    notification.ledARGB = Color.RED;
	    notification.ledOffMS = 0;
	   notification.ledOnMS = 1;
	    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
	  }
	  catch(Exception e){
	  }
}
		 
		 /**
		  * With a pending close message, replaces id 1 with the type 12 notification instead of
		  * cancelling it; ids 5 and 2 are always cancelled. While the low-battery flag is set, no
		  * close notification is posted.
		  */
		 private void  clearNotif()	{
				try{
				  if(was_mess_close_CamService)	{
					   sendNotif(12,0);		 	    
				  }
				  else{
				   nm.cancel(1);
				  }
                  nm.cancel(5);
                  nm.cancel(2);

            } catch (Exception e) {
				}
			}
		 
 
		 /**
		  * Stops the camera and receivers inside one try. Notification clearing, settings saving,
		  * resetting the resume flag to 0 and alarm cancellation then run regardless.
		  */
		 private void on_stop_service()	 {
		   try{
 		   stop_camera_for_service();
 		  alarmObj.stop_Register_ReceiverService();
 		  alarmObj.unregister_all_Receivers();
 		  }
 		  catch(Exception e){
		   }
		   Vars.need_increase_cn_camera_started_free_version=true;
		   clearNotif();
		   MyU.save_sets();
		   MyU.Save_int_preferences("fl_resumed_extern_app", 0);
		   MyU.cancel_alarmManager(this, true);
		   if(alarmObj!=null) alarmObj.zero_all_Vars();

		   // Uses Start.it's alarmObj when Start.it is set, and passes null otherwise.
		   AlarmClass src_alarmObj= Start.it!=null  ? Start.it.alarmObj : null;
		   MyU.change_params_for_myServer(Vars.server_class, src_alarmObj, false);
		   // Cleared last, so shared code stops seeing this service's object only once teardown is
		   // done.
		   Vars.alarmObj=null;
	  }


 		 
  /**
   * Saves four restart timing values from Vars into preferences.
   */
  private void store_after_alarm_service()	{
	   MyU.Save_int_preferences("time_restart_proga_incday", Vars.time_restart_proga_incday);
	   MyU.Save_int_preferences("seconds_in_cur_day", Vars.seconds_in_cur_day);
	   MyU.Save_int_preferences("time_restart_proga_incday2", Vars.time_restart_proga_incday2);
	   MyU.Save_int_preferences("seconds_in_cur_day2", Vars.seconds_in_cur_day2);    
 	}





  private void show_mess_when_my_sip_registered(){
}	  


}
