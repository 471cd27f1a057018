package cn.fendedex.assistant.http.vo.param.area;

import cn.fendedex.assistant.http.base.BaseParam;

public class GameServerChildListBySubtypeParam extends BaseParam {
    private String game_id;
    private String product_subtype_id;
    private String server_group_id;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setProduct_subtype_id(String product_subtype_id) {
        this.product_subtype_id = product_subtype_id;
    }

    public void setServer_group_id(String server_group_id) {
        this.server_group_id = server_group_id;
    }
}
