package cn.fendedex.assistant.http.vo.param.redpacket;

import cn.fendedex.assistant.http.base.BaseParam;

public class RedPacketListParam extends BaseParam {
    private String order_id;
    private String product_id;
    private int uid;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
