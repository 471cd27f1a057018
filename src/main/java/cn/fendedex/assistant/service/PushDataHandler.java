/*
 * Turns incoming push payloads into system notifications and in-app broadcasts. handlePushMsg
 * reads the numeric "type" and hands the "data" object to one private handler per type. Each
 * handler builds its text from the payload fields and usually checks a reminder preference from
 * FendedexAppPrefs. It then shows a notification through NotificationUtil, with an Intent that
 * opens the matching screen. Several handlers also send a PUSH_MSG_ACTION broadcast tagged with
 * "push_msg_type" so listening screens can show red dots. Shared state is the static HAS_ANY_*
 * flags, currentChatOrderId and GlobalVars.orderChatHasNewMsg, and the handlers rely on
 * GlobalVars.context for intents and broadcasts.
 */
package cn.fendedex.assistant.service;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.FendedexWebHuodongActivity;
import cn.fendedex.assistant.activity.FendedexWebKefuActivity;
import cn.fendedex.assistant.activity.RedirectActivity;
import cn.fendedex.assistant.activity.order.OrderChatActivity;
import cn.fendedex.assistant.activity.order.OrderDetailActivity;
import cn.fendedex.assistant.activity.order.OrderSoldActivity;
import cn.fendedex.assistant.activity.order.SoldOrderDeatailActivity;
import cn.fendedex.assistant.activity.product.gift.GiftPackageMineActivity;
import cn.fendedex.assistant.activity.publish.manager.GoodsManagerActivity;
import cn.fendedex.assistant.activity.redpacket.InvitationFriendActiviy;
import cn.fendedex.assistant.activity.redpacket.RedpacketActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.DateFormatter;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.NotificationUtil;
import cn.fendedex.assistant.util.SharePreferenceUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.codec.MD5;
import cn.fendedex.assistant.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 推送消息处理，各类型的消息通过广播发送到对应的消息界面和首页
 *
 */
public class PushDataHandler {

    /**
     * Each flag is set to true when a message of its kind arrives. Order handlers reset
     * HAS_ANY_ORDER_MSG to false for statuses they do not recognise. Chat messages leave it as it
     * is (their red dot is kept per order in GlobalVars.orderChatHasNewMsg).
     */
    public static boolean HAS_ANY_ORDER_MSG;     // 是否有新订单消息
    /**
     * Raised on every product message, before the status is checked, so it stays true even for
     * statuses that end without a notification.
     */
    public static boolean HAS_ANY_PRPDUCT_MSG;   // 是否有新商品消息
    /**
     * Raised only when an activity notification is actually shown: reminders are on and the end
     * time has not passed.
     */
    public static boolean HAS_ANY_ACTIVITY_MSG;  // 是否有新活动消息
    /**
     * Raised on each new red-packet message and never cleared in this class.
     */
    public static boolean HAS_ANY_REDENVOLOPE_MSG;  // 是否有新红包消息

    /**
     * Action of the in-app red-dot broadcasts; receivers tell kinds apart by the "push_msg_type"
     * extra: 0 order, 1 product, 2 chat, 5 red packet, 6 gift.
     */
    public static final String PUSH_MSG_ACTION = "cn.fendedex.assistant.action.push_msg";

    private final static String KEY_TYPE = "type", KEY_DATA = "data";

    /**
     * When this equals an incoming chat message's order_id, handleChatMsg drops that message
     * entirely; null or empty means no chat is treated as open.
     */
    public static String currentChatOrderId; // 当前打开的聊天订单编号

    private static PushDataHandler pushDataHandler = null;

    /**
     * Created lazily on the first call, with no locking around the null check.
     */
    public static PushDataHandler getInstance() {
        if (pushDataHandler == null) {
            pushDataHandler = new PushDataHandler();
        }
        return pushDataHandler;
    }

