/*
 * Integer codes for three kinds of account trade, each value distinct.
 */
package cn.fendedex.assistant.entity.constant;

public class AccountTradeTypeConst {
    //新号交易
    public final static int NEW_ACCOUNT = 1;
    //同区单服转游
    public final static int TRANSFER_SINGLE = 2;
    //绑定平台号
    public final static int BIND_PLATFORM_ACCOUNT = 3;
}
