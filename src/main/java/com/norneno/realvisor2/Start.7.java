package com.norneno.realvisor2;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import com.norneno.c.Vars;

public class Start extends Activity {
	static String cur_operation="";
	public static Start it = null;

    public AlarmClass alarmObj = null;

	String cur_rtsp_uri=null;

	// Shows a two-button message dialog for the given operation.
	// myTitle, when not null, is shown as the title and operation as the message text.
	// When ext_Handler and ext_runn are both given, the positive button posts ext_runn
	// instead of running the operation's own action; with ext_Handler alone the positive
	// button is hidden and the negative one closes the dialog.
	public static void submit_main(final Context context, String operation, String myTitle, final Handler ext_Handler, final Runnable ext_runn){
		// This final copy shadows the static field of the same name. The click and cancel
		// listeners read this copy, so each dialog keeps its own operation even if another dialog
		// is opened later.
		final String cur_operation=operation;
		// With no context nothing is shown and no listener is ever called.
		if (context==null) return;
		// This is the default title. It stays in place for an operation that matches no branch
		// below while myTitle is null.
		String title=MyU.gs(context, "id_limitations_FREEVERSION");
		String title_header="";
		String msg_update_app2=MyU.gs(context, "update_app_summary")+"\n\n"+MyU.gs(context, "update_app_summary2");
		// On this device flag the update text is shortened to its first summary only.
		if(Vars.My_device_is_ij5){
			msg_update_app2=MyU.gs(context, "update_app_summary");
			MyU.gs(context, "update_app_summary2");
		}
		String my_site=MyU.gs(context, "my_site");
		try{
			final Dialog dialog ;

			dialog = new Dialog(context);
			// Each window tweak has its own try, so a failure in one does not stop the dialog from
			// being built.
			try{ dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);}
			catch(Exception e){
			}
			try{
				// The no-title feature has to be requested before setContentView, which is called
				// next.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
			catch(Exception e){};

			dialog.setContentView(MyU.gl(context,"delete_alert_dialog"));
			// An explicit title overrides every operation-specific text, but the operation flags
			// below still decide button labels and actions.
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
			    // The VPN servers working directory is appended to the message so the user can see
			    // where it is.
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
			    // The site string is appended after a space, e.g. "<limit text> <site>".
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
			    // The leading newline pushes this message down one line inside the header view.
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

			boolean can_Purchase=(cur_operation.equalsIgnoreCase("oper_limit_full")||cur_operation.equalsIgnoreCase("oper_limit_full_smoke")||cur_operation.equalsIgnoreCase("oper_limit_small"));

			// This is a subset of can_Purchase: oper_limit_small can purchase but does not finish
			// MyPreferencesActivity2 on the negative button.
			final boolean need_finish_activity=(cur_operation.equalsIgnoreCase("oper_limit_full")||cur_operation.equalsIgnoreCase("oper_limit_full_smoke"));
			final boolean can_change_video_format=(cur_operation.equalsIgnoreCase("oper_usbcam_formatsize_def"));
			final boolean can_show_counter_for_review_in_market=(cur_operation.equalsIgnoreCase("oper_show_counter_for_review_in_market"));
            final boolean oper_test_sip_call=(operation.equalsIgnoreCase("oper_test_sip_call"));
            // This operation is matched against a localized string resource rather than a fixed
            // code, so callers must pass that resource's text as the operation.
            final boolean oper_manage_permission=(operation.equalsIgnoreCase(MyU.gs(context, "permission_by_gadget_summary2")));
            final boolean oper_mess_not_start_camera=(operation.equalsIgnoreCase("oper_mess_not_start_camera")||operation.equalsIgnoreCase("oper_mess_usb_cams_connected_really"));
            final boolean oper_mess_not_start_native_camera=(operation.equalsIgnoreCase("oper_mess_not_start_native_camera"));
			final Dialog d=dialog;
			// The id_title view shows title_header, while top_title below shows title.
			TextView tx_msg_header =(TextView)MyU.gv(dialog,context,"id_title");
			if(tx_msg_header!=null){
				tx_msg_header.setTextColor(Color.BLACK);
			}
			TextView tx_msg =(TextView)MyU.gv(dialog,context,"top_title");
			if(tx_msg!=null){
				tx_msg.setTextColor(Color.BLUE);
			}

			// Touching outside is blocked for these operations so that the user has to answer with
			// a button. The back key can still cancel the dialog.
			if(can_Purchase||can_change_video_format||can_show_counter_for_review_in_market){
				dialog.setCanceledOnTouchOutside(false);
			}

			tx_msg .setText(title);

			// The trailing newline, together with the three leading spaces added on the next line,
			// pads the header text.
			title_header=title_header+"\n";

			tx_msg_header.setText( "   "+title_header);
			tx_msg_header.setTextColor(Color.BLACK);
 // positive
			boolean use_Handler=(ext_Handler!=null && ext_runn==null);
			Button button_pos= (Button)MyU.gv(dialog, context,"id_positive2");
			String tit=MyU.gs(context,"command_continue");
			// Later assignments override earlier ones. For example, oper_usb_cam_not_started ends
			// with the choose_usb_format label, and purchase operations end with a purchase label.
			if(operation.equalsIgnoreCase("oper_hdd_info") || oper_mess_not_start_camera){
				tit=MyU.gs(context,"action_help");

			}
 			if(can_Purchase){
 				tit=MyU.gs(context,"action_Purchase");
 				// The smoke limit gets its own purchase label. The other two purchase operations
 				// keep action_Purchase.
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
 				// INVISIBLE rather than GONE keeps the button's space, so the negative button
 				// keeps its place in the layout.
 				button_pos.setVisibility(View.INVISIBLE);

 			}
			final Context my_context=context;
			// Purchase operations take the purchase branch in the positive handler, ahead of the
			// per-operation checks.
			final boolean use_my_context=can_Purchase;
			button_pos.setOnClickListener( new View.OnClickListener() {
				public void onClick( View v ) {
					// An external runnable replaces every per-operation action below. The dialog
					// is still cancelled afterwards.
					if(ext_Handler!=null && ext_runn!=null){
						ext_Handler.post(ext_runn);
					}
					else {
						// The order of checks matters. The review counter, native camera and
						// purchase cases are tested before the named operations, so they win if an
						// operation string ever matched more than one case.
						if (can_show_counter_for_review_in_market) {
							it.when_show_counter_for_review_in_market(true);
						} else if (oper_mess_not_start_native_camera) {
							MyU.finish_MainPageActivity_IfCan();
						} else if (use_my_context) {
							Activity MyPreferencesActivity2_it = MyPreferencesActivity2.it;
							// cur_operation is passed along so the purchase code can tell the
							// full, smoke and small limits apart.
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
                            // Opens MyPreferences at the USB camera preference address from
                            // MainPageActivity.it. The same call is used for the video format
                            // operation below.
                            Uri address = Uri.parse("preference_camera_usb");
                            MainPageActivity mainPageActivityInstance=MainPageActivity.it;
                            MyU.Call_page(mainPageActivityInstance, MyPreferences.class, address, null, null);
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
                            // true and false select the phone-as-SIP-server mode and the public IP
                            // access mode of the same activity.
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
                            // A non-null result is taken as success and shows a short "OK" toast.
                            String res = MyU.hard_reboot();
                            if (res != null) {
                                String text = "OK";
                                MyU.Show_toast(it.getApplicationContext(), text, 0);
                            }
                            if (HelpActivity.it != null) {
                                HelpActivity.it.finish();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_update_app")) {
                            // true here versus false for the site variant picks the install source
                            // passed to setup_app.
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
                            String package_ = "org.rtspplr.app";
                            setup_app(it, package_, true);
                            if (HelpActivity.it != null) {
                                HelpActivity.it.finish();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_load_Teamviewer_app")) {
                            String package_ = "com.teamviewer.host.market";
                            MyU.install_app_playstore(it, package_);
                            if (HelpActivity.it != null) {
                                HelpActivity.it.finish();
                            }
                        } else if (cur_operation.equalsIgnoreCase("oper_send_preferences_file")) {
                        } else if (can_change_video_format) {
                            Uri address = Uri.parse("preference_camera_usb");
                            MainPageActivity mainPageActivityInstance=MainPageActivity.it;
                            MyU.Call_page(mainPageActivityInstance, MyPreferences.class, address, null, null);
                        } else {

                            if (Activity_sip_client_invoke.it != null) {
                                Activity_sip_client_invoke.it.when_edit_contact(cur_operation, -1);

                            }
                        }
                    }
					// cancel() rather than dismiss() is used so the OnCancelListener runs after
					// every positive click as well.
					d.cancel( );
				}
			});
//  negative
			Button button_no= (Button)MyU.gv(dialog, context,"id_negative2");
    			button_no.setTextColor(Color.BLACK);
    			tit=MyU.gs(context,"command_cancel");
    			// The negative label follows the same precedence: the later checks for purchase,
    			// SIP test or permission override action_close.
    			if(use_Handler){
    				tit=MyU.gs(context,"action_close");

    			}
    			if(can_Purchase){
    				tit=MyU.gs(context,"command_OK");

    			}
                // For these two operations the negative button opens help instead of cancelling,
                // matching its handler below.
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
							// Declining the player install falls back to playing the current RTSP
							// address with the built-in player.
							it.play_rtsp(it.cur_rtsp_uri, false);
						}
                        else if(oper_test_sip_call){
                            // Start.it is used as the context here, so help opens only while that
                            // instance is set.
                            String help_file_index_cur = MyU.gs(Start.it, "help_alarm_sip_file");
                                MyU.call_help(Start.it, help_file_index_cur);
                        }
                        else if(oper_manage_permission){
                            String help_file_index_cur = MyU.gs(Start.it, "help_Permissions_file");
                            MyU.call_help(Start.it, help_file_index_cur);
                        }
						// HelpActivity is finished after whichever negative branch ran, including
						// the no-action case.
						if (HelpActivity.it != null) {
							HelpActivity.it.finish();
						}
                    }
					catch (Exception e){}
					// Reached even when a branch above throws, because the try block swallows the
					// exception. The dialog always closes on a negative click.
					d.cancel( );
				}
			});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			    @Override
			    public void onCancel(DialogInterface arg0) {
					try {
						if(HelpActivity.it!=null) {
							HelpActivity.it.finish();
						}
					}
					catch (Exception e){}
					// cancel() at the end of both button handlers also fires this listener. Every
					// button press therefore also finishes HelpActivity here and, for
					// oper_load_HDplayer_app, calls play_rtsp again.
					if(cur_operation.equalsIgnoreCase("oper_load_HDplayer_app")) {
						it.play_rtsp(it.cur_rtsp_uri,false);
					}
			    }
			});

			    // Any exception while building the dialog is caught below, and then nothing is
			    // shown.
			    dialog.show();

		}
		catch ( Exception  e ) {
		}

	} // static void submit_main






} // public class Start extends Activity
