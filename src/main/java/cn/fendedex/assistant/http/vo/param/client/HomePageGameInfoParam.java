package cn.fendedex.assistant.http.vo.param.client;

import cn.fendedex.assistant.http.base.BaseParam;
import java.util.List;

public class HomePageGameInfoParam extends BaseParam {
    private List<String> game_id_list;
    private int seller_uid;
    private int uid;

    public void setGame_id_list(List<String> game_id_list) {
        this.game_id_list = game_id_list;
    }

    public void setSeller_uid(int seller_uid) {
        this.seller_uid = seller_uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
