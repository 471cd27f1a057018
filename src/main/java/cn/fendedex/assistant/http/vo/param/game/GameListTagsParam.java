package cn.fendedex.assistant.http.vo.param.game;

import cn.fendedex.assistant.http.base.BaseParam;

public class GameListTagsParam extends BaseParam {
    private String position;

    public void setPosition(String position) {
        this.position = position;
    }
}
