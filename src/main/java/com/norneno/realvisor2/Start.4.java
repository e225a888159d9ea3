package com.norneno.realvisor2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.nano.LevelOne;

/**
 * Launcher activity that mirrors camera-service state on screen and routes service broadcasts to
 * alarm, battery and detection displays.
 */
public class Start extends Activity { 

	public AlarmClass alarmObj = null;
    TextView info_view = null;
    LinearLayout  linearLayout_main = null;
  
    public boolean camService_runnung = false;
    
    Button StartButton_service = null;
	TextView startButton_textview = null;
	Button status_recording = null;
	TextView   cur_status_camservice     = null;
    RelativeLayout overlay_start_service = null;
    TextView now_camservice_tv = null;
    ImageView im_web = null;
    String st_status_cur_battery_level = "";
    int   cur_battery_level_glb = -1;
    boolean zapret_continuos_animation = false;
    
    int fflag_yes_motion = 0;
    
   //---------------------------------------------------------------------------------------
    public void Show_mess_terminate_proga_with_service(){
		  String st_warning2;
		  // The warning text depends on whether the service is still running, since the message
		  // differs in each case.
		  if( camService_runnung ){
			  st_warning2 = MyU.gs(this,"no_terminate_service");
		  } 
		  else st_warning2 = MyU.gs(this,"terminate_app_wo_camservice");
		  Show_toast(st_warning2,Gravity.TOP|Gravity.RIGHT,Toast.LENGTH_LONG);
    }
	
   
   private void  terminate_proga_with_service(){
		 // The alarm-service flag is saved before finishing, so it is in place when the activity
		 // ends.
		 MyU.set_need_AlarmService_flag(this,1);
		 do_finish(0);
    }
  
