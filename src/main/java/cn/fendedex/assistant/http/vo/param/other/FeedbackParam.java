package cn.fendedex.assistant.http.vo.param.other;

import cn.fendedex.assistant.http.base.BaseParam;

public class FeedbackParam extends BaseParam {
    private String content;
    private String mobile;
    private String qq;
    private int uid;

    public void setContent(String content) {
        this.content = content;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
