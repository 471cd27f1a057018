package cn.fendedex.assistant.entity;

import cn.fendedex.assistant.entity.client.MemberInfo;

public class MessageBean {
    private MemberInfo data;
    private String message;

    public MemberInfo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
