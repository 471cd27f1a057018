/*
 * Adapter that makes onCancel do nothing and keeps onProcessData and onException abstract, with
 * onProcessData no longer declaring checked exceptions.
 */
package cn.fendedex.assistant.http.base.task;

public abstract class OnTaskResultListenerSimple implements OnTaskResultListener {

    @Override
    public abstract void onProcessData(int action, Object result, Object... params);

    @Override
    public void onCancel(int action, Object... params) {

    }

    @Override
    public abstract void onException(int action, Exception e, Object... params);
}
