/*
 * Drives the checkout screen for one order: it asks PayManager to load the order by id, shows the
 * product, price and payment deadline, and lets the user combine red packets, account balance and
 * one of three third-party channels. Selection state lives in the checkboxes plus redPacketTotal.
 * Each checkbox change goes through onCheckedChanged, which keeps the channels mutually exclusive,
 * re-checks a channel when money would be left uncovered, and then refreshes fees and the amount
 * summary. The pay button either hands card payment to OrderPayCardActivity or submits the other
 * choices through PayManager. Results arrive through the PayListener callbacks and
 * onActivityResult, which end in a result dialog or a return to OrderActivity.
 */
package cn.fendedex.assistant.activity.buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.ToastHelper;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.order.OrderActivity;
import cn.fendedex.assistant.activity.redpacket.RedPacketSelectActivity;
import cn.fendedex.assistant.database.FendedexSQLiteHelper;
import cn.fendedex.assistant.http.payment.PayApi;
import cn.fendedex.assistant.http.payment.PayRequestHelper;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.model.order.PayModel;
import cn.fendedex.assistant.http.vo.model.order.PayRatioModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.http.vo.param.order.OrderPayParam;
import cn.fendedex.assistant.util.FeeUtils;
import cn.fendedex.assistant.util.GameUtils;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.util.UserManager;
import cn.fendedex.assistant.util.log.LogUtils;

import com.androidquery.AQuery;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener, checkbox listener and PayListener, so the rows, checkboxes and
 * payment flow all call back into this one instance and share its order and red-packet fields.
 */
public class NewPayActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,PayListener {
    private ImageButton backButton;
    private TextView titleText;
   
    private TextView productNameText;
    private TextView gameNameText;
    private TextView channelText;
    private TextView productPriceText;
    private ImageView gameIcon;
    private TextView originalPriceText;
    private TextView serverText;
    private TextView roleText;
    private TextView discountText;
    private TextView discountTipText;
    private TextView timeTipText;
    
    private RelativeLayout redPacketLayout;
    private TextView availableCountText;
    private TextView selectedCountText;
    /**
     * Red packets currently chosen, first read from the launching intent and later replaced by the
     * list returned from RedPacketSelectActivity; may be null when none were passed.
     */
    private List<RedPacketItemModel> redPacketItems;
    private double redPacketTotal = 0; //实际使用的红包部分
    /**
     * Ids of the chosen red packets, rebuilt together with redPacketTotal in collectRedPackets and
     * sent as-is in every OrderPayParam and to the selection screen.
     */
    private List<String> redPacketIds = new ArrayList<String>(); 
    
    private RelativeLayout balanceLayout;
    private TextView availableBalanceText;
    private CheckBox balanceCheck;
    
    private RelativeLayout passwordLayout;
    private EditText passwordEdit;
    private TextView forgetPasswordText;
    private RelativeLayout setPasswordLayout;
    
    private TextView payPriceText;
    private TextView payableText;
    private TextView redPacketText;
    private TextView balanceText;
    
