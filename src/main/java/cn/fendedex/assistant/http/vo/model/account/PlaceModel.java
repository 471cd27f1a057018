package cn.fendedex.assistant.http.vo.model.account;

import java.io.Serializable;

public class PlaceModel implements Serializable {
    private String official_ch_icon;
    private String official_ch_id;
    private String official_ch_name;

    public String getOfficial_ch_icon() {
        return official_ch_icon;
    }

    public String getOfficial_ch_id() {
        return official_ch_id;
    }

    public String getOfficial_ch_name() {
        return official_ch_name;
    }
}
