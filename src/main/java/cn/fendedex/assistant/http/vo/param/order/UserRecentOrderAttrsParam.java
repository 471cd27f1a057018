package cn.fendedex.assistant.http.vo.param.order;

import cn.fendedex.assistant.http.base.BaseParam;

public class UserRecentOrderAttrsParam extends BaseParam {
    private String game_id;
    private String product_subtype_id;
    private int uid;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setProduct_subtype_id(String product_subtype_id) {
        this.product_subtype_id = product_subtype_id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
