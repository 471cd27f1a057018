/*
 * Model for one subtype of hot account products: a subtype id and name plus a list of products.
 * Each product carries price, game, server, channel, seller, trade-mode and image fields with
 * plain getters and setters. Only two getters add logic. The channel icon URL is returned as an
 * empty string when it is null. A small-image URL is derived from the first stored image through
 * FendedexUtil.getSmallImageURL.
 */
package cn.fendedex.assistant.http.vo.model.product;

import cn.fendedex.assistant.util.FendedexUtil;

import java.util.List;

public class HotAccountProductModel {

    /**
     * The outer subtype id and name sit beside per-product fields of the same names, and nothing
     * here checks that they match.
     */
    private String product_subtype_id;
    private String product_subtype_name;
    private List<HotAccountProduct> goods_list;

    public String getProduct_subtype_id() {
        return product_subtype_id;
    }

    public void setProduct_subtype_id(String product_subtype_id) {
        this.product_subtype_id = product_subtype_id;
    }

    public String getProduct_subtype_name() {
        return product_subtype_name;
    }

    public void setProduct_subtype_name(String product_subtype_name) {
        this.product_subtype_name = product_subtype_name;
    }

    /**
     * Returns the stored list itself, which may be null. Unlike HomePagePromotedProductModel, no
     * trimming or regrouping is done here.
     */
    public List<HotAccountProduct> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<HotAccountProduct> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * Because this is an inner (non-static) class, each instance belongs to an enclosing
     * HotAccountProductModel and cannot be constructed without one.
     */
    public class HotAccountProduct {

        private String product_id;
        private String product_title;
        /**
         * The original price and the current price are stored separately as doubles, and no
         * discount is computed from them in this class.
         */
        private double product_original_price;
        private double product_price;
        /**
         * The discount info is a String here, unlike ProductInfoModel, where the field of the same
         * name is a double.
         */
        private String product_discount_info;
        private String product_info;
        private String product_type_id;
        private String product_subtype_id;
        private String product_subtype_name;
        private List<String> img;
        /**
         * The seller uid is an int, while the game, server, channel, type and subtype ids are all
         * strings.
         */
        private int seller_uid;
        private String game_id;
        private String game_name;
        private String server_id;
        private String server_name;
        private String channel_id;
        private String channel_icon_url;
        private int trade_mode;// 交易模式

        private String account_bind_info;

        public String getChannel_icon_url() {
            // Turns null into an empty string, so callers of this getter never get null back,
            // while the field itself can still be null.
            if (channel_icon_url == null) {
                return "";
            }
            return channel_icon_url;
        }

        public void setChannel_icon_url(String channel_icon_url) {
            this.channel_icon_url = channel_icon_url;
        }

        /**
         * Only the first entry of img is used. A null list, an empty list or a null first entry
         * gives an empty string instead of null.
         */
        public String getSmallImg() {
            if (img != null && img.size() > 0) {
                String srcImgUrl = img.get(0);
                if (srcImgUrl != null) {
                    // The raw URL is converted by FendedexUtil.getSmallImageURL on every call, and
                    // nothing is cached, so the result follows the current contents of img.
                    return FendedexUtil.getSmallImageURL(srcImgUrl);
                }
            }
            return "";
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getProduct_title() {
            return product_title;
        }

        public void setProduct_title(String product_title) {
            this.product_title = product_title;
        }

        public double getProduct_original_price() {
            return product_original_price;
        }

        public void setProduct_original_price(double product_original_price) {
            this.product_original_price = product_original_price;
        }

        public double getProduct_price() {
            return product_price;
        }

        public void setProduct_price(double product_price) {
            this.product_price = product_price;
        }

        public String getProduct_discount_info() {
            return product_discount_info;
        }

        public void setProduct_discount_info(String product_discount_info) {
            this.product_discount_info = product_discount_info;
        }

        public String getProduct_info() {
            return product_info;
        }

        public void setProduct_info(String product_info) {
            this.product_info = product_info;
        }

        public String getProduct_type_id() {
            return product_type_id;
        }

        public void setProduct_type_id(String product_type_id) {
            this.product_type_id = product_type_id;
        }

        public String getProduct_subtype_id() {
            return product_subtype_id;
        }

        public void setProduct_subtype_id(String product_subtype_id) {
            this.product_subtype_id = product_subtype_id;
        }


        /**
         * Returns the stored list itself, so a caller who changes it also changes what getSmallImg
         * returns.
         */
        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public int getSeller_uid() {
            return seller_uid;
        }

        public void setSeller_uid(int seller_uid) {
            this.seller_uid = seller_uid;
        }

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public String getServer_id() {
            return server_id;
        }

        public void setServer_id(String server_id) {
            this.server_id = server_id;
        }

        public String getServer_name() {
            return server_name;
        }

        public void setServer_name(String server_name) {
            this.server_name = server_name;
        }

        public String getProduct_subtype_name() {
            return product_subtype_name;
        }

        public void setProduct_subtype_name(String product_subtype_name) {
            this.product_subtype_name = product_subtype_name;
        }


        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public String getAccount_bind_info() {
            return account_bind_info;
        }

        public void setAccount_bind_info(String account_bind_info) {
            this.account_bind_info = account_bind_info;
        }

        public int getTrade_mode() {
            return trade_mode;
        }

        public void setTrade_mode(int trade_mode) {
            this.trade_mode = trade_mode;
        }
    }
}
