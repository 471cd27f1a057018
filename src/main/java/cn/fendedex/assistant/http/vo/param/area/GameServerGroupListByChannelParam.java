package cn.fendedex.assistant.http.vo.param.area;

import cn.fendedex.assistant.http.base.BaseParam;

public class GameServerGroupListByChannelParam extends BaseParam {
    private String channel_id;
    private String game_id;
    private String package_code;

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
    }
}
