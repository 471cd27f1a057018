package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

public class SetPayPasswordParam extends BaseParam {
    private String mobile;
    private String new_pay_passwd;
    private String old_pay_passwd;
    private int type;
    private int uid;
    private String vcode;
    private int vcode_type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNew_pay_passwd(String new_pay_passwd) {
        this.new_pay_passwd = new_pay_passwd;
    }

    public void setOld_pay_passwd(String old_pay_passwd) {
        this.old_pay_passwd = old_pay_passwd;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setVcode_type(int vcode_type) {
        this.vcode_type = vcode_type;
    }
}