    private TextView otherPayWayText;
    private RelativeLayout nowPayLayout;
    private CheckBox nowPayCheck;
    private TextView nowPayFeeText;
    private RelativeLayout alipayLayout;
    private CheckBox alipayCheck;
    private TextView alipayFeeText;
    private RelativeLayout cardPayLayout;
    private CheckBox cardPayCheck;
    private TextView cardPayFeeText;
    private Button payButton;
    /**
     * Pattern "######0.00" gives two decimals and at least one integer digit, so 3 prints as
     * "3.00" and 0.5 as "0.50"; DecimalFormat rounds half-even by default.
     */
    private DecimalFormat moneyFormat;
    private ColorStateList highlightColor;
    /**
     * Null until bindOrder stores the loaded order; most handlers below read it without a check,
     * so they rely on the order having arrived first.
     */
    OrderModel order;
    private String packageCode;
    /**
     * Id read from the launching intent in onCreate; used to load the order, to open red packet
     * selection and in every payment request.
     */
    String orderId = "";
    PayManager payManager;
    /**
     * Static weak reference to the most recently constructed instance, letting other code reach
     * the live screen without keeping it from being collected; each new instance overwrites it.
     */
    public static WeakReference<Activity> activityRef = null;
    /**
     * Card-channel ratio passed to OrderPayCardActivity as "fee"; applyPayRatios replaces it when
     * the order's pay strategy has a NOCARD entry.
     */
    private double cardFeeRatio = 94;
    /**
     * Alipay and NowPay fee ratios stay 0 unless the pay strategy supplies them, and a ratio of 0
     * makes the matching fee text show 0.00.
     */
    private double alipayFeeRatio = 0;
    private double nowPayFeeRatio = 0;
    Handler handler;
    /**
     * Handlers are built in the constructor rather than in onCreate, so they already exist when
     * any code holding activityRef reaches this instance.
     */
    public NewPayActivity() {
        activityRef = new WeakReference<Activity>(this);
        handler = new NewPayHandler(this);
        payHandler = new PayHandler(this);
    }
    /**
     * Binds every view, wires rows and checkboxes to this instance, reads the order id and any
     * preselected red packets from the intent, and starts loading the order behind a loading
     * indicator that bindOrder or handleError later dismisses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        
        backButton = (ImageButton) findViewById(R.id.activity_back_btn);
        titleText = (TextView) findViewById(R.id.activity_title);
        backButton.setOnClickListener(this);
        titleText.setText("支付订单");
        
        productNameText = (TextView)findViewById(R.id.txt_pro_name);
        gameNameText = (TextView)findViewById(R.id.txt_game_name);
        channelText = (TextView)findViewById(R.id.txt_game_channle);
        productPriceText = (TextView)findViewById(R.id.txt_pro_price);
        timeTipText = (TextView)findViewById(R.id.txt_time_tip);
        
        redPacketLayout = (RelativeLayout)findViewById(R.id.layout_redbag);
        availableCountText = (TextView)findViewById(R.id.txt_can_use_num);
        selectedCountText = (TextView)findViewById(R.id.txt_select_num);
        redPacketLayout.setOnClickListener(this);
        
     
        balanceLayout = (RelativeLayout)findViewById(R.id.layout_balance);
        availableBalanceText = (TextView)findViewById(R.id.txt_can_use_balance);
        balanceCheck = (CheckBox)findViewById(R.id.cb_use_balance);
        balanceLayout.setOnClickListener(this);
        balanceCheck.setOnCheckedChangeListener(this);

        passwordLayout = (RelativeLayout)findViewById(R.id.layout_enter_password);
        passwordEdit = (EditText)findViewById(R.id.edt_pay_psw);
        forgetPasswordText = (TextView)findViewById(R.id.txt_forget_pay_psw);
        forgetPasswordText.setOnClickListener(this);
        
        setPasswordLayout = (RelativeLayout)findViewById(R.id.layout_set_pay_psw);
        setPasswordLayout.setOnClickListener(this);
        
        payPriceText = (TextView)findViewById(R.id.txt_pay_price);
        otherPayWayText = (TextView)findViewById(R.id.txt_other_pay_way);
        nowPayLayout = (RelativeLayout)findViewById(R.id.layout_nowpay);
        nowPayCheck = (CheckBox)findViewById(R.id.cb_nowpay);
        nowPayFeeText = (TextView)findViewById(R.id.txt_nowpay_poundage);
        nowPayLayout.setOnClickListener(this);
        nowPayCheck.setOnCheckedChangeListener(this);
        alipayLayout = (RelativeLayout)findViewById(R.id.layout_alipay);
        alipayCheck = (CheckBox)findViewById(R.id.cb_alipay);
        alipayFeeText = (TextView)findViewById(R.id.txt_alipay_poundage);
        alipayLayout.setOnClickListener(this);
        alipayCheck.setOnCheckedChangeListener(this);
        cardPayLayout = (RelativeLayout)findViewById(R.id.layout_card_pay);
        cardPayCheck = (CheckBox)findViewById(R.id.cb_card_pay);
        cardPayFeeText = (TextView)findViewById(R.id.txt_card_pay_poundage);
        cardPayLayout.setOnClickListener(this);
        cardPayCheck.setOnCheckedChangeListener(this);
        
        payButton = (Button)findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        
        gameIcon = (ImageView)findViewById(R.id.img_game_icon);
        originalPriceText = (TextView)findViewById(R.id.txt_org_price);
        serverText = (TextView)findViewById(R.id.txt_game_service);
        roleText = (TextView)findViewById(R.id.txt_game_acter);
        discountText = (TextView)findViewById(R.id.txt_dis);
        discountTipText = (TextView)findViewById(R.id.txt_dis_tip);
        payableText = (TextView)findViewById(R.id.txt_yingfu);
        redPacketText = (TextView)findViewById(R.id.txt_hongbao);
        balanceText = (TextView)findViewById(R.id.txt_yue);
        
        moneyFormat = new DecimalFormat("######0.00");
        highlightColor = ColorStateList.valueOf(0xFFFE641E);
        
        orderId = getIntent().getStringExtra("order_id");
        // The cast is unchecked; a missing extra leaves the list null, which collectRedPackets and
        // updateSelectedText treat as zero packets.
        redPacketItems = (List<RedPacketItemModel>) getIntent().getSerializableExtra("redPacketItemList");
        this.collectRedPackets();
        
        payManager = new PayManager(this);
        showLoading("加载订单信息中,请稍候...");
        payManager.loadOrder(orderId);
    }

    /**
     * Sums denominations and gathers ids from redPacketItems; resetting both first keeps a re-run
     * from adding to a previous selection. For example, packets of 5 and 10 give redPacketTotal 15
     * and two ids.
     */
    private void collectRedPackets(){
        redPacketTotal = 0;
        redPacketIds.clear();
        //有选中红包
        if (redPacketItems != null && redPacketItems.size()>0) {
            for (RedPacketItemModel item : redPacketItems) {
                redPacketIds.add(item.getId());
                redPacketTotal = redPacketTotal + item.getDenomination();
            }
        }
    }
    
