/*
 * Dialog that shows the address in Vars.box_email_to and asks whether to send a test mail. The
 * positive button sends the mail through the Start screen's alarm object and then closes; the
 * negative button just closes.
 */
package com.norneno.realvisor2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norneno.c.Vars;

public class Demo_emailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(MyU.gl(this, "demo_email_dialog"));
       
       TextView demo_account_dialog=(TextView) MyU.gv(this,"id_demo_email");
       demo_account_dialog.setTextColor(Color.BLACK);

       TextView account_login = (TextView) MyU.gv(this,"id_email");
       account_login.setTextColor(Color.BLACK);
       account_login.setText(Vars.box_email_to);
       
        Button positive = (Button) MyU.gv(this,"id_positive");
        positive.setTextColor(Color.WHITE);
        Button negative = (Button) MyU.gv(this,"id_negative");
        negative.setTextColor(Color.WHITE);
       
        positive.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
        	   // The send runs on the UI thread in the click handler, so the dialog closes only
        	   // after test_email returns.
        	   test_email();
        	   finish();
          }
      });
        
        negative.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
           	   finish();
             }
         });

    } // end onCreate
    
    //////////////////////////////////////////////////// test_email
    private void test_email()
    {
        // A test mail uses type 3, subject and body "a" and no attachments.
        int what_dtc_dts = 3;
        String[] dst_files = null;
        String ext_subject = "a";
        String ext_body = ext_subject;

        boolean ok = Start.it.alarmObj.send_gmail( what_dtc_dts, "",
                0, ext_subject, ext_body, dst_files, 0, null, null, -1, 0);
        // The send result is passed on to post_exec_SendMailTask.
        Start.it.alarmObj.post_exec_SendMailTask(ok);

    } // end test_email

}
