/*
 * String codes for order states, plus a lookup from a code to its Chinese display label.
 */
package cn.fendedex.assistant.entity.pwconstant;

public class PwOrderStatus {
    public static final String ALL = "ALL";
    public static final String CANCEL = "CANCEL";
    public static final String WAIT_PAY = "WAIT_PAY";
    public static final String WAIT_PAY_ACK = "WAIT_PAY_ACK";
    public static final String WAIT_COMMENT = "WAIT_COMMENT";
    public static final String WAIT_DONE = "WAIT_DONE";
    public static final String REFUND = "REFUND";

    public static final String WAIT_HANDLE = "WAIT_HANDLE";
    public static final String FINISH = "FINISH";

    /**
     * Every constant except ALL has a label; ALL and any unknown code come back unchanged, so
     * getStatusName("ALL") returns "ALL". Passing null throws NullPointerException from the String
     * switch.
     */
    public static String getStatusName(String status) {
        switch (status) {
            case WAIT_PAY:
                return "待支付";
            case WAIT_PAY_ACK:
                return "支付中";
            case WAIT_HANDLE:
                return "待接单";
            case WAIT_DONE:
                return "待确认";
            case WAIT_COMMENT:
                return "待评价";
            case FINISH:
                return "已完成";
            case REFUND:
                return "已退款";
            case CANCEL:
                return "已取消";
            default:
                return status;
        }
    }
}
