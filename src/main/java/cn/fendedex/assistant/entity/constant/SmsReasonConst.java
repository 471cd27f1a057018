/*
 * Lowercase string tokens naming why an SMS code is requested, one per flow: register, login,
 * password recovery, auth, phone binding and pay password.
 */
package cn.fendedex.assistant.entity.constant;

public class SmsReasonConst {

    public static final String SMS_REASON_REGISTER = "register";

    public static final String SMS_REASON_LOGIN = "login";

    public static final String SMS_REASON_FIND_PWD = "findpwd";

    public static final String SMS_REASON_AUTH = "auth";

    public static final String SMS_REASON_BINDMOBILE = "bindmobile";

    public static final String SMS_REASON_PAY_PWD = "paypwd";    // 支付密码
}
