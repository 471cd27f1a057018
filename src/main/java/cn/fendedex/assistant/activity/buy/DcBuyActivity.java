/*
 * Shows the order confirmation for a game point-card product: name, area, shop, discount, unit and
 * total price, quantity, and a tip about a red packet already taken for it. The starting quantity
 * comes from the "count" intent extra and is written into the quantity field before that field's
 * watcher is installed. initView binds the views and the watcher, and processProductDataView then
 * fills them from the inherited productInfo. The minus and plus handlers and the watcher all go
 * through getTotalNumber, which keeps buyCount in step with the field.
 */
package cn.fendedex.assistant.activity.buy;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.DateFormatter;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 游戏点卡-商品详情
 */
public class DcBuyActivity extends BaseBuyActivity {
	SimpleDraweeView iv;

	TextView tvProductName;
	TextView tvProductServer;
	TextView tvProductPrice;
	TextView tvProductOriginPrice;
	TextView tvProductDesc;
	TextView tvProductDiscountPrice;

	TextView sellerView;
	TextView totalPrice;
	EditText etNumber;
	private TextView usableRedenvelopeTipsView;

	/**
	 * Initial quantity from the intent, 1 by default; it prices the first total and is not updated
	 * by later edits.
	 */
	private int count = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, "6");
	}


	@Override
	public void initView() {
		setContentView(R.layout.activity_product_buy_dc);
		setTitle(getString(R.string.title_confirm_order));
		tvProductName = findViewById(R.id.product_name);
		tvProductServer = findViewById(R.id.product_server);
		tvProductDesc = findViewById(R.id.product_desc);
		sellerView = findViewById(R.id.seller_view);
		tvProductPrice = findViewById(R.id.price);
		tvProductDiscountPrice = findViewById(R.id.discount_info);
		tvProductOriginPrice = findViewById(R.id.origin_price);
		// ORing in the strike-through flag keeps the paint's other flags, so the original price is
		// drawn crossed out.
		tvProductOriginPrice.getPaint().setFlags(tvProductOriginPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		iv = findViewById(R.id.product_img);
		serverAreaView = findViewById(R.id.server_area_view);

		totalPrice = findViewById(R.id.total_price);
		numSelectLayout = findViewById(R.id.num_select_layout);


		count = getIntent().getIntExtra("count", 1);
		usableRedenvelopeTipsView = findViewById(R.id.usable_redenvelope_tips_view);
		etNumber = (EditText) findViewById(R.id.et_number);
		// Set before the watcher is added, so this initial text does not trigger a price
		// recalculation.
		etNumber.setText("" + count);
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
				if (productInfo == null)
					return;
				int total_number = getTotalNumber();
				// Same rounding as the detail page: a price of 19.9 and a count of 3 give 59.7
				// after half-up rounding to two places.
				totalNeedPay = new BigDecimal(productInfo.product_price
						* total_number).setScale(2, BigDecimal.ROUND_HALF_UP)
						.doubleValue();
				// Unlike the initial total, this label prints the raw double, so 60.0 shows with
				// its trailing .0.
				totalPrice.setText("￥" + totalNeedPay);
				// An emptied field becomes 0 and re-enters the watcher, which then prices one unit
				// while buyCount is 0.
				if ("".equals(etNumber.getText().toString().trim()))
					etNumber.setText("0");
				// The toast shows for any count above stock, but the field is only rewritten when
				// stock is positive; that rewrite re-enters this watcher with the clamped count.
				if (total_number > productInfo.product_stock)
					FendedexApp.toast(R.string.buy_count_cant_over_stock);
				// 多份时最大不能超过库存（商品库存>0）
				if (productInfo.product_stock > 0
						&& total_number > productInfo.product_stock) {
					etNumber.setText("" + productInfo.product_stock);
				}
			}
		});

	}

	@SuppressLint("SetTextI18n") 
	public void processProductDataView() {
		tvProductName.setText(productInfo.product_title);// 商品名称
		// An empty server_name falls back to the all-areas text; the line reads subtype name, a
		// slash, then the server.
		String serverName = TextUtils.isEmpty(productInfo.server_name)
				? getString(R.string.all_area_can_use)
				: productInfo.server_name;
		tvProductServer.setText(getString(R.string.area_service) + "："
				+ productInfo.product_subtype_name + "/"
				+ serverName);

		// The shop name is shown only when it is present and scAccount is empty; otherwise the row
		// is hidden.
		if (StringUtil.isNotEmpty(productInfo.seller_shop_name) && StringUtil.isEmpty(scAccount)) {
			sellerView.setText(getString(R.string.shop_name) + "：" +productInfo.seller_shop_name);
		} else
			sellerView.setVisibility(View.GONE);


		// A discount strictly between 0 and 10 shows the discount and the struck-through original
		// price; any other value hides both.
		if(productInfo.product_discount_info > 0 && productInfo.product_discount_info < 10){
			tvProductDiscountPrice.setText(StringUtil
							.getDoubleWithoutPointZero(productInfo.product_discount_info) + getString(R.string.zhe));
			tvProductOriginPrice.setText(getString(R.string.original_price) + "："+StringUtil
							.getDoubleWithoutPointZero(productInfo.product_original_price) + getString(R.string.yuan));
			tvProductDiscountPrice.setVisibility(View.VISIBLE);
		}else{
			tvProductDiscountPrice.setVisibility(View.GONE);
			tvProductOriginPrice.setVisibility(View.GONE);
		}

		tvProductPrice.setText("￥"
				+ StringUtil
						.getDoubleWithoutPointZero(productInfo.product_price));
		// Priced as the intent count times the unit price, without the two-place rounding that the
		// watcher applies.
		totalPrice.setText("￥"
				+ StringUtil
						.getDoubleWithoutPointZero(productInfo.product_price*count));
		if (productInfo.game_pic != null) {
			iv.setImageURI(Uri.parse(productInfo.game_pic));
		}
		// The tip needs red packets enabled, a non-empty draw text in prefs and a packet already
		// taken; each failing condition hides the view.
		if(productInfo.enable_redenvelope) {
			if (!TextUtils.isEmpty(FendedexAppPrefs.getDrawRedenvelopeText())) {
				if (productInfo.alread_take_envelope) {
					usableRedenvelopeTipsView.setVisibility(View.VISIBLE);
					// Only the first packet is read, so redenvelopes must hold at least one entry
					// at this point.
					double denomination = productInfo.redenvelopes.get(0).getDenomination();
					int status = productInfo.redenvelopes.get(0).getStatus();
					String end_time = productInfo.redenvelopes.get(0).getEnd_time();
					String doorTime = "";
					// With no end time the expiry reads as 30 followed by the minutes text.
					// Otherwise it is built from the parsed date's day of month, hour and minute,
					// for example day 5, hour 14, minute 30.
					if (TextUtils.isEmpty(end_time)) {
						doorTime = 30 + getString(R.string.after_minutes);
					} else {
						Date endTime = DateFormatter.getDateFromStr(end_time);
						doorTime = endTime.getDate() + getString(R.string.day) + endTime.getHours() + getString(R.string
								.hour) + endTime.getMinutes() + getString(R.string.minute);
					}
					// Text is set only for status 1; other statuses leave the view visible with
					// whatever text it already had.
					if (status == 1) {
						usableRedenvelopeTipsView.setText(getString(R.string.red_pack_can_deduction) + denomination + getString(R.string.yuan) + "，" + getString(R.string.will_be) + doorTime + getString(R.string
								.expire));
					}
				} else {
					usableRedenvelopeTipsView.setVisibility(View.GONE);
				}
			}else{
				usableRedenvelopeTipsView.setVisibility(View.GONE);
			}
		}else{
			usableRedenvelopeTipsView.setVisibility(View.GONE);
		}
	}

	public void numberMinus(View view) {
		int number = getTotalNumber() - 1;
		if (number <= 1)
			number = 1;
		etNumber.setText("" + number);

	}

	/**
	 * The plus button stops at 99, but typed values are not capped at 99; they are limited only by
	 * positive stock in the watcher.
	 */
	public void numberPlus(View view) {
		int number = getTotalNumber() + 1;
		//最大购买数量为99份
		if(number>=99)
			number=99;
		etNumber.setText("" + number);
	}

	/**
	 * Unparsable input leaves 1; buyCount receives the raw parsed value, while the returned count
	 * is at least 1.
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
}
