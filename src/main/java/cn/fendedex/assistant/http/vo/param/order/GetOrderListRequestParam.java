package cn.fendedex.assistant.http.vo.param.order;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetOrderListRequestParam extends BaseParam {
    private String game_id;
    private int page_size;
    private int product_type_id;
    private int start_no;
    private int status;
    private int uid;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setProduct_type_id(int product_type_id) {
        this.product_type_id = product_type_id;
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
