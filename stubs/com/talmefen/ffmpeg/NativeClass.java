package com.talmefen.ffmpeg;

import com.norneno.realvisor2.AlarmClass;

/**
 * Stand-in for the native ffmpeg library.
 */
public class NativeClass
{
	public static void load_ffmpeg_lib() { throw new UnsupportedOperationException("todo"); }
	public static void init_ffmpeg_lib(AlarmClass alarmObj, int mn, boolean yes_init) { throw new UnsupportedOperationException("todo"); }
	public static int do_setup(String transport, String url, int pic_format, int camindex, int mode) { throw new UnsupportedOperationException("todo"); }
	public static int do_setup2(int camindex, int shr_horiz, int shr_vert) { throw new UnsupportedOperationException("todo"); }
	public static int do_getwidth(int camindex) { throw new UnsupportedOperationException("todo"); }
	public static int do_getheight(int camindex) { throw new UnsupportedOperationException("todo"); }
	public static int do_readframe(int camindex, int frame_ind) { throw new UnsupportedOperationException("todo"); }
	public static int do_scale(byte[] rgb, byte[] bw, int camindex, int frame_ind) { throw new UnsupportedOperationException("todo"); }
	public static void do_freecodec(int camindex) { throw new UnsupportedOperationException("todo"); }
}
