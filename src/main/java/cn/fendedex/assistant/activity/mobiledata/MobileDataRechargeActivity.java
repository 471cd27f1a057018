/*
 * Lets the user choose a phone number, load the mobile data products for it and place a recharge
 * order. When the number field holds exactly 11 characters, search asks the server for product
 * types. It selects the first type, loads that type's products and selects the first product,
 * which in turn loads its coupon count. The chosen mobile, product, coupon and price are kept in
 * fields that click_submit sends to create an order before the pay screen opens. Numbers that were
 * searched are stored in shared preferences as a JSON list of at most five, newest first.
 */
package cn.fendedex.assistant.activity.mobiledata;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.mobiledata.adapter.HistoryListViewAdapter;
import cn.fendedex.assistant.activity.mobiledata.adapter.MobileDataCategoryGridViewAdapter;
import cn.fendedex.assistant.activity.mobiledata.adapter.MobileDataProductListViewAdapter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.OtherService;
import cn.fendedex.assistant.http.vo.model.mobiledata.DataCouponCountModel;
import cn.fendedex.assistant.http.vo.model.mobiledata.DataCreateOrderModel;
import cn.fendedex.assistant.http.vo.model.mobiledata.DataProductInfo;
import cn.fendedex.assistant.http.vo.model.mobiledata.DataProductListModel;
import cn.fendedex.assistant.http.vo.model.mobiledata.DataProductTypeModel;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.param.mobiledata.DataCouponCountParam;
import cn.fendedex.assistant.http.vo.param.mobiledata.DataCreateOrderParam;
import cn.fendedex.assistant.http.vo.param.mobiledata.DataProductListParam;
import cn.fendedex.assistant.http.vo.param.mobiledata.DataProductTypeParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.SharePreferenceUtil;
import cn.fendedex.assistant.util.SoftKeyboardUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.ExpandListView;
import cn.fendedex.assistant.widget.NoScrollGridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * ButterKnife binds the views in onCreate. The category and product adapters start with no data
 * and are refilled through change() as each server response arrives.
 */
public class MobileDataRechargeActivity extends BaseActivity {
	@BindView(R.id.tv_user_name) TextView tvUserName;
	@BindView(R.id.et_mobile) EditText etMobile;
	@BindView(R.id.iv_to_contacts) ImageView ivToContacts;
	@BindView(R.id.iv_clear_et) ImageView ivClearEt;
	@BindView(R.id.tv_mobile_zone) TextView tvMobileZone;

	@BindView(R.id.gridview_category) NoScrollGridView nsgvCategory;
	@BindView(R.id.elv_product) ExpandListView elvPruduct;
	@BindView(R.id.tv_money) TextView tvMoney;
	@BindView(R.id.tv_sale) TextView tvSale;
	@BindView(R.id.tv_coupon) TextView tvCoupon;

	@BindView(R.id.elv_history) ExpandListView elvHistory;
	@BindView(R.id.ll_history) LinearLayout llHistory;

	@BindView(R.id.rl_coupon) RelativeLayout rlCoupon;
	@BindView(R.id.btn_submit) Button btnSubmit;

	@BindView(R.id.ll_category) LinearLayout llCategory;
	@BindView(R.id.ll_bottom) LinearLayout llBottom;

	@BindView(R.id.rl_mobile_edit) RelativeLayout rlMobileEdit;
	@BindView(R.id.scroll_view) ScrollView scrollView;

	@BindView(R.id.banner) SimpleDraweeView banner;

	MobileDataCategoryGridViewAdapter cateAdapter;
	MobileDataProductListViewAdapter proAdapter;
	HistoryListViewAdapter hisAdapter;
	/**
	 * Replaced by a fresh list read from preferences each time the number field is emptied, and
	 * handed to hisAdapter with change.
	 */
	List<String> historyList = new ArrayList<String>();

