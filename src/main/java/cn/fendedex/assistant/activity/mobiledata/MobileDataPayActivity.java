/*
 * Runs the payment screen for one mobile data order. It loads the order named by the "order_id"
 * intent extra through MobileDataService, then fills in the price, the payment deadline and the
 * payment choices. When the pay button is pressed it sends a DataPayParam. All service replies
 * arrive in onProcessData on this same listener, and a pay reply either ends at once or is handed
 * to AlipayService with mHandler or to WeixinPayService with listener. The three checkboxes share
 * order, totalPay and the two fee ratios, and each change re-renders the fee and amount rows.
 * Success, failure, cancellation and request errors all open DataOrdersActivity and finish this
 * screen.
 */
package cn.fendedex.assistant.activity.mobiledata;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.buy.pay.PaySetPayPasswordDialog;
import cn.fendedex.assistant.activity.profile.MoblieBindActivity;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AlipayService;
import cn.fendedex.assistant.http.service.MobileDataService;
import cn.fendedex.assistant.http.service.WeixinPayService;
import cn.fendedex.assistant.http.vo.model.mobiledata.DataOrderModel;
import cn.fendedex.assistant.http.vo.model.order.PayModel;
import cn.fendedex.assistant.http.vo.model.order.PayRatioModel;
import cn.fendedex.assistant.http.vo.param.mobiledata.DataPayParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.Utils;

