/*
 * Holds a list of order summaries with skill, price, quantity, time, and the buyer's and seller's
 * names and avatars.
 */
package cn.fendedex.assistant.http.pwvo.model;

import java.util.List;

public class GetPwOrderListModel {

    public List<OrderInfo> order_list;

    /**
     * Non-static inner class, and nothing in it computes a total from unit_price and item_num.
     */
    public class OrderInfo{
        public String order_no;
        public int user_skill_id;
        public int skill_id;
        public String skill_name;
        public String order_status_desc;
        public int unit_price;
        public int item_num;
        public String create_time;
        public String buyer_headimg;
        public String buyer_username;
        public String seller_headimg;
        public String seller_username;
        public String skill_unit;
    }
}
