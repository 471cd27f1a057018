package cn.fendedex.assistant.http.vo.model.order;

import java.util.List;

public class GetOrderListModel {
    private List<OrderModel> order_list;

    public List<OrderModel> getOrder_list() {
        return order_list;
    }
}
