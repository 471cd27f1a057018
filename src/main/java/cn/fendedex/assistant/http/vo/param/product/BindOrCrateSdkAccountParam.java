package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.http.base.BaseParam;

public class BindOrCrateSdkAccountParam extends BaseParam {
    private int sub_id;
    private int uid;

    public void setSub_id(int sub_id) {
        this.sub_id = sub_id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
