/*
 * Request fields for getting a gift: user, gift_id and game_roule_id.
 */
package cn.fendedex.assistant.http.vo.param.gift;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetGiftParam extends BaseParam {

	public int uid;
	public int gift_id;
    public String game_roule_id;

}
