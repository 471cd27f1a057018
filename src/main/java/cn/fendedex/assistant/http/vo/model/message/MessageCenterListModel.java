package cn.fendedex.assistant.http.vo.model.message;

import java.util.List;

public class MessageCenterListModel {
    private List<MessageCenterModel> msgList;

    public List<MessageCenterModel> getMsgList() {
        return msgList;
    }
}
