/*
 * Runs a purchase screen: it loads a product's details by the id in the intent, builds input rows
 * for the product's attributes, checks the buyer's input and submits an order. Subclasses supply
 * initView and processProductDataView, which are called around the product load. Every network
 * reply comes back through onProcessData or onException, keyed by an action code, and a product
 * load can chain into a second request whose reply pre-fills the inputs. buyBtnClick runs its
 * checks and may pass through a bind-result check or a business-hours dialog before createOrder.
 * Attribute inputs live in three maps that geneAttrValues reads into attrs, which createOrder
 * sends.
 */
package cn.fendedex.assistant.activity.buy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.buy.pay.PayActivity;
import cn.fendedex.assistant.activity.product.area.SelectServerActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.database.FendedexSQLiteHelper;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.order.CreateOrderModel;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.model.order.OrderModel.OrderAttr;
import cn.fendedex.assistant.http.vo.model.order.UserRecentOrderAttrsModel;
import cn.fendedex.assistant.http.vo.model.order.UserRecentOrderAttrsModel.RecentOrderAttrs;
import cn.fendedex.assistant.http.vo.model.product.GetProductBindResultModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel.ProductAttr;
import cn.fendedex.assistant.http.vo.param.order.CreateOrderParam;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.http.vo.param.order.UserRecentOrderAttrsParam;
import cn.fendedex.assistant.http.vo.param.product.GetProductBindResultParam;
import cn.fendedex.assistant.http.vo.param.product.ProductInfoRequestParam;
import cn.fendedex.assistant.util.AlterDialog;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.SharePreferenceUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 购买基类
 *
 */
