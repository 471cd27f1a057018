package cn.fendedex.assistant.http.vo.param.order;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetHomeDiscountParam extends BaseParam {
    private int uid;

    public void setUid(int uid) {
        this.uid = uid;
    }
}
