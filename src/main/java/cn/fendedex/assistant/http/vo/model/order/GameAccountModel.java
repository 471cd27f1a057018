package cn.fendedex.assistant.http.vo.model.order;

public class GameAccountModel {
    private int account_trade_type;
    private String channel_name;
    private String game_account;
    private String game_account_info;
    private String game_password;
    private String game_safekey;
    private String game_server_name;
    private String package_code;

    public int getAccount_trade_type() {
        return account_trade_type;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getGame_account() {
        return game_account;
    }

    public String getGame_account_info() {
        return game_account_info;
    }

    public String getGame_password() {
        return game_password;
    }

    public String getGame_safekey() {
        return game_safekey;
    }

    public String getGame_server_name() {
        return game_server_name;
    }

    public String getPackage_code() {
        return package_code;
    }
}
