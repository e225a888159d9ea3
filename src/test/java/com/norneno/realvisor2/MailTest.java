/*
 * Sends the app's mail through a GreenMail SMTP server on a free local port and reads back what
 * arrived. setUp starts the server and sets smtp_host, smtp_port and both addresses in the
 * preferences before any test builds Start; tearDown stops the server after each test. The tests
 * cover the demo page, send_gmail with attachments, its two kinds of failure as reported by
 * post_exec_SendMailTask, and the test mail of today's films sent from the live page.
 */
package com.norneno.realvisor2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.norneno.c.Vars;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MailTest
{
	GreenMail mail;

	@Before
	public void setUp()
	{
		TestUtil.reset();
		// dynamicPort lets GreenMail pick a free port instead of its fixed test one.
		mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		mail.start();
		TestUtil.prefs().edit().putString("smtp_host", "127.0.0.1").putString("smtp_port", "" + mail.getSmtp().getPort())
				.putString("box_email_from", "cam@example.com").putString("box_email_to", "owner@example.com").commit();
	}

	@After
	public void tearDown()
	{
		mail.stop();
	}

	@Test
	public void demoEmailPageSendsATestMail() throws Exception
	{
		Start s = TestUtil.start();
		Demo_emailActivity d = Robolectric.buildActivity(Demo_emailActivity.class).setup().get();
		// The page fills in the recipient from box_email_to.
		assertEquals("owner@example.com", ((TextView) MyU.gv(d, "id_email")).getText().toString());
		MyU.gv(d, "id_positive").performClick();
		// Nothing is idled, yet the message has already arrived when the click returns.
		assertTrue(d.isFinishing());
		MimeMessage[] got = mail.getReceivedMessages();
		assertEquals(1, got.length);
		assertEquals("a", got[0].getSubject());
		assertEquals("owner@example.com", got[0].getAllRecipients()[0].toString());
		assertEquals("cam@example.com", got[0].getFrom()[0].toString());
		assertEquals(MyU.gs(s, "mail_sent"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendGmailAttachesFilesAndSaysWhyItFails() throws Exception
	{
		Start s = TestUtil.start();
		File film = new File(s.getCacheDir(), "film1.avi");
		FileOutputStream out = new FileOutputStream(film);
		out.write("FILM".getBytes());
		out.close();
		// cn_files tells how many of the files go
		assertTrue(s.alarmObj.send_gmail(1, "", 0, "Alarm", "Motion", new String[] { film.getPath(), "/none.avi" }, 1, null, null, 0, 0));
		MimeMultipart parts = (MimeMultipart) mail.getReceivedMessages()[0].getContent();
		// Two parts arrive: the text, then film1.avi; with a count of 1, the missing /none.avi is
		// never read.
		assertEquals(2, parts.getCount());
		assertEquals("Motion", parts.getBodyPart(0).getContent());
		assertEquals("film1.avi", parts.getBodyPart(1).getFileName());
		assertEquals("FILM", new String(((MimeBodyPart) parts.getBodyPart(1)).getInputStream().readAllBytes()));

		// An address without @ makes send_gmail return false, and the toast shown afterwards gives
		// the bad-address reason.
		Vars.box_email_to = "owner.example.com";
		assertFalse(s.alarmObj.send_gmail(1, "", 0, "Alarm", "Motion", null, 0, null, null, 0, 0));
		s.alarmObj.post_exec_SendMailTask(false);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(MyU.gs(s, "mail_not_sent") + ": " + MyU.gs(s, "mail_bad_address")));

		// The failed attempt added no message.
		assertEquals(1, mail.getReceivedMessages().length);
		Vars.box_email_to = "owner@example.com";
		int port = mail.getSmtp().getPort();
		// With the server stopped, the failure toast names the port that was tried.
		mail.stop();
		assertFalse(s.alarmObj.send_gmail(1, "", 0, "Alarm", "Motion", null, 0, null, null, 0, 0));
		s.alarmObj.post_exec_SendMailTask(false);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("port: " + port));
	}

	@Test
	public void testEmailMailsTodaysFilmsFromTheLivePage() throws Exception
	{
		Start s = TestUtil.start();
		File dir = new File(MyU.get_core_path_films(s, 0));
		dir.mkdirs();
		new File(dir, "today.avi").createNewFile();
		File old = new File(dir, "old.avi");
		old.createNewFile();
		// Three days back puts old.avi outside today, so only today.avi is listed in the body.
		old.setLastModified(System.currentTimeMillis() - 3 * 86400000L);

		// test_email only sets the flag and opens the live page; the page then sends the mail and
		// finishes.
		s.test_email();
		assertTrue(Vars.need_test_sending_email);
		Intent live = shadowOf(s).getNextStartedActivity();
		assertEquals(MainPageActivity.class.getName(), live.getComponent().getClassName());
		// Robolectric does not start the page, so the test builds it from the recorded intent.
		MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, live).setup().get();
		assertTrue(page.isFinishing());
		assertFalse(Vars.need_test_sending_email);
		String body = GreenMailUtil.getBody(mail.getReceivedMessages()[0]);
		assertTrue(body, body.contains("today.avi"));
		assertFalse(body.contains("old.avi"));
		assertEquals(MyU.gs(s, "mail_sent"), ShadowToast.getTextOfLatestToast());
	}
}
