/*
 * Request fields for a user center page query; product_quantity starts at 50 unless a caller sets
 * another value.
 */
package cn.fendedex.assistant.http.vo.param.usercenter;

import cn.fendedex.assistant.http.base.BaseParam;

import java.util.List;

public class UserCenterPageParam extends BaseParam {
    public int uid;
    public List<String> game_ids;
    public int fresh_type;
    public int position;
    public int product_quantity=50;
}
