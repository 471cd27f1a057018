/*
 * Integer codes for an insurance record's status, with the nested Claims class coding claim review
 * states. The two sets overlap, so 2 means paid here but a failed review in Claims.
 */
package cn.fendedex.assistant.entity.constant;

public class InsuranceStatus {
    public static final int NEW = 0;    //新建
    public static final int PAID = 2;   //已购买
    public static final int IN_INSURANCE = 6;  //有效
    public static final int COMPENSATED = 8;  //已赔付
    public static final int REFUND = 9;  //已退款
    public static final int OUT_INSURANCE = 99;  //过期

    public class Claims {
        /**
         * -1 sits below the review codes 0 to 2 and marks that no claim exists.
         */
        public static final int NONE = -1; //无理赔
        public static final int WAIT_AUDIT = 0;  //待审核
        public static final int AUDIT_SUCCESS = 1; // 审核通过
        public static final int AUDIT_FAIL = 2;  //审核失败

    }
}
