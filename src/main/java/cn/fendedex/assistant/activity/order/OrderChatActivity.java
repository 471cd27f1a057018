package cn.fendedex.assistant.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.order.adapter.ChatListAdapter;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.ChatService;
import cn.fendedex.assistant.http.vo.model.chat.MsgSendResult;
import cn.fendedex.assistant.http.vo.model.chat.SaleCustomerMsgModel;
import cn.fendedex.assistant.http.vo.model.order.OrderComplainModel;
import cn.fendedex.assistant.http.vo.param.chat.SendMessageParam;
import cn.fendedex.assistant.http.vo.param.chat.UserVoteParam;
import cn.fendedex.assistant.http.vo.param.order.OrderComplainParam;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单客服聊天（旧版客服系统）：显示订单的聊天记录，每 5 秒拉取客服的未读消息；enable_chat 为 false 时
 * 只能查看记录，不显示输入框。客服发来的评分消息在列表中直接评价；未投诉过的订单可在标题栏投诉。
 * 参数：order_id、order_goods_name、enable_chat、chat_type（1 为卖家）。
 */
public class OrderChatActivity extends BaseActivity implements OnTaskResultListener,
		ChatListAdapter.OnResendListener, ChatListAdapter.OnVoteListener {

	private static final long REFRESH_INTERVAL = 5000;

	private String orderId;
	private boolean enableChat;
	private ChatService chatService;
	private List<SaleCustomerMsgModel> msgList = new ArrayList<SaleCustomerMsgModel>();
	private ChatListAdapter adapter;
	private ListView listView;
	private EditText editMsg;
	private View complainButton;
	private Handler handler = new Handler();

	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			chatService.getUnreadMessage(getOrderParam());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_chat);
		orderId = getIntent().getStringExtra("order_id");
		enableChat = getIntent().getBooleanExtra("enable_chat", true);
		String goodsName = getIntent().getStringExtra("order_goods_name");
		setTitle(StringUtil.isEmpty(goodsName) ? getString(R.string.act_order_chat_title) : goodsName);

		// 进入聊天页即视为已读
		GlobalVars.orderChatHasNewMsg.remove(orderId);

		chatService = new ChatService(this);
		listView = (ListView) findViewById(R.id.list_chat);
		adapter = new ChatListAdapter(this, msgList);
		adapter.setOnResendListener(this);
		adapter.setOnVoteListener(this);
		listView.setAdapter(adapter);

		editMsg = (EditText) findViewById(R.id.et_msg);
		findViewById(R.id.layout_input).setVisibility(enableChat ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = editMsg.getText().toString().trim();
				if (StringUtil.isEmpty(msg)) {
					return;
				}
				editMsg.setText("");
				sendMessage(addSendingMessage(msg));
			}
		});

		complainButton = findViewById(R.id.btn_complain);
		complainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading();
				chatService.orderComplain(getComplainParam());
			}
		});

		showLoading();
		chatService.getChatMsgList(getOrderParam());
		chatService.getOrderIsComplained(getComplainParam());
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(refreshRunnable);
		super.onDestroy();
	}

	private OrderInfoRequestParam getOrderParam() {
		OrderInfoRequestParam param = new OrderInfoRequestParam();
		param.setOrder_id(orderId);
		param.setUid(FendedexAppPrefs.getUid());
		return param;
	}

	private OrderComplainParam getComplainParam() {
		OrderComplainParam param = new OrderComplainParam();
		param.setOrder_id(orderId);
		return param;
	}

	/**
	 * Adds the user's message to the list as sending (type 1 is a sent message). Its sign ties the
	 * server reply back to this row.
	 */
	private SaleCustomerMsgModel addSendingMessage(String msg) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		SaleCustomerMsgModel entity = new SaleCustomerMsgModel(0, "", FendedexAppPrefs.getUid(), "", 1, msg, time, null);
		entity.setOrderID(orderId);
		entity.setMsgSign(orderId + "_" + System.currentTimeMillis());
		entity.setSendStatus(SaleCustomerMsgModel.SendStatus.SENDING);
		msgList.add(entity);
		refreshList();
		return entity;
	}

	private void sendMessage(SaleCustomerMsgModel entity) {
		SendMessageParam param = new SendMessageParam();
		param.setOrder_id(orderId);
		param.setMsg(entity.getMsg());
		param.setSign(entity.getMsgSign());
		chatService.sendMessage(param);
	}

	private void refreshList() {
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
	}

	private void setSendStatus(String sign, int status) {
		for (SaleCustomerMsgModel m : msgList) {
			if (sign != null && sign.equals(m.getMsgSign())) {
				m.setSendStatus(status);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResend(int position, String msg) {
		SaleCustomerMsgModel entity = msgList.get(position);
		entity.setSendStatus(SaleCustomerMsgModel.SendStatus.SENDING);
		sendMessage(entity);
	}

	@Override
	public void scrollToEnd() {
		listView.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onVoteBtnClick(int position, int voteLevel, String reason) {
		UserVoteParam param = new UserVoteParam();
		param.setOrder_id(orderId);
		param.setMsg_id(msgList.get(position).getMsgId());
		param.setVote_level(voteLevel);
		param.setReason(reason);
		showLoading();
		chatService.userVoteTask(param);
	}

	@Override
	public void onVoteReasonChecked() {
		adapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onProcessData(int action, Object result, Object... params) throws Exception {
		switch (action) {
			case ChatService.GET_CHAT_MSG_LIST:
				destroyLoading();
				msgList.clear();
				if (result != null) {
					msgList.addAll((List<SaleCustomerMsgModel>) result);
				}
				refreshList();
				handler.postDelayed(refreshRunnable, REFRESH_INTERVAL);
				break;
			case ChatService.GET_UNREAD_MESSAGE:
				if (result != null && ((List<SaleCustomerMsgModel>) result).size() > 0) {
					msgList.addAll((List<SaleCustomerMsgModel>) result);
					refreshList();
				}
				handler.postDelayed(refreshRunnable, REFRESH_INTERVAL);
				break;
			case ChatService.SEND_MESSAGE:
				MsgSendResult sendResult = (MsgSendResult) result;
				setSendStatus(sendResult.sign, sendResult.ok ? SaleCustomerMsgModel.SendStatus.SEND_SUCCSEE
						: SaleCustomerMsgModel.SendStatus.SEND_FAILURE);
				break;
			case ChatService.USER_VOTE:
				destroyLoading();
				// 评价成功后整个会话的评分消息都显示为已评价
				for (SaleCustomerMsgModel m : msgList) {
					if (getString(R.string.vote_message_flag).equals(m.getMsg())) {
						m.setIsVote(1);
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case ChatService.ORDER_COMPLAIN:
				destroyLoading();
				FendedexApp.toast(R.string.orders_complain_sent);
				complainButton.setVisibility(View.GONE);
				break;
			case ChatService.ORDER_IS_COMPLAINED:
				// 已投诉的订单不再显示投诉按钮
				if (result != null && !((OrderComplainModel) result).isIs_complained()) {
					complainButton.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
		switch (action) {
			case ChatService.SEND_MESSAGE:
				setSendStatus(((SendMessageParam) params[0]).getSign(), SaleCustomerMsgModel.SendStatus.SEND_FAILURE);
				break;
			case ChatService.GET_UNREAD_MESSAGE:
				handler.postDelayed(refreshRunnable, REFRESH_INTERVAL);
				break;
			default:
				destroyLoading();
				FendedexApp.toast(e.getMessage());
		}
	}

	@Override
	public void onCancel(int action, Object... params) {
		destroyLoading();
	}
}
