/*
 * Lets the user apply for arbitration on one order. initLocalData takes the order id from the
 * intent and creates the HTTP service. The confirm button checks three fields and sends them with
 * the stored user id. On success, onProcessData opens the order's detail screen and closes this
 * one; otherwise it shows a failure toast. onCancel only clears the loading indicator, and
 * onException clears it and shows the same failure toast.
 */
package cn.fendedex.assistant.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.profile.BaseProfileActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.order.GeneralModel;
import cn.fendedex.assistant.http.vo.param.order.ApplyArbitrationParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;

/**
 * 我的订单-申请仲裁页面
 */
public class OrderApplyArbitrateActivity extends BaseProfileActivity implements View.OnClickListener, OnTaskResultListener {

    /**
     * Action id for the only request this screen sends; the result callbacks switch on it.
     */
    private final int APPLY_ARBITRATION_ACTION = 0;
    private FendedexHttpService fendedexHttpService;
    private String orderId;
    private ImageButton backBtn;
    private EditText reasonEdit;
    private EditText mobileEdit;
    private EditText qqEdit;
    private Button comfirmBtn;

    @Override
    protected int createContentView() {
        return R.layout.activity_myorder_apply;
    }

    @Override
    protected void initView() {
        backBtn = (ImageButton) findViewById(R.id.activity_back_btn);
        backBtn.setOnClickListener(this);
        setTitle(getString(R.string.shenqingzhongcai));

        reasonEdit = (EditText) findViewById(R.id.reason_eidt);

        mobileEdit = (EditText) findViewById(R.id.mobile_edit);
        qqEdit = (EditText) findViewById(R.id.qq_edit);


        comfirmBtn = (Button) findViewById(R.id.comfirm_button);

        comfirmBtn.setOnClickListener(this);
    }

    @Override
    protected void initRemoteData() {

    }

    @Override
    protected void initLocalData() {
        //get arguments from intent
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, orderId stays null.
            orderId = bundle.getString("order_id");
        }

        fendedexHttpService = new FendedexHttpService(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_btn:
                back();
                break;
            case R.id.comfirm_button:

                String mobile = mobileEdit.getText().toString();
                String qq = qqEdit.getText().toString();
                String reason = reasonEdit.getText().toString();

                // Checks run in the order reason, mobile, QQ; the first empty field shows its own
                // toast and no request is made, while whitespace-only input counts as filled.
                if (TextUtils.isEmpty(reason)) {
                    FendedexApp.toast(R.string.please_input_reason);
                    return;
                }

                if (TextUtils.isEmpty(mobile)) {
                    FendedexApp.toast(R.string.please_input_mobile);
                    return;
                }

                if (TextUtils.isEmpty(qq)) {
                    FendedexApp.toast(R.string.please_input_qq);
                    return;
                }

                // The loading indicator shown here is cleared by whichever callback arrives:
                // onProcessData, onCancel or onException.
                showLoading();
                ApplyArbitrationParam param = new ApplyArbitrationParam();
                param.setUid(FendedexAppPrefs.getUid());
                param.setOrder_id(orderId);
                param.setQq(qq);
                param.setMobile(mobile);
                param.setReason(reason);

                // Uses the service created in initLocalData.
                fendedexHttpService.start(APPLY_ARBITRATION_ACTION, "order.apply_arbitration", param, GeneralModel.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(int action, Object... extras) {
        destroyLoading();
    }

    @Override
    public void onProcessData(int action, Object data, Object... extras) throws Exception {
        destroyLoading();
        switch (action) {
            case APPLY_ARBITRATION_ACTION:
                GeneralModel model = (GeneralModel) data;
                // A null reply, or one not reporting ok, is treated as failure and leaves the form
                // open.
                if (model != null && model.isOk()) {
                    Intent intent = new Intent(this, OrderDetailActivity.class);
                    intent.putExtra("order_id", orderId);
                    // SINGLE_TOP reuses an order detail screen already at the top of the stack
                    // instead of stacking a new one; finish then removes this form so that back
                    // does not return to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                    FendedexApp.toast(R.string.shenqingzhongcaichenggong);
                } else {
                    FendedexApp.toast(R.string.shenqingzhongcaishibai);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onException(int action, Exception ex, Object... extras) {
        destroyLoading();
        switch (action) {
            case APPLY_ARBITRATION_ACTION:
                FendedexApp.toast(R.string.shenqingzhongcaishibai);
                break;
            default:
                break;
        }
    }
}
