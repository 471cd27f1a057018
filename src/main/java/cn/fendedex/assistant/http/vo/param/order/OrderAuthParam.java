package cn.fendedex.assistant.http.vo.param.order;

import cn.fendedex.assistant.http.base.BaseParam;

public class OrderAuthParam extends BaseParam {

    public int uid;//用户ID
    public String name; // 姓名
    public String id_num; // 身份证号码
    public String phone; // 手机
    /**
     * auth_type and vcode_type are ints and read as 0 when unset.
     */
    public int auth_type; // 实名认证方式
    public int vcode_type; // 验证码类型
    public String vcode;  // 验证码
}
