package cn.fendedex.assistant.activity.publish.account;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.entity.product.ProductListFilter;
import cn.fendedex.assistant.http.ApiRequest;
import cn.fendedex.assistant.http.base.callback.ApiCallback;
import cn.fendedex.assistant.http.sms.SmsCodeSender;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel;
import cn.fendedex.assistant.http.vo.model.product.ProductModifyModel;
import cn.fendedex.assistant.http.vo.param.product.ProductModifyParam;
import cn.fendedex.assistant.util.FilterCache;
import cn.fendedex.assistant.util.KeyboardUtil;
import cn.fendedex.assistant.util.MobileNumberValidator;
import cn.fendedex.assistant.util.UserSession;
import cn.fendedex.assistant.util.tracker.ActionTracker;
import cn.fendedex.assistant.widget.InterceptView;
import cn.fendedex.assistant.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布商品：第二步
 */
public class GoodsModifyNextActivity extends BaseActivity implements
		View.OnClickListener, ApiCallback {
	private final int defaultTradeMode = 4;
	private final int accountProductType = 3;
	private EditText accountEdit;
	private EditText passwordEdit;
	private EditText mobileEdit;
	private EditText qqEdit;
	Button getCodeButton;// 发送验证码按钮
	private EditText codeEdit;// 验证码
	private EditText secretCodeEdit;// 暗号
	EditText timeEdit;// 卖家在线时间
	EditText bindEdit;// 实名认证、绑定内容
	private LinearLayout codeMainLayout;
	private TextView authSwitchText;
	private ImageView authSwitchButton;
	private LinearLayout authSwitchLayout;
	private RelativeLayout sellerLayout;// 卖家在线时间
	private RelativeLayout bindLayout;// 实名认证、绑定内容
	private RadioGroup tradeModeGroup;
	LinearLayout gameIdsLayout;
	LinearLayout gamePasswordLayout;
	TextView explainText;

	private Button submitButton;
	private int productTypeId;// 商品大类
	private int productSubtypeId;// 商品子类
	List<ProductFilterModel.ProductFilter.Item> sellerOnlineTimeItems = new ArrayList<ProductFilterModel.ProductFilter.Item>(); // 卖家在线时间
	List<ProductFilterModel.ProductFilter.Item> accountBindItems = new ArrayList<ProductFilterModel.ProductFilter.Item>(); // 卖家绑定
	private SharedPreferences draftPrefs;// 草稿
	SharedPreferences.Editor draftEditor;
	boolean hasDraft = false;// 是否有草稿
	boolean passwordRequired = true;// 是否上传游戏账号和密码
	int tradeMode;// 交易模式
	int tradeModeIndex = 0;// 交易模式,0代表寄售交易（默认）；1代表担保交易
	private String gameId;
	private String productSubTypeId;// 商品子类ID
	private String serverId;
	private String expireTime;
	private String productTitle;
	private String productDesc;
	private Double productPrice;
	private ArrayList<String> imageUrls;
	private String productId;
	private String gameAccount = "";// 游戏账号
	private String gamePassword = "";// 游戏密码
	private String mobile;// 手机号码
	private String qq;// qq
	private String secretCode;// 暗号
	private boolean isIntercept = false; // 是否是拦截商品

	private SmsCodeSender verifyCodeRequest = new SmsCodeSender(this);
	private int pageIndex = 1;
	Handler handler = new GoodsModifyHandler(this);

	private int validityDay;
	private InterceptView interceptView;
	
	String selectedTime;// 实际选择的时间
	String selectedBind;// 实际选择的绑定
	String timeValue;// 卖家在线时间的value
	String bindValue;
	int timeIndex; // 初始默认选择的项目索引
	int bindIndex;// 初始默认选择的项目索引

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_public_next);
		Bundle bundle1 = getIntent().getExtras();
		isIntercept = bundle1.getBoolean("isIntercept");
		
		((TextView) findViewById(R.id.activity_title)).setText((isIntercept) 
				? "商品详情" : "账号发布");


		((ImageButton) findViewById(R.id.activity_back_btn))
				.setOnClickListener(new BackButtonListener(this));
		findViewById(R.id.activity_back_btn).setOnClickListener(
				new BackButtonFinishListener(this));

		explainText = (TextView) findViewById(R.id.explain_text);
		tradeModeGroup = (RadioGroup) findViewById(R.id.main_tab);

		gameIdsLayout = (LinearLayout) findViewById(R.id.ll_game_ids);
		gamePasswordLayout = (LinearLayout) findViewById(R.id.ll_game_password);

		sellerLayout = (RelativeLayout) findViewById(R.id.rl_seller);
		bindLayout = (RelativeLayout) findViewById(R.id.rl_bind);

		accountEdit = (EditText) findViewById(R.id.game_account_edit);
		passwordEdit = (EditText) findViewById(R.id.game_password_edit);
		mobileEdit = (EditText) findViewById(R.id.game_mobile_edit);
		mobileEdit.setText(UserSession.getInstance().getMobile());
		qqEdit = (EditText) findViewById(R.id.game_qq_edit);
		getCodeButton = (Button) findViewById(R.id.get_code_button);
		codeEdit = (EditText) findViewById(R.id.game_code_edit);
		secretCodeEdit = (EditText) findViewById(R.id.game_anhao_edit);
		timeEdit = (EditText) findViewById(R.id.game_time_edit);
		bindEdit = (EditText) findViewById(R.id.game_bind_edit);
		submitButton = (Button) findViewById(R.id.public_button);
		submitButton.setText("保存");
		codeMainLayout = (LinearLayout) findViewById(R.id.code_main);
		codeMainLayout.setVisibility(View.GONE);

		voiceTipsView = (TextView)findViewById(R.id.voice_tips_view);
		voiceTipsView.setVisibility(View.GONE);

		authSwitchLayout = (LinearLayout) findViewById(R.id.auth_switch_layout);
		authSwitchText = (TextView) findViewById(R.id.auth_switch_textview);
		authSwitchText.setOnClickListener(this);

		authSwitchButton = (ImageView) findViewById(R.id.auth_switch_button);
		authSwitchButton.setOnClickListener(this);

		// 卖家在线、手机绑定情况
		ProductFilterModel filterModel = FilterCache.getFilterModel();
		if (filterModel != null) {
			List<ProductFilterModel.ProductFilter> filters = filterModel.getFilter_list();

			for (int i = 0; i < filters.size(); i++) {
				String fieldKey = filters.get(i).getKey();
				if ("seller_online_time".equals(fieldKey)) {
					sellerOnlineTimeItems = filters.get(i).getItem_list();
				} else if ("account_bind_info".equals(fieldKey)) {
					accountBindItems = filters.get(i).getItem_list();
				}
			}
		}

		if (null != getIntent()) {
			// 接收传递的数据
			Bundle bundle = getIntent().getExtras();
			gameId = bundle.getString("gameId");
			productSubTypeId = bundle.getString("productSubTypeId");
			serverId = bundle.getString("serverId");
			expireTime = bundle.getString("expireTime");// 上一页选择的expireTime
			productTitle = bundle.getString("productTitle");
			productDesc = bundle.getString("productDesc");
			productPrice = bundle.getDouble("productPrice");
			imageUrls = bundle.getStringArrayList("imgUrls");
			productId = bundle.getString("productId");
			productTypeId = Integer.valueOf(bundle.getString("productTypeId",
					"0"));
			productSubtypeId = Integer.valueOf(bundle.getString(
					"productSubtypeId", "0"));
			tradeMode = bundle.getInt("tradeMode",defaultTradeMode);
			new StringBuilder().append(tradeMode);
			ActionTracker.trace();

			gameAccount = bundle.getString("account");
			gamePassword = bundle.getString("pwd");
			mobile = bundle.getString("mobile");
			qq = bundle.getString("qq");
			secretCode = bundle.getString("codeStr");// 暗号

			validityDay = bundle.getInt("validity_day");
			timeValue = bundle.getString("timeValue");
			bindValue = bundle.getString("bindValue");

			// 卖家在线以及绑定情况
			applySelections();

			if (null != gameAccount && !gameAccount.equals("")) {
				accountEdit.setText(gameAccount);
			}
			if (null != gamePassword && !gamePassword.equals("")) {
				passwordEdit.setText(gamePassword);
			}
			if (null != mobile && !mobile.equals("")) {
				mobileEdit.setText(mobile);
			}
			if (null != qq && !qq.equals("")) {
				qqEdit.setText(qq);
			}
			if (null != secretCode && !secretCode.equals("")) {
				secretCodeEdit.setText(secretCode);
			}


			timeEdit.setText(selectedTime);
			bindEdit.setText(selectedBind);
		}

		// 读取草稿
		draftPrefs = getSharedPreferences("FENDEDEX_GOODS_PUBLIC_NEXT_EDIT_DATA",
				MODE_PRIVATE);
		draftEditor = draftPrefs.edit();
		hasDraft = draftPrefs.getBoolean("control", false);

		if (hasDraft) {
			gameAccount = draftPrefs.getString("gameAccount", "");
			gamePassword = draftPrefs.getString("gamePasswordStr", gamePassword);
			mobile = draftPrefs.getString("mobile", "");
			qq = draftPrefs.getString("qq", "");
			secretCode = draftPrefs.getString("anHaoStr", "");
			selectedTime = draftPrefs.getString("selectTime", "");
			selectedBind = draftPrefs.getString("selectBind", "");
			timeValue = draftPrefs.getString("selectTimeValue", "");
			bindValue = draftPrefs.getString("selectBindValue", "");
			tradeMode = draftPrefs.getInt("tradeMode", 0);

			accountEdit.setText(gameAccount);
			passwordEdit.setText(gamePassword);
			mobileEdit.setText(mobile);
			qqEdit.setText(qq);
			if (!TextUtils.isEmpty(secretCode)) {
				secretCodeEdit.setText("" + secretCode);
			}

			applySelections();

			timeEdit.setText(selectedTime);
			bindEdit.setText(selectedBind);
			if (tradeMode == 21) {
				tradeModeGroup.check(R.id.radio_button2);
				explainText.setText(getString(R.string.danbao_transaction));
				gameIdsLayout.setVisibility(View.GONE);
				gamePasswordLayout.setVisibility(View.GONE);
				tradeModeIndex = 1;
				passwordRequired = false;
				tradeMode = 21;
			} else {
				tradeModeGroup.check(R.id.radio_button1);
				explainText.setText(getString(R.string.jishou_transaction));
				gameIdsLayout.setVisibility(View.VISIBLE);
				gamePasswordLayout.setVisibility(View.VISIBLE);
				tradeModeIndex = 0;
				passwordRequired = true;
				tradeMode = 4;
			}
		}

		// 交易模式切换
		tradeModeGroup
				.setOnCheckedChangeListener(new TradeModeChangeListener(this));
		if (tradeMode == 21) {
			tradeModeGroup.check(R.id.radio_button2);
			explainText.setText(getString(R.string.danbao_transaction));
			gameIdsLayout.setVisibility(View.GONE);
			gamePasswordLayout.setVisibility(View.GONE);
			tradeModeIndex = 1;
			passwordRequired = false;
		} else {
			tradeModeGroup.check(R.id.radio_button1);
			explainText.setText(getString(R.string.jishou_transaction));
			gameIdsLayout.setVisibility(View.VISIBLE);
			gamePasswordLayout.setVisibility(View.VISIBLE);
			tradeModeIndex = 0;
			passwordRequired = true;
			tradeMode = 4;
		}


		sellerLayout.setOnClickListener(new SellerLayoutClickListener(this));
		bindLayout.setOnClickListener(new BindLayoutClickListener(this));

		getCodeButton.setOnClickListener(new GetCodeClickListener2(this));
		timeEdit.setOnClickListener(new SellerTimeClickListener(this));
		bindEdit.setOnClickListener(new BindInfoClickListener(this));

		interceptView = (InterceptView) findViewById(R.id.layout_notouch_account_next);
		if (isIntercept) {
			interceptView.enableIntercept();
			interceptView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			submitButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求验证码短信
	 */
	protected final void requestVerifyCode() {
		KeyboardUtil.hideKeyboard(this);// 输入手机后，再点击发送验证码的时候，将软键盘隐藏起来

		String inputMobile = mobileEdit.getText().toString();
		if (TextUtils.isEmpty(inputMobile)) {
			ToastUtils.show(R.string.hint_input_mobile);
			return;
		}
		if (!MobileNumberValidator.isValid(inputMobile)) {
			ToastUtils.show(R.string.tip_error_account_format);
			return;
		}

		if (inputMobile.equals(UserSession.getInstance().getMobile())) {
			ToastUtils.show(R.string.tip_input_different_mobile);
			return;
		}

		getCodeButton.setEnabled(false);
		getCodeButton.setTextColor(Color.LTGRAY);

		verifyCodeRequest.send(inputMobile);
	}

	private TextView voiceTipsView;

	/**
	 * 显示 ---选择绑定手机等信息 的对话框
	 */
	protected final void showBindDialog() {
		final Dialog dlg = new Dialog(this, R.style.MyAlertDialog);

		// 加载布局文件
		final View layout = LayoutInflater.from(this).inflate(
				R.layout.dialog_goods_publish_seller_on_time, null);

		dlg.setCancelable(false);
		dlg.setContentView(layout);
		dlg.show();

		final ImageButton cancelButton = (ImageButton) layout
				.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new CancelBindDialogListener2(this,
				dlg));

		final WheelView timeWheelView = (WheelView) layout
				.findViewById(R.id.time_pv);

		List<String> list = new ArrayList<String>();
		for (int i = 0; i < accountBindItems.size(); i++) {
			list.add(accountBindItems.get(i).getName());
		}

		if (TextUtils.isEmpty(selectedBind)) { // 没有被选择的
			selectedBind = accountBindItems.get(bindIndex).getName();
		}

		timeWheelView.setVisibleItems(1);
		timeWheelView.setItems(list);
		timeWheelView.setCurrentItem(bindIndex); // 设置当前选中的项目索引

		// 确认按钮
		TextView positiveText = (TextView) layout
				.findViewById(R.id.positiveText);
		positiveText.setOnClickListener(new ConfirmBindDialogListener(this,
				timeWheelView, dlg));
	}

	/**
	 * 显示--选择卖家在线时间 的对话框
	 */
	protected final void showSellerTimeDialog() {
		final Dialog dlg = new Dialog(this, R.style.MyAlertDialog);

		// 加载布局文件
		final View layout = LayoutInflater.from(this).inflate(
				R.layout.dialog_goods_publish_seller_on_time, null);

		dlg.setCancelable(false);
		dlg.setContentView(layout);
		dlg.show();

		final ImageButton cancelButton = (ImageButton) layout
				.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new CancelSellerTimeDialogListener(this,
				dlg));

		final WheelView timeWheelView = (WheelView) layout
				.findViewById(R.id.time_pv);

		List<String> list = new ArrayList<String>();
		for (int i = 0; i < sellerOnlineTimeItems.size(); i++) {
			list.add(sellerOnlineTimeItems.get(i).getName());
		}

		if (TextUtils.isEmpty(selectedTime)) {
			// 什么都没选择
			selectedTime = sellerOnlineTimeItems.get(timeIndex).getName();
		}

		timeWheelView.setVisibleItems(1);
		timeWheelView.setItems(list);
		timeWheelView.setCurrentItem(timeIndex); // 设置当前选中的项目索引

		timeWheelView.setOnScrollListener(new WheelScrollListener(this)); // 设置该选择器的滚动监听器

		// 确认按钮
		TextView positiveText = (TextView) layout
				.findViewById(R.id.positiveText);
		positiveText.setOnClickListener(new ConfirmSellerTimeDialogListener(
				this, timeWheelView, dlg));
	}

	/**
	 * 发布按钮
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_button:
			readInputs();

			if (tradeModeIndex == 0) { 
				if (TextUtils.isEmpty(gameAccount)) {
					ToastUtils.show("请输入游戏账号");
					return;
				}

				if (TextUtils.isEmpty(gamePassword)) {
					ToastUtils.show("请输入游戏密码");
					return;
				}
			}
	
			if (TextUtils.isEmpty(mobile)) {
				ToastUtils.show("请输入手机号");
				return;
			}

			if (TextUtils.isEmpty(qq)) {
				ToastUtils.show("请输入QQ号");
				return;
			}

			if (secretCodeEdit.getText().toString().trim().length() == 0) {
				ToastUtils.show("没有输入暗号");
				return;
			}

			if (secretCodeEdit.getText().toString().trim().length() < 2
					|| secretCodeEdit.getText().toString().trim().length() > 4) {
				ToastUtils.show("暗号需要在2-4个字符");
				return;
			}

			if (TextUtils.isEmpty(selectedTime)) {
				ToastUtils.show("请选择卖家在线时间");
				return;
			}

			if (TextUtils.isEmpty(selectedBind)) {
				ToastUtils.show("请选择绑定情况");
				return;
			}

			ProductModifyParam param = new ProductModifyParam();
			if(passwordRequired){
				param.setGame_account_name(gameAccount);
				param.setGame_account_passwd(gamePassword);
			}
			param.setUid(UserSession.getInstance().getUid());
			param.setProduct_id(productId);
			param.setGame_id(gameId);
			param.setProduct_type_id("3"); // 账号类型为3
			param.setProduct_subtype_id(productSubTypeId);
			param.setServer_id(serverId);
			param.setExpire_time(expireTime);
			param.setProduct_title(productTitle);
			param.setProduct_info(productDesc);
			param.setProduct_price(productPrice);
			param.setMobile(mobile);
			param.setQq(qq);
			param.setUser_cmd(secretCode);
			param.setImage_list(imageUrls);
			param.setValidity_day(validityDay);
			param.setTrade_mode(tradeMode);

			final ProductListFilter item1 = new ProductListFilter();
			item1.setKey("seller_online_time");// 卖家在线时间
			item1.setValue(timeValue);

			final ProductListFilter item2 = new ProductListFilter();
			item2.setKey("account_bind_info");// 绑定情况
			item2.setValue(bindValue);

			List<ProductListFilter> values = new ArrayList<ProductListFilter>();
			values.add(item1);
			values.add(item2);

			param.setFilter_list(values);

			showLoading("正在提交数据...");
			new ApiRequest(new ProductModifyCallback(this)).request(1000,
					"product.modify_product", param, ProductModifyModel.class);
			break;
		default:
			break;

		}
	}

	/**
	 * 读输入的内容
	 */
	private void readInputs() {
		gameAccount = accountEdit.getText().toString().trim();
		gamePassword = passwordEdit.getText().toString().trim();
		mobile = mobileEdit.getText().toString().trim();
		qq = qqEdit.getText().toString().trim();
		secretCode = secretCodeEdit.getText().toString().trim();
		selectedTime = timeEdit.getText().toString().trim();
		selectedBind = bindEdit.getText().toString().trim();

		for (int i = 0; i < sellerOnlineTimeItems.size(); i++) {
			if (sellerOnlineTimeItems.get(i).getName().equals(selectedTime)) {
				timeValue = sellerOnlineTimeItems.get(i).getValue();
			}
		}

		for (int i = 0; i < accountBindItems.size(); i++) {
			if (accountBindItems.get(i).getName().equals(selectedBind)) {
				bindValue = accountBindItems.get(i).getValue();
			}
		}
	}

	/**
	 * 应用选择的索引
	 */
	private void applySelections() {
		for (int i = 0; i < sellerOnlineTimeItems.size(); i++) {
			if (sellerOnlineTimeItems.get(i).getValue().equals(timeValue)) {
				selectedTime = sellerOnlineTimeItems.get(i).getName();
				timeIndex = i;
			}
		}

		for (int i = 0; i < accountBindItems.size(); i++) {
			if (accountBindItems.get(i).getValue().equals(bindValue)) {
				selectedBind = accountBindItems.get(i).getName();
				bindIndex = i;
			}
		}
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			saveDraftAndFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 保存草稿
	 */
	final void saveDraftAndFinish() {
		readInputs();

		// 保存草稿
		draftEditor.putString("gameAccount", gameAccount);
		draftEditor.remove("gamePasswordStr");
		draftEditor.putString("mobile", mobile);
		draftEditor.putString("qq", qq);
		draftEditor.putString("anHaoStr", secretCode);
		draftEditor.putString("selectTime", selectedTime);
		draftEditor.putString("selectBind", selectedBind);
		draftEditor.putString("selectTimeValue", timeValue);
		draftEditor.putString("selectBindValue", bindValue);
		draftEditor.putInt("tradeMode", tradeMode);
		draftEditor.commit();

		hasDraft = true;
		draftEditor.putBoolean("control", hasDraft);
		draftEditor.commit();

		finish();
	}

	@Override
	public final void onApiResult(int requestId, Object... args) {
	}

	@Override
	public final void onApiSuccess(int requestId, Object result, Object... args)
			throws Exception {
	}

	@Override
	public final void onApiError(int requestId, Exception error, Object... args) {
	}
}
