package cn.fendedex.assistant.http.vo.model.recharge;

public class SchInfoModel {
    public String channel_id;
    public String channel_name;
    public String game_id;
    public String game_name;
    public boolean is_shuizhu_product;
    public int product_type_id;
    public String sc_account;
    public int seller_uid;
    public long timestamp;
}
