/*
 * Public fields for a recommendation request; the ints stay 0 and the string and list stay null
 * until assigned.
 */
package cn.fendedex.assistant.http.vo.param.other;

import cn.fendedex.assistant.http.base.BaseParam;

import java.util.List;

public class RecommendParam extends BaseParam {

	public String product_type_id;
	public int product_quantity;
	public int type;
	public int uid;
    /**
     * 用户所转游的游戏id集合
     */
    public List<String> game_ids;

}
