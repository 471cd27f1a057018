package cn.fendedex.assistant.http.vo.model.message;

public class MessageCenterDeleteModel {
    public boolean del_ok;
}
