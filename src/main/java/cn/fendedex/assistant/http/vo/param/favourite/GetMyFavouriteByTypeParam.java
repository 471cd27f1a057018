package cn.fendedex.assistant.http.vo.param.favourite;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetMyFavouriteByTypeParam extends BaseParam {
    private String product_type_id;
    private int uid;

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
