/*
 * Fetches one ad for one of three fixed placements. Each public method builds an XianguoAdvParam
 * with its own slot string and numbers, then starts a task under its action code. onConnection
 * routes all three codes to asyncGetAdv and passes the code along, so the splash request can use a
 * shorter timeout. The worker posts the parameter as a Base64, URL-encoded form field and returns
 * the ad_list entry of a successful reply, or null on any failure.
 */
package cn.fendedex.assistant.http.service;

import android.util.Base64;

import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.net.HttpConnection;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.other.XianguoAdvModel;
import cn.fendedex.assistant.http.vo.model.other.XianguoAdvModel.AdInfo;
import cn.fendedex.assistant.http.vo.param.other.XianguoAdvParam;
import cn.fendedex.assistant.util.log.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URLEncoder;

public class XianguoAdvService extends BaseService {
	
	public final static int ACTION_ADV_SPLASH_2T3 = 8000304; // 起动页广告
	public static final int ACTION_ADV_USERCENTER_8T1 = 8010801; // 会员中心图片广告
	public static final int ACTION_ADV_BANNER_7T3 = 8020703; // 广告banner
	
	/**
	 * All three placements post to this one endpoint.
	 */
	private final static String REQ_URL = "https://openapi.91shoufu.com/get/api";

	public XianguoAdvService(OnTaskResultListener listener) {
		super(listener);
	}
	
	/**
	 * 获取闪屏图片
	 */
	public void getAdvSplash_2t3(){
		XianguoAdvParam param = new XianguoAdvParam("2532013", 480, 640);
		tasks.put(ACTION_ADV_SPLASH_2T3, taskHandler.asyncTask(ACTION_ADV_SPLASH_2T3, param));
	}
	
	/**
	 * 会员中心banner广告
	 */
	public void getAdvUsercenter_8t1(){
		XianguoAdvParam param = new XianguoAdvParam("2532021", 480, 80);
		tasks.put(ACTION_ADV_USERCENTER_8T1, taskHandler.asyncTask(ACTION_ADV_USERCENTER_8T1, param));
	}

	/**
	 * ADV_BANNER_7T3 广告banner
	 */
	public void getAdvBanner_7t3() {
		XianguoAdvParam param = new XianguoAdvParam("2532028", 480, 160);
		tasks.put(ACTION_ADV_BANNER_7T3, taskHandler.asyncTask(ACTION_ADV_BANNER_7T3, param));
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// Any other action code yields null.
		if(action == ACTION_ADV_SPLASH_2T3 || action == ACTION_ADV_USERCENTER_8T1
				|| action == ACTION_ADV_BANNER_7T3){
			return asyncGetAdv((XianguoAdvParam)params[0], action);
		}
		return null;
	}
	
	/**
	 * 获取广告
	 */
	private AdInfo asyncGetAdv(XianguoAdvParam param, int action) throws Exception {
		AdInfo result = null;
		
		// Everything below runs inside a catch-all, so network, encoding and parse errors all end
		// in a null result instead of propagating, despite the throws clause.
		try {
			HttpConnection conn = new HttpConnection();
			Gson gson = new GsonBuilder().serializeNulls().create();
			String jsonStr = gson.toJson(param);
			Logger.info("XianguoAdvService", "requestData","\n" + jsonStr);

			// Base64.DEFAULT wraps its output with newlines. URL-encoding then turns those
			// newlines and the '+', '/' and '=' characters into %0A, %2B, %2F and %3D, giving a
			// body of the form json=<escaped base64>.
			byte[] encodedData = Base64.encode(jsonStr.getBytes(), Base64.DEFAULT);
			String encodedJson = "json=" + URLEncoder.encode(new String(encodedData), "utf-8");
			
			// 闪屏广告使用较短的超时
			int timeout = 10000;
			// The splash request waits 2000 instead of 10000 before giving up.
			if(action == ACTION_ADV_SPLASH_2T3){
				timeout = 2000;
			}

			byte[] resultData = conn.getBodyStrByPost(REQ_URL,
					encodedJson.getBytes(), timeout);
			// A null or empty body is treated like a failure and leaves the result null.
			if(resultData != null && resultData.length > 0){
				String resultJson = new String(resultData);
				Logger.info("XianguoAdvService", "resultData","\n" + resultJson);
				XianguoAdvModel adv = gson.fromJson(resultJson, XianguoAdvModel.class);
				// Only code 200 with a non-null ad_list counts as success; ad_list holds a single
				// AdInfo, not a list.
				if(adv != null && adv.code == 200 && adv.ad_list != null){
					AdInfo info = adv.ad_list;
					Logger.info("XianguoAdvService", "result", "\n" + info.interaction_type + "\n" + info.image_url + "\n" + info.click_url);
					result = info;
				}
			}
		} catch (Exception e) {
		}
		
		return result;
	}
}
