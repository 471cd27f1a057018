package cn.fendedex.assistant.entity.game;

public class GameFuzzyMatchItem {
    private String gameId;
    private String gameName;
    private String matchContent;

    public GameFuzzyMatchItem(String gameId, String gameName, String matchContent) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.matchContent = matchContent;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getMatchContent() {
        return matchContent;
    }
}
