/*
 * Receives the alarm broadcast and posts one notification. Its title, text and id come from the
 * intent extras named by these constants, which the scheduling side must fill.
 */
package com.bririrex.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the local notification that BririrexActivity.registerNotification scheduled.
 */
public class NotificationReceiver extends BroadcastReceiver {

	static final String EXTRA_ID = "notificationCode";
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_MSG = "msg";
	private static final String CHANNEL_ID = "game";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From API 26 a notification needs a channel, so the channel is created on every delivery
		// before the builder refers to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(intent.getStringExtra(EXTRA_TITLE))
				.setContentText(intent.getStringExtra(EXTRA_MSG))
				.setAutoCancel(true);
		// The id defaults to 0 when absent; posting with an id that is already shown replaces that
		// notification.
		manager.notify(intent.getIntExtra(EXTRA_ID, 0), builder.build());
	}
}
