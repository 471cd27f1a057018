/*
 * True only for one fixed pair of channel id and subtype id; null or any other values give false.
 */
package cn.fendedex.assistant.activity.publish;

public class WeixinChannelHelper {

    public static boolean needShowWeixinNotice(String channelId, String subtypeId) {
        if("1238".equals(channelId) && "325".equals(subtypeId)) {
            return true;
        }
        return false;
    }
}
