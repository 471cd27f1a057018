/*
 * Reports the message ids passed in the "ids" extra as read, then stops itself once the request
 * ends. onStartCommand builds a MessageCenterHasReadParam with the stored user's uid and those
 * ids, and sends it as "msg.set_msg_status" with request code 3000. Each callback calls stopSelf
 * with this start's id; the service only stops once the most recent start request has ended.
 */
package cn.fendedex.assistant.activity.message;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterReadedModel;
import cn.fendedex.assistant.http.vo.param.message.MessageCenterHasReadParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import java.util.ArrayList;

/**
 * 标记消息已读的服务
 */
public class MessageService extends Service{

	/**
	 * Replaced on every start with the list from the latest intent.
	 */
	private ArrayList<Integer> messageIds = new ArrayList<Integer>();
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId){
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent must carry extras with an "ids" integer list.
		Bundle extras = intent.getExtras();
		messageIds = extras.getIntegerArrayList("ids");
		
		ArrayList<Integer> ids = messageIds;
		final int requestId = startId;
		MessageCenterHasReadParam param = new MessageCenterHasReadParam();
		param.setUid(FendedexAppPrefs.getUserInfo().getUid());
		param.setReaded_list(ids);
		new FendedexHttpService(new OnTaskResultListener() {
			
			@Override
			public void onCancel(int paramInt, Object... paramVarArgs) {
				MessageService.this.stopSelf(requestId);
			}
			
			@Override
			public void onProcessData(int paramInt, Object result, Object... paramVarArgs) throws Exception {
				MessageService.this.stopSelf(requestId);
			}
			
			@Override
			public void onException(int paramInt, Exception paramException, Object... paramVarArgs) {
				MessageService.this.stopSelf(requestId);
			}
		}).start(3000, "msg.set_msg_status", param,
				MessageCenterReadedModel.class);
		// If the process is killed before the request finishes, the intent is redelivered and the same ids are sent again.
		// Each callback stops the service for this start request.
		return START_REDELIVER_INTENT; 
	}

}
