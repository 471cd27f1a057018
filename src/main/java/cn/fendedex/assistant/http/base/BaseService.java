/*
 * Shared base for the HTTP services. It owns the TaskHandler built from the service itself and the
 * caller's listener, and it keeps the started tasks by id so they can be cancelled. It also checks
 * each server reply: validateMessage accepts a reply only when its code is 0. Before that check,
 * the code decides whether a token-expiry broadcast is sent or BuyAuthActivity is started.
 */
package cn.fendedex.assistant.http.base;

import android.content.Intent;

import bolts.TaskCompletionSource;

import cn.fendedex.assistant.activity.buy.BuyAuthActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.base.task.OnTaskConnectionListener;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.base.task.TaskHandler;
import cn.fendedex.assistant.service.TokenExpireReceiver;
import cn.fendedex.assistant.util.log.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class BaseService implements OnTaskConnectionListener {
    public static final int TOKEN_EXPIRE_RANGE_BEGIN = 500;
    public static final int TOKEN_EXPIRE_RANGE_END = 599;

    /**
     * Subclasses put each started task here by id; reusing an id replaces the earlier task.
     */
    public HashMap<Integer, TaskCompletionSource> tasks = new HashMap<Integer, TaskCompletionSource>();
    public TaskHandler taskHandler;

    public BaseService(OnTaskResultListener listener) {
        taskHandler = new TaskHandler(this, listener);
    }

    public boolean cancelTask(int taskId) {
        return taskHandler.cancelTask(tasks.get(taskId));
    }

    /**
     * Returns false for a null, empty, "{}" or "[]" reply, returns true when code is 0, and throws
     * otherwise; a missing code or msg field throws a JSONException.
     */
    public static boolean validateMessage(String message) throws Exception {
        if (message != null && !"".equals(message) && !message.trim().equals("{}") && !message.trim().equals("[]")) {
            JSONObject jsonObject = new JSONObject(message);
            int code = jsonObject.getInt("code");
            // Both side effects need a context; without one only the code check below runs.
            if (GlobalVars.context != null) {
                // Codes 500 to 599 inclusive count as token expiry; for example, 503 sends the
                // broadcast and then still throws below with the reply's msg.
                if (code >= TOKEN_EXPIRE_RANGE_BEGIN && code <= TOKEN_EXPIRE_RANGE_END) {
                    Intent intent = new Intent(GlobalVars.context, TokenExpireReceiver.class);
                    intent.setAction("cn.fendedex.assistant.action.TOKEN_EXPIRED");
                    GlobalVars.context.sendBroadcast(intent);
                }
                if (code == 600 || code == 601) {
                    Intent intent = new Intent(GlobalVars.context, BuyAuthActivity.class);
                    intent.putExtra("code", code);
                    // Starting an activity from a context that is not an Activity requires this
                    // flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    GlobalVars.context.startActivity(intent);
                }
            }

            String msg = jsonObject.getString("msg");
            if (code != 0) {
                Logger.error("BaseService", "validateMessage", msg);
                throw new Exception(msg);
            }
            return true;
        }
        return false;
    }

}
