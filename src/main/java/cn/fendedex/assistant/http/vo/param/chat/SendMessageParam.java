package cn.fendedex.assistant.http.vo.param.chat;

import cn.fendedex.assistant.http.base.BaseParam;

public class SendMessageParam extends BaseParam {
    private String order_id;
    private String msg;
    private String sign;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
