package cn.fendedex.assistant.http.vo.param.message;

import cn.fendedex.assistant.http.base.BaseParam;
import java.util.List;

public class MessageCenterDeleteParam extends BaseParam {
    private List<Integer> id_list;
    private int uid;

    public void setId_list(List<Integer> id_list) {
        this.id_list = id_list;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
