/*
 * Shows a modal dialog where the user types a question about one product and posts it to the
 * "product.ask_question" endpoint. Tapping a child of the sample-question row copies its text into
 * the input. Submit checks the trimmed length, shows the host activity's loading indicator, then
 * sends the stored uid, the product id and the question. The success and exception callbacks both
 * clear the indicator. The dialog closes itself only when the server answers ok; otherwise it
 * stays open and shows the server's message.
 */
package cn.fendedex.assistant.activity.product.account;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.OkMsgModel;
import cn.fendedex.assistant.http.vo.param.product.ProductAskQuestionParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;

public class GoodsAskDialog extends Dialog {

    Button cancelBtn, submitBtn;
    EditText et;
    LinearLayout llQeustionDemo;
    BaseActivity activity;
    String productId;

    /**
     * The host activity is kept so the request callbacks can show and clear its loading indicator.
     */
    public GoodsAskDialog(BaseActivity activity, String productId) {
        super(activity, R.style.MyAlertDialog);
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard come up for the EditText inside
        // the dialog window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_product_ask);
        setCanceledOnTouchOutside(false);

        et = (EditText) findViewById(R.id.et_ask);
        llQeustionDemo = (LinearLayout) findViewById(R.id.ll_question_demo);
        // Each clicked child is cast to TextView, so every child of this layout must be a
        // TextView.
        for (int i = 0; i < llQeustionDemo.getChildCount(); i++) {
            llQeustionDemo.getChildAt(i).setOnClickListener(v -> {
                et.setText(((TextView) v).getText().toString());
            });
        }

        cancelBtn = (Button) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(v -> this.dismiss());

        submitBtn = (Button) findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(v -> {

            String question = et.getText().toString().trim();
            // Length is counted after trim, so "  hi there " becomes "hi there" with 8 characters
            // and passes; a 4-character or a 51-character question is rejected before any request
            // is made.
            if (question.length() < 5 || question.length() > 50) {
                FendedexApp.toast("字数太少了");
                return;
            }

            activity.showLoading("提交中");
            ProductAskQuestionParam param = new ProductAskQuestionParam();
            param.uid = FendedexAppPrefs.getUid();
            param.product_id = productId;
            param.question = question;
            new FendedexHttpService(new OnTaskResultListener() {
                @Override
                public void onProcessData(int type, Object result, Object... params) throws Exception {
                    activity.destroyLoading();
                    OkMsgModel res = (OkMsgModel) result;
                    if (res.ok) {
                        FendedexApp.toast("问题提交成功，卖家回答后展示");
                        dismiss();
                    } else
                        FendedexApp.toast(res.msg);
                }

                @Override
                public void onException(int type, Exception e, Object... params) {
                    activity.destroyLoading();
                    FendedexApp.toast(e.getMessage());
                }

                @Override
                public void onCancel(int type, Object... params) {

                }
            }).start("product.ask_question", param, OkMsgModel.class);
        });
    }
}
