/*
 * Binds each sold order in the list to a recycled row showing its picture, name, price, order
 * number, a slash-joined game/subtype/server line, count, status text and an insurance label.
 * Tapping the order number copies it to the clipboard, tapping the row opens
 * SoldOrderDeatailActivity with the order id, and the two action buttons pass the row position to
 * whatever listener was given to setOnHandlerButtonClickListener. The status text and buttons come
 * from each order's own status, while orderStatusType, fixed in the constructor, decides for the
 * whole list whether that status text is shown. For rows awaiting shipment,
 * GlobalVars.orderChatHasNewMsg decides whether the chat tip appears.
 */
package cn.fendedex.assistant.activity.order.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.order.SoldOrderDeatailActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class OrderSoldListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<OrderModel> orderEntities; // 动态数组
	private Context context;
	private ClipboardManager clipboardManager; // 复制，粘贴
	private int orderStatusType; // 区分售出订单分类：交易成功（6），仲裁中（5），待发货（2）
	private OnHandlerButtonClickListener onHandlerButtonClickListener;

	public OrderSoldListAdapter(Context context, List<OrderModel> orderEntities, ListView listView, int orderStatusType) {
		this.orderStatusType = orderStatusType;
		this.context = context;
		// The list is kept by reference and read on every getCount and getItem, so the caller
		// changes it in place and then notifies the adapter.
		this.orderEntities = orderEntities;
		inflater = LayoutInflater.from(context);
		clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	/**
	 * 订单操作按钮事件监听
	 */
	public interface OnHandlerButtonClickListener {

		/**
		 * 左边按钮监听
		 * 
		 * @param position
		 *            当前订单所在列表中的索引
		 */
		void onHandlerLeftButtonClick(int position);

		/**
		 * 右边按钮监听
		 * 
		 * @param position
		 *            当前订单所在列表中的索引
		 */
		void onHandlerRightButtonClick(int position);

	}

	@Override
	public int getCount() {
		return orderEntities.size();
	}

	@Override
	public OrderModel getItem(int position) {
		return orderEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SetTextI18n") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its child views are looked up once into a ViewHolder kept in
		// the tag. A recycled row reuses them, so each bind must set every visibility it relies
		// on, or the state of the order shown before leaks into this one.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_myorder_sold_item, null);
			viewHolder.imageView = convertView.findViewById(R.id.imageView);
			viewHolder.orderNumberView = convertView.findViewById(R.id.order_text_number);
			viewHolder.dateView = convertView.findViewById(R.id.date);
			viewHolder.titleView = convertView.findViewById(R.id.title_view);
			viewHolder.priceView = convertView.findViewById(R.id.price_view);
			viewHolder.txt_zhongcai = (TextView) convertView.findViewById(R.id.txt_zhongcai);
			viewHolder.productCountView = convertView.findViewById(R.id.product_count_view);
			viewHolder.handlerView = convertView.findViewById(R.id.status_view);
			viewHolder.handlerLayout = (LinearLayout) convertView.findViewById(R.id.handler_layout);
			viewHolder.arbiButton = convertView.findViewById(R.id.arbitration_button);
			viewHolder.handleButton = convertView.findViewById(R.id.handler_button);
			viewHolder.txt_time_over = (TextView) convertView.findViewById(R.id.txt_time_over);
			viewHolder.chat_tip = (TextView) convertView.findViewById(R.id.chat_tip);
			viewHolder.tv_insurance = convertView.findViewById(R.id.tv_insurance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		OrderModel entity = getItem(position);
		// 商品图片
		Uri uri = Uri.parse(entity.getGame_pic());
		viewHolder.imageView.setImageURI(uri);
		viewHolder.titleView.setText(entity.getProduct_name());
		// 设置价格
		viewHolder.priceView.setText("￥" + StringUtil.getDoubleWithoutPointZero(entity.getOrder_amount()));
		viewHolder.orderNumberView.setText(entity.getOrder_id());
		// The last check that matches wins. For example, with game "A", subtype "B" and server
		// "S", the text is "A/S/B" order-wise "A/B/S". An empty server gives "A/B", an empty
		// subtype gives "A/S", and both empty give "A".
		String str = entity.getGame_name() + "/" + entity.getProduct_subtype_name() + "/" + entity.getGame_server_name();
		if (TextUtils.isEmpty(entity.getGame_server_name())) {
			str = entity.getGame_name() + "/" + entity.getProduct_subtype_name();
		}
		if (TextUtils.isEmpty(entity.getProduct_subtype_name())) {
			str = entity.getGame_name() + "/" + entity.getGame_server_name();
		}
		if (TextUtils.isEmpty(entity.getGame_server_name()) && TextUtils.isEmpty(entity.getProduct_subtype_name())) {
			str = entity.getGame_name();
		}
		viewHolder.dateView.setText(str);
		viewHolder.productCountView.setText("x" + entity.getProduct_count());
		// The tip is reset on every bind because rows are recycled; only status 2 can make it
		// visible again below.
		viewHolder.chat_tip.setVisibility(View.INVISIBLE);
		// 复制单号
		viewHolder.orderNumberView.setOnClickListener(v -> {
			// Copies the displayed text, trimmed, which is the order id set above.
			clipboardManager.setText(viewHolder.orderNumberView.getText().toString().trim());
			FendedexApp.toast(R.string.copy_success);
		});

		int status = entity.getOrder_status();
		// Hidden first on every bind; only status 5 shows it again.
		viewHolder.txt_zhongcai.setVisibility(View.GONE); // 进入仲裁标记隐藏
		switch (status) {
		case 0:
			viewHolder.handlerView.setText(R.string.order_state_not_pay); // 等待买家付款
			viewHolder.handlerLayout.setVisibility(View.GONE); // 隐藏按钮
			break;
		case -1:
			viewHolder.handlerView.setText(R.string.order_state_delete); // 订单已删除
			viewHolder.handlerLayout.setVisibility(View.GONE); // 隐藏按钮
			break;
		case 2:
			viewHolder.handlerView.setText(R.string.order_state_wait_goods); // 等待卖家发货
			viewHolder.arbiButton.setVisibility(View.GONE); // 隐藏左边按钮
			// The contact-service button appears only when the order is not a second charge and
			// its chat flag is set. Otherwise the whole button layout is hidden.
			if (!entity.isSecond_charge() && entity.isChat_flag()) {
				viewHolder.handleButton.setText(R.string.lianxikefu); // 联系客服按钮
				viewHolder.handleButton.setVisibility(View.VISIBLE);
				viewHolder.handlerLayout.setVisibility(View.VISIBLE);
				String orderId = entity.getOrder_id();
				// The tip is shown only when the global collection holds this order id as a key.
				if (GlobalVars.orderChatHasNewMsg.containsKey(orderId)) {
					viewHolder.chat_tip.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.handleButton.setVisibility(View.GONE);
				viewHolder.handlerLayout.setVisibility(View.GONE);
			}
			break;
		case 100:
			viewHolder.handlerView.setText(R.string.order_state_paying); // 买家支付中
			viewHolder.handlerLayout.setVisibility(View.GONE); // 隐藏按钮
			break;
		case 110:
			viewHolder.handlerView.setText(R.string.order_state_pay_fail);
			viewHolder.handlerLayout.setVisibility(View.GONE); // 隐藏按钮
			break;
		case 10:
			viewHolder.handlerView.setText(R.string.order_state_refund);
			viewHolder.handlerLayout.setVisibility(View.GONE); // 隐藏按钮
			break;
		case 4:
			viewHolder.handlerView.setText(R.string.order_state_wait_goods); // 待发货
			viewHolder.handlerLayout.setVisibility(View.GONE); // 隐藏联系客服按钮
			break;
		case 5: // 进入仲裁
			viewHolder.handlerView.setText(R.string.order_state_arbitration); // 进入仲裁
			viewHolder.txt_zhongcai.setVisibility(View.VISIBLE); // 如果订单进入仲裁，显示标记
			viewHolder.handlerLayout.setVisibility(View.GONE); // 隐藏按钮
			break;
		case 6:
			viewHolder.handlerView.setText(R.string.order_state_success); // 交易成功
			viewHolder.handlerLayout.setVisibility(View.GONE); // 隐藏按钮
			break;
		case 8:
			viewHolder.handlerView.setText(R.string.order_state_cancel); // 交易取消
			viewHolder.handlerLayout.setVisibility(View.GONE); // 隐藏按钮
			break;
		case 7:
			viewHolder.handlerView.setText(R.string.order_state_tansfer_sell_account); // 等待转账挂卖
			viewHolder.handlerLayout.setVisibility(View.GONE); // 隐藏按钮
			break;
		default:
			viewHolder.handlerView.setText(R.string.order_state_unknown); // 未知
			viewHolder.arbiButton.setVisibility(View.GONE); // 隐藏左边按钮
			viewHolder.handleButton.setVisibility(View.GONE); // 隐藏右边按钮
			viewHolder.handlerLayout.setVisibility(View.GONE); // 隐藏按钮
			break;
		}
		// The second switch reads the list-wide category given to the constructor, not the order.
		// For categories 2, 5 and 6 the status text is hidden, and any other value shows it.
		status = orderStatusType;
		switch (status) {
		case 2:
			viewHolder.handlerView.setVisibility(View.GONE); // 隐藏订单状态
			break;
		case 5:
			viewHolder.handlerView.setVisibility(View.GONE); // 隐藏订单状态
			break;
		case 6:
			viewHolder.handlerView.setVisibility(View.GONE); // 隐藏订单状态
			break;
		default:
			viewHolder.handlerView.setVisibility(View.VISIBLE); // 显示订单状态
			break;
		}
		// The left-button listener is attached only for orders that are not second charges. It
		// checks the field at click time, so a listener set after the rows are bound still
		// receives clicks.
		if (!entity.isSecond_charge()) {
			viewHolder.arbiButton.setOnClickListener(v -> {
				if (onHandlerButtonClickListener != null) {
					onHandlerButtonClickListener.onHandlerLeftButtonClick(position);
				}
			});
		}

		// The position captured is the one this row had when it was bound.
		viewHolder.handleButton.setOnClickListener(v -> {
			if (onHandlerButtonClickListener != null) {
				onHandlerButtonClickListener.onHandlerRightButtonClick(position);
			}
		});
		// 进入订单详情跳转
		convertView.setOnClickListener(v -> {
			Intent intent = new Intent(context, SoldOrderDeatailActivity.class);
			intent.putExtra("order_id", entity.getOrder_id());
			context.startActivity(intent);

		});
		updateInsuranceView(viewHolder.tv_insurance, entity);
		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated.
	 */
	static class ViewHolder {
		public Button arbiButton;
		public Button handleButton;
		private TextView orderNumberView;
		private SimpleDraweeView imageView;
		private TextView dateView;
		private TextView titleView;
		private TextView priceView;
		private TextView productCountView;
		private TextView handlerView;
		private TextView chat_tip;
		private LinearLayout handlerLayout;
		private TextView txt_time_over;
		private TextView txt_zhongcai;
		private TextView tv_insurance;
	}

	/**
	 * 设置左边按钮和右边按钮的点击监听
	 */
	public void setOnHandlerButtonClickListener(OnHandlerButtonClickListener listener) {
		onHandlerButtonClickListener = listener;
	}

	/**
	 * The label shows only when insurance was bought. Insurance status 6 gets the in-progress
	 * text, 8 or 99 get the success text, and any other value hides the label.
	 */
	private void updateInsuranceView(TextView tv_insurance, OrderModel entity) {
		if (entity.buy_insurance) {
			if (entity.insurance_status == 6) {
				tv_insurance.setText("交易保障险护航中");
				tv_insurance.setVisibility(View.VISIBLE);
			} else if (entity.insurance_status == 8 || entity.insurance_status == 99) {
				tv_insurance.setText("交易保障险护航成功！");
				tv_insurance.setVisibility(View.VISIBLE);
			} else {
				tv_insurance.setVisibility(View.GONE);
			}
		} else
			tv_insurance.setVisibility(View.GONE);
	}
}
