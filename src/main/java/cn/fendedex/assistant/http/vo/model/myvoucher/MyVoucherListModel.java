package cn.fendedex.assistant.http.vo.model.myvoucher;

import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.other.TextLinkByTagModel.TextLink;
import java.io.Serializable;
import java.util.List;

public class MyVoucherListModel {
    private List<MyVoucherListModel.Coupon> coupon_list;
    private List<BannerByTagModel> head_slider_list;
    private int nonactivated_count;
    private List<Game> take_coupon_arr;
    private List<TextLink> text_link_list;
    private int useable_count;
    private String user_account;
    private boolean bind_mobile;
    private boolean set_passwd;
    private boolean is_qq_login;

    public List<MyVoucherListModel.Coupon> getCoupon_list() {
        return coupon_list;
    }

    public List<BannerByTagModel> getHead_slider_list() {
        return head_slider_list;
    }

    public int getNonactivated_count() {
        return nonactivated_count;
    }

    public List<Game> getTake_coupon_arr() {
        return take_coupon_arr;
    }

    public List<TextLink> getText_link_list() {
        return text_link_list;
    }

    public int getUseable_count() {
        return useable_count;
    }

    public String getUser_account() {
        return user_account;
    }

    public boolean isBind_mobile() {
        return bind_mobile;
    }

    public boolean isSet_passwd() {
        return set_passwd;
    }

    public boolean is_qq_login() {
        return is_qq_login;
    }

    public static class Game implements Serializable {
        private String download_url;
        private String game_id;
        private String game_name;
        private String game_pic;
        private String package_name;

        public String getDownload_url() {
            return download_url;
        }

        public String getGame_id() {
            return game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getGame_pic() {
            return game_pic;
        }

        public String getPackage_name() {
            return package_name;
        }
    }

    public static class Coupon {
        private double balance;
        private String beg_time;
        private String coupon_desc;
        private String coupon_id;
        private int coupon_type;
        private String end_time;
        private String first_publish_date;
        private int get_type;
        private String name;
        private List<MyVoucherListModel.Game> suit_game;
        private boolean in_subscribe_date;

        public double getBalance() {
            return balance;
        }

        public String getBeg_time() {
            return beg_time;
        }

        public String getCoupon_desc() {
            return coupon_desc;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public int getCoupon_type() {
            return coupon_type;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getFirst_publish_date() {
            return first_publish_date;
        }

        public int getGet_type() {
            return get_type;
        }

        public String getName() {
            return name;
        }

        public List<MyVoucherListModel.Game> getSuit_game() {
            return suit_game;
        }

        public boolean isIn_subscribe_date() {
            return in_subscribe_date;
        }
    }
}
