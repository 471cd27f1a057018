package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetGameDetailParam extends BaseParam {
    private String game_id;
    private boolean is_subscribe;
    private int uid;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
