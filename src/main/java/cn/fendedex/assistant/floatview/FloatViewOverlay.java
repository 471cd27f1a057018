package cn.fendedex.assistant.floatview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.order.OrderDetailActivity;
import cn.fendedex.assistant.common.AppContext;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.game.GameWhite;

/**
 * 游戏区视图：从支付成功页启动游戏后，在该游戏上代替图标显示，点击查看刚支付的订单
 */
public class FloatViewOverlay extends LinearLayout implements View.OnClickListener {
    private GameWhite game;
    private TextView tipView;

    public FloatViewOverlay(Context context, GameWhite game) {
        super(context);
        this.game = game;
        setOrientation(VERTICAL);
        int padding = FendedexApp.dipToPx(8);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xccff6600);

        TextView orderView = new TextView(context);
        orderView.setText("查看订单");
        orderView.setTextColor(Color.WHITE);
        addView(orderView);
        tipView = new TextView(context);
        tipView.setText("有新消息");
        tipView.setTextColor(Color.YELLOW);
        tipView.setTextSize(11);
        tipView.setVisibility(View.GONE);
        addView(tipView);
        setOnClickListener(this);
    }

    public void showMessageTip() {
        tipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        FendedexApp.mtaTrack("fv_overlay_order", game.gameId);
        Intent intent = new Intent(getContext(), OrderDetailActivity.class);
        intent.putExtra("order_id", GlobalVars.fvRedirectOrderModel.getOrder_id());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        // 订单已查看，回到普通图标
        GlobalVars.fvRedirectOrderModel = null;
        tipView.setVisibility(View.GONE);
        setVisibility(View.GONE);
        AppContext.floatView.show();
    }
}
