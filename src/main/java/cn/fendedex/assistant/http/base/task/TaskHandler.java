/*
 * Runs a listener's work on Bolts' background executor and reports the outcome on the UI executor.
 * asyncTask passes an onConnection call to callAndReturnTaskCompletionSource, then chains a
 * continuation that calls one of onCancel, onException or onProcessData. Both listeners get the
 * same action and params array, so asyncTask(3, "a", 1) gives onConnection(3, "a", 1) and then,
 * for example, onProcessData(3, r, "a", 1). cancelTask takes the returned source.
 */
package cn.fendedex.assistant.http.base.task;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Task -> Callable<TaskCompletionSource> => Exception或Completed
 */

public class TaskHandler {

    private OnTaskConnectionListener mOnTaskConnectionListener;
    private OnTaskResultListener mOnTaskResultListener;

    public TaskHandler(OnTaskConnectionListener onTaskConnectionListener, OnTaskResultListener onTaskResultListener) {
        mOnTaskConnectionListener = onTaskConnectionListener;
        mOnTaskResultListener = onTaskResultListener;
    }

    /**
     * Returns the source at once, and the callable runs whenever the executor schedules it. If
     * cancelTask has already completed the source, setResult cannot complete it again. Its
     * exception lands in the catch, where trySetError then changes nothing.
     */
    public static TaskCompletionSource callAndReturnTaskCompletionSource (final Callable callable,final Executor executor) {
        final TaskCompletionSource tcs = new TaskCompletionSource();
        executor.execute(new Runnable() { public void run() {
            try {
                tcs.setResult(callable.call());
            } catch (Exception e) {
                tcs.trySetError(e);
                e.printStackTrace();
            }
        }});
        return tcs;
    }


    /**
     * 异步任务
     *
     * @param action 任务
     * @param params 参数，可传多个，定义和使用时保持顺序一致
     */
    public TaskCompletionSource asyncTask(final int action, final Object... params) {

       final TaskCompletionSource tcs = callAndReturnTaskCompletionSource(new Callable<Object>() {
           @Override
           public Object call() throws Exception {
               //回调到onConnection方法，在后台线程获取数据
               if (mOnTaskConnectionListener != null) {

                   return mOnTaskConnectionListener.onConnection(action, params);

               } else {

                   throw new IllegalArgumentException("mOnTaskConnectionListener can not be null.");
               }}},Task.BACKGROUND_EXECUTOR);
     // The continuation is added after the work is submitted, and that still works because Bolts
     // runs a continuation on an already finished task. The continuation's own task is not kept,
     // so anything thrown inside it reaches no caller.
     tcs.getTask().continueWith(new Continuation<Object, Void>() {
            @Override
            public Void then(Task<Object> task) throws Exception {
                if (mOnTaskResultListener != null) {

                    if (task.isCancelled()) {
                        mOnTaskResultListener.onCancel(action, params);
                    } else if (task.isFaulted()) {
                        mOnTaskResultListener.onException(action, task.getError(), params);
                    } else {
                        // Only a failure in onProcessData is caught here, while one from onCancel
                        // or onException ends in the discarded continuation task.
                        try {
                            //在主线程回调onProcessData方法
                            mOnTaskResultListener.onProcessData(action, task.getResult(), params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    throw new IllegalArgumentException("mOnTaskResultListener can not be null.");
                }
                return null;
            }
        },Task.UI_THREAD_EXECUTOR);

        return tcs;
    }

    /**
     * Null gives false, and otherwise the result is true only if the source was still pending. The
     * background call keeps running, but the continuation sees isCancelled and calls onCancel.
     */
    public boolean cancelTask(TaskCompletionSource taskCompletionSource) {
        if (taskCompletionSource != null) {
            return taskCompletionSource.trySetCancelled();
        }
        return false;
    }

}
