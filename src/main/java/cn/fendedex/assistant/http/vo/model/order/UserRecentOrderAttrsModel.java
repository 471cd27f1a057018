package cn.fendedex.assistant.http.vo.model.order;

import cn.fendedex.assistant.http.vo.model.order.OrderModel.OrderAttr;

import java.util.List;

public class UserRecentOrderAttrsModel {
    private List<RecentOrderAttrs> orders;

    public List<RecentOrderAttrs> getOrders() {
        return orders;
    }

    public static class RecentOrderAttrs {
        private List<OrderAttr> order_attrs;
        private String server_id;
        private String server_name;

        public List<OrderAttr> getOrder_attrs() {
            return order_attrs;
        }

        public String getServer_id() {
            return server_id;
        }

        public String getServer_name() {
            return server_name;
        }
    }
}
