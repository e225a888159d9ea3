/*
 * Shows a log file's name as the title and its whole content decoded as UTF-8, with the path taken
 * from the intent's data string.
 */
package com.norneno.realvisor2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import java.io.FileInputStream;

/**
 * Shows the text of a log file, whose path is the intent's data.
 */
public class Show_Log_Activity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(MyU.gl(this, "show_log"));
		MyU.gv(this, "id_close").setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		try
		{
			File file = new File(getIntent().getDataString());
			((TextView) MyU.gv(this, "player_title")).setText(file.getName());
			// The buffer is sized to the file's length at the moment of opening. read may return
			// fewer bytes, so the loop reads until the buffer is full or read returns -1 or 0.
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			int n, done = 0;
			while (done < data.length && (n = in.read(data, done, data.length - done)) > 0) done += n;
			in.close();
			((TextView) MyU.gv(this, "log_text")).setText(new String(data, "UTF-8"));
		}
		catch (Exception e)
		{
		}
	}
}
