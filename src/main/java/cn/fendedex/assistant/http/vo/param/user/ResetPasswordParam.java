package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

public class ResetPasswordParam extends BaseParam {
    private String new_passwd;
    private String old_passwd;
    private int uid;

    public void setNew_passwd(String new_passwd) {
        this.new_passwd = new_passwd;
    }

    public void setOld_passwd(String old_passwd) {
        this.old_passwd = old_passwd;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
