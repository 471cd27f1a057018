package cn.fendedex.assistant.http.vo.model.game;

import java.io.Serializable;

public class ChannelItem implements Serializable {
    private String channel_id;
    private String channel_name;

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }
}
