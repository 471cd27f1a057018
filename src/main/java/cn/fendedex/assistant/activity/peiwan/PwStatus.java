package cn.fendedex.assistant.activity.peiwan;

import android.net.Uri;

import cn.fendedex.assistant.entity.client.MemberInfo;
import cn.fendedex.assistant.entity.pwconstant.PwOfficialOrderMsgTip;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import io.rong.imlib.model.UserInfo;

/**
 * 陪玩的提示状态：底部消息/我的两个tab的红点，官方消息和订单消息的最新一条（PwOfficialOrderMsgTip）及是否有新消息，以及当前用户的im身份。
 */
public class PwStatus {
    private static boolean msgTip;
    private static boolean userTip;
    private static final PwOfficialOrderMsgTip officialTip = new PwOfficialOrderMsgTip();
    private static final PwOfficialOrderMsgTip orderTip = new PwOfficialOrderMsgTip();

    public static boolean hasMsgTip() {
        return msgTip;
    }

    public static void setMsgTip(boolean tip) {
        msgTip = tip;
    }

    public static boolean hasUserTip() {
        return userTip;
    }

    public static void setUserTip(boolean tip) {
        userTip = tip;
    }

    public static boolean hasOfficialTip() {
        return officialTip.tip;
    }

    public static String getOfficialMsg() {
        return officialTip.msg;
    }

    public static String getOfficialTime() {
        return officialTip.time;
    }

    public static void setHasNewOfficialMsg(boolean hasNew) {
        officialTip.tip = hasNew;
    }

    public static void setOfficialMsg(String msg, String time) {
        officialTip.msg = msg;
        officialTip.time = time;
    }


    public static boolean hasOrderTip() {
        return orderTip.tip;
    }

    public static String getOrderMsg() {
        return orderTip.msg;
    }

    public static String getOrderTime() {
        return orderTip.time;
    }

    public static void setHasNewOrderMsg(boolean hasNew) {
        orderTip.tip = hasNew;
    }

    public static void setOrderMsg(String msg, String time) {
        orderTip.msg = msg;
        orderTip.time = time;
    }


    /**
     * im的用户id就是app的uid
     */
    public static String getUserId() {
        return String.valueOf(FendedexAppPrefs.getUid());
    }

    /**
     * 随消息发出的发送人信息（昵称、头像）
     */
    public static UserInfo getUserInfo() {
        MemberInfo info = FendedexAppPrefs.getUserInfo();
        return new UserInfo(getUserId(), info.getNickname(), Uri.parse(info.getHead_img()));
    }
}
