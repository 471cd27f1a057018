/*
 * Shows the details of one product and lets the user choose a quantity before buying. initViews
 * binds the layout's views, some of them into fields inherited from BaseBuyActivity, and fillData
 * fills them from the inherited product, so fillData needs initViews to have run first. Quantity
 * edits go through numberMinus, numberPlus and getCurrentNumber, which keep the count shown at 1
 * or more. Red envelopes picked on another screen come back through onActivityResult, are appended
 * to the product and trigger a fresh fillData; other results go to the share service's SSO
 * handler.
 */
package cn.fendedex.assistant.activity.buy;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.DensityUtil;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.DateUtil;
import cn.fendedex.assistant.util.FlagImageUtil;
import cn.fendedex.assistant.util.ImageLoader;
import cn.fendedex.assistant.util.PreferenceUtil;
import cn.fendedex.assistant.util.ShareHelper;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UserManager;
import cn.fendedex.assistant.widget.FixGridLayout;

import com.androidquery.AQuery;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DcDetailActivity extends BaseBuyActivity {

	// =====各种控件。。。。。。。
	private LayoutInflater inflater;
	private FixGridLayout flagsLayout;
	TextView totalPriceView;
    TextView productNameView;
    TextView productServerView;
    TextView priceView;
    TextView discountInfoView;
    TextView originPriceView;
    ImageView productImageView;
    EditText numberEdit;
	String productTitle;
	private final int initialCount = 0;
	String productImageUrl;
	ImageButton shareButton;
	TextView sellerView;
	TextView tipsView;
	private LinearLayout redenvelopeTipsLayout;
	private TextView redenvelopeTipsView;
	private TextView takeRedenvelopeButton;
	private TextView usableRedenvelopeTipsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setup is delegated to BaseBuyActivity.initActivity with the argument "6"; the content
		// view is set in initViews, not here.
		super.initActivity(savedInstanceState, "6");
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_product_buy_dc);

		setPageTitle("代充详情");
		inflater = LayoutInflater.from(this);
		productNameView = (TextView) findViewById(R.id.product_name);
		productServerView = (TextView) findViewById(R.id.product_server);
		sellerView = (TextView) findViewById(R.id.seller_view);
		priceView = (TextView) findViewById(R.id.price);
		discountInfoView = (TextView) findViewById(R.id.discount_info);
		originPriceView = (TextView) findViewById(R.id.origin_price);
		// ORing in STRIKE_THRU_TEXT_FLAG keeps the paint's existing flags and adds the
		// strike-through to the original price.
		originPriceView.getPaint().setFlags(originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
		productImageView = (ImageView) findViewById(R.id.product_img);
		// phoneEdit, qqEdit, serverAreaView and numSelectLayout are not declared in this class;
		// they are inherited fields that this method assigns.
		phoneEdit = (EditText) findViewById(R.id.phone);
        qqEdit = (EditText) findViewById(R.id.qq);
        serverAreaView = (TextView) findViewById(R.id.server_area_view);
		totalPriceView = (TextView) findViewById(R.id.total_price);
		numSelectLayout = (LinearLayout) findViewById(R.id.num_select_layout);
        shareButton =  (ImageButton) findViewById(R.id.btn_share);
        tipsView = (TextView) findViewById(R.id.tips);
		flagsLayout = (FixGridLayout) findViewById(R.id.flags_fix_layout);

        redenvelopeTipsLayout = (LinearLayout) findViewById(R.id.redenvelope_tips_layout);
        redenvelopeTipsView = (TextView) findViewById(R.id.redenvelope_tips_view);
        takeRedenvelopeButton = (TextView) findViewById(R.id.take_redenvelope_btn);
        usableRedenvelopeTipsView = (TextView) findViewById(R.id.usable_redenvelope_tips_view);
        takeRedenvelopeButton.setOnClickListener(new TakeRedenvelopeClickListener(this));
        
        shareButton.setOnClickListener(new NumberShareClickListener(this));

		numberEdit = (EditText) findViewById(R.id.et_number);
		// Every change to the quantity field reaches NumberTextWatcher, including the setText
		// calls made by numberMinus and numberPlus.
		numberEdit.addTextChangedListener(new NumberTextWatcher(this));
	}

	@Override
	public final void fillData() {
        shareButton.setVisibility(View.VISIBLE);
        productNameView.setText(super.product.product_title);
        this.productTitle = super.product.product_title;
        String serverName = "";
        // An empty or null server name is shown as the all-servers label; for example, subtype A
        // with no server reads "服务器：A/全区服通用".
        if (TextUtils.isEmpty(product.server_name)) {
            serverName = "全区服通用";
        } else {
            serverName = product.server_name;
        }
        productServerView.setText("服务器：" + super.product.product_subtype_name + "/" + serverName);

        if (StringUtil.isNotEmpty(super.product.seller_shop_name)) {
            sellerView.setText("所属商家：" + super.product.seller_shop_name);
        } else {
            sellerView.setVisibility(View.GONE);
        }
        // A discount counts only when it lies strictly between 0 and 10: 8.5 shows "8.5折" plus the
        // struck-through original price, while 0 or 10 hides both views.
        if (super.product.product_discount_info > 0f
                && super.product.product_discount_info < 10f) {
            discountInfoView.setText(product.product_discount_info + "折");
            originPriceView.setText("原价：" + super.product.product_original_price + "元");
            discountInfoView.setVisibility(View.VISIBLE);
        }
        else {
            discountInfoView.setVisibility(View.GONE);
            originPriceView.setVisibility(View.GONE);
        }

		priceView.setText("￥" + super.product.product_price);
		// The total is the unit price times the quantity shown, so a rerun after an envelope keeps
		// it; NumberTextWatcher reacts to quantity edits.
		totalPriceView.setText("￥" + super.product.product_price * getCurrentNumber());
		//用来显示商品图片，判断是否有图；
        if (product.getImg_number() > 0) {
            // Only the first image is shown and kept in productImageUrl; a product with no images
            // leaves the view as the layout set it and productImageUrl unset.
            ImageLoader.getAQuery(productImageView, ImageLoader.defaultOption).image(product.img[0], true, true, 200, R.drawable.default_product);
            productImageUrl = product.img[0];
        }

        if (com.ta.utdid2.a.a.e.a(product.tips)) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setText(product.tips);
            tipsView.setVisibility(View.VISIBLE);
        }

		//初始化香菇，旧版的电话和qq并赋值
        PreferenceUtil.init(getApplicationContext());
        // Cache keys join the user id and the field name, so uid 42 gives u42mobile and u42qq;
        // below, a cached value wins over the mobile and QQ stored on the user.
        String mobileCache = PreferenceUtil.getString("u" + UserManager.getUser().getUid() + "mobile", null);

        PreferenceUtil.init(getApplicationContext());
        String qqCache = PreferenceUtil.getString("u" + UserManager.getUser().getUid() + "qq", null);

        //电话
        if (!com.ta.utdid2.a.a.e.a(mobileCache)) {
            phoneEdit.setText(mobileCache);
        } else {
            phoneEdit.setText(UserManager.getUser().getMobile());
        }
        //qq
        if (!com.ta.utdid2.a.a.e.a(qqCache)) {
            qqEdit.setText(qqCache);
        } else {
            qqEdit.setText(UserManager.getUser().getQq());
        }

        List<Boolean> icon_arr = product.icon_arr;
        //如果存在配置标签，就进行显示
        if (icon_arr != null && icon_arr.size() > 0) {
            flagsLayout.setVisibility(View.VISIBLE);
            flagsLayout.removeAllViews();
            flagsLayout.setCellSpacing(DensityUtil.dip2px(12));
            flagsLayout.setCellHeight(DensityUtil.dip2px(45));

            boolean flagged = false;

            //遍历所有标签信息
            for (int i = 0; i < icon_arr.size(); i++) {
                if (icon_arr.get(i)) {
                    View flag = inflater.inflate(R.layout.flag_view, null);
                    ImageView iv = (ImageView) flag.findViewById(R.id.flag_image_view);
                    AQuery aQuery = new AQuery(iv);
                    aQuery.image(FlagImageUtil.getFlagImageUrl(i), true, true, 200, 0);
                    flagsLayout.addView(flag);
                    flagged = true;
                }
            }
            // A list with no true entry hides the layout, just as a missing or empty list does.
            if (!flagged) {
                flagsLayout.setVisibility(View.GONE);
            }
        } else {
            flagsLayout.setVisibility(View.GONE);
        }

        // The envelope area needs both the product's switch and non-empty tips from UserManager;
        // otherwise both envelope views are hidden.
        if (product.enable_redenvelope && !TextUtils.isEmpty(UserManager.getRedenvelopeTips())) {
            redenvelopeTipsLayout.setVisibility(View.VISIBLE);
            // Taken envelopes with status 1 are added to the inherited selectedRedenvelopes, while
            // the text below describes only the first envelope in the list.
            if (product.alread_take_envelope && product.redenvelopes != null && product.redenvelopes.size() > 0) {
                if (product.redenvelopes != null && product.redenvelopes.size() > 0) {
                    for (int i = 0; i < product.redenvelopes.size(); i++) {
                        if (product.redenvelopes.get(i).getStatus() == 1) {
                            selectedRedenvelopes.add(product.redenvelopes.get(i));
                        }
                    }
                }

                takeRedenvelopeButton.setVisibility(View.GONE);
                usableRedenvelopeTipsView.setVisibility(View.VISIBLE);
                product.redenvelopes.get(0).getId();
                double denomination = product.redenvelopes.get(0).getDenomination();
                String displayEndTime = "";
                int status = product.redenvelopes.get(0).getStatus();
                String end_time = product.redenvelopes.get(0).getEnd_time();
                // A missing end time reads as expiring in 30 minutes; otherwise day, hour and
                // minute come from the parsed Date, so the 15th at 09:05 shows "15日9时5分".
                if (TextUtils.isEmpty(end_time)) {
                    displayEndTime = "30分钟后";
                } else {
                    Date endTime = DateUtil.parse(end_time);
                    displayEndTime = endTime.getDate() + "日" + endTime.getHours() + "时" + endTime.getMinutes() + "分";
                }
                // Going by the messages, status 1 is taken and usable, 2 used, 3 settling and 4
                // expired; any other value leaves the tips text unchanged.
                if (status == 1) {
                    redenvelopeTipsView.setText("已领取了" + denomination + "元红包");
                    usableRedenvelopeTipsView.setText("红包可抵扣" + denomination + "元，将于" + displayEndTime + "过期");
                } else if (status == 4) {
                    redenvelopeTipsView.setText("您抽取的" + denomination + "元红包已过期");
                } else if (status == 3) {
                    redenvelopeTipsView.setText("您的红包正在结算中，请等待订单完成后再抽。");
                } else if (status == 2) {
                    redenvelopeTipsView.setText("您抽取的" + denomination + "元红包已使用");
                }

                // Grey text on the tips shape marks the taken state, and the other branch sets
                // white on solid red, so each run of fillData sets the colours for its own state.
                redenvelopeTipsView.setTextColor(0xFF646464);
                redenvelopeTipsView.setBackgroundResource(R.drawable.redenvelope_tips_shape);
            } else {
                takeRedenvelopeButton.setVisibility(View.VISIBLE);
                usableRedenvelopeTipsView.setVisibility(View.GONE);
                redenvelopeTipsView.setText(UserManager.getRedenvelopeTips());
                redenvelopeTipsView.setTextColor(0xFFFFFFFF);
                redenvelopeTipsView.setBackgroundColor(0xFFF14118);
            }
        } else {
            redenvelopeTipsLayout.setVisibility(View.GONE);
            usableRedenvelopeTipsView.setVisibility(View.GONE);
        }
	}

	public void numberMinus(View view) {
		// No stock limit applies and the floor is 1, so 3 becomes 2 and 1 stays at 1.
		int n = getCurrentNumber() - 1;
		//没有stock限制
		if (n > 1) {
		} else {
			n = 1; //控制于1；
		}

		numberEdit.setText(String.valueOf(n));
	}

	public void numberPlus(View view) {
		int currentNumber = getCurrentNumber();
		int n = currentNumber + 1;
		//没有库存限制。
		numberEdit.setText(String.valueOf(n));

	}

	/**
	 * Text that Integer.parseInt rejects, such as an empty field, "abc" or a number too large for
	 * an int, counts as 1. The parsed value is stored in currentNumber before clamping, so "0" or
	 * "-3" store 0 or -3 there but return 1.
	 */
	final int getCurrentNumber() {
		String numberStr = numberEdit.getText().toString();
		int number = 1;
		try {
			number = Integer.parseInt(numberStr);
		} catch (Exception e) {

		}
		currentNumber = number;
		number = number <= 0 ? 1 : number;
		return number;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; request code 0 is the envelope picker, and any other code
        // is handed to the share service's SSO handler.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // The extras must hold redPacketItemList. A non-empty list marks the envelope as
                // taken, is appended to the product's envelopes, and fillData redraws the screen
                // with them.
                List items = (List) data.getExtras().get("redPacketItemList");
                if (items != null && items.size() > 0) {
                    product.alread_take_envelope = true;
                    if (product != null && product.redenvelopes == null) {
                        product.redenvelopes = new ArrayList<>();
                    }
                    product.redenvelopes.addAll(items);
                    fillData();
                }
            } else {
                UMSsoHandler ssoHandler = ShareHelper.socialService.getConfig().getSsoHandler(requestCode);
                if (ssoHandler != null) {
                    ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
            }
        }
    }
}
