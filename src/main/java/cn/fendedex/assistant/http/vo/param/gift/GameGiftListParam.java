package cn.fendedex.assistant.http.vo.param.gift;

import cn.fendedex.assistant.http.base.BaseParam;

public class GameGiftListParam extends BaseParam {
    public String game_id;
    public int page_limit;
    public int page_start;
}
