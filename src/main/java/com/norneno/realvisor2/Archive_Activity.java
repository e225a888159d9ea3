/*
 * Shows the archive of recorded files (local videos or still images, sound files, log files, or
 * lists from a remote archive) in a multiple-choice ListView, and opens the chosen entry in an
 * in-app player, an external app, or as a request to the remote side. onCreate wires the views and
 * listeners, queues a storage permission check and, for local archives, starts a 4-second watchdog
 * timer whose ticks post list reloads to the UI handler; each resume either offers camera
 * selection first or reloads directly. Reloads go through do_prep_films, which fills the shared
 * Vars.films array and rebuilds AppAdapter when the film count has changed. A tap records the row
 * in Vars, play may ask for confirmation through make_dialog, and Call_player then posts
 * delayed_play, which dispatches by archive type. Most state lives in static Vars fields (films,
 * archive type and mode, image flag, selected rows, playmode), and the static it field lets dialog
 * listeners read dialog_mode back.
 */
package com.norneno.realvisor2;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norneno.c.Vars;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Besides the Activity callbacks, it exposes itself through the static it field and reads and
 * writes the cross-screen state kept in Vars.
 */
public class Archive_Activity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy only when it still points to this instance, so
     * destroying an older instance does not clear the reference to a newer one.
     */
    public static Archive_Activity it = null;
    /**
     * Reset to 0 by select_video_or_image; mess_when_film_noexists shows the empty-archive toast
     * only while it is 0 and increments it on every empty reload, so the toast appears once per
     * reset rather than on every watchdog tick.
     */
    int counter=0;
    Button animate_butt=null;
    final int PLAY_FROM_ARCHIVE=110011;
    TextView id_picture=null, id_video=null;
    Button del_button=null;
    /**
     * Candidate file extensions for the current archive type; replaced from
     * MyU.get_ext_files_from_index_type before each lookup, so this initial value only matters
     * before the first reload.
     */
    String []cur_film_ext={".avi"};
    /**
     * Which confirmation make_dialog is showing: 0 delete, 1 play several films, 2 download. The
     * dialog's button listeners read it back through it.dialog_mode.
     */
    int dialog_mode=0;
    String cur_film_postNameFix="";
    /**
     * Non-null only while the watchdog runs; start_stop_timer_dog checks it so a second start does
     * not schedule a second timer.
     */
    Timer timer_dog=null;
    boolean can_start_timer_waiting_new_films=false;
    /**
     * Film count stored by the previous reload and the count found by the latest one;
     * do_prep_films compares them to decide whether to rebuild the adapter, then copies the new
     * count into amount_films_INITIAL.
     */
    int amount_films_INITIAL=0,
        cur_amount_films=0;
    /**
     * Reset in onCreate and incremented on each do_prep_films pass.
     */
    int cn_passes=0;

    int itest=0;
    /**
     * Refreshed in onCreate and on every resume through MyU.check_rtsp_player; it decides between
     * the in-app and the external player, and whether same-named films are hidden from the list.
     */
    boolean rtsp_player_installed=false;

    ListView myListView=null;
    Button menu_Button=null, helpButton2=null,
           mtitle_archive=null,
           close_Button=null,
           id_spravka=null;

    /**
     * Scaled to 0..100 in onCreate to match the percentages Delete_films_Task publishes, and kept
     * invisible except while such a task runs.
     */
    static private ProgressBar m_progressBar=null;
    int percent_done=0;
    TextView title_archive;
    boolean yes_ACTION_POINTER_DOWN=false;
    /**
     * Created during construction, which happens on the main thread, so it posts to the main
     * looper; the timer and delete threads use it to get list and view work back onto the UI
     * thread.
     */
    final Handler mHandler = new Handler();

    /**
     * Zero only before the first resume; on_resume uses it to offer camera selection once and to
     * reload directly on later resumes.
     */
    int cn_on_resume=0;

    /**
     * Creation time in milliseconds. Zero marks the watchdog as finished: check_can_use_timer then
     * reports false and check_stop_timer_dog does nothing.
     */
    long tick_when_start_archive_form=0;

    /**
     * Handed to the camera selection dialog as its completion callback; it reloads the list for
     * the chosen camera.
     */
    final Runnable Runnable_after_dialog_camera = new Runnable() {
        public void run(){
            after_dialog_camera();
        }
    };

    /**
     * Posted by show_camera_select_if_Can, so the picker opens after the current resume callback
     * has returned.
     */
    final Runnable invoke_menu_camera_proc = new Runnable() {
        public void run(){
            invoke_menu_camera();
        }
    };

    final Runnable get_palyer_name_runn = new Runnable() {
		public void run() {
			get_palyer_name();
		}
	};

	/**
	 * Posted by Call_player 30 ms later; it runs the type-specific player dispatch on the UI
	 * thread.
	 */
	final Runnable delayed_play = new Runnable() {
		public void run() {
            Archive_Activity.this.do_Call_player();
		}
	};

	/**
	 * Posted from the delete worker thread, so the rescan and adapter swap run on the UI thread.
	 */
	final Runnable after_delete_files_proc = new Runnable() {
        public void run(){
            after_delete_files();
        }
    };

    public final Handler mHandler_films = new Handler();

    final Runnable prep_films = new Runnable() {
        public void run(){
            do_prep_films();
        }
    };

    final Runnable delete_films = new Runnable() {
        public void run(){
            do_delete_films();
        }
    };

    /**
     * Replaced by do_set_adapter on every rebuild; it wraps whichever Vars.films array was current
     * at that moment.
     */
    AppAdapter adapter=null;

    /**
     * Setup order: window features, then the layout and view lookups, then the list and button
     * listeners, then the start tick and watchdog, and last the permission check. Title and
     * fullscreen requests must come before setContentView because window features cannot be
     * requested once content is set; failures there are ignored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        it=this;
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e){}

        setContentView(MyU.gl(Archive_Activity.this, "activity_archive"));
        Start.add_overView_notification_bottom(this, false);

        // Checked before the first list load, because Get_hide_films_w_same_name depends on it.
        rtsp_player_installed=MyU.check_rtsp_player(this, true);

        myListView = (ListView) MyU.gv(this, "myListView");
        // Views are looked up by resource name through MyU.gv. The bar is scaled to 0..100 and
        // hidden until a deletion task shows it.
        m_progressBar=(ProgressBar)MyU.gv(this, "ex_progress_bar");
        m_progressBar.setMax(100);
        m_progressBar.setVisibility(View.INVISIBLE);
        Vars.playmode=0; //Play single play

        // Multiple-choice mode lets refresh_list and set_from_checked_arr toggle the checked state
        // of individual rows.
        myListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // A short tap stores the row index for the current video or image mode and plays it with
        // whatever playmode is already in effect.
        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parentView, View childView,
        		   int position, long id) {
              set_new_position(position);
              Archive_Activity.this.play();
           }
         };
         // A long tap on any row below the first switches to multi-film play. For example,
         // long-pressing row 3 sets playmode 1, so bindView highlights rows 0..3 and a remote
         // request covers rows 0 to 3. A long tap on row 0 stays in single play.
         AdapterView.OnItemLongClickListener itemLongListener = new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parentView, View childView,
                    int position, long id) {
                        set_new_position(position);
                        if (position>0) {
                            Vars.playmode=1; //Play multiple films
                        } else {
                            Vars.playmode=0; //Play single play
                        }
                        Archive_Activity.this.play();
                        // Returning true consumes the long press, so the short-tap listener does
                        // not fire for the same touch.
                        return true;
                }
            };

         myListView.setOnItemClickListener(itemListener);
         myListView.setOnItemLongClickListener(itemLongListener);

        close_Button=(Button)MyU.gv(this, "id_close");
        // The close, title and help buttons are null-checked before use; menu_Button is used
        // without a check, so the layout must provide it.
        if (close_Button!=null) close_Button.setTextColor(Color.BLACK);

        mtitle_archive=(Button)MyU.gv(this, "id_title_archive1");
        if (mtitle_archive!=null) {
            mtitle_archive.setTextColor(Color.WHITE);
            mtitle_archive.setVisibility(View.INVISIBLE);
        }

        menu_Button=(Button)MyU.gv(this, "MenuButton");
        menu_Button.setTextColor(Color.BLACK);

        String text =" "+MyU.gs(this, "smenu")+" ";

        menu_Button.setText(text);

        // Sets the title button's text, colour and visibility from the archive mode and file type
        // before any list is loaded.
        set_controls_from_main_mode();

        id_spravka=(Button)MyU.gv(this, "id_spravka");
        if (id_spravka!=null) {
            id_spravka.setTextColor(Color.BLACK);
            id_spravka.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    Call_page_help(Archive_Activity.this);
                }
            });
        }

        if (close_Button!= null) {
            close_Button.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    finish();
                }
            });
        }

        menu_Button.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                invoke_menu();
            }
        });

        if (mtitle_archive!=null) {
            mtitle_archive.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    when_click_mtitle_archive();
                }
            });
        }

        // Recorded so check_can_use_timer can relate the screen's start to
        // Vars.Tick_when_last_film_finished; cn_passes restarts with each new screen.
        tick_when_start_archive_form=System.currentTimeMillis();
        cn_passes=0;

        // The watchdog polls local archives only; remote lists are not reloaded by it.
        if (!archive_is_remote()) {
            start_stop_timer_dog(true);
        }
        // Queues the storage permission request when the permission is not yet granted.
        get_permisssion();
    }

    /**
     * Videos and images keep separate selection indices, so switching modes restores each mode's
     * own highlighted row.
     */
    private void set_new_position(int position) {
        if (Vars.archive_as_image==0) {
            Vars.last_selected_index=position;
        } else {
            Vars.last_selected_index_IMAGE=position;
        }
    }

    /**
     * Opens the camera picker; when it closes, Runnable_after_dialog_camera reloads the list.
     */
    private void invoke_menu_camera() {
        dialog_select_camera.show(this, Runnable_after_dialog_camera, -1);
    }

    private void after_dialog_camera() {
        do_prep_films();
    }

    /**
     * Modes 1 and 2 count as remote; any other value, including 0, is treated as local.
     */
    private boolean archive_is_remote() {
        return Vars.Archive_Mode==1 || Vars.Archive_Mode==2;
    }


    /**
     * Title text is chosen in priority order: remote text first, then index 5 (logs) overrides it,
     * then show_avi_title overrides both for index 0. For example, a local video archive (mode 0,
     * index 0) ends with the blue videos label. In SIP mode the title is hidden again, and the
     * menu button shows the day range and animates instead. Any exception stops the remaining
     * steps silently.
     */
    private void set_controls_from_main_mode() {
        try {
            String st_text="";
            if (archive_is_remote()) {
                if (Vars.archive_file_index==4) { //downloaded from server
                    st_text=MyU.gs(this, "Downloaded_AVI");
                    mtitle_archive.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_blue")));
                    mtitle_archive.setTextColor(Color.WHITE);
                    mtitle_archive.setVisibility(View.VISIBLE);
                } else {
                    st_text=MyU.gs(this, "archive_by_net");
                    mtitle_archive.setBackgroundDrawable(getResources().getDrawable(MyU.gd(this, "custom_button_yellow")));
                    mtitle_archive.setTextColor(Color.BLACK);
                    mtitle_archive.setVisibility(View.VISIBLE);
                }
            }

            if (Vars.archive_file_index==5) { //LOG
                st_text=MyU.gs(this, "LOG_files2");
                mtitle_archive.setBackgroundDrawable(null);
                mtitle_archive.setTextColor(Color.BLACK);
                mtitle_archive.setVisibility(View.VISIBLE);
            }

            // When show_avi_title has already set the label, st_text is discarded.
            boolean ok_done=show_avi_title();
            if (!ok_done) mtitle_archive.setText(st_text);
            fill_title();

            if (Vars.Archive_Mode==2) { //SIP
                mtitle_archive.setVisibility(View.INVISIBLE);
                set_title_menu_Button();
                Animation vanish=AnimationUtils.loadAnimation(this, MyU.ganim(Archive_Activity.this, "anim_edit"));
                menu_Button.startAnimation(vanish);
            }

        } catch (Exception e){}
    }

    /**
     * Returns true only for index 0, after labelling the title as videos or pictures in blue and
     * starting its self-restarting animation. Other indices leave the title untouched and return
     * false.
     */
    private boolean show_avi_title() {
        boolean res=false;
        if (Vars.archive_file_index==0) { //AVI
            String st_text=MyU.gs(this, "videos");

            if (Vars.archive_as_image==1) {
                st_text=MyU.gs(this, "id_picture");
            }

            mtitle_archive.setBackgroundDrawable(null);
            mtitle_archive.setTextColor(Color.BLUE);
            mtitle_archive.setVisibility(View.VISIBLE);
            mtitle_archive.setText(st_text);
            make_animation_if_Need(mtitle_archive, "anim_web3");
            res=true;
        }
        return res;
    }

    /**
     * Acts only in SIP mode: shows the current day range on the menu button at a fixed 15 sp.
     */
    private void set_title_menu_Button() {
        if (Vars.Archive_Mode==2) { //SIP
            int fontsize=15;
            try {
                String st_text=get_menu_item_title(Vars.cn_days_ago_archive);

                if (menu_Button!=null) {
                    menu_Button.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
                    menu_Button.setText(st_text);
                }
            } catch (Exception e){}
        }
    }

    /**
     * Builds the menu text for a day offset. 0 gives the menu text plus the now_day string; 1
     * gives the menu text plus "1 " and the one-day string; any other positive value uses the
     * many-days string (3 gives "3 " plus many_day_ago). 999 replaces the whole text with the
     * all-archive string.
     */
    private String get_menu_item_title(int cn_days_ago) {
        String what_day=MyU.gs(this, "now_day");
        if (cn_days_ago>0) {
            String days_ago="";
            switch (cn_days_ago) {
                case 1:
                    days_ago=MyU.gs(this, "one_day_ago");
                    break;
                default:
                    days_ago=MyU.gs(this, "many_day_ago");
                    break;
            }
            what_day=cn_days_ago+" "+days_ago;
        }
        String st_text=MyU.gs(this, "menu_of_archive")+" "+what_day;
        if (cn_days_ago==999) {
            st_text=MyU.gs(this, "remote_archive__all");
        }
        return st_text;
    }

    /**
     * Toggles between video (0) and image (1) with 1 minus the value, then applies the choice and
     * reloads; this happens for index 0 only.
     */
    private void when_click_mtitle_archive_AVI() {
        if (Vars.archive_file_index==0) { //AVI

            Vars.archive_as_image=1-Vars.archive_as_image;
            select_video_or_image(Vars.archive_as_image, true);
        }
    }

    /**
     * Locally, a tap on the title toggles video and image. Remotely it flips index 3 and 4 (3
     * becomes 4, 4 becomes 3), and any other index falls back to 0. Both selections are reset to
     * the first row, since the new list holds different entries, and the list is reloaded.
     */
    private void when_click_mtitle_archive() {
        if (!archive_is_remote()) {
            when_click_mtitle_archive_AVI();
        } else { //remote

            int new_archive_file_index=0;
            switch(Vars.archive_file_index) {
                case 3: new_archive_file_index=4; //3 - videos | 4 - downloaded videos
                    break;
                case 4: new_archive_file_index=3;
                    break;
                default:
                    break;
            }
            Vars.archive_file_index=new_archive_file_index;
            set_controls_from_main_mode();
            Vars.last_selected_index=0;
            Vars.last_selected_index_IMAGE=0;
            do_prep_films();
        }
    }

    /**
     * Wraps the current Vars.films array as it is, so any later replacement of Vars.films needs
     * another call here before the list shows it. Exceptions leave the old adapter in place.
     */
    private void do_set_adapter() {
        try {
            System.gc();
            adapter = new AppAdapter(Vars.films);
            myListView.setAdapter(adapter);
        } catch (Exception e){}

    }

    /**
     * Called from Get_films_Task's background thread. It passes the task along to get_list_files
     * and writes the result straight into Vars.films.
     */
    public void do_get_list_files(Get_films_Task get_films_Task) {
        MyU.Hour_Min t1 = new MyU.Hour_Min(0, 0);
        MyU.Hour_Min t2 = new MyU.Hour_Min(24, 0);

        int cn_back_days = 1;
        boolean build_names=false;
        boolean yes_delete_film_ext=true;

        // Uses the same fixed arguments as do_get_list_files2; only the task argument differs.
        int hide_films_w_same_name=Get_hide_films_w_same_name();

        Vars.films = Start.it.alarmObj.get_list_files(cn_back_days, t1, t2, build_names,
                         0, get_films_Task, Vars.archive_file_index, yes_delete_film_ext, hide_films_w_same_name);
    }

    /**
     * Returns 1, hiding same-named films, when the external player is absent, and 0 otherwise.
     */
    private int Get_hide_films_w_same_name() {
        int hide_films_w_same_name=0;

        if (!rtsp_player_installed) {
            hide_films_w_same_name=1;
        }
        return hide_films_w_same_name;
    }

    /**
     * Synchronous variant that runs on the calling thread. It both stores the list in Vars.films
     * and returns it, so callers that assign the result write the same array twice.
     */
    private String[] do_get_list_files2() {
        MyU.Hour_Min t1 = new MyU.Hour_Min(0, 0);
        MyU.Hour_Min t2 = new MyU.Hour_Min(24, 0);

        int cn_back_days = 1;
        boolean build_names=false;
        boolean yes_delete_film_ext=true;

        int hide_films_w_same_name=Get_hide_films_w_same_name();

        Vars.films = Start.it.alarmObj.get_list_files(cn_back_days, t1, t2, build_names,
                0, null, Vars.archive_file_index, yes_delete_film_ext, hide_films_w_same_name);

        return Vars.films;
    }



    public static void Call_page_help(Context context) {
        MyU.call_help(context, MyU.gs(context, "help_archive_file"));
    }

    private void Call_page(Class clas) {
        Intent intent=new Intent();
        intent.setClass(this, clas);
        startActivity(intent);
    }

    /**
     * The help item carries an intent whose who_sender extra is "help"; onOptionsItemSelected
     * reads that extra back to route the tap. Returns true even when inflation fails.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(MyU.gmenu(this, "archive"), menu);

            MenuItem item = menu.findItem(MyU.gid(this, "action_help_archive"));
            Intent intent =new Intent(this , HelpActivity.class).putExtra("who_sender", "help");
            item.setIntent(intent);
        } catch (Exception e){}
        return true;
    }

    /**
     * An item without an intent makes getIntent() return null, and the resulting exception is
     * swallowed by the catch, so such items do nothing here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        try {
            String sender = item.getIntent().getStringExtra("who_sender");
            if (sender!=null) {
                if (sender.equalsIgnoreCase("help")) {
                    Call_page_help(this);
                }
            }
        } catch (Exception e){}
        return true;
    }

    /**
     * Flips the checked state of one row; a position outside the list ends in the catch.
     */
    private void invert_ItemChecked(int position) {
        try {
            boolean yes_checked=myListView.isItemChecked(position);
            myListView.setItemChecked(position, !yes_checked);
        } catch (Exception e){}
    }

    /**
     * Collects checked row indices in two passes: first into a list-sized scratch array, then the
     * first k entries into a right-sized array in Vars. For example, rows 1 and 4 checked among 6
     * give {1, 4}. Nothing checked gives an empty array, not null.
     */
    private void get_checked_arr() {
        if (myListView!=null) {
            try {
                int len = myListView.getCount();
                int[] arr = new int[len];
                int k = 0;
                for (int i = 0; i < len; i++) {
                    boolean yes_checked = myListView.isItemChecked(i);
                    if (yes_checked) {
                        arr[k] = i;
                        k++;
                    }
                }

                Vars.arr_selected_positions_of_archive = new int[k];
                for (int i = 0; i < k; i++) {
                    Vars.arr_selected_positions_of_archive[i] = arr[i];
                }
            } catch (Exception e){}
        }
    }

    /**
     * Only sets the saved rows to checked; rows not in the array keep their current state, and a
     * null array does nothing.
     */
    private void set_from_checked_arr() {
        if (Vars.arr_selected_positions_of_archive!=null) {
            try {
                int len_selected = Vars.arr_selected_positions_of_archive.length;
                for (int i = 0; i < len_selected; i++) {
                    int position = Vars.arr_selected_positions_of_archive[i];
                    myListView.setItemChecked(position, true);
                }
            } catch (Exception e){}
        }
    }

    public void fill_title() {
    }

    /**
     * Shows a short toast at the top of the screen; failures are ignored.
     */
    public void Show_toast(final CharSequence text) {
        int duration = Toast.LENGTH_SHORT;
        try {

            Toast toast = Toast.makeText(Archive_Activity.this, text, duration);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        } catch (Exception e){}
    }

    /**
     * True when the postfix taken from film position passes MyU.check_allow_postFixName against
     * the postfix of the target archive type. Any exception, such as a null list or an
     * out-of-range position, yields false.
     */
    private boolean check_film_postNameFix(int position, int target_index_type_archive_files) {
        boolean allow_postFixName=false;
        try {
            String cur_postFixName = MyU.get_postFixName_from_filename(Vars.films[position], "");
            String target_film_postNameFix = MyU.get_avi_postNameFix_from_index_type(target_index_type_archive_files);
            allow_postFixName = MyU.check_allow_postFixName(this, cur_postFixName, target_film_postNameFix);
        } catch (Exception e){}
        return allow_postFixName;
    }

    /**
     * Index into Vars.films of the row last selected in the current video or image mode.
     */
    private int get_film_list_position() {
        int position=Vars.last_selected_index;
        if (Vars.archive_as_image==1) {
            position=Vars.last_selected_index_IMAGE;
        }
        return position;
    }

    /**
     * Toggles rather than sets, so two calls in a row leave the selected row as it was.
     */
    private void refresh_list() {
        int position=get_film_list_position();
        invert_ItemChecked(position);
    }

    /**
     * Both branches post delayed_play 30 ms later; local multi-film play also toggles the selected
     * row first.
     */
    private void  Call_player() {
        if (Vars.playmode==1 && !archive_is_remote()) {
                refresh_list();
                int delayMillis=30;
                mHandler.postDelayed(delayed_play, delayMillis);
        } else {
            int delayMillis=30;
            mHandler.postDelayed(delayed_play, delayMillis);
        }
    }

    /**
     * Index 1 means sound files only for local archives; a remote archive with index 1 still takes
     * the AVI path.
     */
    private void do_Call_player() {
        if (Vars.archive_file_index==1 && !archive_is_remote()) { //WAV
            do_Call_player_WAV();
        } else { //AVI
            do_Call_player_AVI();
        }
    }

    /**
     * Starts the image viewer without passing any file in the intent.
     */
    private void  do_Call_player_JPEG() {
        try {
            Intent intent=new Intent();
            intent.setClass(this, ImagePlayerActivity.class);
            startActivity(intent);
        } catch (Exception e){}
    }

    /**
     * Starts the in-app video player without passing any file in the intent.
     */
    private void  do_Call_player_AVI_my() {
        try {
            Intent intent=new Intent();
            intent.setClass(this, Player.class);
            startActivity(intent);

        } catch (Exception e){}
    }



    /**
     * Does nothing when Vars.films is null. In video mode with playmode 1 and
     * Vars.flag_zapret_show_dlg_multichoice_playmode at 0, it toggles the row and shows
     * confirmation dialog 1. Otherwise index 4 shows download dialog 2, and anything else plays at
     * once. Both dialogs call Call_player from their positive button.
     */
    private void play() {
        try {
            int position=get_film_list_position();

            if (Vars.films != null) {
                get_film_path(position);

                boolean invoke_dialog = false;
                if (Vars.archive_as_image == 0) { //AVI
                    if (Vars.playmode == 1 && Vars.flag_zapret_show_dlg_multichoice_playmode == 0) {
                        invoke_dialog = true;
                    }
                }

                if (invoke_dialog) {
                    refresh_list();
                    make_dialog(1);
                } else {

                    boolean invoke_dialog2 = false;
                    if (Vars.archive_file_index == 4) {
                        invoke_dialog2 = true;
                    }

                    if (invoke_dialog2) {
                        make_dialog(2);
                    } else {
                        Call_player();
                    }
                }
            }

        } catch (Exception e){}
    }

    /**
     * Nothing extra is done on pause; the watchdog keeps running until onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Resets to single play on every resume. The first resume goes through camera selection, which
     * ends in a reload; later resumes reload directly. The player check is repeated so a player
     * installed while the screen was in the background is picked up.
     */
    public void on_resume() {
        try {
            Vars.playmode=0; //default

            if (cn_on_resume==0) {
                show_camera_select_if_Can();
            } else {
                after_dialog_camera();
            }

            cn_on_resume++;

            rtsp_player_installed=MyU.check_rtsp_player(this, true);

        } catch (Exception e){}
    }

    /**
     * Delegates everything to on_resume after the framework call.
     */
    @Override
    public void onResume() {
        super.onResume();
        on_resume();
    }


    /**
     * Reloads the list for the current type. Downloaded remote files (remote with index 4) come
     * from Vars.films_for_client; everything else comes from a fresh scan. The adapter is rebuilt
     * only when the count differs from the previous pass: 7 then 8 rebuilds, while 7 then 7 keeps
     * the old adapter even if the names changed. On the first pass a count of 0 equals the initial
     * 0, so no adapter is set.
     */
    public void do_prep_films() {
        boolean films_changed=false;
        boolean apply_remote_film_list=false;
        try {

            cur_film_ext = MyU.get_ext_files_from_index_type(Vars.archive_file_index);

            if (archive_is_remote() && Vars.archive_file_index==4) { //downloaded from server
                apply_remote_film_list=true;
            }

            if (apply_remote_film_list) {
                Vars.films=Vars.films_for_client;
            }
            else {
                Vars.films=do_get_list_files2();
            }

            cur_amount_films=how_many_films();

            films_changed= (cur_amount_films!=amount_films_INITIAL);
            amount_films_INITIAL=cur_amount_films;

            cn_passes++;

            if (films_changed) {
                do_set_adapter();
                fill_title();
                show_limitation_free_version();
                refresh_list();
            }
        } catch (Exception e){}

        // Runs even when the reload threw, so an unreadable archive still produces the empty-list
        // warning.
        mess_when_film_noexists();

        // The list taken from Vars.films_for_client does not affect the watchdog.
        if (!apply_remote_film_list) check_stop_timer_dog();
    }

    /**
     * A null list counts as 0 films.
     */
    private int how_many_films() {
        int res=0;
        try {
            if (Vars.films!=null) res=Vars.films.length;
        } catch (Exception e){}

        return res;
    }

    /**
     * While the start tick is non-zero and the current count exceeds the stored one, clears the
     * tick and stops the timer; the cleared tick keeps this from acting again on later reloads.
     */
    private void check_stop_timer_dog() {
        if (tick_when_start_archive_form!=0) {
            if (cur_amount_films>amount_films_INITIAL) {
                tick_when_start_archive_form=0;
                start_stop_timer_dog(false);
            }
        }
    }

    /**
     * Decides on each watchdog tick whether to reload. It requires a non-zero start tick and a
     * recorded finish time of the last film, and then reloads only while the count is unchanged.
     * When those preconditions fail, it also clears Vars.Tick_when_last_film_finished, so later
     * ticks keep failing until that value is set again.
     */
    private boolean check_can_use_timer() {
        long pass_msec=0;
        try {
            pass_msec=tick_when_start_archive_form-Vars.Tick_when_last_film_finished;
        } catch (Exception e){}

        boolean can_start_timer_waiting_new_films=(tick_when_start_archive_form!=0 &&
                                           Vars.Tick_when_last_film_finished!=0 &&
                                           (pass_msec<20000 || pass_msec>0 )
                                           );
        if (can_start_timer_waiting_new_films) {
            can_start_timer_waiting_new_films=(cur_amount_films==amount_films_INITIAL);
        } else {
            Vars.Tick_when_last_film_finished=0;
        }


        return can_start_timer_waiting_new_films;
    }


    private void show_limitation_free_version() {
    }

   private void do_Call_player_WAV() {
        try {

            int position=get_film_list_position();
            String cur_wave_num=Vars.films[position];
            String cur_wave=Vars.sdPath+cur_wave_num+ ".wav";

            Intent intent=new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            File file=new File(cur_wave);
            intent.setDataAndType(Uri.fromFile(file), "audio/*");
            startActivity(intent);

        } catch (Exception e){}

    }

    /**
     * Maps the archive index to a display label. Index 4 and unknown indices give an empty string,
     * and in remote mode the remote label replaces every result.
     */
    private String get_what_type() {
        String res="";
        switch(Vars.archive_file_index) {
            case 0: res=MyU.gs(this, "avi_native"); //AVI
                break;
            case 1: res=MyU.gs(this, "only_sound");
                break;
            case 2: res="AVI (" + //FFMPEG converted to AVI
                    MyU.gs(this, "st_android") + ")";
                break;
            case 3: res=MyU.gs(this, "Downloaded_AVI");
                break;
            case 5:
                res=MyU.gs(this, "LOG_files");
                	break;
        }

        if (archive_is_remote()) res=MyU.gs(this, "archive_by_net");
        return res;
    }

    /**
     * Tries each extension of the current type in order and returns the first one for which core
     * path + name + extension exists. If the list were {".avi", ".jpg"} with only name.jpg on
     * disk, it would return ".jpg". Returns null when no candidate exists.
     */
    private String get_real_avi_ext(String fname) {


        String res=null;

        cur_film_ext = MyU.get_ext_files_from_index_type(Vars.archive_file_index);

        for (int i=0; i<cur_film_ext.length; i++) {
            String avi_name=fname+cur_film_ext[i];

            String avi=MyU.get_core_path_films(this, Vars.archive_file_index)+avi_name;
            boolean yes_avi=MyU.check_exist_file(avi);
            if (yes_avi) {
                res=cur_film_ext[i]; //variant
                break;
            }
        }

        return res;
    }

    /**
     * Three routes: downloaded remote files (index 4 while remote) are requested through the alarm
     * object; logs open in Show_Log_Activity as dir + name + ".txt"; anything else is resolved on
     * disk and opened by the in-app player, the image viewer, or an external viewer.
     */
    private void do_Call_player_AVI() {
        try {

            int position=get_film_list_position();
            String fname=Vars.films[position];


            // In multi-play the request runs from row 0 to the selected row; in single play both
            // ends are the selected row. Row 2 in multi-play sends (0, 2), and in single play (2,
            // 2).
            boolean invoke_remote_avi_file=(Vars.archive_file_index==4 && archive_is_remote());
            if (invoke_remote_avi_file) {
                int position_start, position_must;
                if (Vars.playmode==1) {
                    position_start=0;
                } else {
                    position_start=position;
                }
                position_must=position;

                // Mode 1 requests directly and then drops back to single play with the row
                // toggled. SIP mode sends the request and opens the waiting screen.
                if (Vars.Archive_Mode==1) {
                    Start.it.alarmObj.call_remote_archive_avi(position_start, position_must, true);
                    if (Vars.playmode==1) {
                        Vars.playmode=0;
                        refresh_list();
                    }
                } else {
                    Start.it.alarmObj.zapros_remote_archive_avi_sip(position_start, position_must);
                    MyU.Call_page(this, Activity_waite_send_file_dialog.class, Uri.parse("archive_file_index"), null, null);
                    refresh_list();
                }

            } else {
                if (Vars.archive_file_index==5) { //LOG
                    Class clas=Show_Log_Activity.class;
                    String dir = MyU.get_core_path_films(this, Vars.archive_file_index);
                    String file_name=dir+fname+".txt";
                    Uri intent_data = Uri.parse(file_name);
                    String extras_key = null;
                    String extras_value = null;
                    MyU.Call_page(this, clas, intent_data, extras_key, extras_value);
                } else {
                    // When no file with a known extension exists, ext_file is null and the
                    // equalsIgnoreCase call throws into the outer catch, so nothing is opened.
                    String ext_file=get_real_avi_ext(fname);
                    boolean yes_avi_ext=ext_file.equalsIgnoreCase(".avi");
                    boolean yes_jpeg_ext=ext_file.equalsIgnoreCase(".jpg");
                    String file_name=fname+ext_file;
                    String film_path=MyU.get_core_path_films(this, Vars.archive_file_index)+file_name;

                    String cur_postFixName=MyU.get_postFixName_from_filename(file_name, ext_file);
                    int target_index_type_archive_files=0; //AVI
                    String target_film_postNameFix=MyU.get_avi_postNameFix_from_index_type(target_index_type_archive_files);
                    MyU.check_allow_postFixName(this, cur_postFixName, target_film_postNameFix);


                    boolean yes_file=new File(film_path).exists();

                    // Image mode opens the in-app viewer only when the file exists; otherwise the
                    // video branch below is taken.
                    if (yes_file && Vars.archive_as_image==1) {
                        do_Call_player_JPEG(); //JPEG
                    } else { //AVI

                        String aviplayer=MyU.get_Installed_player();
                        // The in-app player is chosen when the external player is absent or when
                        // MyU.check_zapret_convert_FFMPEG returns true. When the external player
                        // is installed, its fixed package replaces the name from
                        // MyU.get_Installed_player.
                        boolean use_igor_player=(!rtsp_player_installed || MyU.check_zapret_convert_FFMPEG());
                        if (rtsp_player_installed) aviplayer="org.rtspplr.app";

                        if (use_igor_player) {
                            if (yes_file) do_Call_player_AVI_my();
                        } else {
                            if (yes_file) {
                                Intent intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                File file = new File(film_path);
                                String type="video/*";
                                if (yes_avi_ext) type="video/avi"; else if (yes_jpeg_ext)  type="image/jpeg";
                                intent.setDataAndType(Uri.fromFile(file), type);

                                // setPackage restricts resolution to that app; an empty name
                                // leaves the choice of app to the system.
                                if (!MyU.Str_is_empty(aviplayer))
                                    intent.setPackage(aviplayer);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        } catch (Exception e){}
    }

    /**
     * Joins the running processes as " | component-process" pairs, logs the text through the alarm
     * object and shows it as a long toast.
     */
    private void get_palyer_name() {
    	String pac="";
    	   ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    	    List<ActivityManager.RunningAppProcessInfo> services = am.getRunningAppProcesses();
    	    for (ActivityManager.RunningAppProcessInfo appProcess : services) {
    	        ComponentName cm = appProcess.importanceReasonComponent;
    	        String s_short = cm.flattenToShortString();

    	        pac+=" | "+s_short + "-" + appProcess.processName;
    	    }

    	    Start.it.alarmObj.add_log(pac);

    	    MyU.Show_toast(this, pac, Toast.LENGTH_LONG);

    }

    /**
     * Builds one confirmation dialog from the delete layout for three uses: 0 delete (default
     * texts), 1 play several films, 2 download a file. The mode is stored in the field before the
     * buttons are wired, because their listeners read it back through it. The positive button
     * deletes in mode 0 and plays otherwise; the negative button in mode 1 returns to single play
     * and toggles the selected row back.
     */
    public void make_dialog(int dialog_mode) {
        try {
            final Dialog dialog = new Dialog(this);
            try {
                dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            } catch (Exception e){}
            try {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception e){}

            dialog.setContentView(MyU.gl(this, "delete_alert_dialog"));
            this.dialog_mode=dialog_mode;

            String title=MyU.gs(this, "del_films_title");

            TextView header=(TextView)MyU.gv(dialog, this, "id_title");
            String title_header= MyU.gs(this, "id_you_can_delete_films");

            TextView top_title =(TextView)MyU.gv(dialog, this, "top_title");

            if (top_title!=null) {
                top_title.setText(title);
                top_title.setTextColor(Color.BLUE) ;
            }

            int film_position=get_film_list_position();

            switch(dialog_mode) {
                case 0:   //DELETE records
                    break;
                case 1:  //PLAY multiple films

                    title=MyU.gs(this, "id_mode_of_playing");
                    // A 1-based count matching rows 0..position handled in multi-play; selected
                    // row 4 reads as 5.
                    int cn_record=film_position+1;

                    if (Vars.archive_file_index==4) { //downloaded from server
                        title=MyU.gs(this, "id_group_of_download")+" "+cn_record+" "+MyU.gs(this, "id_group_of_download2");
                    }

                    title_header=MyU.gs(this, "id_you_play_multiple_films");
                    if (Vars.archive_file_index==4) { //downloaded from server
                        title_header=MyU.gs(this, "id_you_download_multiple_films");
                    }

                    break;
                case 2: //download file from sip

                    String f_name;

                    // A null list or a bad index leaves the file name empty instead of aborting
                    // the dialog.
                    try {
                        f_name = MyU.get_filename_only(Vars.films[film_position]);
                    } catch(Exception e) {f_name = "";}

                    String h=MyU.gs(this, "id_file_download");

                    if (Vars.Archive_Mode==2) { //SIP
                        h= MyU.gs(this, "id_file_download_mail");
                    }

                    title_header=h+" "+f_name;
                    title= MyU.gs(this, "id_you_download_films");
                    break;
            }

            dialog.setTitle(title);
            header.setText(title_header);
            header.setTextColor(Color.BLACK);

            Button positive = (Button)MyU.gv(dialog, this, "id_positive2");
            positive.setTextColor(Color.WHITE);
            Button negative = (Button)MyU.gv(dialog, this, "id_negative2");
            negative.setTextColor(Color.BLACK);

            positive.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Archive_Activity.it.dialog_mode==0) {
                        do_delete_films();
                    } else {
                        Call_player();
                    }

                    try {
                        dialog.cancel();
                    } catch( Exception e ){
                    }
                }
            });
            negative.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Archive_Activity.it.dialog_mode==1) {
                       Vars.playmode=0;
                       refresh_list();
                    }
                    dialog.cancel();
                }
            });
            dialog.setCancelable( true );
            dialog.show();

        } catch( Exception e ){
        }
    }

    private void set_buttons_from_archive_as_image() {
        if (del_button!=null) {
            del_button.setTextColor(Color.WHITE);
            String text=MyU.gs(this, "delete_videos");
            if (Vars.archive_as_image==1) {
                text=MyU.gs(this, "delete_photos");
            }
            del_button.setText(text);
        }
    }

    /**
     * SIP mode shows its own day-range menu. Otherwise this builds the archive menu: delete
     * (confirmed through make_dialog(0)), help, cancel, a settings or SD-card button, an optional
     * button that installs the external player, and optional picture and video switches.
     */
    public void invoke_menu() {
        if (Vars.Archive_Mode == 2) { //SIP
            invoke_menu_sip();
        } else {

            try {
                final Dialog dialog = new Dialog(this);
                try {
                    dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);
                } catch (Exception e) {
                }
                try {
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                } catch (Exception e) {
                }
                dialog.setContentView(MyU.gl(this, "menu_archive_dialog"));
                String title = MyU.gs(this, "menu_of_archive");
                dialog.setTitle(title);
                dialog.setCancelable(true);

                // Kept in a field so set_buttons_from_archive_as_image can relabel it when the
                // picture or video switch is tapped.
                del_button = (Button) MyU.gv(dialog, this, "id_delete_records");
                set_buttons_from_archive_as_image();

                Button help_button = (Button) MyU.gv(dialog, this, "id_help");
                help_button.setTextColor(Color.BLACK);
                Button cancel_button = (Button) MyU.gv(dialog, this, "id_cancel");
                cancel_button.setTextColor(Color.BLACK);
                Button id_change_sd_card = (Button) MyU.gv(dialog, this, "id_change_sd_card");
                id_change_sd_card.setTextColor(Color.BLACK);

                title = MyU.gs(this, "id_change_sd_card");
                // For logs, the SD-card button becomes a settings button.
                if (Vars.archive_file_index == 5) { //LOG
                    title = MyU.gs(this, "settings_title");
                }
                id_change_sd_card.setText(title);

                Button id_change_player = (Button) MyU.gv(dialog, this, "id_change_player");
                if (id_change_player != null) {

                    String text = MyU.gs(this, "install_RTSP_PLAYER");
                    id_change_player.setText(text);
                    id_change_player.setTextColor(Color.BLACK);

                    // The install button is disabled for logs, when
                    // MyU.check_zapret_convert_FFMPEG is true, or when the player is already
                    // installed; a disabled button is greyed, and its listener then receives no
                    // taps.
                    boolean can_change_to_RTSP = true;
                    if (Vars.archive_file_index == 5 || MyU.check_zapret_convert_FFMPEG()) {
                        can_change_to_RTSP = false;
                    }

                    if (!can_change_to_RTSP) {
                        id_change_player.setEnabled(false);
                    } else {
                        if (rtsp_player_installed) {
                            id_change_player.setEnabled(false);
                        }
                    }

                    if (!id_change_player.isEnabled()) {
                        id_change_player.setTextColor(Color.DKGRAY);
                    }

                    id_change_player.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            String title_header = MyU.gs(Archive_Activity.this, "id_change_player");
                            String title = MyU.gs(Archive_Activity.this, "id_change_player_summary");

                            // Passes the texts, this screen's handler and setup_app_runn to
                            // Start.submit.
                            Start.submit(Archive_Activity.this, title,
                                    title_header,
                                    Archive_Activity.this.mHandler,
                                    setup_app_runn
                            );
                        }

                    });
                }

                // For logs, opens the settings page with the data_mylog string as its data;
                // otherwise opens the SD-card dialog. The menu closes in both cases.
                id_change_sd_card.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (Vars.archive_file_index == 5) { //LOG
                            Uri data = Uri.parse(MyU.gs(Archive_Activity.this, "data_mylog"));
                            MyU.Call_page(Archive_Activity.this, MyPreferencesActivity2.class, data, null, null);

                        } else {
                            MyU.call_activity(Archive_Activity.this, Dialog_sd_card_Activity.class, null, null, false);
                        }
                        dialog.cancel();
                    }
                });

                id_picture = (TextView) MyU.gv(dialog, this, "id_picture");

                if (id_picture != null) {
                    id_picture.setTextColor(Color.BLUE);
                    id_picture.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            select_video_or_image(1, true);
                        }
                    });
                }

                id_video = (TextView) MyU.gv(dialog, this, "id_video");

                if (id_video != null) {
                    id_video.setTextColor(Color.BLUE);
                    id_video.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            select_video_or_image(0, true);
                        }
                    });
                }

                // Applies the stored mode without reloading, only to style the two switches.
                select_video_or_image(Vars.archive_as_image, false);

                // The delete confirmation is shown first and the menu is closed afterwards.
                del_button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            make_dialog(0);
                            dialog.cancel();
                        } catch (Exception e) {
                        }
                    }
                });

                help_button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Call_page_help(Archive_Activity.this);
                    }
                });

                cancel_button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                dialog.show();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Highlights the chosen switch and stores the mode in Vars and in preferences. It also resets
     * the empty-list toast counter, relabels the title and the delete button, and reloads only
     * when yes_action is true. For example, yes_image 1 makes the picture label 22 sp bold and the
     * video label 17 sp normal.
     */
    private void select_video_or_image(int yes_image, boolean yes_action) {
        int bolid_video=Typeface.NORMAL;
        int bolid_image=Typeface.NORMAL;
        int fontsize_video, fontsize_image;

        if (yes_image==1) { //image
            fontsize_image=22;
            fontsize_video=17;
            bolid_image=Typeface.BOLD;
        } else { //video
            fontsize_video=22;
            fontsize_image=17;
            bolid_video=Typeface.BOLD;
        }


        try {
            if (id_picture!=null) {
                id_picture.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize_image);
                id_picture.setTypeface(null, bolid_image);
            }
            if (id_video!=null) {
                id_video.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize_video);
                id_video.setTypeface(null, bolid_video);
            }
            Vars.archive_as_image=yes_image;
            MyU.Save_int_preferences("archive_as_image_KEY", yes_image);
        } catch (Exception e){}

        counter=0;

        show_avi_title();

        set_buttons_from_archive_as_image();

        if (yes_action) do_prep_films();
    }


      /**
       * Bolds the button matching Vars.cn_days_ago_archive, capped at the last index: 0 bolds
       * today, 1 bolds one day ago, and 2 or more, including 999, bolds all. A negative value
       * throws and is swallowed, leaving the buttons unchanged.
       */
      private void select_item_menu(Button id_remote_archive_now,
                                    Button id_remote_archive_1_ago, Button id_remote_archive__all){
          try {
              int cn_buttons=3;
              Button[] arrbutton = new Button[cn_buttons];

              arrbutton[0] = id_remote_archive_now;
              arrbutton[1] = id_remote_archive_1_ago;
              arrbutton[2] = id_remote_archive__all;

              int hit_button = Vars.cn_days_ago_archive;
              if (hit_button >= cn_buttons) hit_button = cn_buttons - 1;

              for (int i = 0; i < cn_buttons; i++) {
                  arrbutton[i].setTypeface(null, Typeface.NORMAL);
              }
              arrbutton[hit_button].setTypeface(null, Typeface.BOLD);
          } catch (Exception e){}

      }

    /**
     * Offers three day ranges whose buttons send 0, 1 or 999 to saproz_get_remote_sip_archive. The
     * all button keeps its layout text, while the other two are labelled through
     * get_menu_item_title.
     */
    public void invoke_menu_sip() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(MyU.gl(this, "menu_archive_sip_dialog"));
            String title = MyU.gs(this, "menu_of_archive");
            dialog.setTitle(title);

            Button id_remote_archive__all =(Button)MyU.gv(dialog, this, "id_remote_archive__all");
            id_remote_archive__all.setTextColor(Color.BLACK);
            int cn_days_ago=0;
            String st_title=get_menu_item_title(cn_days_ago);

            Button id_remote_archive_now =(Button)MyU.gv(dialog, this, "id_remote_archive_now");
            id_remote_archive_now.setTextColor(Color.BLACK);
            id_remote_archive_now.setText(st_title);

            Button id_remote_archive_1_ago =(Button)MyU.gv(dialog, this, "id_remote_archive_1_ago");
            id_remote_archive_1_ago.setTextColor(Color.BLACK);
            cn_days_ago=1;
            st_title=get_menu_item_title(cn_days_ago);
            id_remote_archive_1_ago.setText(st_title);

            select_item_menu(id_remote_archive_now,
                                   id_remote_archive_1_ago, id_remote_archive__all);


            Button help_button=(Button)MyU.gv(dialog, this, "id_help");
            help_button.setTextColor(Color.BLACK);

            Button cancel_button=(Button)MyU.gv(dialog, this, "id_cancel");
            cancel_button.setTextColor(Color.BLACK);

            id_remote_archive_now.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    int cn_days_ago=0;
                    saproz_get_remote_sip_archive(cn_days_ago);
                    dialog.cancel();
                }
            });

            id_remote_archive_1_ago.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    int cn_days_ago=1;
                    saproz_get_remote_sip_archive(cn_days_ago);
                    dialog.cancel();
                }
            });

            id_remote_archive__all.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    int cn_days_ago=999;
                    saproz_get_remote_sip_archive(cn_days_ago);
                    dialog.cancel();
                }
            });

            help_button.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    Call_page_help2();
                    dialog.cancel();
                }
            });

            cancel_button.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    dialog.cancel();
                }
            });

            dialog.show();
        } catch (Exception e){}
    }

    /**
     * Opens the remote archive help page.
     */
    private void Call_page_help2() {
        MyU.call_help(this, MyU.gs(this, "remote_archive_file"));
    }

    /**
     * Stores and persists the range before the request, so the menu label and the next menu
     * highlight reflect it even if the request throws. The request goes to Vars.cur_sip_call only
     * when Start.it exists.
     */
    private void saproz_get_remote_sip_archive(int cn_days_ago) {
        try {
            Vars.cn_days_ago_archive = cn_days_ago;
            MyU.Save_int_preferences("cn_days_ago_archive_KEY", Vars.cn_days_ago_archive);
            set_title_menu_Button();

            String sip_addr = Vars.cur_sip_call;

            if (Start.it!=null) Start.it.alarmObj.get_remote_archive_sip(cn_days_ago, sip_addr);

        } catch (Exception e){}
    }

    /**
     * Stops the watchdog first, so no more ticks post work for this instance.
     */
    @Override
    public void onDestroy() {
        start_stop_timer_dog(false);
        if (this==it) it=null;
        super.onDestroy();
    }

    /**
     * Warns only on the first empty reload after each reset of counter; with the watchdog ticking
     * every 4 seconds, an empty list would otherwise produce a toast on every tick. The toast goes
     * through Start.it, so nothing appears when that is null.
     */
    private void mess_when_film_noexists() {
        try {
            if (Vars.films==null || Vars.films.length==0) {
                if (counter==0) {
                    String st_warning=get_mess_film_noexists();
                    if (Start.it!=null) Start.it.Show_toast(st_warning, Gravity.CENTER, Toast.LENGTH_SHORT);
                }
                counter++;
            }
        } catch (Exception e){}
    }

    /**
     * Shows the notice on the UI thread, then deletes on a new thread so file work does not block
     * the UI.
     */
    private void do_delete_films() {
        try {
            String mess=MyU.gs(this, "now_delete_records");
            Show_toast(mess);


            Thread myThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    do_delete_films2();
                }
            });
            myThread.start();
        } catch (Exception e){}
    }

    /**
     * Calls delete_list_files for the films folder and, in video mode, for its wave/ subfolder,
     * then posts the rescan back to the UI thread.
     */
    private void do_delete_films2() {
    	try {

            String folder = MyU.get_core_path_films(this, Vars.archive_file_index);

            delete_list_files(folder);

            if (Vars.archive_as_image==0) { //AVI
                String wave_folder = folder + "wave/";
                delete_list_files(wave_folder);
            }

            if (!MyU.Str_is_empty("")) {
                String custom_folder = folder + "/";
                delete_list_files(custom_folder);
            }

            // The rescan and adapter swap touch views, so they must run on the UI thread.
            mHandler.post(after_delete_files_proc);

    	} catch (Exception e){}
    }


    /**
     * Rebuilds the adapter unconditionally, unlike do_prep_films, and leaves the stored count
     * alone, so the next reload sees the new count as a change and rebuilds again.
     */
    private void after_delete_files() {
        try {
            Vars.films=do_get_list_files2();
        } catch (Exception e){}

        do_set_adapter();
        fill_title();
    }


    /**
     * Logs skip camera choice. A local archive with more than one available channel posts the
     * picker; otherwise camera 0 is selected and the list loads at once, for example with a single
     * channel or in a remote mode.
     */
    private void show_camera_select_if_Can() {
        boolean abort_select_camera=(Vars.archive_file_index==5); //when PLAY LOG file

        if (abort_select_camera) {
            after_dialog_camera();
        } else {
            int all_avail_archive_canals=dialog_select_camera.amount_avail_archive_canals(this);
            boolean can_menu_camera=(Vars.Archive_Mode==0 && all_avail_archive_canals>1);
            if (can_menu_camera) {
                mHandler.post(invoke_menu_camera_proc);
            } else {
                Vars.selected_camera_index=0;
                after_dialog_camera();
            }
        }
    }

    /**
     * Stores the films folder in Vars.My_folder_to_show before handing it on.
     */
    private void show_dir() {
        String folder = MyU.get_core_path_films(this, Vars.archive_file_index);
        folder.endsWith("/");
        Vars.My_folder_to_show = folder;

        show_directory(folder);
    }

    private void show_directory(String folder) {
    }

    /**
     * Asks for openable video content starting at the folder, pinned to the fixed file manager
     * package when MyU.whatsappInstalledOrNot returns non-null for it.
     */
    private void show_directory2222(String folder) {
        File file = new File(folder);
        Uri address = Uri.fromFile(file);

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setDataAndType(address, "video/*");


        String broser="org.openintents.filemanager";
        if (MyU.whatsappInstalledOrNot(this, broser)!=null) {
            intent.setPackage(broser);
        }


        startActivity(intent);
    }

    /**
     * Same request for any content type; a missing handler is caught.
     */
    private void show_directory2(String folder) {
        File file = new File(folder);
        Uri address = Uri.fromFile(file);

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, address);
        intent.setDataAndType(Uri.fromFile( file ) , "*/*");
        try {
            startActivity(intent);
        } catch (Exception e){}
    }

    /**
     * Starting schedules a fixed-rate task with no initial delay every 4 × 1000 = 4000 ms. Each
     * tick runs on the Timer thread and only posts check_new_films_runn to the UI handler, so the
     * list work happens on the main thread. Stopping cancels the timer and sets it to null;
     * repeated starts or stops do nothing extra.
     */
    public void start_stop_timer_dog(boolean yes_start) {
        try {
            int timer_dog_sec=4;
            if (yes_start) {
                if (timer_dog==null) {
                    timer_dog = new Timer();
                    int interval_timer=timer_dog_sec*1000;

                    timer_dog.scheduleAtFixedRate(new TimerTask() {

                        public void run() {
                            Archive_Activity.this.mHandler.post(Archive_Activity.this.check_new_films_runn);
                        }
                    }, 0, interval_timer);
                }
            } else {
                if (timer_dog!=null) {
                    timer_dog.cancel();
                    timer_dog = null;
                }
            }
        } catch (Exception e){}
    }

    /**
     * Installs the external player package through Start.setup_app; it is handed to Start.submit
     * by the menu's install button.
     */
    final Runnable setup_app_runn = new Runnable() {
		public void run(){
			Start.setup_app(Archive_Activity.this, "org.rtspplr.app", true);
		}
	};

    // Polled by the watchdog timer: reloads the list while new films may still appear
    final Runnable check_new_films_runn = new Runnable() {
        // Reloads only when check_can_use_timer allows it; otherwise the tick does nothing, but
        // the timer keeps running until it is stopped.
        public void run(){
            boolean can_continue=check_can_use_timer();
            if (can_continue) {
                do_prep_films();
            }
        }
    };

    /**
     * Hands the fixed operation name to Start.submit without a handler or runnable.
     */
    private void hdd_Info() {
        Start.submit(this, "oper_hdd_info", null, null, null);
    }

    /**
     * Deletes, for each entry of Vars.films, the file that get_film_path resolves. Entries whose
     * path cannot be built are skipped, and files already gone are ignored.
     */
    private void delete_list_files(String folder) {
        if (Vars.films != null) {
            for (int i = 0; i < Vars.films.length; i++) {
                String avi = get_film_path(i);

                if (avi != null) {
                    File myFile = new File(avi);
                    if (myFile.exists())
                        myFile.delete();
                }
            }
        }
    }

    /**
     * Deletes straight from the folder listing. In image mode of a video archive (index 0 or 4)
     * only .jpg files are deleted; otherwise video archives lose everything except .jpg, and other
     * archives lose every file. A name without a dot throws in substring and is skipped by the
     * inner catch.
     */
    private void delete_list_files2222(String folder) {
        boolean yes_avi_archive;
        String jpeg_ext=".jpg";
        try {
            File saveDir = new File(folder);
            if (saveDir.exists() ) {

                if (Vars.archive_file_index==0 || Vars.archive_file_index==4) { //AVI or DOWNLOADED_AVI
                    yes_avi_archive=true;
                } else {
                    yes_avi_archive=false;
                }

                File[] files = saveDir.listFiles();
                int done_count=0;

                int len=files.length;
                if (len>0) {
                    for (File file:files) {
                        try {
                            String path = file.getAbsolutePath();
                            String extension = path.substring(path.lastIndexOf("."));

                            boolean it_image=false;
                            if (yes_avi_archive) it_image=extension.equalsIgnoreCase(jpeg_ext);

                            if (Vars.archive_as_image==1 && yes_avi_archive) {
                                if (it_image) {
                                    file.delete();
                                }

                            } else {
                                if (!it_image) {
                                    file.delete();
                                }
                            }

                            // Computed before the increment, so with 4 files percent_done reads 0,
                            // 25, 50 and 75.
                            percent_done = done_count*100/len;

                            done_count++;

                        } catch (Exception e) {}
                    }

                }
            }

        } catch (Exception e) {}
    }

    /**
     * Picks the empty-archive message for the current video or image mode.
     */
    private String get_mess_film_noexists() {
        String res=MyU.gs(this, "NO_FILES_videos");
        if (Vars.archive_as_image==1) {
            res=MyU.gs(this, "NO_FILES_photos");
        }
        return res;
    }

    /**
     * Builds core path + name + the extension found on disk; a null list or a bad position yields
     * null.
     */
    private String get_film_path(int position) {
        String avi=null;
        try {

            String f_name=Vars.films[position];
            String file_ext=get_real_avi_ext(f_name);
            String avi_name=f_name+file_ext;
            avi=MyU.get_core_path_films(this, Vars.archive_file_index)+avi_name;
        } catch (Exception e){}
        return avi;
    }

    /**
     * When write permission is missing, posts the request after AlarmClass.what_waite_ms()
     * milliseconds instead of at once.
     */
    private void get_permisssion() {
        boolean permission_exists=Start.permission_exists(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!permission_exists) {
            final String what_permission=Manifest.permission.WRITE_EXTERNAL_STORAGE;
            Runnable runn=new Runnable() {
				@Override
				public void run() {
					do_get_permisssion(what_permission, 1);
				}
			};

            int delayMillis=AlarmClass.what_waite_ms();
			mHandler.postDelayed(runn, delayMillis);
        }

    }

    /**
     * Delegates the request to Start.checkPermission with the alarm object and this screen's
     * handler.
     */
    private void do_get_permisssion(String what_permission, int code) {
        Start.checkPermission(this, Start.it.alarmObj, what_permission, 18, -1, mHandler);
    }


    /**
     * Forwards the outcome to the alarm object together with the request code; the second argument
     * is 0 when the first result is granted, and 1 when it is denied or the results are empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        try {
            if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Start.it.alarmObj.postmess_from_thread(193, 0,
                        requestCode, 0, 0, 0, 0, "", "", "", null);
            } else {
                Start.it.alarmObj.postmess_from_thread(193, 1,
                        requestCode, 0, 0, 0, 0, "", "", "", null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts the animation that set_animation prepares; a null view is skipped after the animation
     * has been loaded.
     */
    private void make_animation_if_Need(final View view, final String what_anim) {
        Animation an= set_animation(view, what_anim);
        if (view!=null) view.startAnimation(an);
    }

    /**
     * Loads the named animation and attaches a listener that, when the animation ends, posts a
     * fresh call to make_animation_if_Need, so each run is followed by a newly loaded copy for as
     * long as the activity's handler runs.
     */
    public Animation set_animation(final View view, final String what_anim) {
        Animation an = AnimationUtils.loadAnimation(this, MyU.ganim(this, what_anim));

        // Restart the same animation each time it ends
        final Runnable Animate_monitor = new Runnable() {
            public void run(){
                make_animation_if_Need(view, what_anim);
            }
        };
        an.setAnimationListener(new Animation.AnimationListener(){
        public void onAnimationEnd(Animation animation) {
                mHandler.post(Animate_monitor);
            }

        public void onAnimationRepeat(Animation animation) {

            }

        public void onAnimationStart(Animation animation) {

            }
        });
        return an;
    }

    /**
     * Renders each entry of the array it was built with into the row layout, reusing recycled row
     * views.
     */
    class AppAdapter extends ArrayAdapter<String> {
        int fsize_DEFAULT=18,
                fsize=fsize_DEFAULT,
                fsize_now_Downloaded_AVI=18;

        AppAdapter(String[] films) {
            super(Archive_Activity.this, MyU.gl(Archive_Activity.this, "row"), films);
        }

        /**
         * Inflates a row only when no recycled view is offered, then binds it; an exception leaves
         * the returned view null.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;

            try {
                if (convertView == null) {
                    convertView = newView(parent);
                }
                bindView(position, convertView);
                view = convertView;
            } catch (Exception e){}
            return view;
        }

        private View newView(ViewGroup parent) {
            View view = null;

            try{
                view = getLayoutInflater().inflate(MyU.gl(Archive_Activity.this, "row"),
                                            parent, false);
            } catch (Exception e){}
            return view;
        }

        /**
         * Label: 18 sp bold, bold italic for logs, black. Icon by index: 0 shows a video or
         * picture icon by mode, 1 sound, 2 converted, 5 log. Any other index, or a name whose
         * postfix passes the check against type 3, is drawn as a downloaded file with its own icon
         * and rgb(50, 10, 115) text.
         */
        private void bindView(int position, View row) {
            try{
                TextView label= (TextView)MyU.gv(row, Archive_Activity.this, "label");

                RelativeLayout Layout_row= (RelativeLayout)MyU.gv(row, Archive_Activity.this, "Layout_row");

                label.setText(getItem(position));
                if (position==0) {
                    fsize=fsize_DEFAULT;
                } else {
                    fsize=fsize_DEFAULT;
                }
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fsize);
                label.setTypeface(null, Typeface.BOLD);

                if (Vars.archive_file_index==5) { //LOG
                    label.setTypeface(null, Typeface.BOLD_ITALIC);
                }

                label.setTextColor(Color.BLACK);


                boolean now_Downloaded_AVI=false;

                ImageView icon = (ImageView)MyU.gv(row, Archive_Activity.this, "iconlist");
                if (Vars.archive_file_index==0) { //AVI
                    if (Vars.archive_as_image==0) { //AVI
                        icon.setImageDrawable(getResources().getDrawable(MyU.gd(Archive_Activity.this, "archiv_20")));
                    } else { //image
                        icon.setImageDrawable(getResources().getDrawable(MyU.gd(Archive_Activity.this, "pic_20")));
                    }
                } else  if (Vars.archive_file_index==1) { //WAV
                    icon.setImageDrawable(getResources().getDrawable(MyU.gd(Archive_Activity.this, "sound_20")));
                } else
                if (Vars.archive_file_index==2) { //FFMPEG converted to AVI
                    icon.setImageDrawable(getResources().getDrawable(MyU.gd(Archive_Activity.this, "ffmpeg_20")));
                } else
                if (Vars.archive_file_index==5) { //LOG
                    icon.setImageDrawable(getResources().getDrawable(MyU.gd(Archive_Activity.this, "shop24")));
                }
                else {
                    now_Downloaded_AVI = true;
                }


                boolean yes_type_of_film=check_film_postNameFix(position, 3); //avi_downloaded
                if (yes_type_of_film) {
                    now_Downloaded_AVI=true;
                }

                if (now_Downloaded_AVI) {
                    icon.setImageDrawable(getResources().getDrawable(MyU.gd(Archive_Activity.this, "downloaded_avi_20")));
                    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fsize_now_Downloaded_AVI);
                    label.setTypeface(null, Typeface.BOLD);

                    label.setTextColor(Color.rgb(50, 10, 115));

                }

                // Background highlight covers the selected row, or in multi-play every row from 0
                // up to it; selected row 3 with playmode 1 colours rows 0..3. Index 3 uses
                // 0xffccccff, and other indices use 0xffffcccc.
                boolean yes_select_fon=false;
                if (Vars.archive_as_image==0) {
                    if (Vars.last_selected_index==position || (Vars.playmode==1 && position<=Vars.last_selected_index)) {
                        yes_select_fon=true;
                    }
                } else { //IMAGE
                    if (Vars.last_selected_index_IMAGE==position || (Vars.playmode==1 && position<=Vars.last_selected_index_IMAGE)) {
                        yes_select_fon=true;
                    }
                }

                if (yes_select_fon) {
                    int fon_col=0xffffcccc;
                    if (Vars.archive_file_index==3) fon_col=0xffccccff;
                    Layout_row.setBackgroundColor(fon_col);
                } else {
                    Layout_row.setBackgroundColor(Color.TRANSPARENT);
                }
            } catch (Exception e){}
        }
    }


    /**
     * Deletes every file in the folder of the current type on a background thread, publishing
     * percentages to the progress bar, then empties Vars.films. onPreExecute and onPostExecute
     * swap the title and the bar and rebuild the adapter on the UI thread. A missing folder makes
     * listFiles return null, and the resulting exception skips emptying the list.
     */
    class Delete_films_Task extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            try {
                String dir=MyU.get_core_path_films(Archive_Activity.this, Vars.archive_file_index);
                File saveDir = new File(dir);


                int old_percent_done=-1;
                File[] files = saveDir.listFiles();
                int done_count=0;
                int percent_done2=0;

                int len=files.length;
                if (len>0) {
                    for (File file : files) {
                        try {
                            if (file.exists() )
                                file.delete();

                            percent_done2=done_count*100/len;
                            if (old_percent_done!=percent_done2) {
                                publishProgress(percent_done2);
                                old_percent_done = percent_done2;
                                done_count++;
                            }

                        } catch (Exception e) {
                        }
                    }
                }
                Vars.films=new String[0];

            } catch (Exception e){}

            return true;
        }

        @Override
        protected void onPreExecute() {
            mtitle_archive.setVisibility(View.INVISIBLE);
            m_progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            try {
                m_progressBar.setProgress(values[0]);
            } catch (Exception e){}
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            m_progressBar.setVisibility(View.INVISIBLE);
            mtitle_archive.setVisibility(View.VISIBLE);

            do_set_adapter();
            fill_title();
        }
    }


    /**
     * Scans the list off the UI thread, then on the UI thread hides the bar, shows the title and
     * rebuilds the adapter.
     */
    public class Get_films_Task extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            do_get_list_files(Get_films_Task.this);
            return true;
        }

        public void doProgress(Integer value) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            m_progressBar.setVisibility(View.INVISIBLE);
            mtitle_archive.setVisibility(View.VISIBLE);

            do_set_adapter();
            fill_title();
            show_limitation_free_version();
        }
    }
}
