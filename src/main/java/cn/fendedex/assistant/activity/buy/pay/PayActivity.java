/*
 * Runs the checkout screen for one order. It loads the order through the presenter, and setPayView
 * then fills in the product, insurance, red packets, add-on item, beans, balance and the external
 * payment method. Every checkbox, red-packet or insurance change recomputes a chain of shared
 * amount fields: initRedPackage sums the packets, setRealPayPrice derives the amount due, and
 * setAllPrice splits that amount among beans, balance and an external method, so they must run in
 * that order. The pay button sends an OrderPayParam to the presenter. Results come back through
 * the IPayView callbacks, the Alipay handler, the WeChat listener or onNewIntent, and each one
 * leads to a dialog, the customer chat, the order detail or the order list.
 */
package cn.fendedex.assistant.activity.buy.pay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.order.Option360AccountActivity;
import cn.fendedex.assistant.activity.order.OrderActivity;
import cn.fendedex.assistant.activity.order.OrderDetailActivity;
import cn.fendedex.assistant.activity.profile.MoblieBindActivity;
import cn.fendedex.assistant.activity.redpacket.RedPacketSelectActivity;
import cn.fendedex.assistant.database.FendedexSQLiteHelper;
import cn.fendedex.assistant.http.service.AlipayService;
import cn.fendedex.assistant.http.service.OtherService;
import cn.fendedex.assistant.http.service.WeixinPayService;
import cn.fendedex.assistant.http.vo.model.insurance.InsuranceFee;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.model.order.PayModel;
import cn.fendedex.assistant.http.vo.model.order.PayRatioModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.http.vo.param.order.OrderPayParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.LocalDataHelper;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.log.Logger;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;
import com.pay200.topsdk.TopSdkListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view through IPayView, so the presenter pushes order data and payment
 * outcomes into the methods below. It also listens to its own rows and checkboxes. Until the order
 * arrives, every click is ignored and every checkbox is forced off.
 */
@SuppressLint("SetTextI18n")
public class PayActivity extends BaseActivity implements IPayView, View.OnClickListener, CompoundButton.OnCheckedChangeListener,TopSdkListener {

    /**
     * Intent extra key that initData reads to get the id of the order being paid.
     */
    public static final String ARG_ORDERID = "order_id";

    @BindView(R.id.layout_alipay)
    public View layout_alipay;
    @BindView(R.id.edt_balance_pwd)
    public EditText edt_balance_pwd;
    @BindView(R.id.layout_wechat_pay)
    public View layout_wechat_pay;
    @BindView(R.id.btn_pay)
    public Button btn_pay;
    @BindView(R.id.img_game_icon)
    public SimpleDraweeView img_game_icon;
    @BindView(R.id.txt_pro_name)
    public TextView txt_pro_name;
    @BindView(R.id.txt_pro_price)
    public TextView txt_pro_price;
    @BindView(R.id.txt_org_price)
    public TextView txt_org_price;
    @BindView(R.id.txt_dis)
    public TextView txt_dis;
    @BindView(R.id.txt_dis_tip)
    public TextView txt_dis_tip;
    @BindView(R.id.layout_redbag)
    public View layout_redbag;
    @BindView(R.id.txt_can_use_num)
    public TextView txt_can_use_num;
    @BindView(R.id.txt_select_num)
    public TextView txt_select_num;
    @BindView(R.id.txt_yingfujine)
    public TextView txt_yingfujine;
    @BindView(R.id.txt_hongbaodikou)
    public TextView txt_hongbaodikou;
    @BindView(R.id.txt_shijixufu_jine)
    public TextView txt_shijixufu_jine;
    @BindView(R.id.txt_shen)
    public TextView txt_shen;
    @BindView(R.id.txt_hongbaotitle)
    public TextView txt_hongbaotitle;
    @BindView(R.id.txt_kxd_dikou)
    public TextView txt_kxd_dikou;
    @BindView(R.id.txt_kxd_jine)
    public TextView txt_kxd_jine;
    @BindView(R.id.txt_kxd_dis)
    public TextView txt_kxd_dis;
    @BindView(R.id.txt_balance_jine)
    public TextView txt_balance_jine;
    @BindView(R.id.txt_other_pay_money)
    public TextView txt_other_pay_money;
    @BindView(R.id.txt_bottom_pay_money)
    public TextView txt_bottom_pay_money;
    @BindView(R.id.layout_kxd_all_frame)
    public View layout_kxd_all_frame;
    @BindView(R.id.layout_balance_frame)
    public View layout_balance_frame;
    @BindView(R.id.layout_balance_pwd)
    public View layout_balance_pwd;
    @BindView(R.id.txt_time_tip)
    public TextView txt_time_tip;
    @BindView(R.id.img_kxd_tip)
    public ImageView img_kxd_tip;
    @BindView(R.id.img_yyg_tip)
    public ImageView img_yyg_tip;
    @BindView(R.id.cb_wechat)
    public CheckBox cb_wechat;
    @BindView(R.id.cb_alipay)
    public CheckBox cb_alipay;
    @BindView(R.id.cb_balance)
    public CheckBox cb_balance;
    @BindView(R.id.cb_kxd)
    public CheckBox cb_kxd;
    @BindView(R.id.cb_yyg)
    public CheckBox cb_yyg;
    @BindView(R.id.txt_find_pwd)
    public TextView txt_find_pwd;
    @BindView(R.id.layout_yyg)
    public View layout_yyg;
    @BindView(R.id.txt_yyg_desc)
    public TextView txt_yyg_desc;
    @BindView(R.id.txt_fkdb_price)
    public TextView txt_fkdb_price;

    // /////////////////保障险////////////////
    @BindView(R.id.layout_insurance)
    public View layout_insurance;
    @BindView(R.id.tv_insurance_desc)
    public TextView tv_insurance_desc;
    @BindView(R.id.rg_insurance)
    public RadioGroup rg_insurance;
    @BindView(R.id.tv_insurance_protocal)
    public TextView tv_insurance_protocal;
    @BindView(R.id.layout_insurance_price)
    public View layout_insurance_price;
    @BindView(R.id.txt_insurance_price)
    public TextView txt_insurance_price;

    // ////////////////////////////////////

    private String order_id = "";
    /**
     * Stays null until setPayView or setOrder sets it; onClick and onCheckedChanged test it so
     * that no amount is computed without an order.
     */
    private OrderModel order;
    /**
     * The currently selected red packets. They come from the starting intent, then from the
     * red-packet picker result or the order's default envelope. Null and empty both mean none.
     */
    private List<RedPacketItemModel> redPackages;
    private PayPresenter payPresnter;
    /**
     * Ids mirrored from redPackages by initRedPackage. They are sent as the redenvelop list when
     * paying and handed to the picker under "red_packet_list".
     */
    private List<String> redBagIds = new ArrayList<String>();
    /**
     * Sum of the denominations of the selected red packets, rebuilt from zero on each
     * initRedPackage call.
     */
    private double redbag_price = 0;
    /**
     * Game package name chosen by isShow and passed on to the success dialog; empty until isShow
     * finds one.
     */
    private String pkg = "";
    /**
     * Price of the add-on item behind cb_yyg, or 0 while that box is unchecked; set by
     * setRealPayPrice.
     */
    private double yyg_price = 0;
    /**
     * Amount payable before any deduction, shown in txt_yingfujine. It never includes the
     * insurance premium.
     */
    private double yingfujine_price = 0;
    /**
     * Amount still due after red packets, plus any selected insurance premium. setAllPrice splits
     * it among beans, balance and the external method.
     */
    private double shijixufu_jine_price = 0;
    /**
     * Saving shown next to the total: the red-packet sum, capped at the amount it can reduce.
     */
    private double shen_price = 0;

