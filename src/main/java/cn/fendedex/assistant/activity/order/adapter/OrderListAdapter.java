/*
 * Binds a list of order records to the rows of an Android ListView, filling each row with a
 * picture, title, price, order number, a game or product line, a status label and a set of action
 * buttons. getView reuses row views through a ViewHolder. On every bind it first hides all
 * optional buttons and hints, then turns some back on according to the order status, product type,
 * trade mode, 360-account status and insurance fields. Several buttons and the row itself report
 * clicks by list position to a listener set through setOnHandlerButtonClickListener. The share,
 * complaint, account-binding and download buttons act directly instead. Unpaid orders get a
 * countdown timer per row, kept in a SparseArray; getView replaces a row's timer when the row is
 * reused, and notifyDataSetChanged cancels all of them.
 */
package cn.fendedex.assistant.activity.order.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.order.Option360AccountActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.order.OrderShareTextAndUrl;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.util.AlterDialog;
import cn.fendedex.assistant.util.FileUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;
import cn.fendedex.assistant.util.log.Logger;

import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SetTextI18n")
public class OrderListAdapter extends BaseAdapter {
    /**
     * Holds the list reference passed to the constructor, not a copy, so changes the caller makes
     * to that list appear after the next notifyDataSetChanged.
     */
    private List<OrderModel> orderEntities;
    /**
     * Selects which list tab this adapter serves. After the per-order buttons are set up, values
     * 0, 2, 6 and 8 hide each row's status label, and any other value shows it.
     */
    private int orderStatusType;
    private BaseActivity context;
    private LayoutInflater inflater;

    /**
     * Receives position-based click callbacks. Most handlers check it for null, so clicks before
     * it is set do nothing. The coupon handler calls it directly.
     */
    private OnHandlerButtonClickListener onHandlerButtonClickListener;

    /**
     * Holds the countdown timers of rows that show a payment deadline. Each is keyed by the
     * hashCode of that row's countdown TextView, so a recycled row finds and cancels the timer it
     * was previously running.
     */
    private SparseArray<CountDownTimer> countDownCounters = new SparseArray<CountDownTimer>();

    /**
     * Keeps the status type, activity and list, and creates the inflater used for every new row.
     * The ListView argument is not stored.
     */
    public OrderListAdapter(BaseActivity context, List<OrderModel> orderEntitys,
                            ListView listView, int orderStatusType) {
        super();
        this.orderStatusType = orderStatusType;
        this.context = context;
        this.orderEntities = orderEntitys;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Cancels every running countdown and empties the map, so no timer keeps writing into a row
     * after the data changes or the screen is left. Timers are read by key index and cancelled;
     * null entries are skipped.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        Logger.debug("OrderListAdapter", "countDownCounters", "size:" + countDownCounters.size());
        int size = countDownCounters.size();
        for (int i = 0; i < size; i++) {
            int key = countDownCounters.keyAt(i);
            CountDownTimer timer = countDownCounters.get(key);
            if (timer != null)
                timer.cancel();
        }
        countDownCounters.clear();
    }

    /**
     * Cancels all timers before rebinding. getView then recreates timers only for rows it redraws,
     * so rows left on screen after a data change do not keep stale countdowns.
     */
    public void notifyDataSetChanged() {

        cancelAllTimers();

        super.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return orderEntities.size();
    }

    @Override
    public OrderModel getItem(int position) {
        return orderEntities.get(position);
    }

    /**
     * Uses the position itself as the id, so ids are not stable across list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses a row and binds the order at this position. Visibility is reset before the
     * status logic runs, because a recycled row still carries the buttons and texts of the order
     * it last showed.
     */
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row is inflated without a parent, and all of its subviews are looked up once and
        // cached in the tag. Later calls with a recycled view read the holder back instead of
        // searching again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.activity_myorder_main_item, null);

