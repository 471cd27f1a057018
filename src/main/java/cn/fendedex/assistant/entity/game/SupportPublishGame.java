package cn.fendedex.assistant.entity.game;

import java.io.Serializable;

public class SupportPublishGame implements Serializable {
    private String game_id;
    private String game_name;
    private String game_pic_url;
    private boolean is_api_game;
    private boolean support_account_publish;
    private boolean support_coin_db_publish;
    private boolean support_coin_publish;
    private boolean support_equip_db_publish;
    private boolean support_equip_publish;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_pic_url() {
        return game_pic_url;
    }

    public boolean isIs_api_game() {
        return is_api_game;
    }

    public boolean isSupport_account_publish() {
        return support_account_publish;
    }

    public boolean isSupport_coin_db_publish() {
        return support_coin_db_publish;
    }

    public boolean isSupport_coin_publish() {
        return support_coin_publish;
    }

    public boolean isSupport_equip_db_publish() {
        return support_equip_db_publish;
    }

    public boolean isSupport_equip_publish() {
        return support_equip_publish;
    }
}
