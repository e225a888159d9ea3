package com.norneno.realvisor2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.norneno.c.Vars;
import java.util.ArrayList;

/**
 * The video call page: the SIP contacts (setting "sip_contacts", one a line) and whom to call. Its data is the
 * operation (invoke_sip_call, invoke_GPS, access_w_public_IP); the extra what_sip_addr_sender, from an SMS,
 * is called back at once. Start.submit's dialogs answer through when_add_contact, do_select_vpn and
 * when_edit_contact; id_title shows the SIP status (AlarmClass.update_sip_client_form_if_can).
 */
public class Activity_sip_client_invoke extends Activity
{
	public static Activity_sip_client_invoke it = null;
	/**
	 * true from onDestroy until the next onCreate; update_sip_client_form_if_can checks it before
	 * it writes to the page.
	 */
	public static boolean destroyed_form = true;

	final ArrayList<String> contacts = new ArrayList<String>();
	ArrayAdapter<String> adapter = null;
	EditText ed_contact = null;
	/**
	 * -1 while no contact is being edited; when_add_contact sets it back after each add.
	 */
	int edit_index = -1;
	String operation = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		it = this;
		destroyed_form = false;
		setContentView(MyU.gl(this, "activity_sip_client_invoke"));
		// Without data the operation stays empty, which makes do_call a video call.
		if (getIntent().getDataString() != null) operation = getIntent().getDataString();

		TextView title = (TextView) MyU.gv(this, "id_title");
		if (Start.it != null) title.setText(Start.it.get_stroka_my_sip());
		ed_contact = (EditText) MyU.gv(this, "id_ed_contact");

		String saved = MyU.get_my_pref(this, null).getString("sip_contacts", "");
		// Contacts are kept one a line, and empty lines are skipped.
		for (String c : saved.split("\n"))
			if (!MyU.Str_is_empty(c)) contacts.add(c);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, contacts);
		ListView list = (ListView) MyU.gv(this, "id_list");
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				do_call(contacts.get(position));
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				Start.submit(Activity_sip_client_invoke.this, contacts.get(position), MyU.gs(Activity_sip_client_invoke.this, "edit_contact"), null, null);
				return true;
			}
		});

		MyU.gv(this, "id_add").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Start.submit(Activity_sip_client_invoke.this, "oper_CREATE", null, null, null);
			}
		});
		MyU.gv(this, "id_vpn").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Start.submit(Activity_sip_client_invoke.this, "oper_VPN", null, null, null);
			}
		});
		MyU.gv(this, "id_close").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		String sender = getIntent().getStringExtra("what_sip_addr_sender");
		// The sender of an SMS is called as soon as the page opens.
		if (!MyU.Str_is_empty(sender)) do_call(sender);
	}

	/** A video call, or for invoke_GPS a call that asks for the position (what_call 1). */
	void do_call(String sip_addr)
	{
		if (Start.it == null) return;
		// Any operation other than invoke_GPS, in any case, gives what_call 0.
		int what_call = operation.equalsIgnoreCase("invoke_GPS") ? 1 : 0;
		((TextView) MyU.gv(this, "id_title")).setText(MyU.gs(this, "outgoing_call_sip_message") + ": " + sip_addr);
		Start.it.alarmObj.do_make_call(what_call, 0, sip_addr, "");
	}

	/** Adds the typed address to the contacts, or puts it in place of the one being edited. */
	public void when_add_contact()
	{
		String addr = ed_contact.getText().toString().trim();
		if (MyU.Str_is_empty(addr)) return;
		// An edit index out of range falls back to adding, and an address already in the list is
		// not added again.
		if (edit_index >= 0 && edit_index < contacts.size()) contacts.set(edit_index, addr);
		else if (!contacts.contains(addr)) contacts.add(addr);
		edit_index = -1;
		ed_contact.setText("");
		adapter.notifyDataSetChanged();
		// Saved in the same one-a-line form that onCreate reads.
		MyU.Save_preferences("sip_contacts", android.text.TextUtils.join("\n", contacts));
	}

	/** The VPN button was pressed: kept, so that public IP access no longer asks first, and the VPN app starts. */
	public void do_select_vpn()
	{
		Vars.cn_pressed_VPN++;
		MyU.Save_int_preferences("cn_pressed_VPN", Vars.cn_pressed_VPN);
		MyU.startVPN(null, this);
	}

	/** Puts the given contact, or the one at index, in the edit field; adding then replaces it. */
	public void when_edit_contact(String contact, int index)
	{
		// A negative index means the contact is looked up by its text; a contact not in the list
		// is ignored.
		if (index < 0) index = contacts.indexOf(contact);
		if (index < 0) return;
		edit_index = index;
		ed_contact.setText(contacts.get(index));
	}

	@Override
	protected void onDestroy()
	{
		destroyed_form = true;
		if (it == this) it = null;
		super.onDestroy();
	}
}
