/*
 * Pairs a game id with a game account string for an account lookup.
 */
package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.http.base.BaseParam;

public class QuerySdkAccountParam extends BaseParam {
	
	// 查询游戏id
	public String game_id;
	// 游戏账号
	public String game_account;

}
