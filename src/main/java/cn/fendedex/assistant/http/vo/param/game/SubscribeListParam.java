package cn.fendedex.assistant.http.vo.param.game;

import cn.fendedex.assistant.http.base.BaseParam;

public class SubscribeListParam extends BaseParam {
    public int page_size;
    public int start_no;
    public int uid;
}
