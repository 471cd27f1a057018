package cn.fendedex.assistant.http.vo.param.alipay;

import cn.fendedex.assistant.http.base.BaseParam;

public class AlipayFrontCallbackParam extends BaseParam {
    private String memo;
    private String result;
    private String resultStatus;

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }
}
