/*
 * Serves as a base for list requests, adding public limit and offset paging fields to BaseParam.
 */
package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

public class OffsetLimitParam extends BaseParam {

    // 分页参数
    public int limit;// 页面大小
    public int offset; // 跳过数
}
