package cn.fendedex.assistant.http.vo.model.game;

import java.util.List;

public class ChannelListModel {
    private List<ChannelItem> channel_list;

    public List<ChannelItem> getChannel_list() {
        return channel_list;
    }
}
