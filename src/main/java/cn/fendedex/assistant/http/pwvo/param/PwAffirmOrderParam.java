package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * Holds one public order number field on top of BaseParam.
 */
public class PwAffirmOrderParam extends BaseParam {
    public String order_no;
}
