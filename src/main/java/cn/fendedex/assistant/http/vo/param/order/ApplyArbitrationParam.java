package cn.fendedex.assistant.http.vo.param.order;

import cn.fendedex.assistant.http.base.BaseParam;

public class ApplyArbitrationParam extends BaseParam {
    private String mobile;
    private String order_id;
    private String qq;
    private String reason;
    private int uid;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
