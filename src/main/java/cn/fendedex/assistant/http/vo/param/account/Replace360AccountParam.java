/*
 * Request fields naming an order and the new account and qid to set on it.
 */
package cn.fendedex.assistant.http.vo.param.account;

import cn.fendedex.assistant.http.base.BaseParam;

public class Replace360AccountParam extends BaseParam {

	public int uid;
    public String order_id;
    public String new_account;
    public String new_qid;
}
