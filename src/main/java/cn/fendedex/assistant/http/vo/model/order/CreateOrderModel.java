package cn.fendedex.assistant.http.vo.model.order;

public class CreateOrderModel {
    public String order_goods_name;
    public String order_id;
    public int order_status;
}
