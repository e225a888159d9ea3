package com.norneno.nano;

import android.graphics.Rect;

public class Utils
{
	public static void fill_pixels_bitmap_by_bytearr(int[] pixels, byte[] bwdata, int width, int height, Rect r) { throw new UnsupportedOperationException("todo"); }
}
