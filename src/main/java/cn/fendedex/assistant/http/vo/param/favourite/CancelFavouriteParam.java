package cn.fendedex.assistant.http.vo.param.favourite;

import cn.fendedex.assistant.http.base.BaseParam;
import java.util.List;

public class CancelFavouriteParam extends BaseParam {
    private List<String> product_id_arr;
    private String product_type_id;
    private int type;
    private int uid;

    public void setProduct_id_arr(List<String> product_id_arr) {
        this.product_id_arr = product_id_arr;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
