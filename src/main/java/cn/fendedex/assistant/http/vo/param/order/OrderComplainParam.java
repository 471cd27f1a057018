package cn.fendedex.assistant.http.vo.param.order;

import cn.fendedex.assistant.http.base.BaseParam;

public class OrderComplainParam extends BaseParam {
    private String order_id;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
