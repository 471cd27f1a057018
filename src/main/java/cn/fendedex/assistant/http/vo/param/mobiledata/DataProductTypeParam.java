package cn.fendedex.assistant.http.vo.param.mobiledata;

import cn.fendedex.assistant.http.base.BaseParam;

public class DataProductTypeParam extends BaseParam {
    public String mobile;
}
