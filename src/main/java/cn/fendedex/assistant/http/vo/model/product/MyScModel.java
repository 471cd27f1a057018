package cn.fendedex.assistant.http.vo.model.product;

public class MyScModel {
    private String account;
    private String channel_name;
    private String game_icon;
    private String game_id;
    private String game_name;
    private String server_name;

    public String getAccount() {
        return account;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getServer_name() {
        return server_name;
    }
}
