package cn.fendedex.assistant.http.vo.param.chat;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetCustomerNumParam extends BaseParam {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
