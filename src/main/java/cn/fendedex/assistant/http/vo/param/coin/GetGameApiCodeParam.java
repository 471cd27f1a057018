package cn.fendedex.assistant.http.vo.param.coin;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetGameApiCodeParam extends BaseParam {
    private String area_id;
    private String game_id;
    private String role_id;

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }
}
