package com.norneno.realvisor2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.norneno.c.Consts;
import com.norneno.c.Vars;

public class Start   extends Activity {

  static public Start it=null;
 ImageView im_monitor=null;
 public AlarmClass alarmObj=null;

 int command_mission=0;
 public boolean camService_runnung=false;
 public void finish_and_start_service(){
         // The splash page is opened and the flag set before the app ends, so the running service
         // is known at shutdown.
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
 final Handler mHandler = new Handler();
 final Runnable no_exists_usb_cams_connected_runn = new Runnable() {
                 public void run() {
                         String url=MyU.gs(it,"help_usb_cam_help_file");
                         MyU.call_help(it,url);
                 }
         };
         
 private void call_help(){
     String main_file=get_help_main_file(this); 
     String start_page=MyU.gs(this,main_file);
     // The endo help page replaces the main page only when check_end_s5 fails and ndscp is set.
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
  // The mission is stored before the dialog shows, so the handlers and set_controls can read it.
  command_mission=mission;
  // mission 9 never offers the mirror mission
  boolean zapret_MIRROW=((Vars.My_gadjet_is_tvbox)||(!Consts.Can_Use_Mission_MIRROW)||(mission==9));
  boolean  zapret_CLIENT=Vars.My_gadjet_is_tvbox;
  TextView mission_videoregistrator_summary = (TextView) MyU.gv(dialog,this,"mission_videoregistrator_summary");

  if (mission_videoregistrator_summary!=null){
	 mission_videoregistrator_summary.setTextColor(Color.BLACK);
  }
   TextView mission_client_summary = (TextView) MyU.gv(dialog,this,"mission_client_summary");
   
   if (mission_client_summary!=null){ 
   mission_client_summary.setTextColor(Color.BLACK);
   if(zapret_CLIENT){
        // INVISIBLE keeps the space in the layout, so the other buttons do not move.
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
             // Mission 0 is the video recorder and mission 1 the client. The wifi buttons reuse
             // the same listeners, so both buttons of a pair do the same thing.
             int what_mission=0;
             // The mirror mission is ended before the new mission is applied.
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
         // The current mission is saved before the user picks, so later code can compare the old
         // and the new value.
         Vars.old_what_mission=Vars.what_mission;
         dialog.show();
}
private void invoke_archive(){  
  if (Consts.USE_TEST_RELAY){
         test_relay(0);
  }else{
           // Archive mode and file index are reset to 0 before either archive path is opened.
           Vars.Archive_Mode=0;
           Vars.archive_file_index=0;
           // In the mirror mission the archive is read from the remote side, with -1 as the index
           // argument, instead of opening the local archive page.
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
        // Nothing happens until an instance of Start exists.
        if (it!=null){
                if(yes_playmarket){
                        MyU.install_app_playstore(context,pac);
                }else{
                        String URL_to_application="http://vendor.example/page/Update-App";
                        // Russian locales get the update page and all others get the install page.
                        if(!MyU.is_rus(context)){
                                URL_to_application="http://vendor.example/page/Install-App";
                        }
                        MyU.invoke_link(context,URL_to_application);
                }
	}
}

@SuppressLint("NewApi")
public  static boolean  permission_exists(Context context,String what_permission){
       // On older Android, permissions come from the manifest at install time, so this reports
       // true without checking.
       boolean yes_permission=true;
       if (!MyU.check_old_android_permission()){
       
        try{  
          int var0 = context.checkSelfPermission(what_permission);
          yes_permission=(var0==PackageManager.PERMISSION_GRANTED);
         }catch (Exception e){
           // If the check throws, the permission is reported as missing.
           yes_permission=false;    
         } 
       }
       return yes_permission; 
}

public static boolean check_zapret_SMS_permissions_in_app(String what_permission,int old_permission_code,final Activity activity,Handler mHandler){
        // only the SMS request codes 11 and 13 need the permission in the manifest
        boolean do_return=(old_permission_code==11)||(old_permission_code==13);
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
            // -1 means no separate earlier code, so the current code is used in the message posted
            // on older Android.
            if(old_permission_code==-1){
                old_permission_code=permission_code;
            }
           try{
            boolean when_zapret_sms=false;
            when_zapret_sms=check_zapret_SMS_permissions_in_app( what_permission,permission_code,  activity,  mHandler);
            // Refusal because the manifest lacks the SMS permission is reported as denied without
            // asking the system.
            if (when_zapret_sms){
                 alarmObj.postmess_from_thread(193,1,permission_code,0,0,0,0,"","","",null);  
            }else{  
                 if (MyU.check_old_android_permission()){
                   alarmObj.postmess_from_thread(193,0,old_permission_code,0,0,0,0,"","","",null);  
                 }else{
                    int var2=activity.checkSelfPermission(what_permission);
                    boolean bad_permission=(var2 != PackageManager.PERMISSION_GRANTED);
                    if(bad_permission){
                                       final String st_top_title=UPermis.get_top_title(permission_code);
                                       final String st_body_title=st_top_title+"2";
                                       // While this stays false, the rationale check and the
                                       // OK/Cancel dialog are skipped and the system request is
                                       // posted at once.
                                       boolean yes_showMessage=false;
                                       if(yes_showMessage){
                                            if(!activity.shouldShowRequestPermissionRationale(what_permission)){
                                               alarmObj.postmess_from_thread(193,1,permission_code,0,0,0,0,"","","",null);  
                                               return;
                                            }
                                       }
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
                                                     // The request goes through the handler instead of a
                                                     // direct call, so it runs on the handler's thread
                                                     // after the current call returns.
                                                     mHandler.postDelayed(runn, Delay);
                                                   
                                                }
                    }else{       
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
                                               // An empty grantResults, which happens when the
                                               // request is interrupted, counts as denied.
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
                  // The body text resource uses the title key with "2" added, the same rule used
                  // in checkPermission.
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
          	// Here the negative button posts the request runnable, so closing the dialog still
          	// leads to the system request.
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
		// Touching outside is turned off, so the dialog closes only through its buttons, while the
		// back key can still close it.
		dialog.setCanceledOnTouchOutside(false);
		  dialog.show(); 
                }catch (Exception ex){
                       
                }     
}

private void invoke_start_video(int yes_deny){
          // yes_deny 1 means denied, so video is not started, but the monitor is still enabled
          // again.
          if (yes_deny!=1){
			     start_video(false);
          }
		  if(im_monitor!=null){
			im_monitor.setEnabled(true);
                   }
}

/**
 * The camera is checked only for the first call of the camera step (yes_deny -1, code 3) with the
 * native camera on. Any other call goes straight to invoke_start_video with its yes_deny.
 */
public void start_video_w_permissions(Activity activity,AlarmClass alarmObj,  int yes_deny,final int old_permission_code,  Handler mHandler_BACK){
	// code 3 is the camera permission request
	boolean need_start=(Vars.enable_native_cam)&&(yes_deny==-1)&&(old_permission_code==3);
	if (need_start){
		      if(im_monitor!=null){
			// The monitor stays disabled until invoke_start_video enables it again, so it cannot
			// be tapped twice during the request.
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
                   // The request waits for AlarmClass.what_waite_ms() on the given handler before
                   // it starts.
                   int delay=AlarmClass.what_waite_ms(); 
                   mHandler_BACK.postDelayed(runn,delay);
                  }
           }else{
                  invoke_start_video(yes_deny);
       	 }
}

private void do_get_permisssion(String what_permission,int permision_code){
                                checkPermission(this,alarmObj,what_permission,permision_code,permision_code,mHandler);
}

// Requests audio (code 4), storage (code 2) and camera (code 3) one after another
public  static void start_video_w_permissions222222(Activity activity,AlarmClass alarmObj,  int yes_deny,int old_permission_code,  Handler mHandler_BACK){
    int permision_code=-1;
    String what_permission=null;
    try{             
         switch (old_permission_code){
		case 0: {
                        // On older Android, where runtime permissions are not requested, the SD
                        // card check is done here before any request.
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
                      // Without native cameras no camera permission is needed, so the chain ends
                      // here by treating code 3 as already granted.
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
	    // The request code sent is that of the current step, so the result message tells the
	    // caller which step of the chain has finished.
	    checkPermission(activity,alarmObj,what_permission, permision_code,3,mHandler_BACK); 
	  }else{
             // Video starts only at the end of the chain with nothing left to ask, which is the
             // camera step with yes_deny 0.
             if ((old_permission_code==3)&&(yes_deny==0)){
			 it.start_video(false);
             }
          }
    }catch (Exception e){
          
    }
}

public void after_get_permission_READ_PHONE_STATE(){
       alarmObj.start_prepvideocodec();
       load_ContentView();
}

public  void onRequestPermissions_READ_PHONE_STATE22222( int yes_deny ,boolean do_run_my_pers){ 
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
                 String help_doc=MyU.gs(this,"no_exists_usb_cams_connected_title");
                 String help_text=MyU.gs(this,"no_exists_usb_cams_connected");
                 String help_text2=null;
                 Runnable runn=no_exists_usb_cams_connected_runn;
                 Handler mHandler33=mHandler;
                 boolean yes_bad_gadget=MyU.check_bad_gadget_arr();
                 if (yes_bad_gadget){
                    help_doc=MyU.gs(this,"bad_usb_gadget_title");
                    help_text=MyU.gs(this,"bad_usb_gadget");
                    help_text2=Vars.all_bad_brand_of_gadgets;
                    // For a known bad gadget the help runnable is dropped, so the message shows
                    // without the help link, and the listed brands are added to the text.
                    runn=null;
                    help_text=("\n"+help_text+"\n")+"\n"+help_text2;
                 }  
              submit(this,help_text,help_doc,mHandler33,runn);
}
public void show_no_exists_usb_cams_connected(){
	 Runnable runn =new Runnable() {
                     public void run() {
                           do_show_no_exists_usb_cams_connected();
                      }
                 };
           // The message appears 500 ms after the call, on the UI handler.
           int delayMillis=500;
           mHandler.postDelayed(runn,delayMillis);
}    


 
public static void showBuy_paied_app(final Context context) { 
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
                     // Tapping the text closes the dialog, as does touching outside.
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
