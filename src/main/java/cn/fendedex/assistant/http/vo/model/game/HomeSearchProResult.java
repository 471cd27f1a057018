package cn.fendedex.assistant.http.vo.model.game;

public class HomeSearchProResult {
    private String product_id;
    private double product_price;
    private String product_title;
    private String product_type_id;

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
}
