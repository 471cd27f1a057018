package cn.fendedex.assistant.http.vo.param.game;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetGameItemInfoParam extends BaseParam {
    private String game_id;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }
}
