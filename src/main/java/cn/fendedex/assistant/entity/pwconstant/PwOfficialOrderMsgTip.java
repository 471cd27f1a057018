/*
 * Plain data holder for an official order message: its text, a time string and a tip flag.
 */
package cn.fendedex.assistant.entity.pwconstant;

/**
 * 官方下单消息提示
 */
public class PwOfficialOrderMsgTip {
    public String msg;
    public String time;
    public boolean tip;
}
