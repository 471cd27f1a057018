package cn.fendedex.assistant.http.vo.param.gift;

import cn.fendedex.assistant.http.base.BaseParam;

public class UserGiftListParam extends BaseParam {
    public int page_size;
    public int start_no;
    public int uid;
}
