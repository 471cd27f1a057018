package cn.fendedex.assistant.http.vo.model.user;

public class SendSmsCodeModel {
    private boolean is_send;
    private String msg;

    public void setIs_send(boolean is_send) {
        this.is_send = is_send;
    }

    public boolean isIs_send() {
        return is_send;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
