package com.norneno.realvisor2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * The cloud disk of AlarmClass: its login token, the upload of new films and their deletion.
 * The disk's HTTP API is at the address of the setting cloude_server: PUT /films/NAME keeps a film,
 * GET /films lists them (a name a line), DELETE /films/NAME deletes one; each request carries the
 * token as "Authorization: Bearer TOKEN". Its login page (setting cloude_login_page) returns to
 * RETURN_ADDR with "#access_token=TOKEN&token_type=bearer", which CloudeTest receives.
 */
public class CloudeClass
{
	/**
	 * The login page must return to exactly this address for CloudeTest to get the token.
	 */
	static final String RETURN_ADDR = "realvisor2://cloude";
	AlarmClass alarmObj = null;
	Activity ext_Activity = null;
	String http_error = "";

	public CloudeClass(AlarmClass alarmObj)
	{
		this.alarmObj = alarmObj;
	}

	/** The page that shows the disk's login and its results. */
	public void set_ext_Activity(Activity activity)
	{
		ext_Activity = activity;
	}

	SharedPreferences pref()
	{
		return MyU.get_my_pref(alarmObj.mcontext, null);
	}

	void say(String text)
	{
		// The text goes through AlarmClass, so say can be called from the upload and delete
		// threads.
		alarmObj.postmess_from_thread(880, 0, 0, 0, 0, 0, 0, text, "", "", null);
	}

	/** Keeps the token; a return without one keeps nothing. */
	public void saveToken(String token)
	{
		// A return without a token leaves any earlier token in place.
		if (!MyU.Str_is_empty(token)) MyU.Save_preferences("cloude_token", token);
	}

	/** Takes the token from the address that the login page returned to. */
	public void my_onLogin(Uri data)
	{
		String s = data.toString();
		int pos = s.indexOf("access_token=");
		if (pos == -1) return;
		s = s.substring(pos + "access_token=".length());
		// A token with no '&' after it runs to the end of the address.
		saveToken(s.indexOf('&') == -1 ? s : s.substring(0, s.indexOf('&')));
	}

	/** Whether a token is kept; without one, yes_login opens the login page. */
	public boolean check_token(boolean yes_login)
	{
		boolean ok = !MyU.Str_is_empty(pref().getString("cloude_token", ""));
		if (!ok && yes_login) start_AuthDialogFragment(true);
		return ok;
	}

	/** Starts the upload of the films made since the last upload. */
	public void startFragment(int mode)
	{
		// Without a token, nothing is uploaded and no login page opens.
		if (!check_token(false)) return;
		new Thread(new Runnable()
		{
			public void run()
			{
				upload_new_films();
			}
		}).start();
	}

