package cn.fendedex.assistant.http.vo.param.account;

import cn.fendedex.assistant.http.base.BaseParam;

public class PlaceDetailParam extends BaseParam {
    private String channel_id;

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }
}
