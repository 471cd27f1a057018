/*
 * Lets a seller attach transaction insurance to a listed product. It builds one radio button per
 * InsuranceFee and sets each button's view id to the fee's id, so the checked id is the insurance
 * id sent to the server. Submit posts uid, product_id and insurance_id to
 * "product.publish_buy_insurance". Success toasts, calls onSuccess and dismisses; a not-ok reply
 * toasts the message and leaves the dialog open. Cancel calls onCancel and then dismisses. Call
 * setListener before the dialog is shown; with no listener the dialog still works but reports
 * nothing.
 */
package cn.fendedex.assistant.activity.publish.account;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.OkMsgModel;
import cn.fendedex.assistant.http.vo.model.insurance.InsuranceFee;
import cn.fendedex.assistant.http.vo.param.insurance.PublicBuyInsuranceParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;

import java.util.List;

/**
 * 交易保障险
 */
public class InsuranceDialog extends Dialog {
    BaseActivity activity;
    String productId;
    /**
     * Fee options in display order; each becomes one radio button, and an empty list leaves the
     * group with no choices.
     */
    List<InsuranceFee> list;
    RadioGroup rg;
    Listener listener;

    public InsuranceDialog(BaseActivity activity, String productId, List<InsuranceFee> list) {
        super(activity, R.style.MyAlertDialog);
        this.activity = activity;
        this.productId = productId;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_publish_insurance);
        // Neither Back nor an outside tap closes the dialog, so it ends only through its two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        rg = findViewById(R.id.radio_group);
        setRadioGroupView();
        setProtocalView();

        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });

        findViewById(R.id.btn_submit).setOnClickListener(view -> {
            int id = rg.getCheckedRadioButtonId();
            // getCheckedRadioButtonId returns -1 when nothing is checked, so this relies on fee
            // ids being non-negative.
            if (id < 0) {
                FendedexApp.toast("请选择您的交易保障险");
                return;
            }
            buyInsurance(id);
        });
    }

    private void setRadioGroupView() {
        try {
            // Any exception while building stops the loop, and the buttons added so far remain.
            for (InsuranceFee data : list) {
                RadioButton radioButton = (RadioButton) activity.getLayoutInflater().inflate(R.layout.item_radiobutton_baoxian, rg, false);
                // Setting the view id to data.id is what lets submit send the checked id directly
                // as insurance_id.
                radioButton.setId(data.id);
                radioButton.setText(String.format("%d天保险（保险费：%s元）", data.days, StringUtil.getDoubleWithoutPointZero(data.insurance_money)));
                rg.addView(radioButton);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setProtocalView() {
        try {
            TextView tvProtocal = (TextView) findViewById(R.id.tv_protocal);
            String str = tvProtocal.getText().toString();
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFFF5555);
            // Colours the text from the first "《" to the end. Without a "《", indexOf gives -1,
            // setSpan throws, and the catch leaves the text plain with no click listener attached.
            builder.setSpan(foregroundColorSpan, str.indexOf("《"), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvProtocal.setText(builder);
            tvProtocal.setOnClickListener(view -> UILoader.loadInsuranceProtocalSeller(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buyInsurance(final int insurance_id) {
        activity.showLoading("设置中");
        PublicBuyInsuranceParam param = new PublicBuyInsuranceParam();
        param.uid = FendedexAppPrefs.getUid();
        param.product_id = productId;
        param.insurance_id = insurance_id;
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int requestId, Object result, Object... params) throws Exception {
                activity.destroyLoading();
                OkMsgModel model = (OkMsgModel) result;
                // The listener runs before dismiss, so the host can update its screen while the
                // dialog is still attached.
                if (model.ok) {
                    FendedexApp.toast("交易保障险设置成功！");
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    InsuranceDialog.this.dismiss();
                } else {
                    // The dialog stays open after a rejection, so the user can pick another option
                    // and submit again.
                    FendedexApp.toast(model.msg);
                }
            }

            @Override
            public void onCancel(int requestId, Object... params) {

            }

            @Override
            public void onException(int requestId, Exception e, Object... params) {
                activity.destroyLoading();
                FendedexApp.toast(e.getMessage());
            }
        }).start("product.publish_buy_insurance", param, OkMsgModel.class);
    }

    public void setListener(Listener l) {
        this.listener = l;
    }

    public interface Listener {
        void onSuccess();

        void onCancel();
    }
}
