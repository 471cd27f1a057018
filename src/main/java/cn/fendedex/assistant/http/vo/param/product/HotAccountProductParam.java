package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.http.base.BaseParam;

public class HotAccountProductParam extends BaseParam {
    private int quantity;

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
