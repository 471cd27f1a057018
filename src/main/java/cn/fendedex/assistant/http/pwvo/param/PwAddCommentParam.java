package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * Public fields carry an order number, a user skill id, a star value and comment text.
 */
public class PwAddCommentParam extends BaseParam {
    public String order_no;
    public int user_skill_id;
    public int star;
    public String comment;
}
