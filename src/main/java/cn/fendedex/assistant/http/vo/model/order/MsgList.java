package cn.fendedex.assistant.http.vo.model.order;

public class MsgList {
    private int customer_id;
    private String customer_nickname;
    private String msg;
    private String msg_id;
    private String msg_time;
    private int msg_type;
    private int uid;
    private String user_nickname;

    public int getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_nickname() {
        return customer_nickname;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getMsg_time() {
        return msg_time;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public int getUid() {
        return uid;
    }

    public String getUser_nickname() {
        return user_nickname;
    }
}
