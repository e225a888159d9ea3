/*
 * Dialog that shows the demo cloud account's login and password from Vars, each after its
 * localized label and four spaces. Views are found by resource name; the password line is drawn in
 * white, the other texts in black.
 */
package com.norneno.realvisor2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.norneno.c.Vars;

public class Demo_account_cloudeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(MyU.gl(this, "demo_account_cloude_dialog"));
       
       TextView demo_account_dialog=(TextView) MyU.gv(this,"id_demo_account");
       demo_account_dialog.setTextColor(Color.BLACK);

       TextView account_login = (TextView) MyU.gv(this,"id_login");
       account_login.setTextColor(Color.BLACK);
       account_login.setText(MyU.gs(this, "account_login")+"    "+Vars.my_CLOUDE_account_login);

       TextView account_password = (TextView) MyU.gv(this,"id_password");
       account_password.setTextColor(Color.WHITE);
       account_password.setText(MyU.gs(this, "account_password")+"    "+ Vars.my_CLOUDE_account_password);

    } // end onCreate
    

}
