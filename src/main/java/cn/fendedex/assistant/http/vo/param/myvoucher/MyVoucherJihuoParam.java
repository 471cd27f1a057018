package cn.fendedex.assistant.http.vo.param.myvoucher;

import cn.fendedex.assistant.http.base.BaseParam;

public class MyVoucherJihuoParam extends BaseParam {
    private String account;
    private String coupon_id;
    private String game_id;
    private String game_name;
    private int source_type;
    private int uid;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
