/*
 * Interface whose onConnection produces the result for an action, given its params.
 */
package cn.fendedex.assistant.http.base.task;

public interface OnTaskConnectionListener {
    Object onConnection(int action, Object... params) throws Exception;
}
