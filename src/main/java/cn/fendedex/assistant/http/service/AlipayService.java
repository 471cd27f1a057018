/*
 * Starts Alipay payments in two ways and reports the outcome. payByWz checks that Alipay is
 * installed, copies a WzAlipayData into the parameter map for TopSdk.open, and raises
 * IS_WZ_ALIPAY_DOING before opening it. The pay overloads run an Alipay PayTask on a new thread,
 * send the raw SDK result to the server through payByEasyAlipayFrontCallback, and then post the
 * parsed status to a Handler. parseAlipayResult turns the SDK's semicolon-separated string into a
 * key/value map, and both the server report and the handler message read from it.
 */
package cn.fendedex.assistant.http.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.net.HttpWorker;
import cn.fendedex.assistant.http.vo.model.order.PayModel;
import cn.fendedex.assistant.http.vo.model.order.WzAlipayData;
import cn.fendedex.assistant.http.vo.param.alipay.AlipayFrontCallbackParam;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.log.Logger;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pay200.topsdk.TopSdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlipayService{
	private static final String CLASS_NAME = AlipayService.class.getSimpleName();
	
	/**
	 * Set true right before TopSdk.open and reset to false only by the catch in payByWz; nothing
	 * in this class clears it after a normal run.
	 */
	public static boolean IS_WZ_ALIPAY_DOING = false;
	
	//进行交易时  
	public static final int RQF_PAY = 1;  
	/**
	 * Message code that pay sends when the SDK result yields no usable status or the payment
	 * thread throws; none of the Alipay status codes below uses this value.
	 */
	public static final int ERROR_PAY = 999;
	//支付成功
	public static final int ORDER_PAY_SUCCESS = 9000; 
	//正在处理中
	public static final int ORDER_HANDLING = 8000;
	//支付失败
	public static final int ORDER_PAY_FAIL = 4000;
	//用户中途取消
	public static final int ORDER_PAY_CANCEL = 6001;
	//网络连接出错
	public static final int NETWORK_ERROR = 6002;
	
	public static void payByWz(Activity activity, WzAlipayData wzAlipayData) {
		if( !Utils.isAlipayAvilible(activity) ) {
			FendedexApp.toast("您没有安装支付宝");
			return;
		}
		
		if( wzAlipayData == null ) {
			FendedexApp.toast(R.string.fuwuqishujuyichang);
			return;
		}
		
		try {
			Map<String, String> param = new HashMap<String, String>();
			// A null product_code falls back to "ALIPAY", while the other fields go in as they
			// are, nulls included.
			param.put("productCode", wzAlipayData.product_code == null ? "ALIPAY" : wzAlipayData.product_code);
			param.put("merNo", wzAlipayData.mht_id);
			param.put("orderId", wzAlipayData.order_id);
			param.put("orderAmount", wzAlipayData.order_amount);
			param.put("orderProduct", wzAlipayData.order_desc);
			param.put("urlServ", wzAlipayData.pay_request_url);
			
			IS_WZ_ALIPAY_DOING = true;
			TopSdk.open(activity, wzAlipayData.service_url, wzAlipayData.mht_key, param);
		} catch(Exception e) {
			e.printStackTrace();
			IS_WZ_ALIPAY_DOING = false;
		}
	}
	
	/**
	 * When the order has no Alipay request string, the user gets a toast and the handler never
	 * receives a message.
	 */
	public static void pay(final Activity activity, Handler handler, PayModel payDetailInfoModel){
		String payData = payDetailInfoModel.getAlipay_pay_request();
		if(TextUtils.isEmpty(payData)){
			FendedexApp.toast("没有获取到支付信息");
			return;
		}
		pay(activity, handler, payData);
	}
	
	public static void pay(final Activity activity, final Handler handler, final String payData){
		// PayTask.pay waits for the Alipay flow to end, so the exchange runs on a new thread and
		// the result reaches the caller only through handler.
		Thread thread = new Thread(){
			@Override
			public void run() {
				Message msg = Message.obtain();
				String result = "";
				
				try {
					PayTask alipay = new PayTask(activity);
					//获取支付结果
					result = alipay.pay(payData);
					// The server report that follows catches its own network and parse errors, so
					// a failed report leaves msg.what to the parsed status.
					Logger.debug(CLASS_NAME, "pay", result);
					
					/* 支付宝极简支付，同步回调结果通知服务器 */
					doAlipayFrontCallback(result);
					
					// 获取支付结果
					Map<String, String> resultMap = parseAlipayResult(result);
					// Worked example: "{9000}" is stripped to "9000" and gives msg.what 9000; an
					// absent or non-numeric status makes Integer.valueOf throw, and the catch
					// turns that into ERROR_PAY.
					if(!resultMap.isEmpty()) {
						String resultStatus = resultMap.get("resultStatus");
						// 响应码
						msg.what = Integer.valueOf(resultStatus);
					} else {
						msg.what = ERROR_PAY;
						Logger.error(CLASS_NAME, "pay", "获取支付宝SDK结果为空");
					}
					// 支付结果
					msg.obj = result;
					
				} catch(Exception e) {
					Logger.error(CLASS_NAME, "pay", "支付宝极简支付出现异常", e);
					
					msg.what = ERROR_PAY;
					msg.obj = "支付宝极简支付出现异常: " + e.getMessage();
				}
				
				handler.sendMessage(msg);
			};
		};
		thread.start();
	}
	
	/**
	 * 解析阿里SDK支付返回之后的数据
	 * 例如：
		 * <br>resultStatus={9000};memo=提交成功;result={中间部分省略};
		 * <br>resultStatus={8000};memo={};result={}
		 * <br>resultStatus={4000};memo={};result={}
		 * <br>resultStatus={5000};memo={};result={}
		 * <br>resultStatus={6001};memo={};result={}
		 * <br>resultStatus={6002};memo={};result={}
		 * <br>转换结果：
		 * <br>result = 中间部分省略
		 * <br>resultStatus = 9000
		 * <br>memo = 提交成功 
	 * @param resultStr 阿里SDK支付返回之后的数据
	 * @return map，若解析失败为空 {@link Collections#emptyMap()}
	 */
	private static Map<String, String> parseAlipayResult(String resultStr){
		// An empty input returns the immutable Collections.emptyMap, so callers may only read the
		// result; other input fills a new HashMap.
		Map<String, String> resultMap = new HashMap<String, String>();
		if(StringUtil.isEmpty(resultStr)) {
			return Collections.emptyMap();
		}
		
		String[] entrys = StringUtil.split(resultStr, ";");
		
		// 封装解析
		for (String entry : entrys) {
			String[] array = StringUtil.split(entry, "=");
			String key = array[0];
			// Each entry is expected as key={value}. For example, "resultStatus={9000}" gives
			// value "{9000}", whose substring(1, 5) is "9000", and "memo={}" gives an empty memo;
			// a repeated key keeps its last value.
			String value = array[1];
			
			/* 去除值前后的 { } */
			value = StringUtil.substring(value, 1, value.length() - 1);
			
			resultMap.put(key, value);
		}
		
		return resultMap;
	}
	
	/** 支付宝极简支付，同步回调结果通知服务器 */
	private static boolean doAlipayFrontCallback(String sdkResult) {
		// Sends no request when the result parses to nothing. Otherwise all three fields are sent,
		// and any field whose key was absent is null.
		Map<String, String> resultMap = parseAlipayResult(sdkResult);
		if(resultMap.isEmpty()) {
			return false;
		}
		
		// 支付宝极简支付，同步回调结果通知服务器
		String result = resultMap.get("result");
		String resultStatus = resultMap.get("resultStatus");
		String memo = resultMap.get("memo");
		return AlipayService.payByEasyAlipayFrontCallback(result, resultStatus, memo);
	}
	
	/** 支付宝极简支付，同步回调结果通知服务器 */
	public static boolean payByEasyAlipayFrontCallback(String result, String resultStatus, String memo){
		Gson gson = new GsonBuilder().serializeNulls().create();
		String content = "";
		
		try {
			AlipayFrontCallbackParam param = new AlipayFrontCallbackParam();
			param.setResult(result);
			param.setResultStatus(resultStatus);
			param.setMemo(memo);
			
			String json = gson.toJson(new RequestParam("pay.pay_by_easy_alipay_front_cb", param));
			content = HttpWorker.doPost(json);
			
			JSONObject rootObj = new JSONObject(content);
			// Returns true only when code is 0 and data.ok is true; a non-zero code logs msg, any
			// exception is logged, and both end at false.
			if (rootObj.getInt("code") == 0) {
				JSONObject dataObj = rootObj.getJSONObject("data");
				return dataObj.getBoolean("ok");
			} else {
				String msg = rootObj.optString("msg");
				Logger.error(CLASS_NAME, "payByEasyAlipayFrontCallback", msg);
			}
		} catch (Exception e) {
			Logger.error(CLASS_NAME, "payByEasyAlipayFrontCallback", "支付宝极简支付同步回调通知出现异常", e);
		}
		
		return false;
	}
}
