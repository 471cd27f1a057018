package cn.fendedex.assistant.http.vo.param.game;

import cn.fendedex.assistant.http.base.BaseParam;

public class GameSearchParam extends BaseParam {
    public String channel_id;
    public String key;
    public String position;
    public String product_type_id;
}
