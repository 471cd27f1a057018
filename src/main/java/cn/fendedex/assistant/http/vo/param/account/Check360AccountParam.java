/*
 * Request fields for checking an account: a numeric uid plus qid and account strings.
 */
package cn.fendedex.assistant.http.vo.param.account;

import cn.fendedex.assistant.http.base.BaseParam;

public class Check360AccountParam extends BaseParam {

	public int uid;
    public String qid;
    public String account;
}
