/*
 * Describes one game with public fields and no logic: id, name, picture, flags, per-kind product
 * counts, item labels, publish support info and a coupon image address.
 */
package cn.fendedex.assistant.http.vo.model.game;

import cn.fendedex.assistant.entity.game.SupportPublishGame;

import java.io.Serializable;

public class GameItemInfoModel {
    public String game_id;
    public String game_name;
    public String game_pic_url;

    public boolean can_take_account;
    public boolean is_api_game;
    public boolean have_detail;
    public ItemName item;
    public int coin_product_count;
    public int account_product_count;
    public int dl_product_count;
    public int sd_product_count;
    public int equip_product_count;
    public int coupon_product_count;
    public int sc_product_count;
    public int dc_product_count;
    public int gift_count;
    public SupportPublishGame support_publish_info;
    public String coupon_desc_image_url;


    /**
     * A static nested class, so it can be created without a GameItemInfoModel instance.
     */
    public static class ItemName {
        public String coin;
        public String account;
        public String dl;
        public String equip;
        public String cz;
        public String coupon;
        public String detail;
        public String sch;
        public String gift;

        public CustomizationItem customization_item;
    }

    /**
     * Only this nested class is Serializable; the fixed serialVersionUID keeps stored forms
     * readable after compatible changes.
     */
    public static class CustomizationItem implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String url;
    }
}
