package com.norneno.realvisor2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import com.norneno.c.Vars;

/**
 * Entry activity; it is reachable from other classes through the static field it, while the
 * alarmObj it owns is per instance.
 */
public class Start extends Activity {

	static public Start it = null;

	public AlarmClass alarmObj = null; // не static

	public Context mcontext = null;

	public boolean yes_recording = false; // пишем в avi
	Button invoke_sip_client = null;

	TextView startButton_textview = null;
	Button status_recording = null;

	public void on_status_recording() {
		try {
			// Seeds the shared flag from this activity's own recording state, not from the last
			// toggle, so a press always flips what the indicator currently shows; the previous
			// value is kept in old_constant_videorecord_pressed before the flip.
			Vars.constant_videorecord_pressed = yes_recording;
			Vars.old_constant_videorecord_pressed = Vars.constant_videorecord_pressed;
			Vars.constant_videorecord_pressed = !Vars.constant_videorecord_pressed;
			String mess = MyU.gs(this, "start_videorecord_to_avi");
			if (!Vars.constant_videorecord_pressed) {
				mess = MyU.gs(this, "stop_videorecord_to_avi");
			}
			alarmObj.Show_toast2(mess, 0);
			// When the toggle ends recording the indicator is reset at once with zero counters and
			// use_CameraService_Mode false, instead of waiting for the next status report.
			if (!Vars.constant_videorecord_pressed) {
				Signaling_recording(0, 0, 0, 0, "", false);
			}
		} catch (Exception e) {
		}
	}

	public boolean camService_runnung = false;

