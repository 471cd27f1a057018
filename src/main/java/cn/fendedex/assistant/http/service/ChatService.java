/*
 * Runs the after-sale chat and complaint requests against the server. Each public queueing method
 * hands a parameter to BaseService's taskHandler under one of the tag constants and keeps the
 * returned task in tasks. onConnection later receives that tag and casts array[0] back to the same
 * parameter class, so each tag and its parameter class must stay paired. Each worker wraps the
 * parameter in a RequestParam with a server method name, posts it through HttpWorker, and reads
 * the reply's data object into a model, a list or a boolean.
 */
package cn.fendedex.assistant.http.service;

import cn.fendedex.assistant.http.base.BaseModel;
import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.net.HttpWorker;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.chat.MsgSendResult;
import cn.fendedex.assistant.http.vo.model.chat.SaleCustomerMsgModel;
import cn.fendedex.assistant.http.vo.model.order.MsgList;
import cn.fendedex.assistant.http.vo.model.order.OrderComplainModel;
import cn.fendedex.assistant.http.vo.param.chat.GetCustomerNumParam;
import cn.fendedex.assistant.http.vo.param.chat.SendMessageParam;
import cn.fendedex.assistant.http.vo.param.chat.UserVoteParam;
import cn.fendedex.assistant.http.vo.param.order.OrderComplainParam;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.util.JsonUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatService extends BaseService {
	private static final String CLASS_NAME = ChatService.class.getSimpleName();
	
	/** 获取客服在线个数 */
	public static final int GET_CUSTOMER_NUM = 4585645;
	public static final int GET_CHAT_MSG_LIST = 888555;
	public static final int GET_UNREAD_MESSAGE = 888556;
	public static final int SEND_MESSAGE = 888557;
	public static final int USER_VOTE = 888558;
	/** 用户售后 */
	public static final int ORDER_COMPLAIN = 888559;
	public static final int ORDER_IS_COMPLAINED = 888560;
	
	/**
	 * tasks and taskHandler, used by every queueing method below, come from BaseService.
	 */
	public ChatService(OnTaskResultListener taskResultListener) {
        super(taskResultListener);
    }
	
	/** 获取客服在线个数 */
	public void getCustomerNum() {
		GetCustomerNumParam param = new GetCustomerNumParam();
		param.setType(5);
		tasks.put(GET_CUSTOMER_NUM, taskHandler.asyncTask(GET_CUSTOMER_NUM, param));
	}
	
	/**
	 * getChatMsgList and getUnreadMessage take the same parameter class but reach different server
	 * methods through their tags.
	 */
	public void getChatMsgList(OrderInfoRequestParam param) {
		tasks.put(GET_CHAT_MSG_LIST, taskHandler.asyncTask(GET_CHAT_MSG_LIST, param));
	}
	
	public void getUnreadMessage(OrderInfoRequestParam param) {
		tasks.put(GET_UNREAD_MESSAGE, taskHandler.asyncTask(GET_UNREAD_MESSAGE, param));
	}

	public void sendMessage(SendMessageParam param) {
		tasks.put(SEND_MESSAGE, taskHandler.asyncTask(SEND_MESSAGE, param));
	}
	
	public void userVoteTask(UserVoteParam param) {
		tasks.put(USER_VOTE, taskHandler.asyncTask(USER_VOTE, param));
	}
	
	/** 用户售后 */
	public void orderComplain(OrderComplainParam param) { 
		tasks.put(ORDER_COMPLAIN, taskHandler.asyncTask(ORDER_COMPLAIN, param));
	}
	/** 查询用户是否已经售后 */
	public void getOrderIsComplained(OrderComplainParam param) {
		tasks.put(ORDER_IS_COMPLAINED, taskHandler.asyncTask(ORDER_IS_COMPLAINED, param));
	}

	@Override
	public Object onConnection(int tag, Object... array) throws Exception {
		Object response = null;
		// An unknown tag falls through the switch and returns null; a parameter of the wrong class
		// fails its cast with ClassCastException, which leaves through the throws clause.
		switch(tag) {
		case GET_CUSTOMER_NUM:
			response = asyncGetCustomerNum((GetCustomerNumParam)array[0]);
			break;
		case GET_CHAT_MSG_LIST:
			response = syncGetMsgList((OrderInfoRequestParam)array[0]);
			break;
		case GET_UNREAD_MESSAGE:
			response = getUnreadMsgFromSaleCustomer((OrderInfoRequestParam)array[0]);
			break;
		case SEND_MESSAGE:
			response = sendMsgToSaleCustomer((SendMessageParam)array[0]);
			break;
		case USER_VOTE:
			response = userVote((UserVoteParam)array[0]);
			break;
		case ORDER_COMPLAIN:
			response = asyncOrderComplain((OrderComplainParam)array[0]);
			break;
		case ORDER_IS_COMPLAINED:
			response = asyncOrderIsComplained((OrderComplainParam)array[0]);
			break;
		}
		return response;
	}
	
	/** 同步获取客服在线数 */
	private boolean asyncGetCustomerNum(GetCustomerNumParam param) throws Exception {
		Gson gson = new GsonBuilder().serializeNulls().create();
		String content = gson.toJson(new RequestParam("customer.online_num", param));
		content = HttpWorker.doPost(content);
		JSONObject rootObj = new JSONObject(content);
		String data = rootObj.getString("data");
		JSONObject dataObj = new JSONObject(data);
		
		return dataObj.getInt("num") > 0 ? true : false;
	}
	
	/**
	 * Like the online count, this reads the reply without validateMessage and maps data straight
	 * into a BaseModel.
	 */
	private BaseModel userVote(UserVoteParam param) throws Exception {
		Gson gson = new GsonBuilder().serializeNulls().create();
		String content = gson.toJson(new RequestParam("sale_customer.user_vote", param));
		content = HttpWorker.doPost(content);
		JSONObject rootObj = new JSONObject(content);
		String data = rootObj.getString("data");
		return gson.fromJson(data, BaseModel.class);
	}
	
	private List<SaleCustomerMsgModel> syncGetMsgList(OrderInfoRequestParam param) throws Exception {
		Gson gson = new GsonBuilder().serializeNulls().create();
		String content = gson.toJson(new RequestParam("sale_customer.get_chat_log", param));
		content = HttpWorker.doPost(content);
		
		List<MsgList> msgList = null;
		// When validateMessage rejects the reply, msgList stays null and the conversion below
		// returns null.
		if(validateMessage(content)){
			JSONObject rootObj = new JSONObject(content);
			String data = rootObj.getString("data"); 
			JSONObject dataObj = new JSONObject(data);
			JSONArray msgListArr = dataObj.getJSONArray("msg_list");
			msgList = JsonUtils.parseJsonArray2List(msgListArr, MsgList.class);
		}
		
		return convertSaleCustomerMsgEntityList(param.getOrder_id(), msgList);
	}
	
	/**
	 * Parses exactly like syncGetMsgList and differs only in the server method; unlike that one it
	 * is public and can be called outside a task.
	 */
	public List<SaleCustomerMsgModel> getUnreadMsgFromSaleCustomer(OrderInfoRequestParam param) throws Exception {
		Gson gson = new GsonBuilder().serializeNulls().create();
		String content = gson.toJson(new RequestParam("sale_customer.get_unread_msg_list", param));
		content = HttpWorker.doPost(content);
		
		List<MsgList> msgList = null;
		if (validateMessage(content)) {
			JSONObject rootObj = new JSONObject(content);
			String data = rootObj.getString("data");
			JSONObject dataObj = new JSONObject(data);
			JSONArray msgListArr = dataObj.getJSONArray("msg_list");
			msgList = JsonUtils.parseJsonArray2List(msgListArr, MsgList.class);
		}
		
		return convertSaleCustomerMsgEntityList(param.getOrder_id(), msgList);
	}
	
	/**
	 * Returns null for a null or empty input, but an empty list when every message is blank, so
	 * callers must handle both; items keep the order the server sent.
	 */
	private List<SaleCustomerMsgModel> convertSaleCustomerMsgEntityList(String orderID, List<MsgList> msgList) {
		List<SaleCustomerMsgModel> result = null;
		String msg = null;
		SaleCustomerMsgModel msgEntity = null;
		
		if (msgList != null && msgList.size() > 0) {
			result = new ArrayList<SaleCustomerMsgModel>();
			
			for(MsgList msgItem : msgList) {
				// Worked example: "hi<br>there" becomes "hi\nthere"; the empty check runs after
				// the replacement, so a message made only of "<br>" survives as "\n".
				msg = msgItem.getMsg().replaceAll("<br>", "\n");
				if (msg.length() == 0) {
					continue;
				}
				
				msgEntity = new SaleCustomerMsgModel(
						msgItem.getCustomer_id(), 
						msgItem.getCustomer_nickname(), 
						msgItem.getUid(), 
						msgItem.getUser_nickname(),
						msgItem.getMsg_type(),
						msg, 
						msgItem.getMsg_time(),
						msgItem.getMsg_id());
				msgEntity.setOrderID(orderID);
				// 服务器返回的消息都视为已发送
				msgEntity.setSendStatus(1);
				
				result.add(msgEntity);
			}
		}
		
		return result;
	}
	
	/**
	 * The sign is read from the request before posting and returned beside the ok flag, which ties
	 * the result to the message that produced it; a rejected reply gives false with the same sign.
	 */
	public MsgSendResult sendMsgToSaleCustomer(SendMessageParam param) throws Exception {
		String sign = param.getSign();
		
		Gson gson = new GsonBuilder().serializeNulls().create();
		String content = gson.toJson(new RequestParam("sale_customer.send_msg", param));
		content = HttpWorker.doPost(content);
		
		boolean isSuccess = false;
		if (validateMessage(content)) {
			JSONObject rootObj = new JSONObject(content);
			JSONObject dataObj = rootObj.getJSONObject("data");
			isSuccess = dataObj.getBoolean("ok");
		}
		
		return new MsgSendResult(isSuccess, sign);
	}
	
	/** 用户售后 */
	private OrderComplainModel asyncOrderComplain(OrderComplainParam param) throws Exception {
		// Stays null when validateMessage rejects the reply; otherwise the whole data object is
		// mapped into OrderComplainModel.
		OrderComplainModel model = null;
		
		Gson gson = new GsonBuilder().serializeNulls().create();
		String content = gson.toJson(new RequestParam("order.user_complain", param));
		content = HttpWorker.doPost(content);
		
		if (validateMessage(content)) {
			JSONObject rootObj = new JSONObject(content);
			String data = rootObj.getString("data");
			model = gson.fromJson(data, OrderComplainModel.class);
		}

		return model;
	}
	
	/**
	 * Mirrors asyncOrderComplain with another server method and returns the same model class, so
	 * the tag is what tells the two results apart.
	 */
	private OrderComplainModel asyncOrderIsComplained(OrderComplainParam param) throws Exception {
		OrderComplainModel model = null;
		
		Gson gson = new GsonBuilder().serializeNulls().create();
		String content = gson.toJson(new RequestParam("order.user_is_complained", param));
		content = HttpWorker.doPost(content);
		
		if (validateMessage(content)) {
			JSONObject rootObj = new JSONObject(content);
			String data = rootObj.getString("data");
			model = gson.fromJson(data, OrderComplainModel.class);
		}

		return model;
	}
	
}
