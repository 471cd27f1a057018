package cn.fendedex.assistant.http.vo.model.chat;

public class MsgSendResult {
    public boolean ok;
    public String sign;

    public MsgSendResult(boolean ok, String sign) {
        this.ok = ok;
        this.sign = sign;
    }
}
