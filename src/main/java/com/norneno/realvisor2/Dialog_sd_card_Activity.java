/*
 * Lets the user pick the archive's storage from a single-choice list. onCreate asks
 * MyU.get_ExternalStorage_dir for index 0, 1, 2 and so on until it returns null. A tap keeps the
 * chosen index and folder in Vars, saves the index as cur_sd_card_index, and closes the page.
 */
package com.norneno.realvisor2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import com.norneno.c.Vars;
import java.util.ArrayList;

/**
 * The choice of the storage for the archive among those MyU.get_ExternalStorage_dir finds, kept as
 * cur_sd_card_index.
 */
public class Dialog_sd_card_Activity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(MyU.gl(this, "dialog_sd_card"));
		MyU.gv(this, "id_close").setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		ArrayList<String> storages = new ArrayList<String>();
		String dir;
		// A list position equals the storage index. With two storages found, the items read "1.
		// dir" and "2. dir" at positions 0 and 1, so a tap's position can be passed straight back
		// to get_ExternalStorage_dir.
		while ((dir = MyU.get_ExternalStorage_dir(this, storages.size())) != null)
			storages.add((storages.size() + 1) + ". " + dir);

		ListView sd_list = (ListView) MyU.gv(this, "sd_list");
		sd_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		sd_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, storages));
		// If the saved index is beyond the storages found now, no item is checked.
		if (Vars.cur_sd_card_index < storages.size()) sd_list.setItemChecked(Vars.cur_sd_card_index, true);
		sd_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Vars.cur_sd_card_index = position;
				Vars.cur_sd_card_dir = MyU.get_ExternalStorage_dir(Dialog_sd_card_Activity.this, position);
				MyU.Save_int_preferences("cur_sd_card_index", position);
				finish();
			}
		});
	}
}
