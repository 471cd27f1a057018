/*
 * Holds one home-screen response as a set of independent sections: banner and navigation lists of
 * BannerByTagModel, recommended and hot games, products, rankings, a HomeDiscountModel and a trade
 * count. Each private field is reached through a getter and setter that store and return the same
 * reference with no copying or validation, so no call order is required. Its inner classes
 * describe nested entries; being non-static, each needs an enclosing HomepageModel to be created.
 * Section lists left unset stay null.
 */
package cn.fendedex.assistant.http.vo.model.other;

import cn.fendedex.assistant.http.vo.model.account.PlaceModel;

import java.io.Serializable;
import java.util.List;

public class HomepageModel implements Serializable {

    /**
     * Plain int, so a response that leaves it out reads as 0, the same as a real zero.
     */
    private int trade_count;
    /**
     * A single nested object, not a list; its type is the inner RedevelopHome, so it can only be
     * built through a HomepageModel instance.
     */
    private RedevelopHome redevelop;
    private List<LocalGame> local_game_info;
    private List<BannerByTagModel> app_index_text_nav;
    private List<BannerByTagModel> app_index_nav;
    private List<BannerByTagModel> app_index_topic;
    private List<BannerByTagModel> newcomer_arr;
    private List<BannerByTagModel> time_limited_free;
    private List<PlaceModel> official_ch_arr;
    /**
     * Only this field holds one BannerByTagModel; the other banner-style fields are lists.
     */
    private BannerByTagModel app_index_head_ad;
    private List<BannerByTagModel> head_slider_list;
    /**
     * recommend_games and recommend_products use the same element types as the two public lists of
     * RecommendModel, so code handling one model's entries also fits the other's.
     */
    private List<RecommendGame> recommend_games;
    private List<BannerByTagModel> subscribe_games;
    /**
     * Uses the static nested TextLink of TextLinkByTagModel rather than that wrapper, so entries
     * arrive as a bare list.
     */
    private List<TextLinkByTagModel.TextLink> text_link_list;
    private HomeDiscountModel discount_info;
    private List<BannerByTagModel> middle_slider_list;
    private List<RecommendPro> recommend_products;
    private String local_game_link_txt;

    /**
     * Boolean named with an is_ prefix; it has two getters, isIs_show_download and
     * is_show_download, which both return this field, and one setter.
     */
    private boolean is_show_download;
    private List<HomeHotPro> hot_product;
    private List<HomeRecommendHotGame> hot_game_recommend;
    /**
     * Like every list here, it stays null until set, so iterating an absent section throws
     * NullPointerException instead of looping zero times.
     */
    private List<HomeRankListModel> rank_list;

    /**
     * Returns the stored reference itself, so changes made to the returned list show up in this
     * model.
     */
    public List<HomeRankListModel> getRank_list() {
        return rank_list;
    }

    /**
     * Keeps the caller's list without copying; later changes to that list are visible through
     * getRank_list.
     */
    public void setRank_list(List<HomeRankListModel> rank_list) {
        this.rank_list = rank_list;
    }

    /**
     * Getter in the isX form for is_show_download; it returns the same value as
     * is_show_download().
     */
    public boolean isIs_show_download() {
        return is_show_download;
    }

    public List<RecommendPro> getRecommend_products() {
        return recommend_products;
    }

    public void setRecommend_products(List<RecommendPro> recommend_products) {
        this.recommend_products = recommend_products;
    }

    public List<RecommendGame> getRecommend_games() {
        return recommend_games;
    }

    public void setRecommend_games(List<RecommendGame> recommend_games) {
        this.recommend_games = recommend_games;
    }

    public List<HomeRecommendHotGame> getHot_game_recommend() {
        return hot_game_recommend;
    }

    public void setHot_game_recommend(List<HomeRecommendHotGame> hot_game_recommend) {
        this.hot_game_recommend = hot_game_recommend;
    }

    /**
     * Non-static inner class: an instance holds a hidden reference to its HomepageModel, and since
     * both are Serializable, serializing a RedevelopHome alone also writes that outer model.
     */
    public class RedevelopHome implements Serializable {

        /**
         * Public fields with no accessors, unlike the private fields of the enclosing model.
         */
        public double total_money;
        public int quantity;
    }

    /**
     * Non-static Serializable type for hot-game entries; outside code needs an enclosing
     * HomepageModel to construct it, as in home.new HomeRecommendHotGame().
     */
    public class HomeRecommendHotGame implements Serializable{

        /**
         * game_id is kept as a String here, while TextLink uses an int id, so comparing ids across
         * these types needs a conversion.
         */
        private String game_id;
        private String game_name;
        private String game_pic;
        private String game_desc;
        /**
         * Fields match those of RecommendGame except for its is_recommend flag; neither class
         * extends the other.
         */
        private String product_desc;

