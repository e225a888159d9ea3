/*
 * Imitates the support library's NotificationCompat by passing calls to
 * android.app.Notification.Builder. Its setStyle takes only BigTextStyle, whereas the library's
 * accepts any NotificationCompat.Style.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Replacement for the support library's NotificationCompat: hands on to android.app.Notification.Builder.
 */
@SuppressWarnings("deprecation")
public class NotificationCompat
{
	public static class BigTextStyle
	{
		CharSequence text = null;

		public BigTextStyle bigText(CharSequence text)
		{
			this.text = text;
			return this;
		}
	}

	public static class Builder
	{
		final Notification.Builder b;

		public Builder(Context context)
		{
			b = new Notification.Builder(context);
		}

		public Builder setContentTitle(CharSequence t) { b.setContentTitle(t); return this; }
		public Builder setContentText(CharSequence t) { b.setContentText(t); return this; }
		public Builder setContentIntent(PendingIntent i) { b.setContentIntent(i); return this; }
		public Builder setWhen(long when) { b.setWhen(when); return this; }
		public Builder setOngoing(boolean on) { b.setOngoing(on); return this; }
		public Builder setAutoCancel(boolean on) { b.setAutoCancel(on); return this; }
		public Builder setSmallIcon(int icon) { b.setSmallIcon(icon); return this; }
		public Builder setNumber(int n) { b.setNumber(n); return this; }

		public Builder setStyle(BigTextStyle style)
		{
			b.setStyle(new Notification.BigTextStyle().bigText(style.text));
			return this;
		}

		public Notification build() { return b.build(); }
		public Notification getNotification() { return b.build(); }
	}
}
