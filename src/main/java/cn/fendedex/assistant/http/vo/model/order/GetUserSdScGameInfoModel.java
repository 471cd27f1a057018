package cn.fendedex.assistant.http.vo.model.order;

public class GetUserSdScGameInfoModel {
    private String account;
    private String channel_id;
    private String channel_name;
    private double discount;
    private String game_icon;
    private String game_id;
    private String game_name;
    private int seller_uid;
    private String server_name;
    private boolean enable_use_redenvelope;
    private boolean has_second_charge_product;

    public String getAccount() {
        return account;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public double getDiscount() {
        return discount;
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

    public int getSeller_uid() {
        return seller_uid;
    }

    public String getServer_name() {
        return server_name;
    }

    public boolean isEnable_use_redenvelope() {
        return enable_use_redenvelope;
    }

    public boolean isHas_second_charge_product() {
        return has_second_charge_product;
    }
}
