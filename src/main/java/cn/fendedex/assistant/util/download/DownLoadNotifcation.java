/*
 * Posts the download notifications: an ongoing one under id 20000 that counts active downloads,
 * and a dismissible completion one under id 20001. Both open DownLoadActivity through the same
 * PendingIntent, since request code 0 and FLAG_UPDATE_CURRENT reuse one entry for an identical
 * intent.
 */
package cn.fendedex.assistant.util.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.download.DownLoadActivity;
import cn.fendedex.assistant.common.GlobalVars;

public class DownLoadNotifcation {
    public static void showLoading(int cnt) {
        NotificationManager nm = ((NotificationManager) GlobalVars.context.getSystemService("notification"));
        // A count of zero or less removes the ongoing notification instead of posting it;
        // reposting with the same id updates the count in place.
        if (cnt > 0) {
            Intent intent = new Intent();
            intent.setClass(GlobalVars.context, DownLoadActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(GlobalVars.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notify = new Notification.Builder(FendedexApp.getContext())
                    .setSmallIcon(R.drawable.icon_app)
                    .setTicker("开始下载文件")
                    .setContentTitle("正在下载文件")
                    .setContentText(cnt+"个文件正在下载，点击查看")
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent)
                    .build();
            nm.notify(20000, notify);
        } else {
            nm.cancel(20000);
        }
    }

    public static void showDownLoadSuccessNotifcation(String title) {
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        NotificationManager nm = ((NotificationManager) GlobalVars.context.getSystemService("notification"));
        Intent intent = new Intent();
        intent.setClass(GlobalVars.context, DownLoadActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(GlobalVars.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notify = new Notification.Builder(FendedexApp.getContext())
                .setSmallIcon(R.drawable.icon_app)
                .setTicker("文件下载完成")
                .setContentTitle("文件下载完成")
                .setContentText("[" + title + "]下载完成，点击查看")
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .build();

        // The fixed id means each completion replaces the previous one, so only the latest title
        // is shown. DEFAULT_ALL adds the default sound, vibration and lights.
        nm.notify(20001, notify);
    }
}
