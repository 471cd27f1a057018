package cn.fendedex.assistant.http.vo.model.product;

import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import java.util.List;

public class GetGameDetailModel {
    private String coupon_desc;
    private BannerByTagModel coupon_share_obj;
    private int take_account_status;
    private List<BannerByTagModel> ad;
    private String bottom_txt;
    private String coupon_desc_image_url;
    private String describe;
    private String download_url;
    private String file_size;
    private String first_publish_date;
    private String game_name;
    private String game_pic;
    private List<UserLikes> guess_user_like;
    private String history_game_url;
    private List<String> image_list;
    private String middle_txt;
    private String package_code;
    private List<Rank> ranks;
    private boolean can_subscribe;
    private boolean can_take_account;
    private boolean is_8868_subscribe;

    public void setCoupon_desc(String coupon_desc) {
        this.coupon_desc = coupon_desc;
    }

    public String getCoupon_desc() {
        return coupon_desc;
    }

    public void setCoupon_share_obj(BannerByTagModel coupon_share_obj) {
        this.coupon_share_obj = coupon_share_obj;
    }

    public BannerByTagModel getCoupon_share_obj() {
        return coupon_share_obj;
    }

    public void setTake_account_status(int take_account_status) {
        this.take_account_status = take_account_status;
    }

    public int getTake_account_status() {
        return take_account_status;
    }

    public List<BannerByTagModel> getAd() {
        return ad;
    }

    public String getBottom_txt() {
        return bottom_txt;
    }

    public String getCoupon_desc_image_url() {
        return coupon_desc_image_url;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getFirst_publish_date() {
        return first_publish_date;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_pic() {
        return game_pic;
    }

    public List<UserLikes> getGuess_user_like() {
        return guess_user_like;
    }

    public String getHistory_game_url() {
        return history_game_url;
    }

    public List<String> getImage_list() {
        return image_list;
    }

    public String getMiddle_txt() {
        return middle_txt;
    }

    public String getPackage_code() {
        return package_code;
    }

    public List<Rank> getRanks() {
        return ranks;
    }

    public boolean isCan_subscribe() {
        return can_subscribe;
    }

    public boolean isCan_take_account() {
        return can_take_account;
    }

    public boolean is_8868_subscribe() {
        return is_8868_subscribe;
    }

    public static class UserLikes {
        private String game_id;
        private String game_name;
        private String game_pic;

        public String getGame_id() {
            return game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getGame_pic() {
            return game_pic;
        }
    }

    public static class Rank {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
