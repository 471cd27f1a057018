package cn.fendedex.assistant.http.vo.param.chat;

import cn.fendedex.assistant.http.base.BaseParam;

public class UserVoteParam extends BaseParam {
    private String order_id;
    private String msg_id;
    private int vote_level;
    private String reason;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setVote_level(int vote_level) {
        this.vote_level = vote_level;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
