package com.talmefen.ffmpeg;

import com.norneno.realvisor2.AlarmClass;
import java.io.DataInputStream;
import java.io.FileInputStream;

/**
 * Stand-in for the native ffmpeg library. It decodes one plain form: a file of 8-bit grey frames that
 * begins with its frame width and height (two 16-bit numbers, high byte first), then width*height
 * bytes for each frame. Each camera index (slot) holds one open file.
 */
public class NativeClass
{
	static final int SLOTS = 16;
	static byte[][] data = new byte[SLOTS][];
	static int[] width = new int[SLOTS];
	static int[] height = new int[SLOTS];
	/** Where the frame that do_readframe gave starts, -1 before the first. */
	static int[] frame_pos = new int[SLOTS];
	static int[] shr_horiz = new int[SLOTS];
	static int[] shr_vert = new int[SLOTS];

	/** Set once load_ffmpeg_lib and init_ffmpeg_lib have been called: there is no library to load. */
	static boolean lib_loaded = false;
	static boolean lib_inited = false;

	public static void load_ffmpeg_lib()
	{
		lib_loaded = true;
	}

	public static void init_ffmpeg_lib(AlarmClass alarmObj, int mn, boolean yes_init)
	{
		lib_inited = yes_init;
	}

	/** Opens the file url on slot camindex: 0, or -1 when it can't be read. */
	public static int do_setup(String transport, String url, int pic_format, int camindex, int mode)
	{
		do_freecodec(camindex);
		try
		{
			java.io.File f = new java.io.File(url);
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			try
			{
				int w = in.readUnsignedShort();
				int h = in.readUnsignedShort();
				byte[] frames = new byte[(int) f.length() - 4];
				in.readFully(frames);
				data[camindex] = frames;
				width[camindex] = w;
				height[camindex] = h;
			}
			finally
			{
				in.close();
			}
			return 0;
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	/** The frame given by do_scale takes every (1 << shr)-th pixel across and down. */
	public static int do_setup2(int camindex, int shr_horiz_, int shr_vert_)
	{
		shr_horiz[camindex] = shr_horiz_;
		shr_vert[camindex] = shr_vert_;
		return 0;
	}

	public static int do_getwidth(int camindex)
	{
		return width[camindex];
	}

	public static int do_getheight(int camindex)
	{
		return height[camindex];
	}

	/** 1 when the next frame is there, -1 at the end of the file (or with no file). */
	public static int do_readframe(int camindex, int frame_ind)
	{
		byte[] d = data[camindex];
		int size = width[camindex] * height[camindex];
		if (d == null || size == 0) return -1;
		int next = frame_pos[camindex] + size;
		if (frame_pos[camindex] < 0) next = 0;
		if (next + size > d.length) return -1;
		frame_pos[camindex] = next;
		return 1;
	}

	/** Copies the frame that do_readframe gave into bw; answers the bytes copied. */
	public static int do_scale(byte[] rgb, byte[] bw, int camindex, int frame_ind)
	{
		byte[] d = data[camindex];
		if (d == null || frame_pos[camindex] < 0) return 0;
		int w = width[camindex], h = height[camindex];
		int sx = 1 << shr_horiz[camindex], sy = 1 << shr_vert[camindex];
		int n = 0;
		for (int y = 0; y < h; y += sy)
			for (int x = 0; x < w; x += sx)
			{
				if (n >= bw.length) return n;
				bw[n++] = d[frame_pos[camindex] + y * w + x];
			}
		return n;
	}

	public static void do_freecodec(int camindex)
	{
		data[camindex] = null;
		width[camindex] = 0;
		height[camindex] = 0;
		frame_pos[camindex] = -1;
	}
}
