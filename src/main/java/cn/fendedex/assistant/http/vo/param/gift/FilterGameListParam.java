package cn.fendedex.assistant.http.vo.param.gift;

import cn.fendedex.assistant.http.base.BaseParam;

public class FilterGameListParam extends BaseParam {
    public String keyword;
    public int page_limit;
    public int page_start;
}
