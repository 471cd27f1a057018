package cn.fendedex.assistant.http.vo.param.auth;

import cn.fendedex.assistant.http.base.BaseParam;

public class SearchBankParam extends BaseParam {
    public String city_nodecode;
    public String key;
}
