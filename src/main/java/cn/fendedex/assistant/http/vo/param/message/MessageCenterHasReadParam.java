package cn.fendedex.assistant.http.vo.param.message;

import cn.fendedex.assistant.http.base.BaseParam;
import java.util.List;

public class MessageCenterHasReadParam extends BaseParam {
    private int uid;
    private List<Integer> readed_list;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setReaded_list(List<Integer> readed_list) {
        this.readed_list = readed_list;
    }
}
