/*
 * Holds a list of order message records, and each record names an order and its status text.
 */
package cn.fendedex.assistant.http.pwvo.model;

import java.util.List;

public class GetOrderMessageListModel {

    public List<OrderMessage> message_list;

    public class OrderMessage{

        public int message_id;
        public String message_title;
        /**
         * is_seller is an int, not a boolean, and its values are not defined here.
         */
        public int is_seller;
        public String order_no;
        public String order_status_desc;
        public String message_desc;
        public String create_time;

    }
}