    /**
     * Central rule engine for the balance and the three channel checkboxes. Each setChecked call
     * below fires this listener again for the affected box, so one tap can cascade through several
     * cases before the fee and amount texts are refreshed at the end.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //点击余额触发操作
        switch (buttonView.getId()) {
        case R.id.cb_use_balance:
            ColorStateList highlightColor = ColorStateList.valueOf(0xFFFE641E);
            // Using the balance is refused when red packets alone cover the order, because nothing
            // would be left for the balance to pay.
            if (isChecked) {
                //订单金额扣除红包部分 小于0 则不能使用余额
                if((redPacketTotal>0)&&(order.getPay_amount()-redPacketTotal)<=0){
                    ToastHelper.show("您选中的红包已足够支付订单金额,如果您需要选择其他支付方式，请先取消使用红包！");
                    balanceCheck.setChecked(false);
                    return;
                }
                // Shows the password entry if the user already has a pay password, or the
                // set-password row otherwise; the pay button checks the same visibility to choose
                // its prompt.
                if (UserManager.getInstance().isSetPayPassword()) {
                    passwordLayout.setVisibility(View.VISIBLE);
                    setPasswordLayout.setVisibility(View.GONE);
                }
                else{
                    passwordLayout.setVisibility(View.GONE);
                    setPasswordLayout.setVisibility(View.VISIBLE);
                }
                
                
                updateBalanceState();
            }
            else{//取消选中余额
                
                // A free order cannot drop the balance option: unchecking is undone, so such
                // orders always submit with use_balance 1.
                if (order!=null && order.getPay_amount()==0.0) {
                    balanceCheck.setChecked(true);
                    return;
                }
                passwordLayout.setVisibility(View.GONE);
                setPasswordLayout.setVisibility(View.GONE);
                // When money remains after red packets, a visible channel is picked in the order
                // Alipay, NowPay, card so the remainder stays covered, and the balance label goes
                // back to the grey available-balance text.
                if ((order.getPay_amount()-redPacketTotal)>0) {
                    if (((!alipayCheck.isChecked() && !cardPayCheck.isChecked() && !nowPayCheck.isChecked()))){
                        if(alipayLayout.getVisibility() == View.VISIBLE){
                            alipayCheck.setChecked(true);
                        } else if(nowPayLayout.getVisibility() == View.VISIBLE){
                            nowPayCheck.setChecked(true);
                        } else if(cardPayLayout.getVisibility() == View.VISIBLE){
                            cardPayCheck.setChecked(true);
                        }
                    }
                    availableBalanceText.setText("(可用￥"+moneyFormat.format(order.getUser_balance())+")");
                    ColorStateList highlightColor2 = ColorStateList.valueOf(0xFF646464);
                    availableBalanceText.setTextColor(highlightColor2);
                }
                else{
                    // Red packets cover everything, so every third-party channel is cleared.
                    alipayCheck.setChecked(false);
                    cardPayCheck.setChecked(false);
                    nowPayCheck.setChecked(false);
                }
            }
            break;
        case R.id.cb_alipay:
            if (isChecked) {
                //如果价格为免费 不能使用支付宝
                if(order!=null && order.getPay_amount()==0){
                    alipayCheck.setChecked(false);
                    return;
                }

                //订单金额扣除红包部分<=0 不能选择其他支付方式
                if((redPacketTotal>0)&&(order.getPay_amount()-redPacketTotal)<=0){
                    ToastHelper.show("您选中的红包已足够支付订单金额,如果您需要选择其他支付方式，请先取消使用红包！");
                    alipayCheck.setChecked(false);
                    return;
                }
                // This box is already checked when the others are cleared, so their uncheck
                // branches see it and do not re-check themselves; that keeps exactly one channel
                // selected.
                cardPayCheck.setChecked(false);
                nowPayCheck.setChecked(false);
                //使用余额的情况下 余额大于订单金额 不需要选择第三方支付方式
                if (balanceCheck.isChecked()&&(order.getPay_amount()-order.getUser_balance()-redPacketTotal)<=0) {
                    balanceCheck.setChecked(false);
                }
            }
            else{
                // Unchecking the only selected channel is undone when money would be left
                // uncovered, either after the balance or, with the balance off, after red packets
                // alone. For example, 100 due, 20 in red packets, 50 balance: 30 remains, so
                // Alipay is re-checked.
                if ((!cardPayCheck.isChecked() && !nowPayCheck.isChecked()) && (order.getPay_amount()-order.getUser_balance()-redPacketTotal)>0) { 
                    alipayCheck.setChecked(true); 
                }
                else if((!cardPayCheck.isChecked() && !nowPayCheck.isChecked()) && !balanceCheck.isChecked() && (order.getPay_amount()-redPacketTotal)>0){
                    alipayCheck.setChecked(true); 
                }
                
            }
            break;
        case R.id.cb_nowpay:
            if (isChecked) {
                if(order!=null && order.getPay_amount()==0){
                    nowPayCheck.setChecked(false);
                    return;
                }
                // Same refusal as for Alipay: red packets that already cover the order leave
                // nothing for NowPay to pay.
                if((redPacketTotal>0)&&(order.getPay_amount()-redPacketTotal)<=0){
                    ToastHelper.show("您选中的红包已足够支付订单金额,如果您需要选择其他支付方式，请先取消使用红包！");
                    nowPayCheck.setChecked(false);
                    return;
                }
                cardPayCheck.setChecked(false);
                alipayCheck.setChecked(false);
                //使用余额的情况下 余额大于订单金额 不需要选择第三方支付方式
                if (balanceCheck.isChecked()&&(order.getPay_amount()-order.getUser_balance()-redPacketTotal)<=0) {
                    balanceCheck.setChecked(false);
                }
            }
            else{
                // Same re-check rule as the Alipay branch, applied with the other two channels as
                // the alternatives.
                if ((!cardPayCheck.isChecked() && !alipayCheck.isChecked()) && (order.getPay_amount()-order.getUser_balance()-redPacketTotal)>0) {
                    nowPayCheck.setChecked(true); 
                } else if((!cardPayCheck.isChecked() && !alipayCheck.isChecked()) && !balanceCheck.isChecked() && (order.getPay_amount()-redPacketTotal)>0){
                    nowPayCheck.setChecked(true); 
                }
            }
            break;
        case R.id.cb_card_pay:
            if (isChecked) {
                if(order!=null && order.getPay_amount()==0){
                    cardPayCheck.setChecked(false);
                    return;
                }
                if((redPacketTotal>0)&&(order.getPay_amount()-redPacketTotal)<=0){
                    ToastHelper.show("您选中的红包已足够支付订单金额,如果您需要选择其他支付方式，请先取消使用红包！");
                    cardPayCheck.setChecked(false);
                    return;
                }
                alipayCheck.setChecked(false);
                nowPayCheck.setChecked(false);
                // As with the other channels, card payment replaces a balance that would already
                // cover the remainder.
                if (balanceCheck.isChecked()&&(order.getPay_amount()-order.getUser_balance()-redPacketTotal)<=0) {
                    balanceCheck.setChecked(false);
                }
            }
            else{
                // Same re-check rule as the Alipay branch, applied with Alipay and NowPay as the
                // alternatives.
                if ((!alipayCheck.isChecked() && !nowPayCheck.isChecked()) && (order.getPay_amount()-order.getUser_balance()-redPacketTotal)>0) {
                    cardPayCheck.setChecked(true); 
                } else if((!alipayCheck.isChecked() && !nowPayCheck.isChecked()) && !balanceCheck.isChecked() && (order.getPay_amount()-redPacketTotal)>0){
                    cardPayCheck.setChecked(true); 
                }
            }
            break;
        }
        
        //底部手续费显示问题
        updateAlipayFee();
        updateNowPayFee();
        updateAmountTexts();
        
    }

    /**
     * Rows only toggle their checkboxes, so every selection rule stays in onCheckedChanged. The
     * pay button validates the password and then routes card payment to its own screen and every
     * other combination to PayManager.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.activity_back_btn:
            finish();
            break;
        case R.id.layout_redbag:
            //已抵扣不能选中红包
            if(order!=null && (order.getOrder_amount()==0)){
                break;
            }
            intent = new Intent();
            intent.setClass(this, RedPacketSelectActivity.class);
            intent.putExtra("product_id", order.getProduct_id());
            // Pay amount is sent as a float extra, and requestCode 0 is the value onActivityResult
            // matches to read the new selection.
            intent.putExtra("order_pay", (float)order.getPay_amount());
            intent.putExtra("order_id", orderId);
            Bundle redPacketIdBundle = new Bundle();
            // The current ids go along so the picker can show what is already chosen.
            redPacketIdBundle.putSerializable("red_packet_list", (Serializable)redPacketIds);
            intent.putExtras(redPacketIdBundle);
            startActivityForResult(intent, 0);
            break;
        case R.id.layout_balance:
           
            balanceCheck.setChecked(balanceCheck.isChecked()?false:true);
            break;
        case R.id.txt_forget_pay_psw:
            // show() is called before init() for both password dialogs; the forget-password text
            // and the set-password row open the same dialog.
            PasswordDialog passwordDialog = new PasswordDialog(this, this);
            passwordDialog.show();
            passwordDialog.init();
            break;
        case R.id.layout_set_pay_psw:
            PasswordDialog passwordDialog1 = new PasswordDialog(this, this);
            passwordDialog1.show();
            passwordDialog1.init();
            break;
        case R.id.layout_alipay:
            alipayCheck.setChecked(alipayCheck.isChecked()?false:true);
            break;
        case R.id.layout_nowpay:
            nowPayCheck.setChecked(nowPayCheck.isChecked()?false:true);
            break;
        case R.id.layout_card_pay:
            cardPayCheck.setChecked(cardPayCheck.isChecked()?false:true);
            break;
        case R.id.btn_pay:
            //是否使用余额
            if(balanceCheck.isChecked() && (passwordEdit.getText().toString()==null || passwordEdit.getText().toString().equals(""))){
                if (passwordLayout.getVisibility() == View.VISIBLE) {
                    ToastHelper.show("请输入支付密码");
                    passwordEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) passwordEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
                    imm.showSoftInput(passwordEdit, 0);
                }
                else{
                    ToastHelper.show("请设置支付密码");
                }
            } else {
                //快钱
                if (cardPayCheck.isChecked()) {
                    OrderPayParam cardPayParam = new OrderPayParam();
                    cardPayParam.setUid(UserManager.getInstance().getUid());
                    cardPayParam.setOrder_id(orderId);
                    cardPayParam.setPay_passwd(passwordEdit.getText().toString());
                    cardPayParam.setPay_type(1);
                    cardPayParam.setRedenvelop(redPacketIds);
                    cardPayParam.setUse_balance(balanceCheck.isChecked()?1:-1);
                    cardPayParam.setUse_redenvelop(redPacketIds.size()>0?1:-1);
                    intent = new Intent(this,OrderPayCardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("param", cardPayParam);
                    intent.putExtras(bundle);
                    intent.putExtra("fee", cardFeeRatio);
                    intent.putExtra("shuizhu", order.isIs_shuizhu_product());
                    
                    // Price is what remains after red packets and, when the balance is checked,
                    // after the whole user balance. For example, 100 due, 10 in red packets and 50
                    // balance checked give 40.
                    intent.putExtra("price", balanceCheck.isChecked() ? order.getPay_amount()-redPacketTotal-order.getUser_balance():order.getPay_amount()-redPacketTotal);
                    startActivity(intent);
                    break;
                }
                else{
                    showLoading("正在提交支付申请,请稍候...");
                    OrderPayParam param = new OrderPayParam();
                    param.setUid(UserManager.getInstance().getUid());
                    param.setOrder_id(orderId);
                    param.setPay_passwd(passwordEdit.getText().toString());
                    // pay_type becomes 2 for Alipay, 3 for NowPay, and stays 0 when no channel is
                    // checked, meaning red packets and/or balance pay everything.
                    int paytype = 0;
                    if (alipayCheck.isChecked()) {
                        paytype = 2; // 支付宝
                    }
                    else if(nowPayCheck.isChecked()){
                        paytype = 3;
                    }
                    param.setPay_type(paytype);
                    param.setRedenvelop(redPacketIds);
                    param.setUse_balance(balanceCheck.isChecked()?1:-1);
                    // use_balance and use_redenvelop are sent as 1 for yes and -1 for no.
                    param.setUse_redenvelop(redPacketIds.size()>0?1:-1);
                    payManager.submitPayment(param);
                    
                }
                
            }
            break;
        }
    }
    /**
     * Fills the header from the loaded order, then runs the setup steps in a fixed order: red
     * packet text, fee ratios, channel and balance visibility, and finally updateBalanceState,
     * which needs the visibility already set to pick a default payment choice.
     */
    @Override
    public final void bindOrder(OrderModel order) {
        destroyLoading();
        this.order = order;
        ColorStateList highlightColor = ColorStateList.valueOf(0xFFFE641E);
        this.productNameText.setText(this.order.getProduct_name());
        this.gameNameText.setText("游戏:"+this.order.getGame_name());
        this.gameIcon = (ImageView)findViewById(R.id.img_game_icon);
        // Product types "1", "2" and "3" hide the original price and discount rows; any other type
        // shows them.
        if (this.order.getProduct_type_id().equals("2")||this.order.getProduct_type_id().equals("1")||this.order.getProduct_type_id().equals("3")) {
            this.originalPriceText.setVisibility(View.GONE);
            this.discountText.setVisibility(View.GONE);
            this.discountTipText.setVisibility(View.GONE);
        }
        else{
            this.originalPriceText.setVisibility(View.VISIBLE);
            // Original price is the unit price times the count, drawn struck through. For example,
            // 12.5 × 2 shows "原价:￥25.00".
            this.originalPriceText.setText("原价:￥"+this.moneyFormat.format(this.order.getProduct_original_price()*this.order.getProduct_count()));
            this.originalPriceText.getPaint().setFlags(this.originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (this.order.getDiscount()>0) {
                String discount = "折扣:"+this.order.getDiscount()+"折";
                SpannableStringBuilder style = new SpannableStringBuilder(discount);
                // Index 3 skips the three-character "折扣:" prefix, so only the discount value takes
                // the highlight colour.
                style.setSpan(new TextAppearanceSpan(null, 0, 0, highlightColor, null), 3, discount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                this.discountText.setText(style);
                this.discountText.setVisibility(View.VISIBLE);
            }
            else{
                
                this.discountText.setVisibility(View.GONE);
            }
            
            if (this.order.getSdc_discount_info()>0) {
                this.discountTipText.setText("(后续代充"+this.order.getSdc_discount_info()+"折起");
                this.discountTipText.setVisibility(View.VISIBLE);
            }
            else{
                this.discountTipText.setText(" ");
                this.discountTipText.setVisibility(View.VISIBLE);
            }
            
        }
        
        this.serverText.setText("区服:"+this.order.getGame_server_name());
        // An empty server name makes the row INVISIBLE, keeping its space, while an empty role
        // name below uses GONE and collapses.
        if (StringUtils.isEmpty(this.order.getGame_server_name())) {
            this.serverText.setVisibility(View.INVISIBLE);
        }
        this.availableCountText.setText("可用"+order.getEnvelope_count()+"个");
        if (this.order.getGame_role_name()!=null && !this.order.getGame_role_name().equals("")) {
            this.roleText.setText("角色名:"+this.order.getGame_role_name());
            this.roleText.setVisibility(View.VISIBLE);
            
        }
        else{
            this.roleText.setVisibility(View.GONE);
        }
        AQuery aquery = new AQuery(this.gameIcon);
        aquery.id(gameIcon);
        aquery.image(order.getGame_pic(),true,true,0,0,null,0);
        
        String pay = "应付:￥"+this.moneyFormat.format(this.order.getPay_amount());
        SpannableStringBuilder style = new SpannableStringBuilder(pay);
        // Index 3 again skips the prefix, highlighting the "￥" amount only.
        style.setSpan(new TextAppearanceSpan(null, 0, 0, highlightColor, null), 3, pay.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        this.productPriceText.setText(style);
        
        this.channelText.setText("渠道:"+this.order.getChannel_name());
        
        
        try {
            // Deadline is creation time plus 30 minutes. Minutes get a leading zero and hours do
            // not, so a creation time of 08:50:10 shows "9:20". A parse failure is only printed,
            // leaving the tip text as the layout had it.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(this.order.getCreate_time());
            Date date1 = new Date(30*60*1000+date.getTime());
            String timeTip = "请在("+date1.getHours()+":"+(date1.getMinutes()<10?("0"+(date1.getMinutes())):date1.getMinutes())+")前完成支付,\n否则订单会自动取消.";
            this.timeTipText.setText(timeTip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
        updateSelectedText();
        this.applyPayRatios(order.getPay_strategy());
        
        updateChannelVisibility();
        updateBalanceState();
    }

    /**
     * Each known flag first hides the loading indicator: 9656 only toasts the message, 9865 toasts
     * and closes this screen, and 9866 opens OrderActivity and closes this screen. Other flags are
     * ignored.
     */
    @Override
    public final void handleError(Exception ex, int flag) {
        switch (flag) {
            case 9656:
                destroyLoading();
                ToastHelper.show(ex.getMessage());
                break;
            case 9865:
                destroyLoading();
                ToastHelper.show(ex.getMessage());
                finish();
                break;
            case 9866:
                destroyLoading();
                startActivity(new Intent(this, OrderActivity.class));
                finish();
                break;
        }
    }
    
    /**
     * Chooses a sensible default payment mix from the current amounts. When money remains after
     * red packets it prefers the balance, tops it up with a visible channel when the balance falls
     * short, or falls back to Alipay; when red packets cover the order, only a free order keeps
     * the balance on.
     */
    private void updateBalanceState(){
        if((order.getPay_amount()-redPacketTotal)>0){
            // Checking the balance here re-enters onCheckedChanged, which calls this method again
            // with the balance already checked, so the second branch then does the channel and
            // label work.
            if (!balanceCheck.isChecked() && !alipayCheck.isChecked() && !cardPayCheck.isChecked() && !nowPayCheck.isChecked() && balanceLayout.getVisibility() == View.VISIBLE) {
                balanceCheck.setChecked(true);
            }
            else if (balanceCheck.isChecked()) { //选中余额时
                // Balance short of the remainder: a visible channel is added in the order Alipay,
                // NowPay, card unless one is already chosen; otherwise the balance alone suffices
                // and all channels are cleared.
                if (order.getPay_amount()-redPacketTotal-order.getUser_balance()>0) {
                    if (!alipayCheck.isChecked() && !cardPayCheck.isChecked() && !nowPayCheck.isChecked()) {
                        if(alipayLayout.getVisibility() == View.VISIBLE){
                            alipayCheck.setChecked(true);
                        } else if(nowPayLayout.getVisibility() == View.VISIBLE){
                            nowPayCheck.setChecked(true);
                        } else if(cardPayLayout.getVisibility() == View.VISIBLE){
                            cardPayCheck.setChecked(true);
                        }
                    }
                }
                else{
                    alipayCheck.setChecked(false);
                    cardPayCheck.setChecked(false);
                    nowPayCheck.setChecked(false);
                }
                
                if((order.getPay_amount()-redPacketTotal)>0){
                    // The label shows the amount taken from the balance, which is the smaller of
                    // the balance and the remainder. For example, with 70 remaining and 50 balance
                    // it shows "50.00元"; with 80 balance it shows "70.00元".
                    String selectedBalance = moneyFormat.format(order.getPay_amount()-redPacketTotal-order.getUser_balance()<0?(order.getPay_amount()-redPacketTotal):order.getUser_balance())+"元";
                    availableBalanceText.setText(selectedBalance);
                    ColorStateList highlightColor2 = ColorStateList.valueOf(0xFFFF0000);
                    availableBalanceText.setTextColor(highlightColor2);
                }
                else{
                    availableBalanceText.setText("(可用￥"+moneyFormat.format(order.getUser_balance())+")");
                    ColorStateList highlightColor2 = ColorStateList.valueOf(0xFF646464);
                    availableBalanceText.setTextColor(highlightColor2);
                }
                
            }
            else{// 未选中余额时
                if (!alipayCheck.isChecked() && !cardPayCheck.isChecked() && !nowPayCheck.isChecked()) {
                    // With the balance off and no channel chosen, Alipay is checked without
                    // looking at its row's visibility.
                    alipayCheck.setChecked(true);
                }
            }
            
        }
        else{
            // Red packets cover the order: a free order keeps the balance checked, anything else
            // drops it.
            if(order.getPay_amount()==0){
                balanceCheck.setChecked(true);
            } else {
                balanceCheck.setChecked(false);
            }
            
        }
        updateAlipayFee();
        updateNowPayFee();
        
        updateAmountTexts();
    }
    
    /**
     * Builds "已选N个" and, when packets are chosen, appends the amount they deduct. Spans colour the
     * character after the two-character prefix and the digits after "抵扣￥", whose end is found from
     * the formatted total's length; for example, 12.5 formats as "12.50", five characters.
     */
    private void updateSelectedText(){
        int selectedCount = redPacketItems!=null?redPacketItems.size():0;
        SpannableStringBuilder style;
        if (selectedCount>0) {
            String preS1 = "已选"+selectedCount+"个"+"(抵扣￥"+moneyFormat.format(redPacketTotal)+")";
            style = new SpannableStringBuilder(preS1);
            
            style.setSpan(new TextAppearanceSpan(null, 0, 0, highlightColor, null), 2, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new TextAppearanceSpan(null, 0, 0, highlightColor, null), preS1.indexOf("抵扣￥")+3, preS1.indexOf("抵扣￥")+3+moneyFormat.format(redPacketTotal).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            
        } else {
            String preS1 = "已选"+selectedCount+"个";
            style = new SpannableStringBuilder(preS1);
            style.setSpan(new TextAppearanceSpan(null, 0, 0, highlightColor, null), 2, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        selectedCountText.setText(style);
        
    }
    
    /**
     * Shows due, red packet deduction, balance deduction and amount to pay, never letting the last
     * go below zero. For example, 100 due, 30 in red packets and 50 balance checked give -30, -50
     * and 20 to pay; with 80 balance the balance line is -70 and 0 is left to pay.
     */
    private void updateAmountTexts(){
        if (order!=null) {
            payableText.setText(("￥"+moneyFormat.format(order.getPay_amount())));
            redPacketText.setText(("-￥"+moneyFormat.format(redPacketTotal)));
            if (balanceCheck.isChecked()) {
                double amountBalance = 0;
                if (order.getPay_amount()-redPacketTotal>0) {
                    amountBalance = order.getPay_amount()-redPacketTotal-order.getUser_balance()>0?order.getUser_balance():(order.getPay_amount()-redPacketTotal);
                    
                }
                balanceText.setText(("-￥"+moneyFormat.format(amountBalance)));
                payPriceText.setText(("￥"+moneyFormat.format((order.getPay_amount()-redPacketTotal-amountBalance)>0?(order.getPay_amount()-redPacketTotal-amountBalance):0)));
            }
            else{
                balanceText.setText(("-￥0.00"));
                payPriceText.setText(("￥"+moneyFormat.format((order.getPay_amount()-redPacketTotal)>0?(order.getPay_amount()-redPacketTotal):0)));
            }
        }
        
        
    }

    /**
     * Serves two kinds of result. Request 0 with RESULT_OK carries a new red packet list, and
     * every field derived from it is recomputed. Any result with data is then checked for a
     * respCode from a payment screen: "00" counts as success, "01" and "02" toast failure or
     * cancel, "03" toasts the message, and the last three return to the orders screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK) {
            redPacketItems = (List<RedPacketItemModel>) data.getSerializableExtra("red_packet_list");
            // The order matters: the total must be recomputed before the texts and the balance
            // state that read it.
            collectRedPackets();
            updateSelectedText();
            updateAmountTexts();
            updateBalanceState();
        }
       
        if (data != null) {
            String str = data.getExtras().getString("respCode");
            String error_msg = data.getExtras().getString("respMsg");// 错误信息
            if ("00".equals(str)) {// 支付成功
                onPaySuccess();
            } else if ("01".equals(str)) {// 支付失败
                ToastHelper.show("支付失败了!" + error_msg);
                backToOrders();
            } else if ("02".equals(str)) {// 取消支付
                ToastHelper.show("用户取消了支付");
                ToastHelper.log("pay_cancel_weixin");
                backToOrders();
            } else if ("03".equals(str)) {
                ToastHelper.show(error_msg);
                backToOrders();
            }
        }
        
        
    }

    /**
     * Reads per-channel fee ratios by pay_way_name. For NOCARD it also writes the card label,
     * dropping the decimal part when the ratio is whole: 94.0 shows "100:94到账" and 94.5 shows
     * "100:94.5到账". A null list leaves every ratio at its default.
     */
    private void applyPayRatios(List<PayRatioModel> payRatios) {
        if (payRatios == null) {
            return;
        }
        for (PayRatioModel payRatioModel : payRatios) {
            if (payRatioModel.getPay_way_name().equals("ALIPAY")) {
                alipayFeeRatio = payRatioModel.getPay_fee_ratio();
            }  else if (payRatioModel.getPay_way_name().equals("NOWPAY")) {
                nowPayFeeRatio = payRatioModel.getPay_fee_ratio();
            }  else if(payRatioModel.getPay_way_name().equals("NOCARD")){
                if ((payRatioModel.getPay_fee_ratio() % 1) == 0) {
                    cardPayFeeText.setText("100:" + (long)payRatioModel.getPay_fee_ratio() + "到账");
                } else {
                    cardPayFeeText.setText("100:" + payRatioModel.getPay_fee_ratio() + "到账");
                }
                cardFeeRatio = payRatioModel.getPay_fee_ratio();
            }
        }
        
        updateAlipayFee();
        updateNowPayFee();
    }
    /**
     * NowPay fee is charged on what the channel must actually pay: the remainder after red packets
     * and, with the balance checked, after the balance. The base stays 0 when NowPay is unchecked
     * or its row hidden, and no fee is computed at all when the ratio is not positive.
     */
    private void updateNowPayFee() {
        double nowPayFee = 0;
        double payPriceWithoutNowPayFee = 0;
        boolean needNowPayFee = nowPayCheck.isChecked() && (nowPayLayout.getVisibility() == View.VISIBLE);
        if (needNowPayFee) {
            payPriceWithoutNowPayFee = balanceCheck.isChecked()?  (order.getPay_amount() - redPacketTotal - order.getUser_balance()) :
                (order.getPay_amount() - redPacketTotal);
        }
        if (nowPayFeeRatio > 0) {
            nowPayFee = FeeUtils.calculateFee(payPriceWithoutNowPayFee, nowPayFeeRatio);                
        }
        nowPayFeeText.setText("手续费:￥" + moneyFormat.format(nowPayFee));
    }    
    
    /**
     * Same rule as updateNowPayFee, applied to the Alipay checkbox, row and ratio.
     */
    private void updateAlipayFee() {
        double alipayFee = 0;
        double payPriceWithoutAlipayFee = 0;
        boolean needAlipayFee = alipayCheck.isChecked() && (alipayLayout.getVisibility() == View.VISIBLE);
        if (needAlipayFee) {
            payPriceWithoutAlipayFee = balanceCheck.isChecked()?  (order.getPay_amount() - redPacketTotal - order.getUser_balance()) :
                (order.getPay_amount() - redPacketTotal);
        }
        if (alipayFeeRatio > 0) {
            alipayFee = FeeUtils.calculateFee(payPriceWithoutAlipayFee, alipayFeeRatio);                
        }
        alipayFeeText.setText("手续费:￥" + moneyFormat.format(alipayFee));
    }
    
    /**
     * The balance row appears when the user has any balance or the order is free; the password or
     * set-password row shows only when money remains after red packets. Channel rows are only ever
     * made visible here, one per matching pay strategy entry, so a channel absent from the
     * strategy keeps whatever visibility it already had.
     */
    private void updateChannelVisibility() {
        if(order.getUser_balance()>0 || order.getPay_amount()==0){
            balanceLayout.setVisibility(View.VISIBLE);
            if (order.getPay_amount()-redPacketTotal>0) {
                if (UserManager.getInstance().isSetPayPassword()) {
                    passwordLayout.setVisibility(View.VISIBLE);
                    setPasswordLayout.setVisibility(View.GONE);
                }
                else{
                    passwordLayout.setVisibility(View.GONE);
                    setPasswordLayout.setVisibility(View.VISIBLE);
                }
            }
            else{
                passwordLayout.setVisibility(View.GONE);
                setPasswordLayout.setVisibility(View.GONE);
            }
            
        }
        else {
            balanceLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            setPasswordLayout.setVisibility(View.GONE);
        }
        
        //动态显示渠道
        if(order.getPay_strategy()!=null && order.getPay_strategy().size()>0){
            otherPayWayText.setVisibility(View.VISIBLE);
            List<PayRatioModel> strategy = order.getPay_strategy();
            for (PayRatioModel payRatioModel : strategy) {
                if (payRatioModel.getPay_way_name().equals("ALIPAY")) {
                    alipayLayout.setVisibility(View.VISIBLE);
                }
                else if (payRatioModel.getPay_way_name().equals("NOCARD")) {
                    cardPayLayout.setVisibility(View.VISIBLE);
                }
                else if (payRatioModel.getPay_way_name().equals("NOWPAY")) {
                    nowPayLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Re-runs visibility and the default payment choice from the current order field, which
     * setOrder may have replaced.
     */
    @Override
    public final void refreshPayState() {
        updateChannelVisibility();
        updateBalanceState();
    }

    /**
     * Hides the loading indicator before starting PayThread with this screen as its listener.
     */
    @Override
    public final void onPayPrepared() {
        destroyLoading();
        new PayThread(this).start();
    }

    /**
     * Both dialogs receive this screen as listener plus the current order.
     */
    @Override
    public final void showPayConfirm() {
        new PayConfirmDialog(this, this, order).show();
    }

    @Override
    public final void showPayTip() {
        new PayTipDialog(this, this, order).show();
    }

    @Override
    public final void returnToOrders() {
        startActivity(new Intent(this, OrderActivity.class));
        finish(); 
    }
    /**
     * Declared here but assigned in the constructor, so it already exists when openPayment passes
     * it to PayApi.send.
     */
    protected Handler payHandler;
    @Override
    public final void openPayment(PayModel paymentDetail) {
        PayApi.send(this,payHandler, paymentDetail);
    }
    final void backToOrders() {
        startActivity(new Intent(this, OrderActivity.class));
        finish();
    }
    
    /**
     * Ready game package: result dialog with status 1. Otherwise ShuizhuDialog is shown with the
     * order's shuizhu flag.
     */
    final void onPaySuccess() {
        if (isGamePackageReady()) {
            showResultDialog(1);
        } else {
            new ShuizhuDialog(this, order.isIs_shuizhu_product()).show();
        }
    }

    /**
     * packageCode is the value isGamePackageReady last stored, so that check must run first.
     */
    private void showResultDialog(int status) {
        new PayResultDialog(this, order, packageCode, status, this).show();
    }

    /**
     * True only for product type "1" when an installed package is found and GameUtils supports the
     * game. Null orders and shuizhu products of types "4", "5" or "6" return false at once. A
     * found package is stored in packageCode even when the result is false.
     */
    private boolean isGamePackageReady() {
        boolean isReady = false;
        if (order == null) {
            return isReady;
        }
        //水竹
        if (order.isIs_shuizhu_product()
            && (order.getProduct_type_id().equals("4") || order.getProduct_type_id().equals("5") || order.getProduct_type_id().equals("6"))) {
            return isReady;
        }
        // The order's package_code is preferred when it is installed. Otherwise the first
        // installed name from FendedexSQLiteHelper is used.
        String preferredPackageCode = order.getPackage_code();
        if ((preferredPackageCode == null) || preferredPackageCode.equals("")) {
            preferredPackageCode = findInstalledPackage();
        } else {
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, which
                // sends the search to the database list.
                getPackageManager().getPackageInfo(preferredPackageCode, 0);
            } catch (PackageManager.NameNotFoundException e) {
            	preferredPackageCode = findInstalledPackage();
            }
        }
        if ((preferredPackageCode != null) && !preferredPackageCode.equals("")) {
            packageCode = preferredPackageCode;
            if (order.getProduct_type_id().equals("1") && GameUtils.isSupported(order.getGame_id())) {
                isReady = true;
            }
        }
        return isReady;
    }

    /**
     * Returns the first installed package in FendedexSQLiteHelper order, or "" when none is installed.
     */
    private String findInstalledPackage() {
        String packageName = "";
        // Names are tried in the order FendedexSQLiteHelper returns them for the order's game id;
        // an absent package throws and is reported through LogUtils, and the loop moves on to the
        // next name.
        for (String packName : FendedexSQLiteHelper.getPackageNamesByGameId(order.getGame_id())) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = getPackageManager().getPackageInfo(packName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                new StringBuilder(String.valueOf(e.getMessage())).append("+++++++++++++").toString();
                LogUtils.report();
            }
            if (packageInfo != null) {
                packageName = packName;
                break;
            }
        }
        return packageName;
    }
    /**
     * Starts PaymentThread with this screen as listener; onPaymentReady calls this again when no
     * game package is ready.
     */
    @Override
    public final void requestPayment() {
        new PaymentThread(this).start();
        
    }
    /**
     * Ready game package: result dialog with status 2; otherwise the payment is requested again.
     */
    @Override
    public final void onPaymentReady() {
        if (isGamePackageReady()) {
            showResultDialog(2);
        } else{
            requestPayment();
        }
    }
    
    /**
     * Unlike openPayment, this route goes through PayRequestHelper without payHandler.
     */
    @Override
    public final void sendPayment(PayModel paymentDetail) {
        PayRequestHelper.send(this, paymentDetail);
    }

    @Override
    public final void hideLoading() {
        destroyLoading();
    }
    
    /**
     * Replaces the order without refreshing any view; refreshPayState or bindOrder must run for
     * the screen to reflect it.
     */
    @Override
    public final void setOrder(OrderModel order) {
        this.order = order;
    }

    
    
}