public abstract class BaseBuyActivity extends BaseActivity implements
		OnTaskResultListener {
	/**
	 * Action codes passed to httpService.start and switched on in onProcessData and onException;
	 * each request type needs its own code so replies are routed to the right case.
	 */
	protected final static int GET_PRODUCT_INFO_ACTION = 20;
	protected final static int GET_ORDER_INFO_ACTION = 30;
	protected final static int GET_USER_RECENT_ORDER_ATTRS_ACTION = 31;
	protected final static int CREATE_ORDER_ACTION = 40;
	/**
	 * Created in onCreate with this activity as listener and shared by the product, order-info,
	 * recent-order and create-order requests; the bind-result check in buyBtnClick uses a separate
	 * service with its own listener.
	 */
	FendedexHttpService httpService;

	protected ProductInfoModel productInfo;

	protected LinearLayout numSelectLayout;
	protected EditText etPhone, etQQ;
	protected TextView serverAreaView;
	/**
	 * Sent as buy_count and multiplied by the unit price in the total cap check; buyBtnClick
	 * refuses any value below 1.
	 */
	protected int buyCount = 1;
	protected String productId, orderId, scAccount;
	protected List<ProductAttr> attrList;
	protected CreateOrderModel orderResult;
	protected double totalNeedPay;
	/**
	 * "-1" marks that no server has been chosen; while serverAreaView exists, buyBtnClick will not
	 * order until serverId changes from "-1".
	 */
	protected String groupId = "-1";
	protected String serverId = "-1";
	private String gameId;

	private final int REQUEST_SERVER_AREA = 1;

	/**
	 * Defaults to 1 and is sent unchanged as account_trade_type unless a subclass calls
	 * setAccountTradeType first.
	 */
	private int accountTradeType = 1;

	protected void setAccountTradeType(int accountTradeType) {
		this.accountTradeType = accountTradeType;
	}

	/**
	 * Rebuilt by geneAttrValues on each buy attempt, keyed by attribute id; createOrder hands this
	 * same map to the request.
	 */
	private Map<String, String> attrs = new HashMap<String, String>();

	// 保存动态输入的属性框集合
	private Map<ProductAttr, EditText> txtAttrMap = new HashMap<ProductInfoModel.ProductAttr, EditText>();
	/**
	 * These maps are keyed by the attribute objects, so their iteration order does not follow
	 * attrList; the first missing field reported by geneAttrValues need not be the first one on
	 * screen.
	 */
	private Map<ProductAttr, Spinner> spAttrMap = new HashMap<ProductInfoModel.ProductAttr, Spinner>();
	private Map<ProductAttr, List<CheckBox>> chAttrMap = new HashMap<ProductInfoModel.ProductAttr, List<CheckBox>>();

	/**
	 * Read only by tradeModeHelpDialog, where 1 and 2 pick a help text and any other value shows
	 * empty text.
	 */
	public int mode = 0;

	/**
	 * initView runs before the views are looked up, so the subclass must have its layout and
	 * serverAreaView in place by then; the area click listener is attached only once, here, so a
	 * serverAreaView assigned later gets no listener.
	 */
	protected void onCreate(Bundle savedInstanceState, String productTypeId) {
		super.onCreate(savedInstanceState);

		initView();

		etPhone = (EditText) findViewById(R.id.phone);
		etQQ = (EditText) findViewById(R.id.qq);
		ImageButton backButton = (ImageButton) findViewById(R.id.activity_back_btn);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});

		scAccount = getIntent().getStringExtra("sc_account");
		productId = getIntent().getStringExtra("product_id");
		orderId = getIntent().getStringExtra("order_id");

		httpService = new FendedexHttpService(this);
		// Without a product_id extra no request is made, productInfo stays null and buyBtnClick
		// can only show the failure toast.
		if (StringUtil.isNotEmpty(productId)) {
			showLoading();

			ProductInfoRequestParam param = new ProductInfoRequestParam();
			param.setUid(FendedexAppPrefs.getUid());
			param.setProduct_type_id(productTypeId);
			param.setProduct_id(productId);
			httpService.start(GET_PRODUCT_INFO_ACTION,
					"product.get_product_detail", param,
					ProductInfoModel.class);
		}

		if (serverAreaView != null) {
			serverAreaView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(BaseBuyActivity.this,
							SelectServerActivity.class);
					// The selector receives the current group and server ids, plus game and
					// channel when the product is already loaded.
					intent.putExtra("type", 1);
					if (productInfo != null) {
						intent.putExtra("game_id", productInfo.game_id);
						intent.putExtra("channel_id", productInfo.channel_id);
					}
					intent.putExtra("group_id", groupId);
					intent.putExtra("service_id", serverId);
					startActivityForResult(intent, REQUEST_SERVER_AREA);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, but autoInputMobileAndQQ only fills fields that are empty, so
		// typed values survive.
		autoInputMobileAndQQ();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled selection returns early and keeps the previous serverId and groupId.
		if (resultCode != Activity.RESULT_OK)
			return;

		switch (requestCode) {
		case REQUEST_SERVER_AREA:
			serverId = data.getStringExtra("server_id");
			groupId = data.getStringExtra("group_id");
			// The returned ids and name replace the current choice; the name is only shown, while
			// serverId is what createOrder sends.
			serverAreaView.setText(data.getStringExtra("server_name"));
			break;
		}
	}

	protected void setTitle(String titleText) {
		((TextView) findViewById(R.id.activity_title)).setText(titleText);
	}

	public abstract void initView();

	/**
	 * Adds one row per attribute to attrs_layout, chosen by attr.type, and registers each input in
	 * the matching map; a type other than text, password, number, radio or checkbox gets no row
	 * and never reaches attrs. Nothing happens until attrList is set from the product reply.
	 */
	protected void initAttrsView() {
		if (attrList == null)
			return;

		LinearLayout attrLayout = (LinearLayout) findViewById(R.id.attrs_layout);
		LayoutInflater inflater = LayoutInflater.from(this);

		for (ProductInfoModel.ProductAttr attr : attrList) {
			// Optional attributes get a suffix appended to their key; that key feeds the label,
			// hints and toasts, and autoInputOrderAttrsValue checks for it.
			if (attr.necessary == false) // 非必填项
				attr.key = attr.key + getString(R.string.xuantian);

			if ("text".equals(attr.type)) {
				// 如果是帐号项，且是自充则特殊处理
				if ("account".equals(attr.id)) {
					// 如果是单充
					if (scAccount != null) {
						View view = inflater.inflate(
								R.layout.dynamic_sc_attr_txt, null);
						TextView attrNameView = (TextView) view
								.findViewById(R.id.attr_name);
						EditText attrValueView = (EditText) view
								.findViewById(R.id.attr_value);

						attrNameView.setText(attr.key);
						attrValueView.setText(scAccount);
						attrValueView.setEnabled(false);
						txtAttrMap.put(attr, attrValueView);
						attrLayout.addView(view);
					}
					// 自充
					else {
						// 需要二次充值时的动态输入框
						if (productInfo.second_charge) {
							View view = inflater.inflate(
									R.layout.dynamic_dc_attr_account, null);
							TextView attrNameView = (TextView) view
									.findViewById(R.id.attr_name);
							final AutoCompleteTextView attrValueView = (AutoCompleteTextView) view
									.findViewById(R.id.attr_value);
							final ImageView moreButton = (ImageView) view
									.findViewById(R.id.img_more);

							List<String> dataMap = FendedexSQLiteHelper
									.getAccountHistory(productInfo.game_id);
							if (dataMap != null && dataMap.size() > 0) {
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(
										this, R.layout.autocompltetextview,
										R.id.contentTextView, dataMap);
								attrValueView.setAdapter(adapter);

								attrValueView
										.setDropDownBackgroundDrawable(new Drawable() {

											@Override
											public void setAlpha(int alpha) {
											}

											@Override
											public void setColorFilter(
													ColorFilter cf) {
											}

											@Override
											public int getOpacity() {
												return 0;
											}

											@Override
											public void draw(Canvas canvas) {
											}
										});

								moreButton
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// 显示整个下拉列表
												if (!attrValueView
														.isPopupShowing()) {
													attrValueView
															.showDropDown();
													if (BaseBuyActivity.this
															.getWindow()
															.getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
															&& getCurrentFocus() != null) {
														InputMethodManager inputMethodManager = (InputMethodManager) BaseBuyActivity.this
																.getSystemService(Context.INPUT_METHOD_SERVICE);
														inputMethodManager
																.hideSoftInputFromWindow(
																		getCurrentFocus()
																				.getWindowToken(),
																		InputMethodManager.HIDE_NOT_ALWAYS);
													}
												}
											}
										});

							} else {
								// With no stored history there is nothing to list, so the arrow is
								// hidden.
								moreButton.setVisibility(View.GONE);
							}

							attrNameView.setText(attr.key);
							// The hint comes from attr.value when present, otherwise it is the
							// "please input" text followed by the key.
							if (StringUtil.isNotEmpty(attr.value)) {
								attrValueView.setHint(attr.value);
							} else {
								attrValueView.setHint(getString(R.string.please_input)
										+ attr.key);
							}
							// limitMax is applied to every free-text row: plain, account, password
							// and number.
							Utils.limitInputLength(attrValueView, attr.limitMax);
							attrValueView.setInputType(InputType.TYPE_CLASS_TEXT);
							txtAttrMap.put(attr, attrValueView);
							attrLayout.addView(view);

							// 一次充值的动态输入框
						} else {
							View view = inflater.inflate(
									R.layout.dynamic_sc_attr_txt, null);
							TextView attrNameView = (TextView) view
									.findViewById(R.id.attr_name);
							EditText attrValueView = (EditText) view
									.findViewById(R.id.attr_value);

							attrNameView.setText(attr.key);
							if (StringUtil.isNotEmpty(attr.value)) {
								attrValueView.setHint(attr.value);
							} else {
								attrValueView.setHint(getString(R.string.please_input)
										+ attr.key);
							}
							Utils.limitInputLength(attrValueView, attr.limitMax);
							attrValueView.setInputType(InputType.TYPE_CLASS_TEXT);
							txtAttrMap.put(attr, attrValueView);
							attrLayout.addView(view);
						}
					}
				} else {
					View view = inflater.inflate(
							R.layout.dynamic_sc_attr_txt, null);
					TextView attrNameView = (TextView) view
							.findViewById(R.id.attr_name);
					EditText attrValueView = (EditText) view
							.findViewById(R.id.attr_value);

					attrNameView.setText(attr.key);
					if (StringUtil.isNotEmpty(attr.value)) {
						attrValueView.setHint(attr.value);
					} else {
						attrValueView.setHint(getString(R.string.please_input)
								+ attr.key);
					}
					Utils.limitInputLength(attrValueView, attr.limitMax);
					attrValueView.setInputType(InputType.TYPE_CLASS_TEXT);
					txtAttrMap.put(attr, attrValueView);
					attrLayout.addView(view);
				}
			}
			// 密码：与普通文本框不同的就是密码框隐藏输入
			else if ("password".equals(attr.type)) {
				View view = inflater.inflate(R.layout.dynamic_sc_attr_txt, null);
				TextView attrNameView = (TextView) view
						.findViewById(R.id.attr_name);
				EditText attrValueView = (EditText) view
						.findViewById(R.id.attr_value);

				attrNameView.setText(attr.key);
				if (StringUtil.isNotEmpty(attr.value)) {
					attrValueView.setHint(attr.value);
				} else {
					attrValueView.setHint(getString(R.string.please_input)
							+ attr.key);
				}
				Utils.limitInputLength(attrValueView, attr.limitMax);
				// Same row as plain text, but the password variation masks what is typed.
				attrValueView
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				txtAttrMap.put(attr, attrValueView);
				attrLayout.addView(view);
			} else if ("number".equals(attr.type)) {
				View view = inflater.inflate(R.layout.dynamic_sc_attr_txt, null);
				TextView attrNameView = (TextView) view
						.findViewById(R.id.attr_name);
				EditText attrValueView = (EditText) view
						.findViewById(R.id.attr_value);

				attrNameView.setText(attr.key);
				if (StringUtil.isNotEmpty(attr.value)) {
					attrValueView.setHint(attr.value);
				} else {
					attrValueView.setHint(getString(R.string.please_input)
							+ attr.key);
				}
				Utils.limitInputLength(attrValueView, attr.limitMax);
				attrValueView
						.setInputType(InputType.TYPE_CLASS_NUMBER);
				txtAttrMap.put(attr, attrValueView);
				attrLayout.addView(view);
			} else if ("radio".equals(attr.type)) {
				View view = inflater.inflate(R.layout.dynamic_sc_attr_spinner,
						null);
				TextView attrNameView = (TextView) view
						.findViewById(R.id.attr_name);
				Spinner attrValueView = (Spinner) view
						.findViewById(R.id.attr_spinner);
				attrValueView
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								// Restyles the selected view on each selection; the cast relies on
								// dynamic_spinner_item inflating a TextView.
								TextView tv = (TextView) view;
								tv.setTextColor(0xff555555);
								tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
								tv.setPadding(0, 0, 0, 0);
							}

							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
				String[] values = attr.value.split("`");
				ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(
						this, R.layout.dynamic_spinner_item, values);

				attrNameView.setText(attr.key);
				attrValueView.setAdapter(arr_adapter);

				spAttrMap.put(attr, attrValueView);
				attrLayout.addView(view);
			} else if ("checkbox".equals(attr.type)) {
				View view = inflater.inflate(
						R.layout.dynamic_sc_attr_checkbox, null);
				TextView attrNameView = (TextView) view
						.findViewById(R.id.attr_name);
				LinearLayout attrValueView = (LinearLayout) view
						.findViewById(R.id.attr_value);

				attrNameView.setText(attr.key);

				List<CheckBox> chList = new ArrayList<CheckBox>();
				String[] values = attr.value.split("`");
				for (String value : values) {
					CheckBox checkBox = new CheckBox(this);
					checkBox.setPadding(10, 2, 2, 2);
					checkBox.setButtonDrawable(R.drawable.register_protocal_checkbox_selector);
					checkBox.setText(value);
					checkBox.setTextColor(getResources().getColor(
							R.color.gray1));
					chList.add(checkBox);

					attrValueView.addView(checkBox);
				}
				chAttrMap.put(attr, chList);
				attrLayout.addView(view);
			}
		}
	}

	// 组装属性
	protected boolean geneAttrValues() {
		attrs.clear();
		for (Map.Entry<ProductAttr, EditText> entry : txtAttrMap.entrySet()) {
			ProductAttr attr = entry.getKey();
			EditText txt = entry.getValue();

			String value = txt.getText().toString();
			if (attr.necessary) {
				if (StringUtil.isEmpty(value)) {
					FendedexApp
							.toast(getString(R.string.please_input) + attr.key);
					txt.requestFocus();
					return false;
				}
			}

			attrs.put(attr.id, value);
		}
		for (Map.Entry<ProductAttr, Spinner> entry : spAttrMap.entrySet()) {
			ProductAttr attr = entry.getKey();
			Spinner st = entry.getValue();

			String value = st.getSelectedItem().toString();
			if (attr.necessary) {
				if (StringUtil.isEmpty(value)) {
					FendedexApp.toast(getString(R.string.please_select)
							+ attr.key);
					return false;
				}
			}

			attrs.put(attr.id, value);
		}
		for (Map.Entry<ProductAttr, List<CheckBox>> entry : chAttrMap
				.entrySet()) {
			ProductAttr attr = entry.getKey();
			List<CheckBox> chList = entry.getValue();

			String valueText = "";
			for (CheckBox chBox : chList) {
				// With A and C checked the value becomes "A`C`"; an empty string means nothing was
				// checked, which is what the required check looks for.
				if (chBox.isChecked())
					valueText += chBox.getText().toString() + "`";
			}
			if (attr.necessary) {
				if (StringUtil.isEmpty(valueText)) {
					FendedexApp.toast(getString(R.string.please_select)
							+ attr.key);
					return false;
				}
			}

			attrs.put(attr.id, valueText);
		}

		return true;
	}

	// 自动输入订单历史
	protected void autoInputOrderAttrsValue(List<OrderAttr> orderAttrs) {

		// Fills inputs from a previous order's attributes matched by id; empty or missing values
		// leave an input untouched.
		if (orderAttrs == null || orderAttrs.size() <= 0)
			return;

		for (Map.Entry<ProductAttr, EditText> entry : txtAttrMap.entrySet()) {
			ProductAttr attr = entry.getKey();
			// Rows are skipped by type or by a label ending in the password text, with or without
			// the optional suffix, so stored passwords are never put back on screen.
			if ("password".equals(attr.type)
					|| attr.key.endsWith(getString(R.string.password))
					|| attr.key.endsWith(getString(R.string.password)
							+ getString(R.string.xuantian)))
				continue;

			EditText txt = entry.getValue();

			String value = getOrderAttrsValueById(orderAttrs, attr.id);
			if (!StringUtil.isEmpty(value))
				txt.setText(value);
		}

		for (Map.Entry<ProductAttr, Spinner> entry : spAttrMap.entrySet()) {
			ProductAttr attr = entry.getKey();
			Spinner spinner = entry.getValue();

			String value = getOrderAttrsValueById(orderAttrs, attr.id);
			if (!StringUtil.isEmpty(value)) {
				// Selects the first option equal to the stored value; with no match the spinner
				// keeps its current selection.
				int length = spinner.getAdapter().getCount();

				for (int i = 0; i < length; i++) {
					if (value.equals((String) (spinner.getAdapter().getItem(i)))) {
						spinner.setSelection(i);
						break;
					}
				}
			}
		}

		for (Map.Entry<ProductAttr, List<CheckBox>> entry : chAttrMap
				.entrySet()) {
			ProductAttr attr = entry.getKey();
			List<CheckBox> chkBoks = entry.getValue();

			String value = getOrderAttrsValueById(orderAttrs, attr.id);
			if (!StringUtil.isEmpty(value)) {
				// String.split drops trailing empty parts, so the trailing backtick written by
				// geneAttrValues adds no empty option; boxes not named are left as they are, not
				// unchecked.
				String[] values = value.split("`");

				for (CheckBox checkBox : chkBoks) {
					String textBox = checkBox.getText().toString();
					for (String checkValue : values) {
						if (checkValue.equals(textBox)) {
							checkBox.setChecked(true);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Fills empty contact fields, preferring the values createOrder last saved for this user over
	 * the profile's mobile and contact number. Keys are "u" plus uid plus a suffix, so uid 42
	 * gives "u42mobile" and "u42qq".
	 */
	protected void autoInputMobileAndQQ() {
		String cacheMobile = null;
		SharePreferenceUtil sharePreferenceUtil = null;
		sharePreferenceUtil = SharePreferenceUtil
				.getInstance(getApplicationContext());
		cacheMobile = sharePreferenceUtil.getString("u"
				+ FendedexAppPrefs.getUid() + "mobile", null);

		String cacheQQ = null;
		cacheQQ = sharePreferenceUtil.getString("u" + FendedexAppPrefs.getUid()
				+ "qq", null);

		String mobile = FendedexAppPrefs.getUserMobile();
		String qq = FendedexAppPrefs.getUserInfo().getQq();

		if (etPhone != null) {
			if (StringUtil.isEmpty(etPhone.getText().toString())) {
				if (StringUtil.isNotEmpty(cacheMobile)) {
					etPhone.setText(cacheMobile);
				} else if (StringUtil.isNotEmpty(mobile)) {
					etPhone.setText(mobile);
				}
			}
		}

		if (etQQ != null) {
			if (StringUtil.isEmpty(etQQ.getText().toString())) {
				if (StringUtil.isNotEmpty(cacheQQ)) {
					etQQ.setText(cacheQQ);
				} else if (StringUtil.isNotEmpty(qq)) {
					etQQ.setText(qq);
				}
			}
		}
	}

	/**
	 * Returns the value of the first attribute with a matching id, or "" when none matches, which
	 * callers treat as nothing to fill.
	 */
	private String getOrderAttrsValueById(List<OrderAttr> orderAttrs,
			String attrId) {
		for (OrderAttr attr : orderAttrs) {
			if (attrId.equals(attr.id))
				return attr.value;
		}

		return "";
	}

	/**
	 * Both the title back button and the system back key go through here, so overriding back
	 * changes both.
	 */
	public void back() {
		finish();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	// 购买
	@SuppressWarnings("deprecation")
	public void buyBtnClick(View v) {
		FendedexApp.mtaTrack("app_pay_button");

		if (!FendedexApp.loginCheck())
			return;

		if (productInfo != null) {
			// 不能买自己的东西
			if (productInfo.seller_uid == FendedexAppPrefs.getUid()) {
				FendedexApp.toast(R.string.cantbuy_yourself_goods);
				return;
			}

			String mobile = null;
			// Contact fields are required only when the layout has them; a missing field leaves
			// its value null for createOrder.
			if (etPhone != null) {
				mobile = etPhone.getText().toString();
				if (StringUtil.isEmpty(mobile)) {
					FendedexApp.toast(R.string.please_input_mobile);
					return;
				}
			}

			String qq = null;
			if (etQQ != null) {
				qq = etQQ.getText().toString();
				if (StringUtil.isEmpty(qq)) {
					FendedexApp.toast(R.string.please_input_qq);
					return;
				}
			}

			if (serverAreaView != null) {
				if ("-1".equals(serverId)) {
					FendedexApp.toast(R.string.please_select_area);
					return;
				}
			}

			// 判断数量是否符合购买限制
			if (buyCount < 1) {
				FendedexApp.toast(R.string.please_input_validate_count);
				return;
			}

			// 总价上限检查
			if ("1".equals(productInfo.product_type_id)
					|| "2".equals(productInfo.product_type_id)) {
				// The cap applies to types "1" and "2" only: a price of 50000 with a count of 20
				// gives 1000000, above 999999, and is refused.
				if (productInfo.product_price * buyCount > 999999) {
					FendedexApp.toast("总价超过最大限制");
					return;
				}
			}

			if (!geneAttrValues()) {
				return;
			}

			// 设置了营业时间的商品，不在营业时间内下单时先弹出提示
			if ("4".equals(productInfo.product_type_id) 
					|| "6".equals(productInfo.product_type_id) 
					|| "5".equals(productInfo.product_type_id)) {
				if (productInfo.shop_online_time != null
						&& !productInfo.shop_online_time.equals("")) {
					checkOpenTime(mobile, qq);
				} else {
					createOrder(mobile, qq);
				}
			} else if ("3".equals(productInfo.product_type_id)) {
				// Type "3" first asks for the product's bind result: a true flag shows the server
				// message with continue and cancel buttons, a false flag orders at once, and a
				// null result only closes the loading view.
				showLoading();
				GetProductBindResultParam param = new GetProductBindResultParam();
				param.setProduct_id(productId);
				// Copied into final locals so the anonymous listener can use them.
				final String phoneStr = mobile;
				final String qqStr = qq;

				FendedexHttpService bindService = new FendedexHttpService(
						new OnTaskResultListener() {

							@Override
							public void onProcessData(int action,
									Object resultObj, Object... params)
									throws Exception {
								destroyLoading();
								GetProductBindResultModel result = (GetProductBindResultModel) resultObj;
								if (result != null) {
									if (result.isFlag()) {
										AlterDialog dialog = new AlterDialog(
												BaseBuyActivity.this);
										dialog.setTitleText("温馨提示！");
										dialog.setContentText(result.getMsg());
										dialog.setButtonLeftText("继续购买");
										dialog.setButtonLeftOnClickListener(new AlterDialog.OnClickListener() {
											@Override
											public void onClick(View view) {
												createOrder(phoneStr, qqStr);
											}
										});
										dialog.setButtonRightText("取消");
										dialog.setButtonRightOnClickListener(null);
										dialog.show();
									} else {
										createOrder(phoneStr, qqStr);
									}
								}

							}

							@SuppressWarnings("deprecation")
							@Override
							public void onException(int action,
									Exception exception, Object... params) {
								destroyLoading();
								FendedexApp.toast(exception.getMessage());
							}

							@Override
							public void onCancel(int action, Object... params) {
							}
						});
				bindService.start("product.get_product_bind_result", param,
						GetProductBindResultModel.class);
			} else {
				createOrder(mobile, qq);
			}
		} else {
			FendedexApp.toast(R.string.product_data_get_failure);
		}
	}

	private void checkOpenTime(final String phone, final String qq) {
		// shop_online_time is split on "-" and needs at least two parts, otherwise the order goes
		// ahead directly. The current time is the part after the space in a "yyyy-MM-dd HH:mm:ss"
		// string, giving "HH:mm:ss".
		final String[] timeSetting = productInfo.shop_online_time.split("-");
		if (timeSetting.length > 1) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long time = System.currentTimeMillis();
			String date = format.format(new Date(time));
			String[] elseStr = date.split(" ");
			String currentTime = elseStr[1];
			if (isShowTipDialog(timeSetting[0], timeSetting[1], currentTime)) {
				tipDialog(phone, qq);
			} else
				createOrder(phone, qq);
		} else {
			createOrder(phone, qq);
		}
	}

	/**
	 * Compares the times as strings, which orders them correctly only when all three share the
	 * same zero-padded format. For "09:00:00"-"21:00:00", "22:30:00" is at or past the end and
	 * shows the tip. For "22:00:00"-"06:00:00" the range wraps midnight: "03:00:00" is not after
	 * "06:00:00" and orders directly, while "12:00:00" falls between end and start and shows the
	 * tip.
	 */
	private boolean isShowTipDialog(String timeSetting1, String timeSetting2,
			String currentTime) {
		if (timeSetting1.compareTo(timeSetting2) < 0) {
			// In the normal case a time equal to either bound also counts as closed.
			if (currentTime.compareTo(timeSetting1) <= 0
					|| currentTime.compareTo(timeSetting2) >= 0)
				return true;
		} else {
			if (currentTime.compareTo(timeSetting2) > 0
					&& currentTime.compareTo(timeSetting1) < 0)
				return true;
		}
		return false;
	}

	// 显示提示弹出框
	private void tipDialog(final String phone, final String qq) {
		// The dialog cannot be cancelled, so only its two buttons close it; continue places the
		// order and the other button drops it.
		final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_default_style, null);
		mDialog.setCancelable(false);
		mDialog.setContentView(view);
		mDialog.show();

		// 设置标题
		TextView mTitle = (TextView) view.findViewById(R.id.title);
		mTitle.setText(R.string.xiadantishi);

		// 设置内容框显示元素
		LinearLayout mContentLayout = (LinearLayout) view
				.findViewById(R.id.ll_content);
		TextView mTxtContent = (TextView) view.findViewById(R.id.content_text);
		mTxtContent.setText(getString(R.string.shop_online_time_is)
				+ productInfo.shop_online_time + "，"
				+ getString(R.string.xiadanbunengmashangfahuo));

		// 设置确定按钮
		Button positiveButton = (Button) view
				.findViewById(R.id.positiveButton);
		positiveButton.setText(R.string.jixuxiadan);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
				createOrder(phone, qq);
			}
		});

		// 设置取消按钮
		Button negativeButton = (Button) view
				.findViewById(R.id.negativeButton);
		negativeButton.setText(R.string.wozaiguangguang);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

	}

	/**
	 * Sends the order with the current server, count, contacts, attributes and trade type, then
	 * saves the contacts under the per-user keys that autoInputMobileAndQQ reads. The save happens
	 * as soon as the request starts, whatever its outcome, and may store null for an absent field.
	 */
	private void createOrder(String contact_mobile, String contact_qq) {
		showLoading(getString(R.string.order_comiting));
		CreateOrderParam param = new CreateOrderParam();
		param.order_entrance = "app";
		param.uid = FendedexAppPrefs.getUid();
		param.product_id = productInfo.product_id;
		param.product_type_id = productInfo.product_type_id;
		param.game_server_id = serverId;
		param.buy_count = buyCount;
		param.contact_mobile = contact_mobile;
		param.contact_qq = contact_qq;
		param.attrs = attrs;
		param.account_trade_type = accountTradeType;
		param.skip_identify = GlobalVars.skipIdentify;

		param.pfr = _PFR;
		httpService.start(CREATE_ORDER_ACTION, "order.create_order", param,
				CreateOrderModel.class);
		SharePreferenceUtil sharePreferenceUtil = SharePreferenceUtil
				.getInstance(getApplicationContext());
		sharePreferenceUtil.setString("u" + FendedexAppPrefs.getUid()
				+ "mobile", contact_mobile);
		sharePreferenceUtil.setString("u" + FendedexAppPrefs.getUid()
				+ "qq", contact_qq);
	}

	/**
	 * Needs orderResult from a create-order reply; passes its order id and the product's
	 * redenvelopes, cast to Serializable, to the pay screen.
	 */
	protected void doPay() {
		// 支付流程
		Intent intent = new Intent();
		intent.setClass(this, PayActivity.class);
		intent.putExtra("order_id", orderResult.order_id);
		intent.putExtra("redPacketItemList", (Serializable)productInfo.redenvelopes);
		
		startActivity(intent);
	}

	@Override
	public void onProcessData(int action, Object resultObj, Object... params)
			throws Exception {
		// Each request was started with showLoading, so every reply closes it first.
		destroyLoading();

		switch (action) {
		case GET_PRODUCT_INFO_ACTION:
			// The attribute rows are built before any follow-up request starts, so that reply
			// finds inputs to fill.
			productInfo = (ProductInfoModel) resultObj;
			attrList = productInfo.attrs;
			totalNeedPay = productInfo.product_price;

			processProductDataView();

			autoInputMobileAndQQ();

			initAttrsView();

			// 如果是继续购买则显示上一次的订单数据
			if (!StringUtil.isEmpty(orderId)) {
				showLoading();

				OrderInfoRequestParam param = new OrderInfoRequestParam();
				param.setUid(FendedexAppPrefs.getUserInfo().getUid());
				param.setOrder_id(orderId);

				httpService.start(GET_ORDER_INFO_ACTION, "order.get_order_info",
						param, OrderModel.class);
			} else {
				// 获取用户最近同种商品的订单信息
				if (("1".equals(productInfo.product_type_id) || "5"
						.equals(productInfo.product_type_id))
						&& !StringUtil.isEmpty(FendedexAppPrefs.getToken())) {
					showLoading();

					UserRecentOrderAttrsParam param = new UserRecentOrderAttrsParam();
					param.setUid(FendedexAppPrefs.getUid());
					param.setProduct_subtype_id(productInfo.product_subtype_id);
					param.setGame_id(productInfo.game_id);

					httpService.start(GET_USER_RECENT_ORDER_ATTRS_ACTION,
							"order.get_user_recent_order", param,
							UserRecentOrderAttrsModel.class);
				}
			}

			// A stock of zero or less only warns; ordering is not blocked here.
			if (productInfo.product_stock <= 0) {
				FendedexApp.toast(R.string.product_sold_over);
			}

			break;
		case GET_ORDER_INFO_ACTION:
			OrderModel orderModel = (OrderModel) resultObj;
			List<OrderAttr> orderAttrs = orderModel.getAttrs();

			// Server fields from the order are applied only when the screen has an area selector.
			if (serverAreaView != null) {
				if (!StringUtil.isEmpty(orderModel.getGame_server_id())) {
					serverId = orderModel.getGame_server_id();
				}

				if (!StringUtil.isEmpty(orderModel.getGame_server_name())) {
					serverAreaView.setText(orderModel.getGame_server_name());
				}
			}

			autoInputOrderAttrsValue(orderAttrs);
			break;

		case GET_USER_RECENT_ORDER_ATTRS_ACTION:
			UserRecentOrderAttrsModel model = (UserRecentOrderAttrsModel) resultObj;

			List<RecentOrderAttrs> ret = model.getOrders();
			if (ret != null && ret.size() > 0) {
				// Only the first recent order is used.
				RecentOrderAttrs recentOrderAttrs = ret.get(0);

				if (recentOrderAttrs != null) {
					if (serverAreaView != null) {
						if (!StringUtil.isEmpty(recentOrderAttrs
								.getServer_id())) {
							serverId = recentOrderAttrs.getServer_id();
						}

						if (!StringUtil.isEmpty(recentOrderAttrs
								.getServer_name())) {
							serverAreaView
									.setText(recentOrderAttrs.getServer_name());
						}
					}

					autoInputOrderAttrsValue(recentOrderAttrs.getOrder_attrs());
				}
			}
			break;
		case CREATE_ORDER_ACTION:
			orderResult = (CreateOrderModel) resultObj;

			// 未支付 则跳转去支付页面
			if (orderResult.order_status == 0) {
				doPay();

				finish();
			} else if (orderResult.order_status == 2) {
				// 自动跳转到在线客服
				new Thread() {
					@Override
					public void run() {
						// Sends messages counting 5 down to 1 at one-second intervals, then
						// message 2; the handler turns these into UI updates on the main thread.
						for (int i = 5; i > 0; i--) {
							Message msg = Message.obtain();
							msg.what = 1;
							msg.arg1 = i;
							handler.sendMessage(msg);

							try {
								Thread.sleep(1000);

							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						handler.sendEmptyMessage(2);
					}
				}.start();
			}

			break;
		default:
			break;

		}
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		// A failed product load finishes the screen, as there is nothing to buy; any other failure
		// only shows the message.
		destroyLoading();
		switch (action) {
		case GET_PRODUCT_INFO_ACTION:
			FendedexApp.toast(exception.getMessage());
			finish();
			break;
		case CREATE_ORDER_ACTION:
			FendedexApp.toast(exception.getMessage());
			break;
		default:
			FendedexApp.toast(exception.getMessage());
			break;
		}
	}

	@Override
	public void onCancel(int action, Object... params) {
	}

	public abstract void processProductDataView();

	/**
	 * Created while the activity is being built, so it handles messages on the main thread: 1
	 * shows the remaining seconds in the loading text, 2 opens the order's customer-service chat
	 * and closes this screen.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				showLoading(getString(R.string.pay_success) + msg.arg1
						+ getString(R.string.seconds_over_auto_goto_kefu));
				break;
			case 2:

				destroyLoading();
				// 跳转到在线客服
				UILoader.loadOrderKefuChatBuyer(BaseBuyActivity.this,
						orderResult.order_id, orderResult.order_goods_name,
						true);

				finish();

				break;
			}
		}
	};

	/**
	 * Shows the trade-mode help chosen by mode in a dialog that cannot be cancelled; the top
	 * cancel button is hidden, so the close button is the only way out.
	 */
	public void tradeModeHelpDialog() {
		final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_recharge_first, null);
		mDialog.setCancelable(false);
		mDialog.setContentView(view);
		mDialog.show();

		TextView ll_content = (TextView) view.findViewById(R.id.content);

		String tradeModeText = "";
		if (mode == 1) {
			tradeModeText = getResources().getString(
					R.string.danbao_transaction);
		} else if (mode == 2) {
			tradeModeText = getResources().getString(
					R.string.jishou_transaction);
		}

		ll_content.setText(tradeModeText);

		ImageButton cancel_button = (ImageButton) view
				.findViewById(R.id.cancel_button);
		cancel_button.setVisibility(View.GONE);
		Button close = (Button) view.findViewById(R.id.positiveButton);

		close.setText(R.string.close);

		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}
}
