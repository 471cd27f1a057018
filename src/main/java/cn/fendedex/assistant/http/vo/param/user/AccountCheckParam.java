package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

public class AccountCheckParam extends BaseParam {
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
