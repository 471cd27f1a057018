/*
 * An ok flag and a msg text that wrap an optional order record, data, which reads null when
 * absent.
 */
package cn.fendedex.assistant.http.pwvo.model;

public class HasOrderForChatModel {

    public boolean ok;
    public String msg;
    public OrderForChat data;

    public class OrderForChat{
        public int buyer_uid;
        public int seller_uid;
        public String order_no;
        public String order_status_desc;

    }
}
