/*
 * Keeps favourite products in two lists, sell_list and off_sell_list, both null until set. The
 * setters store the caller's list itself, so later changes to that list are visible through the
 * getters.
 */
package cn.fendedex.assistant.http.vo.model.favourite;

import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;

import java.util.List;

public class MyFavouriteProductsModel {

    private List<ProductInfoModel> sell_list;
    private List<ProductInfoModel> off_sell_list;

    public List<ProductInfoModel> getSell_list() {
        return sell_list;
    }

    public void setSell_list(List<ProductInfoModel> sell_list) {
        this.sell_list = sell_list;
    }

    public List<ProductInfoModel> getOff_sell_list() {
        return off_sell_list;
    }

    public void setOff_sell_list(List<ProductInfoModel> off_sell_list) {
        this.off_sell_list = off_sell_list;
    }
}
