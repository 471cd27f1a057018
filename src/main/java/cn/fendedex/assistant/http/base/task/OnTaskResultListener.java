/*
 * Callbacks for an action's outcome: a result on success, a cancellation, or an error.
 */
package cn.fendedex.assistant.http.base.task;

public interface OnTaskResultListener {
    void onProcessData(int action, Object result, Object... params) throws Exception;//执行completed后的方法

    void onCancel(int action, Object... params);

    void onException(int action, Exception e, Object... params);
}
