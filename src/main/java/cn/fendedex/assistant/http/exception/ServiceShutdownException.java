/*
 * Checked exception with an optional message that extends Exception directly, so handlers for
 * AssistantException do not catch it.
 */
package cn.fendedex.assistant.http.exception;

/**
 * Description：网络异常
 */

public class ServiceShutdownException extends Exception {
    public ServiceShutdownException() {
        super();
    }
    public ServiceShutdownException(String detailMessage) {
        super(detailMessage);
    }
}
