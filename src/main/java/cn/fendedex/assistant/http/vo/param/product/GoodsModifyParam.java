package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.http.base.BaseParam;

public class GoodsModifyParam extends BaseParam {
    private String product_id;
    private String type;
    private int uid;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
