package cn.fendedex.assistant.http.vo.model.auth;

public class AuthOkMsgModel {
    public String msg;
    public boolean ok;
}
