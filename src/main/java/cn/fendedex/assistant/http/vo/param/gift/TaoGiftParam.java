/*
 * Request fields for gift_id and game_roule_id, with no user id.
 */
package cn.fendedex.assistant.http.vo.param.gift;

import cn.fendedex.assistant.http.base.BaseParam;

public class TaoGiftParam extends BaseParam {

	public int gift_id;
    public String game_roule_id;

}