    private int kxd_dikou_count = 0;// 开心豆抵扣个数
    private double kxd_jine_price = 0;// 开心豆抵扣价格
    private double balance_jine_price = 0;// 余额价格
    /**
     * Always shijixufu_jine_price minus kxd_jine_price minus balance_jine_price, floored at zero.
     * A positive value forces exactly one external method to be checked.
     */
    private double other_pay_money_price = 0;// 另外支付方式的金额

    // 保障险
    private Map<Integer, InsuranceFee> insuranceMap = new HashMap<Integer, InsuranceFee>();
    /**
     * Id of the chosen insurance radio button, which equals the InsuranceFee id. The value -1
     * means no insurance, and the code tests > 0 for a selection.
     */
    private int checkedInsuranceRadioId = -1;

    /**
     * 余额标记
     */
    public static final int BALANCE_TYPE = 2;
    /**
     * 其他付款方式标记
     */
    public static final int OTHER_PAY_TYPE = 1;

    /**
     * Company code taken from the ALIPAY pay strategy. It is sent with the pay request, and
     * afterAlipay uses it to choose between AlipayService.pay (4) and payByWz (3).
     */
    private int alipayCompany = 0;
    /**
     * Company code taken from the NOWPAY pay strategy. It is sent with the pay request, and
     * afterNowpay uses it to choose between WeixinPayService.pay (1) and payByPooul (2).
     */
    private int wxpayCompany = 0;
    /**
     * setAllPrice reads this to decide which external box to check again whenever money remains to
     * be paid. It is changed only when the user checks one of the two boxes.
     */
    private int checkWitch = 0;// 0代表支付宝,1代表微信