	//-------------------------
	private void  show_dlg_call_work_mode(){
			
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(MyU.gs(this,"warning_NO_LIVECAMERA"));
		String st_warning =  MyU.gs(this,"id_you_start_work_mode");
		
		dialog.setMessage(st_warning);
		// The dialog is cancelable, so back or an outside touch dismisses it without opening any
		// page.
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
					        	// "Don't show" saves the suppression flag and then opens the main
					        	// page, just like "Yes".
					        	save_pref_flag_zapret_show_dlg_start_workmode();
					        	Call_page(MainPageActivity.class,false);
					        	dialog.cancel();
		}});
		   
		dialog.show();
		
	}
	//---------------------------------------------------------------------------------------
	private void save_pref_flag_zapret_show_dlg_start_workmode(){
		// The flag is set in Vars before saving, so the refresh below sees the new value without
		// rereading preferences.
		Vars.flag_zapret_show_dlg_start_workmode = 1;
		MyU.Save_int_preferences("flag_zapret_show_dlg_start_workmode",Vars.flag_zapret_show_dlg_start_workmode);
		On_flag_zapret_show_dlg_start_workmode();
    }
    //-------------------------------------------
    private void add_overView_notification(){
    	// Any failure while looking up views is swallowed. The fields involved stay null, and
    	// later code null-checks them.
    	try{
           linearLayout_main = (LinearLayout)MyU.gv(this,"linear_main");
        
       	   im_web = get_main_image();
          
           // Tapping the web image starts the webcam connection. It is wired only if the image
           // exists.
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
         
           // The overlay starts hidden until a service state message arrives.
           show_overlay_start_service(false);
        
    	} catch(Exception e){ 	}
    	
    }
    
    //-------------------------------------------
    private void setcontrols_after_start_camService(){
    	String st_ask;
    	if( camService_runnung ){
             st_ask = MyU.gs(this,"stop_title_service");
             // While the service runs, the start button plays the edit animation and the overlay
             // is shown.
             Animation vanish = AnimationUtils.loadAnimation(this,  MyU.ganim(this,"anim_edit"));
    		 StartButton_service.startAnimation(vanish);
    		 show_overlay_start_service(true);
        }
    	else{   st_ask = MyU.gs(this,"start_title_service");
                show_overlay_start_service(false);
    	}
        
        if( camService_runnung  ){
           
        }
        
        camService_runnung = camService_runnung;
        
        // Continuous animation is blocked exactly while the service is running.
        zapret_continuos_animation = camService_runnung;
     }
     //-----------------------------------------------------------
     private void  show_overlay_start_service(boolean yes_show){
	    int new_vissibility,old_vissibility;
	    // The two visibilities are always opposite. Showing the overlay hides the web image and
	    // the start-button text, and hiding it does the reverse.
	    new_vissibility = View.INVISIBLE; old_vissibility = View.VISIBLE;	    
        if( yes_show ) {
        	 new_vissibility = View.VISIBLE; old_vissibility = View.INVISIBLE;
        }
        try{
           if( im_web != null  ) im_web.setVisibility(old_vissibility);
           // Each view is null-checked because any of them may be absent from the inflated layout.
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
    		int who_sender = bundle.getInt("broadcast_who_sender");
    		// Broadcasts whose sender is 2 are dropped. This class publishes with that same sender
    		// value, so it does not react to its own messages.
    		if( who_sender == 2 ) return;
    	    int code_message   = bundle.getInt("broadcast_code_message");
    		
    		// Codes 14 and 25 carry the camera-service start/stop state. Every other code goes to
    		// the generic reaction path.
    		if( code_message == 14 || 
    			code_message == 25 ){
    			
    			    // Sender 3 is answered with message 25, param 1, rather than having its state
    			    // read. The local running flag is then left as it was.
    			    if( who_sender == 3 ){
    			    	int mess = 25;
    			    	int param_ = 1;
    			    	String st_param = "";
    			    	MyU.publish_postmess("Receiver_camservice_ACTION",this,2, 
    			    		   mess, param_, 0,0,0,0,0, st_param,""," ");
    			    } else	{
    			    	 // broadcast_param equal to 1 means the service reports itself running,
    			    	 // which then triggers stop_camService(true).
    			    	 camService_runnung   = (bundle.getInt("broadcast_param") == 1 );
					     if( camService_runnung ) stop_camService(true);
    			    }
				    // The controls are refreshed in both branches, so the overlay always follows
				    // camService_runnung after a state message.
				    setcontrols_after_start_camService();
				    
				    sendzapros_to_camera_service_if_need(16,1," ");
				   
			} else {  
	    		int param          = bundle.getInt("broadcast_param");
	    		int param2         = bundle.getInt("broadcast_param2");
	    		int param3         = bundle.getInt("broadcast_param3");
	    		int param4         = bundle.getInt("broadcast_param4");
	    		// The battery level is cached from every non-state message, even ones that are not
	    		// about the battery.
	    		cur_battery_level_glb = bundle.getInt("broadcast_cur_battery_level");
	    		String st_param    = bundle.getString("broadcast_st_param"); 
				reaction_to_message_from_service(code_message,param,  param2, param3,param4,st_param);
			}	
    		}catch(Exception e){  }
        }
	 //-------------------------------------------
	 private void  launch_activity_via_classname(String classname){
		try{
    	  // Class.forName needs a fully qualified class name. An unknown name or a failed start is
    	  // swallowed and nothing is launched.
    	  Intent intent = new Intent (this, Class.forName (classname));
          startActivity (intent);
		}catch(Exception e){}  
	}
	 //-------------------------------------------
	private void  reaction_to_message_from_service( int code_message,int param, int param2, int param3,
			                              int param4, String st_param){
		boolean needalarm = true;
		// Code 19 treats st_param as a class name to launch. Code 34 kills server tasks 1 and 3.
		// Every other code is shown as a warning, and only when alarmObj exists.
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
         // Example: param 57 gives "<cur_battery_level> = 57 %".
         String st_message = MyU.gs(this,"cur_battery_level") + " = " + param + " %";
         return st_message;
    }
     
    //-------------------------------------------
    public void   show_battery_level(int  code_message, int param,int mparam2, int mparam3,boolean use_CameraService_Mode){
      String st_status="";
      
      try{
   	      switch(code_message){
			   case 20: 
				   st_status = MyU.gs(this, "Low_Battery_Level");	
				   break;
			   case 22: 
				   st_status = get_cur_battery_level_message(param);
				   // mparam2 equal to 1 appends the note that the power source changed.
				   if( mparam2 == 1 ) st_status = st_status + ". " + MyU.gs(this,"changed_source_plugged_battery");
				   // Only code 22 updates the cached battery text, and a low-battery warning
				   // leaves it unchanged.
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

        // The motion flag is stored before drawing because set_drawable_dtc and show_camera_FPS
        // read the field, not the parameter.
        this.fflag_yes_motion = flag_yes_motion;

        boolean yes_show_dtc = true;
    	if( yes_show_dtc ){
           show_camera_FPS(cur_width_frame, cur_height_frame,fps10,camera_index,use_CameraService_Mode,LevelOne_info);
           set_drawable_dtc(use_CameraService_Mode); 
       }
       
       // alarmObj must be non-null whenever motion is reported. It is dereferenced here without a
       // check.
       if( flag_yes_motion == 1  ){
           alarmObj.On_alarm_dtc();
           String mess = MyU.gs(this,"dtc_is_detected");
       }
    	   
    }
    
     //-------------------------------------------
     public void  show_smoke_dtc(int flag_yes_smoke,int code_message,boolean use_CameraService_Mode){
 
    	 String st_status=""; String st_status_short="";
    	 Button cur_dts_buton = set_drawable_dts(flag_yes_smoke,use_CameraService_Mode,1);
         
         if( flag_yes_smoke  == 1 ){
       	     st_status = MyU.gs(this, "dts_is_detected");
       	     // Codes 155 and 156 replace the generic detection text with the smoke or flame
       	     // verification message.
       	     if( code_message == 155 ) st_status = MyU.gs(this, "smoke_dtc_is_done_verification");
       	     else
       	     if( code_message == 156 ) st_status = MyU.gs(this, "flame_dtc_is_done_verification");
             if( Consts.USE_TEST_MODE_HUMAN_PASSED    ){
            	 // In human-passed test mode, the status becomes the LevelOne test string.
            	 st_status = st_status_short + LevelOne.test_stroka;
             }
         }
         // The button is visible only while smoke is flagged, and hidden otherwise.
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
    	 // && binds tighter than ||, so yes_normal only qualifies the bootup check. The dtc-screen
    	 // flag alone is enough to set the result.
    	 boolean res = (  Vars.yes_display_dtc_screen || MyU.Check_activity_started_by_bootup_receiver() && yes_normal  ); 
    	 // Test mode always forces false, whatever the other flags say.
    	 if( Consts.USE_TEST_MODE_HUMAN_PASSED == true ) res = false;
    	 return res;
     }
  
     //----------------------------------------
     private Button get_Cur_fps_camera(boolean use_CameraService_Mode){
    	 Button res = null;
    	 // Service mode never touches MainPageActivity views, so callers receive null and skip
    	 // drawing.
    	 if( use_CameraService_Mode )    	res = null;
         else   {   try{
        	         if(  MainPageActivity.it != null  ){
        	         // The fps button on MainPageActivity is used only when its buttons are not
        	         // suppressed, or in contour test mode.
        	         if( ! zapret_show_button_in_MainePageScreen(false) || Consts.Use_Test_CONTUR )	     	 
          	            res = MainPageActivity.it.Cur_fps_camera;
        	         }
        	 }catch(Exception e){ res = null; } 
         }
        return res;
     }
    
     //---------------------------------------------------------
     private Button get_Cur_dts_button(boolean use_CameraService_Mode){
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
    	   Button res = null;
    	   if( use_CameraService_Mode ) res = null; 
    	   else    if(  MainPageActivity.it != null )  {
    		      res = MainPageActivity.it.status_recording;  
    		      // The recording button is withheld when the main page suppresses its buttons in
    		      // normal mode.
    		      if( zapret_show_button_in_MainePageScreen(true) ) res = null;
    	   }		      
    	   return res;
     } 
  
 //-------------------------------------------------------------------------------
    private void set_drawable_dtc(boolean use_CameraService_Mode)  {

    	Button Cur_fps_camera = get_Cur_fps_camera(use_CameraService_Mode);
    	// With no target button there is nothing to restyle, so the method returns before any
    	// resource lookup.
    	if( Cur_fps_camera == null  ) return;
        
    	try{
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
                    if( MainPageActivity.it != null ) {
                    	int  new_vis = View.VISIBLE; 
                         // When the activity was started by the bootup receiver, the archive and
                         // the new detection controls are hidden.
                         if( MyU.Check_activity_started_by_bootup_receiver() ) new_vis = View.INVISIBLE;
                         MainPageActivity.it.archive.setVisibility(new_vis);
                         MainPageActivity.it.set_controls_NEW_DTC_VERSION(new_vis);
                    }
             }            
    	   
    	 }catch(Exception e){}
    	
    }
    
    //------------------------------------------------------------
    private Button set_drawable_dts(int fflag_yes_motion,boolean use_CameraService_Mode,int what_task)  {
       
    	Button Cur_fps_camera = get_Cur_dts_button(use_CameraService_Mode);
    	// The null result is passed back so the show_* callers can skip their text and visibility
    	// updates.
    	if( Cur_fps_camera == null  ) return Cur_fps_camera;
        
    	try{
        	if(  fflag_yes_motion == 1  ){  
        		if( use_CameraService_Mode ){
        			 Cur_fps_camera.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this,"custom_button_green"))); 
        		}
                else {   if( what_task == 1 ) 
        			 Cur_fps_camera.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this,"custom_button_red")));
        		     else  Cur_fps_camera.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this,"custom_button_green")));
                }	 
    	    } 
    		else { 
         	     if( use_CameraService_Mode ) Cur_fps_camera.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this,"custom_button_green"))); 
                 else  Cur_fps_camera.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this,"custom_button_green")));
             }
             if( use_CameraService_Mode ) Cur_fps_camera.setTextColor(Color.WHITE);    
             else {   
            	    Cur_fps_camera.setTextColor(Color.WHITE);
            	    if( what_task == 1 ) Cur_fps_camera.setTextColor(Color.WHITE);
            	    if( MainPageActivity.it != null ) {
            	    	 int  new_vis = View.VISIBLE; 
                         if( MyU.Check_activity_started_by_bootup_receiver() ) new_vis = View.INVISIBLE;
                         MainPageActivity.it.set_controls_NEW_DTC_VERSION(new_vis);
                         Cur_fps_camera.setVisibility(new_vis);
                    }
            }    
            
        }catch(Exception e){ 	}
        	  
        return   Cur_fps_camera;
    }
    
    //-----------------------------------------
   public void  	show_camera_FPS(int cur_width_frame, int cur_height_frame,int fps10,int camera_index,
                                                    boolean use_CameraService_Mode,String Levelone_info){
		String res,st2;
		String separab =  ", ";
		Button Cur_fps_camera = get_Cur_fps_camera(use_CameraService_Mode);
    	if( Cur_fps_camera == null  ) return;
    	if(  Cur_fps_camera == null  ) return;
    	
		try{   String st_fps = get_str_FPS_camera(fps10);
		       int w = cur_width_frame; int h  = cur_height_frame;
               // Example: fps10 = 150 at 640x480 gives "15 <frames_sec>, 640x480".
               String  st_framesize = separab   
                       + w + "x" + h; 
				
				boolean zapret_format_size = false;
				res = st_fps + st_framesize;
				
               if( zapret_format_size ) res = MyU.gs(this,"title_dtc_params");
			
               st2 = "";
               
               if( fflag_yes_motion == 1 ){
            		    String dtc_is_detected = MyU.gs(this,"dtc_is_detected"); 
            		          // On motion, the fps/size text is replaced by the detection label
            		          // plus the LevelOne info. A null info counts as empty.
            		          res  =  Levelone_info;
            		          if( res == null ) res = "";
            		          if(  zapret_format_size ) res = "";
            		          // With no info text, the separator is dropped so the label does not
            		          // end in ", ".
            		          if( MyU.Str_is_empty(res) ) separab = "";
            		          // Test modes show only the raw info, without the label or separator.
            		          if( Consts.USE_TEST_MODE_HUMAN_PASSED || Consts.Use_Test_CONTUR ){ 
            		        	  dtc_is_detected = "";
            		        	  separab = "";
   
            		          }
            		          res = dtc_is_detected + st2 + separab + res;
            	}
            	Cur_fps_camera.setText(res);
                     
            	// Visibility is written only when it differs from the current value.
            	int vis = View.VISIBLE; int old_vis = Cur_fps_camera.getVisibility();
            	if( old_vis != vis )   Cur_fps_camera.setVisibility(vis);    
  		 
      	}catch(Exception e){}
       	
    }
    
    //-----------------------------------------------------
    private String get_str_FPS_camera(int fps10){
    	  String  st_fps="";
    	  // A negative fps10 yields an empty string, so callers get no rate text at all.
    	  if(  fps10 >= 0 ){
    	  try{
    		  // fps10 holds tenths of a frame per second, and adding 5 before dividing rounds half
    		  // up. For example, 247 becomes 25 and 244 becomes 24.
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
	          // Only camera 0 is described. Any exception, such as a missing alarmObj or camera,
	          // returns an empty string.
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
       return;
     }

    
}
