package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * Pairs an order number with a handle flag as public request fields.
 */
public class PwHandleOrderParam extends BaseParam {
    public String order_no;
    public boolean is_handle;
}