        public String getProduct_desc() {
            return product_desc;
        }

        public void setProduct_desc(String product_desc) {
            this.product_desc = product_desc;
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

        public String getGame_pic() {
            return game_pic;
        }

        public void setGame_pic(String game_pic) {
            this.game_pic = game_pic;
        }

        public String getGame_desc() {
            return game_desc;
        }

        public void setGame_desc(String game_desc) {
            this.game_desc = game_desc;
        }
    }

    /**
     * Returns the RedevelopHome instance as stored, or null when none was set.
     */
    public RedevelopHome getRedevelop() {
        return redevelop;
    }

    public void setRedevelop(RedevelopHome redevelop) {
        this.redevelop = redevelop;
    }

    public List<BannerByTagModel> getSubscribe_games() {
        return subscribe_games;
    }

    public void setSubscribe_games(List<BannerByTagModel> subscribe_games) {
        this.subscribe_games = subscribe_games;
    }

    /**
     * Returns 0 when trade_count was never set, since int fields start at zero.
     */
    public int getTrade_count() {
        return trade_count;
    }

    public void setTrade_count(int trade_count) {
        this.trade_count = trade_count;
    }

    public List<HomeHotPro> getHot_product() {
        return hot_product;
    }

    public void setHot_product(List<HomeHotPro> hot_product) {
        this.hot_product = hot_product;
    }

    public List<BannerByTagModel> getNewcomer_arr() {
        return newcomer_arr;
    }

    public void setNewcomer_arr(List<BannerByTagModel> newcomer_arr) {
        this.newcomer_arr = newcomer_arr;
    }

    public List<BannerByTagModel> getTime_limited_free() {
        return time_limited_free;
    }

    public void setTime_limited_free(List<BannerByTagModel> time_limited_free) {
        this.time_limited_free = time_limited_free;
    }

    public List<PlaceModel> getOfficial_ch_arr() {
        return official_ch_arr;
    }

    public void setOfficial_ch_arr(List<PlaceModel> official_ch_arr) {
        this.official_ch_arr = official_ch_arr;
    }

    /**
     * Returns the one head banner, or null if none was set.
     */
    public BannerByTagModel getApp_index_head_ad() {
        return app_index_head_ad;
    }

    public void setApp_index_head_ad(BannerByTagModel app_index_head_ad) {
        this.app_index_head_ad = app_index_head_ad;
    }

    public List<BannerByTagModel> getApp_index_topic() {
        return app_index_topic;
    }

    public void setApp_index_topic(List<BannerByTagModel> app_index_topic) {
        this.app_index_topic = app_index_topic;
    }

    public List<BannerByTagModel> getApp_index_nav() {
        return app_index_nav;
    }

    public void setApp_index_nav(List<BannerByTagModel> app_index_nav) {
        this.app_index_nav = app_index_nav;
    }

    public List<BannerByTagModel> getApp_index_text_nav() {
        return app_index_text_nav;
    }

    public void setApp_index_text_nav(List<BannerByTagModel> app_index_text_nav) {
        this.app_index_text_nav = app_index_text_nav;
    }

    public List<BannerByTagModel> getHead_slider_list() {
        return head_slider_list;
    }

    public void setHead_slider_list(List<BannerByTagModel> head_slider_list) {
        this.head_slider_list = head_slider_list;
    }

    public List<BannerByTagModel> getMiddle_slider_list() {
        return middle_slider_list;
    }

    public void setMiddle_slider_list(List<BannerByTagModel> middle_slider_list) {
        this.middle_slider_list = middle_slider_list;
    }

    public List<LocalGame> getLocal_game_info() {
        return local_game_info;
    }

    public void setLocal_game_info(List<LocalGame> local_game_info) {
        this.local_game_info = local_game_info;
    }

    /**
     * The list holds TextLinkByTagModel.TextLink entries, which are static nested and so can be
     * built without any outer instance.
     */
    public List<TextLinkByTagModel.TextLink> getText_link_list() {
        return text_link_list;
    }

    public void setText_link_list(List<TextLinkByTagModel.TextLink> text_link_list) {
        this.text_link_list = text_link_list;
    }

    public HomeDiscountModel getDiscount_info() {
        return discount_info;
    }

    public void setDiscount_info(HomeDiscountModel discount_info) {
        this.discount_info = discount_info;
    }

    /**
     * Plain text kept beside local_game_info; nothing here ties the two together or checks either
     * one.
     */
    public String getLocal_game_link_txt() {
        return local_game_link_txt;
    }

    public void setLocal_game_link_txt(String local_game_link_txt) {
        this.local_game_link_txt = local_game_link_txt;
    }

    /**
     * Second getter for is_show_download, named like the field itself; it returns exactly what
     * isIs_show_download returns.
     */
    public boolean is_show_download() {
        return is_show_download;
    }

