package cn.fendedex.assistant.http.vo.model.other;

import java.io.Serializable;
import java.util.List;

public class HomeHotPro implements Serializable {
    private String game_name;
    private String game_pic;
    private String product_id;
    private double product_price;
    private String product_subtype_name;
    private List<String> product_tag;
    private String product_title;

    public String getGame_name() {
        return game_name;
    }

    public String getGame_pic() {
        return game_pic;
    }

    public String getProduct_id() {
        return product_id;
    }

    public double getProduct_price() {
        return product_price;
    }

    public String getProduct_subtype_name() {
        return product_subtype_name;
    }

    public List<String> getProduct_tag() {
        return product_tag;
    }

    public String getProduct_title() {
        return product_title;
    }
}
