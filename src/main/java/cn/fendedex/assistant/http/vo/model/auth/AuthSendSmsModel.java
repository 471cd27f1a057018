package cn.fendedex.assistant.http.vo.model.auth;

public class AuthSendSmsModel {
    public String msg;
    public boolean need_other_authentication;
    public boolean ok;
}
