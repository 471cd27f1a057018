/*
 * Posts notifications through one lazily fetched NotificationManager and two channels: a
 * high-importance channel with sound, lights and vibration, and a silent low-importance channel.
 * Each channel getter fetches the manager on first use. On API 26 and above, each getter also
 * registers its channel once per process, deciding by whether the static id is still null. show
 * builds an auto-cancelling notification on the high channel, attaches a tap PendingIntent keyed
 * by the notification id, and posts it; any exception is printed rather than rethrown.
 */
package cn.fendedex.assistant.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;

public class NotificationUtil {
    /**
     * These stay null until the matching getter runs on API 26 or later. Below that they are never
     * set, so the getters return null on versions that have no channels.
     */
    private static String CHANNEL_ID_HIGH;
    private static String CHANNEL_ID_LOW;
    /**
     * Counter behind the ids that show picks for itself; it is incremented before each such post.
     */
    private static int idIndex = 0;
    /**
     * Fetched lazily by either channel getter. show relies on getChannelIdHigh running inside the
     * builder call, which sets this field before notify uses it.
     */
    private static NotificationManager notificationManager;
    public static String getChannelIdHigh(){
        if(notificationManager == null){
            notificationManager = (NotificationManager) FendedexApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if(CHANNEL_ID_HIGH==null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID_HIGH = "cn.fendedex.assistant.notification.channel.id.high";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_HIGH, "通知", NotificationManager.IMPORTANCE_HIGH);//创建通道
            channel.enableLights(true);//有灯光
            channel.enableVibration(true);//有震动
            channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);   //设置系统默认通知音
                channel.setLightColor(Color.WHITE);
            notificationManager.createNotificationChannel(channel);  //创建通道
        }
        return CHANNEL_ID_HIGH;
    }

    public static String getChannelIdLow(){
        if(notificationManager == null){
            notificationManager = (NotificationManager) FendedexApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if(CHANNEL_ID_LOW==null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            CHANNEL_ID_LOW = "cn.fendedex.assistant.notification.channel.id.low";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_LOW,"提示",NotificationManager.IMPORTANCE_LOW);//创建通道
            channel.enableLights(false);//无灯光
            channel.enableVibration(false);//无震动
            notificationManager.createNotificationChannel(channel);  //创建通道
        }
        return CHANNEL_ID_LOW;
    }

    public static void show(@NonNull String title, @NonNull String content, @NonNull Intent intent){
        // Pre-increments the counter and adds 1000, so the first call posts with id 1001 and the
        // next with 1002. Successive calls therefore get distinct ids and their own
        // PendingIntents.
        show(++idIndex + 1000, title, content, intent);
    }

    /**
     * Posting with an id that is already showing replaces that notification instead of adding a
     * second one.
     */
    public static void show(int id, @NonNull String title, @NonNull String content, @NonNull Intent intent){
        try {
            // Calling getChannelIdHigh here creates the channel and also initializes
            // notificationManager, which notify below needs.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(FendedexApp.getContext(), getChannelIdHigh())
                    .setSmallIcon(R.drawable.icon_app)
                    .setTicker("您有新的消息")
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL);
            PendingIntent pendingIntent = null;
            if(intent != null){
                // The notification id is the request code, so each id keeps its own PendingIntent;
                // FLAG_UPDATE_CURRENT refreshes the extras only when the same id is posted again.
                pendingIntent= PendingIntent.getActivity(FendedexApp.getContext(), id,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            if(pendingIntent != null){
                builder.setContentIntent(pendingIntent);//执行intent
            }
            // On API 26 and above, sound and vibration follow the channel settings; setDefaults
            // only takes effect on older versions.
            Notification notification = builder.build();//构建
            notificationManager.notify(id, notification);//发送通知
        } catch (Exception e) {
            // Failures in building or posting are only printed, so the caller gets no sign that
            // nothing was shown.
            e.printStackTrace();
        }
    }

}
