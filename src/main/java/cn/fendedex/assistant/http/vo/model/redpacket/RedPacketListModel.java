package cn.fendedex.assistant.http.vo.model.redpacket;

import java.util.ArrayList;

public class RedPacketListModel {
    private ArrayList<RedPacketItemModel> envelope_list;

    public ArrayList<RedPacketItemModel> getEnvelope_list() {
        return envelope_list;
    }
}
