package cn.fendedex.assistant.http.vo.param.recharge;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetSchInfoParam extends BaseParam {
    private String channel_id;
    private String game_account;
    private String game_id;

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setGame_account(String game_account) {
        this.game_account = game_account;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }
}
