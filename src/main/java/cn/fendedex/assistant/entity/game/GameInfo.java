package cn.fendedex.assistant.entity.game;

import java.io.Serializable;

/**
 * 本地匹配到的游戏(表game_whitelist的一行)
 */
public class GameInfo implements Serializable {

    private String gameId;
    private String appName;
    private String packageName;
    private String channelId;
    private int versionCode;
    private String versionName;
    private String img;
    // 1 开启浮窗, 0 关闭
    private int status;

    public String getGameId() { return gameId; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
