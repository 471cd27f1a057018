package cn.fendedex.assistant.http.vo.param.coin;

import cn.fendedex.assistant.http.base.BaseParam;

public class CoinEditParam extends BaseParam {
    private String product_id;
    private String product_type;
    private int uid;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