    /**
     * Runs on the main thread and receives messages from the countdown threads started in goChat
     * (what 1 and 2) and in szAndFree (what 3 and 4). Only it touches the loading dialog and
     * starts activities, because the worker threads cannot update views.
     */
    @SuppressLint("HandlerLeak")
    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Shows the success text with the seconds left (arg1) in a loading dialog the
                    // user cannot cancel.
                    showLoadingNotCancel(getString(R.string.pay_success)
                            + msg.arg1 + getString(R.string.seconds_over_auto_goto_kefu));
                    break;
                case 2:
                    destroyLoading();
                    // After the goChat countdown, opens the buyer's chat for this order and closes
                    // the screen. The order must be non-null here.
                    UILoader.loadOrderKefuChatBuyer(PayActivity.this, order_id, order.getProduct_name(), true);
                    finish();
                    break;
                case 3:
                    // Shows the seconds left (arg1) of the szAndFree wait while goods are being
                    // sent.
                    showLoadingNotCancel(getString(R.string.goods_sending_please_wait_time_out) + ":" + msg.arg1 + getString(R.string.second));
                    break;
                case 4:
                    destroyLoading();
                    // After the szAndFree wait, swaps the countdown for a plain loading dialog and
                    // asks the presenter for the order type again, using the same uid and order
                    // id.
                    showLoading();
                    // 重新获取订单
                    OrderInfoRequestParam param = new OrderInfoRequestParam();
                    param.setUid(FendedexAppPrefs.getUid());
                    param.setOrder_id(order_id);
                    payPresnter.getOrderType(param);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝回调handler
     */
    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Receives Alipay outcomes from AlipayService.pay. Only ORDER_PAY_SUCCESS leads to the
            // success path. Errors, cancel, failure and "handling" all toast a message and end at
            // otherPaywayFail, which opens the order list. Cancel is also reported as a
            // "pay_cancel_alipay" event.
            switch (msg.what) {
                case AlipayService.ERROR_PAY:
                    FendedexApp.toast(msg.obj + "");
                    otherPaywayFail();
                    break;
                case AlipayService.ORDER_PAY_SUCCESS:
                    // 支付成功
                    otherPaywaySuccess();
                    break;
                case AlipayService.ORDER_PAY_CANCEL:
                    // 用户取消
                    FendedexApp.toast(getString(R.string.alipay_notice_user_cancel));
                    FendedexApp.mtaTrack("pay_cancel_alipay");
                    otherPaywayFail();
                    break;
                case AlipayService.ORDER_PAY_FAIL:
                    // 支付失败
                    FendedexApp.toast(getString(R.string.alipay_notice_failure));
                    otherPaywayFail();
                    break;
                case AlipayService.ORDER_HANDLING:
                    // 处理中
                    FendedexApp.toast(getString(R.string.alipay_notice_handing));
                    otherPaywayFail();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the WeChat SDK result. A null result is ignored. Code "00" takes the success path.
     * "01" toasts the failure with the error code and message, "02" records a cancel event, and
     * "03" toasts the SDK message, and these three all go to otherPaywayFail. Any other code does
     * nothing.
     */
    private ReceivePayResult listener = new ReceivePayResult() {
        @Override
        public void onGetResult(ResponseParams params) {
            if (params == null) {
                return;
            }
            String code = params.respCode;
            String error = params.errorCode;
            String errorMsg = params.respMsg;
            if ("00".equals(code)) {
                otherPaywaySuccess();
            } else if ("01".equals(code)) {
                FendedexApp.toast(getString(R.string.pay_failure) + "\n" + error + "\n"
                        + errorMsg);
                otherPaywayFail();
            } else if ("02".equals(code)) {
                FendedexApp.toast(getString(R.string.user_cancel_pay));
                FendedexApp.mtaTrack("pay_cancel_weixin");
                otherPaywayFail();
            } else if ("03".equals(code)) {
                FendedexApp.toast(errorMsg);
                otherPaywayFail();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears the static in-progress flag before anything else, so that onResume does not treat
        // a leftover value from an earlier screen as a payment made through payByWz.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle(getString(R.string.pay_order));
        AlipayService.IS_WZ_ALIPAY_DOING = false;
        // ButterKnife must bind the views before initView attaches listeners to them and before
        // initData shows loading.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the static flag is true when the screen comes back, it is cleared and the user is
        // sent to the order list instead of staying here. onCreate and onErrorMsg also clear it.
        if (AlipayService.IS_WZ_ALIPAY_DOING) {
            AlipayService.IS_WZ_ALIPAY_DOING = false;
            Intent intent = new Intent(this, OrderActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A missing "code" extra gives the value -9999, which marks a normal new intent for the
        // base class. Any code is treated as a WeChat result: 0 takes the success path, -2 records
        // a cancel, -1 toasts an error, and any other value toasts UNKNOWN. Every non-zero code
        // ends at otherPaywayFail.
        int result = intent.getIntExtra("code", -9999);
        if (result == -9999) {
            super.onNewIntent(intent);
        } else {
            switch (result) {
                case -2:
                    FendedexApp.toast("用户取消");
                    FendedexApp.mtaTrack("pay_cancel_weixin");
                    otherPaywayFail();
                    break;
                case 0:
                    otherPaywaySuccess();
                    break;
                case -1:
                    FendedexApp.toast("错误");
                    otherPaywayFail();
                    break;
                default:
                    FendedexApp.toast("UNKNOWN");
                    otherPaywayFail();
                    break;
            }
        }

    }

    private void initData() {
        // Reads the order id and any red packets picked on the previous screen. initRedPackage
        // runs at once so redBagIds and redbag_price match that list before the order arrives.
        order_id = getIntent().getStringExtra(ARG_ORDERID);
        redPackages = (List<RedPacketItemModel>) getIntent().getSerializableExtra("redPacketItemList");
        initRedPackage();
        payPresnter = new PayPresenter(this);
        showLoading(getString(R.string.order_loading_please_wait));
        // The loading dialog stays up until setPayView or a connectException branch dismisses it.
        payPresnter.getOrderInfo(order_id);
    }

    private void initView() {
        // The row layouts and their checkboxes get separate listeners. A row click in onClick only
        // flips its checkbox, and onCheckedChanged then does the price logic, so both routes
        // behave alike.
        layout_yyg.setOnClickListener(this);
        cb_yyg.setOnCheckedChangeListener(this);
        img_yyg_tip.setOnClickListener(this);

        layout_redbag.setOnClickListener(this);
        layout_kxd_all_frame.setOnClickListener(this);
        cb_kxd.setOnCheckedChangeListener(this);
        img_kxd_tip.setOnClickListener(this);
        layout_balance_frame.setOnClickListener(this);
        cb_balance.setOnCheckedChangeListener(this);

        txt_find_pwd.setOnClickListener(this);
        layout_alipay.setOnClickListener(this);
        cb_alipay.setOnCheckedChangeListener(this);
        layout_wechat_pay.setOnClickListener(this);
        cb_wechat.setOnCheckedChangeListener(this);
        btn_pay.setOnClickListener(this);
        edt_balance_pwd.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the red-packet picker started in onClick. On any other result,
        // such as a back press, the current selection stays as it is.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // 改变红包文字显示，改变总应付金额等
            List<RedPacketItemModel> real_redPackages = (List<RedPacketItemModel>) data
                    .getSerializableExtra("red_packet_list");
            // The returned list replaces the whole selection and every amount is recomputed. A
            // null list clears all red packets.
            setRedpack(real_redPackages);
        }
    }


    /***
     * 保障险点击事件
     *
     * @param v
     */
    private void setRedpackAndKxdByInsuranceRadioCheck(View v) {
        // 再次点击已选中的保障险则取消选中
        if (v.getId() == checkedInsuranceRadioId) {
            // Clicking the radio that is already chosen turns insurance off. clearCheck is needed
            // because a RadioGroup does not uncheck its button on a second click.
            checkedInsuranceRadioId = -1;
            rg_insurance.clearCheck();

        } else {
            // The view id is the InsuranceFee id, because setPayView gave each radio button that
            // id.
            checkedInsuranceRadioId = v.getId();
        }
        Logger.info("rbClick", "checkedInsuranceRadioId", checkedInsuranceRadioId + "");
        // Insurance cannot be combined with beans or red packets, so both are dropped.
        // checkedInsuranceRadioId is set first so that setRedpack's call to setRealPayPrice
        // already adds the new premium. For example, with pay amount 100, a 5 red packet and a
        // premium of 8, the amount due goes from 95 to 108.
        cb_kxd.setChecked(false);
        setRedpack(null);// 强制无红包
        if (checkedInsuranceRadioId > 0) {
            layout_insurance_price.setVisibility(View.VISIBLE);
            InsuranceFee insuranceFee = insuranceMap.get(checkedInsuranceRadioId);
            // A fee missing from insuranceMap is shown as ￥0 rather than failing.
            double price = insuranceFee == null ? 0 : insuranceFee.insurance_money;
            txt_insurance_price.setText("￥" + StringUtil.getDoubleWithoutPointZero(price));
        } else {
            layout_insurance_price.setVisibility(View.GONE);
        }

    }

    private void setRedpack(List<RedPacketItemModel> pkgs) {
        // The order of the calls matters: initRedPackage fills redbag_price, setRealPayPrice reads
        // it to get shijixufu_jine_price, and setAllPrice splits that value. Passing null clears
        // every red packet.
        this.redPackages = pkgs;
        initRedPackage();
        setRedPackageSelectView();
        setRealPayPrice();
        setAllPrice();
    }

    private void initRedPackage() {
        // Starts from zero each time, so a list that shrank does not leave stale ids or sums
        // behind. For example, packets of 5 and 3 give redbag_price 8 and two ids. An entry that
        // appears twice is counted twice.
        redbag_price = 0;
        redBagIds.clear();
        if (redPackages != null && redPackages.size() > 0) {
            for (RedPacketItemModel fendedexRedPackageModel : redPackages) {
                redBagIds.add(fendedexRedPackageModel.getId());
                redbag_price += fendedexRedPackageModel.getDenomination();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The order is null until it loads; ignoring clicks keeps the price methods from reading a
        // null order.
        if (order == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_yyg: {
                cb_yyg.setChecked(!cb_yyg.isChecked());
            }
            break;
            case R.id.img_yyg_tip: {
                showYygTipDialog();
            }
            break;
            case R.id.layout_redbag:

                // 选择红包
                if (order.is_seller_buy_insurance || order.buy_insurance|| checkedInsuranceRadioId > 0) {
                    FendedexApp.toast("红包不可用于保障险");
                    return;

                }

                // Opens the picker only when the order reports at least one usable envelope.
                if (order.getEnvelope_count() < 1) {
                    FendedexApp.toast("无可用红包");
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(this, RedPacketSelectActivity.class);
                intent.putExtra("product_id", order.getProduct_id());
                // The picker receives the product id, the pay amount as a float, the order id and
                // the currently selected ids. Its answer comes back in onActivityResult with
                // request code 0.
                intent.putExtra("order_pay",
                        (float) order.getPay_amount());
                intent.putExtra("order_id", this.order_id);
                Bundle bundle = new Bundle();
                bundle.putSerializable("red_packet_list",
                        (Serializable) redBagIds);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;
            case R.id.layout_kxd_all_frame:
                // With insurance in play, beans can be turned off but not on. The toast and early
                // return apply only while cb_kxd is unchecked.
                if (order.is_seller_buy_insurance || order.buy_insurance|| checkedInsuranceRadioId > 0) {
                    if (!cb_kxd.isChecked()) {
                        FendedexApp.toast("开心豆不可用于保障险");
                        return;
                    }

                }
                // 选择开心豆
                cb_kxd.setChecked(!cb_kxd.isChecked());
                break;
            case R.id.img_kxd_tip:
                showKxdTipDialog();
                break;
            case R.id.layout_balance_frame:
                // 选择余额
                cb_balance.setChecked(!cb_balance.isChecked());
                break;
            case R.id.txt_find_pwd:
                // Setting or resetting the pay password requires a bound mobile number, so without
                // one the user is sent to bind it first.
                if (StringUtil.isEmpty(FendedexAppPrefs.getUserMobile())) {
                    startActivity(new Intent(this, MoblieBindActivity.class));
                    return;
                }
                PaySetPayPasswordDialog dialog = new PaySetPayPasswordDialog(PayActivity.this,
                        R.style.MyAlertDialog, PayActivity.this);
                dialog.show();
                dialog.showSoftInput();
                break;
            case R.id.layout_alipay:
                // 选择支付类型 -> 支付宝
                cb_alipay.setChecked(!cb_alipay.isChecked());
                break;
            case R.id.layout_wechat_pay:
                // 选择支付类型 -> 微信
                cb_wechat.setChecked(!cb_wechat.isChecked());
                break;
            case R.id.btn_pay:// 去支付
                // The password is demanded only when the balance is checked and its password row
                // is visible. setAllPrice shows that row exactly when balance is used.
                if (layout_balance_pwd.getVisibility() == View.VISIBLE && cb_balance.isChecked()
                        && edt_balance_pwd.getText().toString().equals("")) {
                    FendedexApp.toast(getString(R.string.tip_input_pay_password));
                    edt_balance_pwd.requestFocus();
                    // 自动弹出输入法
                    ((InputMethodManager) edt_balance_pwd.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).showSoftInput(edt_balance_pwd, 0);
                    return;
                }

                showLoading(getString(R.string.request_order_pay_please_wait));
                // 向服务器发送支付请求
                OrderPayParam param = new OrderPayParam();
                param.setUid(FendedexAppPrefs.getUid());
                param.setOrder_id(order_id);
                param.setPay_passwd(edt_balance_pwd.getText().toString());
                // pay_type stays 0 when neither external box is checked, which happens when beans
                // and balance cover the whole amount due. Alipay gives 2 and WeChat gives 3.
                // Alipay is tested first, although setAllPrice normally keeps at most one of the
                // two checked.
                int pay_type = 0;
                if (cb_alipay.isChecked()) {// 支付宝
                    pay_type = 2;
                    param.setCompany(alipayCompany);
                } else if (cb_wechat.isChecked()) {// 微信
                    pay_type = 3;
                    param.setCompany(wxpayCompany);
                }
                param.setPay_type(pay_type);
                param.setRedenvelop(redBagIds);
                param.setHas_buy_fkdb_code(cb_yyg.isChecked());
                // The flags are 1 for use and -1 for no use. The red-packet flag follows whether
                // any ids are selected.
                param.setUse_balance(cb_balance.isChecked() ? 1 : -1);
                param.setUse_redenvelop(redBagIds.size() > 0 ? 1 : -1);
                if (order.getFkdb_info() != null) {
                    param.setThird_action_id(order.getFkdb_info().getId());
                }
                // Sends the bean count and money left by the last setAllPrice run, so they reflect
                // the checkbox state at the moment of the click.
                param.setBean_quantity(kxd_dikou_count);
                param.setBean_money(kxd_jine_price);
                // 保障险
                param.setInsurance_id(checkedInsuranceRadioId);
                payPresnter.pay(param);
                break;
            case R.id.edt_balance_pwd:
                // Tapping the password field leads to mobile binding or password setup when no pay
                // password exists. Otherwise it forces focus onto the field and opens the soft
                // keyboard.
                if (!FendedexAppPrefs.getUserInfo().isSetPayPassword()) {// 无支付密码
                    if (StringUtil.isEmpty(FendedexAppPrefs.getUserMobile())) {
                        FendedexApp.toast("您还未绑定手机号，请绑定手机号");
                        startActivity(new Intent(this, MoblieBindActivity.class));
                    } else {
                        FendedexApp.toast("您还未设置支付密码,请设置支付密码");
                        dialog = new PaySetPayPasswordDialog(PayActivity.this,
                                R.style.MyAlertDialog, PayActivity.this);
                        dialog.show();
                        dialog.showSoftInput();
                    }
                } else {// 有支付密码
                    // 获取焦点并且自动弹出键盘
                    edt_balance_pwd.setFocusable(true);
                    edt_balance_pwd.setFocusableInTouchMode(true);
                    edt_balance_pwd.requestFocus();
                    edt_balance_pwd.requestFocusFromTouch();
                    ((InputMethodManager) edt_balance_pwd.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).showSoftInput(edt_balance_pwd, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Before the order loads, any check is undone. Each setChecked(false) re-enters this
        // method, but with the order still null it only repeats these resets.
        if (order == null) {
            cb_yyg.setChecked(false);
            cb_kxd.setChecked(false);
            cb_balance.setChecked(false);
            cb_alipay.setChecked(false);
            cb_wechat.setChecked(false);
            return;
        }
        switch (buttonView.getId()) {
            case R.id.cb_yyg:
                // The add-on price changes the amount due, so setRealPayPrice must run before the
                // rules below read shijixufu_jine_price.
                setRealPayPrice();
                if (!isChecked) {
                    // Once the order has committed the add-on, unchecking is rejected and the box
                    // is checked again. The break still lets setAllPrice run.
                    if (order.isClick_fkdb()) {
                        cb_yyg.setChecked(true);
                        FendedexApp.toast(getString(R.string.order_comited_cant_modify_product));
                        break;
                    } else {
                        // When the add-on is dropped and the beans' money value alone covers the
                        // new amount due, balance is unchecked so that beans pay everything.
                        if (cb_kxd.isChecked() && order.bean_transform_money >= shijixufu_jine_price) {
                            if (cb_balance.isChecked()) {
                                cb_balance.setChecked(false);
                            }
                        }
                    }
                }

                // If nothing remains due, for example because red packets cover the whole amount,
                // every payment source is unchecked.
                if (shijixufu_jine_price <= 0) {
                    cb_kxd.setChecked(false);
                    cb_balance.setChecked(false);
                    cb_wechat.setChecked(false);
                    cb_alipay.setChecked(false);
                }

                break;
            case R.id.cb_kxd:
                if (isChecked) {
                    // Beans can be checked only when the usable bean count is at least 1000,
                    // matching the hint that setAllPrice shows.
                    if (order.able_pay_bean_count < 1000) {
                        FendedexApp.toast("开心豆余额大于1000时方可使用");
                        cb_kxd.setChecked(false);
                        break;
                    }

                    if (shijixufu_jine_price <= 0) {
                        FendedexApp.toast("无需再使用开心豆支付!");
                        cb_kxd.setChecked(false);
                        break;
                    } else if ((shijixufu_jine_price - order.bean_transform_money) <= 0) {
                        if (cb_balance.isChecked()) {
                            cb_balance.setChecked(false);
                        }
                    }
                }
                break;
            case R.id.cb_balance:
                if (isChecked) {
                    if (shijixufu_jine_price <= 0) {
                        FendedexApp.toast("无需再使用余额支付!");
                        cb_balance.setChecked(false);
                        break;
                    } else if (other_pay_money_price <= 0) {
                        if (cb_kxd.isChecked()) {
                            cb_kxd.setChecked(false);
                        }
                    }
                }
                break;
            case R.id.cb_alipay:
                if (isChecked) {
                    if (shijixufu_jine_price <= 0) {
                        FendedexApp.toast("无需再使用支付宝支付!");
                        cb_alipay.setChecked(false);
                        return;
                    } else {
                        // Remembers Alipay as the preferred external method for setAllPrice.
                        checkWitch = 0;
                    }
                    // If this is now the only external method and the last split left nothing for
                    // it, beans and balance are cleared so that Alipay pays the whole amount.
                    if (!cb_wechat.isChecked()) {// 另外一种支付方式没选中
                        if (other_pay_money_price == 0) {
                            cb_kxd.setChecked(false);
                            cb_balance.setChecked(false);
                        }
                    }
                } else {
                    // Unchecking is undone while money remains and WeChat is also off, so one
                    // external method always stays selected. The return avoids a second
                    // setAllPrice, because the nested setChecked call already ran one.
                    if (other_pay_money_price > 0 && !cb_wechat.isChecked()) {// 两个都不选
                        cb_alipay.setChecked(true);
                        return;
                    }
                }
                break;
            case R.id.cb_wechat:
                if (isChecked) {
                    if (shijixufu_jine_price <= 0) {
                        FendedexApp.toast("无需再使用微信支付!");
                        cb_wechat.setChecked(false);
                        return;
                    } else {
                        // Same rules as the Alipay case, with the roles of the two boxes swapped.
                        checkWitch = 1;
                    }
                    if (!cb_alipay.isChecked()) {// 另外一种支付方式没选中
                        if (other_pay_money_price == 0) {
                            cb_kxd.setChecked(false);
                            cb_balance.setChecked(false);
                        }
                    }
                } else {
                    if (other_pay_money_price > 0 && !cb_alipay.isChecked()) {// 两个都不选
                        cb_wechat.setChecked(true);
                        return;
                    }
                }
                break;
            default:
                break;
        }
        // Every path that ends with break recomputes the split here. The paths that return have
        // already done so through a nested onCheckedChanged call.
        setAllPrice();
    }

    @Override
    public void setPayView(OrderModel order) {
        // Receives the loaded order and builds the whole screen from it. The order field is set
        // first because the listeners triggered by the setChecked calls below return early while
        // it is null.
        destroyLoading();
        this.order = order;
        // /////////////////////支付方式////////////////////////
        if (order.getPay_strategy() != null && order.getPay_strategy().size() > 0) {
            // Only strategies named "ALIPAY" or "NOWPAY" show their rows and store a company code.
            // Rows for methods that are not listed keep the visibility set in the layout.
            for (PayRatioModel payMothod : order.getPay_strategy()) {
                if (payMothod.getPay_way_name().equals("ALIPAY")) {
                    layout_alipay.setVisibility(View.VISIBLE);
                    alipayCompany = payMothod.getCompany();
                } else if (payMothod.getPay_way_name().equals("NOWPAY")) {
                    layout_wechat_pay.setVisibility(View.VISIBLE);
                    wxpayCompany = payMothod.getCompany();
                }
            }
        } else {
            layout_alipay.setVisibility(View.GONE);
            layout_wechat_pay.setVisibility(View.GONE);
        }

        // ////////////////////////////////////////////
        // /设置商品详情
        if (order.getGame_pic() != null && !order.getGame_pic().equals("")) {
            img_game_icon.setImageURI(Uri.parse(order.getGame_pic()));
        }
        txt_pro_name.setText(order.getProduct_name());
        String priceStr = "￥" + StringUtil.getDoubleWithoutPointZero(order.getOrder_amount());
        // The first character, the currency sign, is drawn at 10dp so that it is smaller than the
        // digits.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(priceStr);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, 0,
                FendedexApp.dipToPx(10), null, null);
        spanBuilder.setSpan(textAppearanceSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txt_pro_price.setText(spanBuilder);

        // -- 原价|折扣|打折信息
        if (order.getProduct_type_id().equals("2") || order.getProduct_type_id().equals("1")
                || order.getProduct_type_id().equals("3") || order.getProduct_type_id().equals("7")) {
            // For product types 1, 2, 3 and 7 the original price, discount and follow-up tip are
            // hidden. All other types show them.
            txt_org_price.setVisibility(View.GONE);
            txt_dis.setVisibility(View.GONE);
            txt_dis_tip.setVisibility(View.GONE);
        } else {
            txt_org_price.setVisibility(View.VISIBLE);
            // The struck-through original price is the unit original price times the count; for
            // example 12 × 3 shows ￥36.
            txt_org_price.setText("￥"
                    + StringUtil.getDoubleWithoutPointZero(order.getProduct_original_price() * order.getProduct_count()));
            txt_org_price.getPaint().setFlags(txt_org_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // A discount label appears only for values strictly between 0 and 10, for example 8.5
            // followed by the zhe string. Zero, or 10 and above, hide it.
            if (order.getDiscount() > 0 && order.getDiscount() < 10) {
                txt_dis.setText(StringUtil.getDoubleWithoutPointZero(order.getDiscount()) + getString(R.string.zhe));
                txt_dis.setVisibility(View.VISIBLE);
            } else {
                txt_dis.setVisibility(View.GONE);
            }
            if (order.getSdc_discount_info() > 0) {
                txt_dis_tip.setText("(" + getString(R.string.houxudaichong)
                        + StringUtil.getDoubleWithoutPointZero(order.getSdc_discount_info()) + getString(R.string.zhe_qi));
                txt_dis_tip.setVisibility(View.VISIBLE);
            } else {
                txt_dis_tip.setVisibility(View.GONE);
            }
        }

        if (order.getFkdb_info() == null) {
            layout_yyg.setVisibility(View.GONE);
        } else {
            layout_yyg.setVisibility(View.VISIBLE);
            txt_yyg_desc.setText(order.getFkdb_info().getTitle());
            txt_fkdb_price.setText("￥" + StringUtil.getDoubleWithoutPointZero(order.getFkdb_info().getPrice()));
            // A committed add-on is always shown checked; otherwise the server's preselection
            // decides. These setChecked calls reach onCheckedChanged, which recomputes the prices.
            if (order.isClick_fkdb()) {
                cb_yyg.setChecked(true);
            } else {
                cb_yyg.setChecked(order.getFkdb_info().is_selected());
            }

        }

        // /////////////保障险处理/////////////////
        if (order.is_seller_buy_insurance) {
            // 卖家已购买保障险
            layout_insurance.setVisibility(View.VISIBLE);
            // The seller already insured the item. Radio choices and the protocol are hidden, the
            // description uses insurance_day, and the premium shows ￥0.
            rg_insurance.setVisibility(View.GONE);
            tv_insurance_protocal.setVisibility(View.GONE);
            tv_insurance_desc.setText(String.format("卖家已为该商品投保（%d天保险），" +
                    "若账号被找回、被封号，最高可按商品全额赔付给您。请放心购买。", order.insurance_day));
            layout_insurance.setVisibility(View.VISIBLE);
            txt_insurance_price.setText("￥0");
        } else if (order.buy_insurance) {
            // 买家已购买保障险
            layout_insurance.setVisibility(View.VISIBLE);
            // The buyer already bought insurance. The description and premium row show the chosen
            // days and insurance_money.
            rg_insurance.setVisibility(View.GONE);
            tv_insurance_protocal.setVisibility(View.GONE);
            tv_insurance_desc.setText(String.format("已选择 %d天保险（保险费：%s元）", order.insurance_day,
                    StringUtil.getDoubleWithoutPointZero(order.insurance_money)));
            layout_insurance.setVisibility(View.VISIBLE);
            txt_insurance_price.setText("￥" + StringUtil.getDoubleWithoutPointZero(order.insurance_money));

        } else if (!order.enable_insurance
                || order.insurance_fee_info == null
                || order.insurance_fee_info.size() <= 0) {
            // The insurance section is hidden when insurance is disabled or the order has no fee
            // list.
            layout_insurance.setVisibility(View.GONE);
        } else {
            layout_insurance.setVisibility(View.VISIBLE);
            rg_insurance.setVisibility(View.VISIBLE);
            tv_insurance_protocal.setVisibility(View.VISIBLE);
            tv_insurance_desc.setText("选择交易保障险，不怕账号被找回");
            for (InsuranceFee fe : order.insurance_fee_info) {
                RadioButton rb = (RadioButton) getLayoutInflater().inflate(
                        R.layout.item_radiobutton_baoxian, rg_insurance, false);
                // Each radio button gets the fee's id as its view id, so a click can be mapped
                // back to its InsuranceFee through insuranceMap.
                rb.setId(fe.id);
                rb.setText(String.format("%d天保险（保险费：%s元）", fe.days,
                        StringUtil.getDoubleWithoutPointZero(fe.insurance_money)));
                // A click listener is used instead of the group's checked-change listener so that
                // a second click on the same button can be detected and undo the selection.
                rb.setOnClickListener(arg0 -> setRedpackAndKxdByInsuranceRadioCheck(arg0));
                rg_insurance.addView(rb);
                insuranceMap.put(fe.id, fe);
            }
            // The span starts at the first "《" and runs to the end of the text. If that character
            // is missing, indexOf gives -1, setSpan throws, and the catch leaves the protocol text
            // uncolored and without its click action.
            try {
                // 设置交易保障险协议字体颜色
                String txt = tv_insurance_protocal.getText().toString();
                SpannableStringBuilder style = new SpannableStringBuilder(txt);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffff5555);
                style.setSpan(colorSpan, txt.indexOf("《"), txt.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_insurance_protocal.setText(style);
                tv_insurance_protocal.setOnClickListener(arg0 -> UILoader.loadInsuranceProtocalBuyer(PayActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // ///////////////////////红包/////////////////
        boolean insuranceNoneHongbao = order.is_seller_buy_insurance
                || order.buy_insurance;
        // Any existing insurance hides the red-packet row and empties the selection, so that
        // redbag_price is 0 for the price calculation.
        if (insuranceNoneHongbao) {

            // 卖家已购买保障险 或者 买家已经购买保障险 ==》 不展示红包，重置红包
            redPackages = null;
            initRedPackage();
            layout_redbag.setVisibility(View.GONE);

        } else {
            txt_can_use_num.setText(getString(R.string.can_use) + order.getEnvelope_count() + getString(R.string.ge));

            // The order's default envelope is applied only when nothing is selected yet, the
            // add-on is not committed, insurance is not enabled and the order supplies a default.
            if (!order.isClick_fkdb() && !order.enable_insurance && order.getDefault_red_envelope() != null
                    && (redPackages == null || redPackages.size() == 0)) {
                // 未选红包时, 使用默认红包
                if (redPackages == null) {
                    redPackages = new ArrayList<>();
                }
                redPackages.add(order.getDefault_red_envelope());
                initRedPackage();
            }
        }
        setRedPackageSelectView();

        // ////////////////////////////////开心豆//////////////////////
        if (!insuranceNoneHongbao && order.support_bean_pay) {// 已购买保障险==》不展示开心豆
            layout_kxd_all_frame.setVisibility(View.VISIBLE);
            // Shows a bean offer only for a discount strictly between 0 and 10. For example,
            // bean_discount 8 gives "8折特惠，800豆可抵1元".
            if (order.bean_discount > 0 && order.bean_discount < 10) {
                txt_kxd_dis.setVisibility(View.VISIBLE);
                txt_kxd_dis.setText(StringUtil
                        .getDoubleWithoutPointZero(order.bean_discount)
                        + "折特惠，"
                        + StringUtil.getDoubleWithoutPointZero(order.bean_discount * 100) + "豆可抵1元");
            } else {
                txt_kxd_dis.setVisibility(View.GONE);
            }

        } else {
            layout_kxd_all_frame.setVisibility(View.GONE);
        }

        // //////////////////////余额//////////////////////
        setRealPayPrice();
        // setRealPayPrice has just set the amount due. With a positive balance, balance is
        // pre-checked when something remains after beans. The checkbox's listener then runs
        // setAllPrice, and the calls below recompute everything once more.
        if (order.getUser_balance() > 0) {
            layout_balance_frame.setVisibility(View.VISIBLE);
            if ((shijixufu_jine_price - kxd_jine_price) > 0) {
                cb_balance.setChecked(true);
            }
        } else {
            layout_balance_frame.setVisibility(View.GONE);
        }
        setRealPayPrice();
        setAllPrice();

        // ///////////////支付倒计时///////////////
        try {
            // The pay deadline is the creation time plus 30 minutes, shown as hour:minute with the
            // minutes padded to two digits. For example, 13:45:00 gives (14:15). If the creation
            // time cannot be parsed, the tip keeps its previous text.
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = mSimpleDateFormat.parse(order.getCreate_time());
            long pay_limit_miniute = 1000 * 60 * 30;
            Date payTimeLimit = new Date(d.getTime() + pay_limit_miniute);
            String tip = getString(R.string.please_at)
                    + "("
                    + payTimeLimit.getHours()
                    + ":"
                    + (payTimeLimit.getMinutes() < 10 ? ("0" + payTimeLimit.getMinutes()) : payTimeLimit
                    .getMinutes()) + ")前完成支付,否则订单会自动取消";
            txt_time_tip.setText(tip);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setRedPackageSelectView() {
        // Counts the selected packets, and zero when the list is null. The red span always covers
        // character index 2 up to 3 of the text.
        int select_red_num = redPackages != null ? redPackages.size() : 0;
        String red_info = getString(R.string.already_selected)
                + select_red_num + getString(R.string.ge);
        SpannableStringBuilder builder = new SpannableStringBuilder(red_info);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, 0, 0,
                ColorStateList.valueOf(0xffff3333), null);
        builder.setSpan(textAppearanceSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txt_select_num.setText(builder);

        if (redPackages != null && redPackages.size() > 0) {
            String hongbao_title = "";
            // Joins all packet titles without a separator inside one pair of parentheses.
            for (RedPacketItemModel redPackage : redPackages) {
                hongbao_title += redPackage.getTitle();
            }
            txt_hongbaotitle.setVisibility(View.VISIBLE);
            txt_hongbaotitle.setText("(" + hongbao_title + ")");
            txt_hongbaodikou.setText("-￥"
                    + StringUtil.getDoubleWithoutPointZero(redbag_price));

        } else {
            txt_hongbaotitle.setVisibility(View.GONE);
            txt_hongbaodikou.setText("-￥0");
        }


    }

    private void setRealPayPrice() {
        if (cb_yyg.isChecked()) {
            // This branch runs only with the add-on checked, and it reads the add-on info from the
            // order.
            yyg_price = order.getFkdb_info().getPrice();
            if (order.isClick_fkdb()) {
                // When the add-on is committed, the order's pay amount is used as it stands.
                // Otherwise the add-on price is added to it.
                yingfujine_price = order.getPay_amount();
            } else {
                yingfujine_price = yyg_price + order.getPay_amount();
            }
            if (redbag_price > 0) {
                if (order.isClick_fkdb()) {
                    // With a committed add-on, red packets may lower the due amount but never
                    // below the add-on price. For example, a pay amount of 60, a red packet of 55
                    // and an add-on of 10 give 5, which is below 10, so 10 is due.
                    if ((order.getPay_amount() - redbag_price) >= yyg_price) {
                        shijixufu_jine_price = order.getPay_amount()
                                - redbag_price;
                    } else {
                        shijixufu_jine_price = yyg_price;
                    }
                } else {
                    // With an uncommitted add-on, red packets reduce only the order part, floored
                    // at zero, and the add-on price is paid in full. For example, a pay amount of
                    // 50, a red packet of 60 and an add-on of 10 give 10 + 0 = 10.
                    shijixufu_jine_price = yyg_price
                            + ((order.getPay_amount() - redbag_price) > 0 ? (order.getPay_amount()
                            - redbag_price)
                            : 0);
                }
            } else {
                if (order.isClick_fkdb()) {
                    shijixufu_jine_price = order.getPay_amount();
                } else {
                    shijixufu_jine_price = order.getPay_amount() + yyg_price;
                }

            }
        } else {
            yyg_price = 0;
            yingfujine_price = order.getPay_amount();
            if (redbag_price > 0) {
                // Without the add-on, the amount due is the pay amount minus red packets, floored
                // at zero. For example, 30 - 50 gives 0.
                shijixufu_jine_price = (order.getPay_amount() - redbag_price) > 0 ? (order
                        .getPay_amount() - redbag_price)
                        : 0;
            } else {
                shijixufu_jine_price = order.getPay_amount();
            }

        }
        if (redbag_price > 0) {// 省了
            if (order.isClick_fkdb()) {
                // The saving is the red-packet sum, capped at the part it reduces. With a
                // committed add-on that part excludes the add-on price. For example, a pay amount
                // of 60, an add-on of 10 and a red packet of 55 give a saving of 50.
                double orderAmount = order.getPay_amount()
                        - order.getFkdb_info().getPrice();
                shen_price = (orderAmount - redbag_price) > 0 ? redbag_price : orderAmount;
            } else {
                // Without a committed add-on, the cap is the whole pay amount. For example, a pay
                // amount of 30 and a red packet of 50 show a saving of 30.
                shen_price = (order.getPay_amount() - redbag_price) > 0 ? redbag_price : order
                        .getPay_amount();
            }

            txt_shen.setVisibility(View.VISIBLE);
            txt_shen.setText("(省￥"
                    + StringUtil.getDoubleWithoutPointZero(shen_price) + ")");
        } else {
            shen_price = 0;
            txt_shen.setVisibility(View.GONE);
        }

        // 保障险
        if (checkedInsuranceRadioId > 0) {
            // The premium is added after the red-packet step, so red packets never reduce it, and
            // it is left out of the payable total shown above.
            InsuranceFee insuranceFee = insuranceMap.get(checkedInsuranceRadioId);
            if (insuranceFee != null) {
                shijixufu_jine_price = shijixufu_jine_price + insuranceFee.insurance_money;
            }
        }
        txt_yingfujine.setText("￥"
                + StringUtil.getDoubleWithoutPointZero(yingfujine_price));
        txt_shijixufu_jine.setText("￥"
                + StringUtil.getDoubleWithoutPointZero(shijixufu_jine_price));
    }

    private void setAllPrice() {

        // Splits the amount due in a fixed order: beans first, then balance, then the external
        // method takes the remainder. It reads shijixufu_jine_price, so setRealPayPrice must have
        // run first.
        if (cb_kxd.isChecked()) {
            // The money paid by beans is the smaller of the amount due and the beans' money value.
            // For example, a due of 12.5 and a value of 20 give 12.5.
            if ((shijixufu_jine_price - order.bean_transform_money) > 0) {
                kxd_jine_price = order.bean_transform_money;
            } else {
                kxd_jine_price = shijixufu_jine_price;
            }
            // The bean count is the money times bean_discount × 100, truncated and capped at the
            // usable count. For example, 12.5 × 800 gives 10000, which is capped to 9000 when only
            // 9000 beans are usable.
            kxd_dikou_count = (int) (kxd_jine_price * (order.bean_discount * 100));
            kxd_dikou_count = kxd_dikou_count > order.able_pay_bean_count ? order.able_pay_bean_count: kxd_dikou_count;
            txt_kxd_dikou.setText("开心豆抵扣：可用 " + kxd_dikou_count + " 豆");
            txt_kxd_jine.setText("￥"
                    + StringUtil.getDoubleWithoutPointZero(kxd_jine_price));
        } else {

            kxd_jine_price = 0;
            kxd_dikou_count = 0;
            // With beans unchecked, the row shows either the full usable count and its money
            // value, or the 1000-bean minimum in grey.
            if (order.able_pay_bean_count >= 1000) {
                txt_kxd_dikou.setText("开心豆抵扣：可用 " + order.able_pay_bean_count + " 豆");
                txt_kxd_jine.setText("￥"
                        + StringUtil.getDoubleWithoutPointZero(order.bean_transform_money));
            } else {
                txt_kxd_dikou.setText("共 " + order.able_pay_bean_count + " 开心豆，满1000个可用");
                txt_kxd_dikou.setTextColor(0xFF999999);

            }

        }

        if (order.getUser_balance() > 0 && cb_balance.isChecked()) {

            // Balance covers whatever beans leave and no more. For example, a due of 30, beans of
            // 10 and a balance of 50 give 20. The password row appears only while balance is used.
            balance_jine_price = (order.getUser_balance() > shijixufu_jine_price - kxd_jine_price) ? (shijixufu_jine_price - kxd_jine_price)
                    : order.getUser_balance();
            txt_balance_jine.setText("￥"
                    + StringUtil.getDoubleWithoutPointZero(balance_jine_price));

            layout_balance_pwd.setVisibility(View.VISIBLE);
        } else {
            balance_jine_price = 0;
            txt_balance_jine
                    .setText("可用￥"
                            + StringUtil.getDoubleWithoutPointZero(
                            order.getUser_balance()));

            layout_balance_pwd.setVisibility(View.GONE);
        }

        // Whatever beans and balance leave goes to the external method, floored at zero.
        if (shijixufu_jine_price - kxd_jine_price - balance_jine_price > 0) {
            other_pay_money_price = shijixufu_jine_price - kxd_jine_price
                    - balance_jine_price;
        } else {
            other_pay_money_price = 0;
        }
        txt_other_pay_money.setText("￥"
                + StringUtil.getDoubleWithoutPointZero(other_pay_money_price));
        txt_bottom_pay_money.setText("￥"
                + StringUtil.getDoubleWithoutPointZero(other_pay_money_price));

        // While money remains, exactly one external box is checked, chosen by checkWitch. Each
        // setChecked that changes a state re-enters onCheckedChanged and this method, and the
        // recursion stops once the boxes are already in the wanted state.
        if (other_pay_money_price > 0) {
            switch (checkWitch) {
                case 0:
                    cb_alipay.setChecked(true);
                    cb_wechat.setChecked(false);
                    break;
                case 1:
                    cb_wechat.setChecked(true);
                    cb_alipay.setChecked(false);
                    break;
            }

        } else {
            // With nothing left to pay externally, both external boxes are cleared, so the pay
            // request goes out with pay_type 0.
            if (cb_alipay.isChecked() || cb_wechat.isChecked()) {
                cb_alipay.setChecked(false);
                cb_wechat.setChecked(false);
            }

        }

    }

    @Override
    public void connectException(Exception e, int where) {
        // GET_ORDER_DETAIL_SZ and ALL_PAY lead to the order list, while GET_ORDER_DETAIL only closes
        // this screen. Other codes are ignored.
        switch (where) {
            case PayPresenter.GET_ORDER_DETAIL_SZ:
                destroyLoading();
                startActivity(new Intent(this, OrderActivity.class));
                finish();
                break;
            case PayPresenter.GET_ORDER_DETAIL:
                destroyLoading();
                FendedexApp.toast(e.getMessage());
                finish();
                break;
            case OtherService.ALL_PAY:
                destroyLoading();
                FendedexApp.toast(e.getMessage());
                startActivity(new Intent(this, OrderActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void szAndFree() {
        // Waits five seconds and then asks for the order again. The thread sends what=3 with arg1
        // of 5, 4, 3, 2 and 1, one second apart, and then what=4, which payHandler turns into a
        // new getOrderType request.
        destroyLoading();
        // 倒计时5秒后重新获取订单
        new Thread() {

            int secondsLeft = 5;

            @Override
            public void run() {
                while (secondsLeft-- > 0) {
                    Message msg = Message.obtain();
                    msg.what = 3;
                    // secondsLeft has already been decremented by the loop test, so adding 1 shows
                    // the count before the decrement.
                    msg.arg1 = secondsLeft + 1;
                    payHandler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                payHandler.sendEmptyMessage(4);
            }
        }.start();
    }

    @Override
    public void paySuccessSC() {
        // These success and failure callbacks only show a dialog that receives this screen and the
        // current order.
        new PaySzScSuccessDialog(this, R.style.MyAlertDialog, this, order).show();
    }

    @Override
    public void paySuccessSzSDandDC() {
        new SzSdAndDcDialog(this, R.style.MyAlertDialog, this, order).show();
    }

    @Override
    public void payFail() {
        // A failed pay request leads to the order list and closes this screen.
        Intent intent = new Intent(this, OrderActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void secondChargeSendGoodsFail() {
        new SecondChargeAutoSendGoodsFailDailog(this, order).show();
    }

    /**
     * 其他支付方式支付失败
     */
    private void otherPaywayFail() {
        // Every failed, cancelled or pending external payment ends here, leaving the order to be
        // handled from the order list.
        Intent intent = new Intent(this, OrderActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 其他支付方式支付成功操作
     */
    private void otherPaywaySuccess() {
        // For trade mode 36, a successful external payment opens Option360AccountActivity instead
        // of a dialog. Otherwise a dialog appears only while this activity is still running.
        // isShow chooses which dialog and also sets pkg before showOtherPaySuccessShow reads it.
        if (order != null && order.getTrade_mode() == 36) {
            // 360账号:
            show360AccountActivity();
        } else {
            // 仅当本界面仍在运行时显示支付成功弹窗
            if (Utils.isActivityRunning("cn.fendedex.assistant", this.getClass().getName())) {
                if (isShow()) {
                    showOtherPaySuccessShow(1);
                } else {
                    showOtherPaySuccessNotshow();
                }
            }
        }
    }

    private void showOtherPaySuccessNotshow() {
        // Reads several order fields, so the order must be loaded.
        new OtherPaySuccessNotShowDialog(this, R.style.MyAlertDialog, order.isSecond_charge(),
                order.getDownload_url(), order.getGame_name(),
                order.getGame_pic()).show();
    }

    private void showOtherPaySuccessShow(int whereCome) {
        // whereCome is 1 after an external payment and 2 after a payment that needed no external
        // method.
        new OtherPaySuccessShowDialog(this, R.style.MyAlertDialog, order, pkg, whereCome, this).show();
    }

    /**
     * 是否显示带游戏包名的支付成功弹窗, 满足条件时记录游戏包名
     */
    private boolean isShow() {
        // Returns true only for product type 1 whose game id LocalDataHelper accepts, and only
        // when a package name is known. Second-charge orders of types 4, 5 and 6 always return
        // false.
        if (order != null) {
            // 二次代充的4/5/6类商品不显示
            if (order.isSecond_charge() && (order.getProduct_type_id().equals("4") || order.getProduct_type_id().equals("5") || order.getProduct_type_id().equals("6"))) {
                return false;
            }
            // Prefers the package code sent with the order, falls back to one installed on the
            // device, and stores the result in pkg even when the method then returns false.
            String orderPkg = order.getPackage_code();
            if (orderPkg == null || orderPkg.equals("")) {
                orderPkg = getPkg();
            }
            if (orderPkg == null || orderPkg.equals("")) {
                return false;
            }
            this.pkg = orderPkg;


            // The package lookup above runs before this check, so pkg may be set for orders that
            // still get the plain dialog.
            if (order.getProduct_type_id().equals("1") && LocalDataHelper.isContactCoinToFvGameId(order.getGame_id())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回本机已安装的该游戏包名, 没有则返回空串
     */
    private String getPkg() {
        // Returns the first package name linked to the game in the local database that the
        // PackageManager finds installed. Names that are not installed are logged and skipped, and
        // an empty string means none was found.
        List<String> pkgs = FendedexSQLiteHelper.getPackageNamesByGameId(order.getGame_id());
        for (String pkg : pkgs) {
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(pkg, 0);
                if (packageInfo != null) {
                    return pkg;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.info("++++++++++", e.getMessage() + "+++++++++++++", pkg);
            }
        }

        return "";
    }


    @Override
    public void afterAlipay(PayModel model) {
        // The company code stored from the pay strategy picks the Alipay route. Code 4 uses the
        // SDK, which reports to mHandler, and code 3 uses payByWz. Any other code starts no
        // payment.
        if (alipayCompany == 4) {
            AlipayService.pay(this, mHandler, model);
        } else if (alipayCompany == 3) {
            AlipayService.payByWz(this, model.getAli_pay());
        }
    }

    @Override
    public void goChat() {
        // Shows a five-second countdown and then opens the chat. what=1 carries arg1 values from 5
        // down to 1, and what=2 opens the chat and finishes the screen.
        new Thread() {

            int secondsLeft = 5;

            @Override
            public void run() {
                while (secondsLeft-- > 0) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = secondsLeft + 1;
                    payHandler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                payHandler.sendEmptyMessage(2);
            }
        }.start();
    }

    @Override
    public void afterNoOtherPayway() {
        // Called when the payment needed no external method. The game dialog is shown when isShow
        // allows it. Otherwise the order detail opens when customer chat is not allowed, and the
        // chat countdown starts when it is.
        if (isShow()) {
            showOtherPaySuccessShow(2);
        } else {
            if (order != null && !order.isCan_kefu_chat()) {// 不可以联系客服
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra("order_id", order.getOrder_id());
                startActivity(intent);
                finish();
            } else {
                goChat();
            }

        }
    }

    @Override
    public void afterNowpay(PayModel model) {
        // Code 1 uses the SDK with the listener above, and code 2 uses payByPooul, whose outcome
        // may arrive through onNewIntent. Any other code starts no payment.
        if (wxpayCompany == 1) {
            WeixinPayService.pay(this, listener, model);
        } else if (wxpayCompany == 2) {
            WeixinPayService.payByPooul(this, model.getWechat_pay());
        }
    }

    @Override
    public void cancelLoadingDialog() {
        destroyLoading();
    }

    @Override
    public void setOrder(OrderModel order) {
        // Replaces the order without redrawing any view or recomputing any amount.
        this.order = order;
    }

    @Override
    public void showOrderListDialog(int whereCome) {
        // Follows the same routing as otherPaywaySuccess but skips the running-activity check and
        // isShow, so the dialog uses whatever pkg was stored last.
        if (order != null) {
            if (order.getTrade_mode() == 36) {
                show360AccountActivity();
            } else {
                new OtherPaySuccessShowDialog(this, R.style.MyAlertDialog, order, pkg, whereCome, this).show();
            }
        }
    }

    private void show360AccountActivity() {
        // The current screen finishes at once, so returning from the account screen does not show
        // this checkout again.
        Option360AccountActivity.openActivity(this, order.getOrder_id());
        finish();
    }

    private void showKxdTipDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyAlertDialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The layout is set after show because the dialog's window is created at that point, and
        // the views are then looked up through that window.
        dialog.setContentView(R.layout.dialog_kxd_tip);
        dialog.getWindow().findViewById(R.id.btn_close)
                .setOnClickListener(view -> {
                    dialog.dismiss();
                    dialog.cancel();
                });
        TextView txt_my_bean_count = (TextView) dialog.getWindow().findViewById(R.id.txt_my_bean_count);
        txt_my_bean_count.setText("我的开心豆：" + order.able_pay_bean_count);
        final TextView txt_chongzhikaixindou = (TextView) dialog.getWindow().findViewById(R.id.txt_chongzhikaixindou);
        // The recharge text opens a web page in the app and closes the tip.
        txt_chongzhikaixindou.setOnClickListener(view -> {
            UILoader.loadWebPage(PayActivity.this, "http://m.shop.example/h5/chongzhi.html");
            dialog.cancel();
        });
    }

    private void showYygTipDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyAlertDialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(R.layout.dialog_fkdb_tip);
        dialog.getWindow().findViewById(R.id.ibt_close)
                .setOnClickListener(view -> {
                    dialog.dismiss();
                    dialog.cancel();
                });

        TextView first_title = (TextView) dialog.getWindow().findViewById(
                R.id.txt_first_title);
        TextView first_content = (TextView) dialog.getWindow().findViewById(
                R.id.txt_first_content);
        TextView second_title = (TextView) dialog.getWindow().findViewById(
                R.id.txt_second_title);
        TextView second_content = (TextView) dialog.getWindow().findViewById(
                R.id.txt_second_content);

        // Fills the two fixed title and content slots from the first two add-on descriptions.
        // Further items are ignored, and fewer items leave the layout's default text.
        int count = 0;
        if (order != null) {
            if (order.getFkdb_info() != null) {
                if (order.getFkdb_info().getDesc() != null && order.getFkdb_info().getDesc().size() > 0) {
                    for (OrderModel.FkdbDesc item : order.getFkdb_info().getDesc()) {
                        if (count == 0) {
                            first_title.setText("1、" + item.getTitle());
                            first_content.setText(item.getContent());
                            count++;
                        } else if (count == 1) {
                            second_title.setText("2、" + item.getTitle());
                            second_content.setText(item.getContent());
                            count++;
                        } else {
                            break;
                        }
                    }

                }
            }

        }
    }

    @Override
    public void onErrorMsg(String msg) {
        FendedexApp.toast(msg);
        // Also clears the static in-progress flag so that onResume does not send the user to the
        // order list after a reported error.
        AlipayService.IS_WZ_ALIPAY_DOING = false;
    }

    /**
     * Intentionally does nothing after a pay password is set; the user still types it into the
     * password field before paying.
     */
    @Override
    public void afterSetPaypassword() {

    }
}
