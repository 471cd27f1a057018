/*
 * Holds two public lists of product info, one for products on sale and one for those off sale,
 * both null until assigned.
 */
package cn.fendedex.assistant.http.vo.model.favourite;

import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;

import java.util.List;

public class MyAskProductListModel {

    public List<ProductInfoModel> onsale_product_list;
    public List<ProductInfoModel> off_sell_product_list;
}