	/**
	 * Selection state that click_submit reads. search clears the product id. switchCategory clears
	 * the product and coupon ids. showProductDetail sets the product and price and clears the
	 * coupon, and a coupon result (request 18) sets the coupon.
	 */
	private String currentProductId;
	private String currentCouponId;
	private String currentMobile;
	/**
	 * Base price of the selected product, from which a chosen coupon's value is subtracted in
	 * onActivityResult.
	 */
	private double currentPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_data_recharge);
		ButterKnife.bind(this);

		cateAdapter = new MobileDataCategoryGridViewAdapter(this, null);
		nsgvCategory.setAdapter(cateAdapter);

		proAdapter = new MobileDataProductListViewAdapter(this, null);
		elvPruduct.setAdapter(proAdapter);

		hisAdapter = new HistoryListViewAdapter(this, historyList);
		elvHistory.setAdapter(hisAdapter);

		nsgvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Highlights the tapped category at once, then reloads products for its type_id
				// against currentMobile.
				cateAdapter.setSelect(position);
				switchCategory(cateAdapter.getItem(position).type_id);
			}
		});

		elvPruduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				proAdapter.setSelect(position);
				DataProductInfo product = proAdapter.getItem(position);
				showProductDetail(product);
			}
		});

		elvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Setting the text fires afterTextChanged. Numbers are stored only by search,
				// which only runs on 11-character input, so picking an entry starts a new search.
				etMobile.setText(hisAdapter.getItem(position));
				etMobile.clearFocus();
			}
		});

		etMobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// An emptied field brings back the stored history (shown only if it is
					// non-empty) and hides everything tied to the previous number.
					if (s.length() == 0) {
						historyList = getHistory();
						hisAdapter.change(historyList);
						if (historyList != null && historyList.size() > 0)
							llHistory.setVisibility(View.VISIBLE);
						tvUserName.setVisibility(View.GONE);
						tvMobileZone.setVisibility(View.GONE);
						llCategory.setVisibility(View.GONE);
						llBottom.setVisibility(View.GONE);
					}

					// Only a length of exactly 11 triggers a lookup; lengths 1 to 10 or above 11
					// change nothing. clearFocus also hides the clear icon through the focus
					// listener below.
					if (s.length() == 11) {
						etMobile.clearFocus();
						llHistory.setVisibility(View.GONE);
						search(s.toString());
					}
				} catch (Exception e) {
				}
			}
		});

		etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear icon is visible only while the field has focus.
				if (hasFocus) {
					ivClearEt.setVisibility(View.VISIBLE);
				} else {
					ivClearEt.setVisibility(View.GONE);
				}
			}
		});

		// Prefill order: the "phone" extra, else the newest history entry, else the user's stored
		// mobile. The watcher is already attached, so an 11-character prefill starts search
		// immediately.
		String mobile = getIntent().getStringExtra("phone");
		if (mobile != null) {
			etMobile.setText(mobile);
		} else {
			List<String> list = getHistory();
			if (list != null && list.size() > 0) {
				etMobile.setText(list.get(0));
			} else {
				etMobile.setText(FendedexAppPrefs.getUserMobile());
			}
		}

		getAdv();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent without a "phone" extra leaves the current number and results untouched.
		String mobile = intent.getStringExtra("phone");
		if (mobile != null) {
			etMobile.setText(mobile);
		}
	}

	private void search(String mobile) {
		currentMobile = mobile;
		// Clearing the product id here means a submit made before the new products arrive carries
		// no product id.
		currentProductId = null;

		// History is written before the request, so the number is recorded even if the lookup then
		// fails.
		updateHistory(mobile);

		llCategory.setVisibility(View.GONE);
		elvPruduct.setVisibility(View.GONE);
		llBottom.setVisibility(View.GONE);

		// The user's own bound number gets a fixed label. Any other number is looked up in the
		// contacts for a name.
		if(mobile.equals(FendedexAppPrefs.getUserMobile())) {
			tvUserName.setText("已绑号码");
		} else {
			String name = Utils.getContactNameByPhoneNumber(this, etMobile.getText().toString());
			tvUserName.setText(name);
		}

		tvUserName.setVisibility(View.VISIBLE);
		tvMobileZone.setVisibility(View.GONE);

		showLoading();
		DataProductTypeParam param = new DataProductTypeParam();
		param.mobile = currentMobile;

		new FendedexHttpService(new OnTaskResultListener() {

			@Override
			public void onProcessData(int serviceId, Object data, Object... ext) throws Exception {
				DataProductTypeModel model = (DataProductTypeModel) data;
				// A null model only hides the loading indicator and leaves the category area
				// hidden.
				if (model != null) {
					if(model.attribution != null) {
						tvMobileZone.setText("（" + model.attribution + "）");
						tvMobileZone.setVisibility(View.VISIBLE);
					}

					// With types present, the first type is preselected and its products are
					// requested. The loading indicator stays up until that request's callback. An
					// empty list ends loading with a not-found toast.
					if (model.type_list != null && model.type_list.size() > 0) {
						llCategory.setVisibility(View.VISIBLE);
						cateAdapter.change(model.type_list, 0);
						switchCategory(model.type_list.get(0).type_id);
					} else {
						destroyLoading();
						FendedexApp.toast("抱歉，没有找到对应商品");
					}
				} else {
					destroyLoading();
				}
			}

			@Override
			public void onException(int serviceId, Exception ex, Object... ext) {
				destroyLoading();
				FendedexApp.toast(ex.getMessage());
			}

			@Override
			public void onCancel(int serviceId, Object... ext) {
			}
		}).start(1000, "mobile_data.get_product_type", param, DataProductTypeModel.class);
	}

	private void getProductList(String mobile, String type_id) {
		showLoading();
		DataProductListParam param = new DataProductListParam();
		param.mobile = mobile;
		param.type_id = type_id;

		new FendedexHttpService(new OnTaskResultListener() {

			@Override
			public void onProcessData(int serviceId, Object data, Object... ext) throws Exception {
				destroyLoading();
				DataProductListModel result = (DataProductListModel) data;
				// The first product is preselected, so the bottom bar shows a price and a coupon
				// count without a tap.
				if (result != null && result.goods_list != null && result.goods_list.size() > 0) {
					// 设置当前选中商品
					proAdapter.change(result.goods_list, 0);
					showProductDetail(result.goods_list.get(0));

					elvPruduct.setVisibility(View.VISIBLE);
					llBottom.setVisibility(View.VISIBLE);
					// 滑动到合适的位置
					scrollToCateLayout();
				} else {
					// With no products, the list and bottom bar are hidden, and currentProductId
					// stays null from switchCategory.
					elvPruduct.setVisibility(View.GONE);
					llBottom.setVisibility(View.GONE);
					FendedexApp.toast("抱歉，没有找到对应商品");
				}
			}

			@Override
			public void onException(int serviceId, Exception ex, Object... ext) {
				destroyLoading();
				FendedexApp.toast(ex.getMessage());
			}

			@Override
			public void onCancel(int serviceId, Object... ext) {
			}
		}).start(1000, "mobile_data.get_product_detail", param, DataProductListModel.class);

	}

	private void switchCategory(String type_id) {
		// The coupon id is cleared as well, since a coupon chosen for one category's product must
		// not carry over to another.
		currentProductId = null;
		currentCouponId = null;
		getProductList(currentMobile, type_id);
	}

	private void showProductDetail(DataProductInfo info) {
		// The price is first shown without any coupon. tvSale stays hidden until a coupon comes
		// back as result 18.
		currentProductId = info.product_id;
		currentPrice = info.price;
		currentCouponId = null;
		tvMoney.setText("优惠价：￥" + StringUtil.getDoubleWithoutPointZero(currentPrice));
		tvSale.setVisibility(View.GONE);
		// This also runs on a plain product tap, with no showLoading before it. The callback's
		// destroyLoading then has no indicator from this path to dismiss.
		loadCouponCount(currentProductId);

		llBottom.setVisibility(View.VISIBLE);
	}

	private void loadCouponCount(String product_id) {
		DataCouponCountParam param = new DataCouponCountParam();
		param.uid = FendedexAppPrefs.getUid();
		param.product_id = product_id;

		new FendedexHttpService(new OnTaskResultListener() {
			@Override
			public void onProcessData(int serviceId, Object data, Object... ext) throws Exception {
				destroyLoading();
				DataCouponCountModel model = (DataCouponCountModel) data;
				if (model != null) {
					// Shows the coupon count. A coupon picked later replaces this text with the
					// coupon's title.
					tvCoupon.setText(model.count + "个可用");
					tvCoupon.setTextColor(Color.RED);
				}
			}

			@Override
			public void onException(int serviceId, Exception ex, Object... ext) {
				destroyLoading();
				FendedexApp.toast(ex.getMessage());
			}

			@Override
			public void onCancel(int serviceId, Object... ext) {

			}
		}).start(1000, "mobile_data.get_coupon_count", param, DataCouponCountModel.class);
	}


	private void getAdv() {
		OtherService service = new OtherService(new OnTaskResultListener(){

			@Override
			public void onCancel(int serviceId, Object... ext) {
			}

			@Override
			public void onException(int serviceId, Exception ex, Object... ext) {
			}

			@Override
			public void onProcessData(int serviceId, Object data, Object... ext) throws Exception {
				// Only the first banner returned is used. With no data the banner keeps its layout
				// visibility.
				if(data == null)
					return;
				final List<BannerByTagModel> modelList = (List<BannerByTagModel>) data;
				if(modelList != null && modelList.size() >= 1) {
					final BannerByTagModel model = modelList.get(0);
					banner.setImageURI(Uri.parse(model.getImage_url()));
					banner.setVisibility(View.VISIBLE);

					banner.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UILoader.loadHuodongUrl(MobileDataRechargeActivity.this,"mobile_data_head", model.getLink(), model.getName(),model.getShare_desc(),model.getShare_logo());
						}
					});
				}
			}
		});
		service.getAdvMobileDataRecharge();
	}

	@OnClick(R.id.iv_to_contacts)
	public void onClick() {
		try {
			// Queries phone rows first as a probe. An empty result or any exception from the query
			// is reported as contacts access being blocked, and the picker is not opened.
			Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					Uri uri = ContactsContract.Contacts.CONTENT_URI;
					Intent intent = new Intent(Intent.ACTION_PICK, uri);
					// Request code 17 is matched in onActivityResult to read the picked contact.
					startActivityForResult(intent, 17);
				} else {
					FendedexApp.toast("读取联系人权限被禁用");
				}
				cursor.close();
			}
		} catch (Exception e) {
			FendedexApp.toast("读取联系人权限被禁用");
		}
	}

	@OnClick(R.id.btn_submit)
	public void click_submit() {
		// Each action that needs an account is gated by loginCheck, and nothing is sent if it
		// fails.
		if (FendedexApp.loginCheck()) {
			showLoading();
			DataCreateOrderParam param = new DataCreateOrderParam();
			param.product_id = currentProductId;
			param.recharge_mobile = currentMobile;
			param.coupon_id = currentCouponId;
			param.uid = FendedexAppPrefs.getUid();

			new FendedexHttpService(new OnTaskResultListener() {

				@Override
				public void onProcessData(int serviceId, Object data, Object... ext) throws Exception {
					destroyLoading();
					DataCreateOrderModel model = (DataCreateOrderModel) data;
					if (model != null) {
						// Only a non-null model moves on. Its order_id is passed to the pay screen
						// through doPay.
						doPay(model.order_id);
					}
				}

				@Override
				public void onException(int serviceId, Exception ex, Object... ext) {
					destroyLoading();
					FendedexApp.toast(ex.getMessage());
				}

				@Override
				public void onCancel(int serviceId, Object... ext) {

				}
			}).start(1000, "mobile_data.create_order", param, DataCreateOrderModel.class);
		}
	}

	@OnClick(R.id.rl_coupon)
	public void click_coupon() {
		if (FendedexApp.loginCheck()) {
			Intent intent = new Intent(this, DataCouponActivity.class);
			// The current product id lets the coupon screen offer coupons for it; the choice
			// returns under request code 18.
			intent.putExtra("product_id", currentProductId);
			startActivityForResult(intent, 18);
		}
	}

	@OnClick(R.id.tv_to_orders)
	public void click_toOrders() {
		if (FendedexApp.loginCheck()) {
			Intent intent = new Intent(this, DataOrdersActivity.class);
			startActivity(intent);
		}
	}

	@OnClick(R.id.tv_clear)
	public void click_clear() {
		clearHistory();
		llHistory.setVisibility(View.GONE);
	}

	@OnClick(R.id.iv_clear_et)
	public void click_mobile_et() {
		SoftKeyboardUtil.hideSoftKeyboard(this);
		// Emptying the text runs the watcher's empty branch, which shows history and hides the
		// product views.
		etMobile.setText("");
	}

	@OnClick(2131230779)
	public void click_back() {
		SoftKeyboardUtil.hideSoftKeyboard(this);
		finish();
	}

	//支付
	private void doPay(String orderId) {
		Intent intent = new Intent(this, MobileDataPayActivity.class);
		intent.putExtra("order_id", orderId);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for both request codes.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}
		switch (requestCode) {
		case 17:
			try {
				Uri uri = data.getData();
				// contact[0] is used as the name and contact[1] as the number.
				String[] contact = Utils.getPhoneContacts(this, uri);
				if (contact != null) {
					// Removes a +86 prefix, hyphens and whitespace. For example, "+86
					// 138-1234-5678" becomes "13812345678", 11 characters, so setText starts
					// search.
					String mobile = contact[1].replaceAll("(\\+86)|\\-|\\s", "");
					etMobile.setText(mobile);
					// setText runs search synchronously, and search writes its own label into
					// tvUserName. Setting the contact name afterwards makes the picked name win.
					tvUserName.setText(contact[0]);
				}
			} catch (Exception e) {

			}
			break;
		case 18:
			try {
				String coupon_id = data.getStringExtra("coupon_id");
				String coupon_title = data.getStringExtra("title");
				// A missing price extra counts as a zero discount.
				double coupon_price = data.getDoubleExtra("price", 0);

				currentCouponId = coupon_id;
				tvCoupon.setText(coupon_title);
				tvCoupon.setTextColor(Color.RED);
				// The shown discount is capped at the product price. For example, price 10 and
				// coupon 15 show a discount of 10, while price 30 and coupon 5 show 5.
				if (coupon_price > currentPrice) {
					tvSale.setText("(已优惠" + currentPrice + "元)");
				} else {
					tvSale.setText("(已优惠" + coupon_price + "元)");
				}
				tvSale.setVisibility(View.VISIBLE);

				// Clamped at zero. Price 30 with coupon 5 shows 25; price 10 with coupon 15 gives
				// -5, which shows 0.
				double need_cal = currentPrice - coupon_price;
				if (need_cal < 0)
					need_cal = 0;
				tvMoney.setText("优惠价：￥" + StringUtil.getDoubleWithoutPointZero(need_cal));
			} catch (Exception e) {

			}
			break;
		}
	}

	private void updateHistory(String mobile) {
		try {
			List<String> mobiles = getHistory();
			// Moves an existing entry to the front instead of duplicating it. For example,
			// [A,B,C,D,E] searched with C becomes [C,A,B,D,E].
			if(mobiles.contains(mobile)) {
				mobiles.remove(mobile);
			}
		    mobiles.add(0, mobile);
			// Caps the list at five. [A,B,C,D,E] searched with F becomes [F,A,B,C,D,E], and index
			// 5 (E) is dropped.
			if(mobiles.size() > 5)
				mobiles.remove(5);

		    SharePreferenceUtil sp = SharePreferenceUtil.getInstance(this, "mobile_data_history");
		    sp.setString("list", new Gson().toJson(mobiles));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<String> getHistory() {
		List<String> mobiles = new ArrayList<String>();
		try {
			SharePreferenceUtil sp = SharePreferenceUtil.getInstance(this, "mobile_data_history");
			// When no list has been saved yet, the default "[]" parses to an empty list.
			String list = sp.getString("list", "[]");
			mobiles = new Gson().fromJson(list, new TypeToken<List<String>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mobiles;
	}

	private void clearHistory() {
		try {
			SharePreferenceUtil sp = SharePreferenceUtil.getInstance(this, "mobile_data_history");
			// Writes an empty JSON list instead of removing the key, so getHistory reads it back
			// as an empty list.
			sp.setString("list", "[]");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void scrollToCateLayout() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The short delay lets the views just made visible be laid out first, so getY of
				// the number row reflects the final layout when scrolling.
				scrollView.smoothScrollTo(0, (int)rlMobileEdit.getY());
			} }, 50L);
	}
}
