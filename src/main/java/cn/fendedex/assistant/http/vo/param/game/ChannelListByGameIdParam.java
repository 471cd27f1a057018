package cn.fendedex.assistant.http.vo.param.game;

import cn.fendedex.assistant.http.base.BaseParam;

public class ChannelListByGameIdParam extends BaseParam {
    private String game_id;
    private String product_type_id;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }
}
