package cn.fendedex.assistant.http.vo.model.game;

public class SellerSearchResult {
    private String game_pic;
    private String product_id;
    private double product_price;
    private String product_title;
    private String product_type_id;
    private String seller_user_nick_name;

    public String getGame_pic() {
        return game_pic;
    }

    public String getProduct_id() {
        return product_id;
    }

    public double getProduct_price() {
        return product_price;
    }

    public String getProduct_title() {
        return product_title;
    }

    public String getProduct_type_id() {
        return product_type_id;
    }

    public String getSeller_user_nick_name() {
        return seller_user_nick_name;
    }
}
