package cn.fendedex.assistant.http.vo.param.redpacket;

import cn.fendedex.assistant.http.base.BaseParam;

public class RedEnvelopeDetailParam extends BaseParam {
    private String envelope_number;

    public void setEnvelope_number(String envelope_number) {
        this.envelope_number = envelope_number;
    }
}
