package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.http.base.BaseParam;

public class ProductInfoRequestParam extends BaseParam {
    private String product_id;
    private String product_type_id;
    private int uid;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
