package com.galvatia.sabribrotherstop20;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RemoteViews;

import com.brabelor.pushnotification.android.GCMIntentService;

import java.util.Date;

public class NotificationMonitor extends BroadcastReceiver {
    ConnectivityManager conMgr;
    NetworkInfo netInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String notifyMessage = intent.getExtras().getString(
                    GCMIntentService.NOTIFICATION_MESSAGE);
            generateNotification(context, notifyMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private static void generateNotification(Context context, String notifyMessage) {
        int icon = R.drawable.ic_launcher;
        Date date = new Date();
        int notificationid = (int) date.getTime();

        long when = System.currentTimeMillis();
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, notifyMessage, when);

        String notifyTitle = context.getString(R.string.app_name);

        // to redirect to application after click on notification
        Intent notificationIntent = new Intent(context, SplashAct.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(context,
                notificationid, notificationIntent, 0);

        RemoteViews contentView = new RemoteViews(context
                .getApplicationContext().getPackageName(),
                R.layout.custom_notification);
        contentView.setImageViewResource(R.id.notification_image,
                R.drawable.ic_launcher);
        contentView.setTextViewText(R.id.notification_text, notifyMessage);

        notification.contentView = contentView;

        notification.contentIntent = intent;

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        nm.notify(
                notificationid,
                notification);
    }
}
