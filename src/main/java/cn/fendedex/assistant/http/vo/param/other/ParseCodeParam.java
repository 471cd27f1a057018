package cn.fendedex.assistant.http.vo.param.other;

import cn.fendedex.assistant.http.base.BaseParam;

public class ParseCodeParam extends BaseParam {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
