package cn.fendedex.assistant.http.vo.param.order;

import cn.fendedex.assistant.http.base.BaseParam;

public class CancelOrderParam extends BaseParam {
    private String order_id;
    private int uid;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
