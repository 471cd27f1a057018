package cn.fendedex.assistant.http.vo.model.order;

import java.util.List;

public class GetOrderStatusDetailModel {
    private String current_time;
    private List<OrderStatusDesc> handel_list;

    public String getCurrent_time() {
        return current_time;
    }

    public List<OrderStatusDesc> getHandel_list() {
        return handel_list;
    }

    public static class OrderStatusDesc {
        private String handel_desc;
        private String handel_time;

        public String getHandel_desc() {
            return handel_desc;
        }

        public String getHandel_time() {
            return handel_time;
        }
    }
}
