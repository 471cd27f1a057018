package cn.fendedex.assistant.http.vo.param.client;

import cn.fendedex.assistant.http.base.BaseParam;

public class BindJpushRegIdParam extends BaseParam {
    private String reg_id;

    public void setReg_id(String reg_id) {
        this.reg_id = reg_id;
    }
}