	void upload_new_films()
	{
		// The mark is the modification time of the last film sent; 0 sends every film.
		long done_till = pref().getLong("cloude_uploaded_till", 0);
		File[] films = new File(MyU.get_core_path_films(alarmObj.mcontext, 0)).listFiles();
		// listFiles gives null when the folder is missing or unreadable.
		if (films == null) films = new File[0];
		// Oldest first, so the mark only rises and a stopped run resumes after the last film sent.
		// Only films newer than the mark are sent.
		Arrays.sort(films, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
		int cn = 0;
		int answer = 200;
		// The loop ends at the first answer outside 2xx. The mark stays at the last success, so
		// the next run retries that film.
		for (int i = 0; i < films.length && answer / 100 == 2; i++)
		{
			if (!films[i].isFile() || films[i].lastModified() <= done_till) continue;
			answer = http("PUT", "/films/" + Uri.encode(films[i].getName()), films[i], null);
			if (answer / 100 != 2) continue;
			cn++;
			// The mark is committed after each film, so a run cut short does not send the finished
			// films again.
			pref().edit().putLong("cloude_uploaded_till", films[i].lastModified()).commit();
		}
		Context c = alarmObj.mcontext;
		// -1 shows the exception text, any other failure shows its HTTP code. A run with nothing
		// new says nothing.
		if (answer / 100 != 2) say(MyU.gs(c, "cloude_error") + " " + (answer == -1 ? http_error : "" + answer));
		else if (cn > 0) say(MyU.gs(c, "cloude_films_sent") + " " + cn);
	}

	/** Asks the disk's API; gives its answer code, or -1 when it could not be asked. */
	int http(String method, String path, File body, StringBuilder answer)
	{
		HttpURLConnection con = null;
		try
		{
			// An empty or invalid cloude_server makes the URL throw, and the answer is -1.
			con = (HttpURLConnection) new URL(pref().getString("cloude_server", "") + path).openConnection();
			// The connect timeout is 10 s, and each read may wait 30 s.
			con.setConnectTimeout(10000);
			con.setReadTimeout(30000);
			con.setRequestMethod(method);
			con.setRequestProperty("Authorization", "Bearer " + pref().getString("cloude_token", ""));
			if (body != null)
			{
				con.setDoOutput(true);
				// Fixed-length streaming sends the file without buffering it whole in memory. The
				// bytes written must equal body.length().
				con.setFixedLengthStreamingMode(body.length());
				InputStream in = new FileInputStream(body);
				OutputStream out = con.getOutputStream();
				byte[] buf = new byte[65536];
				for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
				in.close();
				out.close();
			}
			// A 4xx or 5xx answer comes back as its code rather than an exception, and its body is
			// not read.
			int code = con.getResponseCode();
			if (answer != null && code / 100 == 2)
			{
				BufferedReader r = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
				for (String line; (line = r.readLine()) != null;) answer.append(line).append('\n');
				r.close();
			}
			return code;
		}
		catch (Exception e)
		{
			http_error = e.toString();
			return -1;
		}
		finally
		{
			// The connection is released on every path, including the error return.
			if (con != null) con.disconnect();
		}
	}

	/** Takes the result of a login page opened for a result: its address carries the token. */
	public void my_onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) my_onLogin(data.getData());
	}

	/** Opens the disk's login page in the browser. */
	public void start_AuthDialogFragment(boolean yes_start)
	{
		if (!yes_start) return;
		Context context = (ext_Activity != null) ? ext_Activity : alarmObj.mcontext;
		// appendQueryParameter encodes each value:
		// page?response_type=token&client_id=PACKAGE&redirect_uri=realvisor2%3A%2F%2Fcloude.
		Uri page = Uri.parse(pref().getString("cloude_login_page", "")).buildUpon().appendQueryParameter("response_type", "token")
				.appendQueryParameter("client_id", context.getPackageName()).appendQueryParameter("redirect_uri", RETURN_ADDR).build();
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, page);
			// A context outside an activity needs NEW_TASK to start the browser.
			if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		catch (Exception e)
		{
			// Also reached when no browser can open the page.
			MyU.Show_toast(context, MyU.gs(context, "cloude_error") + " " + e.getMessage(), -1);
		}
	}

	/** Deletes the app's films on the disk, one by one as it lists them. */
	public void delete_all_films_ON_CLOUDE()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				StringBuilder list = new StringBuilder();
				// A failed listing leaves the list empty; the loop then does not run and the error
				// is reported.
				int answer = http("GET", "/films", null, list);
				int cn = 0;
				// An empty answer splits into one empty name, which is skipped.
				String[] names = list.toString().split("\n");
				// Deleting stops at the first failed request; cn counts the films deleted before
				// it.
				for (int i = 0; i < names.length && answer / 100 == 2; i++)
				{
					if (names[i].length() == 0) continue;
					answer = http("DELETE", "/films/" + Uri.encode(names[i]), null, null);
					if (answer / 100 == 2) cn++;
				}
				Context c = alarmObj.mcontext;
				if (answer / 100 != 2) say(MyU.gs(c, "cloude_error") + " " + (answer == -1 ? http_error : "" + answer));
				else say(MyU.gs(c, "cloude_films_deleted") + " " + cn);
			}
		}).start();
	}
}
