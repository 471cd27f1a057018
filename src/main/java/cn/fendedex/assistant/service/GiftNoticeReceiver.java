/*
 * Turns a gift reminder broadcast into a system notification, unless the user has switched gift
 * reminders off in FendedexAppPrefs. onReceive reads the gift id, name, start time and package
 * name from the intent extras and passes them to AddNotification. AddNotification builds an intent
 * for GiftPackageDetailActivity that carries the gift id and hands it to NotificationUtil.show.
 */
package cn.fendedex.assistant.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.gift.GiftPackageDetailActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.NotificationUtil;
import cn.fendedex.assistant.util.log.Logger;

public class GiftNoticeReceiver extends BroadcastReceiver { //接收广播触发显示
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!FendedexAppPrefs.getGiftMsgRemindStatus())
            return; //如果用户不允许提醒，则直接退出

        // The log shows -1 when the broadcast carries no giftId.
        Logger.error("gift", "receiveremind", "" + intent.getExtras().getInt("giftId", -1));
        Bundle ex = intent.getExtras();
        // Unlike the log line above, a missing giftId reads as 0 here.
        int giftId = ex.getInt("giftId");
        String giftName = ex.getString("giftName");
        String giftTime = ex.getString("startTime");
        String packName = ex.getString("packageName");
        // The start time is placed in the notification text, so a startTime of 10:00 gives
        // 礼包领取时间:10:00,点击查看详情.
        AddNotification(giftId, giftName, "礼包领取时间:" + giftTime + ",点击查看详情", packName);
    }

    public void AddNotification(int giftId, String giftPackageName, String strText, String strPackageName) {
        NotificationManager nm = (NotificationManager) GlobalVars.context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.icon_app;  //显示图标
        notification.tickerText = "礼包领取提醒";
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent();
        intent.setClass(GlobalVars.context, GiftPackageDetailActivity.class);
        Bundle bd = new Bundle();
        // The detail screen gets the gift under the key id, not giftId as in the incoming
        // broadcast.
        bd.putInt("id", giftId);
        intent.putExtras(bd);

        NotificationUtil.show(1, giftPackageName, strText, intent);
    }
}
