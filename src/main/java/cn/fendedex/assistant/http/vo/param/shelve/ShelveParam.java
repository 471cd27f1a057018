package cn.fendedex.assistant.http.vo.param.shelve;

import cn.fendedex.assistant.http.base.BaseParam;

public class ShelveParam extends BaseParam {
    private String product_id;
    private int uid;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
