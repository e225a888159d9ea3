package com.norneno.ffmpeg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BinaryInstaller
{
	/** Writes the stream into file (its folder made when missing) and closes the stream. */
	public static void copyFile(InputStream is, File file) throws java.io.IOException
	{
		// getParentFile is null for a bare file name, so file must have a folder in its path.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = is.read(buf)) > 0)
				out.write(buf, 0, n);
		}
		finally
		{
			out.close();
			is.close();
		}
	}
}
