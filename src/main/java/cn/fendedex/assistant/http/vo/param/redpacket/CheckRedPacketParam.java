package cn.fendedex.assistant.http.vo.param.redpacket;

import cn.fendedex.assistant.http.base.BaseParam;
import java.util.List;

public class CheckRedPacketParam extends BaseParam {
    private List<String> envelope_ids;
    private String product_id;
    private int uid;

    public void setEnvelope_ids(List<String> envelope_ids) {
        this.envelope_ids = envelope_ids;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
