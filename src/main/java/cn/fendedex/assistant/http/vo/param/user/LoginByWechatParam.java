package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

public class LoginByWechatParam extends BaseParam {
    private String type;
    private WechatParam wechat;

    public void setType(String type) {
        this.type = type;
    }

    public void setWechat(WechatParam wechat) {
        this.wechat = wechat;
    }

    public static class WechatParam {
        private String access_token;
        private String openid;
    }
}
