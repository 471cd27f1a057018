/*
 * Shows a payment-success dialog that offers to download the bought game or to open the order
 * list, plus a notice whose visibility isShuizhu controls. Both buttons first dismiss the dialog.
 * Finishing casts the hosting activity to PayActivity, so the dialog must be shown from that
 * activity. A download on Wi-Fi is queued directly. On a mobile network a confirmation dialog is
 * shown instead, and either of its buttons finishes the payment activity.
 */
package cn.fendedex.assistant.activity.buy.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.order.OrderActivity;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.util.AlterDialog;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;

/**
 * 支付成功的弹窗，可下载游戏或查看订单
 */
public class OtherPaySuccessNotShowDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    private Button btn_down_game, btn_goto_order_list;
    private String gameName, gamePic, url;
    private boolean isShuizhu;
    private long downloadId;
    private TextView txt_is_shuizhu;

    /**
     * theme is the dialog's style resource; the other arguments are kept for onCreate and the
     * download.
     */
    public OtherPaySuccessNotShowDialog(Activity context,
                                        int theme, boolean isShuizhu, String url,
                                        String gameName, String gamePic) {
        super(context, theme);
        this.isShuizhu = isShuizhu;
        this.context = context;
        this.url = url;
        this.gameName = gameName;
        this.gamePic = gamePic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_success);
        txt_is_shuizhu = (TextView) findViewById(R.id.txt_is_shuizhu);
        btn_goto_order_list = (Button) findViewById(R.id.btn_goto_order_list);
        btn_down_game = (Button) findViewById(R.id.btn_down_game);
        // The download button appears only when downloads are enabled app-wide and a non-empty URL
        // was passed; otherwise it is hidden and never gets a listener.
        if (FendedexApp.DOWNLOAD && url != null && !url.equals("")) {
            btn_down_game.setVisibility(View.VISIBLE);
            btn_down_game.setOnClickListener(this);
        } else {
            btn_down_game.setVisibility(View.GONE);
        }

        btn_goto_order_list.setOnClickListener(this);

        if (isShuizhu) {
            txt_is_shuizhu.setVisibility(View.VISIBLE);
        }else {
            txt_is_shuizhu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_down_game:
                startDown();
                break;
            case R.id.btn_goto_order_list:
                dismiss();
                // Opens the order list, then finishes the payment activity so that Back does not
                // return to it.
                Intent intent = new Intent(context, OrderActivity.class);
                context.startActivity(intent);
                ((PayActivity) context).finish();
                break;
            default:
                break;
        }
    }

    private void startDown() {
        dismiss();
        // 取得文件名
        String fileName = url
                .trim().substring(
                        url.trim().lastIndexOf("/"));
        // On Wi-Fi the trimmed URL is queued at once and the payment activity stays open. Only the
        // mobile-network path finishes it, from either button of the tip dialog.
        if (APNUtil.isWifiNetworkAvailable(context)) {
            // 添加到下载任务中
            DownLoadFileUtils.addDownLoad(gameName, gamePic, url.trim(), context, true);

        } else {
            // 当前是手机网络环境是否继续下载对话框
            DownLoadFileUtils.showDownLoadTipDialog(context, new AlterDialog.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((PayActivity) context).finish();
                }
            }, new AlterDialog.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((PayActivity) context).finish();
                }
            }, gameName, gamePic, url
                    .trim());
        }
    }
}
