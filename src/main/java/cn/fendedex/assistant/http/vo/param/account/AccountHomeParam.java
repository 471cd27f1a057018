package cn.fendedex.assistant.http.vo.param.account;

import cn.fendedex.assistant.http.base.BaseParam;

public class AccountHomeParam extends BaseParam {
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }
}
