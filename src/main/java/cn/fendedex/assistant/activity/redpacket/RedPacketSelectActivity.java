/*
 * Lets the user pick red packets to apply to an order and returns the choice to the caller through
 * setResult. onCreate reads the product, order, pay amount and already-chosen ids from the intent,
 * then requests the packet list. That request and the later server check both come back in
 * onProcessData, told apart by the two request ids. Row taps toggle each model's selected flag,
 * checking the running total against the order amount at the moment of tapping. The confirm button
 * either returns an empty id list at once or asks the server to check the chosen ids and, if they
 * pass, returns the selected models.
 */
package cn.fendedex.assistant.activity.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.buy.pay.PayActivity;
import cn.fendedex.assistant.activity.redpacket.adapter.RedPacketSelectAdapter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.redpacket.CheckRedPacketModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketListModel;
import cn.fendedex.assistant.http.vo.param.redpacket.CheckRedPacketParam;
import cn.fendedex.assistant.http.vo.param.redpacket.RedPacketListParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 红包选择页面
 */
public class RedPacketSelectActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnTaskResultListener {

    /**
     * Request ids passed to FendedexHttpService.start and matched in onProcessData to tell the two
     * responses apart.
     */
    private final int GET_RED_PACKET_LIST = 0;
    private final int CHECK_REDENVELOPES_ACTION = 1;

    private TextView titleView;
    private ImageButton backButton;
    private Button handleButton;

    private TextView tipsView;
    private ListView redPacketListView;
    private LinearLayout noDataView;
    private List<RedPacketItemModel> redPacketItemModels;
    private RedPacketSelectAdapter redPacketSelectAdapter;

    private FendedexHttpService fendedexHttpService;

