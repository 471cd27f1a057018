package cn.fendedex.assistant.entity.product;

public class ProductListCondition {
    public String key;
    public String op;
    public String value;

    public ProductListCondition(String key, String op, String value) {
        this.key = key;
        this.op = op;
        this.value = value;
    }
}
