/*
 * Asks the buyer to confirm receipt of an order and, on the positive button, sends that
 * confirmation to the server. The constructor keeps the host activity and the order number;
 * onCreate sets the shared dialog layout, binds the views and sets the prompt. A positive click
 * shows the activity's loading indicator and starts a "peiwanorder.affirm_order" request. Success
 * hides the indicator, toasts, dismisses the dialog and then notifies the optional
 * ConfirmCallback; failure hides it and toasts but leaves the dialog open for another try. The
 * negative button only dismisses.
 */
package cn.fendedex.assistant.activity.peiwan.order;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.base.task.OnTaskResultListenerSimple;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.pwvo.param.PwAffirmOrderParam;
import cn.fendedex.assistant.http.vo.model.OkMsgModel;

public class PwAffirmOrderDialog extends Dialog {

    @BindView(R.id.content_text)
    TextView contentText;
    @BindView(R.id.positiveButton)
    Button positiveButton;
    @BindView(R.id.negativeButton)
    Button negativeButton;

    /**
     * Stays null unless setCallback is called, and it must be set before the request succeeds for
     * the caller to be notified.
     */
    ConfirmCallback callback = null;
    BaseActivity activity;
    String orderNo;

    public PwAffirmOrderDialog(BaseActivity activity, String orderNo) {
        super(activity, R.style.MyAlertDialog);
        this.activity = activity;
        this.orderNo = orderNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_default_style);
        // Binding follows setContentView because the lookups search the window's views, which
        // exist only once the layout is set.
        ButterKnife.bind(this);
        contentText.setText("确认收货？");
    }

    @OnClick(R.id.positiveButton)
    public void onClick_positiveButton() {
        activity.showLoading("确认中");
        PwAffirmOrderParam pwAffirmOrderParam = new PwAffirmOrderParam();
        pwAffirmOrderParam.order_no = orderNo;
        new PwHttpService(new OnTaskResultListenerSimple() {
            @Override
            public void onProcessData(int action, Object result, Object... params) {
                activity.destroyLoading();
                FendedexApp.toast("确认收货成功");
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onException(int action, Exception e, Object... params) {
                activity.destroyLoading();
                FendedexApp.toast("确认收货失败");
            }
        }).start("peiwanorder.affirm_order", pwAffirmOrderParam, OkMsgModel.class);
    }

    @OnClick(R.id.negativeButton)
    public void onClick_negativeButton() {
        dismiss();
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public interface ConfirmCallback {
        public void onConfirm();
    }
}
