/*
 * Pairs a chat user id with an order number as public request fields.
 */
package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

public class HasOrderForChatParam extends BaseParam {
    public int chat_uid;
    public String order_no;

}
