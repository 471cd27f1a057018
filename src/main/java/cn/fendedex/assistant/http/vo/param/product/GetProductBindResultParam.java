package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetProductBindResultParam extends BaseParam {
    private String product_id;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
