package com.norneno.realvisor2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norneno.c.Consts;
import com.norneno.c.Vars;
import com.norneno.ffmpeg.BinaryInstaller;
import com.norneno.nano.Utils;
import com.talmefen.ffmpeg.NativeClass;
import com.serenegiant.usb.MyUSBConnMonitor;

import java.io.File;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class Start extends Activity {
    public static Start it = null;
    public boolean express_create_form = false;
    int result_callback_from_conn_to_hotspot = 0;
    public AlarmClass alarmObj = null;
    String cur_rtsp_uri = null;
    Bitmap bitmap_dtc_frame = null;
    int[] pixels_bitmap_dtc_frame = null;
    Timer timer_waite_when_usbcam_connected = null;
    long tick_start_stop_timer_waite_when_usbcam_connected = 0;
    Uri intent_data = null;

    final Runnable invoke_MainPageActivity = new Runnable() {
        @Override
        public void run() {
            start_work_mode();
        }
    };

    final Runnable showBuy_paied_app_runn = new Runnable() {
        @Override
        public void run() {
            try {
                showBuy_paied_app(it);
            } catch (Exception e) {
            }
        }
    };


    /**
     * Relaunches the app's own launch intent with CLEAR_TOP so existing activities above the start
     * activity are removed.
     */
    private void restart_app(Context ctx){
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage( getBaseContext().getPackageName() );
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(i);
    }

    public void invoke_dialog_wifi_proc(final Context context, final int what_mission){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The mission number is passed to the Wi-Fi page as the data Uri, e.g. mission 2
                // becomes the Uri "2".
                Uri intent_data = Uri.parse(""+what_mission);
                MyU.Call_page(context, Pref_wifi.class, intent_data, null, null);
            }
        });
    }

    final Handler mHandler = new Handler();
    /**
     * Before switching, the current preferences are copied to the SD card only when the mission is
     * not already 2, so a repeated call does not overwrite the saved copy with mirror settings.
     */
    public static void when_invoked__MISSION_IS_MIRROW(final Context context){
        // mission 2 is the mirror mission
        if (Vars.what_mission != 2) {
            String to_name_pref_file = Vars.SD_CARD_name_pref_path;
            MyU.copy_pref_file_to_SD(it, null, to_name_pref_file);
        }
        int new_what_mission = 2;
        boolean yes_ask_from_user = false;
        // it is null when no Start instance exists; the mission change is then skipped, but the
        // hotspot connection is still attempted.
        if(it!=null) {
            it.alarmObj.when_changed_mission(context, new_what_mission, yes_ask_from_user);
        }
        coonect_to_hotspot(context, 2);
    }


    public void invoke_dialog_wifi() {
        try {
            final Dialog dialog = new Dialog((Context) Start.this);
            dialog.setContentView(MyU.gl(this, "alert_wifi_dialog"));
            final String title = new StringBuilder().append( MyU.gs(this, "enable_wifi_spot") ).toString();
            dialog.setTitle( title );
            dialog.setCancelable(true);
            final String tit = new StringBuilder().append(MyU.gs(this, "is_enable_hotspot")).append(" ").append("realvisorAP").append("?").toString();
            TextView id_title = (TextView) MyU.gv(dialog, this, "id_title");
            if(id_title!=null){
                id_title.setText(tit);
                id_title.setTextColor(Color.BLACK);            }
            TextView id_title2 = (TextView) MyU.gv(dialog, this, "id_title2");
            if(id_title2!=null){
                id_title2.setTextColor(Color.BLACK);
            }
            Button cancel_button = (Button) MyU.gv(dialog, this, "id_negative");
            if(cancel_button!=null){
                cancel_button.setTextColor(Color.BLACK);
                cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            }
            Button id_OK = (Button) MyU.gv(dialog, this, "id_OK");
            if(id_OK!=null){
                id_OK.setTextColor(Color.BLACK);
                id_OK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Vars.use_my_phone_as_hotspot = true;
                        MyU.Save_bool_preferences("use_my_phone_as_hotspot", Vars.use_my_phone_as_hotspot);
                        AlarmClassUtils.On_use_my_phone_as_hotspot(it.alarmObj);
                        dialog.cancel();
                    }
                });
            }
            dialog.show();
        }catch(Exception e) {
        }
    }


    /**
     * Records the result, then posts the handler work once; removing pending copies first means
     * several quick callbacks collapse into one run that sees the latest result.
     */
    public void callback_from_conn_to_hotspot_runn(final int result){
        this.result_callback_from_conn_to_hotspot = result;
        mHandler.removeCallbacks(callback_from_conn_to_hotspot_proc);
        mHandler.post(callback_from_conn_to_hotspot_proc);
    }

    final Runnable callback_from_conn_to_hotspot_proc = new Runnable() {
        @Override
        public void run() {
            do_callback_from_conn_to_hotspot();
        }
    };

    /**
     * Does nothing if the mirror mission is already active. A result of 1 starts the mirror
     * mission; any other value restores the previous mission and tells the user to connect again.
     */
    private void do_callback_from_conn_to_hotspot(){
        if(MyU.now_mirrow_mission()==false){
            if(this.result_callback_from_conn_to_hotspot==1){
                when_started_MIRROW_MISSION();
            }else{
                Vars.what_mission = Vars.old_what_mission;
                after_change_what_mission(Start.this, true, false);
                String MESS = new StringBuilder().append(MyU.gs(this, "bad_connect_hotspot")).append(" ").append("realvisorAP").append("\n").append( MyU.gs(this, "repeat_connect_hotspot")).toString() ;
                Show_toast(MESS, 1);
            }
        }
    }



    private void show_wifi_page(){
        try {
            MyU.Run_settings_smartphone(this, "android.settings.SETTINGS");
            String MESS = MyU.gs(this, "WIFI_WAS_CHANGED");
            Show_toast(MESS, 1);
        }catch(Exception e) {
        }
    }



    public static void add_overView_notification_bottom(final Activity ins, final boolean yes_start_activity){
        try {
        LayoutInflater mInflater=LayoutInflater.from(ins);
        View overView =
                mInflater.inflate(MyU.gl(ins, "overlay_notif_main"), null);
        if (overView != null) {
            ins.addContentView(overView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            Button bt = (Button) MyU.gv(ins, "backpress");
            if(bt!=null){bt.setTextColor(Color.BLACK);
                if(MyU.Back_button_is_visible()==false) bt.setVisibility(View.INVISIBLE);
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From the start activity the back button goes through check_finish;
                        // otherwise it just closes the given activity.
                        if(yes_start_activity) it.check_finish(false);
                        else
                            ins.finish();
                    }
                });
            }
        }
        } catch (Exception e) {
        }
    }



    public static void when_invoked_start_vpn_connection(Context ins){
        final String pac = "de.blinkt.openvpn";
        // The package is looked up first; the launch is tried only if it is installed.
        boolean is_enabled = MyU.whatsappInstalledOrNot(ins, pac)==null? false : true;
        if(is_enabled){
            Intent intent = ins.getPackageManager().getLaunchIntentForPackage( pac );
            try{
                it.startActivity(intent );
            }catch(Exception e) {
            }
        }
    }


    /**
     * cur_rtsp_uri keeps the address only while playback has not succeeded; it is cleared once
     * do_play_rtsp reports success.
     */
    public void play_rtsp(final String rtsp_uri, final boolean check_player){
        if(rtsp_uri==null) return;
        this.cur_rtsp_uri = rtsp_uri;
        boolean ok_done = AlarmClass.do_play_rtsp(this, rtsp_uri, null);
        if(ok_done){
            this.cur_rtsp_uri = null;
        }
    }


    final Runnable check_usbcam_connected_runn = new Runnable() {
        @Override
        public void run() {
            check_usbcam_connected();
        }
    };

    private void Start_timer_waite_when_usbcam_connected(){
        // The start tick must be set before the timer runs, because the first check fires at once
        // (delay 0) and measures elapsed time from this value.
        tick_start_stop_timer_waite_when_usbcam_connected = System.currentTimeMillis();
        start_stop_timer_waite_when_usbcam_connected(true);
    }


    /**
     * Polled every 300 ms while waiting for USB cameras; every exception is swallowed, so a
     * failure here simply ends that tick.
     */
    private void check_usbcam_connected(){
        try {
            int cn_avail_usbcams = MyUSBConnMonitor.get_size_of_usbList();
            final String MESS = MyU.gs(this, "waite_connection_usbcam");
            long cur = System.currentTimeMillis();
            long dt = (cur - tick_start_stop_timer_waite_when_usbcam_connected);
            boolean ok_connected = false;
            // Connected only when the current USB camera count equals the remembered count and
            // that count is nonzero; with a remembered count of 0 only the 6.1 s timeout can end
            // the wait.
            if(cn_avail_usbcams==Vars.old_cn_usb_cams_connected_really && Vars.old_cn_usb_cams_connected_really!=0){
                ok_connected = true;
            }
            boolean aborted = false;
            // The 6.1 s timeout and the 3 s floor below combine so the wait ends no earlier than 3
            // s and no later than about 6.1 s; a match before 3 s is ignored, so the camera count
            // must hold until then.
            if(ok_connected || (dt > 6100)){
                aborted = true;
            }
            // Overrides both exit conditions: even a matching camera count cannot end the wait
            // during the first 3 s after the timer started.
            if(dt < 3000) aborted = false;
            if(aborted) {
                // The timer is cancelled before anything else so later ticks do not repeat the
                // finish, toast or delayed start.
                start_stop_timer_waite_when_usbcam_connected(false);
                if (MainPageActivity.it != null) {
                    MainPageActivity.it.finish();
                }
                int amount_all_cameras = alarmObj.How_many_all_canals_in_gadget();
                if(amount_all_cameras==0) {
                    Vars.all_cameras_were_opened = true;
                    String MESS5 = MyU.gs(this, "no_connected_cams");
                    if (MyU.use_usb_cams()) {
                        MESS5 = MyU.gs(this, "no_exists_usb_cams_connected_title");
                    }
                    MyU.Show_toast(this, MESS5, -1);
                }else {
                    // With at least one camera, the work mode starts 4 s after the wait ends.
                    int delayMillis = 4*1000;
                    mHandler.postDelayed(invoke_MainPageActivity, delayMillis);
                }
            }
        }catch(Exception e) {
        }
    }


    /**
     * Calling with true while a timer already runs replaces the reference without cancelling the
     * old timer; pair each start with a stop.
     */
    public void start_stop_timer_waite_when_usbcam_connected(final boolean yes_start){
        try {
            final int interval_timer = 300;
            if (yes_start) {
                timer_waite_when_usbcam_connected = new Timer();
                // The Timer thread only posts to mHandler, so check_usbcam_connected always runs
                // on the thread that created mHandler, not on the timer thread. Ticks every 300
                // ms.
                timer_waite_when_usbcam_connected.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.post(check_usbcam_connected_runn);
                    }
                }, 0, interval_timer);
            }else{
                if(timer_waite_when_usbcam_connected!=null){
                    timer_waite_when_usbcam_connected.cancel();
                    timer_waite_when_usbcam_connected = null;
                }
            }
        }catch(Exception e) {
        }
    }


    /**
     * express_create_form is set before the service starts; the activity finishes even if starting
     * the service fails.
     */
    private void start_service_and_finish(){
        try {
            this.express_create_form = true;
            MyU.do_start_camera_service(this, StartServiceCamera.class);
        }catch(Exception e) {
        }
        try {
            finish();
        }catch(Exception e) {
        }
    }


    public void dtc_setup(int what_dtc_type){
        try {
            Vars.was_external_invoked = (what_dtc_type);
            Vars.yes_display_dtc_screen = (true);
            MainPageActivity.set_fullscreen_camera_index_in_DTC_SCREEN();
            it.restart_monitor_w_dtc_screen();
        }catch(Exception e) {
        }
    }


    /**
     * Synchronized on the activity so frames from different callers do not lock the surface at the
     * same time. Nothing is drawn when the view, bitmap or surface is missing or the surface is
     * invalid.
     */
    synchronized private void draw_frame(Bitmap bitmap, Rect r, TextureView sv, boolean yes_draw_grid){
        if(sv==null) {
            return;
        }
        final int NN = 2;
        int Called = 0 + NN + 1;
        SurfaceTexture surface_texture = sv.getSurfaceTexture();
        Surface surface = new Surface(surface_texture);
        if(bitmap==null || surface==null)
            return;
        Canvas canvas = null;
        try {
            if (surface.isValid() == false){
                return;
            }
            int x = r.left, y = r.top;
            boolean can_lock = true;
            if(can_lock){
                // lockCanvas limits drawing to r; the bitmap is drawn at r's top-left corner, so
                // it should already be sized to r.
                canvas = surface.lockCanvas(r);
            }
            synchronized (surface){
                canvas.drawBitmap(bitmap, x, y, null);
            }
        } catch (Exception e) {
        }finally {
            // Unlocks only a canvas that was locked and a surface that is still valid, so an early
            // return or exception does not post a stray frame.
            if(canvas!=null && surface.isValid()){
                surface.unlockCanvasAndPost(canvas);
            }
        }
    }



    /**
     * The bitmap and pixel buffer are reused between frames and rebuilt only when the frame size
     * changes, e.g. 320x240 to 640x480 gives a new buffer of 307200 ints.
     */
    public void show_bw_image(byte[] bwdata, int w1, int h1, Rect r, TextureView sv, int yes_show_region){
        int size_pixels = w1*h1;
        boolean need_create_bmp = (bitmap_dtc_frame==null);
        if(need_create_bmp==false){
            need_create_bmp = !(bitmap_dtc_frame.getWidth()==w1 && bitmap_dtc_frame.getHeight()==h1);
        }
        try {
            if(need_create_bmp){
                System.gc();
                bitmap_dtc_frame = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);
                pixels_bitmap_dtc_frame = new int[w1*h1];
                bitmap_dtc_frame.getPixels(pixels_bitmap_dtc_frame, 0, w1, 0, 0, w1, h1);
            }
            Utils.fill_pixels_bitmap_by_bytearr(pixels_bitmap_dtc_frame, bwdata, w1, h1, r);
            bitmap_dtc_frame.setPixels(pixels_bitmap_dtc_frame, 0, w1, 0, 0, w1, h1);
            if(r!=null) {
                // Inclusive bounds: a rect with left 0 and right 99 gives width 100.
                int draw_bmp_width = r.right-r.left+1;
                int draw_bmp_height = r.bottom-r.top+1;
                final boolean yes_draw_grid = Vars.yes_show_dtc_grid;
                Bitmap big_bitmap = MyU.resize_bitmap_ifneed(bitmap_dtc_frame, draw_bmp_width, draw_bmp_height, 0);
                draw_frame(big_bitmap, r, sv, yes_draw_grid);
            }
        }catch(Exception e) {
        }
    }


    /**
     * Frames are drawn only when the camera view has an on-screen rect; with no rect the frame is
     * dropped.
     */
    private void do_draw_dtc_frame(final byte[] bwdata, int camObj_Index, final int __cur_width_frame, final int __cur_height_frame) {
        TextureView sv = MyU.get_SurfaceView_REALLY(camObj_Index);
        Rect r = MyU.get_Rect_camera_in_screen_REALLY(sv);
        if(r==null) return;
        int yes_show_region = 0;
        show_bw_image(bwdata, __cur_width_frame, __cur_height_frame, r, sv, yes_show_region);
    }



    /**
     * Demo loop: copies an asset to the films folder, decodes it frame by frame on slot 7 and
     * draws each grayscale frame over camera view 0, then reposts itself to replay while the
     * network library stays loaded.
     */
    public void load_file_to_test_smoke_dtc(Context it_context){
        int ret_size2 = 0;
        String in_name = "smoke_gray4.mpg";
        String full_url = in_name;
        InputStream is = null;
        try {
            is = it_context.getAssets().open(full_url);
        }catch(Exception e) {
        }
        int camindex = 7;
        int frame_ind = 0;
        String outpath = MyU.check_folder_with_films(it_context, Vars.cur_sd_card_dir, null)+"/"+in_name;
        File file = new File(outpath);
        try {
            BinaryInstaller.copyFile(is, file);
        }catch(Exception e) {
        }
        NativeClass.load_ffmpeg_lib();
        NativeClass.init_ffmpeg_lib(alarmObj, alarmObj.sip_video_mn, true);
        try {
            int pic_format = 12;
            NativeClass.do_setup("RTSP_TRANSPORT", outpath, pic_format, camindex, 1);
            int cur_width_frame = NativeClass.do_getwidth(camindex);
            int cur_height_frame = NativeClass.do_getheight(camindex);
            int bw_size_shr_HORIZ = 0, bw_size_shr_VERT = 0;
            NativeClass.do_setup2(camindex, bw_size_shr_HORIZ, bw_size_shr_VERT);
            // One byte per pixel, matching the grayscale buffer filled by do_scale.
            int size_bw = cur_width_frame * cur_height_frame;
            byte[] mbw_Buffer = new byte[size_bw];
            int cn_frames = 0;
            boolean can_read = true;
            // Loops until do_readframe returns a negative value; 1 means a complete frame, other
            // non-negative values just retry. An exception leaves the value 0, so the loop keeps
            // going.
            while (can_read) {
                int frameFinished = 0;
                try {
                    frameFinished = NativeClass.do_readframe(camindex, frame_ind);
                } catch (Exception e) {
                }
                if (frameFinished == 1) {
                    if (mbw_Buffer != null) {
                        ret_size2 = NativeClass.do_scale(null, mbw_Buffer, camindex, frame_ind);
                    }
                    do_draw_dtc_frame(mbw_Buffer, 0, cur_width_frame, cur_height_frame);
                    cn_frames++;
                }

                if (frameFinished < 0) {
                    NativeClass.do_freecodec(camindex);
                    can_read = false;
                }
            }
            NativeClass.do_freecodec(camindex);
            MyU.Show_toast(this, "cn_frames=" + cn_frames + " framesize=" + ret_size2, -2);

            // Replay is scheduled through the handler instead of by recursion, so the stack does
            // not grow with each pass.
            if(check_abort_read_demo()==false) {
                mHandler.post(load_file_to_test_smoke_dtc_runn);
            }
        }catch(Exception e) {
        }

    }

    /**
     * Reading stops once the network library is marked as not loaded.
     */
    private boolean check_abort_read_demo(){
        return Vars.net_lib_was_loaded==false;
    }

    final Runnable load_file_to_test_smoke_dtc_runn = new Runnable() {
        @Override
        public void run() {
            if(check_abort_read_demo()==false) {
                it.load_file_to_test_smoke_dtc(it);
            }
        }
    };

    private void call_help_menu2() {
        try {
            final Dialog dialog = new Dialog(Start.this);
            try{
            dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            }catch (Exception e){

            }
            try{
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }catch (Exception e){

            }
            dialog.setContentView(MyU.gl(this, "invoke_help"));
            final String title = new StringBuilder().append(MyU.gs(this, "video_lessons")).toString();
            dialog.setTitle(title);
            dialog.setCancelable(true);
            Button mylog = (Button) MyU.gv(dialog, this, "mylog");
            if(mylog!=null){
                mylog.setTextColor(Color.BLACK);
                mylog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show_log();
                    }
                });
            }
            // Paid builds hide the buy button but still set its text and handler.
            boolean hide_buy_button = !Consts.FREE_VERSION;
            Button buy_lic = (Button) MyU.gv(dialog, this, "buy_lic");
            if(buy_lic!=null){
                if(hide_buy_button) buy_lic.setVisibility(View.INVISIBLE);
                if(!Consts.FREE_VERSION) {
                    String mess = MyU.gs(this, "site_developer");
                    buy_lic.setText(mess);
                }
                buy_lic.setTextColor(Color.BLACK);
                buy_lic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHandler.post(showBuy_paied_app_runn);
                        dialog.cancel();
                    }
                });
            }

            Button id_close = (Button) MyU.gv(dialog, this, "id_close");
            if(id_close!=null){
                id_close.setTextColor(Color.BLACK);
                id_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            }
            Button how_setup_ipcam = (Button) MyU.gv(dialog, this, "how_setup_ipcam");
            if(how_setup_ipcam!=null){
                how_setup_ipcam.setTextColor(Color.BLACK);
                // This button is disabled, so its click handler does not run while it stays so.
                how_setup_ipcam.setEnabled(false);
                how_setup_ipcam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = MyU.gs(it, "help_ip_cam_help_file");
                        Call_page_help(it, url);
                    }
                });
            }
            Button id_send = (Button) MyU.gv(dialog, this, "id_send");
            if(id_send!=null){
                id_send.setTextColor(Color.BLACK);
                String st = MyU.gs(this, "how_connect_usb_cam");
                id_send.setText(st);
                id_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show_zastavka_usb(false, false);
                    }
                });
            }
            Button manual = (Button) MyU.gv(dialog, this, "manual");
            if(manual!=null){
                manual.setTextColor(Color.WHITE);
                manual.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        call_help();
                        dialog.cancel();
                    }
                });
            }
            Button youtube = (Button) MyU.gv(dialog, this, "youtube");
            if(youtube!=null){
                youtube.setTextColor(Color.WHITE);
                youtube.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyU.call_help(Start.this, MyU.gs(Start.this, "youtube_help"));
                        dialog.cancel();
                    }
                });
            }
            dialog.setCancelable(true);
            dialog.show();
        }catch(Exception e) {
        }
    }


}
