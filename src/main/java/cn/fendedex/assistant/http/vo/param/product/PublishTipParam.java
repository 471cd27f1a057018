package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.http.base.BaseParam;

public class PublishTipParam extends BaseParam {
    private String channel_id;
    private String game_id;
    private String product_subtype_id;
    private int trade_mode;

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setProduct_subtype_id(String product_subtype_id) {
        this.product_subtype_id = product_subtype_id;
    }

    public void setTrade_mode(int trade_mode) {
        this.trade_mode = trade_mode;
    }
}
