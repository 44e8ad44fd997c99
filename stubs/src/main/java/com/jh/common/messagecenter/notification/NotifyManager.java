// Plain stand-in for the maker's push message centre: posts a message as an Android notification that opens the given screen.
package com.jh.common.messagecenter.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jh.common.app.application.AppSystem;

public class NotifyManager {
	private static final NotifyManager manager = new NotifyManager();
	private static final String CHANNEL = "messages";

	public static NotifyManager getManager() {
		return manager;
	}

	public void notifyMessageToActivity(String ticker, int icon, String title, String text, Intent intent,
			int notifyId, int requestCode, Object extra) {
		Context context = AppSystem.getInstance().getContext();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setTicker(ticker).setSmallIcon(icon).setContentTitle(title).setContentText(text).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, requestCode, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		nm.notify(notifyId, builder.build());
	}
}
