package cn.fendedex.assistant.http.vo.param.coin;

import cn.fendedex.assistant.http.base.BaseParam;

public class PublishApiCoinParam extends BaseParam {
    private long coin_count;
    private String game_id;
    private double price;
    private int product_count;
    private String product_subtype_id;
    private String role_id;
    private String server_id;
    private int uid;
    private int validity_day;
    private String vcode;

    public void setCoin_count(long coin_count) {
        this.coin_count = coin_count;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public void setProduct_subtype_id(String product_subtype_id) {
        this.product_subtype_id = product_subtype_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setValidity_day(int validity_day) {
        this.validity_day = validity_day;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
