package cn.fendedex.assistant.http.vo.param.gift;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetGiftListParam extends BaseParam {
    public String package_code;
    public int page_limit;
    public int page_start;
}
