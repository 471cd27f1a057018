/*
 * Intent-extra keys and flow codes shared by the find-password screens; code 1 is left out here
 * and is taken by IdentityCheckActivity for its security-question flow.
 */
package cn.fendedex.assistant.activity.profile.findpwd;

public class FindPasswordState
        {
    public static final int FIND_LOGIN_PASSWORD_FROM_LOGIN_PAGE_STATE = 0;
    public static final int FIND_LOGIN_PASSWORD_FROM_SETTING_PAGE_STATE = 2;
    public static final int FIND_PAY_PASSWORD_STATE = 3;
    public static final String FIND_STATE = "state";
    public static final String ACCOUNT_UID = "account_uid";
    public static final String ACCOUNT_MOBILE = "account_mobile";
}
