/*
 * Decides whether a broadcast carrying a pushed system message becomes a visible notification. It
 * records receipt for analytics, then stops if system-message reminders are off, if the current
 * time lies outside the message's effect-to-end window, or if too many messages fell within one
 * hour. Each message that passes the window check is saved through LitePal, and that stored list
 * drives the hourly limit. In the user's no-disturb hours the notification goes out lights-only on
 * a low channel, otherwise through NotificationUtil; either way a tap opens RedirectActivity with
 * the broadcast's extras.
 */
package cn.fendedex.assistant.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.RedirectActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.vo.model.other.PushMsgModel;
import cn.fendedex.assistant.util.DateFormatter;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.NotificationUtil;
import cn.fendedex.assistant.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SystemNoticeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Set before any filtering, so the shared flag turns true even when this message is later
        // suppressed.
        PushDataHandler.HAS_ANY_ACTIVITY_MSG = true;
        Bundle extra = intent.getExtras();

        //将额外数据传给 Activity.
        extra.putBoolean("isFromNotification", true);

        final int id = extra.getInt("id");
        String type = extra.getString("type");
        String title = extra.getString("title");
        String content = extra.getString("content");
        String brief = extra.getString("brief");
        String effectTime = extra.getString("effect_time");
        String endTime = extra.getString("end_time");
        // This string is parsed back below with the yyyy-MM-dd HH:mm:ss pattern, so it must come
        // out in that form or the parse throws and the message is dropped.
        String currentTime = DateFormatter.getSimpleDateFormat(new Date());

        FendedexApp.mtaTrack("pushMsgGet",id+"");

        if(!FendedexAppPrefs.getSystemMsgRemindStatus()){
            return;
        }

        // Any exception in here, including a missing or badly formatted time extra, lands in the
        // empty catch and ends the call without a notification.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date date = sdf.parse(currentTime);
            Date dateEnd = sdf.parse(endTime);
            Date effectDate = sdf.parse(effectTime);

            // Both window ends are inclusive: with effect 10:00:00 and end 12:00:00, a message at
            // exactly 12:00:00 still passes.
            if(effectDate.getTime() > date.getTime() || dateEnd.getTime() < date.getTime()){
                return;
            }

            PushMsgModel model = new PushMsgModel();
            model.setId(id);
            model.setTime(effectTime);
            // Saved before the limit check, so the new message counts toward its own hourly limit.
            model.save();

            int msgMax = FendedexAppPrefs.getPushOneHourMax();

            // The check below takes the last row as newest and compares its effect time with the
            // row msgMax places earlier: with msgMax 5 and 7 rows, rows 6 and 1 are compared, and
            // if they lie within 3600000 ms the message is silenced.
            List<PushMsgModel> list = DataSupport.findAll(PushMsgModel.class);

            // 一小时内收到的消息超过上限时不再提示
            if(list.size() > msgMax && sdf.parse(list.get(list.size()-1).getTime()).getTime() - sdf.parse(list.get(list.size()-1-msgMax).getTime()).getTime() <= 3600000L){
                return;
            }

            NotificationManager notificationManager = (NotificationManager) GlobalVars.context.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = new Notification();

            //设置状态栏显示的 icon 图标
            notification.icon = R.drawable.icon_app;
            notification.tickerText = "您有新的消息";

            //点击后自动清除通知
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Sound, vibration and lights by default; reduced to lights only when quiet hours
            // apply.
            notification.defaults = Notification.DEFAULT_ALL;

            boolean isNotify = true;

            if(FendedexAppPrefs.getNoDisturbStatus()){
                Calendar cal = Calendar.getInstance();//使用日历类
                int hour = cal.get(Calendar.HOUR_OF_DAY);//得到小时
                int noDisturbStart = FendedexAppPrefs.getNoDisturbStartTime();
                int noDisturbEnd = FendedexAppPrefs.getNoDisturbEndTime();
                // Hours are inclusive at both ends; when the range wraps midnight, e.g. 22 to 6,
                // hour 23 gives 23 <= 30 and hour 3 gives 27 >= 22 with 3 <= 6, both quiet, while
                // hour 12 fails 12 <= 6 and notifies.
                if(noDisturbStart <= noDisturbEnd){
                    if(hour >= noDisturbStart && hour <= noDisturbEnd){
                        isNotify = false;
                    }
                }else{
                    if(hour >= noDisturbStart){
                        if(hour <= noDisturbEnd+24){
                            isNotify = false;
                        }
                    }else{
                        if((hour+24) >= noDisturbStart && hour <= noDisturbEnd){
                            isNotify = false;
                        }
                    }
                }
                Logger.info("SystemNoticeReceiver", "SystemNoticeReceiver", "isNotify:"+isNotify);
                if(!isNotify){
                    notification.defaults = Notification.DEFAULT_LIGHTS;
                }
            }

            final Intent intent1 = new Intent();
            intent1.setClass(GlobalVars.context, RedirectActivity.class);

            //将额外数据传给 Activity.
            intent1.putExtras(extra);

            // The quiet branch uses notification id 100 and request code 100, so a later message
            // replaces the earlier one and FLAG_UPDATE_CURRENT swaps in its extras.
            if (isNotify) {
                NotificationUtil.show(100, title, brief, intent1);
            } else {
                // In quiet hours the notification set up above (lights only) goes out on the low
                // channel, which neither sounds nor vibrates.
                notificationManager.notify(100, new NotificationCompat.Builder(GlobalVars.context, NotificationUtil.getChannelIdLow())
                        .setSmallIcon(notification.icon)
                        .setTicker(notification.tickerText)
                        .setContentTitle(title)
                        .setContentText(brief)
                        .setAutoCancel(true)
                        .setDefaults(notification.defaults)
                        .setContentIntent(PendingIntent.getActivity(GlobalVars.context, 100, intent1, PendingIntent.FLAG_UPDATE_CURRENT))
                        .build());
            }
        }catch (Exception e){

        }
    }
}