            viewHolder.imageView = (SimpleDraweeView) convertView
                    .findViewById(R.id.imageView);
            viewHolder.orderNumberView = (TextView) convertView
                    .findViewById(R.id.order_text_number);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.date);
            viewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.title_view);
            viewHolder.priceView = (TextView) convertView
                    .findViewById(R.id.price_view);
            viewHolder.txt_cancel_reason = (TextView) convertView.findViewById(R.id.txt_cancel_reason);

            viewHolder.productCountView = (TextView) convertView
                    .findViewById(R.id.product_count_view);
            viewHolder.handlerView = (TextView) convertView
                    .findViewById(R.id.status_view);
            viewHolder.handlerLayout = (LinearLayout) convertView
                    .findViewById(R.id.handler_layout);
            viewHolder.moneyFightButton = (Button) convertView
                    .findViewById(R.id.money_fighting_button);
            viewHolder.buyAgainButton = (Button) convertView
                    .findViewById(R.id.buy_again_button);
            viewHolder.rechargeAgainButton = (Button) convertView
                    .findViewById(R.id.recharge_again_button);
            viewHolder.downloadButton = (Button) convertView
                    .findViewById(R.id.download_button);
            viewHolder.arbiButton = (Button) convertView
                    .findViewById(R.id.arbitration_button);
            viewHolder.getAccountPwdButton = (Button) convertView
                    .findViewById(R.id.get_account_pwd_button);
            viewHolder.payButton = (Button) convertView
                    .findViewById(R.id.pay_button);
            viewHolder.couponButton = (Button) convertView
                    .findViewById(R.id.coupon_button);
            viewHolder.kefuButton = (Button) convertView
                    .findViewById(R.id.kefu_button);
            viewHolder.txt_time_over = (TextView) convertView.findViewById(R.id.txt_time_over);

            viewHolder.chat_tip = convertView.findViewById(R.id.chat_tip);
            viewHolder.btn_complaint = (Button) convertView.findViewById(R.id.btn_complaint);
            viewHolder.layout_kefu_and_tip = (RelativeLayout) convertView.findViewById(R.id.layout_kefu_and_tip);
            viewHolder.btn_load_360_account_auth = (Button) convertView.findViewById(R.id.btn_load_360_account_auth);
            viewHolder.btn_bind_360_account = (Button) convertView.findViewById(R.id.btn_bind_360_account);
            viewHolder.tv_insurance = (TextView) convertView.findViewById(R.id.tv_insurance);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reads the order for this position; the position is also captured by the click lambdas
        // below and passed to the listener.
        final OrderModel entity = getItem(position);
        Uri url = Uri.parse(entity.getGame_pic());
        viewHolder.imageView.setImageURI(url);
        viewHolder.titleView.setText(entity.getProduct_name());
        viewHolder.priceView.setText("￥"
                + StringUtil.getDoubleWithoutPointZero(entity
                .getOrder_amount()));
        viewHolder.orderNumberView.setText(entity.getOrder_id());

        // Builds the second text line. Product type "8" shows the product info as it is. Other
        // types join non-empty game name, subtype name and server name with "/": for example "A",
        // "B", "C" gives "A/B/C", while an empty game name with "B" and "C" gives "/B/C".
        String dateInfo = "";
        if ("8".equals(entity.getProduct_type_id())) { // 手机充值
            dateInfo = entity.getProduct_info();
        } else {
            if (StringUtil.isNotEmpty(entity.getGame_name())) {
                dateInfo = entity.getGame_name();
            }
            if (StringUtil.isNotEmpty(entity.getProduct_subtype_name())) {
                dateInfo += "/" + entity.getProduct_subtype_name();
            }
            if (StringUtil.isNotEmpty(entity.getGame_server_name())) {
                dateInfo += "/" + entity.getGame_server_name();
            }
        }

        viewHolder.dateView.setText(dateInfo);

        viewHolder.productCountView.setText("x" + entity.getProduct_count());

        // Tapping the order number copies its trimmed text through StringUtil.copyText.
        viewHolder.orderNumberView.setOnClickListener(v -> StringUtil.copyText(context,
                viewHolder.orderNumberView.getText().toString().trim()));

        // A recycled row may still be running a countdown for a different order. Cancelling it
        // here keeps the old timer from overwriting this row's text.
        CountDownTimer oldTimer = countDownCounters.get(viewHolder.txt_time_over.hashCode());
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        // Resets every optional element to its default. The button bar starts visible and the chat
        // hint starts INVISIBLE (keeping its space), while all other buttons and texts start GONE.
        // The status switch below only switches things on or hides the bar.
        viewHolder.handlerLayout.setVisibility(View.VISIBLE);
        viewHolder.btn_complaint.setVisibility(View.GONE);
        viewHolder.moneyFightButton.setVisibility(View.GONE);
        viewHolder.rechargeAgainButton.setVisibility(View.GONE);
        viewHolder.buyAgainButton.setVisibility(View.GONE);
        viewHolder.arbiButton.setVisibility(View.GONE);
        viewHolder.downloadButton.setVisibility(View.GONE);
        viewHolder.payButton.setVisibility(View.GONE);
        viewHolder.couponButton.setVisibility(View.GONE);
        viewHolder.getAccountPwdButton.setVisibility(View.GONE);
        viewHolder.layout_kefu_and_tip.setVisibility(View.GONE);
        viewHolder.txt_time_over.setVisibility(View.GONE);
        viewHolder.txt_cancel_reason.setVisibility(View.GONE);
        viewHolder.chat_tip.setVisibility(View.INVISIBLE);
        viewHolder.btn_load_360_account_auth.setVisibility(View.GONE);
        viewHolder.btn_bind_360_account.setVisibility(View.GONE);
        // The share button appears only when stored share settings exist and the order allows
        // sharing. It takes its label from the stored button text and opens the stored page for
        // this order id.
        OrderShareTextAndUrl orderShareTextAndUrl = FendedexAppPrefs.getOrderShareTextAndUrl();
        if (orderShareTextAndUrl != null && entity.isCan_share_order()) {
            viewHolder.moneyFightButton.setVisibility(View.VISIBLE);
            viewHolder.moneyFightButton.setText(orderShareTextAndUrl.buttonText);
            viewHolder.moneyFightButton.setOnClickListener(v -> UILoader.loadOrderShareWebPage(context, orderShareTextAndUrl.buttonText, orderShareTextAndUrl.url, entity.getOrder_id()));
        }

        String typeID = entity.getProduct_type_id();
        // Picks the status label and which buttons to show from the numeric order status. Cases
        // not listed fall to the default label and hide the button bar.
        switch (entity.getOrder_status()) {
            case 0:
                viewHolder.handlerView.setText(R.string.order_state_not_pay);
                viewHolder.payButton.setVisibility(View.VISIBLE);
                // For status 0 the payment deadline is the parsed create time plus 1000*60*30 ms
                // (30 minutes). For example, an order created 10 minutes ago leaves second_diff of
                // about 1,200,000 ms. If the deadline has passed, or the time cannot be parsed,
                // the countdown text stays hidden.
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = sdf.parse(entity.getCreate_time());
                    Date time_out_date = new Date(
                            date.getTime() + 1000 * 60 * 30L);

                    Date nowDate = new Date();
                    long second_diff = time_out_date.getTime()
                            - nowDate.getTime();
                    if (second_diff > 0) {
                        // Ticks once per second until the deadline. Each tick rewrites the text in
                        // the row bound when the timer started; the per-row cancel earlier keeps
                        // that row from being reused by another order while the timer runs.
                        CountDownTimer timer = new CountDownTimer(second_diff, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (millisUntilFinished > 0) {
                                    // Splits the remaining whole seconds into minutes and seconds.
                                    // For example, 605,000 ms gives 605 s, minute 10, second 5.
                                    // Because 5 is not above 9, a "0" is added after the minute
                                    // label, so the text reads 10, the minute label, 05, then the
                                    // second label.
                                    long timeToFinish = millisUntilFinished / 1000;
                                    int minute = (int) (timeToFinish / 60);
                                    int second = (int) (timeToFinish % 60);
                                    // seconds below 10 get a leading zero
                                    String no = context.getString(R.string.shengyuzhifushijan) + ":" + minute
                                            + (second > 9 ? context.getString(R.string.minute) : context.getString(R.string.minute) + "0") + second
                                            + context.getString(R.string.second);
                                    SpannableStringBuilder spannable = new SpannableStringBuilder(no);
                                    // Colours only the part after the label and colon, so the time
                                    // value stands out from the fixed prefix.
                                    spannable.setSpan(
                                            new TextAppearanceSpan(null, 0, 0, ColorStateList
                                                    .valueOf(0xffff0000), null), (context.getString(R.string.shengyuzhifushijan) + ":").length(), no.length(),
                                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                    viewHolder.txt_time_over.setText(spannable);
                                    viewHolder.txt_time_over.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.txt_time_over.setVisibility(View.GONE);
                                    cancel();
                                }
                            }

                            @Override
                            public void onFinish() {
                                viewHolder.txt_time_over.setVisibility(View.GONE);
                            }
                        }.start();
                        // Records the timer under this row's key so the next bind of the row, or
                        // cancelAllTimers, can stop it.
                        countDownCounters.put(viewHolder.txt_time_over.hashCode(), timer);
                    } else {
                        viewHolder.txt_time_over.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 100:
                viewHolder.handlerView.setText(R.string.order_state_paying);
                viewHolder.handlerLayout.setVisibility(View.GONE);
                break;
            case 110:
                viewHolder.handlerView.setText(R.string.order_state_pay_fail);
                viewHolder.handlerLayout.setVisibility(View.GONE);
                break;
            // Status 2 uses one label when chat is allowed and another when it is not. Orders with
            // trade mode 36 follow the 360-account status; all other trade modes follow the chat
            // rule in the else branch.
            case 2:
                if (entity.isCan_kefu_chat()) {
                    viewHolder.handlerView.setText(R.string.order_state_handling);
                } else {
                    viewHolder.handlerView.setText(R.string.dengdaifahuo);
                }
                if (entity.getTrade_mode() == 36) {
                    // Status values 0 and 2 both show the bind button, and 1 shows the
                    // authorisation button. Values 3 and 4 apply the chat rule. Any other value
                    // adds no button.
                    switch (entity.getStatus_of_360_account()) {
                        case 0: // 等待买家绑定360的账号
                            viewHolder.btn_bind_360_account.setVisibility(View.VISIBLE);
                            break;
                        case 1: // 买家绑定360账号成功，处理授权
                            viewHolder.btn_load_360_account_auth.setVisibility(View.VISIBLE);
                            break;
                        case 2: // 绑定失败
                            viewHolder.btn_bind_360_account.setVisibility(View.VISIBLE);
                            break;
                        case 3: //授权中
                            viewHolder.arbiButton.setVisibility(View.GONE);
                            // The chat block and button bar show only for orders that are not a
                            // second charge and allow chat. The unread hint appears when the
                            // global unread map holds this order id. Otherwise the whole button
                            // bar is hidden.
                            if (!entity.isSecond_charge() && entity.isCan_kefu_chat()) {
                                viewHolder.layout_kefu_and_tip.setVisibility(View.VISIBLE);
                                viewHolder.handlerLayout.setVisibility(View.VISIBLE);
                                if (GlobalVars.orderChatHasNewMsg.containsKey(entity.getOrder_id()))
                                    viewHolder.chat_tip.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.handlerLayout.setVisibility(View.GONE);
                            }
                            break;
                        case 4: //自动取消授权
                            viewHolder.getAccountPwdButton.setVisibility(View.GONE);
                            viewHolder.arbiButton.setVisibility(View.GONE);
                            if (!entity.isSecond_charge() && entity.isCan_kefu_chat()) {
                                viewHolder.layout_kefu_and_tip.setVisibility(View.VISIBLE);
                                viewHolder.handlerLayout.setVisibility(View.VISIBLE);
                                if (GlobalVars.orderChatHasNewMsg.containsKey(entity.getOrder_id()))
                                    viewHolder.chat_tip.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.handlerLayout.setVisibility(View.GONE);
                            }
                            break;
                    }
                } else {
                    viewHolder.arbiButton.setVisibility(View.GONE);
                    if (!entity.isSecond_charge() && entity.isCan_kefu_chat()) {
                        viewHolder.layout_kefu_and_tip.setVisibility(View.VISIBLE);
                        viewHolder.handlerLayout.setVisibility(View.VISIBLE);
                        if (GlobalVars.orderChatHasNewMsg.containsKey(entity.getOrder_id()))
                            viewHolder.chat_tip.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.handlerLayout.setVisibility(View.GONE);
                    }
                }

                break;
            case 10:
                viewHolder.handlerView.setText(R.string.order_state_refund);
                viewHolder.handlerLayout.setVisibility(View.GONE);
                break;
            // Status 4 shows the account-password button for product types "3" and "4". Type "3"
            // also shows the arbitration button with its label. Other types fall back to the chat
            // rule without the unread hint.
            case 4:
                viewHolder.handlerView.setText(R.string.order_state_confim_goods);
                if ("3".equals(typeID)) {
                    viewHolder.getAccountPwdButton.setVisibility(View.VISIBLE);
                    viewHolder.arbiButton.setVisibility(View.VISIBLE);
                    viewHolder.arbiButton.setText(R.string.shenqingzhongcai);
                } else if ("4".equals(typeID)) {
                    viewHolder.getAccountPwdButton
                            .setVisibility(View.VISIBLE);
                } else {
                    if (!entity.isSecond_charge() && entity.isCan_kefu_chat()) {
                        viewHolder.layout_kefu_and_tip.setVisibility(View.VISIBLE);
                        viewHolder.handlerLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.handlerLayout.setVisibility(View.GONE);
                    }
                }
                break;
            // Status 6 shows the complaint button when complain_flag is set. It also shows the
            // account-password button for types "3" and "4", a recharge button whose label depends
            // on the type ("4", or "5" and "6"), and the coupon button for type "8".
            case 6:
                viewHolder.handlerView.setText(R.string.order_state_success);
                if (entity.isComplain_flag()) {
                    viewHolder.btn_complaint.setVisibility(View.VISIBLE);
                    viewHolder.btn_complaint.setOnClickListener(v -> UILoader.loadTousuKefuUrl(context, entity.getOrder_id()));
                }
                if ("3".equals(typeID) || "4".equals(typeID)) {
                    viewHolder.getAccountPwdButton.setVisibility(View.VISIBLE);
                }
                if ("4".equals(typeID)) {
                    viewHolder.rechargeAgainButton.setVisibility(View.VISIBLE);
                    viewHolder.rechargeAgainButton
                            .setText(R.string.xuchong);
                } else if ("5".equals(typeID) || "6".equals(typeID)) {
                    viewHolder.rechargeAgainButton.setVisibility(View.VISIBLE);
                    viewHolder.rechargeAgainButton
                            .setText(R.string.zaichongyici);
                } else {
                    viewHolder.rechargeAgainButton.setVisibility(View.GONE);
                }
                if ("8".equals(typeID)) {
                    viewHolder.couponButton.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                viewHolder.handlerView.setText(R.string.order_state_arbitration);
                viewHolder.handlerLayout.setVisibility(View.GONE);
                break;
            // Status 7 shows the account-password button and chat block for types "3" and "4";
            // other types hide the button bar.
            case 7:
                viewHolder.handlerView.setText(R.string.order_state_tansfer_sell_account);
                if ("3".equals(typeID) || "4".equals(typeID)) {
                    viewHolder.getAccountPwdButton.setVisibility(View.VISIBLE);
                    viewHolder.layout_kefu_and_tip.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.handlerLayout.setVisibility(View.GONE);
                }
                break;
            // Status 8 shows the cancel reason with its label prefix only when the reason is
            // neither null nor empty, and always shows the buy-again button.
            case 8:
                if (null != entity.getCancel_reason() && !entity.getCancel_reason().equals("")) {
                    viewHolder.txt_cancel_reason.setVisibility(View.VISIBLE);
                    viewHolder.txt_cancel_reason.setText(context.getString(R.string.jiaoyiquxiaoyuanyin) + ":" + entity.getCancel_reason());
                }
                viewHolder.handlerView.setText(R.string.order_state_cancel);
                viewHolder.buyAgainButton.setVisibility(View.VISIBLE);
                break;
            case -1:
                viewHolder.handlerView.setText(R.string.order_state_delete);
                viewHolder.handlerLayout.setVisibility(View.GONE);
                break;
            default:
                viewHolder.handlerView.setText(R.string.order_state_unknown);
                viewHolder.handlerLayout.setVisibility(View.GONE);
                break;
        }

        // Runs after the status switch, so the download or launch button depends only on product
        // type, package and download URL, not on order status.
        setDownloadBtn(entity, viewHolder.downloadButton);

        // Status label visibility depends on the adapter's tab type, not on the order.
        switch (orderStatusType) {
            case 0:
                viewHolder.handlerView.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.handlerView.setVisibility(View.GONE);
                break;
            case 6:
                viewHolder.handlerView.setVisibility(View.GONE);
                break;
            case 8:
                viewHolder.handlerView.setVisibility(View.GONE);
                break;
            default:
                viewHolder.handlerView.setVisibility(View.VISIBLE);
        }

        // For trade mode 36 this overrides the status switch: the account-password button stays
        // only when the 360-account status is 1 or 3.
        if (entity.getTrade_mode() == 36) {
            if (entity.getStatus_of_360_account() != 1 && entity.getStatus_of_360_account() != 3)
                viewHolder.getAccountPwdButton.setVisibility(View.GONE);
        }

        // Click handlers are set again on every bind, so a recycled row always reports the current
        // position.
        viewHolder.buyAgainButton
                .setOnClickListener(v -> {
                    if (null != onHandlerButtonClickListener) {
                        onHandlerButtonClickListener
                                .onBuyAgainButtonClick(position);
                    }
                });
        viewHolder.rechargeAgainButton
                .setOnClickListener(v -> {
                    if (null != onHandlerButtonClickListener) {
                        onHandlerButtonClickListener
                                .onRechargeAgainButtonClick(position);
                    }
                });
        // Arbitration clicks are wired only for orders that are not a second charge. Otherwise the
        // handler is cleared, so a visible arbitration button does nothing.
        if (!entity.isSecond_charge()) {
            viewHolder.arbiButton
                    .setOnClickListener(v -> {
                        if (null != onHandlerButtonClickListener) {
                            onHandlerButtonClickListener
                                    .onArbiButtonClick(position);
                        }
                    });
        } else {
            viewHolder.arbiButton.setOnClickListener(null);
        }
        viewHolder.getAccountPwdButton
                .setOnClickListener(v -> {
                    if (null != onHandlerButtonClickListener) {
                        onHandlerButtonClickListener
                                .onGetAccountPwdButtonClick(position);
                    }
                });

        viewHolder.kefuButton.setOnClickListener(v -> {
            if (null != onHandlerButtonClickListener) {
                onHandlerButtonClickListener
                        .onKefuButtonClick(position);
            }
        });

        viewHolder.payButton.setOnClickListener(v -> {
            if (null != onHandlerButtonClickListener) {
                onHandlerButtonClickListener
                        .onPayButtonClick(position);
            }
        });
        // Coupon clicks call the listener without the null check the other handlers use.
        viewHolder.couponButton.setOnClickListener(v -> onHandlerButtonClickListener.onCouponButtonClick(position));
        // Both 360-account buttons open Option360AccountActivity with this order's id. The
        // authorisation variant also passes the game account and password.
        viewHolder.btn_bind_360_account.setOnClickListener(v -> Option360AccountActivity.openActivity(context, entity.getOrder_id()));
        viewHolder.btn_load_360_account_auth.setOnClickListener(v -> Option360AccountActivity.openActivity_auth(context, entity.getOrder_id(), entity.getGame_account(), entity.getGame_password()));

        // Applied last, so for product type "3" an account trade type of 2 hides the
        // account-password button whatever the status switch chose.
        if ("3".equals(typeID)) {
            if (entity.getAccount_trade_type() == 2) // 换绑交易
                viewHolder.getAccountPwdButton.setVisibility(View.GONE);
        }
        //交易保险(已购买/已理赔)
        updateInsuranceView(viewHolder.tv_insurance, entity);
        // A tap anywhere on the row that no button handles is reported as an item click for this
        // position.
        convertView.setOnClickListener(v -> {
            if (null != onHandlerButtonClickListener) {
                onHandlerButtonClickListener
                        .onItemLayoutClicked(position);
            }
        });
        return convertView;
    }

    /**
     * Shows an insurance status line only when the seller or the buyer bought insurance. Within
     * that, insurance_status 6 chooses text by claim_status, 8 and 99 share one text, and other
     * values hide the line.
     */
    private void updateInsuranceView(TextView tv_insurance, OrderModel entity) {
        if (!entity.is_seller_buy_insurance && !entity.buy_insurance) {
            tv_insurance.setVisibility(View.GONE);
        }else {
            // The default colour is set on every call because claim_status 2 switches this
            // recycled TextView to another colour, which would otherwise carry over to the next
            // order shown in the row.
            tv_insurance.setTextColor(0xFF0A9360);
            switch (entity.insurance_status) {
                case 6:
                    // Claim status 0, 1 and 2 each have their own text; any other value shows the
                    // general coverage text.
                    switch (entity.claim_status) {
                        case 0:
                            tv_insurance.setText("保险理赔审核中");
                            tv_insurance.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            tv_insurance.setText("保险理赔审核通过");
                            tv_insurance.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            tv_insurance.setTextColor(0xFFFF3333);
                            tv_insurance.setText("保险理赔审核不通过");
                            tv_insurance.setVisibility(View.VISIBLE);
                            break;
                        default:
                            tv_insurance.setText("交易保障险护航中");
                            tv_insurance.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                case 8:
                case 99:
                    tv_insurance.setText("交易保障险护航成功");
                    tv_insurance.setVisibility(View.VISIBLE);
                    break;
                default:
                    tv_insurance.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Configures the row's download/launch button. For product type "3" it depends on the download
     * flag and URL: http(s) ".apk" links start a download, other http(s) links open a web page,
     * and anything else is shown as text in a dialog. For other types, an installed package gives
     * a launch button, and otherwise it falls back to a download when allowed.
     */
    private void setDownloadBtn(final OrderModel entity, final Button button) {
        if ("3".equals(entity.getProduct_type_id())) { // 端游
            final String dLoadUrl = entity.getDownload_url();
            if (FendedexApp.DOWNLOAD
                    && StringUtil.isNotEmpty(dLoadUrl)) {
                button.setText(R.string.download_game);
                button.setVisibility(View.VISIBLE);
                if (dLoadUrl.startsWith("http://") || dLoadUrl.startsWith("https://")) {
                    if (dLoadUrl.endsWith(".apk")) {
                        button.setOnClickListener(v -> {
                            try {
                                // On Wi-Fi the download is queued at once. On other networks a tip
                                // dialog is shown first. Any exception becomes a failure toast.
                                if (APNUtil.isWifiNetworkAvailable(context)) {
                                    DownLoadFileUtils.addDownLoad(entity.getGame_name(),
                                            entity.getGame_pic(), entity.getDownload_url().trim(), context);
                                } else {
                                    DownLoadFileUtils.showDownLoadTipDialog(context, entity.getGame_name(), entity.getGame_pic(), entity.getDownload_url().trim());
                                }
                            } catch (Exception e) {
                                FendedexApp.toast(R.string.add_download_fail);
                                e.printStackTrace();
                            }
                        });
                    } else {
                        button.setOnClickListener(v -> UILoader.loadWebPage(context, dLoadUrl, ""));
                    }
                } else {
                    // A URL without an http or https scheme is shown as plain text in a dialog.
                    // The right-hand button is hidden, and the left-hand button gets no extra
                    // handler.
                    button.setOnClickListener(v -> {
                        AlterDialog dialog = new AlterDialog(
                                context);
                        dialog.setContentText(dLoadUrl);
                        dialog.setButtonLeftOnClickListener(null);
                        dialog.setButtonRightVisibility(View.GONE);
                        dialog.show();
                    });
                }
            } else {
                button.setVisibility(View.GONE);
            }
        } else { // 其他游戏
            final String packageCode = entity.getPackage_code();
            if (StringUtil.isNotEmpty(packageCode)) {
                try {
                    // throws NameNotFoundException when the game is not installed
                    context.getPackageManager().getPackageInfo(packageCode, 0);
                    button.setText(R.string.login_game_check_goods);
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(v -> {
                        // Before launching a product-type "4" game, writes a small record with the
                        // order's game account, password, game name and game id to szsdk.txt in
                        // the external storage root. Each value is quoted through
                        // JSONObject.quote.
                        if (entity.getProduct_type_id().equals("4")) {
                            String ragnarokLog = Environment
                                    .getExternalStorageDirectory()
                                    .getAbsolutePath()
                                    + "/szsdk.txt";
                            String log = "{name:" + JSONObject.quote(entity.getGame_account())
                                    + ",password:" + JSONObject.quote(entity.getGame_password())
                                    + ",gameName:" + JSONObject.quote(entity.getGame_name())
                                    + ",gameId:" + JSONObject.quote(entity.getGame_id())
                                    + "}";
                            FileUtil.copyFile(log.getBytes(), ragnarokLog, true);
                        }
                        // Launches the installed package through the launch intent the package
                        // manager returns for it.
                        Intent i = context.getPackageManager()
                                .getLaunchIntentForPackage(packageCode);
                        context.startActivity(i);
                    });
                } catch (PackageManager.NameNotFoundException e) {
                    // Reached when the package is not installed. It offers a download with the
                    // same Wi-Fi check as above if downloads are enabled and the order has a URL;
                    // otherwise the button is hidden.
                    if (FendedexApp.DOWNLOAD
                            && StringUtil.isNotEmpty(entity
                            .getDownload_url())) {
                        button.setText(R.string.download_game);
                        button.setVisibility(View.VISIBLE);
                        button.setOnClickListener(v -> {
                            try {
                                if (APNUtil.isWifiNetworkAvailable(context)) {
                                    DownLoadFileUtils.addDownLoad(entity.getGame_name(),
                                            entity.getGame_pic(), entity.getDownload_url().trim(), context);
                                } else {
                                    DownLoadFileUtils.showDownLoadTipDialog(context, entity.getGame_name(), entity.getGame_pic(), entity.getDownload_url().trim());
                                }
                            } catch (Exception e1) {
                                FendedexApp.toast(R.string.add_download_fail);
                                e1.printStackTrace();
                            }
                        });
                    } else {
                        button.setVisibility(View.GONE);
                    }
                }
            } else if (FendedexApp.DOWNLOAD
                    && StringUtil.isNotEmpty(entity.getDownload_url())) {
                button.setText(R.string.download_game);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(v -> {
                    try {
                        DownLoadFileUtils.addDownLoad(entity.getGame_name(), entity.getGame_pic(), entity.getDownload_url().trim(), context);
                    } catch (Exception e) {
                        FendedexApp.toast(e.getMessage());
                    }
                });
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces any earlier listener. Handlers look the field up when clicked, so rows bound before
     * this call use the new listener too.
     */
    public void setOnHandlerButtonClickListener(OnHandlerButtonClickListener onHandlerButtonClickListener) {
        this.onHandlerButtonClickListener = onHandlerButtonClickListener;
    }

    /**
     * Callbacks for row actions. Each receives the adapter position of the clicked row, and
     * getItem turns it back into an order.
     */
    public interface OnHandlerButtonClickListener {
        void onBuyAgainButtonClick(int position);

        void onRechargeAgainButtonClick(int position);

        void onArbiButtonClick(int position);

        void onGetAccountPwdButtonClick(int position);

        void onKefuButtonClick(int position);

        void onPayButtonClick(int position);

        void onCouponButtonClick(int position);

        void onItemLayoutClicked(int position);

    }

    /**
     * Caches one row's subviews in its tag so rebinding a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        SimpleDraweeView imageView;
        TextView orderNumberView;
        TextView dateView;
        TextView titleView;
        TextView priceView;
        TextView txt_cancel_reason;
        TextView productCountView;
        TextView handlerView;
        LinearLayout handlerLayout;
        Button moneyFightButton;
        Button buyAgainButton;
        Button rechargeAgainButton;
        Button downloadButton;
        Button arbiButton;
        Button getAccountPwdButton;
        Button payButton;
        Button couponButton;
        Button kefuButton;
        TextView txt_time_over;
        View chat_tip;
        Button btn_complaint;
        RelativeLayout layout_kefu_and_tip;
        Button btn_load_360_account_auth;
        Button btn_bind_360_account;

        TextView tv_insurance;//交易担保险护航

    }

}
