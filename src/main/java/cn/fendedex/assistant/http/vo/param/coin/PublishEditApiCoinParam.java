/*
 * Request for publishing or editing a coin product, with private fields behind plain getters and
 * setters. The setters store values as given with no checks, so a fresh instance keeps zero
 * numbers and null strings until each setter is called.
 */
package cn.fendedex.assistant.http.vo.param.coin;

import cn.fendedex.assistant.http.base.BaseParam;

public class PublishEditApiCoinParam extends BaseParam {

    /**
     * Stays 0 until setUid is called.
     */
    private int uid;
    private String product_id;
    /**
     * Kept as long so coin amounts past the int range fit, while product_count stays an int.
     */
    private long coin_count;//游戏币
    private int product_count;//商品数量
    private int validity_day;//交易有效期天数
    /**
     * Code string stored and returned unchanged.
     */
    private String vcode;

    private double price;


    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public long getCoin_count() {
        return coin_count;
    }

    public void setCoin_count(long coin_count) {
        this.coin_count = coin_count;
    }

    public int getProduct_count() {
        return product_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public int getValidity_day() {
        return validity_day;
    }

    public void setValidity_day(int validity_day) {
        this.validity_day = validity_day;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
