package cn.fendedex.assistant.http.vo.param.area;

import cn.fendedex.assistant.http.base.BaseParam;

public class GameServerSearchParam extends BaseParam {
    private String channel_id;
    private String game_id;
    private String key;
    private String mobile;
    private String product_subtype_id;
    private String qq;
    private int uid;

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProduct_subtype_id(String product_subtype_id) {
        this.product_subtype_id = product_subtype_id;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
