package cn.fendedex.assistant.http.vo.param.game;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetGameListParam extends BaseParam {
    public String alphabet;
    public String channel_id;
    public String position;
    public String product_type_id;
}
