/*
 * Keeps the app running as a foreground service. On creation it builds a notification on the
 * channel from NotificationUtil.getChannelIdLow() that opens MainActivity when tapped, and
 * promotes the service with it. onBind returns null, so the service can only be started, not
 * bound.
 */
package cn.fendedex.assistant.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.MainActivity;
import cn.fendedex.assistant.util.NotificationUtil;

/**
 * 通知栏消息
 *
 */
public class FrontNoticeService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        try{
            Intent msgIntent = new Intent(this, MainActivity.class);
            // FLAG_UPDATE_CURRENT makes a recreated service reuse request code 0 and replace the
            // extras of any matching PendingIntent instead of keeping old ones.
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), NotificationUtil.getChannelIdLow())
                    .setSmallIcon(R.drawable.icon_app)
                    .setTicker("提示")
                    .setContentTitle("正在后台运行")
                    .setContentText("游戏上号时，请在任务列表中锁定本程序")
                    .setContentIntent(pIntent).build();
            startForeground(8868, notification);
        } catch (Exception e) {
            // A failure is only printed, so the service keeps running but without foreground
            // status.
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
