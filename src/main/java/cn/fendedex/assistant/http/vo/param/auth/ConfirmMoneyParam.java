package cn.fendedex.assistant.http.vo.param.auth;

import cn.fendedex.assistant.http.base.BaseParam;

public class ConfirmMoneyParam extends BaseParam {
    public String acct_id;
    public String bank_code;
    public String bank_name;
    public int bank_type;
    public String cust_name;
    public String id_code;
    public String message_code;
    public String mobile_phone;
    public int uid;
}
