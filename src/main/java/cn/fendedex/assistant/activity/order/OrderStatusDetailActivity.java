/*
 * Shows the progress history of one order, fetched from the server by order id and position, under
 * a status header with either a payment countdown or a static description. onCreate reads the
 * order details and allowed actions from the intent, shows the cancel and reminder buttons to
 * match, and starts the order.order_handel_detail request. Every reply, including those from
 * OrderService for cancelling and reminding, arrives in onProcessData keyed by task id. Cancelling
 * goes through a confirmation dialog first, and reminders are limited to one per five minutes
 * using a timestamp kept in FendedexAppPrefs. When the order has a creation time, a CountDownTimer
 * counts down the 30-minute payment window and closes the screen when it ends; onDestroy cancels
 * it.
 */
package cn.fendedex.assistant.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.order.adapter.OrderStatusDetailAdapter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.OrderService;
import cn.fendedex.assistant.http.vo.model.order.GetOrderStatusDetailModel;
import cn.fendedex.assistant.http.vo.param.order.CancelOrderParam;
import cn.fendedex.assistant.http.vo.param.order.GetOrderStatusDetailParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderStatusDetailActivity extends BaseActivity implements View.OnClickListener, OnTaskResultListener {
    private ListView lst_type; //订单状态列表
    private OrderStatusDetailAdapter adapter;
    private String orderId;
    private Button btn_cancel_order; //取消订单
    private Button btn_cuidan; //催单
    private boolean isCancel = false; //是否可以取消
    private boolean isCui = false; //是否可以催单
    private LinearLayout layout_about_order_opt;
    private int pos;
    private TextView txt_nodata; //无数据
    /**
     * Task id for the detail request. onProcessData tells this reply apart from the OrderService
     * actions by this id, so it must differ from theirs.
     */
    private final int GET_ORDER_DETAIL_ACTION = 12324;
    /**
     * Backing list shared with the adapter. Each detail reply refills it in place rather than
     * replacing it, so the adapter keeps reading the same list.
     */
    private List<GetOrderStatusDetailModel.OrderStatusDesc> datas = new ArrayList<>();
    private String orderStatus; //订单状态
    private String desc; //状态描述
    private TextView order_status_view; //交易关闭,交易成功
    private TextView tv_statue_desc; //详细文字描述
    /**
     * Creation time in yyyy-MM-dd HH:mm:ss form. When it is present and non-empty, the description
     * line shows the payment countdown instead of desc.
     */
    private String createTime;
    /**
     * Created only in setPayTimer and cancelled in onDestroy, so no tick updates views after the
     * activity is gone.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_status_detail);
        setTitle(getString(R.string.dingdanjindugenzong));
        lst_type = (ListView) findViewById(R.id.lst_type);
        layout_about_order_opt = (LinearLayout) findViewById(R.id.layout_about_order_opt);
        btn_cancel_order = (Button) findViewById(R.id.btn_cancel_order);
        btn_cancel_order.setOnClickListener(this);
        btn_cuidan = (Button) findViewById(R.id.btn_cuidan);
        btn_cuidan.setOnClickListener(this);
        txt_nodata = (TextView) findViewById(R.id.txt_nodata);
        order_status_view = (TextView) findViewById(R.id.order_status_view);
        tv_statue_desc = (TextView) findViewById(R.id.tv_statue_desc);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        pos = intent.getIntExtra("pos", 0);
        orderStatus = intent.getStringExtra("orderStatus");
        desc = intent.getStringExtra("desc");
        createTime = intent.getStringExtra("createTime");
        isCancel = intent.getBooleanExtra("quxiao", false);
        isCui = intent.getBooleanExtra("cui", false);
        // The option bar is shown when at least one action is allowed. The reminder button is only
        // ever made visible here, so its layout default applies when isCui is false.
        if (isCancel || isCui) {
            layout_about_order_opt.setVisibility(View.VISIBLE);
            if (isCancel) {
                btn_cancel_order.setVisibility(View.VISIBLE);
            } else {
                btn_cancel_order.setVisibility(View.GONE);
            }
            if (isCui) {
                btn_cuidan.setVisibility(View.VISIBLE);
            }
        } else {
            layout_about_order_opt.setVisibility(View.GONE);
        }

        // pos is 0 when the extra is missing. finish() only schedules closing, so the adapter
        // setup and the request below still run.
        if(pos == 0){
            finish();
        }

        adapter = new OrderStatusDetailAdapter(OrderStatusDetailActivity.this, datas);
        OrderStatusDetailActivity.this.lst_type.setAdapter(adapter);
        GetOrderStatusDetailParam param = new GetOrderStatusDetailParam();
        param.setPosition(pos);
        param.setOrder_id(orderId);
        // The loading indicator shown here is removed by destroyLoading in onProcessData,
        // onException and onCancel.
        showLoading();
        FendedexHttpService httpService = new FendedexHttpService(this);
        httpService.start(GET_ORDER_DETAIL_ACTION, "order.order_handel_detail", param, GetOrderStatusDetailModel.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_order: //取消订单
                showTipDialog();
                break;
            case R.id.btn_cuidan: //催单
                // Five minutes is 300,000 ms. For example, a reminder sent 200 s ago gives 200,000
                // < 300,000 and is refused. The stored time is updated only after a successful
                // reply, so a failed reminder does not start the wait.
                if ((System.currentTimeMillis() - FendedexAppPrefs.getReminderOrderTime()) < 1000 * 60 * 5) {
                    FendedexApp.toast(getString(R.string.wufenzhongzhineibunengchongfucuidan));
                    return;
                }
                showLoading();
                // The reminder reuses CancelOrderParam with the same order id and user id that a
                // cancel request sends.
                CancelOrderParam cancelOrderParam = new CancelOrderParam();
                cancelOrderParam.setOrder_id(orderId);
                cancelOrderParam.setUid(FendedexAppPrefs.getUid());
                OrderService orderService = new OrderService(this);
                orderService.reminderOrder(cancelOrderParam);
                break;
        }
    }

    /**
     * 取消订单提醒框
     */
    private void showTipDialog() {
        // The left button only closes the dialog. The right one dismisses the dialog and then
        // sends the cancel request.
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View view = mInflater.inflate(R.layout.dialog_ok_cancel, null);
        mDialog.setCancelable(true);
        mDialog.setContentView(view);
        mDialog.show();
        TextView txt_title = (TextView) view.findViewById(R.id.title);
        txt_title.setText(R.string.quedingyaoquxiaocibidingdanma);
        Button btn = (Button) view.findViewById(R.id.btn_left);
        btn.setText(R.string.zaidengdeng);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
        Button btn2 = (Button) view.findViewById(R.id.btn_right);
        btn2.setText(R.string.quxiaodingdan);
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                mDialog.dismiss();
                showLoading();
                CancelOrderParam cancelOrderParam = new CancelOrderParam();
                cancelOrderParam.setOrder_id(orderId);
                cancelOrderParam.setUid(FendedexAppPrefs.getUid());
                OrderService orderService = new OrderService(OrderStatusDetailActivity.this);
                orderService.cancelOrder(cancelOrderParam);
            }
        });
    }

    @Override
    public void onProcessData(int taskid, Object data, Object... param) throws Exception {
        // Every reply clears the loading indicator first, whatever its task id.
        destroyLoading();
        switch (taskid) {
            case GET_ORDER_DETAIL_ACTION:
                if (data != null) {
                    GetOrderStatusDetailModel gmodel = (GetOrderStatusDetailModel) data;
                    order_status_view.setText(orderStatus);
                    if( createTime != null && ! createTime.equals("")){
                        // The countdown starts from the server's current_time, so its length does
                        // not depend on the device clock.
                        setPayTimer( gmodel.getCurrent_time());
                    }else{
                        tv_statue_desc.setText(desc);
                    }
                    if (gmodel.getHandel_list() != null && gmodel.getHandel_list().size() > 0) {
                        txt_nodata.setVisibility(View.GONE);
                        lst_type.setVisibility(View.VISIBLE);
                        // Clearing before adding keeps a repeated reply from duplicating rows.
                        datas.clear();
                        datas.addAll(gmodel.getHandel_list());
                        adapter.notifyDataSetChanged();
                    } else {
                        // A missing or empty handle list shows the no-data text in place of the
                        // list.
                        txt_nodata.setVisibility(View.VISIBLE);
                        lst_type.setVisibility(View.GONE);
                    }
                }
                break;
            case OrderService.ACTION_CANCEL_ORDER: //取消订单成功
                // OrderService replies carry a Boolean. Only true shows the toast, and for a
                // cancel it also closes the screen.
                if((Boolean)data){
                    FendedexApp.toast(getString(R.string.quxiaodingdanchenggong));
                    finish();
                }
                break ;
            case OrderService.ACTION_REMINDER_ORDER: //催单成功
                if((Boolean)data){
                    FendedexApp.toast(getString(R.string.yixiangmaijiafasongcuidan));
                    FendedexAppPrefs.setReminderOrderTime(System.currentTimeMillis());
                }
                break ;
        }
    }

    @Override
    public void onException(int taskid, Exception exception, Object... param) {
        destroyLoading();
        FendedexApp.toast(exception.getMessage());
    }

    @Override
    public void onCancel(int taskid, Object... param) {
        destroyLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    private void setPayTimer(String currentTime) {
       //设置支付的限定支付时间
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date create = format.parse(createTime);
            // The payment deadline is 30 minutes (1,800,000 ms) after creation. For example, an
            // order created at 10:00:00 with a server time of 10:12:30 gives millsec = 1,050,000,
            // a 17 min 30 s countdown. A zero or negative value makes CountDownTimer call onFinish
            // at once, which closes the screen.
            final Date end = new Date(create.getTime() + 1000 * 60 * 30);
            Date current =format.parse(currentTime);
            long millsec = end.getTime() - current.getTime();

            timer = new CountDownTimer(millsec, 1000) {

                @Override
                public void onTick(long arg0) {
                    Date current = new Date();
                    // Each tick recomputes the time left from the device clock against the
                    // deadline; the tick argument is not used.
                    long sec = (end.getTime() - current.getTime()) / 1000;
                    if (sec > 0) {
                        // Seconds below 10 get a leading 0. For example, sec = 605 gives minute 10
                        // and second 5, shown as 10, the minute string, 05, then the second
                        // string.
                        int minute = (int) (sec / 60);
                        int second = (int) (sec % 60);
                        String str = OrderStatusDetailActivity.this.getString(R.string.shengyuzhifushijan) + ":" + minute +
                                (second>9? OrderStatusDetailActivity.this.getString(R.string.minute) :OrderStatusDetailActivity.this.getString(R.string.minute)+"0" )
                                + second + getString(R.string.second);

                        ColorStateList csl = ColorStateList.valueOf(0xffff0000);
                        SpannableStringBuilder style = new SpannableStringBuilder(str);
                        // Everything after the label and colon, meaning the time itself, is drawn
                        // in red.
                        style.setSpan(new TextAppearanceSpan(null, 0, 0, csl, null),
                                (OrderStatusDetailActivity.this.getString(R.string.shengyuzhifushijan)+":").length(),
                                str.length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        tv_statue_desc.setText(style);
                        tv_statue_desc.setVisibility(View.VISIBLE);
                    } else{
                       // Once the device clock has passed the deadline, the line is hidden and
                       // further ticks stop.
                       tv_statue_desc.setVisibility(View.GONE);
                        this.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    // Closes the screen when the countdown of millsec runs out.
                    finish();
                }
            };
            timer.start();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
