package cn.fendedex.assistant.http.vo.model;

public class OkMsgModel {
    public String msg;
    public boolean ok;
    public String ok_msg;
}