    private String productId;
    private String orderId;
    /**
     * Amount to pay, used as the cap when selecting packets.
     */
    private float orderPay;
    /**
     * Ids chosen on an earlier visit; used to preselect rows, then reused on confirm to collect
     * the current choice.
     */
    private List<String> selectedIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_select);

        //获得页面传递的数据
        if (getIntent().getExtras() != null) {
            productId = getIntent().getExtras().getString("product_id");
            selectedIdList = getIntent().getExtras().getStringArrayList("red_packet_list");
            // A missing list becomes an empty one, so the later contains and clear calls have a
            // list to work on.
            if (selectedIdList == null) {
                selectedIdList = new ArrayList<>();
            }
            orderId = getIntent().getExtras().getString("order_id");
            orderPay = getIntent().getExtras().getFloat("order_pay");
        }

        //初始化http服务
        fendedexHttpService = new FendedexHttpService(this);

        //初始化控件
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("选择红包");
        backButton = (ImageButton) findViewById(R.id.activity_back_btn);
        backButton.setOnClickListener(this);
        handleButton = (Button) findViewById(R.id.handler_button);
        handleButton.setOnClickListener(this);
        tipsView = (TextView) findViewById(R.id.tips_view);
        noDataView = (LinearLayout) findViewById(R.id.no_data_view);

        //初始化listview
        redPacketItemModels = new ArrayList<>();
        redPacketListView = (ListView) findViewById(R.id.red_packet_listview);
        // The empty view stays visible until the list request fills redPacketItemModels.
        redPacketListView.setEmptyView(noDataView);
        redPacketListView.setOnItemClickListener(this);
        redPacketSelectAdapter = new RedPacketSelectAdapter(this, redPacketItemModels);
        redPacketListView.setAdapter(redPacketSelectAdapter);

        //加载红包列表
        showLoading("努力加载中");
        RedPacketListParam redPacketListParam = new RedPacketListParam();
        redPacketListParam.setUid(FendedexAppPrefs.getUid());
        redPacketListParam.setProduct_id(productId);
        redPacketListParam.setOrder_id(orderId);

        fendedexHttpService.start(GET_RED_PACKET_LIST, "envelope.get_redenvelope_list", redPacketListParam, RedPacketListModel.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //选择红包
        RelativeLayout containLayout = (RelativeLayout) view.findViewById(R.id.contain_layout);

        // Deselecting is allowed without any amount check.
        if (redPacketItemModels.get(position).isSelected()) {
            containLayout.setBackgroundResource(R.drawable.circle_corner_frame_none);
            redPacketItemModels.get(position).setSelected(false);
        } else {
            //计算红包总额是否已经>=总支付金额
            float totalMoney = 0.0f;
            for (int index = 0; index < redPacketItemModels.size(); index++) {
                if (redPacketItemModels.get(index).isSelected()) {
                    totalMoney += redPacketItemModels.get(index).getDenomination();
                }
            }
            if (totalMoney >= orderPay) {
                FendedexApp.toast("红包金额已超过支付金额");
                return;
            }

            containLayout.setBackgroundResource(R.drawable.circle_corner_frame_red);
            redPacketItemModels.get(position).setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_btn:
                finish();
                break;
            case R.id.handler_button:
                //回传已经选择的红包信息
                selectedIdList.clear();
                for (int index = 0; index < redPacketItemModels.size(); index++) {
                    if (redPacketItemModels.get(index).isSelected()) {
                        selectedIdList.add(redPacketItemModels.get(index).getId());
                    }
                }
                // With nothing selected the server check is skipped, and the result carries the
                // empty id list.
                if (selectedIdList.size() <= 0) {
                    //未选择红包，直接回传空列表
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("red_packet_list", (Serializable) selectedIdList);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showLoading("努力加载中");
                    CheckRedPacketParam checkRedPacketParam = new CheckRedPacketParam();
                    // The chosen ids are sent together with the user and product, so the server
                    // validates them as one set.
                    checkRedPacketParam.setEnvelope_ids(selectedIdList);
                    checkRedPacketParam.setUid(FendedexAppPrefs.getUid());
                    checkRedPacketParam.setProduct_id(productId);
                    fendedexHttpService.start(CHECK_REDENVELOPES_ACTION, "envelope.check_redenvelopes"
                            , checkRedPacketParam, CheckRedPacketModel.class);
                }
                break;
        }
    }

    @Override
    public void onProcessData(int id, Object result, Object... params) throws Exception {
        destroyLoading();

        switch (id) {
            case GET_RED_PACKET_LIST:   //获取红包列表
                RedPacketListModel redPacketListModel = (RedPacketListModel) result;
                if (redPacketListModel != null) {
                    List<RedPacketItemModel> redPacketItemModelList = redPacketListModel.getEnvelope_list();
                    if (redPacketItemModelList != null) {
                        //显示提示
                        if (redPacketItemModelList.size() > 0) {
                            // The tips line shows only when at least one packet is offered.
                            tipsView.setVisibility(View.VISIBLE);
                        } else {
                            tipsView.setVisibility(View.GONE);
                        }

                        //判断选中的
                        for (int index = 0; index < redPacketItemModelList.size(); index++) {
                            // Packets whose id was passed in come back already selected, so
                            // reopening the screen keeps the earlier choice.
                            if (selectedIdList.contains(redPacketItemModelList.get(index).getId())) {
                                redPacketItemModelList.get(index).setSelected(true);
                            }
                        }
                        // The contents are replaced in place because the adapter holds this same
                        // list.
                        redPacketItemModels.clear();
                        redPacketItemModels.addAll(redPacketItemModelList);
                        redPacketSelectAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case CHECK_REDENVELOPES_ACTION: //检测红包
                CheckRedPacketModel checkRedPacketModel = (CheckRedPacketModel) result;
                // A null check result leaves the screen open and returns nothing.
                if (checkRedPacketModel == null) {
                    break;
                }
                if (checkRedPacketModel.isOk()) {
                    //检测通过，传递正确数据
                    //判断选中的
                    List<RedPacketItemModel> modelList = new ArrayList<>();
                    for (int index = 0; index < redPacketItemModels.size(); index++) {
                        if (redPacketItemModels.get(index).isSelected()) {
                            modelList.add(redPacketItemModels.get(index));
                        }
                    }

                    Intent intent = new Intent(this, PayActivity.class);
                    // On success the same extra key carries the selected RedPacketItemModel
                    // objects rather than their ids, unlike the empty case above.
                    intent.putExtra("red_packet_list", (Serializable) modelList);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    //提示检测失败的信息
                    FendedexApp.toast(checkRedPacketModel.getMsg());
                }
                break;
        }
    }

    @Override
    public void onException(int id, Exception e, Object... params) {
        destroyLoading();
        // With a null exception, only the loading indicator is hidden.
        if (e != null) {
            FendedexApp.toast(e.getMessage());
        }
    }

    @Override
    public void onCancel(int id, Object... params) {
        destroyLoading();
    }
}
