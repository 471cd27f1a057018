package cn.fendedex.assistant.http.vo.model.product;

/**
 * 修改商品结果
 */
public class ProductModifyModel {
}
