package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.http.base.BaseParam;

public class ProductVerifyModel extends BaseParam {
    private double fee;
    private boolean need_verify;

    public double getFee() {
        return fee;
    }

    public boolean isNeed_verify() {
        return need_verify;
    }
}
