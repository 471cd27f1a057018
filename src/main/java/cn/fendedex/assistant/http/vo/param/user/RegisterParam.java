package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

public class RegisterParam extends BaseParam {
    private boolean ifExistCheckVcode;
    private String invite_code;
    private String mobile;
    private boolean needSmsNotice;
    private String passwd;
    private String vcode;
    private int vcode_type;

    public void setIfExistCheckVcode(boolean ifExistCheckVcode) {
        this.ifExistCheckVcode = ifExistCheckVcode;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNeedSmsNotice(boolean needSmsNotice) {
        this.needSmsNotice = needSmsNotice;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setVcode_type(int vcode_type) {
        this.vcode_type = vcode_type;
    }
}
