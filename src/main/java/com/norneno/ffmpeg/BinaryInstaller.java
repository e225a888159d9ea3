package com.norneno.ffmpeg;

import java.io.File;
import java.io.InputStream;

public class BinaryInstaller
{
	public static void copyFile(InputStream is, File file) throws java.io.IOException { throw new UnsupportedOperationException("todo"); }
}
