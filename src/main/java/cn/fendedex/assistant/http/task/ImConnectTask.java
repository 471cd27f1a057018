package cn.fendedex.assistant.http.task;

import android.content.Intent;

import cn.fendedex.assistant.activity.peiwan.PwChatSession;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.task.OnTaskResultListenerSimple;
import cn.fendedex.assistant.http.pwvo.model.GetRongCloudToken;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.log.Logger;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 连接陪玩im：没有存下的im token时先向服务器取，取到后存下再连接；
 * 收到的消息以cn.fendedex.assistant.action.im.msg广播出去（PwActivity、PwChatActivity接收）
 */
public class ImConnectTask {

    public void execute() {
        String token = FendedexAppPrefs.getRongCloudImToken();
        if (StringUtil.isNotEmpty(token)) {
            connect(token);
            return;
        }
        new PwHttpService(new OnTaskResultListenerSimple() {
            @Override
            public void onProcessData(int action, Object result, Object... params) {
                GetRongCloudToken model = (GetRongCloudToken) result;
                if (model != null && StringUtil.isNotEmpty(model.token)) {
                    FendedexAppPrefs.setRongCloudImToken(model.token);
                    connect(model.token);
                }
            }

            @Override
            public void onException(int action, Exception e, Object... params) {
                Logger.error("ImConnectTask", "execute", e.getMessage());
            }
        }).start("peiwanuser.get_rongcloud_token", new BaseParam(), GetRongCloudToken.class);
    }

    private void connect(String token) {
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                Intent intent = new Intent("cn.fendedex.assistant.action.im.msg");
                intent.putExtra("msg", message);
                intent.setPackage(GlobalVars.context.getPackageName());
                GlobalVars.context.sendBroadcast(intent);
                return false;
            }
        });
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                PwChatSession.imConnected = true;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                PwChatSession.imConnected = false;
            }

            @Override
            public void onTokenIncorrect() {
                PwChatSession.imConnected = false;
                FendedexAppPrefs.setRongCloudImToken("");
            }
        });
    }
}
