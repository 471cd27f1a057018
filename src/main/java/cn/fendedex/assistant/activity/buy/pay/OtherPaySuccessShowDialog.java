/*
 * Shows a payment-success dialog whose main button starts the bought game when a package name is
 * given, or otherwise downloads it from the order's URL. The second button depends on witch: 1
 * opens the order list, and 2 opens the order detail, or asks the IPayView to start a chat when
 * chat is allowed. Any other value leaves that button as the layout defines it, with no listener.
 * Before the main action runs, the order is stored in GlobalVars.fvRedirectOrderModel. Paths that
 * leave the screen cast the host to PayActivity to finish it.
 */
package cn.fendedex.assistant.activity.buy.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.order.OrderActivity;
import cn.fendedex.assistant.activity.order.OrderDetailActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.util.AlterDialog;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;

/**
 * 支付成功的弹窗，如果有完整版，启动游戏
 */
public class OtherPaySuccessShowDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    private Button btn_start_game, btn_go_chat;
    private OrderModel order;
    private String pkg;
    private int witch;
    private IPayView iPayView;

    public OtherPaySuccessShowDialog(Activity context, int theme, OrderModel order, String pkg,int witch,IPayView iPayView) {
        super(context, theme);
        this.context = context;
        this.order = order;
        this.pkg = pkg;
        this.witch = witch;
        this.iPayView = iPayView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coin_pay_success);
        btn_start_game = (Button) findViewById(R.id.btn_start_game);
        btn_go_chat = (Button) findViewById(R.id.btn_go_chat);

        btn_start_game.setOnClickListener(this);

        setCaseView();

        // The label switches to the download text only when downloads are enabled, no package is
        // given and the order has a URL. order must be non-null, because its URL is read whenever
        // pkg is empty.
        if (FendedexApp.DOWNLOAD) {
            if ((pkg == null || pkg.equals(""))
                    && order.getDownload_url()!=null
                    && !order.getDownload_url().equals("")) {
                btn_start_game.setText(R.string.download_game);
            }
        }

        // With neither a package nor a URL the button is hidden. With downloads disabled and only
        // a URL, the button stays visible, and a click just stores the order and dismisses.
        if ((pkg == null || pkg.equals(""))
                && (order.getDownload_url()==null || order.getDownload_url().equals(""))) {
            btn_start_game.setVisibility(View.GONE);
        }
    }

    private void setCaseView(){
        switch (witch){
            case 1:
                btn_go_chat.setText(R.string.check_my_order);
                btn_go_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        Intent intent = new Intent(context, OrderActivity.class);
                        context.startActivity(intent);
                        ((PayActivity) context).finish();
                    }
                });
                break;
            case 2:
                btn_go_chat.setText(R.string.stay_app_wait_goods_page);
                btn_go_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // A null order, or one that allows chat, goes to iPayView.goChat() without
                        // finishing the activity. Otherwise the order detail opens for its id and
                        // the payment activity finishes.
                        if (order!=null && !order.isCan_kefu_chat()){
                            Intent intent = new Intent(context, OrderDetailActivity.class);
                            intent.putExtra("order_id", order.getOrder_id());
                            context.startActivity(intent);
                            ((PayActivity) context).finish();
                        }else {
                            iPayView.goChat();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_game:
                // The global reference points to the same object as order, so setPackage_code
                // below also changes this dialog's order.
                GlobalVars.fvRedirectOrderModel = order;
                dismiss();
                // A non-empty package takes precedence over the download URL. The download branch
                // checks Wi-Fi through GlobalVars.context: on Wi-Fi it queues the download and
                // keeps the activity open, while on mobile data both buttons of the tip dialog
                // finish it.
                if (pkg != null && !pkg.equals("")) {
                    // 启动游戏
                    GlobalVars.fvRedirectOrderModel.setPackage_code(pkg);
                    FendedexApp.mtaTrack("click_pay_success_start_game");
                    PackageManager packageManager = context.getPackageManager();
                    // The launch intent is null when the package is not installed or has no
                    // launcher entry; the user is then told so and sent to the order list. Either
                    // way the payment activity finishes.
                    Intent intent = packageManager.getLaunchIntentForPackage(pkg);
                    if (intent != null) {
                        context.startActivity(intent);
                    } else {
                        // 跳转到订单列表界面
                        FendedexApp.toast(getContext().getString(R.string.cant_find_game));
                        intent = new Intent(context, OrderActivity.class);
                        context.startActivity(intent);
                    }
                    ((PayActivity) context).finish();
                } else if (FendedexApp.DOWNLOAD
                        && order.getDownload_url()!=null
                        && !order.getDownload_url().equals("")) {
                    // 下载并安装
                    if (APNUtil.isWifiNetworkAvailable(GlobalVars.context)) {
                        // 添加到下载任务中
                        DownLoadFileUtils.addDownLoad(order.getGame_name(), order.getGame_pic(), order.getDownload_url().trim(), context, true);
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
                        }, order.getGame_name(), order.getGame_pic(), order.getDownload_url()
                                .trim());
                    }
                }
                break;

            default:
                break;
        }
    }
}
