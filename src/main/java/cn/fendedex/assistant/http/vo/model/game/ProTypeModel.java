package cn.fendedex.assistant.http.vo.model.game;

import java.io.Serializable;

public class ProTypeModel implements Serializable {
    private String product_type_id;
    private String product_type_name;

    public String getProduct_type_id() {
        return product_type_id;
    }

    public String getProduct_type_name() {
        return product_type_name;
    }
}
