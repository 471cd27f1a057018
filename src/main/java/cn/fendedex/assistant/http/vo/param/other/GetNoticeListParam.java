package cn.fendedex.assistant.http.vo.param.other;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetNoticeListParam extends BaseParam {
    private String game_id;
    private String type;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
