/*
 * Adds a single public order number field to the inherited base request parameters.
 */
package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

public class AffirmOrderParam extends BaseParam {
    public String order_no;
}
