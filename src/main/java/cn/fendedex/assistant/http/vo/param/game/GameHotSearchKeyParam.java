package cn.fendedex.assistant.http.vo.param.game;

import cn.fendedex.assistant.http.base.BaseParam;

public class GameHotSearchKeyParam extends BaseParam {
    public String position;
    public String product_type_id;
}
