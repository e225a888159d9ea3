package com.norneno.realvisor2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.norneno.c.Vars;

/**
 * Waits while the peer sends the film asked for from the remote archive.
 */
public class Activity_waite_send_file_dialog extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(MyU.gl(this, "waite_send_file_dialog"));
		MyU.gv(this, "id_close").setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		String text = MyU.gs(this, "waite_send_file");
		// With no valid selection, such as an index out of range or no film list, the title has no
		// file name.
		try
		{
			text = text + " " + MyU.get_filename_only(Vars.films[Vars.last_selected_index]);
		}
		catch (Exception e)
		{
		}
		((TextView) MyU.gv(this, "waite_title")).setText(text);
	}
}
