package com.norneno.nano;

import android.graphics.Rect;

public class Utils
{
	/**
	 * Turns a grey frame (one byte a pixel, width x height) into opaque ARGB pixels; with r given, only
	 * the pixels within r (inclusive bounds) are written.
	 */
	public static void fill_pixels_bitmap_by_bytearr(int[] pixels, byte[] bwdata, int width, int height, Rect r)
	{
		// Without r the whole frame is written.
		int x0 = 0, y0 = 0, x1 = width - 1, y1 = height - 1;
		if (r != null)
		{
			x0 = Math.max(r.left, 0);
			y0 = Math.max(r.top, 0);
			// r is clipped to the frame, and r.right and r.bottom count as inside.
			x1 = Math.min(r.right, width - 1);
			y1 = Math.min(r.bottom, height - 1);
		}
		for (int y = y0; y <= y1; y++)
			for (int x = x0; x <= x1; x++)
			{
				int g = bwdata[y * width + x] & 0xff;
				// Grey g becomes equal R, G and B with alpha 255: g 0x80 gives 0xff808080.
				pixels[y * width + x] = 0xff000000 | (g << 16) | (g << 8) | g;
			}
	}
}
