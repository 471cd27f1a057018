/*
 * Asks whether to accept or reject an incoming order and sends that choice to the server. The
 * accept flag given to the constructor sets the prompt, the is_handle value of the
 * "peiwanorder.handle_order" request, and the success and failure toasts, so one dialog serves
 * both decisions. A positive click shows the host activity's loading indicator and sends the
 * request. Success hides the indicator, toasts, dismisses and then calls the optional
 * HandleCallback; failure hides it and toasts without dismissing. The negative button only
 * dismisses.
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
import cn.fendedex.assistant.http.pwvo.param.PwHandleOrderParam;
import cn.fendedex.assistant.http.vo.model.OkMsgModel;

public class PwHandlerOrderDialog extends Dialog{

    @BindView(R.id.content_text)
    TextView contentText;
    @BindView(R.id.negativeButton)
    Button negativeButton;
    @BindView(R.id.positiveButton)
    Button positiveButton;

    BaseActivity activity;
    int orderId;
    String orderNo;
    /**
     * When true, the prompt asks to confirm accepting and is_handle is sent as true; when false,
     * the reject texts are shown and is_handle is sent as false.
     */
    boolean accept;
    /**
     * Null until setCallback is called; only a successful request calls it, after the dialog is
     * dismissed.
     */
    HandleCallback callback=null;


    public PwHandlerOrderDialog(BaseActivity activity, int orderId,String orderNo,boolean accept) {
        super(activity, R.style.MyAlertDialog);
        this.activity = activity;
        this.orderId=orderId;
        this.orderNo=orderNo;
        this.accept=accept;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_default_style);
        ButterKnife.bind(this);
        contentText.setText(accept?"确认接单？":"确认拒绝？");
    }

    @OnClick(R.id.positiveButton)
    public void onClick_positiveButton(){
        activity.showLoading("确认中");
        PwHandleOrderParam pwHandleOrderParam=new PwHandleOrderParam();
        pwHandleOrderParam.order_no=orderNo;
        pwHandleOrderParam.is_handle=accept;
        new PwHttpService(new OnTaskResultListenerSimple() {
            @Override
            public void onProcessData(int action, Object result, Object... params) {
                activity.destroyLoading();
                FendedexApp.toast(accept?"接单成功":"拒绝成功");

                dismiss();

                if(callback!=null){
                    callback.onConfirm();
                }
            }

            @Override
            public void onException(int action, Exception e, Object... params) {
                activity.destroyLoading();
                FendedexApp.toast(accept?"接单失败":"拒绝失败");
            }
        }).start("peiwanorder.handle_order",pwHandleOrderParam,OkMsgModel.class);
    }
    @OnClick(R.id.negativeButton)
    public void onClick_negativeButton(){
        dismiss();
    }
    public void setCallback(HandleCallback callback) {
        this.callback = callback;
    }

    public interface HandleCallback{
        public void onConfirm();
    }
}
