/*
 * String codes for coupon status, type and usable range, with two lookups that turn a status or
 * range code into Chinese display text.
 */
package cn.fendedex.assistant.entity.pwconstant;

public class PwCouponDesc {

    public static final String STATUS_OK = "OK";
    public static final String STATUS_USED = "USED";
    public static final String STATUS_EXPIRED = "EXPIRED";
    public static final String STATUS_PORBIDDEN = "PORBIDDEN";
    public static final String TYPE_MONEYOFF = "moneyoff";
    public static final String TYPE_NOLIMIT = "nolimit";
    public static final String RANGE_ALL = "ALL";
    public static final String RANGE_SOME = "SOME";


    /**
     * Known ranges map to display text; any other value is returned unchanged. A null argument
     * throws NullPointerException, as a switch on a null String does.
     */
    public static String getRangeName(String range) {
        switch (range) {
            case RANGE_ALL:
                return "全部技能服务可用";
            case RANGE_SOME:
                return "部分技能服务可用";
            default:
                return range;
        }
    }

    /**
     * Unlike getRangeName, an unknown status, including the TYPE_ constants, maps to an empty
     * string; null throws NullPointerException.
     */
    public static String getStatusName(String status) {
        switch (status) {
            case STATUS_OK:
                return "立即使用";
            case STATUS_EXPIRED:
                return "已过期";
            case STATUS_PORBIDDEN:
                return "已禁用";
            case STATUS_USED:
                return "已使用";
            default:
                return "";
        }
    }
}
