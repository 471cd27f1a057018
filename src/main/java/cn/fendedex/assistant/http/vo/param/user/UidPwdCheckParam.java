package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

public class UidPwdCheckParam extends BaseParam {
    private String passwd;
    private int uid;

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
