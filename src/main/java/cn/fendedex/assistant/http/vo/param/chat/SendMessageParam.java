package cn.fendedex.assistant.http.vo.param.chat;

import cn.fendedex.assistant.http.base.BaseParam;

public class SendMessageParam extends BaseParam {
    private String sign;

    public String getSign() {
        return sign;
    }
}
