/*
 * Handles the redirect that carries a cloud access token and then closes itself. onCreate takes
 * the token out of the intent's data string and saves it through the Start screen's CloudeObj, or
 * through a new CloudeClass when that fails. on_start_cloude then passes any login data on, checks
 * the token and, on a fresh start, opens fragment 1. onResume finishes the activity after its
 * first resume, and onActivityResult forwards the result and finishes as well.
 */
package com.norneno.realvisor2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

public class CloudeTest extends Activity
{
	boolean can_login_to_cloude = false;
	boolean can_start_cloude = false;
	Uri intent_data = null;
	SharedPreferences preferences = null;
	String client_id = "";
	WebView browser = null;
	String start_page = "https://pda-passport.yandex.ru/passport?mode=auth&retpath=https%3A//m.outh.yandex.ru";
	CloudeTest it = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(MyU.gl(this, "activity_cloude"));
		it = this;
		intent_data = getIntent().getData();
		String st_data_from_intent = getIntent().getDataString(); 
		if (st_data_from_intent != null) 
		{
			String token = select_token(st_data_from_intent);
			try
			{
				Start.it.alarmObj.CloudeObj.saveToken(token);
			}
			catch (Exception e)
			{
				// Start is gone (the process was made anew for the redirect): the token is kept
				// in the same preferences, which get_my_pref opens for saveToken.
				MyU.get_my_pref(this, null);
				new CloudeClass(null).saveToken(token);
			}
			
			
		}
		// Login data is passed on only when the intent has a data URI.
		can_login_to_cloude = ((getIntent() != null) && (intent_data != null));
		// A restored instance (non-null savedInstanceState) does not open the fragment again.
		can_start_cloude = (savedInstanceState!=null) ? false : true;
		on_start_cloude();
	} // end onCreate

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MyU.gmenu(this, "cloude"), menu);
		return true;
	}
	
	
	/**
	 * Returns the text between "access_token=" and "&token_type": for
	 * "...#access_token=abc&token_type=bearer" it starts 13 characters after the marker and
	 * returns "abc". Without the first marker it returns null; without the second, substring gets
	 * -1 as its end, throws, and the result stays null.
	 */
	private String select_token(String src)
	{
		String s = null;
		try
		{
			// http://localhost/#access_token=
			// 2YotnFZFEjr1zCsicMWpAA&token_type=bearer&expires_in=3600
			String st_begin = "access_token=";
			String st_end = "&token_type";
			int len = st_begin.length();
			int pos1 = src.indexOf(st_begin);
			int pos3 = src.indexOf(st_end);
			if (pos1 == -1)
			{
				s = null;
			}
			else
			{
				int pos2 = pos1 + len;
				s = src.substring(pos2, pos3);
			}

		}
		catch (Exception e)
		{
		}
		return s;
	} // end select_token
	
	
	private void on_start_cloude()
	{
		try
		{
			if (can_login_to_cloude)
			{	
				// Login data is passed on before the token check on the next line.
				Start.it.alarmObj.CloudeObj.my_onLogin(intent_data);
			
			}
			Start.it.alarmObj.CloudeObj.check_token(false);
			if (can_start_cloude)
			{
				// An exception at any step, for example when Start.it is null, skips the remaining
				// steps without notice.
				Start.it.alarmObj.CloudeObj.startFragment(1);
			}
		}
		catch (Exception e)
		{
		}
	}

	
	// ********************************************************************************************************************ON ACTIVITY RESULT
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			Start.it.alarmObj.CloudeObj.my_onActivityResult(requestCode,resultCode,data);
		}
		catch (Exception e)
		{
			can_login_to_cloude = false;
		}
		// Finishes whether or not the result could be passed on.
		finish();
	} // end onActivityResult

	
	
	/**
	 * Sets up the WebView found by resource name with JavaScript, wide viewport, zoom controls and
	 * a transparent background, clears its cache and loads start_page.
	 */
	private void setup_browser()
	{
		try
		{
			browser = (WebView) MyU.gv(this, "webkit_help");
			if (browser != null) 
			{
				WebSettings browserSettings = browser.getSettings();
				browserSettings.setJavaScriptEnabled(true); // если нужен
															// Javascript
				browserSettings.setUseWideViewPort(true); // шрифт на экране
															// устройства
				browser.setBackgroundColor(Color.TRANSPARENT);
				browserSettings.setBuiltInZoomControls(true);
				browser.setWebChromeClient(new WebChromeClient());
				browser.clearCache(true);
				
				browser.loadUrl(start_page);
			}
		}
		catch (Exception ex)
		{}	
	} // end setup_browser
	

	@Override
	public void onResume()
	{
		super.onResume();
		try
		{
			// The activity closes on every resume, so it stays on screen only while onCreate's
			// work runs.
			finish();
		}
		catch (Exception e)
		{
		}
	} // end onResume

	// //////////////////////////////////////////////////////// show toast
	public void Show_toast(CharSequence text)
	{
		try
		{
			Context context = getApplicationContext();
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
			toast.show();
		}
		catch (Exception e)
		{
		}
	}
}
