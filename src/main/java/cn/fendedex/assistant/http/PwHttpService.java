/*
 * Sends a JSON request through HttpWorker.doPwPost and maps the data field of the reply onto the
 * caller's class. The task, caching and validation flow is the same as in FendedexHttpService,
 * which posts through doPost instead. The start overloads store the task from the inherited
 * taskHandler in the tasks map, keyed by id. onConnection casts its arguments as tag, parameters,
 * class and an optional cache lifetime. A reply is stored in ACache under the serialized request
 * only when a lifetime was given and the reply passed validateMessage.
 */
package cn.fendedex.assistant.http;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.net.HttpWorker;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.util.ACache;
import cn.fendedex.assistant.util.log.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class PwHttpService extends BaseService {

	public PwHttpService(OnTaskResultListener listener) {
		super(listener);
	}

	/**
	 * Without an explicit id every task lands on key 1000, overwriting the earlier entry.
	 */
	public void start(String tag, BaseParam param, Class<?> clazz) {
		int taskId = 1000;
		tasks.put(taskId, taskHandler.asyncTask(taskId, tag,param, clazz));
	}

	public void start(int taskId, String tag, BaseParam param, Class<?> clazz) {
		tasks.put(taskId, taskHandler.asyncTask(taskId, tag,param, clazz));
	}
	
	public void start(int taskId, String tag, BaseParam param, Class<?> clazz, int cacheTime) {
		tasks.put(taskId, taskHandler.asyncTask(taskId, tag, param, clazz, cacheTime));
	}
	
	public void start(String tag, BaseParam param, Class<?> clazz, int cacheTime) {
		int taskId = 1000;
		tasks.put(taskId, taskHandler.asyncTask(taskId, tag, param, clazz, cacheTime));
	}
	
	@Override
	public Object onConnection(int taskId, Object... args) throws Exception {
		Gson gson = new GsonBuilder().serializeNulls().create();
		String tag = (String) args[0];
		BaseParam param = (BaseParam) args[1];
		Class clazz = (Class) args[2];
		Integer cacheTime = null;
		Object obj = null;
		if(args.length>3) cacheTime = (Integer) args[3];
		// This string is both the POST body and the cache key; for example, the same tag with one
		// changed parameter gives a different key and a fresh request.
		String body = gson.toJson(new RequestParam(tag, param));
		ACache aCache = ACache.get(GlobalVars.context);
		String cachedContent = aCache.getAsString(body);
		// On a miss, an empty reply returns null rather than throwing.
		if(cachedContent==null){
			String message = HttpWorker.doPwPost(body);
			if (validateMessage(message)) {
				obj = gson.fromJson(new JSONObject(message).getString("data"), clazz);
				// The raw reply, not the parsed object, is cached, so a later hit parses its data
				// field again.
				if(cacheTime!=null) aCache.put(body, message, cacheTime.intValue());
			}
		}else{
			// Logged under the FendedexHttpService name, so cache hits from both services look
			// alike in the log.
			Logger.error("FendedexHttpService", "onConnection", "cache:"+tag);
			obj = gson.fromJson(new JSONObject(cachedContent).getString("data"), clazz);
		}
		return obj;
	}

}
