package cn.fendedex.assistant.http.vo.param.client;

import cn.fendedex.assistant.http.base.BaseParam;

public class UpdateGameWhiteListParam extends BaseParam {
    private int hash;

    public void setHash(int hash) {
        this.hash = hash;
    }
}
