package com.norneno.realvisor2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.norneno.c.Consts;
import com.norneno.c.Vars;

import java.io.File;

public class Start extends Activity {
	    public static Start it = null;
	    public AlarmClass alarmObj = null;
	    public Context mcontext = null;
	   
	    Button  invoke_sip_client = null;
	    Button  public_IP_button = null;
	    Button  ClientButton = null;
	    Button  invoke_GPS = null;
	    Button  LogButton = null;
	    Button  LessonsButton = null;
	    Button  startButton_test = null;
	    Button  ArchiveButton = null;
	        

	    public String get_stroka_my_sip(){
	    	 String out_sip = "";
			 try{ 
		    		String my_sip_PREFIX = MyU.gs(mcontext,"sip_account");
		    		String my_sip = my_sip_PREFIX;
		    		if (Vars.use_my_phone_as_sip_server){
		    		      out_sip = my_sip + ": " + Vars.my_sip_addr;
		    		      // When registration has not succeeded, the SIP address is replaced by a
		    		      // not-defined note.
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
			  // This only disables the button, and only in builds without video calls; it never
			  // re-enables it.
			  if (invoke_sip_client!=null && !Consts.ENABLE_VIDEOCALL_VERSION){
			     invoke_sip_client.setEnabled(false);
			  }
	    } 
	    public void set_enabled_sip_client_button() {
	    	try{
	    		    // The change is posted through mHandler so the button is updated on the
	    		    // handler's thread.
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
	    	 Animation alpha = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_edit"));
	    	 
	    	 (Vars.what_mission==0? mission_videoregistrator: mission_client).startAnimation(alpha);
	        }catch (Exception e){}
	   }
	    private void set_controls_invoke_StartButton_service(TextView mission_videoregistrator,TextView mission_client,TextView mission_mirrow) {
	    	
	    	 // Nothing changes if any of the three views is missing; mission values other than 0,
	    	 // 1 and 2 also leave the typefaces as they are.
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
	    		// The layout is reloaded before the texts and enabled states are set, so those
	    		// calls act on the new views.
	    		load_ContentView();
	    		StartButton_service_settext() ;
	    		set_controls__what_mission();
	    		
	    		// Without can_save the mission change is only shown on screen; it is neither
	    		// stored nor passed to alarmObj.
	    		if (can_save)MyU.Save_int_preferences("what_mission", Vars.what_mission); 
	    			
	    		if (can_save)alarmObj.when_changed_mission(context,Vars.what_mission,can_dialog); 
	    		
	    		
	    	}catch (Exception e){}
	    }
	    private void set_controls__what_mission() {
			 try{
				 // Mission 1 shows the client mode; test and archive buttons are disabled there,
				 // while the public IP and client buttons are enabled only there.
				 final boolean CAN_ENABLED_RES = Vars.what_mission != 1;
				 final boolean CAN_CLICKABLE = !(Vars.what_mission==1);
				 // Mission 2 shows the mirror mode; it disables the GPS, SIP client, lessons and
				 // log buttons, and stays independent of the mission 1 flags.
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


	    
	    final Handler mHandler = new Handler();
	    final Runnable restore_sip_after_vpn_proc = new   Runnable() {
				@Override
				public void run() {
					do_restore_sip_after_vpn();
				}
	     };
	     public void invoke_startVPN() {
	    	    String MESS = MyU.gs(this,"make_off_vpn_connection");
	            Show_toast(MESS,Gravity.LEFT|Gravity.TOP,Toast.LENGTH_SHORT);
				MyU.startVPN(null,this);
	   }
	     public void Sip_cancel_or_restore_if_need(int activity_mode,boolean yes_RESTORE) 
	     {
	     }
   
    private ImageView get_main_image() {
    	 ImageView im= null;
    	 try{
    		 im= (ImageView) MyU.gv(this,"web");
    		 
    		 if (im ==null){
    			 
    		 }else{
    		    if (im!=null) 
    			  im.setImageDrawable( (Drawable)getResources().getDrawable(MyU.gd(this,"web")));
    		   
    			  if (im!=null){
    			    if (Vars.what_mission==1) //Стали клиенты
    				 im.setImageDrawable( (Drawable)getResources().getDrawable(MyU.gd(this,"sip_ip")));
    			    if (Vars.what_mission==2)
    				 im.setImageDrawable( (Drawable)getResources().getDrawable(MyU.gd(this,"mirrow")));
    			  }
    			  // The custom style and MVD emblem are applied last, so they override the mission
    			  // image.
    			  if (Vars.custom_style==1 || Vars.My_device_is_MVD){
    				 im.setImageDrawable( (Drawable)getResources().getDrawable(MyU.gd(this,"emblema")));
    				 
    			  }
    			  else if (Vars.custom_style==2){
        			 im.setImageDrawable( (Drawable)getResources().getDrawable(MyU.gd(this,"set1")));
        			  
        		   }
    		  }
    	 }catch (Exception e){
    		 // A failure returns null, even if the view was found.
    		 im =null;
    	 }
    	 return im;
    }
    
    
    private void stop_camService_direct() {
   	     stop_camService( true);
         // The service is stopped a second time by hand in addition to the normal stop.
         AlarmClass.stop_cleaner(this,StartServiceCamera.class); // дополнительно вручную закрываем службу
    }
    public String get_cur_internet_IP_addr() {
    	String res ="";
    	String IP =  Vars.internet_IP_OF_SERVER;
    	// Every call starts with the error code cleared, so callers read only this call's result
    	// from Vars.ERROR_public_IP.
    	Vars.ERROR_public_IP=0;
		boolean no_internet =false;
		boolean need_restart_server =true;
		int who_sender = 3; 
		AaServerClass myServerTask = MyU.get_AaServerClass(who_sender);
		
		// A missing server task for sender 3 is treated like an empty address: the SMS route is
		// reset and tried, and null is returned instead of a message.
		need_restart_server = (myServerTask==null);
		// The address field can hold the marker "NO_EXIST_INTERNET" instead of an IP; it is
		// compared ignoring case, and a null address counts as not this marker.
		no_internet = (IP==null?false:IP.equalsIgnoreCase("NO_EXIST_INTERNET"));
		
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
			 // A private address still gets reported with its value, with a hint to turn on VPN
			 // appended and the error code set to private.
			 if (MyU.check_private_IP_ADDR(IP)){
			    res+=".  "+MyU.gs(this,"need_turn_VPN");
			    Vars.ERROR_public_IP=Vars.ERROR_public_IP_is_private;
			 }
		}
		return res;
    }
   
    public void restore_sip_after_vpn() { 
       	 // The flag is cleared before posting, and any pending post is removed first, so repeated
       	 // calls queue at most one dialog.
       	 Vars.need_restore_sip_after_vpn = false;
      	 mHandler.removeCallbacks(restore_sip_after_vpn_proc);
      	 mHandler.post(restore_sip_after_vpn_proc);
	    	
	     
	 }
    public void do_restore_sip_after_vpn() { 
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
					// The flag is set again only when the user agrees, so the restore runs after
					// the VPN step; cancelling leaves it false.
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
    	  String to_name_pref_file = MyU.get_cur_SD_CARD_name_pref_path();
    	  try{
    		  File myFile = new File(to_name_pref_file);
    		  if (myFile.exists()){

    	          // The SD card preference file is deleted before the stored preferences are
    	          // cleared; the defaults are then written back to the ini file and read in again
    	          // before the restart.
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
		String res = MyU.gs(context, "mess_not_start_usb_camera");
	    
	    if (!Consts.FREE_VERSION){ 
	  	    if (Vars.cn_mess_not_start_usb_camera==0 ){
	  		    res = MyU.gs(context, "mess_not_start_usb_camera_payed");
	  	    }
	  	    // The paid message appears only on the first failure; the counter is saved each time
	  	    // so later runs show the shorter message.
	  	    Vars.cn_mess_not_start_usb_camera++;
	  	    MyU.Save_int_preferences("cn_mess_not_start_usb_camera_KEY", Vars.cn_mess_not_start_usb_camera);
	    }
	    return  res;
	}
    
    public static void submit(Context context,String operation,String myTitle,Handler ext_Handler,Runnable ext_runn) {
   
      try{ 
   	         // On ij5 devices the main submit is skipped; only a toast is shown and the heavy work
   	         // is posted, and only when a title is given.
   	         boolean can_main = (!Vars.My_device_is_ij5);
		     if (can_main)submit_main(context,operation,myTitle,ext_Handler,ext_runn); 
		     else{
		    	 boolean can_show = (myTitle!=null);
		    	 if (can_show) {
		             MyU.Show_toast(context.getApplicationContext(), myTitle,-1);
		       	     // The external runnable is posted only when both the handler and the runnable
		       	     // are present.
		       	     boolean heavy_operation = (ext_Handler!=null && ext_runn!=null);
		       	     if (heavy_operation) ext_Handler.post(ext_runn);
		    	 }
		     }	    
		     // The help screen is closed after either branch.
		     if (HelpActivity.it!=null)HelpActivity.it.finish(); 
      }catch(Exception e){}
		   
    } 
    
    
}
