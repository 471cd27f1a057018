package cn.fendedex.assistant.entity.game;

public class GameSearchTextAndUrl {
    public String text;
    public String url;
}
