package cn.fendedex.assistant.http.vo.param.auth;

import cn.fendedex.assistant.http.base.BaseParam;

public class AuthConfirmParam extends BaseParam {
    public String acct_id;
    public String cust_name;
    public String identity_num;
    public String mobile;
    public String sbank_code;
    public String sms_code;
    public int uid;
}
