package cn.fendedex.assistant.entity.game;

public class GameWhite {
    public String channelId;
    public String gameId;
    public String gameName;
    public String packageName;
}
