package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;
import java.util.List;

public class SecurityModifyPwdParam extends BaseParam {
    private String new_password;
    private String re_password;
    private List<AnswerParam> security;
    private int uid;

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setRe_password(String re_password) {
        this.re_password = re_password;
    }

    public void setSecurity(List<AnswerParam> security) {
        this.security = security;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
