/*
 * String keys naming game-list positions, each a distinct lowercase token; matching on them
 * depends on the exact spelling.
 */
package cn.fendedex.assistant.entity.constant;

public class GameListPositionConst {

    /**
     * Compared as text, so callers need equals rather than ==.
     */
    public static final String POS_GIFT = "gift";

    public static final String POS_NORMAL = "normal";

    // 公益服
    public static final String POS_PUBLISH = "publish";

    public static final String POS_8868_GAME = "8868game";

    // 官方渠道入口
    public static final String POS_OFFICIAL_CHANNEL = "official_channel";

    // 接号租
    public static final String POS_TAKE_ACCOUNT_GAME = "take_account_game";

}
