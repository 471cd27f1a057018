package cn.fendedex.assistant.http.vo.param.auth;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetCityParam extends BaseParam {
    public String province;
}
