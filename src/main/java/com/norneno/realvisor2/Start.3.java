package com.norneno.realvisor2;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.norneno.c.Consts;
import com.norneno.c.Vars;

public class Start extends Activity {
	public static Start it = null;
	public boolean express_create_form = false;
	public AlarmClass alarmObj = null;
	public Context mcontext = null;
	public int who_sender_proga = 0;

	 String what_sip_addr_sender = null;

	String Activity_sip_client_invoke_operation = "";

	public boolean camService_runnung = false;
	Button StartButton_service = null;
	Button startButton_test = null;
	int mcounter_animate = 0;
	boolean pause = false;
	boolean zapret_continuos_animation = false; // запрет непрерывной анимации

	final Handler mHandler = new Handler();
	final Runnable do_start_Activity_sip_client_invoke_proc = new Runnable() {
		@Override
		public void run() {
			do_start_Activity_sip_client_invoke(it, true);
		}
	};
	final Runnable mAnimate = new Runnable() {
		public void run() {
			make_animation2_3();
		}
	};
	boolean yes_finish_from_keyboard = false;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				decode_bundle(bundle);
			}
		}
	};

	final Runnable invoke_MainPageActivity = new Runnable() {
		@Override
		public void run() {
			start_work_mode();
		}
	};

	// ======================
	public void Call_page(Class clas, boolean need_stop_CamService) {
		String classname = clas.getName();
		// The camera service opens the page itself only when the caller asks for the camera to
		// stop and the service is marked running; otherwise the page is opened directly from this
		// activity.
		boolean use_zapros_to_service = need_stop_CamService && this.camService_runnung;
		if (use_zapros_to_service) { // страницу откроет сервис камеры
			// This flag is saved before the request is sent, so the service reads it when it
			// handles request 18 and delays stopping the camera.
			alarmObj.save_need_stop_camera_at_CamService(true); // надо слегка отложить остановку CAMERA
			sendzapros_to_camera_service_if_need(18, 1, classname);
		} else {
			MyU.Call_page(this, clas, null, null, null); // стандартный вызов новой страницы
		}
	}

	public void start_videomonitoring() {
		Vars.display_live_camera = 0;
		if (Vars.flag_zapret_show_dlg_start_workmode == 0)
			save_pref_flag_zapret_show_dlg_start_workmode();
		{
			try {
				// Closing any open MainPageActivity first means the page opened below starts fresh
				// rather than stacking on an old instance; a failure here is ignored so the start
				// goes on.
				if (MainPageActivity.it != null)
					MainPageActivity.it.finish();
			} catch (Exception ee) {
			}
		}
		if (MyU.now_mirrow_mission()) {
			start_monitoring_MIRROW();
		} else {
			Call_page(MainPageActivity.class, true);
		}
	}

	private void start_monitoring_MIRROW() {
		boolean can_requst_new_frame = MyU.now_mirrow_mission();
		if (can_requst_new_frame) {
			String mess = MyU.gs(mcontext, "start_videomonitor");
			MyU.Show_toast(this, mess, 0);
			boolean yes_forced_requst_new_frame = true;
			alarmObj.when_GADGET_INFO_zapros_mess(yes_forced_requst_new_frame);
		}
	}

	private void start_work_mode() {
		alarmObj.check_presence_SD_CARD(this); // проверить наличие карты памяти
		if (Vars.what_mission == 0)
		{
			// The flag is set to 1 just before it is tested, so the else branch with
			// start_videomonitoring is never reached from here.
			Vars.flag_zapret_show_dlg_start_workmode = 1;
			if (Vars.flag_zapret_show_dlg_start_workmode == 1) {
				// A start with who_sender_proga equal to 4 is the autostart path, and it never
				// takes the clear service branch, even when MyU allows it.
				boolean can_start_clear_service = who_sender_proga != 4 && MyU.can_apply_clear_work_service();
				if (can_start_clear_service) { // запускаем CLEAR_SERVICE старт камерной MODEL
					// Both branches reset the alarm manager in the same order: cancel it, set the
					// activation flag, then prepare it again, so the service flag is set before
					// the alarm is rearmed.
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
            // This is set on every mission-0 start, whichever branch ran; when what_mission is not
            // 0 the method does nothing after the SD card check.
            Vars.all_cameras_were_opened = true; // начали открывать первую камеру
        }
	}

	public void start_video(boolean yes_CameraService_Mode) {
		if (yes_CameraService_Mode) {
			start_work_mode();
		} else {
			start_videomonitoring();
		}
		// The press counter goes up and is persisted on both paths, so monitoring starts and
		// work-mode starts are counted together.
		Vars.pressed_im_monitor++;
		MyU.Save_int_preferences("pressed_im_monitor", Vars.pressed_im_monitor);
	}

	// ==================================
	private void start_Activity_sip_client_invoke_fin_if_Can(String oper) {
		// The operation is kept in a field because the delayed runnable and the later dialog
		// callbacks read it after this method has returned.
		Activity_sip_client_invoke_operation = oper;

		// For public IP access the first use shows a prompt through submit; once the VPN button
		// has been pressed (cn_pressed_VPN > 0) the client page opens directly.
		if (oper.equalsIgnoreCase("access_w_public_IP")) {
			boolean enabled = Vars.cn_pressed_VPN > 0;// если уже было нажата кнопка VPN (то сохранен признак)
			if (!enabled)
			{
				submit(this, oper, null, null, null);
			} else {
				do_start_Activity_sip_client_invoke(this, false);
			}
		} else {
			boolean enabled = Vars.use_my_phone_as_sip_server;
			if (!enabled) {
				// Without the video call build a SIP call is refused outright; with it, a SIP call
				// while this phone is not the SIP server first offers to switch this phone to
				// server mode. Other operations open the client at once.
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
		if (need_use_my_phone_as_sip_server)// сначала включаем использование этого телефона как SIP_SERVER
		{
			// When the video call build is off, a call that needs server mode returns quietly here
			// without showing a message.
			if (!Consts.ENABLE_VIDEOCALL_VERSION)
				return;
			Vars.use_my_phone_as_sip_server = true;
			it.alarmObj.On_use_my_phone_as_sip_server(false, false, false, 0, true);
		}
		if (!Consts.ENABLE_VIDEOCALL_VERSION
				&& Activity_sip_client_invoke_operation.equalsIgnoreCase("invoke_sip_call")) {
			submit(context, "oper_NO_VIDEOCALL_VERSION", null, null, null);
		} else {
			// The stored operation string is passed as the intent data Uri, so the receiving page
			// reads the operation from the Uri and not from an extra.
			Uri data = Uri.parse(Activity_sip_client_invoke_operation);
			Activity_sip_client_invoke.destroyed_form = false;
			MyU.Call_page(context, Activity_sip_client_invoke.class, data, "what_sip_addr_sender",
					what_sip_addr_sender);
			// The SMS sender address is cleared after one use, so later resumes do not start
			// another call from the same SMS.
			what_sip_addr_sender = null;
		}
	}

	/**
	 * This polls every 2000 ms until Activity_sip_client_invoke reports destroyed_form, then
	 * clears that flag and reopens the page.
	 */
	private void do_start_Activity_sip_client_invoke_dummy(boolean need_check_can_start) { // ждём закрытия Activity_sip_client_invoke, затем открываем её снова
		if (need_check_can_start) {
			// can_start_proga starts as false, so the destroyed_form check below always runs.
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
		try {
			StartButton_service.setEnabled(true);
			boolean z = Vars.cn_cameras > 0;
			if (startButton_test != null)
				startButton_test.setEnabled(z);
		} catch (Exception ee) {
		}
	}

	private Animation create_animation() {
		// While either server mode is on, the server animation is used every time and the counter
		// has no effect.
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

	/**
	 * This keeps going by itself: each animation end flips mcounter_animate between 0 and 1 and
	 * posts this method again, so anim_web2 and anim_web3 take turns until pause or
	 * zapret_continuos_animation stops it.
	 */
	private void make_animation2_3() {// чередует анимации, пока нет паузы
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
					// The next step is posted instead of called directly, so the next animation
					// starts after the end callback has returned and not inside it.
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
		String s = null;
		try {
			String separ = "  ";
			TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			if (telManager != null) {
				StringBuilder sb = new StringBuilder();
				sb.append(MyU.gs(this, "deviceid")).append(separ + Vars.IMEI).append("\n");
				sb.append(MyU.gs(this, "DevModel")).append(separ + Vars.DevModel).append("\n");
				// The line number and operator name are also stored in Vars as a side effect. Any
				// failure, such as a missing permission, makes this return null.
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
		// For example, an IMEI of 123 gives "$123"; a null IMEI gives "$null".
		return "" + '$' + serial_number;
	}

	private int get_ringer_mode() {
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
		// The delay gives the page time to finish resuming before the SIP client page is opened.
		int delayMillis = 1500;
		mHandler.postDelayed(invoke_videocall_runn, delayMillis);
	}

	final Runnable invoke_videocall_runn = new Runnable() {
		@Override
		public void run() {
			invoke_videocall();
		}
	};

	private void invoke_videocall() {
		String mess = MyU.gs(this, "invoke_videocall");
		do_start_Activity_sip_client_invoke(this, false);
	}

	// =================================
	private void restore_run_camera_st_CamService_if_need() {
		boolean auto_start_MainPageActivity = false;
		// The helper service is stopped first and the saved delay-camera-stop flag is cleared, so
		// the state from an earlier request 18 does not carry over into this start.
		AlarmClass.stop_cleaner(this, StartServiceCamera.class);// stop StartServiceCamera if started...
		if (alarmObj != null)
			alarmObj.save_need_stop_camera_at_CamService(false);

		// A who_sender_proga of 4 marks a start from the boot receiver: work mode then starts by
		// itself, either after the USB camera connects or after a 4000 ms delay.
		auto_start_MainPageActivity = who_sender_proga == 4;// Автозапуск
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
		pause = true;
		// A pending reopen of the SIP client is dropped when the activity leaves the foreground;
		// it is not posted again on resume.
		mHandler.removeCallbacks(do_start_Activity_sip_client_invoke_proc);
	}

	private boolean check_need_restart_monitor() {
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
			// When a restart is pending, the rest of the resume is skipped, including the
			// animation and the SMS call, but the button text below is still updated.
			if (check_need_restart_monitor()) 
				  return; // it will be restarted 
			
			Vars.Use_Dialog_theme = false;
			make_animation2_3(); // начальная анимация
			Vars.was_changed_account_for_cloude = false;
			check_working_restore_sip_after_vpn();
			MyU.check_what_mission(); // check what_mission
			archive_lab_settext();
			Show_info_view();
			if (what_sip_addr_sender != null)
				start_videocall_from_sms();
		} catch (Exception ee) {
		}
		StartButton_service_settext();
	}

	@Override
	public void onDestroy() {
		// When express_create_form is set, destroy skips all cleanup, so receivers and Vars are
		// left as they are.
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
		try {
			BootUpReceiver.un_lock_screen(this, false);
			if (alarmObj != null) {
				alarmObj.stop_audioRecoderer(true);
				alarmObj.unregister_all_Receivers();
				alarmObj.MyBleDeviceScanObj_Destroy();
			}
			try {
				if (receiver != null) {
					unregisterReceiver(receiver);
					receiver = null;
				}
			} catch (Exception ee) {
			}

			// Request 16 is sent to the camera service during teardown; each step is wrapped in
			// its own try so that one failure does not skip the timer shutdown.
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
			start_stop_timer_kill_service(false);
			start_stop_timer_waite_when_usbcam_connected(false);
		} catch (Exception ee) {
		}

	}

	// поясняющий Toast вывод сообщения
	public void Show_toast(String text, int duration) {
		Context context = getApplicationContext();
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
		toast.show();
	}

	// поясняющий Toast вывод сообщения
	public void Show_toast(String text, int gravity, int duration) {
		Context context = getApplicationContext();
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	// ==============================================================
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean el = false;
		// BACK never reaches the default handler: it opens the termination dialog and returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// Отрабатываем нажатие BACK KEY
			check_finish(true);
			el = false;
		} else {
			el = super.onKeyDown(keyCode, event);
		}
		return el;
	}

	private void help_hidden_oper() {
		String start_page = MyU.gs(this, "help_hidden_file");
		Call_page_help(this, start_page);
	}

	public void stop_all_services() {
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
			// The plain alert_dialog layout is used only for the motion app without ij5 and
			// without a USB camera; every other case gets the USB layout.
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
			// The text is always overwritten here, so neutral shows the "and service" command
			// whether or not the camera service is running.
			st_command = MyU.gs(this, "command_terminate_app_and_service");
			neutral.setText(st_command);
			neutral.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// When the dialog was opened from the BACK key, the task is moved to the
						// back first, so the screen is hidden before the full shutdown.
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

			// The pink pulsing animation runs only when the positive button is enabled, so it is
			// not shown for ndscp or a USB camera, where the button is disabled.
			if (positive.isEnabled()) {
				Animation vanish = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_edit"));
				positive.startAnimation(vanish);
			}
			positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (yes_finish_from_keyboard)
						moveTaskToBack(true);
					// When the service is not running, the splash page is opened and the service
					// is marked running before terminate_proga_with_service is called.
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

}
