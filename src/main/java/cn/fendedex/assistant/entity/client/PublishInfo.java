package cn.fendedex.assistant.entity.client;

import org.litepal.crud.DataSupport;

public class PublishInfo extends DataSupport {
    private String account;
    private String channelId;
    private String channelName;
    private String gameId;
    private String level;
    private String role;
    private String safeKey;
    private String serverId;
    private String serverName;
    private String typeId;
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

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }

    public void setSafeKey(String safeKey) {
        this.safeKey = safeKey;
    }

    public String getSafeKey() {
        return safeKey;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getId() {
        return id;
    }
}