    /**
     * A missing "type" reads as 0 through optInt, so such a payload is handled as an order
     * message. Types 3, 10, 11, 14 and any other value fall through and are ignored. A missing
     * "data" gives a null dataObj, and the resulting exception is caught either in the handler or
     * here, so nothing reaches the caller.
     */
    public void handlePushMsg(JSONObject pushData) {
        try {
            int type = pushData.optInt(KEY_TYPE);
            JSONObject dataObj = pushData.optJSONObject(KEY_DATA);

            switch (type) {
                case 0: //订单消息
                    handleOrderMsg(dataObj);
                    break;
                case 1: //商品消息
                    handleProductMsg(dataObj);
                    break;
                case 2: //聊天消息
                    handleChatMsg(dataObj);
                    break;
                case 4: //活动消息
                    handleActivityMsg(dataObj);
                    break;
                case 5: //获得新的红包
                    handleEnvelopMsg(dataObj);
                    break;
                case 6: //预约的礼包马上可以领取了
                    handleSubscribeGiftPackageMsg(dataObj);
                    break;
                case 7: //抢礼包通知
                    handleGetGiftPackageMsg(dataObj);
                    break;
                case 8: //邀请好友提醒;
                    handleInvitationFriendMsg(dataObj);
                    break;
                case 9: //修改值类型的提醒;
                    handleDataChangeNotifyMsg(dataObj);
                    break;
                case 12: //出售订单消息
                    handleSellOrderMsg(dataObj);
                    break;
                case 13: //即将到期的红包
                    handleEnvelopExpireMsg(dataObj);
                    break;
                case 15: //VIP升级通知
                    handleVipLevelUpMsg(dataObj);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理邀请好友的推送消息
     */
    private void handleInvitationFriendMsg(JSONObject dataObj) {
        // Id 10001 is also used by the order and sold-order notifications.
        final int notificationId = 10001;
        String title = dataObj.optString("title");
        String content = dataObj.optString("content");

        // This handler has no try block of its own, so errors such as a null dataObj are caught in
        // handlePushMsg.
        if (FendedexAppPrefs.getSystemMsgRemindStatus()) {
            Intent intent = new Intent();
            intent.setClass(GlobalVars.context, InvitationFriendActiviy.class);
            NotificationUtil.show(notificationId, title, content, intent);
        }
    }

    private void handleOrderMsg(JSONObject dataObj) {
        try {
            // Set before the status check so that the unrecognised-status branch below can undo
            // it.
            HAS_ANY_ORDER_MSG = true;

            String orderId = dataObj.optString("order_id");
            int orderStatus = dataObj.optInt("order_status");
            String productName = dataObj.optString("product_name");
            String msg = dataObj.optString("msg");

            String title = "";

            // Text from the server wins: with a non-empty msg the title is generic and any status
            // is accepted. Only an empty msg falls back to built-in text for statuses 6 and 8. For
            // example, an empty msg with status 3 clears the flag and returns with no notification
            // and no broadcast.
            if (TextUtils.isEmpty(msg)) {

                if (orderStatus == 6) {
                    title = "交易成功";
                    msg = "您购买的商品（" + productName + "）已经交易成功，请进入订单详情页查看";
                } else if (orderStatus == 8) {
                    title = "交易取消";
                    msg = "您购买的商品（" + productName + "）已经取消交易，请进入订单详情页查看";
                } else {
                    HAS_ANY_ORDER_MSG = false;
                    return;
                }

            } else {
                title = "订单消息";
            }

            // The notification depends on the system reminder setting; the red-dot broadcast below
            // does not.
            if (FendedexAppPrefs.getSystemMsgRemindStatus()) {
                Intent intent = new Intent();
                intent.setClass(GlobalVars.context, OrderDetailActivity.class);
                intent.putExtra("order_id", orderId);

                NotificationUtil.show(10001, title, msg, intent);
            }

            // 开启已红点

            if (orderStatus > 0) {
                Intent intent = new Intent(PUSH_MSG_ACTION);
                intent.putExtra("push_msg_type", 0);
                intent.putExtra("order_id", orderId);
                intent.putExtra("order_status", orderStatus);
                GlobalVars.context.sendBroadcast(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 卖出订单消息
     */
    private void handleSellOrderMsg(JSONObject dataObj) {
        // Unlike handleOrderMsg, this handler never raises HAS_ANY_ORDER_MSG and sends no
        // broadcast; it only clears the flag when a status has no built-in text.
        try {

            String orderId = dataObj.optString("order_id");
            int orderStatus = dataObj.optInt("order_status");
            String productName = dataObj.optString("product_name");
            String msg = dataObj.optString("msg");

            String title = "";

            // With an empty msg, statuses 6, 8 and 5 get built-in text; any other status clears
            // the order flag and returns.
            if (TextUtils.isEmpty(msg)) {
                if (orderStatus == 6) {
                    title = "交易成功";
                    msg = "您的商品（" + productName + "）已经交易成功，请进入订单详情页查看";
                } else if (orderStatus == 8) {
                    title = "交易取消";
                    msg = "您的商品（" + productName + "）已经取消交易，请进入订单详情页查看";
                } else if (orderStatus == 5) {
                    title = "仲裁中";
                    msg = "您的商品（" + productName + "）正在仲裁中，请进入订单详情页查看";
                } else {
                    HAS_ANY_ORDER_MSG = false;
                    return;
                }
            } else {
                title = "出售订单消息";
            }

            if (FendedexAppPrefs.getSystemMsgRemindStatus()) {
                Intent intent = new Intent();
                intent.setClass(GlobalVars.context, SoldOrderDeatailActivity.class);
                intent.putExtra("order_id", orderId);

                NotificationUtil.show(10001, title, msg, intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void handleProductMsg(JSONObject dataObj) {
        try {
            // The flag and the broadcast at 238 come before the reminder check and the status
            // check. The red dot therefore appears even when system reminders are off or the
            // status is unknown.
            HAS_ANY_PRPDUCT_MSG = true;

            String productId = dataObj.optString("product_id");
            String productName = dataObj.optString("product_name");
            int productStatus = dataObj.optInt("product_status");


            // 开启消息红点
            Intent intent = new Intent(PUSH_MSG_ACTION);
            intent.putExtra("push_msg_type", 1);
            GlobalVars.context.sendBroadcast(intent);

            // Each status picks a title, a text suffix and a target screen. Sold-order statuses
            // pass order_status_type equal to the status itself. GoodsManagerActivity gets a
            // "position" extra of 2, 0 or 3. For example, status 14 gives "商品审核通过" and position 0.
            if (FendedexAppPrefs.getSystemMsgRemindStatus()) {
                String msg = "您的商品（" + productName + "）";
                String title = "";
                Intent detailIntent = new Intent();

                if (productStatus == 2) {   //商品已被支付
                    title = "支付成功";
                    msg = msg + "买家已经支付成功，请进入卖出订单页查看";
                    detailIntent.setClass(GlobalVars.context, OrderSoldActivity.class);
                    detailIntent.putExtra("order_status_type", 2);
                } else if (productStatus == 6) { //交易成功
                    title = "交易成功";
                    msg = msg + "已经交易成功，请进入卖出订单页查看";
                    detailIntent.setClass(GlobalVars.context, OrderSoldActivity.class);
                    detailIntent.putExtra("order_status_type", 6);

                } else if (productStatus == 8) {  //取消交易
                    title = "交易取消";
                    msg = msg + "交易已经取消，请进入卖出订单页查看";
                    detailIntent.setClass(GlobalVars.context, OrderSoldActivity.class);
                    detailIntent.putExtra("order_status_type", 8);

                } else if (productStatus == 11) { //自动下架
                    title = "商品下架";
                    msg = msg + "已经超过有效期已帮您自动下架，请进入我的商品页查看";
                    detailIntent.setClass(GlobalVars.context, GoodsManagerActivity.class);
                    detailIntent.putExtra("position", 2);
                } else if (productStatus == 14) { //审核通过
                    title = "商品审核通过";
                    msg = msg + "已经审核通过，请进入我的商品页查看";
                    detailIntent.setClass(GlobalVars.context, GoodsManagerActivity.class);
                    detailIntent.putExtra("position", 0);
                } else if (productStatus == 20) { //审核失败
                    title = "商品审核失败";
                    msg = msg + "审核失败，请进入我的商品页查看";
                    detailIntent.setClass(GlobalVars.context, GoodsManagerActivity.class);
                    detailIntent.putExtra("position", 3);
                } else {
                    // For an unknown status, no notification is shown, but the flag and broadcast
                    // above have already happened.
                    return;
                }

                // Id 10002 is also used by chat notifications.
                NotificationUtil.show(10002, title, msg, detailIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleChatMsg(JSONObject dataObj) {
        try {
            // The "" default keeps the equals call below from ever running on null.
            String orderId = dataObj.optString("order_id", "");
            int unreadMsgCount = dataObj.optInt("unread_msg_count");
            String msg = dataObj.optString("msg", "");

            // If the chat for this same order is open, nothing happens at all: no red dot and no
            // notification.
            if (StringUtil.isEmpty(currentChatOrderId) || !orderId
                    .equals(currentChatOrderId)) {  //聊天页没有打开或聊天页打开但不是同一个订单

                // Marks the order with 1, whatever the unread count is.
                GlobalVars.orderChatHasNewMsg.put(orderId, 1);

                // 开启消息红点
                Intent intent = new Intent(PUSH_MSG_ACTION);
                intent.putExtra("push_msg_type", 2);
                GlobalVars.context.sendBroadcast(intent);

                // Chat notifications follow the customer-message reminder setting, not the system
                // one.
                if (FendedexAppPrefs.getCustomerMsgRemindStatus()) {
                    if (StringUtil.isEmpty(msg)) {
                        // The fallback text counts unread messages: unread_msg_count 3 gives
                        // "您有3条未读消息，请进入页面查看". A missing count yields 0.
                        msg = "您有" + unreadMsgCount + "条未读消息，请进入页面查看";
                    }
                    //android 4.4以上用全局webview，以下用订单聊天页
                    Intent notiCustomerIntent = new Intent();
                    // Below API 19 the native chat screen opens; from API 19 on, a web chat page
                    // opens in FendedexWebKefuActivity.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        notiCustomerIntent.setClass(GlobalVars.context, OrderChatActivity.class);
                        notiCustomerIntent.putExtra("order_id", orderId);
                    } else {
                        int uid = FendedexAppPrefs.getUid();

                        // The chat URL is the app web base plus chat-in.jsp, with uid and order
                        // id, an empty order_name and role=0.
                        String urlKefu = FendedexAppPrefs.getAppWebUrl() + "chat-in.jsp?app_uid=" + FendedexAppPrefs.getUid()
                                + "&order_id=" + orderId
                                + "&order_name=&role=0";
                        // chat_key is added only for a non-empty order id. It is an MD5 digest of
                        // the order id wrapped in fixed strings.
                        if (StringUtil.isNotEmpty(orderId)) {
                            urlKefu += "&chat_key=" + MD5.encode("8868" + orderId + "cn.fendedex.assistant");
                        }

                        notiCustomerIntent.setClass(GlobalVars.context, FendedexWebKefuActivity.class);
                        notiCustomerIntent.putExtra("url", urlKefu);
                        notiCustomerIntent.putExtra("title", "客服消息");
                    }

                    NotificationUtil.show(10002, "客服消息", msg, notiCustomerIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleActivityMsg(JSONObject dataObj) {
        try {
            final String className = "PushDataHandler";
            int id = dataObj.optInt("id");
            String type = dataObj.optString("type");
            String title = dataObj.optString("title");
            String content = dataObj.optString("content");
            String brief = dataObj.optString("brief");
            String endTime = dataObj.optString("end_time"); //结束时间

            // Tracks receipt with the id before any check, so expired or muted activities are
            // still counted.
            FendedexApp.mtaTrack("pushMsgGet", id + "");

            Intent intent = new Intent();
            // This broadcast reaches only receivers holding the given permission. It is sent
            // whatever the reminder setting is.
            intent.setAction("cn.fendedex.assistant.broadcast.datachangenotify");
            intent.putExtra("postion", "user_msg");
            FendedexApp.getContext().sendBroadcast(intent, "cn.fendedex.assistant.permission.RECEIVE_BROADCAST");

            if (FendedexAppPrefs.getSystemMsgRemindStatus()) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The current date is formatted by DateFormatter and re-parsed with this pattern,
                // so both dates go through the same parser. If that text doesn't fit the pattern,
                // parse throws and the catch below absorbs it.
                Date today = simpleDateFormat.parse(DateFormatter.getSimpleDateFormat(new Date()));
                // A missing end_time reads as "". parse then throws, so no notification is shown
                // and HAS_ANY_ACTIVITY_MSG stays as it was.
                Date endCompare = simpleDateFormat.parse(endTime);
                // The comparison is >=, so an end time equal to now still notifies.
                if (endCompare.getTime() >= today.getTime()) {
                    HAS_ANY_ACTIVITY_MSG = true;
                    Intent notificationIntent = new Intent(GlobalVars.context, RedirectActivity.class);
                    notificationIntent.putExtra("isFromNotification", true);
                    notificationIntent.putExtra("id", id);
                    notificationIntent.putExtra("type", type);
                    notificationIntent.putExtra("title", title);
                    notificationIntent.putExtra("content", content);
                    notificationIntent.putExtra("brief", brief);

                    // Id 100 is used, the notification body is the brief rather than the content,
                    // and RedirectActivity receives every field plus isFromNotification.
                    NotificationUtil.show(100, title, brief, notificationIntent);
                } else {
                    Logger.error(className, "handleActivityMsg", "end time");
                }
            } else {
                Logger.error(className, "handleActivityMsg", "setting off");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleEnvelopMsg(JSONObject dataObj) {
        try {
            // No reminder preference is checked, so a new red packet always notifies.
            HAS_ANY_REDENVOLOPE_MSG = true;

            String envelopId = dataObj.optString("envelope_id");
            int status = dataObj.optInt("envelope_status");
            String envName = dataObj.optString("envelope_name");
            int amount = dataObj.optInt("envelope_amount");

            // 开启消息红点
            Intent intent = new Intent(PUSH_MSG_ACTION);
            intent.putExtra("push_msg_type", 5);
            GlobalVars.context.sendBroadcast(intent);

            Intent rIntent = new Intent();
            rIntent.setClass(GlobalVars.context, RedpacketActivity.class);
            rIntent.putExtra("envelope_id", envelopId);
            // The text is fixed. Id 10004 is also used by expiring-packet and gift notifications.
            NotificationUtil.show(10004, "红包消息", "您收到一个红包，请进入页面查看", rIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 红包即将过期
     */
    private void handleEnvelopExpireMsg(JSONObject data) {
        try {
            String envelopId = data.optString("envelope_id");
            String expire_day = data.optString("expire_day");
            // expire_day is kept as a string: "3" gives "您的红包还有3天过期，请进入页面查看", and a missing value
            // leaves an empty gap. This handler sends no broadcast and leaves the flags unchanged.
            String message = "您的红包还有" + expire_day + "天过期，请进入页面查看";
            Intent intent = new Intent();
            intent.setClass(GlobalVars.context, RedpacketActivity.class);
            intent.putExtra("envelope_id", envelopId);
            NotificationUtil.show(10004, "红包消息", message, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预约的礼包马上可以领取了
     */
    private void handleSubscribeGiftPackageMsg(JSONObject data) {
        try {
            int gift_id = data.optInt("gift_id");
            Intent intent = new Intent(PUSH_MSG_ACTION);
            // Uses the same broadcast type 6 as the grab-gift message. The notification opens
            // GiftPackageMineActivity with type 1.
            intent.putExtra("push_msg_type", 6);
            GlobalVars.context.sendBroadcast(intent);

            Intent rIntent = new Intent();
            rIntent.setClass(GlobalVars.context, GiftPackageMineActivity.class);
            rIntent.putExtra("type", 1);
            NotificationUtil.show(10004, "您预约的礼包马上就可以领取了", "马上前往抢礼包", rIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 抢礼包
     */
    private void handleGetGiftPackageMsg(JSONObject data) {
        try {
            int gift_id = data.optInt("gift_id");
            int giftType = data.optInt("gift_type");
            Intent intent = new Intent(PUSH_MSG_ACTION);
            intent.putExtra("push_msg_type", 6);
            GlobalVars.context.sendBroadcast(intent);
            String giftTip = FendedexApp.getContext().getString(R.string.brocast_get_gift_tip);
            String giftContentTip = FendedexApp.getContext().getString(R.string.brocast_get_gift_content_tip);

            // gift_type 2 swaps both strings for the VIP versions; any other value keeps the
            // default texts.
            if (giftType == 2) { // VIP礼包
                giftTip = FendedexApp.getContext().getString(R.string.brocast_get_vip_gift_tip);
                giftContentTip = FendedexApp.getContext().getString(R.string.brocast_get_vip_gift_content_tip);
            }

            Intent rIntent = new Intent();
            rIntent.setClass(GlobalVars.context, GiftPackageMineActivity.class);
            NotificationUtil.show(10004, giftTip, giftContentTip, rIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理消息中心新消息类型发过来的值类型 需要从0变为1的提醒
     */
    private void handleDataChangeNotifyMsg(JSONObject data) {
        try {
            String postion = data.optString("postion");
            // Only the "discover" position is acted on; other values are ignored.
            if ("discover".equals(postion)) {
                // Stores 1 under the position key in the "change_notify" preferences, so the flag
                // outlasts the broadcast.
                SharePreferenceUtil.getInstance(FendedexApp.getContext(), "change_notify").setInt(postion, 1);
                Intent intent = new Intent();
                intent.setAction("cn.fendedex.assistant.broadcast.datachangenotify");
                intent.putExtra("postion", "discover");
                // Unlike the activity broadcast, this one is sent without a receiver permission.
                FendedexApp.getContext().sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * vip升级
     */
    private void handleVipLevelUpMsg(JSONObject data) {
        try {
            // No reminder preference is checked. The notification opens the VIP center page under
            // the app web URL.
            String title = data.optString("title");
            String msg = data.optString("msg");
            Intent rIntent = new Intent();
            rIntent.setClass(GlobalVars.context, FendedexWebHuodongActivity.class);
            rIntent.putExtra("url", FendedexAppPrefs.getAppWebUrl() + "public/r.html?t=vip_center");
            NotificationUtil.show(10005, title, msg, rIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
