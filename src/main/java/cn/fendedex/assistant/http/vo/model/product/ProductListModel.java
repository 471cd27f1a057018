package cn.fendedex.assistant.http.vo.model.product;

import java.util.List;

public class ProductListModel {
    private int dc_discount;
    private List<ProductInfoModel> goods_list;
    private String product_subtype_id;
    private String product_subtype_name;
    private List<ProductInfoModel> promoted_list;

    public int getDc_discount() {
        return dc_discount;
    }

    public List<ProductInfoModel> getGoods_list() {
        return goods_list;
    }

    public String getProduct_subtype_id() {
        return product_subtype_id;
    }

    public String getProduct_subtype_name() {
        return product_subtype_name;
    }

    public List<ProductInfoModel> getPromoted_list() {
        return promoted_list;
    }
}
