/*
 * Carries two public flags, ok and bind_mobile, both false by default, plus a message string.
 */
package cn.fendedex.assistant.http.vo.model.account;

public class Check360AccountModel {
    public boolean ok;
    public boolean bind_mobile;
    public String msg;
}
