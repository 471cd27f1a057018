package cn.fendedex.assistant.http.vo.model.other;

import java.io.Serializable;
import java.util.List;

public class RecommendPro implements Serializable {
    private String game_id;
    private String game_name;
    private String game_pic;
    private String product_id;
    private double product_original_price;
    private double product_price;
    private String product_subtype_name;
    private List<String> product_tags;
    private String product_title;
    private String product_type_id;

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_pic() {
        return game_pic;
    }

    public String getProduct_id() {
        return product_id;
    }

    public double getProduct_original_price() {
        return product_original_price;
    }

    public double getProduct_price() {
        return product_price;
    }

    public String getProduct_subtype_name() {
        return product_subtype_name;
    }

    public List<String> getProduct_tags() {
        return product_tags;
    }

    public String getProduct_title() {
        return product_title;
    }

    public String getProduct_type_id() {
        return product_type_id;
    }
}
