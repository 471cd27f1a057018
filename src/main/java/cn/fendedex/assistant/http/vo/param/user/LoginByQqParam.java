package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

public class LoginByQqParam extends BaseParam {
    private Qqparam qq;
    private String type;

    public void setQq(Qqparam qq) {
        this.qq = qq;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class Qqparam {
        private String access_token;
        private String openid;

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }
    }
}
