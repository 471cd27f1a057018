package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.entity.product.ProductListFilter;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.vo.param.coin.CoinRemoteDataBean;
import java.util.List;

public class ProductPublishParam extends BaseParam {
    private String expire_time;
    private List<ProductListFilter> filter_list;
    private String game_account;
    private String game_account_passwd;
    private String game_id;
    private String game_safe_lock;
    private String mobile;
    private boolean no_image;
    private String product_info;
    private String product_subtype_id;
    private String product_title;
    private String product_type_id;
    private String qq;
    private String sdk_game_id;
    private String sdk_suid;
    private String server_id;
    private String sms_vcode;
    private int trade_mode;
    private int uid;
    private String user_cmd;
    private int validity_day;
    private int vcode_type;
    private String verify_code;
    private List<String> image_list;
    private List<CoinRemoteDataBean> product_attrs;
    private String product_price;
    private List<CoinRemoteDataBean> seller_attrs;

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setFilter_list(List<ProductListFilter> filter_list) {
        this.filter_list = filter_list;
    }

    public void setGame_account(String game_account) {
        this.game_account = game_account;
    }

    public void setGame_account_passwd(String game_account_passwd) {
        this.game_account_passwd = game_account_passwd;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_safe_lock(String game_safe_lock) {
        this.game_safe_lock = game_safe_lock;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNo_image(boolean no_image) {
        this.no_image = no_image;
    }

    public void setProduct_info(String product_info) {
        this.product_info = product_info;
    }

    public void setProduct_subtype_id(String product_subtype_id) {
        this.product_subtype_id = product_subtype_id;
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

    public void setSdk_game_id(String sdk_game_id) {
        this.sdk_game_id = sdk_game_id;
    }

    public void setSdk_suid(String sdk_suid) {
        this.sdk_suid = sdk_suid;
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

    public void setVcode_type(int vcode_type) {
        this.vcode_type = vcode_type;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }

    public void setProduct_attrs(List<CoinRemoteDataBean> product_attrs) {
        this.product_attrs = product_attrs;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public void setSeller_attrs(List<CoinRemoteDataBean> seller_attrs) {
        this.seller_attrs = seller_attrs;
    }
}
