package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

public class SetPasswordParam extends BaseParam {
    private String mobile;
    private String new_passwd;
    private String vcode;
    private int vcode_type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNew_passwd(String new_passwd) {
        this.new_passwd = new_passwd;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setVcode_type(int vcode_type) {
        this.vcode_type = vcode_type;
    }
}
