/*
 * Stores one chat message between a customer and a user: nicknames, text, time, id, type, vote
 * flag, send status, signature and order id. Because it extends LitePal's DataSupport, its fields
 * can be persisted as table columns, with id holding the row key. sendStatus starts at 1, which
 * matches SendStatus.SEND_SUCCSEE, and isVote starts at 0. The eight-argument constructor leaves
 * both of these, and msgSign, orderID and id, at their defaults.
 */
package cn.fendedex.assistant.http.vo.model.chat;

import org.litepal.crud.DataSupport;

public class SaleCustomerMsgModel extends DataSupport {

    private int customerId;
    private String customerNickname;
    private int uid;
    private String userNickname;
    private String msg;
    private String msgTime;
    private String msgId;
    private int isVote = 0;
    private int msgType;

    /**
     * Java drops the implicit no-argument constructor once the full constructor below exists, so
     * this one keeps a no-argument form available.
     */
    public SaleCustomerMsgModel() {

    }


    public String getMsgSign() {
        return msgSign;
    }

    public void setMsgSign(String msgSign) {
        this.msgSign = msgSign;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * 见 SendStatus：1:发送成功 2:发送失败 3:发送中
     */
    private int sendStatus = 1;

    private String msgSign;       //消息签名
    private String orderID;     //聊天内容对应的订单ID

    /**
     * Returns the stored code as is; setSendStatus does not reject values outside 1 to 3.
     */
    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getIsVote() {
        return isVote;
    }

    public void setIsVote(int isVote) {
        this.isVote = isVote;
    }

    /**
     * Sets the eight identity and content fields in the order given; msgType comes before msg in
     * the parameter list, unlike the field order.
     */
    public SaleCustomerMsgModel(int customerId, String customerNickname, int uid, String userNickname, int msgType, String msg, String msgTime, String msgId) {
        this.customerId = customerId;
        this.customerNickname = customerNickname;
        this.uid = uid;
        this.userNickname = userNickname;
        this.msgType = msgType;
        this.msg = msg;
        this.msgTime = msgTime;
        this.msgId = msgId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerNickname() {
        return customerNickname;
    }

    public int getUid() {
        return uid;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setCustomerNickname(String customerNickname) {
        this.customerNickname = customerNickname;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }


    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }


    /**
     * Returns an empty string instead of null, so callers can use the text directly; the msgTime
     * and msgId getters give no such guarantee.
     */
    public String getMsg() {
        return this.msg == null ? "" : this.msg;
    }


    public String getMsgTime() {
        return msgTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    private long id;

    /**
     * Plain int constants: 1 for sending and 2 for receiving.
     */
    public static class Direct {
        /**
         * 消息发送
         */
        public final static int SEND = 1;
        /**
         * 消息接收
         */
        public final static int RECEIVE = 2;
    }

    /**
     * Codes for sendStatus; SEND_SUCCSEE equals the field's starting value of 1.
     */
    public static class SendStatus {
        /**
         * 发送成功
         */
        public final static int SEND_SUCCSEE = 1;

        /**
         * 发送失败
         */
        public final static int SEND_FAILURE = 2;

        /**
         * 发送中
         */
        public final static int SENDING = 3;

    }
}
