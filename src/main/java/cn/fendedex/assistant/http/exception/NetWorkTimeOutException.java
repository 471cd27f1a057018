package cn.fendedex.assistant.http.exception;

/**
 * Description：连接超时
 */

public class NetWorkTimeOutException extends AssistantException {
}
