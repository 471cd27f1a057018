package cn.fendedex.assistant.http.vo.param.mobiledata;

import cn.fendedex.assistant.http.base.BaseParam;

public class DataProductListParam extends BaseParam {
    public String mobile;
    public String type_id;
}
