/*
 * Shows an order's payment screen and submits the payment. The order ID comes from the launching
 * intent, and its order info is requested first. That result fills the product panel and the
 * amount fields, then asks for per-method fee ratios. The ratio result, or its error, calls
 * refreshPayInfo. The three amounts payAmount, redPacketDenomination and userBalance feed every
 * "still to pay", balance and fee text. The checkbox listeners keep the third-party and card
 * methods mutually exclusive. Submitting either opens the card-pay screen or sends an order-pay
 * request, and that request's result picks the next step.
 */
package cn.fendedex.assistant.activity.buy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.DensityUtil;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.redpacket.RedPacketSelectActivity;
import cn.fendedex.assistant.database.FendedexSQLiteHelper;
import cn.fendedex.assistant.http.HttpRequest;
import cn.fendedex.assistant.http.pay.PaymentHelper;
import cn.fendedex.assistant.http.pay.OrderPayTask;
import cn.fendedex.assistant.http.base.callback.HttpCallback;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.model.order.PayModel;
import cn.fendedex.assistant.http.vo.model.order.PayRatioModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.http.vo.param.order.OrderPayParam;
import cn.fendedex.assistant.util.FlagImageUtil;
import cn.fendedex.assistant.util.ImageLoader;
import cn.fendedex.assistant.util.UserManager;
import cn.fendedex.assistant.util.log.LogUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens for its own clicks, checkbox changes and HTTP callbacks; taskCode values 9865, 9656 and
 * 6669 route results and errors to the order-info, order-pay and fee-ratio branches.
 */
public class PayActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, HttpCallback {
	private ImageButton backButton;
	private TextView titleText;
	private HttpRequest httpRequester;
	private OrderPayTask orderPayRequester;
	/**
	 * Pattern "######0.00" always prints two decimals, e.g. 60 becomes "60.00" and 0.5 becomes
	 * "0.50".
	 */
	private DecimalFormat moneyFormat; // 格式化金额

	private RelativeLayout proInfoLayout; // 商品信息栏layout
	private TextView proNameText; // 商品名称text
	private ImageView extArrowImage; // 商品详情扩展箭头
	private LinearLayout extContentLayout; // 商品详情内容布局
	private TextView gameNameText; // 游戏名称text
	private TextView gameChannelText; // 游戏渠道text
	private TextView proPriceText; // 商品价格text

	private RelativeLayout redBagLayout; // 红包layout
	private TextView canUseRedBagText; // 当前可用红包个数text
	private TextView selectedRedBagText; // 已选红包个数text

	private RelativeLayout balanceLayout; // 使用余额layout
	private TextView canUseBalanceText; // 当前可用余额
	private CheckBox useBalanceCheckBox; // 使用余额复选框

	private RelativeLayout payPasswordLayout; // 输入支付密码layout
	private EditText payPasswordEdit; // 输入支付密码
	private TextView forgetPayPswText; // 忘记支付密码text
	private RelativeLayout setPayPswLayout; // 还没有支付密码,去设置

	private TextView payPriceText; // 还需支付
	private RelativeLayout alipayLayout; // 第三方支付layout
	private CheckBox alipayCheckBox; // 第三方支付复选框
	private TextView alipayPoundageText; // 第三方支付手续费
	/**
	 * Flipped on each tap of the product row; drives both the detail panel's visibility and the
	 * arrow rotation.
	 */
	private boolean proInfoExpanded = false; // 商品详情是否扩展
	private TextView timeTipText; // 提示
	OrderModel orderModel; // 订单信息
	String orderId = ""; // 订单id
	String productName = ""; // 商品名称
	private String productId = ""; // 商品id
	/**
	 * Copied from the order's pay amount; every remaining-amount calculation subtracts red packets
	 * and balance from it.
	 */
	private double payAmount = 0; // 需要支付的金额
	/**
	 * Holds the same value as payAmount but is only passed on to the red packet selector.
	 */
	private double orderPayAmount = 0; // 订单支付金额
	/**
	 * Sum of the denominations of the selected red packets, rebuilt from scratch on each new
	 * selection.
	 */
	private double redPacketDenomination = 0; // 红包面额
	private double userBalance = 0; // 用户余额
	private int redPacketCount = 0; // 红包个数
	private List<String> redPacketIds = new ArrayList<String>(); // 红包列表

	/**
	 * Starts at 94 and is replaced by the "NOCARD" ratio when fee ratios arrive; it is forwarded
	 * to the card-pay screen as "fee".
	 */
	private double cardPayFeeRatio = 94; // 充卡支付手续费比例
	/**
	 * Stays 0 until the "ALIPAY" ratio arrives, so fees shown before then, or after a ratio error,
	 * come from a ratio of 0.
	 */
	private double alipayFeeRatio = 0; // 第三方支付费率
	private RelativeLayout cardPayLayout; // 充卡支付Layout
	private CheckBox cardPayCheckBox; // 充卡支付CheckBox
	private TextView cardPayPoundageText; // 充卡支付手续费

