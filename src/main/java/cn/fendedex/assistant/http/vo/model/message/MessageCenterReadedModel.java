package cn.fendedex.assistant.http.vo.model.message;

public class MessageCenterReadedModel {
    public boolean set_ok;
}
