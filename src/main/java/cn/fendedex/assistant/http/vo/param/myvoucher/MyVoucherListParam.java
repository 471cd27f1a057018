package cn.fendedex.assistant.http.vo.param.myvoucher;

import cn.fendedex.assistant.http.base.BaseParam;

public class MyVoucherListParam extends BaseParam {
    private int uid;

    public void setUid(int uid) {
        this.uid = uid;
    }
}
