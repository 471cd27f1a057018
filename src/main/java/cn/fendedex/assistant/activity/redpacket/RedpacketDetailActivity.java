/*
 * Shows the details of one red packet whose id comes from the intent extra "id". onCreate binds
 * the views, shows a loading indicator and requests the envelope detail. onProcessData stores the
 * returned model, and initData fills the views and, through setButton, the buy button. Tapping buy
 * opens the model's URL as a web page when there is one; otherwise open picks a screen from the
 * game id and a mapped type. The loading indicator is removed on a result, on cancel and on an
 * exception.
 */
package cn.fendedex.assistant.activity.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.game.EquipGameListActivity;
import cn.fendedex.assistant.activity.game.GameListActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.AccountActivity;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.OtherService;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;

public class RedpacketDetailActivity extends BaseActivity implements OnTaskResultListener {

    private TextView titleView;
    private TextView giftTitleTextView;
    private TextView statusTextView;
    private Button buy;
    private TextView titleTextView;
    private TextView minPriceTextView;
    private TextView placeTextView;
    private TextView denominationTextView;
    private TextView endTimeTextView;
    private TextView calculateTextView;
    private TextView shiYongTextView;
    private LinearLayout redPacketLayout;
    private RedPacketItemModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_red_packet_detail);
        initView();
        showLoading();
        new OtherService(this).getEnvelopeDetail(getIntent().getStringExtra("id"));

    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("红包详情");
        View backBtn = findViewById(R.id.activity_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        giftTitleTextView = (TextView) findViewById(R.id.gift_title);
        statusTextView = (TextView) findViewById(R.id.status);
        // The status text is fixed here, and initData does not change it.
        statusTextView.setText("可用");
        buy = (Button) findViewById(R.id.buy);
        titleTextView = (TextView) findViewById(R.id.title);
        minPriceTextView = (TextView) findViewById(R.id.min_price);
        placeTextView = (TextView) findViewById(R.id.place);
        denominationTextView = (TextView) findViewById(R.id.denomination);
        endTimeTextView = (TextView) findViewById(R.id.end_time);
        calculateTextView = (TextView) findViewById(R.id.calculate_date);
        shiYongTextView = (TextView) findViewById(R.id.shiyong);
        redPacketLayout = (LinearLayout) findViewById(R.id.ll_red_packet_count);
    }

    /**
     * Runs only after a non-null detail response has set model; type 1 and type 2 get their own
     * backgrounds, and any other type falls back to the generic icon.
     */
    private void initData() {
        giftTitleTextView.setText("红包 " + model.getId());
        setButton();
        if (model.getType() == 1) {
            redPacketLayout.setBackgroundResource(R.drawable.normal_redpacket);
        } else if (model.getType() == 2) {
            redPacketLayout.setBackgroundResource(R.drawable.man_jian_redpacket);
        } else {
            redPacketLayout.setBackgroundResource(R.drawable.red_packet_icon);
        }

        shiYongTextView.setText(model.getRange());
        calculateTextView.setVisibility(View.GONE);
        titleTextView.setText(model.getTitle());
        minPriceTextView.setText(model.getConstraints());
        placeTextView.setText(model.getPlatform());
        denominationTextView.setText(StringUtil.getDoubleWithoutPointZero(model.getDenomination()));
        // The validity period is shown as "start~end".
        endTimeTextView.setText(model.getStart_time() + "~" + model.getEnd_time());
    }

    /**
     * Stores game id, mapped type, game name and URL as tags on the button, and the click listener
     * reads them back from the clicked view.
     */
    private void setButton() {
        int productTypeId = model.getProduct_type_id();
        // Maps product_type_id to a navigation type: 3→4, 5→2, 6→3, 4→1, 1→5, 2→6, 7→9, anything
        // else →-1. For example, product type 6 becomes 3, which open turns into GameListActivity
        // with list type 8.
        int type = "3".equals(String.valueOf(productTypeId)) ? 4 : "5".equals(String.valueOf(productTypeId)) ? 2 : "6".equals(String.valueOf(productTypeId)) ? 3 : "4".equals(String.valueOf(productTypeId)) ? 1 : "1".equals(String.valueOf(productTypeId)) ? 5 : "2".equals(String.valueOf(productTypeId)) ? 6 : "7".equals(String.valueOf(productTypeId)) ? 9 : -1;
        buy.setTag(R.id.view_tag_first, model.getGame_id());
        buy.setTag(R.id.view_tag_second, type);
        buy.setTag(R.id.view_tag_third, model.getGame_name());
        buy.setTag(R.id.view_tag_fourth, model.getUrl());
        buy.setVisibility(View.VISIBLE);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gameId = (String) v.getTag(R.id.view_tag_first);
                int type = (Integer) v.getTag(R.id.view_tag_second);
                String gameName = (String) v.getTag(R.id.view_tag_third);
                String url = (String) v.getTag(R.id.view_tag_fourth);
                // A non-empty URL takes precedence and is opened with the URL itself as the page
                // title; only without a URL does the game id or type decide the target.
                if (StringUtil.isNotEmpty(url)) {
                    UILoader.loadWebPage(RedpacketDetailActivity.this, url, url);
                } else {
                    open(gameId, type, gameName);
                }
            }
        });

    }

    /**
     * With a non-empty game id, opens GameInfoActivity with gameId and gameName, adding type only
     * when it is 0 or more. Without a game id, a type of 0 or more chooses a list screen, and type
     * -1 opens GameListActivity with no extras.
     */
    private void open(String gameId, int type, String gameName) {
        boolean hasGameId;
        if (gameId != null && !gameId.equals("")) {
            hasGameId = true;
        } else {
            hasGameId = false;
        }
        Intent intent = new Intent();
        if (hasGameId) {
            intent.setClass(this, GameInfoActivity.class);
            if (type > -1) {
                intent.putExtra("type", type);
            }
            intent.putExtra("gameId", gameId);
            intent.putExtra("gameName", gameName);
        } else if (type > -1) {
            // open the list page matching the product type
            switch (type) {
                case 1:
                    intent.setClass(this, GameListActivity.class);
                    intent.putExtra("type", 1);
                    break;
                case 9:
                    intent.setClass(this, GameListActivity.class);
                    intent.putExtra("type", 9);
                    break;
                case 5:
                    intent.setClass(this, GameListActivity.class);
                    intent.putExtra("type", 5);
                    break;
                case 3:
                    intent.setClass(this, GameListActivity.class);
                    intent.putExtra("type", 8);
                    break;
                case 4:
                    intent.setClass(this, AccountActivity.class);
                    break;
                case 2:
                    intent.setClass(this, GameListActivity.class);
                    intent.putExtra("type", 8);
                    break;
                case 6:
                    intent.setClass(this, EquipGameListActivity.class);
                    break;
            }
        } else {
            intent.setClass(this, GameListActivity.class);
        }
        startActivity(intent);
    }


    @Override
    public void onProcessData(int action, Object responseObj, Object... params) throws Exception {
        destroyLoading();
        // GET_ENVELOPE_DETAIL is the only action handled. A null response leaves the initial view
        // values in place.
        if (action == OtherService.GET_ENVELOPE_DETAIL && responseObj != null) {
            model = (RedPacketItemModel) responseObj;
            initData();
        }
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        destroyLoading();
        // The exception message is shown as a toast, and the views keep their initial values.
        FendedexApp.toast(e.getMessage());
    }

    @Override
    public void onCancel(int action, Object... params) {
        // A cancelled request only removes the loading indicator, so the views keep their initial
        // values.
        destroyLoading();
    }
}
