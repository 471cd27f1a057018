/*
 * Holds the data for an account home screen: an official sales channel's name, icon, description
 * address and background address, a list of order placement positions, a slide banner list, a hot
 * game list and recommended products. Each field is read and written only through its plain getter
 * and setter. These accessors do no checks, set no defaults and make no copies, so each list stays
 * null until it is set and is shared with whoever passed it in.
 */
package cn.fendedex.assistant.http.vo.model.account;

import cn.fendedex.assistant.entity.game.Game;
import cn.fendedex.assistant.http.base.BaseModel;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;

import java.util.List;

/**
 * Extends BaseModel, so whatever BaseModel declares comes along with these fields.
 */
public class AccountHomeModel extends BaseModel {

    private String official_ch_name;// 官方出售渠道名
    private String official_ch_icon;// 官方出售渠道图标
    private String official_ch_desc_url;// 官方出售服务说明url
    private String official_ch_bg_url;  //官方出售渠道背景
    /**
     * Null until set; the setter stores the caller's list itself, so later changes to that list
     * show through the getter.
     */
    private List<PlaceModel> official_ch_arr;// 去下单的位置数组

    /**
     * slide_list, hot_game_list and recommend_products behave the same way: null until set, and
     * stored by reference.
     */
    private List<BannerByTagModel> slide_list;
    private List<Game> hot_game_list;

    private List<ProductInfoModel> recommend_products;

    public String getOfficial_ch_name() {
        return official_ch_name;
    }

    public void setOfficial_ch_name(String official_ch_name) {
        this.official_ch_name = official_ch_name;
    }

    public String getOfficial_ch_icon() {
        return official_ch_icon;
    }

    public void setOfficial_ch_icon(String official_ch_icon) {
        this.official_ch_icon = official_ch_icon;
    }

    public String getOfficial_ch_desc_url() {
        return official_ch_desc_url;
    }

    public void setOfficial_ch_desc_url(String official_ch_desc_url) {
        this.official_ch_desc_url = official_ch_desc_url;
    }

    public String getOfficial_ch_bg_url() {
        return official_ch_bg_url;
    }

    public void setOfficial_ch_bg_url(String official_ch_bg_url) {
        this.official_ch_bg_url = official_ch_bg_url;
    }

    public List<PlaceModel> getOfficial_ch_arr() {
        return official_ch_arr;
    }

    public void setOfficial_ch_arr(List<PlaceModel> official_ch_arr) {
        this.official_ch_arr = official_ch_arr;
    }

    public List<BannerByTagModel> getSlide_list() {
        return slide_list;
    }

    public void setSlide_list(List<BannerByTagModel> slide_list) {
        this.slide_list = slide_list;
    }

    public List<Game> getHot_game_list() {
        return hot_game_list;
    }

    public void setHot_game_list(List<Game> hot_game_list) {
        this.hot_game_list = hot_game_list;
    }

    public List<ProductInfoModel> getRecommend_products() {
        return recommend_products;
    }

    public void setRecommend_products(List<ProductInfoModel> recommend_products) {
        this.recommend_products = recommend_products;
    }
}
