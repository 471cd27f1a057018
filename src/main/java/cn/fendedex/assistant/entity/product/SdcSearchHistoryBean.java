package cn.fendedex.assistant.entity.product;

import org.litepal.crud.DataSupport;

public class SdcSearchHistoryBean extends DataSupport {
    private String account;
    private String channelId;
    private String gameId;
    private int id;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getId() {
        return id;
    }
}
