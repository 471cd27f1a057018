/*
 * Runs the order confirmation page for one user skill. It loads the skill detail, then the coupons
 * available for it, lets the user set a quantity from 1 to 99 and pick a coupon, and submits the
 * order. The request codes route each PwHttpService result to onProcessData or onException: the
 * detail result starts the coupon request, and the coupon result fills the price views. unitPrice,
 * quantity, coupons, selectedCoupon and chosenCouponId are shared by updatePriceView,
 * onActivityResult and onClick. A created order leads either to PwPayActivity or straight to
 * PwChatActivity.
 */
package cn.fendedex.assistant.activity.peiwan.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.peiwan.chat.PwChatActivity;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.pwvo.model.CouponBySkillModel;
import cn.fendedex.assistant.http.pwvo.model.CreateOrderModel;
import cn.fendedex.assistant.http.pwvo.model.GetCouponsBySkillModel;
import cn.fendedex.assistant.http.pwvo.model.UserSkillDetail;
import cn.fendedex.assistant.http.pwvo.param.CreateOrderParam;
import cn.fendedex.assistant.http.pwvo.param.UserSkillIdParam;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener, OnTaskResultListener {

    public static final String EXTRA_USER_SKILL_ID = "userSkillId";
    public static final String EXTRA_USER_NAME = "userName";
    public static final String EXTRA_SKILL_NAME = "skillName";
    public static final String EXTRA_PRICE = "price";
    public static final String EXTRA_USER_HEAD_IMG = "userHeadImg";
    public static final String EXTRA_SELECT_COUPON = "selectCoupon";
    /**
     * The three request codes tell the shared listener callbacks which HTTP call has returned.
     */
    private static final int REQUEST_SKILL_DETAIL = 54515;
    private static final int REQUEST_COUPONS = 5645165;
    private static final int REQUEST_CREATE_ORDER = 68791961;

    private SimpleDraweeView headImage;
    private TextView usernameView, skillNameView;
    private TextView numberView;
    private Button minusButton;
    private Button plusButton;
    private TextView orderAmountView;
    private LinearLayout couponLayout;
    private TextView couponInfoView;
    private EditText buyerRequirementEdit;
    private TextView payAmountView;
    private Button buyButton;

    /**
     * Prices are whole numbers shown divided by 100. For example, unitPrice 1500 with quantity 2
     * gives 3000, which is shown as 30.0 through StringUtil.getDoubleWithoutPointZero.
     */
    private int userSkillId = 0;
    private int unitPrice = 0;
    private int quantity = 1;
    private String headImgUrl = "", userName = "", skillName = "";
    private CouponBySkillModel selectedCoupon;
    /**
     * The id of the coupon picked in the chooser, -1 when it returned none; null until then, and
     * updatePriceView picks the first usable coupon only while it is null.
     */
    private Integer chosenCouponId;
    private List<CouponBySkillModel> coupons = new ArrayList<CouponBySkillModel>();
    private UserSkillDetail skillDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pw_activity_place_order);
        setTitle("确认下单");

        readIntent();
        bindViews();

        // The loading state covers both chained requests: the skill-detail branch does not dismiss
        // it, and only the coupon result or an exception calls destroyLoading.
        showLoading();
        requestSkillDetail();
    }


    private void requestSkillDetail() {
        UserSkillIdParam userSkillIdParam = new UserSkillIdParam();
        userSkillIdParam.setUser_skill_id(userSkillId);
        showLoading();
        // The answer arrives in onProcessData or onException under REQUEST_SKILL_DETAIL.
        new PwHttpService(this).start(REQUEST_SKILL_DETAIL, "skills.get_user_skill_detail", userSkillIdParam, UserSkillDetail.class);
    }


    /**
     * Called only after the skill detail arrives, so coupon usability is judged against the
     * server's unit price.
     */
    private void requestCoupons() {
        UserSkillIdParam param = new UserSkillIdParam();
        param.setUser_skill_id(userSkillId);
        new PwHttpService(this).start(REQUEST_COUPONS, "coupon.get_available_coupons_for_user_skill", param,
                GetCouponsBySkillModel.class);
    }


    /**
     * These intent values are only provisional, because a successful skill-detail response
     * overwrites all of them except userSkillId. A missing string extra gives null, which
     * updatePriceView checks for headImgUrl.
     */
    private void readIntent() {
        userSkillId = getIntent().getIntExtra(EXTRA_USER_SKILL_ID, 0);
        userName = getIntent().getStringExtra(EXTRA_USER_NAME);
        skillName = getIntent().getStringExtra(EXTRA_SKILL_NAME);
        unitPrice = getIntent().getIntExtra(EXTRA_PRICE, 0);
        headImgUrl = getIntent().getStringExtra(EXTRA_USER_HEAD_IMG);
    }


    private void bindViews() {
        headImage = (SimpleDraweeView) findViewById(R.id.img_head);
        usernameView = (TextView) findViewById(R.id.txt_username);
        skillNameView = (TextView) findViewById(R.id.txt_skill_name);
        numberView = (TextView) findViewById(R.id.txt_number);
        minusButton = (Button) findViewById(R.id.btn_minus);
        minusButton.setOnClickListener(this);
        plusButton = (Button) findViewById(R.id.btn_plus);
        plusButton.setOnClickListener(this);
        orderAmountView = (TextView) findViewById(R.id.txt_order_amount);
        couponLayout = (LinearLayout) findViewById(R.id.layout_coupon);
        couponLayout.setOnClickListener(this);
        couponInfoView = (TextView) findViewById(R.id.txt_coupon_info);
        buyerRequirementEdit = (EditText) findViewById(R.id.edt_other);
        payAmountView = (TextView) findViewById(R.id.txt_amount);
        buyButton = (Button) findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);

    }

    @Override
    public void onProcessData(int requestCode, Object data, Object... otherParams) throws Exception {
        switch (requestCode) {
            case REQUEST_SKILL_DETAIL:
                // With null data, nothing further happens for this request.
                if (data != null) {
                    skillDetail = (UserSkillDetail) data;
                    userName = skillDetail.getUsername();
                    skillName = skillDetail.getSkill_name();
                    unitPrice = skillDetail.getUnit_price();
                    headImgUrl = skillDetail.getUser_headimg();

                    // The two requests are chained here rather than run together in onCreate.
                    requestCoupons();
                }
                break;
            case REQUEST_COUPONS:
                destroyLoading();
                if (data != null) {
                    GetCouponsBySkillModel model = (GetCouponsBySkillModel) data;
                    // Clearing first means a repeated response replaces the list instead of adding
                    // to it.
                    coupons.clear();
                    if (model.getCoupons() != null && model.getCoupons().size() > 0) {
                        coupons.addAll(model.getCoupons());
                    }

                    // The price views stay unfilled until this point, or until a coupon error or a
                    // quantity tap.
                    updatePriceView();
                }
                break;
            case REQUEST_CREATE_ORDER:
                destroyLoading();
                if (data != null) {
                    CreateOrderModel model = (CreateOrderModel) data;
                    if (model.isOk()) {
                        // When the server reports that no payment is needed, the buyer goes
                        // straight to chat with the order number and the seller's data.
                        if (model.isNeed_pay()) {
                            // 跳转支付页面
                            Intent intent = new Intent(this, PwPayActivity.class);
                            intent.putExtra(PwPayActivity.EXTRA_ORDER_NO, model.getOrder_no());
                            startActivity(intent);
                            finish();
                        } else {
                            // 跳转聊天
                            Intent intent = new Intent(this, PwChatActivity.class);
                            intent.putExtra("fromPaySuccess", true);
                            intent.putExtra("orderNo", model.getOrder_no());
                            intent.putExtra("userId", skillDetail.getUid());
                            intent.putExtra("userName", skillDetail.getUsername());
                            intent.putExtra("userImg", skillDetail.getUser_headimg());
                            startActivity(intent);
                            finish();
                        }

                    } else {
                        // On a failed create, the message from the server is shown and the page
                        // stays open.
                        FendedexApp.toast(model.getMsg());
                    }
                }
                break;
        }
    }


    /**
     * Recomputes the order total and the pay amount, and picks the coupon chosen in the chooser
     * while it is usable, or, before any choice, the first usable coupon in server order.
     */
    private void updatePriceView() {
        // A null or empty URL leaves the default image.
        if (headImgUrl != null && !headImgUrl.equals("")) {
            headImage.setImageURI(Uri.parse(headImgUrl));
        }
        usernameView.setText(userName);
        skillNameView.setText(skillName);
        orderAmountView.setText("￥" + StringUtil.getDoubleWithoutPointZero((double) (unitPrice * quantity / 100f)));
        // The pay amount starts equal to the order total and is overwritten below only when a
        // coupon gets selected.
        payAmountView.setText("￥" + StringUtil.getDoubleWithoutPointZero((double) (unitPrice * quantity / 100f)));

        if (coupons.size() > 0) {
            couponLayout.setVisibility(View.VISIBLE);
            // Cleared on every recompute, so a coupon that stops qualifying after the quantity
            // drops is not kept.
            selectedCoupon = null;
            boolean enable = false;
            for (CouponBySkillModel coupon : coupons) {
                enable = false;
                if ("moneyoff".equals(coupon.getCoupon_type())) {
                    // With a limit of 5000 and unitPrice 1500, quantity 3 gives 4500, which is not
                    // usable, and quantity 4 gives 6000, which is.
                    enable = (coupon.getCoupon_price_limit() <= unitPrice * quantity);
                } else if ("nolimit".equals(coupon.getCoupon_type())) {
                    enable = true;
                }

                // Once a choice is recorded, only a usable coupon with that id can match. If the
                // chosen coupon no longer qualifies, nothing is selected and the coupon count is
                // shown.
                if (enable && (chosenCouponId == null || coupon.getCoupon_id() == chosenCouponId)) {
                    // The first usable coupon (after a choice, the chosen one) wins, and later ones are not considered.
                    selectedCoupon = coupon;
                    break;
                }
            }

            if (selectedCoupon != null) {
                couponInfoView.setText("-￥" + StringUtil.getDoubleWithoutPointZero((double) (selectedCoupon.getCoupon_money() / 100f)));
                // The pay amount is clamped at zero: a total of 1000 with a 1500 coupon shows ￥0.
                if (unitPrice * quantity - selectedCoupon.getCoupon_money() > 0) {
                    payAmountView.setText("￥" + StringUtil.getDoubleWithoutPointZero((double) ((unitPrice * quantity - selectedCoupon.getCoupon_money()) / 100f)));
                } else {
                    payAmountView.setText("￥0");
                }
            } else {
                // The count covers all coupons, usable or not.
                couponInfoView.setText("有" + coupons.size() + "张优惠券");
            }
        } else {
            // With no coupons, the coupon row is hidden, so the chooser cannot be opened.
            couponLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onException(int requestCode, Exception exception, Object... otherParams) {
        FendedexApp.toast(exception.getMessage());
        destroyLoading();

        switch (requestCode) {
            // Without the skill detail, the page cannot price the order, so it closes.
            case REQUEST_SKILL_DETAIL:
                finish();
                break;
            case REQUEST_COUPONS:
                // If the coupon fetch fails, the prices are still shown, with whatever coupons the
                // list already holds, which is none on a first load.
                updatePriceView();
                break;
        }
    }

    @Override
    public void onCancel(int requestCode, Object... otherParams) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 matches the startActivityForResult call in onClick, and only result code 10 is
        // accepted.
        if (requestCode == 2 && resultCode == 10) {
            if (data != null) {
                selectedCoupon = (CouponBySkillModel) data.getSerializableExtra(EXTRA_SELECT_COUPON);
                // A returned null is recorded as -1, so updatePriceView does not fall back to
                // picking the first usable coupon again.
                chosenCouponId = selectedCoupon != null ? selectedCoupon.getCoupon_id() : -1;
                if (selectedCoupon != null) {
                    // Shows the chosen coupon's discount directly, without the usability check
                    // that updatePriceView applies.
                    couponInfoView.setText("-￥" + StringUtil.getDoubleWithoutPointZero((double) (selectedCoupon.getCoupon_money() / 100f)));
                    if (unitPrice * quantity - selectedCoupon.getCoupon_money() > 0) {
                        payAmountView.setText("￥" + StringUtil.getDoubleWithoutPointZero((double) ((unitPrice * quantity - selectedCoupon.getCoupon_money()) / 100f)));
                    } else {
                        payAmountView.setText("￥0");
                    }
                } else {
                    couponInfoView.setText("有" + coupons.size() + "张优惠券");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.btn_minus:
                // Keeps quantity at 1 or above, and prices are recomputed even when the bound
                // stops the change.
                if (quantity > 1) {
                    quantity--;
                    numberView.setText(quantity + "");
                }
                updatePriceView();
                break;
            case R.id.btn_plus:
                // The upper bound is 99.
                if (quantity < 99) {
                    quantity++;
                    numberView.setText(quantity + "");
                }
                updatePriceView();
                break;
            case R.id.btn_buy:
                // The order is sent only when the login check passes.
                if (FendedexApp.loginCheck()) {
                    CreateOrderParam param = new CreateOrderParam();
                    param.setUser_skill_id(userSkillId);
                    param.setBuyer_requirement(buyerRequirementEdit.getText().toString().trim());
                    // -1 tells the server that no coupon is used.
                    if (selectedCoupon != null) {
                        param.setCoupon_id(selectedCoupon.getCoupon_id());
                    } else {
                        param.setCoupon_id(-1);
                    }

                    param.setItem_num(quantity);
                    // The unit price sent is the one held on the page, normally the one from the
                    // skill detail.
                    param.setUnit_price(unitPrice);

                    showLoading();
                    new PwHttpService(this).start(REQUEST_CREATE_ORDER, "peiwanorder.create_order", param,
                            CreateOrderModel.class);
                }
                break;
            case R.id.layout_coupon:
                intent = new Intent(this, MyUseableCouponsActivity.class);
                // The ArrayList is passed as a Serializable extra.
                intent.putExtra(MyUseableCouponsActivity.EXTRA_COUPONS, (Serializable) coupons);
                // This is the same total that updatePriceView compares with coupon limits, so both
                // screens classify coupons the same way.
                intent.putExtra(MyUseableCouponsActivity.EXTRA_ORDER_AMOUNT, unitPrice * quantity);

                startActivityForResult(intent, 2);
                break;
        }
    }

}
