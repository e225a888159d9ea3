/*
 * Plays archive films in a VideoView. onCreate takes the start row from Vars, using the picture
 * index when archive_as_image is 1. play appends each extension of the Vars.archive_file_index
 * type to that row of Vars.films, then shows and starts the first file that exists in that type's
 * folder.
 */
package com.norneno.realvisor2;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;
import com.norneno.c.Vars;

/**
 * The app's own player of an archive film: the chosen row of Vars.films; in multi-play
 * (Vars.playmode 1) the rows above it follow, up to row 0.
 */
public class Player extends Activity
{
	/**
	 * Cleared in onDestroy only while it still points at this instance, so an older Player closing
	 * late leaves a newer one's reference in place.
	 */
	public static Player it = null;
	VideoView video_view = null;
	TextView player_title = null;
	int cur_position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		it = this;
		setContentView(MyU.gl(this, "player"));
		video_view = (VideoView) MyU.gv(this, "video_view");
		player_title = (TextView) MyU.gv(this, "player_title");
		MyU.gv(this, "id_close").setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			public void onCompletion(MediaPlayer mp)
			{
				// Started at row 2, completion plays row 1 and then row 0; at row 0 the condition
				// fails and playback stops.
				if (Vars.playmode == 1 && cur_position > 0) play(cur_position - 1);
			}
		});
		play(Vars.archive_as_image == 1 ? Vars.last_selected_index_IMAGE : Vars.last_selected_index);
	}

	private void play(int position)
	{
		try
		{
			cur_position = position;
			String dir = MyU.get_core_path_films(this, Vars.archive_file_index);
			for (String ext : MyU.get_ext_files_from_index_type(Vars.archive_file_index))
			{
				String file_name = Vars.films[position] + ext;
				if (MyU.check_exist_file(dir + file_name))
				{
					player_title.setText(file_name);
					video_view.setVideoPath(dir + file_name);
					video_view.start();
					return;
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void onDestroy()
	{
		if (it == this) it = null;
		super.onDestroy();
	}
}
