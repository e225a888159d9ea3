/*
 * Shows one archive photo. The name in Vars.films at Vars.last_selected_index_IMAGE gets ".jpg",
 * becomes the page title, and is joined to the films folder of Vars.archive_file_index to load the
 * bitmap.
 */
package com.norneno.realvisor2;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.norneno.c.Vars;

/**
 * Shows the archive's chosen photo (row Vars.last_selected_index_IMAGE of Vars.films).
 */
public class ImagePlayerActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(MyU.gl(this, "image_player"));
		MyU.gv(this, "id_close").setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		// An index outside Vars.films throws here, and the catch swallows it, leaving a page with
		// only its close button working.
		try
		{
			String file_name = Vars.films[Vars.last_selected_index_IMAGE] + ".jpg";
			((TextView) MyU.gv(this, "player_title")).setText(file_name);
			String path = MyU.get_core_path_films(this, Vars.archive_file_index) + file_name;
			((ImageView) MyU.gv(this, "image_view")).setImageBitmap(BitmapFactory.decodeFile(path));
		}
		catch (Exception e)
		{
		}
	}
}
