package cn.fendedex.assistant.http.vo.model.game;

import java.io.Serializable;
import java.util.List;

public class ChannelListModel implements Serializable {
    private List<ChannelItem> channel_list;

    public List<ChannelItem> getChannel_list() {
        return channel_list;
    }
}
