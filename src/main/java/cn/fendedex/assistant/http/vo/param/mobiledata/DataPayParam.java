package cn.fendedex.assistant.http.vo.param.mobiledata;

import cn.fendedex.assistant.http.base.BaseParam;

public class DataPayParam extends BaseParam {
    private String order_id;
    private String pay_passwd;
    private int pay_type;
    private int uid;
    private int use_balance;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPay_passwd(String pay_passwd) {
        this.pay_passwd = pay_passwd;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUse_balance(int use_balance) {
        this.use_balance = use_balance;
    }
}
