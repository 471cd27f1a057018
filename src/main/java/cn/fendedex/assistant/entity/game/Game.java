/*
 * Holds one game's listing data: its id, name, picture, letter strings, a list of product types
 * and per-kind product counts, with a getter and setter for each field. Three getters turn missing
 * text into "", while every other getter returns the field as stored, so game_id, game_name,
 * discount and product_type_list can come back null. Counts are ints that read 0 until set, and
 * the setters store values without any checks.
 */
package cn.fendedex.assistant.entity.game;

import android.text.TextUtils;

import cn.fendedex.assistant.http.vo.model.game.ProTypeModel;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable covers every non-transient field, so at runtime each element in product_type_list
 * must also be serializable or writing the object fails.
 */
public class Game implements Serializable {

    /**
     * Null until set; the getter and setter hand over the same list reference, so changes made by
     * a caller show up in this object.
     */
    private List<ProTypeModel> product_type_list;
    private int product_subtype_id;
    private String product_subtype_name;
    private int gift_count;

    private int coin_product_count;
    /**
     * Kept as text rather than a number, so any arithmetic needs parsing by the caller, and it may
     * be null.
     */
    private String discount;
    private int sc_product_count;
    private int dc_product_count;
    private int sd_product_count;
    private int equip_product_count;
    /**
     * A string id, so comparisons with other ids need equals; it stays null until set.
     */
    private String game_id; //  游戏ID
    private String game_name; //  游戏名
    private String game_pic_url; //  游戏图片

    private int account_product_count;

    private String letters;

    private String first_letters;
    /**
     * Like the other counts, 0 both when unset and when there are truly no items.
     */
    private int dl_product_count; // 代练商品数量

    public List<ProTypeModel> getProduct_type_list() {
        return product_type_list;
    }

    public void setProduct_type_list(List<ProTypeModel> product_type_list) {
        this.product_type_list = product_type_list;
    }

    public int getProduct_subtype_id() {
        return product_subtype_id;
    }

    public void setProduct_subtype_id(int product_subtype_id) {
        this.product_subtype_id = product_subtype_id;
    }

    public String getProduct_subtype_name() {
        return product_subtype_name;
    }

    public void setProduct_subtype_name(String product_subtype_name) {
        this.product_subtype_name = product_subtype_name;
    }

    public int getGift_count() {
        return gift_count;
    }

    public void setGift_count(int gift_count) {
        this.gift_count = gift_count;
    }

    public int getCoin_product_count() {
        return coin_product_count;
    }

    public void setCoin_product_count(int coin_product_count) {
        this.coin_product_count = coin_product_count;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getSc_product_count() {
        return sc_product_count;
    }

    public void setSc_product_count(int sc_product_count) {
        this.sc_product_count = sc_product_count;
    }

    public int getDc_product_count() {
        return dc_product_count;
    }

    public void setDc_product_count(int dc_product_count) {
        this.dc_product_count = dc_product_count;
    }

    public int getSd_product_count() {
        return sd_product_count;
    }

    public void setSd_product_count(int sd_product_count) {
        this.sd_product_count = sd_product_count;
    }

    public int getEquip_product_count() {
        return equip_product_count;
    }

    public void setEquip_product_count(int equip_product_count) {
        this.equip_product_count = equip_product_count;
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

    /**
     * Only null is replaced: null gives "", "a.png" gives "a.png", and a stored "" is returned as
     * it is.
     */
    public String getGame_pic_url() {
        return game_pic_url == null ? "" : game_pic_url;
    }

    public void setGame_pic_url(String game_pic_url) {
        this.game_pic_url = game_pic_url;
    }

    public int getAccount_product_count() {
        return account_product_count;
    }

    public void setAccount_product_count(int account_product_count) {
        this.account_product_count = account_product_count;
    }

    /**
     * TextUtils.isEmpty is true for null or length 0, so both return ""; any other value, even "
     * ", comes back unchanged.
     */
    public String getLetters() {
        return !TextUtils.isEmpty(letters) ? letters : "";
    }

    /**
     * Same rule as getLetters: null or "" gives "", anything else is returned unchanged.
     */
    public String getFirst_letters() {
        return !TextUtils.isEmpty(first_letters) ? first_letters : "";
    }

    /**
     * Stores null as given; only the getter replaces it with "".
     */
    public void setLetters(String letters) {
        this.letters = letters;
    }

    public void setFirst_letters(String first_letters) {
        this.first_letters = first_letters;
    }

    public int getDl_product_count() {
        return dl_product_count;
    }

    public void setDl_product_count(int dl_product_count) {
        this.dl_product_count = dl_product_count;
    }
}
