package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

public class UpdateMobileParam extends BaseParam {
    private String mobile;
    private String old_vcode;
    private int old_vcode_type;
    private int uid;
    private String vcode;
    private int vcode_type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOld_vcode(String old_vcode) {
        this.old_vcode = old_vcode;
    }

    public void setOld_vcode_type(int old_vcode_type) {
        this.old_vcode_type = old_vcode_type;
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
