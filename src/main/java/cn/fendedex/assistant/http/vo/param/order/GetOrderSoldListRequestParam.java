package cn.fendedex.assistant.http.vo.param.order;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetOrderSoldListRequestParam extends BaseParam {
    private int order_status;
    private int page_size;
    private int start_no;
    private int uid;

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setStart_no(int start_no) {
        this.start_no = start_no;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
