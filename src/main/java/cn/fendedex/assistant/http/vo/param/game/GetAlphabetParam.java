package cn.fendedex.assistant.http.vo.param.game;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetAlphabetParam extends BaseParam {
    public String channel_id;
    public String position;
    public String product_type_id;
}
