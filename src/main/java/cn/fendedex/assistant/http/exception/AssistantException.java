/*
 * Checked exception with an optional message, extended by NetWorkTimeOutException.
 */
package cn.fendedex.assistant.http.exception;

public class AssistantException extends Exception {

    public AssistantException() {
        super();
    }

    public AssistantException(String detailMessage) {
        super(detailMessage);
    }


}
