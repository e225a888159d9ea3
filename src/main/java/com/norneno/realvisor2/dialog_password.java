/*
 * Builds a dialog that back and outside touches cannot dismiss, on the Context held in the static
 * field. Callers therefore set dialog_password.context before show_Password_dialog. The OK button
 * has the layout id id_neutral and the cancel button id_positive.
 */
package com.norneno.realvisor2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.norneno.c.Vars;

/**
 * The password dialog that guards the app's start (code_operation 4): the password is the
 * setting "password_enter_to_proga". The right one closes the dialog and sets Vars.was_ok_password,
 * a wrong one keeps it open, cancel ends the page that asked.
 */
public class dialog_password
{
	/**
	 * Read once when the dialog is built; the listeners capture that copy, so later changes to
	 * this field do not affect an open dialog.
	 */
	public static Context context = null;
	public static int code_operation = 0;

	public static void show_Password_dialog()
	{
		try
		{
			final Context context = dialog_password.context;
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(MyU.gl(context, "password_dialog"));
			dialog.setTitle(MyU.gs(context, "password"));
			// With cancelling off, the only ways out are OK with the right password or the cancel
			// button.
			dialog.setCancelable(false);

			TextView header = (TextView) MyU.gv(dialog, context, "id_enter_password");
			header.setText(MyU.gs(context, "password"));
			header.setTextColor(Color.BLACK);

			final EditText edit_PASSWORD = (EditText) MyU.gv(dialog, context, "id_password");
			edit_PASSWORD.setTextColor(Color.BLACK);

			Button button_ok = (Button) MyU.gv(dialog, context, "id_neutral");
			button_ok.setText(MyU.gs(context, "command_OK"));
			button_ok.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Read again on every click, so a change to the stored password applies to the
					// next attempt.
					String password = MyU.get_my_pref(context, null).getString("password_enter_to_proga", "");
					if (edit_PASSWORD.getText().toString().equals(password))
					{
						Vars.was_ok_password = true;
						dialog.cancel();
					}
					else
					{
						edit_PASSWORD.setText("");
						MyU.Show_toast(context, MyU.gs(context, "password"), -2);
					}
				}
			});

			Button button_cancel = (Button) MyU.gv(dialog, context, "id_positive");
			button_cancel.setText(MyU.gs(context, "cancel_button"));
			button_cancel.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					dialog.cancel();
					// Only an Activity context can be finished; any other context just loses the
					// dialog.
					if (context instanceof Activity) ((Activity) context).finish();
				}
			});
			dialog.show();
		}
		catch (Exception e)
		{
		}
	}
}
