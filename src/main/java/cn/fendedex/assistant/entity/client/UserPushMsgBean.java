package cn.fendedex.assistant.entity.client;

import org.litepal.crud.DataSupport;

public class UserPushMsgBean extends DataSupport {
    private String expiryTime;
    private String msg;
    private int uid;

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