	boolean submitting = false;

	protected Handler asyncHandler;
	Handler mainHandler;

	private Button payButton;

	/**
	 * Static weak reference to the newest instance, set in the constructor, so it does not keep a
	 * finished screen alive.
	 */
	public static WeakReference<Activity> currentActivity;

	/**
	 * Both handlers are built around this instance before onCreate runs; asyncHandler is later
	 * handed to PaymentHelper.pay.
	 */
	public PayActivity() {
		mainHandler = new _MainHandler(this);
		asyncHandler = new _AsyncHandler(this);
		currentActivity = new WeakReference<Activity>(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order);
		httpRequester = new HttpRequest(this);
		orderPayRequester = new OrderPayTask(this);
		moneyFormat = new DecimalFormat("######0.00");

		backButton = (ImageButton) findViewById(R.id.activity_back_btn);
		titleText = (TextView) findViewById(R.id.activity_title);
		backButton.setOnClickListener(this);
		titleText.setText("支付订单");

		proInfoLayout = (RelativeLayout) findViewById(R.id.layout_pro_info);
		proNameText = (TextView) findViewById(R.id.txt_pro_name);
		extArrowImage = (ImageView) findViewById(R.id.img_ext_content);
		extContentLayout = (LinearLayout) findViewById(R.id.layout_content_ext);
		gameNameText = (TextView) findViewById(R.id.txt_game_name);
		gameChannelText = (TextView) findViewById(R.id.txt_game_channle);
		proPriceText = (TextView) findViewById(R.id.txt_pro_price);
		proInfoLayout.setOnClickListener(this);

		timeTipText = (TextView) findViewById(R.id.txt_time_tip);

		redBagLayout = (RelativeLayout) findViewById(R.id.layout_redbag);
		canUseRedBagText = (TextView) findViewById(R.id.txt_can_use_num);
		selectedRedBagText = (TextView) findViewById(R.id.txt_select_num);
		redBagLayout.setOnClickListener(this);

		balanceLayout = (RelativeLayout) findViewById(R.id.layout_balance);
		canUseBalanceText = (TextView) findViewById(R.id.txt_can_use_balance);
		useBalanceCheckBox = (CheckBox) findViewById(R.id.cb_use_balance);
		balanceLayout.setOnClickListener(this);
		useBalanceCheckBox.setOnCheckedChangeListener(this);

		payPasswordLayout = (RelativeLayout) findViewById(R.id.layout_enter_password);
		payPasswordEdit = (EditText) findViewById(R.id.edt_pay_psw);
		forgetPayPswText = (TextView) findViewById(R.id.txt_forget_pay_psw);
		forgetPayPswText.setOnClickListener(this);
		setPayPswLayout = (RelativeLayout) findViewById(R.id.layout_set_pay_psw);
		setPayPswLayout.setOnClickListener(this);

		payPriceText = (TextView) findViewById(R.id.txt_pay_price);
		alipayLayout = (RelativeLayout) findViewById(R.id.layout_alipay);
		alipayCheckBox = (CheckBox) findViewById(R.id.cb_alipay);
		alipayPoundageText = (TextView) findViewById(R.id.txt_alipay_poundage);
		alipayLayout.setOnClickListener(this);
		alipayCheckBox.setOnCheckedChangeListener(this);

		cardPayLayout = (RelativeLayout) findViewById(R.id.layout_card_pay);
		cardPayCheckBox = (CheckBox) findViewById(R.id.cb_card_pay);
		cardPayPoundageText = (TextView) findViewById(R.id.txt_card_pay_poundage);
		cardPayLayout.setOnClickListener(this);
		cardPayCheckBox.setOnCheckedChangeListener(this);

		payButton = (Button) findViewById(R.id.btn_pay);
		payButton.setOnClickListener(this);

		// Red packets may arrive with the launching intent; they are applied here before the order
		// info exists.
		@SuppressWarnings("unchecked")
		List<RedPacketItemModel> redBagList = (List<RedPacketItemModel>) getIntent()
				.getSerializableExtra("redPacketItemList");

		// At this point payAmount is still 0, so refreshPayInfo takes its no-amount branch; the
		// view is recomputed once fee ratios arrive.
		if (redBagList != null && redBagList.size() > 0) {
			redPacketCount = redBagList.size();
			redPacketDenomination = 0;
			redPacketIds.clear();
			for (RedPacketItemModel rItem : redBagList) {
				redPacketIds.add(rItem.getId());
				redPacketDenomination += rItem.getDenomination();
			}
			refreshPayInfo();
		}

		// The loading indicator stays up across both the order-info and fee-ratio requests and is
		// removed in the 6669 result or in an error branch.
		showLoading("加载订单信息中,请稍候...");
		orderId = getIntent().getStringExtra("order_id");
		OrderInfoRequestParam param = new OrderInfoRequestParam();
		param.setUid(UserManager.getUser().getUid());
		param.setOrder_id(orderId);
		// Task code 9865 ties this request to the order-info branch of onResult and onError.
		httpRequester.sendRequest(9865, "order.get_order_info", param, OrderModel.class);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_btn:
			finish();
			break;
		// Collapsing sets rotation to 360, which looks the same as 0, so the arrow returns to its
		// starting direction.
		case R.id.layout_pro_info:
			if (proInfoExpanded) {
				extContentLayout.setVisibility(View.GONE);
				extArrowImage.setRotation(360);
			} else {
				extContentLayout.setVisibility(View.VISIBLE);
				extArrowImage.setRotation(180);
			}
			proInfoExpanded = !proInfoExpanded;
			break;
		case R.id.layout_redbag:
			// A zero-amount order blocks the red packet selector; a null orderModel (info not
			// loaded yet) still lets it open.
			if (orderModel != null && orderModel.getOrder_amount() == 0) {
				break;
			}
			Intent intent = new Intent();
			intent.setClass(this, RedPacketSelectActivity.class);
			intent.putExtra("product_id", productId);
			intent.putExtra("order_pay", (float) orderPayAmount);
			intent.putExtra("order_id", orderId);
			Bundle bundle = new Bundle();
			// The IDs of the packets currently selected go to the selector; its choice comes back
			// through onActivityResult with request code 0.
			bundle.putSerializable("red_packet_list", (Serializable) redPacketIds);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			break;
		// Tapping the row toggles the checkbox, which in turn fires onCheckedChanged.
		case R.id.layout_balance:
			useBalanceCheckBox.setChecked(!useBalanceCheckBox
					.isChecked() ? true : false);
			break;
		case R.id.txt_forget_pay_psw:
			showSetPayPasswordDialog();
			break;
		case R.id.layout_set_pay_psw:
			showSetPayPasswordDialog();
			break;
		case R.id.layout_alipay:
			alipayCheckBox.setChecked(!alipayCheckBox
					.isChecked() ? true : false);
			break;
		case R.id.layout_card_pay:
			cardPayCheckBox.setChecked(!cardPayCheckBox
					.isChecked() ? true : false);
			break;
		case R.id.btn_pay: {
			// Card payment leaves this screen: the pay parameters (pay_type 1) and the price are
			// handed to OrderPayCardActivity, and no request is sent here.
			if (cardPayCheckBox.isChecked()) {
				OrderPayParam param2 = new OrderPayParam();
				param2.setUid(UserManager.getUser().getUid());
				param2.setOrder_id(orderId);
				param2.setPay_passwd(payPasswordEdit.getText().toString());
				param2.setPay_type(1);
				param2.setRedenvelop(redPacketIds);
				// use_balance and use_redenvelop are sent as 1 for yes and -1 for no.
				param2.setUse_balance(useBalanceCheckBox.isChecked() ? 1 : -1);
				param2.setUse_redenvelop(redPacketCount <= 0 ? -1 : 1);

				Intent i = new Intent(PayActivity.this,
						OrderPayCardActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("param", param2);
				i.putExtras(b);
				i.putExtra("fee", cardPayFeeRatio);
				// Price handed to the card screen, e.g. payAmount 100, red packets 10, balance 30:
				// 60 with balance checked, 90 without. It is not clamped at zero.
				i.putExtra("price", useBalanceCheckBox
						.isChecked() ? payAmount
						- redPacketDenomination - userBalance
						: payAmount - redPacketDenomination);
				startActivity(i);
				return;
			}
			// A pay password is demanded only when balance is used; pure third-party payment may
			// submit an empty password.
			if (useBalanceCheckBox.isChecked()) {
				if (payPasswordEdit.getText().toString() == null
						|| payPasswordEdit.getText().toString().equals("")) {
					DensityUtil.showToast("请输入支付密码");
					break;
				}
			}
			showLoading("正在提交支付申请,请稍候...");

			final OrderPayParam param = new OrderPayParam();
			param.setUid(UserManager.getUser().getUid());
			param.setOrder_id(orderId);
			param.setPay_passwd(payPasswordEdit.getText().toString());
			// pay_type is 2 for third-party payment and 0 otherwise, which covers a balance-only
			// or red-packet-only payment.
			param.setPay_type(alipayCheckBox.isChecked() ? 2
					: 0);
			param.setRedenvelop(redPacketIds);
			param.setUse_balance(useBalanceCheckBox.isChecked() ? 1
					: -1);
			param.setUse_redenvelop(redPacketCount <= 0 ? -1
					: 1);

			// The result returns through onResult or onError under task code 9656.
			orderPayRequester.payOrder(param);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Request code 0 is the red packet selector; a non-OK result leaves the current selection
	 * untouched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 0: {
			if (resultCode == RESULT_OK) {
				@SuppressWarnings("unchecked")
				List<RedPacketItemModel> redBagList = (List<RedPacketItemModel>) data
						.getSerializableExtra("red_packet_list");
				// The returned list replaces the old selection completely; the count, the total
				// denomination and the IDs are all rebuilt before the view is refreshed.
				redPacketCount = redBagList.size();
				redPacketDenomination = 0;
				redPacketIds.clear();
				for (RedPacketItemModel rItem : redBagList) {
					redPacketIds.add(rItem.getId());
					redPacketDenomination += rItem.getDenomination();
				}
				refreshPayInfo();
				break;
			}
		}
		}
	}

	@Override
	public final void onRequestStarted(int taskCode) {

	}

	@Override
	public final void onResult(int taskCode, Object resultObj) throws Exception {
		switch (taskCode) {
		// Order info: fills the product panel, stores the amounts and balance, shows the payment
		// deadline, then requests fee ratios.
		case 9865:
			if (resultObj != null && resultObj instanceof OrderModel) {
				orderModel = (OrderModel) resultObj;
				// A zero-amount order disables both payment-method checkboxes and, further down,
				// forces the balance checkbox on.
				if (orderModel.getOrder_amount() == 0) {
					alipayCheckBox.setEnabled(false);
					cardPayCheckBox.setEnabled(false);
				}
				proNameText.setText(orderModel.getProduct_name());
				gameNameText.setText(orderModel.getGame_name());
				ColorStateList csl = ColorStateList
						.valueOf(0xFFFE641E);

				// "区服:" is three characters, so the span starting at index 3 colours just the
				// server info.
				String server = "区服:" + orderModel.getProduct_server_info();
				String allPrice = "总价:￥"
						+ String.valueOf(orderModel.getOrder_amount());
				SpannableStringBuilder builder = new SpannableStringBuilder(
						server);
				SpannableStringBuilder builder2 = new SpannableStringBuilder(
						allPrice);
				TextAppearanceSpan redSpan = new TextAppearanceSpan(null, 0, 0,
						csl, null);
				TextAppearanceSpan figureSpan = new TextAppearanceSpan(null, 0,
						30, csl, null);

				builder.setSpan(redSpan, 3, server.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				// "总价:" is three characters, so the span from index 3 colours the "￥" and the
				// amount; text size 30 enlarges it.
				builder2.setSpan(figureSpan, 3, allPrice.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				proPriceText.setText(builder2);
				gameChannelText.setText(builder);

				String canUse = "可用" + orderModel.getEnvelope_count() + "个";

				canUseRedBagText.setText(canUse);
				// Both fields get the same value; only payAmount takes part in later arithmetic.
				payAmount = orderModel.getPay_amount();
				orderPayAmount = orderModel.getPay_amount();
				productName = orderModel.getProduct_name();
				userBalance = orderModel.getUser_balance();
				productId = orderModel.getProduct_id();

				if (orderModel.getOrder_amount() == 0) {
					useBalanceCheckBox.setChecked(true);
				}
				// The deadline is creation time plus 30 minutes (1000*60*30 ms); e.g. created
				// 14:35:20 gives "15:05", with minutes below 10 padded and hours not. A parse
				// failure only prints the stack and leaves the tip unchanged.
				try {
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date creatTime = df.parse(orderModel.getCreate_time());
					Date expireTime = new Date(creatTime.getTime() + 1000 * 60
							* 30);
					String timeTip = "请在(" + expireTime.getHours()
							+ ":"
							+ (expireTime.getMinutes() < 10 ? "0"
									+ expireTime.getMinutes() : expireTime
									.getMinutes()) + ")前完成支付,否则订单会自动取消.";
					timeTipText.setText(timeTip);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 获取第三方支付费率
				orderPayRequester.requestPayRatio();
			}
			break;
		// Order-pay result: only pay_status 10 or 20 go on; any other status closes the loader and
		// does nothing else.
		case 9656:
			destroyLoading();
			if (resultObj != null && resultObj instanceof PayModel) {
				PayModel m = (PayModel) resultObj;
				if (m.getPay_status() == 10 || m.getPay_status() == 20) {
					// pay_type 2 hands the model to PaymentHelper with asyncHandler; other types
					// show the success dialog if the game check passes, otherwise start the
					// background pay check.
					if (m.getPay_type() == 2) {
						PaymentHelper.pay(
								PayActivity.this, asyncHandler, m);
					} else {
						if (isGameInstalled()) {
							showPaySuccessDialog(2);
						} else {
							startPayCheck();
						}

					}
				}
			}
			break;
		// Fee ratios arrive as a list of PayRatioModel; entries whose name matches neither
		// "ALIPAY" nor "NOCARD" are ignored.
		case 6669:
			destroyLoading();
			if (resultObj != null) {
				@SuppressWarnings("unchecked")
				List<PayRatioModel> list = (List<PayRatioModel>) resultObj;
				for (PayRatioModel pm : list) {
					if (pm.getPay_way_name().equals("ALIPAY")) {
						alipayFeeRatio = pm.getPay_fee_ratio();
					} else if (pm.getPay_way_name().equals("NOCARD")) {
						// Whole ratios print without decimals: 94.0 shows "100:94到账" and 93.5
						// shows "100:93.5到账".
						if (pm.getPay_fee_ratio() % 1 == 0) {
							cardPayPoundageText.setText("100:"
									+ ((long) pm.getPay_fee_ratio()) + "到账");
						} else {
							cardPayPoundageText.setText("100:"
									+ pm.getPay_fee_ratio() + "到账");
						}
						cardPayFeeRatio = pm.getPay_fee_ratio();
					}
				}
			}
			// Runs even when the result is null, so the amounts are laid out with whatever ratios
			// are already set.
			refreshPayInfo();
			break;
		}
	}

	/**
	 * Starts a new _PayCheckThread on each call, built around this activity.
	 */
	protected final void startPayCheck() {
		new _PayCheckThread(this).start();
	}

	/**
	 * Recomputes the red packet, balance, payment-method and still-to-pay views from payAmount,
	 * redPacketDenomination and userBalance. Its setChecked calls fire onCheckedChanged, so the
	 * listener rules run again during a refresh.
	 */
	final void refreshPayInfo() {
		ColorStateList csl = ColorStateList.valueOf(0xFFFE641E);

		String used = "已选" + redPacketCount + "个";
		SpannableStringBuilder builder = new SpannableStringBuilder(used);
		TextAppearanceSpan redSpan = new TextAppearanceSpan(null, 0, 0, csl,
				null);
		// The span covers index 2 only, the first character after "已选", i.e. the first digit of
		// the count.
		builder.setSpan(redSpan, 2, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		selectedRedBagText.setText(builder);

		if (payAmount - redPacketDenomination > 0) {
			// Balance to use is the smaller of the balance and the amount left after red packets,
			// e.g. 90 left and 30 balance shows "30.00元", while 20 left and 30 balance shows
			// "20.00元".
			String balance = (payAmount - redPacketDenomination - userBalance < 0 ? String
					.valueOf(moneyFormat.format(payAmount
							- redPacketDenomination))
					: String.valueOf(moneyFormat.format(userBalance))) + "元";
			canUseBalanceText.setText(balance);
			ColorStateList balanceCsl = ColorStateList.valueOf(0xFFFF0000);
			canUseBalanceText.setTextColor(balanceCsl);
		} else {
			String balance = "(可用￥" + moneyFormat.format(userBalance) + ")";
			canUseBalanceText.setText(balance);
			ColorStateList balanceCsl = ColorStateList.valueOf(0xFF646464);
			canUseBalanceText.setTextColor(balanceCsl);
		}

		// Money still owed after red packets: a positive balance is shown and pre-checked, with
		// the password row, or the set-password row if no pay password exists.
		if (payAmount - redPacketDenomination > 0) {
			if (userBalance > 0) {
				balanceLayout.setVisibility(View.VISIBLE);
				useBalanceCheckBox.setChecked(true);
				if (UserManager.getUser().isSetPayPassword()) {
					payPasswordLayout.setVisibility(View.VISIBLE);
					setPayPswLayout.setVisibility(View.GONE);
				} else {
					payPasswordLayout.setVisibility(View.GONE);
					setPayPswLayout.setVisibility(View.VISIBLE);
				}
			} else {
				balanceLayout.setVisibility(View.GONE);
				useBalanceCheckBox.setChecked(false);
				payPasswordLayout.setVisibility(View.GONE);
				setPayPswLayout.setVisibility(View.GONE);
			}

			// If balance does not cover the rest, third-party payment is preselected and card
			// payment cleared; e.g. 100 - 10 - 30 = 60 > 0 checks third-party.
			if (payAmount - redPacketDenomination - userBalance > 0) {
				alipayCheckBox.setChecked(true);
				cardPayCheckBox.setChecked(false);
			} else {
				alipayCheckBox.setChecked(false);
				cardPayCheckBox.setChecked(false);
			}

		} else {
			// Red packets cover the order: balance is unchecked and both payment methods cleared;
			// the balance row stays visible when there is a balance.
			if (userBalance > 0) {
				balanceLayout.setVisibility(View.VISIBLE);
			} else {
				balanceLayout.setVisibility(View.GONE);
			}
			useBalanceCheckBox.setChecked(false);
			if (orderModel != null && orderModel.getOrder_amount() > 0) {
				payPasswordLayout.setVisibility(View.GONE);
			}
			setPayPswLayout.setVisibility(View.GONE);
			alipayCheckBox.setChecked(false);
			cardPayCheckBox.setChecked(false);
		}

		// Still to pay is clamped at 0, e.g. 100 - 10 - 30 gives "￥60.00" and 100 - 90 - 30 gives
		// "￥0.00".
		String payPrice = "还需支付:￥"
				+ moneyFormat.format(payAmount - redPacketDenomination
						- userBalance > 0 ? payAmount - redPacketDenomination
						- userBalance : 0);
		SpannableStringBuilder builder2 = new SpannableStringBuilder(payPrice);
		TextAppearanceSpan redSpan2 = new TextAppearanceSpan(null, 0, 0, csl,
				null);
		// "还需支付:" is five characters, so the span from index 5 colours the "￥" and the amount.
		builder2.setSpan(redSpan2, 5, payPrice.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		payPriceText.setText(builder2);

		// The third-party fee is computed from the clamped remaining amount and alipayFeeRatio.
		double sxf = ImageLoader.calculateFee(payAmount - redPacketDenomination
				- userBalance > 0 ? payAmount - redPacketDenomination
				- userBalance : 0, alipayFeeRatio);
		alipayPoundageText.setText("手续费:￥" + moneyFormat.format(sxf));
	}

	@Override
	public final void onError(int taskCode, Exception e, Object... params) {
		switch (taskCode) {
		// Without order info the screen cannot work, so the error is shown and the activity
		// closes.
		case 9865:
			destroyLoading();
			DensityUtil.showToast(e.getMessage());
			finish();
			break;
		// A fee-ratio failure still refreshes, using the default ratios (94 for card, 0 for
		// third-party).
		case 6669:
			destroyLoading();
			refreshPayInfo();
			break;
		case 9656:
			destroyLoading();
			DensityUtil.showToast(e.getMessage());
			break;
		}
	}

	/**
	 * Setting a checkbox from inside this listener fires it again for that box, so each branch's
	 * cross-updates cascade through the other cases.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_use_balance:
			ColorStateList csl = ColorStateList.valueOf(0xFFFE641E);
			if (isChecked) {
				// Red packets that already cover the order veto checking balance, with a toast;
				// the setChecked(false) re-enters the unchecked branch.
				if (redPacketDenomination > 0
						&& payAmount - redPacketDenomination <= 0) {
					DensityUtil.showToast("您选中的红包已足够支付订单金额" + ",如果您需要选择其他支付方式" + "，请先取消使用红包！");
					useBalanceCheckBox.setChecked(false);
					return;
				}

				if (UserManager.getUser().isSetPayPassword()) {
					payPasswordLayout.setVisibility(View.VISIBLE);
					setPayPswLayout.setVisibility(View.GONE);
				} else {
					payPasswordLayout.setVisibility(View.GONE);
					setPayPswLayout.setVisibility(View.VISIBLE);
				}

				// After balance, money still owed keeps a method selected, defaulting to
				// third-party if none is checked; nothing owed clears both methods.
				if (payAmount - redPacketDenomination - userBalance > 0) {
					if (!alipayCheckBox.isChecked()
							&& !cardPayCheckBox.isChecked())
						alipayCheckBox.setChecked(true);
				} else {
					alipayCheckBox.setChecked(false);
					cardPayCheckBox.setChecked(false);
				}
				String payPrice = "还需支付:￥"
						+ moneyFormat.format(payAmount
								- redPacketDenomination - userBalance > 0 ? payAmount
								- redPacketDenomination - userBalance
								: 0);
				SpannableStringBuilder builder2 = new SpannableStringBuilder(
						payPrice);
				TextAppearanceSpan redSpan2 = new TextAppearanceSpan(null, 0, 0,
						csl, null);
				builder2.setSpan(redSpan2, 5, payPrice.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				payPriceText.setText(builder2);

				if (payAmount - redPacketDenomination > 0) {
					String balance = (payAmount - redPacketDenomination
							- userBalance < 0 ? String.valueOf(moneyFormat
							.format(payAmount - redPacketDenomination))
							: String.valueOf(moneyFormat.format(userBalance)))
							+ "元";
					canUseBalanceText.setText(balance);
					ColorStateList balanceCsl = ColorStateList
							.valueOf(0xFFFF0000);
					canUseBalanceText.setTextColor(balanceCsl);
				} else {
					String balance = "(可用￥" + moneyFormat.format(userBalance)
							+ ")";
					canUseBalanceText.setText(balance);
					ColorStateList balanceCsl = ColorStateList
							.valueOf(0xFF646464);
					canUseBalanceText.setTextColor(balanceCsl);
				}
				double sxf = ImageLoader.calculateFee(payAmount
						- redPacketDenomination - userBalance > 0 ? payAmount
						- redPacketDenomination - userBalance : 0, alipayFeeRatio);
				alipayPoundageText.setText("手续费:￥" + moneyFormat.format(sxf));
			} else {
				// Balance cannot be turned off for a zero-amount order; re-checking re-enters the
				// checked branch.
				if (orderModel != null && orderModel.getOrder_amount() == 0) {
					useBalanceCheckBox.setChecked(true);
					return;
				}
				payPasswordLayout.setVisibility(View.GONE);
				setPayPswLayout.setVisibility(View.GONE);
				// With balance off, the still-to-pay figure and fee drop the balance term, e.g.
				// 100 - 10 shows "￥90.00".
				if (payAmount - redPacketDenomination > 0) {
					if (!alipayCheckBox.isChecked()
							&& !cardPayCheckBox.isChecked())
						alipayCheckBox.setChecked(true);

					canUseBalanceText.setText("(可用￥" + moneyFormat.format(userBalance)
							+ ")");
					ColorStateList balanceCsl = ColorStateList
							.valueOf(0xFF646464);
					canUseBalanceText.setTextColor(balanceCsl);

					String payPrice = "还需支付:￥"
							+ moneyFormat.format(payAmount
									- redPacketDenomination > 0 ? payAmount
									- redPacketDenomination : 0);
					SpannableStringBuilder builder2 = new SpannableStringBuilder(
							payPrice);
					TextAppearanceSpan redSpan2 = new TextAppearanceSpan(null,
							0, 0, csl, null);
					builder2.setSpan(redSpan2, 5, payPrice.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					payPriceText.setText(builder2);

					double sxf = ImageLoader
							.calculateFee(payAmount - redPacketDenomination > 0 ? payAmount
									- redPacketDenomination
									: 0, alipayFeeRatio);
					alipayPoundageText
							.setText("手续费:￥" + moneyFormat.format(sxf));
				} else {
					alipayCheckBox.setChecked(false);
					cardPayCheckBox.setChecked(false);
				}
			}
			break;
		case R.id.cb_alipay:
			if (isChecked) {
				// Third-party payment is refused for zero-amount orders and when red packets
				// already cover the order.
				if (orderModel != null && orderModel.getOrder_amount() == 0) {
					alipayCheckBox.setChecked(false);
					return;
				}

				if (redPacketDenomination > 0
						&& payAmount - redPacketDenomination <= 0) {
					DensityUtil.showToast("您选中的红包已足够支付订单金额" + ",如果您需要选择其他支付方式" + "，请先取消使用红包！");
					alipayCheckBox.setChecked(false);
					return;
				}
				// Checking third-party unchecks card; it also unchecks balance when the balance
				// alone would cover the rest.
				cardPayCheckBox.setChecked(false);
				if (useBalanceCheckBox.isChecked()) {
					if (payAmount - userBalance - redPacketDenomination <= 0) {
						useBalanceCheckBox.setChecked(false);
					}
				}
			} else {
				// Unchecking is undone when card is off and money is still owed, whether or not
				// balance is in use; so one method stays selected while payment is due.
				if ((!cardPayCheckBox.isChecked()
						&& payAmount - userBalance - redPacketDenomination > 0)
						|| (!cardPayCheckBox.isChecked()
								&& !useBalanceCheckBox.isChecked() && payAmount
								- redPacketDenomination > 0)) {
					alipayCheckBox.setChecked(true);
				}
			}
			break;
		// Mirrors the third-party case with the roles of the two methods swapped.
		case R.id.cb_card_pay:
			if (isChecked) {
				if (orderModel != null && orderModel.getOrder_amount() == 0) {
					cardPayCheckBox.setChecked(false);
					return;
				}

				if (redPacketDenomination > 0
						&& payAmount - redPacketDenomination <= 0) {
					DensityUtil.showToast("您选中的红包已足够支付订单金额" + ",如果您需要选择其他支付方式" + "，请先取消使用红包！");
					cardPayCheckBox.setChecked(false);
					return;
				}
				alipayCheckBox.setChecked(false);
				if (useBalanceCheckBox.isChecked()) {
					if (payAmount - userBalance - redPacketDenomination <= 0) {
						useBalanceCheckBox.setChecked(false);
					}
				}
			} else {
				// Undone under the same rule as third-party, so the two methods cannot both be off
				// while money is owed.
				if ((!alipayCheckBox.isChecked()
						&& payAmount - userBalance - redPacketDenomination > 0)
						|| (!alipayCheckBox.isChecked()
								&& !useBalanceCheckBox.isChecked() && payAmount
								- redPacketDenomination > 0)) {
					cardPayCheckBox.setChecked(true);
				}
			}
			break;
		}

	}

	/**
	 * Opens a non-cancelable dialog for setting the pay password; each button gets a listener
	 * object built around this activity and the dialog's views.
	 */
	private void showSetPayPasswordDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View setPayPswDialogView = inflater.inflate(
				R.layout.dialog_pay_pwd_set, null);
		dialog.setCancelable(false);
		dialog.setContentView(setPayPswDialogView);
		dialog.show();

		Window window = dialog.getWindow();
		final EditText password = (EditText) window
				.findViewById(R.id.pay_password);
		final EditText phone = (EditText) window.findViewById(R.id.phone);
		phone.setText(UserManager.getUser().getMobile());
		final EditText yzm = (EditText) window.findViewById(R.id.yzm);
		final Button sendYzmBtn = (Button) window.findViewById(R.id.btn_send_yzm);
		ImageButton lookPwdBtn = (ImageButton) window
				.findViewById(R.id.btn_look_pwd);

		// The timer runs a single delayed task and is cancelled inside it, so its thread does not
		// outlive the focus request.
		final Timer timer = new Timer();
		final TimerTask focusTask = new FocusPasswordTask(this, password);
		// The password field is focused once, 300 ms after the dialog is shown, then the timer ends.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					focusTask.run();
				} finally {
					timer.cancel();
				}
			}
		}, 300);

		lookPwdBtn
				.setOnClickListener(new ToggleLookPwdClickListener(this, password, lookPwdBtn));

		// The phone field is prefilled from the current user before the send-code listener reads
		// it.
		sendYzmBtn.setOnClickListener(new SendYzmClickListener(this, phone, sendYzmBtn));

		window.findViewById(R.id.positiveButton).setOnClickListener(
				new ConfirmSetPayPwdClickListener(this, password, phone, yzm, dialog));

		window.findViewById(R.id.negativeButton).setOnClickListener(
				new CancelClickListener(this, dialog));
	}

	/**
	 * state 1 sets the second button to "查看我的订单"; state 2 sets it to "留在APP发货界面"; any other value
	 * leaves that button's layout text and no listener.
	 */
	final void showPaySuccessDialog(int state) {
		Dialog dialog = new Dialog(this, R.style.MyAlertDialog);

		LayoutInflater inflater = LayoutInflater.from(this);
		View paySuccessDialogView = inflater.inflate(
				R.layout.dialog_coin_pay_success, null);
		dialog.setCancelable(false);
		dialog.getWindow().setContentView(paySuccessDialogView);
		dialog.show();

		Button backStartButton = (Button) paySuccessDialogView
				.findViewById(R.id.btn_start_game);
		Button stayChatButton = (Button) paySuccessDialogView
				.findViewById(R.id.btn_go_chat);

		backStartButton
				.setOnClickListener(new PaySuccessStartGameClickListener(this,
						dialog));

		switch (state) {
		case 1:
			stayChatButton.setText("查看我的订单");
			stayChatButton.setOnClickListener(new ViewMyOrderClickListener(this,
					dialog));
			break;
		case 2:
			stayChatButton.setText("留在APP发货界面");
			stayChatButton.setOnClickListener(new GoSendGoodsClickListener(this,
					dialog));
			break;
		}

	}

	/**
	 * Finds an installed package for the game, the order's package_code first and then the stored
	 * list. If found, it records targetPackageName and returns true only for product type "1" with
	 * a supported game.
	 */
	final boolean isGameInstalled() {
		if (orderModel != null) {
			String pkname = orderModel
					.getPackage_code();
			if (pkname != null && !pkname.equals("")) {

				try {
					getPackageManager()
							.getPackageInfo(
									pkname, 0);
				} catch (PackageManager.NameNotFoundException e) {
					pkname = findInstalledPackage();
				}
			} else {
				pkname = findInstalledPackage();
			}
			if (pkname != null && !pkname.equals("")) {
				// Set whenever an installed package is found, even if the product-type or support
				// check then returns false.
				targetPackageName = pkname;
				return orderModel.getProduct_type_id()
						.equals("1")
						&& FlagImageUtil.isGameSupported(orderModel.getGame_id());
			}
		}
		return false;
	}

	String targetPackageName;

	/**
	 * Returns the first package name stored for the order's game that the package manager knows,
	 * or "" if none is installed.
	 */
	private String findInstalledPackage() {
		List<String> packages = FendedexSQLiteHelper
				.getPackageNamesByGameId(orderModel.getGame_id());
		for (String pk : packages) {
			try {
				// A missing package throws NameNotFoundException and is only logged, so the loop
				// moves on to the next candidate.
				if (getPackageManager()
						.getPackageInfo(pk, 0) != null) {
					return pk;
				}
			} catch (PackageManager.NameNotFoundException e) {
				new StringBuilder(String.valueOf(e.getMessage())).append("+++++++++++++");
				LogUtil.print();
			}
		}
		return "";
	}

}
