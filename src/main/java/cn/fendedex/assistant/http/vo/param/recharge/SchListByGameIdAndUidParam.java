package cn.fendedex.assistant.http.vo.param.recharge;

import cn.fendedex.assistant.http.base.BaseParam;

public class SchListByGameIdAndUidParam extends BaseParam {
    private String game_id;
    private int uid;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
