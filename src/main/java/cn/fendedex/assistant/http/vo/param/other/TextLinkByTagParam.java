package cn.fendedex.assistant.http.vo.param.other;

import cn.fendedex.assistant.http.base.BaseParam;

public class TextLinkByTagParam extends BaseParam {
    private String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }
}
