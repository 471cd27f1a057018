package cn.fendedex.assistant.http.vo.param.gift;

import cn.fendedex.assistant.http.base.BaseParam;

public class UserBookGiftListParam extends BaseParam {
    private int page_size;
    private int start_no;
    private int uid;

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
