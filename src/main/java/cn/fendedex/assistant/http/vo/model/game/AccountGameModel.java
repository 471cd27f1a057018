package cn.fendedex.assistant.http.vo.model.game;

public class AccountGameModel {
    private int account;
    private String down_url;
    private String game_id;
    private String game_name;
    private String game_pic;
    private String last_login_time;
    private String package_code;
    private boolean support_account_publish;

    public int getAccount() {
        return account;
    }

    public String getDown_url() {
        return down_url;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_pic() {
        return game_pic;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public String getPackage_code() {
        return package_code;
    }

    public boolean isSupport_account_publish() {
        return support_account_publish;
    }
}
