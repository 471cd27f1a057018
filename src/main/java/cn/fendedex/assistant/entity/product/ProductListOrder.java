package cn.fendedex.assistant.entity.product;

public class ProductListOrder {
    public String key;
    public String order;

    public ProductListOrder(String key, String order) {
        this.key = key;
        this.order = order;
    }
}
