package cn.fendedex.assistant.entity.product;

import java.io.Serializable;

public class ProductListFilter implements Serializable {
    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
