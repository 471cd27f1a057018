package cn.fendedex.assistant.http.vo.model.coin;

public class CoinPublishEditModel {
    private CoinEditRemoteModel attrs;
    private String channel_id;
    private String channel_name;
    private long coin_count;
    private String game_account_name;
    private String game_account_passwd;
    private String game_role_id;
    private String game_role_name;
    private String game_safe_lock;
    private String game_user_level;
    private String mobile;
    private int product_count;
    private double product_price;
    private String product_subtype_id;
    private String product_subtype_name;
    private String qq;
    private String seller_online_time;
    private String server_group_id;
    private String server_id;
    private String server_name;
    private int trade_mode;
    private String user_cmd;
    private int validity_day;

    public CoinEditRemoteModel getAttrs() {
        return attrs;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public long getCoin_count() {
        return coin_count;
    }

    public String getGame_account_name() {
        return game_account_name;
    }

    public String getGame_account_passwd() {
        return game_account_passwd;
    }

    public String getGame_role_id() {
        return game_role_id;
    }

    public String getGame_role_name() {
        return game_role_name;
    }

    public String getGame_safe_lock() {
        return game_safe_lock;
    }

    public String getGame_user_level() {
        return game_user_level;
    }

    public String getMobile() {
        return mobile;
    }

    public int getProduct_count() {
        return product_count;
    }

    public double getProduct_price() {
        return product_price;
    }

    public String getProduct_subtype_id() {
        return product_subtype_id;
    }

    public String getProduct_subtype_name() {
        return product_subtype_name;
    }

    public String getQq() {
        return qq;
    }

    public String getSeller_online_time() {
        return seller_online_time;
    }

    public String getServer_group_id() {
        return server_group_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public int getTrade_mode() {
        return trade_mode;
    }

    public String getUser_cmd() {
        return user_cmd;
    }

    public int getValidity_day() {
        return validity_day;
    }
}