	// показываем, что пишем или нет
	public void Signaling_recording(int yes_recording, int cn_saved_before, int cn_prev_frames_to_avi,
			int film_sec, String last_avi_film, boolean use_CameraService_Mode) {
		try {
			Button status_recording = get_Button_status_recording(use_CameraService_Mode);
			if (status_recording != null) {
				String st_status = "";
				// The int argument is folded into the yes_recording field here; any value above
				// zero counts as recording, and on_status_recording later reads this field back.
				this.yes_recording = (yes_recording > 0);
				int vis = View.VISIBLE;
				if (yes_recording > 0) {
					status_recording.setBackgroundDrawable(
							getResources().getDrawable(MyU.gxml(this, "red_circle_drawable")));
					st_status = "R";
				} else {
					status_recording
							.setBackgroundDrawable(getResources().getDrawable(MyU.gxml(this, "circle_drawable")));
					// In the idle state a caption is shown only for writemode 2 or 3; in every
					// other mode the button is left with an empty string.
					if (Vars.writemode == 2 || Vars.writemode == 3) {
						st_status = MyU.gs(mcontext, "start_record");
					}
				}
				// On the dtc screen, or when the activity was started by the boot receiver, the
				// button stays hidden but its background and text are still updated, so it is
				// correct once it is made visible.
				if (Vars.yes_display_dtc_screen || MyU.Check_activity_started_by_bootup_receiver()) {
					vis = View.INVISIBLE;
				}
				status_recording.setVisibility(vis);
				status_recording.setText(st_status);
				if (yes_recording > 0) {
					MyU.gs(this, "now_saving_to_avi");
				}
				// The main page animation is driven from the field set above, so it is true
				// exactly when yes_recording was above zero.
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
		MyU.publish_postmess("Receiver_camservice_ACTION", this, 2, 14, 0, 0, 0, 0, 0, 0, " ", " ", " ");
	}

	// послать запрос на CameraService, если нужно
	private synchronized void sendzapros_to_camera_service_if_need(int mess, final int param, final String st_param) {
		// Requests to the camera service go out as a broadcast on Receiver_camservice_ACTION; the
		// first numeric argument is always 2 and mess carries the request code.
		MyU.publish_postmess("Receiver_camservice_ACTION", this, 2, mess, param, 0, 0, 0, 0, 0, st_param, "", " ");
	}

	// предпочтения для REMOTE_ACCESS
	public void onPreferenceChange_remote_access(Preference preference, Object newValue) {
		// заголовок поля PreferenceScreen ставим по новому значению
		boolean was_changed = false;
		try {
			if (preference.getKey().equalsIgnoreCase("cur_stroka_of_all_canals")) {
				was_changed = true;
				// The text is parsed into Vars.cur_arr_of_canals, at most 64 entries, and the
				// title is then rebuilt from the parsed array, so the saved value is the
				// normalized list rather than the raw input.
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

		// Only the two known keys are saved; the title, not newValue, is what gets stored, and the
		// preferences are reloaded so alarmObj sees the change.
		if (was_changed) {
			MyU.Save_preferences(preference.getKey(), preference.getTitle().toString());
			alarmObj.Read_preferences_REALVIZOR();
		}
		return;
	}

	// выбор архива
	public boolean onPreferenceChange_archive(Preference preference, Object newValue) {
		try {
			if (preference.getKey().equalsIgnoreCase("archive_file_index")) {
				ListPreference list = (ListPreference) preference;
				// A non numeric value throws here, is swallowed, and the method returns false, so
				// nothing is saved.
				final int new_index = Integer.parseInt((String) newValue);
				list.setValueIndex(new_index);
				preference.setTitle(list.getEntry());
				preference.setPersistent(true);

				MyU.Save_preferences(preference.getKey(), (String) newValue);

				// The global index is set only after the preference has been saved, keeping Vars
				// in step with what is stored.
				Vars.archive_file_index = Integer.parseInt((String) newValue);
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	// общий вид для FREE
	private void show_limitation_freeversion() {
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
		try {
			alarmObj.CloudeObj.my_onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}
	}

	public void test_email() {
		Vars.need_test_sending_email = true;
		MyU.Call_page(this, (Class) MainPageActivity.class, null, null, null);

	}

	public void test_email_2() {

		// The window from 0:00 to 24:00 covers the whole day; cn_days_back 0 keeps it to the
		// current day.
		final MyU.Hour_Min t1 = new MyU.Hour_Min(0, 0);
		final MyU.Hour_Min t2 = new MyU.Hour_Min(24, 0);

		boolean res = false;
		int cn_days_back = 0;
		if (alarmObj.send_list_films_of_archive_by_email(this, cn_days_back, 0, t1, t2, 0, "", 6) != null) {
			res = true;
		}

		// The result is reported whether or not the send returned a value; the main page is then
		// closed and the test flag cleared, undoing what test_email set.
		alarmObj.post_exec_SendMailTask(res);

		if (MainPageActivity.it != null) {
			MainPageActivity.it.finish();
		}
		Vars.need_test_sending_email = false;
	}

	// Кнопка клиента
	public void onClick_ClientButton(View v) {
		invoke_client();
	}

	public void invoke_client() {

		final Dialog dialog = new Dialog(this);

		dialog.setContentView(MyU.gl(this, "invoke_client_dialog"));
		String titl = MyU.gs(this, "client_title_main");
		dialog.setTitle(titl);
		dialog.setCancelable(true);

		final Animation vanish = AnimationUtils.loadAnimation(this, MyU.ganim(this, "anim_edit"));

		// The do while false blocks run once and only scope their locals.
		do {
			final TextView id_select_client = (TextView) MyU.gv(dialog, Start.this, "id_select_client");
			if (id_select_client != null) {
				id_select_client.setTextColor(Color.BLACK);
			}
		} while (false);

		do {
			// Unlike the other buttons, id_positive is used without a null check, so the layout
			// must contain it.
			final Button positive = (Button) MyU.gv(dialog, Start.this, "id_positive");
			int color_txt = Color.BLACK;
			positive.setTextColor(color_txt);
			positive.startAnimation(vanish);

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
		try {
			// An empty stored text is replaced with the start title, and that replacement is kept
			// in Vars for later calls.
			if (Vars.st_show_ip_of_my_server.equalsIgnoreCase("")) {
				Vars.st_show_ip_of_my_server = MyU.gs(this, "start_title");
			}
			Show_startButton_textview(Vars.st_show_ip_of_my_server);

		} catch (Exception e) {
		}
	}

	public void Show_startButton_textview(final String st_text) {
		try {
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
			String res = null;
			// If it is null, res stays null and that null is passed on to
			// update_sip_client_form_if_can.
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
		// Used when no destination is given; what_call 2 together with the diagnostics flag marks
		// this as a test call.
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
		Uri uri = Uri.parse("uri_test");

		MyU.Call_page(this, (Class) Activity_sip_client.class, uri, null, null);
	}

	// открываем главную страницу справки
	private void start_connection_to_webcam() {
		String main_file = Start.get_help_main_file(this);
		Call_page_help(this, main_file);
		return;
	}

	public void do_finish(int forced) {
		try {
			before_Destroy();
			alarmObj.stop_Register_ReceiverService();
			// forced equal to 1 takes the cleanup branch even while the camera service runs;
			// otherwise a running service has its usb and ffmpeg libraries closed and the Vars are
			// left alone.
			if (camService_runnung && forced != 1) {
				MyU.stopCamera_usb_if_Can();
				MyU.close_usb_lib();
				AlarmClassUtils.close_ffmpeg_lib(null);
			} else {
				// The resumed flag is set to zero before all Vars are cleared.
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
		// Mode 0 marks a connection over the internet, 1 an internet pick from the sip dialog, 2
		// Wi-Fi Direct.
		Vars.remote_access_mode = 0;
		String message = MyU.gs(this, "cmd_on_remote_server_with_ID2") + " "
				+ Vars.id_server_my_phone_as_server;// -по интернету
		String tel_from = Vars.tel_sms_to_invoke_server_inet;
		tel_from = tel_from.trim();
		String tel_from_def = MyU.gs(this, "tel_sms_to_invoke_server_inet_default");
		boolean can_send_sms = false;
		// An empty number, or one equal to the default placeholder, counts as no number; the send
		// flag in settings must also be on.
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
				Show_toast(st, 1);
			}
		} else {
			// выбираем IP сервера
			MyU.Call_page(this, Get_IP.class, null, null, null);
		}

		return;
	}

	// wifi direct
	public void call_wifi_direct() {
		Vars.remote_access_mode = 2;
		String message = MyU.gs(this, "cmd_onoff_server_wifi") + " " + 1;
		String tel_from = Vars.tel_sms_to_invoke_server_wifi;
		String tel_from_def = MyU.gs(this, "tel_sms_to_invoke_server_wifi_default");

		boolean can_send_sms = false;
		// No SMS is sent when this phone itself is the Wi-Fi server; the Wi-Fi Direct page opens
		// in every case.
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
				Show_toast(st, 1);
			}
		}
		// на сервер Wi-Fi Direct
		Uri uri = null;
		MyU.Call_page(this, Aa_WiFi_Direct.class, uri, null, null);

		return;
	}

	// через INTERNET через НАШ СЕРВЕР
	public void call_client_via_internet_with_sms(boolean yes_silent) {
		try {
			// yes_silent skips the waiting page, but the client still starts through our server.
			if (!yes_silent) {
				MyU.Call_page(this, Activity_waite_translation_dialog.class, null, null, null);
			}
			Vars.use_my_phone_as_server_for_client = true;// клиент по интернет через наш сервер
			alarmObj.run_On_use_my_phone_as_server_as_client();
		} catch (Exception e) {
		}
	}

	public void On_can_sip_call(boolean new_value_can_sip_call) {
		// Does nothing during a mirror mission; enabling sip calls also turns on the sip server
		// flag once, saving it and applying it.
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
			final Button positive = (Button) MyU.gv(dialog, Start.this, "id_positive");
			int color_txt = Color.BLACK;
			positive.setTextColor(color_txt);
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
		// wifi, neutral and settings are used without a null check in this dialog, so its layout
		// must contain them.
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

}
