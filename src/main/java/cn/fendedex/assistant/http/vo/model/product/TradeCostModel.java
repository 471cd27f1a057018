package cn.fendedex.assistant.http.vo.model.product;

/**
 * 发布商品的交易费用：手续费率、折扣和手续费上下限
 */
public class TradeCostModel {
    public double fee_rate;
    public double discount;
    public double min_fee;
    public double max_fee;
}
