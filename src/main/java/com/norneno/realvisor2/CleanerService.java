/*
 * Keeps free space on external storage above a limit by deleting recorded files, running as a
 * foreground service with a status-bar notification. Each start reads the limit and storage index
 * from preferences, resolves the storage and video folder, and starts one background thread if
 * none is running. That thread calls check_disks right away and then every dwMSec_timer
 * milliseconds until onDestroy clears can_run_thread. A pass with too little space picks one
 * folder in round-robin order and deletes its entries in sorted name order until space recovers.
 * The fields films, megAvailable and cn_all_deleted carry data from the checker thread into
 * sendNotif.
 */
package com.norneno.realvisor2;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.widget.Toast;

import com.norneno.c.Vars;

import java.io.File;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class CleanerService extends Service
{
	final int min_single_can_delete = 1;
	int pass_check_disk = 0;
	NotificationManager nm;
	Context mcontext;
	String path_sd = null;
	float megAvailable = 0;
	File[] films = null;
	/**
	 * Period between passes in milliseconds; it is static, so every instance reads the same value.
	 */
	public static int dwMSec_timer = 61000;
	Timer timer_waite = null;
	/**
	 * Set to 1 while a deleting pass runs; the Timer tick skips check_disks while it is nonzero.
	 */
	int check_disks_busy_now = 0;
	int cn_all_deleted = 0;
	long last_tick_msec = 0;
	boolean was_shown_message_pro_deleted_films = false;
	String CUR_DIR="";
	/**
	 * Written by onDestroy on the main thread and read by the checker thread, so volatile makes
	 * the stop request visible there.
	 */
	volatile boolean can_run_thread = false;
	/**
	 * START_STICKY asks the system to recreate the service after it is killed, and each start runs
	 * on_start_service again; the checker thread is started only once.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		on_start_service();
		return START_STICKY;
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
    public void onCreate() {
        super.onCreate();
        paused = false;
	}
	private void on_start_service()
	{
		mcontext = this;
        // read_pref has to run first: it sets cur_sd_card_index, which picks the storage directory
        // on the next line.
        read_pref();
		path_sd = MyU.get_ExternalStorage_dir(mcontext,cur_sd_card_index);

		megAvailable = MyU.get_megAvailable_SD(path_sd);

        // sdPath has to be set before any pass, because fill_arr_subdir builds every folder path
        // from it.
        sdPath = MyU.check_folder_with_films(mcontext,path_sd, "camvizor");
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Type -1 posts free MB and the limit under ID 3 and makes the service foreground.
        sendNotif(-1,0);
		start_thread();
    } // end on_start_service
	/**
	 * With USE_THREAD fixed to true, the Timer branch is never taken here. A checker thread that
	 * is already running is kept, and no second one is started.
	 */
	private void start_thread()
	{
		final boolean USE_THREAD=true;
		if (USE_THREAD==false)
		{
			start_stop_timer(true);
		}
		else
		{
			if (can_run_thread) return;
			// The flag is raised before the thread starts, so a quick second start returns at the
			// guard above.
			can_run_thread = true;
			Thread myThread = new Thread(new Runnable()
			{
				public void run()
				{
					do_check_disks();
				}
			});
			myThread.start();
		}
	} // end start_thread
	private void do_check_disks()
	{
		can_run_thread = true;
		int delta_ms=100;
		// With 61000 ms and 100 ms slices, a pass waits 610 slices, so a stop is seen within about
		// 100 ms rather than after a full period.
		int cn_cnpass=dwMSec_timer/delta_ms;
		boolean yes_go=true;
		while(yes_go)
		{
			try
			{
				// The first check runs as soon as the thread starts; the wait comes after it.
				check_disks();
				for (int i=0;i<cn_cnpass;i++)
				{
					try
					{
						yes_go=can_run_thread;
						if (yes_go)
						{
							MyU.do_sleep(delta_ms);
						}
						else
						{
							// Leaving the slice loop with yes_go false also ends the outer while,
							// which ends the thread.
							break;
						}
					}catch(Exception ex)
					{
						// An exception here ends only this wait; yes_go is still true, so the next
						// pass starts at once.
						break;
					}

				} 
			}catch(Exception ex)
			{
				// An exception from check_disks ends the thread and leaves can_run_thread true, so
				// later start_thread calls do not start a new one.
				return;
			}
		} // end while
	} // end do_check_disks
	SharedPreferences myprefs = null;
	String sdPath = "";
	int meg_need_leave_at_SD = 170;
	int cur_sd_card_index = 0;
	String cur_sd_card_dir = null;
	/**
	 * Preference "cleaner" holds the MB to keep free (default 170); on any exception only that
	 * limit returns to 170.
	 */
	private void read_pref()
	{
		try
		{
			myprefs=MyU.get_my_pref(this, null);
			cur_sd_card_index = myprefs.getInt("cur_sd_card_index", 0);
			// Also publishes the chosen storage directory in the shared Vars.cur_sd_card_dir.
			Vars.cur_sd_card_dir=MyU.get_ExternalStorage_dir(getApplicationContext(),cur_sd_card_index);
			meg_need_leave_at_SD=myprefs.getInt("cleaner", 170);
		}catch(Exception e)
		{
			meg_need_leave_at_SD = 170;
		}
	} // end read_pref
	/**
	 * Slot 0 holds sdPath and slots 1 to 6 hold existing camera subfolders; real_len_arr_subdir
	 * counts the filled slots and is at least 1.
	 */
	int NUM_SUBDIR = 7;
	String[] arr_subdir=new String[NUM_SUBDIR];
	int real_len_arr_subdir = 1;
	private void fill_arr_subdir()
	{
		int j=1;
		try
		{
			int i=0;
			arr_subdir[0]=sdPath;
			int cn_i=6;
			for(i=0;i<cn_i;i++)
			{
				// Only existing subfolders are stored, packed without gaps: if just subfolders 0
				// and 3 exist, the array starts [sdPath, sub0, sub3] and its length count is 3.
				String path=sdPath+MyU.get_usbcam_subdir(i)+"/";
				if (MyU.check_file_exists(path))
				{
					arr_subdir[j]=path;
					j++;
				}
			} 
		}catch(Exception e)
		{
		}
		// After an exception, j still counts the slots filled so far; older entries past j stay in
		// the array but are never indexed.
		real_len_arr_subdir=j;
	} // end fill_arr_subdir
	@Override
	public void onDestroy() {
        super.onDestroy();
        try {
        	// Clearing the flag ends the checker loop within one 100 ms slice and stops any
        	// deleting pass at its next step.
        	can_run_thread=false;
        	start_stop_timer(false);
        	paused = true; 
        	// These are all four IDs sendNotif posts under.
        	nm.cancel(3);
        	nm.cancel(32);
        	nm.cancel(33);
        	nm.cancel(34);
        }catch(Exception e){}
    }
	/**
	 * Timer variant of the checker: when starting, it runs check_disks at once and then every
	 * dwMSec_timer ms on the Timer thread; when stopping, it cancels and drops the Timer.
	 */
	private void start_stop_timer(boolean yes_start){
		try {
			if (yes_start)
			{
				timer_waite = new Timer(); 
				last_tick_msec = 0;
				timer_waite.scheduleAtFixedRate(new TimerTask() { 
			        @Override 
			        public void run() { 
			        	if (check_disks_busy_now == 0) 
							check_disks();
			        } 
					},0, dwMSec_timer);
			}
			else
			{
				if (timer_waite != null)
				{
					timer_waite.cancel();
					timer_waite = null;
				}
			}
		}catch(Exception e){}
	} // end start stop timer
	/**
	 * Returns true when the folder exists and stores its entries in films, sorted by path name;
	 * films can still be null when listFiles returns null.
	 */
	private boolean get_list_files(String dir)
	{
		boolean dir_exists=false;
		try {
			File saveDir= new File(dir);
			if (saveDir.exists())
			{
				films=saveDir.listFiles();
				if (films!=null)
				{
					Arrays.sort(films);
				}
				dir_exists=true;
			}
		}catch(Exception e)
		{
		}
		return dir_exists;
	}
	/**
	 * The Handler is tied to the looper of the thread that creates the service; posting
	 * invoke_check_disks to it runs a pass on that thread.
	 */
	final Handler mHandler = new Handler();
	final Runnable invoke_check_disks = new Runnable() {
        public void run() {
        	check_disks();
        }
	};
	/**
	 * Runs one pass: with enough space it only posts the free-space notice; otherwise it deletes
	 * entries from one folder until space recovers or the range ends.
	 */
	private void check_disks(){
		cn_all_deleted=0;
		megAvailable = MyU.get_megAvailable_SD(path_sd);

		// A free-space result of -1 also skips deleting.
		if (megAvailable >= meg_need_leave_at_SD || megAvailable == -1) {
			check_disks_busy_now = 0;
			sendNotif(-5, 0); // show free space

		}else
		{
			check_disks_busy_now = 1;
			try
			{
				fill_arr_subdir();
				// Folders rotate across passes: with three slots, passes 0, 1, 2 and 3 use slots
				// 0, 1, 2 and 0.
				int i_mod = pass_check_disk % real_len_arr_subdir;
				if (i_mod >= real_len_arr_subdir) {
					i_mod = 0;
				}
				String dir = "";
				try {
					dir = arr_subdir[i_mod];
				} catch (Exception ex) {
				}
				pass_check_disk += 1;
				// For example, a limit of 170 MB with 100 MB free gives a 70 MB deficit, or 10
				// films of 7 MB.
				float deficit_mb = meg_need_leave_at_SD - megAvailable;
				int films_to_del = (int) (deficit_mb / size_of_1_film_mb);
				boolean ok_films = get_list_files(dir);
				if (!ok_films) {
					check_disks_busy_now = 0;
					CUR_DIR=dir;
					// Type -6 with a negative number shows "Dir=" and the missing folder path
					// under ID 33.
					sendNotif(-6,-1);
					return;
				}
				if (films == null) {
					check_disks_busy_now = 0;
					return;
				}
				if (films.length == 0) {
					check_disks_busy_now = 0;
					return;
				}
				int amount_of_subdirs = 2;
				// The last three sorted entries are never reached: with 10 entries only indices 0
				// to 7 are tried, and with 2 or fewer max_i is negative and the loop ends at once.
				int max_i = films.length - 1 - amount_of_subdirs;
				int i = 0;
				int cn_deleted = 0;
				int cn_films = 0;
				// Free space is read again after every third film, when cn_films passes 2 and
				// returns to 0.
				int cn_films_kvant = 2;
				boolean can_delete = true;
				boolean now_small_memory = true;
				while (can_delete && can_run_thread && now_small_memory) {
					if (i <= max_i && now_small_memory) {
						// nothing
					} else {
						check_disks_busy_now = 0;
						break;
					}
					File videofile = films[i];
					if (videofile != null && videofile.exists() && !videofile.isDirectory()) {
						MyU.Try_delete_wave_file_if_can(videofile, ".avi", true);
						String f_name = videofile.getAbsolutePath();
						String ext_file = MyU.extract_file_ext(f_name);
						boolean yes_film = AlarmClassUtils.check_ext_file_as_film(ext_file);
						if (yes_film) {
							cn_films++;
							if (cn_films > cn_films_kvant) {
								cn_films = 0;
								megAvailable = MyU.get_megAvailable_SD(path_sd);
								if (megAvailable < meg_need_leave_at_SD) {
									now_small_memory = true;
								} else {
									now_small_memory = false;
								}
							}
						}
						{
							// Every regular file in range is deleted, film or not; the extension
							// only decides when free space is checked again.
							boolean okdone = false;
							try {
								if (videofile.exists()) {
									okdone = videofile.delete();
								}
								if (okdone) {
									cn_deleted += 1;
								}
							} catch (Exception ex) {
							}
						}
						i++;
						if (i <= max_i) {
							can_delete = true;
						} else {
							can_delete = false;
						}
						// Kept current after each file so the summary still has the count if the
						// loop ends early.
						cn_all_deleted = cn_deleted;
						if (can_delete == false) {
							break;
						}
					} else {
						// skip missing entries and directories
						i++;
					} // end if empty
				} // end while
			}// end try 
			catch(Exception e) 
			{}
			
			
			// Cleared here as well, so the flag is reset even after an exception in the pass.
			check_disks_busy_now = 0;
			
			// Type -4 posts the deleted count under ID 34.
			if (cn_all_deleted > 0) {
				sendNotif(-4,0); // show how much deleted
			} // end if delete
		} // end else check space
	} // end check_disks
	// ///////////////////////////////////////////// show toast
	public void Show_toast(CharSequence text) {
		try {
			Context context = getApplicationContext();
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
			toast.show();
		} catch (Exception e) {
		}
	}
	float size_of_1_film_mb = 7;
	boolean paused = false;
	/**
	 * Builds the notification for a message type: -1 free space (ID 3), -4 deleted count (ID 34),
	 * -5 space normal (ID 32), -6 folder missing (ID 33); any other type uses ID 3 with empty
	 * text. A negative notif_number makes -5 and -6 show raw values. Each call passes its ID to
	 * startForeground, so the foreground notification changes with the latest message, and tapping
	 * opens Start.
	 */
	@SuppressLint("NewApi") private void sendNotif(int type_notific, int notif_number)
	{
		String Notification_text = "";
		try
		{
			int ID = 3;
			String Text_in_status_bar = MyU.gs(this, "Text_in_status_bar_cleaner");
			String Notification_title = Text_in_status_bar;
			// need text for notification bar
			String appname = "";
			Intent intent = new Intent(this, Start.class);
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,
					PendingIntent.FLAG_IMMUTABLE);
			if (type_notific == -1) {
				int mb = (int) megAvailable;
				String limit_space = MyU.gs(this, "free_space") + "=" +mb+" ("+meg_need_leave_at_SD+") "+ MyU.gs(this, "MB");
				Notification_text= appname + limit_space;
			}
			else if (type_notific == -4)
			{
				ID = 34;
				String del_films = MyU.gs(this, "deleted_films") + "=" + cn_all_deleted + ".";
				Notification_text= del_films;
			}
			else if (type_notific == -5)
			{
				ID = 32;
				String del_films = MyU.gs(this, "SD_SPACE_IS_NORMAL") + " " + megAvailable+" ["+meg_need_leave_at_SD+"] "+ MyU.gs(this, "MB");
				if(notif_number<0){del_films="Test space="+megAvailable + MyU.gs(this, "MB");}						
				Notification_text= del_films;
			}
			else if (type_notific == -6)
			{
				ID = 33;
				String del_films = MyU.gs(this, "NO_FILES");
				if(notif_number<0){del_films="Dir="+CUR_DIR;};
				Notification_text= del_films;
			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setContentTitle(Notification_title)
					.setContentText(Notification_text).setContentIntent(pIntent)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(Notification_text))
					.setWhen(System.currentTimeMillis())
					.setOngoing(true)
					.setAutoCancel(true)
					.setSmallIcon(MyU.gd(this, "film_png"));
			@SuppressWarnings("deprecation")
			Notification notif;
			// Builders before API 16 only offer getNotification; build() exists from API 16.
			if (Build.VERSION.SDK_INT < 16)
			{
				notif = builder.getNotification();
			}
			else
			{
				notif = builder.build(); // api16
			}
			startForeground(ID, notif);
			nm.notify(ID, notif);
		} catch (Exception ex) {
		}
	} // end sendNotif



}
