/*
 * Pairs an order number with a boolean choice, over the inherited base parameters.
 */
package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

public class HandlerOrderParam extends BaseParam {

    public boolean is_handler; // 是否接手
    public String order_no;

}
