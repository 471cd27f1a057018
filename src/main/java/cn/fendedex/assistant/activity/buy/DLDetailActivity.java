/*
 * Shows the detail page of one leveling product and lets the user pick a quantity, share the
 * product and toggle it as a favourite. initView inflates the layout, binds the views and installs
 * the share, quantity and favourite listeners. processProductDataView then fills the views from
 * the inherited productInfo and decides whether the pay button is hidden or disabled. The quantity
 * field drives the order size: the minus and plus handlers rewrite it, and its text watcher
 * recomputes totalNeedPay, writes the total label and clamps the count to the stock.
 */
package cn.fendedex.assistant.activity.buy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.FavouriteHelper;
import cn.fendedex.assistant.http.vo.param.other.GetShareCodeParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.ShareUtils;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.widget.FavouriteView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMShareAPI;

import java.math.BigDecimal;

public class DLDetailActivity extends BaseBuyActivity {
	/**
	 * Set from the product title in processProductDataView and reused as the share text.
	 */
	String productName;
	/**
	 * Image URL kept for sharing; it stays null when the product has no game_pic.
	 */
	String picPath;

	SimpleDraweeView iv;
	TextView tvProductName;
	TextView tvProductServer;
	TextView tvProductPrice;
	ImageButton shareBtn;
	TextView tvBeanDiscount;
	TextView tvAccountRequest;
	TextView tvDLMode;
	TextView tvExtra;
	TextView tvCompleteTime;
	EditText etNumber;
	TextView totalPrice;
	Button payBtn;
	FavouriteView favouriteView;
	private LinearLayout layout_tips;
	private TextView txt_coindetail_tips;
	private TextView txt_attr_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, "1");
	}

	public void initView() {
		setContentView(R.layout.activity_product_buy_dl);
		setTitle(getString(R.string.leveling_details));

		tvProductName = (TextView) findViewById(R.id.product_name);
		tvProductServer = (TextView) findViewById(R.id.product_server);
		tvProductPrice = (TextView) findViewById(R.id.price);
		tvBeanDiscount = (TextView) findViewById(R.id.tv_bean_discount);
		tvAccountRequest = (TextView) findViewById(R.id.tv_account_request);
		tvDLMode = (TextView) findViewById(R.id.tv_leveling_mode);
		tvExtra = (TextView) findViewById(R.id.tv_extra);
		tvCompleteTime = (TextView) findViewById(R.id.tv_complete_time);
		iv = (SimpleDraweeView) findViewById(R.id.product_img);
		payBtn = (Button) findViewById(R.id.coin_pay_btn);
		txt_attr_title = (TextView) findViewById(R.id.txt_attr_title);
		layout_tips = (LinearLayout) findViewById(R.id.layout_tips);
		txt_coindetail_tips = (TextView) findViewById(R.id.txt_coindetail_tips);


		totalPrice = (TextView) findViewById(R.id.total_price);
		// numSelectLayout is not declared in this class, so it comes from BaseBuyActivity; this
		// layout only binds it.
		numSelectLayout = (LinearLayout) findViewById(R.id.num_select_layout);
		shareBtn = (ImageButton) findViewById(R.id.btn_share);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing does nothing until the product data has arrived, since the title and URL
				// come from productInfo.
				if (productInfo != null) {
					String title = getString(R.string.dailian_share, productInfo
							.product_title);
					String url = ShareUtils.getShareUrl(ShareUtils.TYPE_DL, productInfo
							.product_id);
					// Share-code request for this product with type 1; the URL uses
					// productInfo.product_id while the request uses the productId field.
					GetShareCodeParam param = new GetShareCodeParam();
					param.setType(1);
					param.setProduct_id(productId);
					String content = DLDetailActivity.this.productName;
					ShareUtils.share(DLDetailActivity.this, null, url, title,
							content, picPath, param);
				}
			}
		});
		etNumber = (EditText) findViewById(R.id.et_number);
		etNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Edits made before the product loads are ignored, so no total is shown for them.
				if (productInfo == null)
					return;
				int total_number = getTotalNumber();
				// Unit price times the clamped count, rounded half-up to two places: a price of
				// 12.5 and a count of 3 give 37.5.
				totalNeedPay = new BigDecimal(productInfo.product_price
						* total_number).setScale(2, BigDecimal.ROUND_HALF_UP)
						.doubleValue();
				totalPrice.setText("￥"
						+ StringUtil
								.getDoubleWithoutPointZero(totalNeedPay));
				// Clearing the field rewrites it as 0, which fires this watcher again;
				// getTotalNumber then stores buyCount 0 but still prices one unit.
				if ("".equals(etNumber.getText().toString().trim()))
					etNumber.setText("0");
				// The toast fires whenever the count exceeds stock, including a stock of 0, but
				// the field is only rewritten when stock is positive.
				if (total_number > productInfo.product_stock)
					FendedexApp.toast(R.string.buy_count_cant_over_stock);
				// 多份时最大不能超过库存（商品库存>0）
				if (productInfo.product_stock > 0
						&& total_number > productInfo.product_stock) {
					// Rewriting the text re-enters afterTextChanged, so the total is recomputed
					// for the clamped count; typing 7 with a stock of 5 leaves 5 in the field and
					// prices five units.
					etNumber.setText("" + productInfo.product_stock);
				}
			}
		});
		
		favouriteView = (FavouriteView) findViewById(R.id.favouriteView);
		// The current favourite state picks the helper call, so each click toggles; the helper
		// also receives the view.
		favouriteView.setOnClickListener(v -> {
			if (favouriteView.isFavourite()) {
				FavouriteHelper.cancelFavourite(this, favouriteView, productInfo);
			} else {
				FavouriteHelper.addFavourite(this, favouriteView, productInfo);
			}
		});
	}

	/**
	 * Expects productInfo to be set; only the tips check tests it for null, and the lines after
	 * that dereference it directly.
	 */
	@SuppressLint("SetTextI18n")
	public void processProductDataView() {
		// The share button is made visible only for the main app; otherwise it keeps its layout
		// visibility.
		if (FendedexApp.isMainApp()) {
			shareBtn.setVisibility(View.VISIBLE);
		}
		// The attribute title is shown only when attrList has at least one entry.
		if (attrList != null && attrList.size() > 0) {
			txt_attr_title.setVisibility(View.VISIBLE);
		} else {
			txt_attr_title.setVisibility(View.GONE);
		}
		if (productInfo != null && productInfo.tips != null && !productInfo.tips.equals("")) {
			layout_tips.setVisibility(View.VISIBLE);
			txt_coindetail_tips.setText(productInfo.tips);
		} else {
			layout_tips.setVisibility(View.GONE);
		}

		/** 若自己是商家则不显示购买按钮 */
		if (productInfo.seller_uid == FendedexAppPrefs.getUid()) {
			payBtn.setVisibility(View.GONE);
		} else {
			if (productInfo.product_status != 7) {
				payBtn.setEnabled(false);
				payBtn.setText("已下架");
			} else if (productInfo.product_stock == 0) {
				payBtn.setEnabled(false);
				payBtn.setText("已售完");
			}
		}
		
		/** 收藏 */
		favouriteView.setFavourite(productInfo.is_favourite);

		tvProductName.setText(productInfo.product_title);// 商品名称
		productName = productInfo.product_title;
		// The fallback all-areas text is chosen by an empty server_id, not by an empty
		// server_name.
		String serverName = TextUtils.isEmpty(productInfo.server_id)
				? getString(R.string.all_area_can_use)
				: productInfo.server_name;
		tvProductServer.setText(getString(R.string.xitongqufu)
				+ serverName);
		tvAccountRequest.setText(productInfo.requirement);// 账号要求
		tvDLMode.setText(getString(R.string.leveling_mode)
				+ productInfo.product_subtype_name);// 代练模式
		tvExtra.setText(productInfo.other_desc);// 额外要求
		tvCompleteTime.setText(getString(R.string.complete_time)
				+ productInfo.finish_time);// 完成时间
		tvProductPrice.setText("￥"
				+ StringUtil
						.getDoubleWithoutPointZero(productInfo.product_price));
		// The total starts at one unit's price until the quantity watcher recomputes it.
		totalPrice.setText("￥"
				+ StringUtil
						.getDoubleWithoutPointZero(productInfo.product_price));
		if (productInfo.game_pic != null) {
			iv.setImageURI(Uri.parse(productInfo.game_pic));
			// picPath is only assigned here, so the share carries no image when game_pic is null.
			picPath = productInfo.game_pic;
		}
		// The bean discount line appears only for values strictly between 0 and 10; otherwise it
		// keeps its layout visibility.
		if(productInfo.bean_discount>0 && productInfo.bean_discount<10){
			tvBeanDiscount.setText(getString(R.string.kaixindouzhekou,StringUtil
						.getDoubleWithoutPointZero(productInfo.bean_discount)));
			tvBeanDiscount.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Decrements but never goes below 1; the text change then reprices through the watcher.
	 */
	public void numberMinus(View view) {
		int number = getTotalNumber() - 1;
		if (number <= 1)
			number = 1;
		etNumber.setText("" + number);
	}

	/**
	 * No upper bound is applied here; the watcher clamps the result when stock is positive.
	 */
	public void numberPlus(View view) {
		int number = getTotalNumber() + 1;
		etNumber.setText("" + number);
	}

	/**
	 * Unparsable text, such as an empty string or digits that overflow an int, leaves the default
	 * of 1. buyCount takes the parsed value before the lower bound, so 0 or -3 are stored as they
	 * are while the returned count is at least 1.
	 */
	private int getTotalNumber() {
		String number = etNumber.getText().toString();
		int total_number = 1;
		try {
			total_number = Integer.parseInt(number);
		} catch (Exception e) {
		}
		buyCount = total_number;
		if (total_number <= 0)
			total_number = 1;
		return total_number;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Results are also forwarded to Umeng's share API, so share flows started from this
		  // screen receive their activity results.
		  super.onActivityResult(requestCode, resultCode, data);
		  UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
