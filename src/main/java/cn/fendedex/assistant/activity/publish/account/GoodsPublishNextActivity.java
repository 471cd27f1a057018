/*
 * Second step of publishing a game-account listing: it collects the account credentials, contact
 * details, a 2–4 character code word, the seller's online time and the bind status, then sends
 * them with the listing fields from the previous screen as "product.publish_product". onCreate
 * reads the listing fields from the intent extras, loads the wheel options from FilterCache and
 * restores any draft from SharedPreferences; saveAndExit writes the draft back when the user
 * leaves by the back key or the back button. The radio tabs switch tradeMode between 21 and
 * initialTradeMode, and also decide whether an account and password are required. Verification
 * codes are requested through smsSender; API results for codes 1006 and 1012 start a countdown
 * thread that posts to handler, which updates the get-code button on the main thread.
 */
package cn.fendedex.assistant.activity.publish.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.ToastUtils;
import cn.fendedex.assistant.activity.publish.BasePublishActivity;
import cn.fendedex.assistant.entity.product.ProductListFilter;
import cn.fendedex.assistant.http.ApiRequest;
import cn.fendedex.assistant.http.base.callback.ApiCallback;
import cn.fendedex.assistant.http.service.SmsCodeSender;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel;
import cn.fendedex.assistant.http.vo.model.product.ProductPublishModel;
import cn.fendedex.assistant.http.vo.model.user.SendSmsCodeModel;
import cn.fendedex.assistant.http.vo.param.product.ProductPublishParam;
import cn.fendedex.assistant.util.FilterCache;
import cn.fendedex.assistant.util.KeyboardUtil;
import cn.fendedex.assistant.util.MobileNumberValidator;
import cn.fendedex.assistant.util.UserSession;
import cn.fendedex.assistant.util.log.ActionTracker;
import cn.fendedex.assistant.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener for the auth switch views and public_button, and ApiCallback for
 * the verification-code request results.
 */
