package cn.fendedex.assistant.http.vo.param.mobiledata;

import cn.fendedex.assistant.http.base.BaseParam;

public class DataOrderParam extends BaseParam {
    private int page_size;
    private int start_no;
    private int status;
    private int uid;

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setStart_no(int start_no) {
        this.start_no = start_no;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