import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MobileDataPayActivity extends BaseActivity implements
		OnTaskResultListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, IMobileDataPay {
	// 支付宝支付结果
	protected Handler mHandler = new Handler() {

		// Receives the result codes that AlipayService.pay posts to mHandler. Codes with no case
		// here are ignored, so the screen stays open.
		@Override
		public void handleMessage(Message msg) {
			// Every handled result leaves for the order list. Only ORDER_PAY_SUCCESS counts as success,
			// and the other codes show their notice first.
			switch (msg.what) {
			case AlipayService.ORDER_PAY_SUCCESS:
				paywaySuccess();
				break;
			case AlipayService.ORDER_HANDLING:
				FendedexApp.toast(getString(R.string.alipay_notice_handing));
				otherPaywayFail();
				break;
			case AlipayService.ORDER_PAY_CANCEL:
				FendedexApp.toast(getString(R.string.alipay_notice_user_cancel));
				FendedexApp.mtaTrack("pay_cancel_alipay");
				otherPaywayFail();
				break;
			case AlipayService.ORDER_PAY_FAIL:
				FendedexApp.toast(getString(R.string.alipay_notice_failure));
				otherPaywayFail();
				break;
			case AlipayService.ERROR_PAY:
				// The empty-string prefix turns a null msg.obj into the text "null" instead of
				// passing null to the toast.
				FendedexApp.toast("" + (String) msg.obj);
				otherPaywayFail();
				break;
			}
		}
	};

	private ColorStateList colors;
	private TextView txt_title;
	private TextView txt_phone;
	private TextView txt_pro_price;
	private TextView txt_can_use_balance;

	private RelativeLayout layout_balance;
	private CheckBox cb_use_balance;
	private RelativeLayout layout_enter_password;
	private EditText edt_pay_psw;
	private TextView txt_forget_pay_psw;

	private TextView txt_time_tip;
	private RelativeLayout layout_set_pay_psw;

	private RelativeLayout layout_nowpay;
	private CheckBox cb_nowpay;
	private TextView txt_nowpay_poundage;

	private RelativeLayout layout_alipay;
	private CheckBox cb_alipay;
	private TextView txt_alipay_poundage;

	private Button btn_pay;

	private TextView txt_yingfu;
	private TextView txt_yue;
	private TextView txt_pay_price;

	/**
	 * Copied from the order amount in setOrderInfoView. Every balance, fee and amount calculation
	 * below compares against this value, so it must be set before them.
	 */
	private double totalPay;
	/**
	 * Stays null until the detail request succeeds. The click handlers return early while it is
	 * null, so taps during loading do nothing.
	 */
	private DataOrderModel order;
	private String order_id = "";
	/**
	 * Per-method fee ratios taken from the order's pay_strategy in setPayFee. Zero means the fee
	 * label shows 0 and Utils.getFee is not called.
	 */
	private double fee_alipay = 0;
	private double fee_nowpay = 0;
	private MobileDataService service = new MobileDataService(this);

	/**
	 * Result callback given to WeixinPayService.pay. respCode "00" is treated as success. "01",
	 * "02" and "03" each show their own notice and leave for the order list. A null result or any
	 * other code leaves the screen open.
	 */
	private ReceivePayResult listener = new ReceivePayResult() {
		@Override
		public void onIpaynowTransResult(ResponseParams resParams) {
			if (resParams == null) {
				return;
			}
			String payResult = resParams.respCode;
			String error_code = resParams.errorCode;
			String error_desc = resParams.respMsg;
			if ("00".equals(payResult)) {
				paywaySuccess();
			} else if ("01".equals(payResult)) {
				// The failure toast stacks the generic text, the errorCode and the respMsg on
				// separate lines.
				FendedexApp.toast(getString(R.string.pay_failure) + "\n"
						+ error_code + "\n" + error_desc);
				otherPaywayFail();
			} else if ("02".equals(payResult)) {
				FendedexApp.toast(getString(R.string.user_cancel_pay));
				FendedexApp.mtaTrack("pay_cancel_weixin");
				otherPaywayFail();
			} else if ("03".equals(payResult)) {
				FendedexApp.toast(error_desc);
				otherPaywayFail();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobiledata_pay);
		setTitle(getString(R.string.pay_order));
		// Views must be bound before initData, because the detail reply writes into them.
		initView();
		initData();
	}

	private void initData() {
		this.colors = ColorStateList.valueOf(0xFFFE641E);
		order_id = getIntent().getStringExtra("order_id");

		// The loading indicator stays up until onProcessData or onException calls destroyLoading.
		showLoading();
		service.getMobileDataOrderDetail(order_id);
	}

	private void initView() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_pro_price = (TextView) findViewById(R.id.txt_pro_price);

		layout_balance = (RelativeLayout) findViewById(R.id.layout_balance);
		cb_use_balance = (CheckBox) findViewById(R.id.cb_use_balance);
		layout_enter_password = (RelativeLayout) findViewById(R.id.layout_enter_password);
		edt_pay_psw = (EditText) findViewById(R.id.edt_pay_psw);
		txt_forget_pay_psw = (TextView) findViewById(R.id.txt_forget_pay_psw);

		layout_balance.setOnClickListener(this);
		cb_use_balance.setOnCheckedChangeListener(this);
		txt_forget_pay_psw.setOnClickListener(this);

		txt_can_use_balance = (TextView) findViewById(R.id.txt_can_use_balance);
		layout_set_pay_psw = (RelativeLayout) findViewById(R.id.layout_set_pay_psw);
		layout_set_pay_psw.setOnClickListener(this);

		txt_yingfu = (TextView) findViewById(R.id.txt_yingfu);
		txt_yue = (TextView) findViewById(R.id.txt_yue);
		txt_pay_price = (TextView) findViewById(R.id.txt_pay_price);

		layout_nowpay = (RelativeLayout) findViewById(R.id.layout_nowpay);
		cb_nowpay = (CheckBox) findViewById(R.id.cb_nowpay);
		txt_nowpay_poundage = (TextView) findViewById(R.id.txt_nowpay_poundage);
		layout_alipay = (RelativeLayout) findViewById(R.id.layout_alipay);
		cb_alipay = (CheckBox) findViewById(R.id.cb_alipay);
		txt_alipay_poundage = (TextView) findViewById(R.id.txt_alipay_poundage);

		btn_pay = (Button) findViewById(R.id.btn_pay);
		txt_time_tip = (TextView) findViewById(R.id.txt_time_tip);
		layout_nowpay.setOnClickListener(this);
		cb_nowpay.setOnCheckedChangeListener(this);
		layout_alipay.setOnClickListener(this);
		cb_alipay.setOnCheckedChangeListener(this);
		btn_pay.setOnClickListener(this);
	}

	@Override
	public void onProcessData(int taskId, Object obj, Object... paramArrayOfParams)
			throws Exception {
		// Dismissed first so that every reply, whether useful or not, clears the indicator.
		destroyLoading();
		switch (taskId) {
		case MobileDataService.GET_MOBILEDATA_ORDER_DETAIL:
			if (obj != null && obj instanceof DataOrderModel) {
				order = (DataOrderModel) obj;
				// The order of these calls matters. setOrderInfoView sets totalPay, which the next
				// steps read. setPaywayView fixes which rows are visible before
				// setPaywayCheckStyle picks defaults from that visibility. setPayFee comes last:
				// earlier fee labels were drawn with zero ratios, and it redraws them with the
				// real ones.
				setOrderInfoView();
				setPaywayView();
				setPaywayCheckStyle();
				setPayFee();
				break;
			} else {
				// Anything other than a DataOrderModel means there is no order to pay, so the user
				// is sent to the order list.
				startActivity(new Intent(this, DataOrdersActivity.class));
				finish();
			}
			break;
		case MobileDataService.MOBILE_DATA_PAY:
			if (obj != null && obj instanceof PayModel) {
				PayModel model = (PayModel) obj;
				// Status 20 needs no further step and counts as paid. Status 10 hands over to the
				// external flow chosen by pay_type 2 or 3. Any other type counts as paid at once.
				// Other statuses leave the screen open.
				if (model.getPay_status() == 20) {
					paywaySuccess();
				} else if (model.getPay_status() == 10) {
					if (model.getPay_type() == 2) {
						AlipayService.pay(this, mHandler, model);
					} else if (model.getPay_type() == 3) {
						WeixinPayService.pay(this, listener, model);
					} else {
						paywaySuccess();
					}
				}
			}
			break;
		}
	}

	private void paywaySuccess() {
		startActivity(new Intent(this, DataOrdersActivity.class));
		finish();
	}

	private void otherPaywayFail() {
		startActivity(new Intent(this, DataOrdersActivity.class));
		finish();
	}

	/**
	 * Without a pay_strategy list, both ratios stay 0. A way name other than "ALIPAY" or "NOWPAY"
	 * is skipped, and if a name repeats, the last entry wins.
	 */
	private void setPayFee() {
		if (order.getPay_strategy() != null
				&& order.getPay_strategy().size() > 0) {
			for (PayRatioModel plan : order.getPay_strategy()) {
				if (plan.getPay_way_name().equals("ALIPAY")) {
					this.fee_alipay = plan.getPay_fee_ratio();
				} else if (plan.getPay_way_name().equals("NOWPAY")) {
					this.fee_nowpay = plan.getPay_fee_ratio();
				}
			}

			setAlipayFee();
			setNowpayFee();
		}
	}

	/**
	 * Chooses the default checkboxes. If nothing is checked and the balance row is shown, the
	 * balance is checked. If the balance is checked and does not cover totalPay, an external
	 * method is added, with cb_alipay preferred over cb_nowpay by visibility. If the balance
	 * covers the total, both external methods are cleared. If nothing is checked and the balance
	 * is not in use, cb_alipay is checked. Because each setChecked fires onCheckedChanged, those
	 * handlers run their own logic inside this call.
	 */
	private void setPaywayCheckStyle() {
		if (!cb_use_balance.isChecked() && !cb_alipay.isChecked()
				&& !cb_nowpay.isChecked()
				&& this.layout_balance.getVisibility() == View.VISIBLE) {
			cb_use_balance.setChecked(true);
		} else if (cb_use_balance.isChecked()) {
			if (totalPay - order.getUser_balance() > 0) {
				if ((!cb_alipay.isChecked()) && (!cb_nowpay.isChecked())) {
					if (this.layout_alipay.getVisibility() == View.VISIBLE) {
						cb_alipay.setChecked(true);
					} else if (this.layout_nowpay.getVisibility() == View.VISIBLE) {
						cb_nowpay.setChecked(true);
					}
				}
			} else {
				cb_alipay.setChecked(false);
				cb_nowpay.setChecked(false);
			}
			// Shows min(totalPay, balance). For example, totalPay 30 with balance 10 shows 10, and
			// totalPay 30 with balance 50 shows 30.
			txt_can_use_balance.setText(StringUtil
					.getDoubleWithoutPointZero(totalPay
							- order.getUser_balance() < 0 ? totalPay : order
							.getUser_balance())
					+ getString(R.string.yuan));
			ColorStateList colors = ColorStateList.valueOf(0xFFFF0000);
			txt_can_use_balance.setTextColor(colors);
		} else {
			if ((!cb_alipay.isChecked()) && (!cb_nowpay.isChecked())) {
				cb_alipay.setChecked(true);
			}

		}
		// The fees and amounts are recomputed whichever branch ran.
		setAlipayFee();
		setNowpayFee();
		setAmountInfoView();
	}

	/**
	 * 设置费用
	 * 
	 */
	private void setAmountInfoView() {
		txt_yingfu.setText("￥"
				+ StringUtil.getDoubleWithoutPointZero(order.getAmount()));

		if (cb_use_balance.isChecked()) {
			// yue is the balance portion, capped at totalPay. With totalPay 30 and balance 10, yue
			// is 10 and the payable amount is 20. With balance 50, yue is 30 and the payable
			// amount is floored at 0.
			double yue = totalPay - order.getUser_balance() > 0 ? order
					.getUser_balance() : totalPay;
			txt_yue.setText("-￥" + StringUtil.getDoubleWithoutPointZero(yue));

			String pay = "￥"
					+ StringUtil
							.getDoubleWithoutPointZero(totalPay - yue > 0 ? totalPay
									- yue
									: 0);
			txt_pay_price.setText(pay);
		} else {
			txt_yue.setText("-￥" + "0.00");
			String pay = "￥"
					+ StringUtil.getDoubleWithoutPointZero(this.totalPay);
			txt_pay_price.setText(pay);
		}
	}

	/**
	 * 设置手续费 now
	 * 
	 */
	private void setNowpayFee() {
		double fee = 0;
		double pay = 0;
		// The fee base stays 0 unless this method is both checked and visible. With the balance in
		// use, only the remainder is used: totalPay 30 with balance 10 passes 20 to Utils.getFee.
		if (cb_nowpay.isChecked() && this.layout_nowpay.getVisibility() == View.VISIBLE) {
			// 选中现在支付的时候
			if (cb_use_balance.isChecked()) {
				// 如果使用了余额，则只算剩下了钱的手续费
				pay = (totalPay - order.getUser_balance());
			} else {
				pay = totalPay;
			}
		}
		fee = fee_nowpay > 0 ? Utils.getFee(pay, fee_nowpay) : 0;
		txt_nowpay_poundage.setText(getString(R.string.shouxufei) + ":￥"
				+ StringUtil.getDoubleWithoutPointZero(fee));
	}

	/**
	 * 设置手续费
	 * 
	 */
	private void setAlipayFee() {
		double fee = 0;
		double pay = 0;
		// This mirrors setNowpayFee with fee_alipay and the Alipay row.
		if (cb_alipay.isChecked() && this.layout_alipay.getVisibility() == View.VISIBLE) {
			// 选中支付宝的时候
			if (cb_use_balance.isChecked()) {
				// 如果使用了余额，则只算剩下了钱的手续费
				pay = (totalPay - order.getUser_balance());
			} else {
				pay = totalPay;
			}
		}
		fee = fee_alipay > 0 ? Utils.getFee(pay, fee_alipay) : 0;
		txt_alipay_poundage.setText(getString(R.string.shouxufei) + ":￥"
				+ StringUtil.getDoubleWithoutPointZero(fee));
	}

	private void setPaywayView() {
		// The balance row appears only for a positive balance. Without a pay password set, the
		// balance cannot stay checked, and the set-password row is shown instead of the password
		// field.
		if (order.getUser_balance() > 0) {
			this.layout_balance.setVisibility(View.VISIBLE);
			if (FendedexAppPrefs.getUserInfo().isSetPayPassword()) {
				layout_enter_password.setVisibility(View.VISIBLE);
				layout_set_pay_psw.setVisibility(View.GONE);
			} else {
				layout_enter_password.setVisibility(View.GONE);
				cb_use_balance.setChecked(false);
				layout_set_pay_psw.setVisibility(View.VISIBLE);
			}
		} else {
			this.layout_balance.setVisibility(View.GONE);
			layout_enter_password.setVisibility(View.GONE);
			cb_use_balance.setChecked(false);
			layout_set_pay_psw.setVisibility(View.GONE);
		}
		// The method rows are only ever made visible here, never hidden. A method missing from
		// pay_strategy keeps whatever visibility the layout gives it.
		if (order.getPay_strategy() != null
				&& order.getPay_strategy().size() > 0) {
			for (PayRatioModel plan : order.getPay_strategy()) {
				if (plan.getPay_way_name().equals("ALIPAY")) {
					layout_alipay.setVisibility(View.VISIBLE);
				} else if (plan.getPay_way_name().equals("NOWPAY")) {
					layout_nowpay.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void setOrderInfoView() {
		totalPay = order.getAmount();
		ColorStateList colors = ColorStateList.valueOf(0xFFFE641E);
		txt_title.setText(order.getOrder_goods_name());
		txt_phone.setText(getString(R.string.shoujihao_m)
				+ order.getRecharge_mobile());
		String price_desc = getString(R.string.yingfu_m)
				+ "￥"
				+ StringUtil.getDoubleWithoutPointZero(order.getAmount());
		Spannable styledText = new SpannableStringBuilder(price_desc);
		// The highlight span covers from the fourth character to the end, so the first three
		// characters of the label keep the default style.
		styledText.setSpan(new TextAppearanceSpan(null, 0, 0, colors, null), 3,
				price_desc.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		txt_pro_price.setText(styledText);

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// create_time must match the pattern. A parse failure is caught below, and the
			// deadline tip is simply not set.
			Date date = sdf.parse(order.getCreate_time());
			// 取下订单之后的半个小时
			long addMillisecond = 1800000;
			// The deadline is 30 minutes after creation, so an order created at 13:35:00 shows
			// 14:05. Minutes below 10 are zero-padded, but hours are not, so 09:05 displays as
			// 9:05.
			Date del = new Date(date.getTime() + addMillisecond);
			String delTime = getString(R.string.please_at) + "("
					+ del.getHours() + ":"
					+ ((del.getMinutes() < 10) ? ("0" + del.getMinutes()) :
					// 当分钟为个位数时，补0
					(del.getMinutes()))
					+ ")" + getString(R.string.pay_before_that_or_auto_cancel_order);
			txt_time_tip.setText(delTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onException(int taskId, Exception e, Object... paramArrayOfParams) {
		destroyLoading();
		FendedexApp.toast(e.getMessage());
		// Any request failure, whether loading or paying, shows the exception message and leaves
		// for the order list.
		startActivity(new Intent(this, DataOrdersActivity.class));
		finish();
	}

	@Override
	public void onCancel(int taskId, Object... paramArrayOfParams) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_balance:
			if (order == null) {
				return;
			}

			// Tapping the whole row toggles the checkbox, which then runs onCheckedChanged.
			cb_use_balance.setChecked(!cb_use_balance.isChecked());
			break;
		case R.id.layout_alipay:
			if (order == null) {
				return;
			}

			cb_alipay.setChecked(!cb_alipay.isChecked());
			break;
		case R.id.layout_nowpay:
			if (order == null) {
				return;
			}

			cb_nowpay.setChecked(!cb_nowpay.isChecked());
			break;
		case R.id.btn_pay:
			if (order == null) {
				return;
			}

			// The password is demanded only when the password field is shown and the balance is in
			// use. Otherwise the field's current text, trimmed, is sent as it stands.
			if (layout_enter_password.getVisibility() == View.VISIBLE
					&& cb_use_balance.isChecked()
					&& (edt_pay_psw.getText().toString() == null || edt_pay_psw
							.getText().toString().equals(""))) {
				FendedexApp.toast(getString(R.string.tip_input_pay_password));
				edt_pay_psw.requestFocus();
				InputMethodManager manager = ((InputMethodManager) edt_pay_psw
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE));
				manager.showSoftInput(edt_pay_psw, 0);
			} else {
				showLoading(getString(R.string.request_order_pay_please_wait));

				DataPayParam param = new DataPayParam();
				param.setUid(FendedexAppPrefs.getUid());
				param.setOrder_id(order_id);
				param.setPay_passwd(edt_pay_psw.getText().toString().trim());
				
				// pay_type stays 0 when neither external method is checked, which happens when the
				// balance alone pays. cb_alipay wins if both are somehow checked.
				int paytype = 0;
				if (cb_alipay.isChecked()) {
					paytype = 2;
				} else if (cb_nowpay.isChecked()) {
					paytype = 3;
				}
				param.setPay_type(paytype);
				// use_balance is sent as 1 or -1, never 0.
				param.setUse_balance(cb_use_balance.isChecked() ? 1 : -1);
				service.payMobileData(param);
			}
			break;
		case R.id.layout_set_pay_psw:
			// Setting or resetting the pay password needs a bound mobile number. Without one, the
			// user goes to MoblieBindActivity instead of the dialog.
			if (StringUtil.isEmpty(FendedexAppPrefs.getUserMobile())) {
				this.startActivity(new Intent(this, MoblieBindActivity.class));
			} else {
				// This activity is passed as the IMobileDataPay callback, so the dialog can call
				// afterSetPaypassword.
				PaySetPayPasswordDialog dialog = new PaySetPayPasswordDialog(
						this, R.style.MyAlertDialog, this);
				dialog.show();
				dialog.showSoftInput();
			}
			break;
		case R.id.txt_forget_pay_psw:
			if (StringUtil.isEmpty(FendedexAppPrefs.getUserMobile())) {
				this.startActivity(new Intent(this, MoblieBindActivity.class));
			} else {
				PaySetPayPasswordDialog dialog = new PaySetPayPasswordDialog(
						this, R.style.MyAlertDialog, this);
				dialog.show();
				dialog.showSoftInput();
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_use_balance:
			ColorStateList colors = ColorStateList.valueOf(0xFFFE641E);
			if (isChecked) {
				if (FendedexAppPrefs.getUserInfo().isSetPayPassword()) {
					layout_enter_password.setVisibility(View.VISIBLE);
					layout_set_pay_psw.setVisibility(View.GONE);
				} else {
					layout_enter_password.setVisibility(View.GONE);
					// With no pay password set, checking the balance is undone here. This
					// re-enters the unchecked branch below, which shows the set-password row again
					// only through setPaywayView.
					cb_use_balance.setChecked(false);
					layout_set_pay_psw.setVisibility(View.VISIBLE);
				}
				setPaywayCheckStyle();
			} else {
				// When totalPay is 0, the balance must stay checked, so unchecking is reversed and
				// the method returns before any fee update.
				if (order != null && this.totalPay == 0) {
					cb_use_balance.setChecked(true);
					return;
				} else {
					layout_enter_password.setVisibility(View.GONE);
					cb_use_balance.setChecked(false);
					layout_set_pay_psw.setVisibility(View.GONE);
					// Once the balance is off, an external method must carry the payment. The
					// first visible one is checked, cb_alipay before cb_nowpay.
					if ((!cb_alipay.isChecked()) && (!cb_nowpay.isChecked())) {
						if (this.layout_alipay.getVisibility() == View.VISIBLE) {
							cb_alipay.setChecked(true);
						} else if (this.layout_nowpay.getVisibility() == View.VISIBLE) {
							cb_nowpay.setChecked(true);
						}
					}
					// The unchecked state shows the full balance, such as "(… ￥10)", in a muted
					// color, replacing the red amount set by setPaywayCheckStyle.
					txt_can_use_balance.setText("("
							+ getString(R.string.can_use)
							+ "￥"
							+ StringUtil
									.getDoubleWithoutPointZero(order
											.getUser_balance()) + ")");
					ColorStateList colors2 = ColorStateList
							.valueOf(0xFF646464);
					txt_can_use_balance.setTextColor(colors2);
				}
			}
			setAlipayFee();
			setNowpayFee();
			setAmountInfoView();
			break;
		case R.id.cb_alipay:
			if (isChecked) {
				// 不计算手续费 因为这个是免费的啊
				if (order != null && this.totalPay == 0) {
					cb_alipay.setChecked(false);
					return;
				} else {
					// The two external methods are mutually exclusive. If the balance alone
					// already covers totalPay, it is unchecked so that this method pays instead.
					cb_nowpay.setChecked(false);
					if (cb_use_balance.isChecked()) {
						if (totalPay - order.getUser_balance() <= 0) {
							cb_use_balance.setChecked(false);
						}
					}
				}
			} else {
				// This reads as: nowpay unchecked AND (balance short of totalPay OR balance not in
				// use). Then unchecking cb_alipay would leave the order unpaid, so it is
				// re-checked. For example, with totalPay 30, balance 50 and balance checked, it
				// stays unchecked.
				if ((!cb_nowpay.isChecked())
						&& totalPay - order.getUser_balance() > 0
						|| ((!cb_nowpay.isChecked()) && (!cb_use_balance
								.isChecked()))) {
					cb_alipay.setChecked(true);
				}
			}
			setAlipayFee();
			setNowpayFee();
			setAmountInfoView();
			break;
		case R.id.cb_nowpay:
			if (isChecked) {
				// 不计算手续费 因为这个是免费的啊
				if (order != null && this.totalPay == 0) {
					cb_nowpay.setChecked(false);
					return;
				} else {
					cb_alipay.setChecked(false);
					if (cb_use_balance.isChecked()) {
						if (totalPay - order.getUser_balance() <= 0) {
							cb_use_balance.setChecked(false);
						}
					}
				}
			} else {
				// An order is needed for the balance comparison below, so without one the uncheck
				// is accepted as is.
				if (order == null) {
					return;
				}

				// This has the same rule as for cb_alipay, with the roles of the two methods
				// swapped.
				if (((!cb_alipay.isChecked())
						&& totalPay - order.getUser_balance() > 0)
						|| ((!cb_alipay.isChecked()) && (!cb_use_balance
								.isChecked()))) {
					cb_nowpay.setChecked(true);
				}
			}
			setAlipayFee();
			setNowpayFee();
			setAmountInfoView();
			break;
		}
	}

	@Override
	public void afterSetPaypassword() {
		setPaywayView();
		setPaywayCheckStyle();
	}

}