    /**
     * The only writer of is_show_download; both getters read back the value it sets.
     */
    public void setIs_show_download(boolean is_show_download) {
        this.is_show_download = is_show_download;
    }

    /**
     * Non-static inner class for one entry of local_game_info; each instance keeps a reference to
     * its HomepageModel, which is serialized along with it.
     */
    public class LocalGame implements Serializable {

        /**
         * Counts are ints that default to 0, so a missing count reads the same as an explicit 0.
         */
        private int coupon_num;
        private String middle_txt;
        private String download_url;
        private String game_pic;
        private String game_id;
        private String game_name;
        private int gift_total_count;
        private int account_total_count;
        private int sd_total_count;
        /**
         * Discounts are doubles; with no bounds check any value, negatives included, is stored as
         * given.
         */
        private double rech_highest_discount;
        private double sd_highest_discount;
        private String activitie_type_name;
        private String activitie_icon;

        public int getCoupon_num() {
            return coupon_num;
        }

        public void setCoupon_num(int coupon_num) {
            this.coupon_num = coupon_num;
        }

        public String getMiddle_txt() {
            return middle_txt;
        }

        public void setMiddle_txt(String middle_txt) {
            this.middle_txt = middle_txt;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public String getGame_pic() {
            return game_pic;
        }

        public void setGame_pic(String game_pic) {
            this.game_pic = game_pic;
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

        public int getGift_total_count() {
            return gift_total_count;
        }

        public void setGift_total_count(int gift_total_count) {
            this.gift_total_count = gift_total_count;
        }

        public int getAccount_total_count() {
            return account_total_count;
        }

        public void setAccount_total_count(int account_total_count) {
            this.account_total_count = account_total_count;
        }

        public int getSd_total_count() {
            return sd_total_count;
        }

        public void setSd_total_count(int sd_total_count) {
            this.sd_total_count = sd_total_count;
        }

        public double getRech_highest_discount() {
            return rech_highest_discount;
        }

        /**
         * Stores the value unchanged; no range check or rounding is applied.
         */
        public void setRech_highest_discount(double rech_highest_discount) {
            this.rech_highest_discount = rech_highest_discount;
        }

        public double getSd_highest_discount() {
            return sd_highest_discount;
        }

        public void setSd_highest_discount(double sd_highest_discount) {
            this.sd_highest_discount = sd_highest_discount;
        }

        public String getActivitie_type_name() {
            return activitie_type_name;
        }

        public void setActivitie_type_name(String activitie_type_name) {
            this.activitie_type_name = activitie_type_name;
        }

        public String getActivitie_icon() {
            return activitie_icon;
        }

        public void setActivitie_icon(String activitie_icon) {
            this.activitie_icon = activitie_icon;
        }
    }

    /**
     * Non-static Serializable type for a game entry with position, tags and texts; like the other
     * inner classes it can only be created through a HomepageModel instance.
     */
    public class NewAndHotGame implements Serializable {

        /**
         * pos is a plain int with no bounds check, so 0 is both the default and a value that can
         * be stored.
         */
        private int pos;
        private String game_id;
        private String game_name;
        private String middle_txt;
        private String bottom_txt;
        private String download_url;
        private String game_pic;
        /**
         * The field is rech_highest_discount, but its getter and setter use
         * Recharge_highest_discount, so bean-style property lookup sees recharge_highest_discount.
         */
        private double rech_highest_discount;
        /**
         * Stored and returned as the same list reference; null when unset.
         */
        private List<String> tags;
        private String user_desc;
        private String activitie_type_name;
        private String activitie_icon;

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public String getUser_desc() {
            return user_desc;
        }

        public void setUser_desc(String user_desc) {
            this.user_desc = user_desc;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public String getGame_pic() {
            return game_pic;
        }

        public void setGame_pic(String game_pic) {
            this.game_pic = game_pic;
        }

        public String getActivitie_type_name() {
            return activitie_type_name;
        }

        public void setActivitie_type_name(String activitie_type_name) {
            this.activitie_type_name = activitie_type_name;
        }

        public String getActivitie_icon() {
            return activitie_icon;
        }

        public void setActivitie_icon(String activitie_icon) {
            this.activitie_icon = activitie_icon;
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

        public String getMiddle_txt() {
            return middle_txt;
        }

        public void setMiddle_txt(String middle_txt) {
            this.middle_txt = middle_txt;
        }

        public String getBottom_txt() {
            return bottom_txt;
        }

        public void setBottom_txt(String bottom_txt) {
            this.bottom_txt = bottom_txt;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        /**
         * Reads rech_highest_discount despite the longer name in the method.
         */
        public double getRecharge_highest_discount() {
            return rech_highest_discount;
        }

        public void setRecharge_highest_discount(double discount) {
            this.rech_highest_discount = discount;
        }
    }
}