public class GoodsPublishNextActivity extends BasePublishActivity implements
		View.OnClickListener, ApiCallback {

	private EditText gameAccountEdit, gamePasswordEdit;
	EditText mobileEdit;
	private EditText qqEdit, codeEdit, anhaoEdit;
	Button getCodeBtn;
	/**
	 * gameAccount and gamePasswordStr start as empty strings, while the other input strings stay
	 * null until readInputs or the draft restore fills them.
	 */
	private String gameAccount = "", gamePasswordStr = "", mobile, qq, codeStr, anHaoStr;
	/**
	 * Display names shown in the two selector fields; readInputs maps each name to its item value.
	 */
	String selectTime, selectBind;
	/**
	 * Item values sent as the filter values in publishProduct; they stay null if no list item
	 * matches the selected name.
	 */
	private String selectTimeValue, selectBindValue;
	TextView explainText;
	private TextView authSwitchText;
	EditText selectTimeText, selectBindText;
	LinearLayout mainTab1, mainTab2;
	private RadioGroup main_tab;
	private RelativeLayout rl_seller, rl_bind;
	private ImageButton activity_back_btn;
	/**
	 * Filled by loadFilters from the cached filter model; both stay null when the cache holds no
	 * model or no matching key.
	 */
	List<ProductFilterModel.ProductFilter.Item> timeList, bindList;
	/**
	 * Sent as the product_type_id string "3" in publishProduct.
	 */
	private final int initialType = 3;
	/**
	 * The tab comments label this value 寄售交易 and 21 as 担保交易; onCreate and the tab listener fall
	 * back to this value.
	 */
	private final int initialTradeMode = 4;
	private String packageName;
	String gameId;
	private String productSubTypeId, serverId, expireTime,
			productTitle, productDesc;
	String gameName;
	String gameImageUrl;
	private int validityDay;
	private Double productPrice;
	private ArrayList<String> imgUrls;
	/**
	 * Persisted under "control"; when it is true, onCreate restores the saved draft. saveAndExit
	 * sets it to true and nothing shown resets it.
	 */
	boolean control=false;
	/**
	 * True under consignment; it gates the account and password checks and whether credentials are
	 * put into the publish param.
	 */
	boolean needGameAccount = true;
	/**
	 * Decided in onCreate: a code is needed only when the logged-in user has no mobile number on
	 * record.
	 */
	private boolean needSmsCode = true;
	int tradeMode = initialTradeMode;

	/**
	 * 0 requests an SMS code and 1 a voice code; auth_switch_button toggles it, and it is sent as
	 * vcode_type.
	 */
	private int verifyType = 0;
	/**
	 * Built in a field initializer, so it receives the activity before onCreate has found any
	 * views.
	 */
	private SmsCodeSender smsSender = new SmsCodeSender(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_goods_public_next);
		TextView title = (TextView) findViewById(R.id.activity_title);
		title.setText("账号提交");

		ImageButton backBtn = (ImageButton) findViewById(R.id.activity_back_btn);
		// This listener is replaced by backClickListener at the end of onCreate, so a click on the
		// back button ends up saving the draft.
		backBtn.setOnClickListener(new BackKeyListener(this));

		Bundle extra = getIntent().getExtras();
		packageName = extra.getString("packageName");
		gameId = extra.getString("gameId");
		productSubTypeId = extra.getString("productSubTypeId");
		serverId = extra.getString("serverId");
		expireTime = extra.getString("expireTime");
		// getInt and getDouble return 0 when the key is absent, so a missing price or validity
		// period is sent as zero.
		validityDay = extra.getInt("validityDay");
		productTitle = extra.getString("productTitle");
		productDesc = extra.getString("productDesc");
		productPrice = extra.getDouble("productPrice");
		imgUrls = extra.getStringArrayList("imgUrls");
		gameImageUrl = extra.getString("gameImageUrl");
		gameName = extra.getString("gameName");
		
		activity_back_btn = (ImageButton) findViewById(R.id.activity_back_btn);
		explainText = (TextView) findViewById(R.id.explain_text);
		main_tab = (RadioGroup) findViewById(R.id.main_tab);
		mainTab1 = (LinearLayout) findViewById(R.id.ll_game_ids);
		mainTab2 = (LinearLayout) findViewById(R.id.ll_game_password);
		rl_seller = (RelativeLayout) findViewById(R.id.rl_seller);
		rl_bind = (RelativeLayout) findViewById(R.id.rl_bind);

		gameAccountEdit = (EditText) findViewById(R.id.game_account_edit);
		gamePasswordEdit = (EditText) findViewById(R.id.game_password_edit);

		mobileEdit = (EditText) findViewById(R.id.game_mobile_edit);
		// Prefills the account's mobile number; a non-empty number locks the field, though a
		// restored draft can overwrite the text.
		mobileEdit.setText(UserSession.currentUser().getMobile());
		// 若手机号从账户获得，则抬头手机号为不可编辑，否则可编辑
		if (!TextUtils.isEmpty(UserSession.currentUser().getMobile())) {
			mobileEdit.setEnabled(false);
		}

		qqEdit = (EditText) findViewById(R.id.game_qq_edit);
		qqEdit.setText(UserSession.currentUser().getQq());
		codeEdit = (EditText) findViewById(R.id.game_code_edit);
		anhaoEdit = (EditText) findViewById(R.id.game_anhao_edit);

		selectTimeText = (EditText) findViewById(R.id.game_time_edit);
		selectBindText = (EditText) findViewById(R.id.game_bind_edit);

		codeLayout = (LinearLayout) findViewById(R.id.code_main);
		
		//显示语音验证的文案提示
		voiceCodeTipView = (TextView) findViewById(R.id.voice_tips_view);
		// The tip wraps the masked mobile between two resource strings and is only made visible
		// when voice verification is selected.
		String voiceCodeTip = getResources().getString(R.string.voice_code_tip_start) 
				+ UserSession.maskedMobile() + getResources().getString(R.string.voice_code_tip_end);
		voiceCodeTipView.setText(voiceCodeTip);
		
		//语音、短信验证码获取切换
		authSwitchLayout = (LinearLayout) findViewById(R.id.auth_switch_layout);
		authSwitchText = (TextView) findViewById(R.id.auth_switch_textview);
		authSwitchText.setOnClickListener(this);
		authSwitchButton = (ImageView) findViewById(R.id.auth_switch_button);
		authSwitchButton.setOnClickListener(this);
		
		// 若未提供手机，则需要填写验证码
		// 若绑定了手机，则不需要验证码
		if (UserSession.currentUser().getMobile() == null
				|| UserSession.currentUser().getMobile().equals("")) {
			needSmsCode = true;
			codeLayout.setVisibility(View.VISIBLE);
		} else {
			needSmsCode = false;
			codeLayout.setVisibility(View.GONE);
		}

		// 初始化Get check code button
		getCodeBtn = (Button) findViewById(R.id.get_code_button);
		getCodeBtn.setOnClickListener(getCodeClickListener);

		// textview
		selectTimeText.setOnClickListener(timeClickListener);
		selectBindText.setOnClickListener(bindClickListener);

		// Must run before the draft restore, because the restore loops match saved values against
		// timeList and bindList; it also preselects the first name of each list.
		loadFilters();

		// 初始化SharedPreferences，如果数据保存true，则重新加载用户保存的数据
		prefs = this.getSharedPreferences("FENDEDEX_GOODS_PUBLIC_NEXT_DATA",
				Activity.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// The draft is read only when a previous saveAndExit set control.
		control = prefs.getBoolean("control", false);
		if (control) {
			gameAccount = prefs.getString("gameAccount", "");
			gamePasswordStr = prefs.getString("gamePasswordStr", "");
			mobile = prefs.getString("mobile", "");
			qq = prefs.getString("qq", "");
			codeStr = prefs.getString("codeStr", "");
			anHaoStr = prefs.getString("anHaoStr", "");
			selectTime = prefs.getString("selectTime", "");
			selectBind = prefs.getString("selectBind", "");
			selectTimeValue = prefs.getString("selectTimeValue", "");
			selectBindValue = prefs.getString("selectBindValue", "");
			// A missing key yields 0; any value other than 21 goes to the consignment branch,
			// which resets tradeMode to initialTradeMode.
			tradeMode = prefs.getInt("tradeMode", 0);

			gameAccountEdit.setText(gameAccount);
			gamePasswordEdit.setText(gamePasswordStr);
			mobileEdit.setText(mobile);
			qqEdit.setText(qq);
			codeEdit.setText(codeStr);
			if (!TextUtils.isEmpty(anHaoStr))
				anhaoEdit.setText(anHaoStr);

			// The saved value, not the saved name, picks the item, so the current label replaces
			// the stored one and timeIndex makes the wheel open on it. With no match, the saved
			// name stays and the index stays 0.
			for (int i = 0; timeList != null && i < timeList.size(); i++) {
				if (timeList.get(i).getValue().equals(selectTimeValue)) {
					selectTime = timeList.get(i).getName();
					timeIndex = i;
				}
			}
			for (int i = 0; bindList != null && i < bindList.size(); i++) {
				if (bindList.get(i).getValue().equals(selectBindValue)) {
					selectBind = bindList.get(i).getName();
					bindIndex = i;
				}
			}
			selectTimeText.setText(selectTime);
			selectBindText.setText(selectBind);

			new StringBuilder().append(tradeMode);
			ActionTracker.record();
			// Sets the tab, explanation and field visibility by hand, because the tab listener is
			// not attached yet and will not fire for this check.
			if (tradeMode == 21) {// 担保交易
				main_tab.check(R.id.radio_button2);
				explainText
						.setText(getString(R.string.danbao_transaction));
				mainTab1.setVisibility(View.GONE);
				mainTab2.setVisibility(View.GONE);
				needGameAccount = false;
			} else {// 寄售交易
				main_tab.check(R.id.radio_button1);
				explainText
						.setText(getString(R.string.jishou_transaction));
				mainTab1.setVisibility(View.VISIBLE);
				mainTab2.setVisibility(View.VISIBLE);
				needGameAccount = true;
				tradeMode = initialTradeMode;
			}
		}

		// Radio Button tab页切换的监听事件
		main_tab.setOnCheckedChangeListener(tabCheckListener);

		rl_seller.setOnClickListener(timeClickListener);
		rl_bind.setOnClickListener(bindClickListener);

		backBtn.setOnClickListener(backClickListener);

		// 数据还原
		selectTimeText.setText(selectTime);
		selectBindText.setText(selectBind);

		// Syncs the string fields with the views and derives selectTimeValue and selectBindValue
		// from the names now shown.
		readInputs();
	}

	private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup RadioBtGroup, int checkedId) {
			// Keeps tradeMode, the explanation text, the credential rows and needGameAccount
			// consistent with the checked tab.
			switch (checkedId) {
			case R.id.radio_button2:
				// 担保交易
				tradeMode = 21;
				explainText.setText(getString(R.string.danbao_transaction));
				mainTab1.setVisibility(View.GONE);
				mainTab2.setVisibility(View.GONE);
				needGameAccount = false;
				break;
			case R.id.radio_button1:
				// 寄售交易
				tradeMode = initialTradeMode;
				explainText.setText(getString(R.string.jishou_transaction));
				mainTab1.setVisibility(View.VISIBLE);
				mainTab2.setVisibility(View.VISIBLE);
				needGameAccount = true;
				break;
			}
		}
	};

	/**
	 * Reads every input trimmed, so input made only of spaces counts as empty in the publish
	 * checks.
	 */
	private void readInputs() {
		gameAccount = gameAccountEdit.getText().toString().trim();
		gamePasswordStr = gamePasswordEdit.getText().toString().trim();
		mobile = mobileEdit.getText().toString().trim();
		qq = qqEdit.getText().toString().trim();
		codeStr = codeEdit.getText().toString().trim();
		anHaoStr = anhaoEdit.getText().toString().trim();

		selectTime = selectTimeText.getText().toString().trim();
		selectBind = selectBindText.getText().toString().trim();

		// Maps each display name back to its value; the last matching item wins. If no name
		// matches, the previous value is kept, which may be null. For example, with names A and B
		// and the field showing B, selectTimeValue becomes B's value.
		for (int i = 0; timeList != null && i < timeList.size(); i++) {
			if (timeList.get(i).getName().equals(selectTime)) {
				selectTimeValue = timeList.get(i).getValue();
			}
		}
		for (int j = 0; bindList != null && j < bindList.size(); j++) {
			if (bindList.get(j).getName().equals(selectBind)) {
				selectBindValue = bindList.get(j).getValue();
			}
		}
	}

	private void loadFilters() {
		// Returns early when no model is cached, leaving both lists and the preselected names
		// unchanged.
		ProductFilterModel filters = FilterCache.getFilterModel();
		if (filters == null)
			return;

		List<ProductFilterModel.ProductFilter> list = filters.getFilter_list();
		for (int i = 0; i < list.size(); i++) {
			String key = list.get(i).getKey();
			if ("seller_online_time".equals(key)) {
				timeList = list.get(i).getItem_list();
				// An empty or missing item list skips preselection, so the name remains whatever
				// it was before.
				if (timeList == null || timeList.size() == 0)
					continue;
				selectTime = timeList.get(0).getName();
			} else if ("account_bind_info".equals(key)) {
				bindList = list.get(i).getItem_list();
				if (bindList == null || bindList.size() == 0)
					continue;
				selectBind = bindList.get(0).getName();
			}
		}
	}

	/*** 选择时间和绑定手机号 ***/

	private View.OnClickListener timeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showTimeDialog();
		}
	};

	int timeIndex = 0;
	int bindIndex = 0;
	
	private LinearLayout codeLayout;
	LinearLayout authSwitchLayout;
	private ImageView authSwitchButton;
	private TextView voiceCodeTipView;

	// 滚轮选择卖家在线时间
	private void showTimeDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_goods_publish_seller_on_time, null);
		// Not cancelable, so only the cancel button or the positive text closes it.
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
		((ImageButton) view.findViewById(R.id.cancel_button))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		final WheelView wheelView = (WheelView) view.findViewById(R.id.time_pv);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < timeList.size(); i++) {
			names.add(timeList.get(i).getName());
		}
		// Sets selectTime from the stored index before any choice, so cancelling still leaves
		// selectTime on that item. The text field is unchanged, and readInputs later reads the
		// name from the field.
		selectTime = timeList.get(timeIndex).getName();
		wheelView.setOffset(2);
		wheelView.setItems(names);
		wheelView.setSelection(timeIndex);
		((TextView) view.findViewById(R.id.positiveText))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The chosen index is kept so the wheel reopens on the same item next
						// time.
						timeIndex = wheelView.getSelectedIndex();
						selectTime = timeList.get(timeIndex).getName();
						selectTimeText.setText(selectTime);
						dialog.dismiss();
					}
				});
	}

	// 滚轮选择账号绑定情况
	private void showBindDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_goods_publish_seller_on_time, null);
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
		((ImageButton) view.findViewById(R.id.cancel_button))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		final WheelView wheelView = (WheelView) view.findViewById(R.id.time_pv);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < bindList.size(); i++) {
			names.add(bindList.get(i).getName());
		}
		// As in the time dialog, selectBind follows bindIndex even when the dialog is cancelled.
		selectBind = bindList.get(bindIndex).getName();
		wheelView.setOffset(2);
		wheelView.setItems(names);
		wheelView.setSelection(bindIndex);
		((TextView) view.findViewById(R.id.positiveText))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						bindIndex = wheelView.getSelectedIndex();
						selectBind = bindList.get(bindIndex).getName();
						selectBindText.setText(selectBind);
						dialog.dismiss();
					}
				});
	}

	/*** 登录账号绑定手机号情况 ***/
	private View.OnClickListener bindClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showBindDialog();
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			saveAndExit();
		}
	};

	private View.OnClickListener getCodeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Checks the raw, untrimmed mobile text, first for emptiness and then for format, and
			// stops with a toast on the first failure.
			KeyboardUtil.hideKeyboard(GoodsPublishNextActivity.this);

			String mobile = mobileEdit.getText().toString();
			if (TextUtils.isEmpty(mobile)) {
				ToastUtils.show(R.string.hint_input_mobile);
				return;
			}
			if (!MobileNumberValidator.isValid(mobile)) {
				ToastUtils.show(R.string.tip_error_account_format);
				return;
			}

			//发送验证码，所有的按钮都无效
			authSwitchLayout.setVisibility(View.GONE);
			// The button stays disabled until handler gets message 1; the switch row reappears
			// only on message -1.
			getCodeBtn.setVisibility(View.VISIBLE);
			getCodeBtn.setEnabled(false);
			getCodeBtn.setTextColor(Color.LTGRAY);

			// verifyType decides whether sendVoiceCode or sendSmsCode with the "bindmobile"
			// purpose is used.
			if (verifyType == 1) {
				ToastUtils.show("语音验证");
				smsSender.sendVoiceCode(mobile);
			} else {
				ToastUtils.show("短信验证");
				smsSender.sendSmsCode(mobile, "bindmobile");
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the switch label validates the mobile and sends a code exactly like the get-code
		// button.
		case R.id.auth_switch_textview:
			KeyboardUtil.hideKeyboard(this);
			String mobile = mobileEdit.getText().toString();
			if (TextUtils.isEmpty(mobile)) {
				ToastUtils.show(R.string.hint_input_mobile);
				break;
			}
			if (!MobileNumberValidator.isValid(mobile)) {
				ToastUtils.show(R.string.tip_error_account_format);
				break;
			}
			
			//发送验证码，所有的按钮都无效
			authSwitchLayout.setVisibility(View.GONE);
			getCodeBtn.setVisibility(View.VISIBLE);
			getCodeBtn.setEnabled(false);
			getCodeBtn.setTextColor(Color.LTGRAY);

			if (verifyType == 1) {
				ToastUtils.show("语音验证");
				smsSender.sendVoiceCode(mobile);
			} else {
				ToastUtils.show("短信验证");
				smsSender.sendSmsCode(mobile, "bindmobile");
			}
			
			break;
		case R.id.auth_switch_button:
			
			// Flips between SMS and voice, updating the label, and shows the voice tip only for
			// voice.
			if (verifyType == 1) {
				verifyType = 0;
				authSwitchText.setText("短信验证码");
				voiceCodeTipView.setVisibility(View.GONE);
			} else {
				verifyType = 1;
				authSwitchText.setText("语音验证码");
				voiceCodeTipView.setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.public_button:
			// Refreshes the fields from the views, then checks in order: account and password
			// (consignment only), mobile, code (when needed), QQ, code word, online time, bind
			// status. Only the first failure is shown.
			readInputs();
			if (needGameAccount && TextUtils.isEmpty(gameAccount)) {
				ToastUtils.show("请输入游戏账号");
				return;
			}
			if (needGameAccount && TextUtils.isEmpty(gamePasswordStr)) {
				ToastUtils.show("请输入游戏密码");
				return;
			}

			if (TextUtils.isEmpty(this.mobile)) {
				ToastUtils.show("请输入手机号");
				return;
			}
			if (needSmsCode && TextUtils.isEmpty(codeStr)) {
				ToastUtils.show("请输入验证码");
				return;
			}

			if (TextUtils.isEmpty(qq)) {
				ToastUtils.show("请输入QQ号");
				return;
			}

			// The code word must be 2 to 4 characters after trimming: "ab" passes, while "a" or
			// "abcde" fails.
			if (anhaoEdit.getText().toString().trim().length() == 0) {
				ToastUtils.show("没有输入暗号");
				return;
			}
			if (anhaoEdit.getText().toString().trim().length() < 2
					|| anhaoEdit.getText().toString().trim().length() > 4) {
				ToastUtils.show("暗号需要在2-4个字符");
				return;
			}

			if (TextUtils.isEmpty(selectTime)) {
				ToastUtils.show("请选择卖家在线时间");
				return;
			}

			if (TextUtils.isEmpty(selectBind)) {
				ToastUtils.show("请选择绑定情况");
				return;
			}

			// Hands over to checkPublish from the base class with the game id and current trade
			// mode.
			checkPublish(gameId, tradeMode);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event (repeat count 0) saves and exits, and it is consumed;
		// held-key repeats and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			saveAndExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Saves the draft and finishes. The password and verification code are stored as empty
	 * strings, so they are never restored.
	 */
	final void saveAndExit() {
		readInputs();

		// 当用户输入了数据，没有提交就退出，页面数据会保存到 SharedPreferences 中，供用户下次使用
		prefsEditor.putString("gameAccount", gameAccount);
		prefsEditor.putString("gamePasswordStr", "");
		prefsEditor.putString("mobile", mobile);
		prefsEditor.putString("qq", qq);
		prefsEditor.putString("codeStr", "");
		prefsEditor.putString("anHaoStr", anHaoStr);
		prefsEditor.putString("selectTime", selectTime);
		prefsEditor.putString("selectBind", selectBind);
		prefsEditor.putString("selectTimeValue", selectTimeValue);
		prefsEditor.putString("selectBindValue", selectBindValue);
		prefsEditor.putInt("tradeMode", tradeMode);
		// The fields are committed first; control is written and committed in a second step.
		prefsEditor.commit();
		this.control = true;
		prefsEditor.putBoolean("control", control);
		prefsEditor.commit();
		this.finish();
	}

	/**
	 * Created during field initialization on the main thread, so messages run there. Message 0
	 * shows the countdown from arg1, 1 restores the button, and -1 reports success and shows the
	 * switch row again.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0) {
				// 倒计时等待
				getCodeBtn.setText(msg.arg1 + "秒后再 获取");
			} else if (msg.what == 1) {
				// 恢复按钮，将UI还原到没有发送验证码之前
				getCodeBtn.setText("获取验证码");
				getCodeBtn.setEnabled(true);
				getCodeBtn.setTextColor(Color.BLUE);
			} else if (msg.what == -1) {
				ToastUtils.show("验证成功");
				authSwitchLayout.setVisibility(View.VISIBLE);
				getCodeBtn.setVisibility(View.GONE);
			}
			return false;
		}
	});

	@Override
	public final void onCancel(int apiCode, Object... in) {
		switch (apiCode) {
		case 365465487:
			super.onCancel(apiCode, in);
			break;
		}
	}

	@Override
	public final void onSuccess(int apiCode, Object result, Object... in) throws Exception {
		switch (apiCode) {
		// Both code-request results start the countdown, but only when a model came back.
		case 1006:
			if (result != null)
				onSmsCodeSent((SendSmsCodeModel) result);
			break;
		case 1012:
			if (result != null)
				onSmsCodeSent((SendSmsCodeModel) result);
			break;

		case 365465487:
			super.onSuccess(apiCode, result, in);
			break;
		}
	}

	@Override
	public final void onException(int apiCode, Exception ex, Object... in) {
		switch (apiCode) {
		// A failed code request re-enables the get-code button at once.
		case 1006:
		case 1012:
			handler.sendEmptyMessage(1);
			break;

		case 365465487:
			super.onException(apiCode, ex, in);
			break;
		}
	}

	@Override
	public final void publishProduct() {

		ProductPublishParam param = new ProductPublishParam();
		// Credentials are sent only under consignment, and the code and its type only when
		// needSmsCode is set.
		if (needGameAccount) {
			param.setGame_account(gameAccount);
			param.setGame_account_passwd(gamePasswordStr);
		}

		if (needSmsCode) {
			param.setSms_vcode(codeStr);
			param.setVcode_type(verifyType);
		}
		param.setUid(UserSession.currentUser().getUid());
		param.setGame_id(gameId);
		param.setServer_id(serverId);
		param.setExpire_time(expireTime);
		param.setValidity_day(validityDay);
		param.setProduct_title(productTitle);
		param.setProduct_info(productDesc);
		param.setProduct_type_id(initialType + "");
		param.setProduct_subtype_id(productSubTypeId);
		param.setProduct_price(productPrice);
		param.setMobile(mobile);
		param.setQq(qq);
		param.setUser_cmd(anHaoStr);
		param.setImage_list(imgUrls);
		param.setTrade_mode(tradeMode);

		// filter
		List<ProductListFilter> filters = new ArrayList<ProductListFilter>();
		ProductListFilter f = new ProductListFilter();
		f.setKey("seller_online_time");
		f.setValue(selectTimeValue);
		filters.add(f);

		f = new ProductListFilter();
		f.setKey("account_bind_info");
		f.setValue(selectBindValue);
		filters.add(f);

		param.setFilter_list(filters);

		// Shows the loading message before the request; the success listener passes the model to
		// postSuccess.
		this.showLoading("正在提交数据...");

		ApiRequest request = new ApiRequest(
				new BaseApiListener<ProductPublishModel>(this) {

					@Override
					public void onSuccess(String api, ProductPublishModel model) {
						// 发布成功
						postSuccess(model);
					}

				});
		// Sent with request code 1000 and the "product.publish_product" method, parsed as
		// ProductPublishModel.
		request.execute(1000, "product.publish_product",
				param, ProductPublishModel.class);
	}

	private void onSmsCodeSent(SendSmsCodeModel result) {
		// Runs the countdown on a separate thread and reaches the button only through handler,
		// which keeps every view change on the main thread.
		new Thread(new SmsResponseTask(this, result) {
			@Override
			protected boolean onTick(int remaining) {
				// A non-negative count posts a tick and returns true; a negative count posts
				// message 1 to reset the button and returns false.
				if (remaining >= 0) {
					Message message = handler.obtainMessage();
					message.what = 0;
					message.arg1 = remaining;
					handler.sendMessage(message);
					return true;
				} else {
					handler.sendEmptyMessage(1);
					return false;
				}
			}
		}).start();
	}
}
