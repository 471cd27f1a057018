/*
 * Routes each JPush message by its target user. Messages for everyone, or for the logged-in uid,
 * go straight to PushDataHandler. Messages for another uid are saved as a UserPushMsgBean together
 * with their expiry time. Parse and handling errors are logged instead of thrown.
 */
package cn.fendedex.assistant.service;

import cn.fendedex.assistant.entity.client.UserPushMsgBean;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.log.Logger;
import cn.fendedex.jpush.IPushMessageListener;

import org.json.JSONObject;

/**
 * 极光推送消息处理
 *
 */
public class JPushMsgProcesser implements IPushMessageListener {

    @Override
    public void onProcess(String pushMessage) throws Exception {
        Logger.info("JPushMsgProcesser", "processPushMessage", "msg:\n" + pushMessage);

        try {
            JSONObject jsonObj = new JSONObject(pushMessage);
            // -999 marks a missing target, so an absent, zero or negative uid all count as a
            // message for everyone.
            int recvUid = jsonObj.optInt("msg_recv_uid", -999);
            String expTime = jsonObj.optString("msg_exp_time", "");

            int currentUid = FendedexAppPrefs.getUid();
            // Example: with current uid 7, a msg_recv_uid of 7 or 0 is handled now, while 42 is
            // stored for later.
            if (recvUid <= 0 || recvUid == currentUid) {
                PushDataHandler.getInstance().handlePushMsg(jsonObj);
            } else {
                UserPushMsgBean userPushMsgBean = new UserPushMsgBean();
                userPushMsgBean.setUid(recvUid);
                userPushMsgBean.setMsg(pushMessage);
                userPushMsgBean.setExpiryTime(expTime);
                userPushMsgBean.save();
            }
        } catch (Exception e) {
            Logger.error("JPushMsgProcesser", "onPushReceive Exception", e.toString());
        }
    }
}
