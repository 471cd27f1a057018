/*
 * Request fields for checking a code, keyed by uid, game_id and qid.
 */
package cn.fendedex.assistant.http.vo.param.account;

import cn.fendedex.assistant.http.base.BaseParam;

public class Check360VcodeParam extends BaseParam {

	public int uid;
    public String game_id;
    public String qid;
    public String code;
}
