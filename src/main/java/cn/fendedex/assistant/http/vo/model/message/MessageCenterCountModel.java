package cn.fendedex.assistant.http.vo.model.message;

public class MessageCenterCountModel {
    public int count;
}
