package cn.fendedex.assistant.floatview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.order.OrderActivity;
import cn.fendedex.assistant.activity.order.OrderDetailActivity;
import cn.fendedex.assistant.common.AppContext;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.game.GameWhite;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;

/**
 * 游戏区视图：代替图标显示的面板，可查看订单；收起后回到图标。
 * 支付成功后从支付页启动的游戏，查看的是刚支付的订单，只跳转一次
 */
public class FloatViewOverlay extends LinearLayout implements View.OnClickListener {
    private GameWhite game;
    private TextView tipView;
    private TextView orderButton;

    public FloatViewOverlay(Context context, GameWhite game) {
        super(context);
        this.game = game;
        setOrientation(VERTICAL);
        int padding = FendedexApp.dipToPx(12);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xee333333);

        addText(game.gameName, Color.WHITE);
        tipView = addText("有新消息", Color.YELLOW);
        tipView.setVisibility(View.GONE);
        orderButton = addText("查看订单", Color.WHITE);
        orderButton.setOnClickListener(this);
        addText("收起", Color.LTGRAY).setOnClickListener(this);
    }

    private TextView addText(String text, int color) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(color);
        textView.setPadding(0, FendedexApp.dipToPx(6), 0, FendedexApp.dipToPx(6));
        addView(textView);
        return textView;
    }

    public void showMessageTip() {
        tipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        OrderModel order = GlobalVars.fvRedirectOrderModel;
        boolean isRedirectGame = order != null && game.packageName.equals(order.getPackage_code());
        if (v == orderButton) {
            FendedexApp.mtaTrack("fv_overlay_order", game.gameId);
            Intent intent;
            if (isRedirectGame) {
                intent = new Intent(getContext(), OrderDetailActivity.class);
                intent.putExtra("order_id", order.getOrder_id());
            } else {
                intent = new Intent(getContext(), OrderActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
        // 跳转订单只提示一次，否则图标一显示又会切换到本面板
        if (isRedirectGame) {
            GlobalVars.fvRedirectOrderModel = null;
        }
        tipView.setVisibility(View.GONE);
        setVisibility(View.GONE);
        AppContext.floatView.show();
    }
}
