/*
 * Called with a mobile number and the message text when an SMS is received.
 */
package cn.fendedex.assistant.service;

/**
 * 短信接收回调接口
 *
 */
public interface ISmsReceiveCallback {
    void call(String mobile, String msg);
}
