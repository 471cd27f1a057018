package cn.fendedex.assistant.http.vo.param.game;

import cn.fendedex.assistant.http.base.BaseParam;

public class GameDownloadParam extends BaseParam {
    public String game_id;
    public int uid;
}
