package cn.fendedex.assistant.http.vo.param.equip;

import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.vo.param.coin.CoinRemoteDataBean;
import java.util.List;

public class EquipPublishParam extends BaseParam {
    private String channel_id;
    private String channel_name;
    private String game_account_name;
    private String game_account_passwd;
    private String game_id;
    private String game_role_name;
    private String game_safe_lock;
    private String game_user_level;
    private List<String> image_list;
    private String info;
    private String mobile;
    private int position;
    private String product_count;
    private String product_id;
    private String product_price;
    private String product_subtype_id;
    private String product_subtype_name;
    private String product_title;
    private String product_type_id;
    private String qq;
    private String seller_online_time;
    private String server_id;
    private String sms_vcode;
    private int trade_mode;
    private int uid;
    private String user_cmd;
    private int validity_day;
    private List<CoinRemoteDataBean> product_attrs;
    private List<CoinRemoteDataBean> seller_attrs;

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setGame_account_name(String game_account_name) {
        this.game_account_name = game_account_name;
    }

    public void setGame_account_passwd(String game_account_passwd) {
        this.game_account_passwd = game_account_passwd;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_role_name(String game_role_name) {
        this.game_role_name = game_role_name;
    }

    public void setGame_safe_lock(String game_safe_lock) {
        this.game_safe_lock = game_safe_lock;
    }

    public void setGame_user_level(String game_user_level) {
        this.game_user_level = game_user_level;
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public void setProduct_subtype_id(String product_subtype_id) {
        this.product_subtype_id = product_subtype_id;
    }

    public void setProduct_subtype_name(String product_subtype_name) {
        this.product_subtype_name = product_subtype_name;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setSeller_online_time(String seller_online_time) {
        this.seller_online_time = seller_online_time;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setSms_vcode(String sms_vcode) {
        this.sms_vcode = sms_vcode;
    }

    public void setTrade_mode(int trade_mode) {
        this.trade_mode = trade_mode;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUser_cmd(String user_cmd) {
        this.user_cmd = user_cmd;
    }

    public void setValidity_day(int validity_day) {
        this.validity_day = validity_day;
    }

    public void setProduct_attrs(List<CoinRemoteDataBean> product_attrs) {
        this.product_attrs = product_attrs;
    }

    public void setSeller_attrs(List<CoinRemoteDataBean> seller_attrs) {
        this.seller_attrs = seller_attrs;
    }
}
