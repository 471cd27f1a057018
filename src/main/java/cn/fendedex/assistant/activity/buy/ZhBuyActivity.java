/*
 * Fills an order-confirmation screen for one product. The base buy activity calls initView to
 * inflate the layout and bind its widgets, then processProductDataView to fill them from its
 * productInfo and attrList. That second step also decides which optional sections appear: a
 * discount line, a tips block, a choice between trading into a new or the current account, and,
 * for trade mode 36, an agreement section with relabelled purchase steps. Tapping the agreement
 * image toggles isSelectSll, and the buy button's enabled state follows it; tapping the agreement
 * text opens its protocol page.
 */
package cn.fendedex.assistant.activity.buy;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;

import com.facebook.drawee.view.SimpleDraweeView;

public class ZhBuyActivity extends BaseBuyActivity implements View.OnClickListener {

    /**
     * Starts true, so the buy button is not blocked until the user first unticks the agreement.
     */
    private boolean isSelectSll = true;
    TextView txt_attr_title;
    TextView tvProductName;
    TextView tvProductPrice;
    TextView tvBeanDiscount;
    SimpleDraweeView iv;
    Button btn_buy;
    RadioButton rb_buy_way_current;
    RadioButton rb_buy_way_new;
    TextView tv_buy_way_desc;
    RadioGroup rg_buy_way;
    LinearLayout ll_buy_way;
    LinearLayout layout_sll_service;
    ImageView img_select_sll;
    TextView txt_sll_xieyi;
    LinearLayout layout_tips;
    TextView txt_coindetail_tips;

    /**
     * The lint check for a missing super call is suppressed because the base class's two-argument
     * onCreate is called here, not the one-argument one.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, "3");
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_product_buy_zh);
        setTitle(getString(R.string.title_confirm_order));
        txt_attr_title = (TextView) findViewById(R.id.txt_attr_title);
        tvProductName = (TextView) findViewById(R.id.product_name);
        tvProductPrice = (TextView) findViewById(R.id.price);
        tvBeanDiscount = (TextView) findViewById(R.id.tv_bean_discount);
        iv = (SimpleDraweeView) findViewById(R.id.product_img);

        ll_buy_way = (LinearLayout) findViewById(R.id.ll_buy_way);
        rg_buy_way = (RadioGroup) findViewById(R.id.rg_buy_way);
        rb_buy_way_current = (RadioButton) findViewById(R.id.rb_buy_way_current);
        rb_buy_way_new = (RadioButton) findViewById(R.id.rb_buy_way_new);
        tv_buy_way_desc = (TextView) findViewById(R.id.tv_buy_way_desc);

        layout_sll_service = (LinearLayout) findViewById(R.id.layout_sll_service);
        img_select_sll = (ImageView) findViewById(R.id.img_select_sll);
        txt_sll_xieyi = (TextView) findViewById(R.id.txt_sll_xieyi);

        layout_tips = (LinearLayout) findViewById(R.id.layout_tips);
        txt_coindetail_tips = (TextView) findViewById(R.id.txt_coindetail_tips);

        btn_buy = (Button) findViewById(R.id.btn_buy);

        // Only these two views use this activity as their click listener; this method gives the
        // buy button no listener.
        img_select_sll.setOnClickListener(this);
        txt_sll_xieyi.setOnClickListener(this);
    }

    @Override
    public void processProductDataView() {
        // A null attribute list counts as empty, and either one hides the attribute heading.
        if (attrList == null || attrList.size() < 1) {
            txt_attr_title.setVisibility(View.GONE);
        }
        tvProductName.setText(productInfo.product_title);
        tvProductPrice.setText("￥" + StringUtil.getDoubleWithoutPointZero(productInfo.product_price));
        // Only the first small image is shown. With a null or empty array the image view keeps its
        // layout state.
        if (productInfo.getImgs_small() != null && productInfo.getImgs_small().length > 0) {
            iv.setImageURI(Uri.parse(productInfo.getImgs_small()[0]));
        }
        // The discount line appears only for values strictly between 0 and 10. For example, 8.5
        // shows, while 0 or 10 leaves the view as the layout set it.
        if (productInfo.bean_discount > 0 && productInfo.bean_discount < 10) {
            tvBeanDiscount.setText(getString(R.string.kaixindouzhekou, StringUtil.getDoubleWithoutPointZero(productInfo.bean_discount)));
            tvBeanDiscount.setVisibility(View.VISIBLE);
        }

        // 显示tips
        if (productInfo.tips != null && !productInfo.tips.equals("")) {
            layout_tips.setVisibility(View.VISIBLE);
            txt_coindetail_tips.setText(productInfo.tips);
        } else {
            layout_tips.setVisibility(View.GONE);
        }

        // 账号交易可选圈渠道
        if (productInfo.is_fendedex_sc_account && !FendedexAppPrefs.isWandoujiaGame(productInfo.game_id)) {
            ll_buy_way.setVisibility(View.VISIBLE);
            // The listener is attached before either button is checked, so the setChecked call
            // below already fires it. That call sets the trade type (1 for a new account, 2 for
            // the current one) and its description.
            rg_buy_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_buy_way_new:
                            setAccountTradeType(1);
                            tv_buy_way_desc.setText(R.string.account_buy_way_new_desc);
                            break;
                        case R.id.rb_buy_way_current:
                            setAccountTradeType(2);
                            tv_buy_way_desc.setText(R.string.account_buy_way_current_desc);
                            break;
                    }
                }
            });
            // When a sub-account exists, only the new-account way is allowed: it is checked, and
            // the current-account button is disabled and greyed out.
            if (productInfo.has_sub_account) {
                rb_buy_way_new.setChecked(true);
                rb_buy_way_current.setEnabled(false);
                rb_buy_way_current.setTextColor(Color.LTGRAY);
            } else {
                rb_buy_way_current.setChecked(true);
            }
        } else {
            ll_buy_way.setVisibility(View.GONE);
        }

        // 360账号
        if (productInfo.trade_mode == 36) {
            // This mode rewrites the step labels and hides the fourth step. The label with id five
            // is then renumbered to 4, so the visible steps stay consecutive.
            layout_sll_service.setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.waiting_fahuo)).setText("选择账号类型");
            ((TextView) findViewById(R.id.waiting_fahuo_desc)).setText("支付成功后可选择注册新账号，或者覆盖到原360账号中，且都须授权一次；交易成功后即可使用授权成功的账号登录游戏；");
            ((TextView) findViewById(R.id.buyer_get)).setText("客服发货");
            ((TextView) findViewById(R.id.buyer_get_desc)).setText("发货客服验号，并截图给买家确认是否继续购买，若买家确认购买，则自动完成账号转移，交易成功；");
            findViewById(R.id.buy_step_4).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.five)).setText("4");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_select_sll:
                // Each tap inverts the flag, and the checkbox image and the buy button's enabled
                // state are both set from the new value.
                isSelectSll = !isSelectSll;
                if (isSelectSll) {
                    img_select_sll.setImageResource(R.drawable.checkbox_pressed);
                    btn_buy.setEnabled(true);
                } else {
                    img_select_sll.setImageResource(R.drawable.checkbox_normal);
                    btn_buy.setEnabled(false);
                }
                break;
            case R.id.txt_sll_xieyi:
                UILoader.load360ProtocolUrl(this);
                break;

            default:
                break;
        }
    }

}
