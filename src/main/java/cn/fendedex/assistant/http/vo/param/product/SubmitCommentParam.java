package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.http.base.BaseParam;
import java.util.List;

public class SubmitCommentParam extends BaseParam {
    private String product_id;
    private List<String> tags;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
