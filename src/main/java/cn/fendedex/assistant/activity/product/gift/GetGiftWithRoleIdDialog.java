/*
 * Shows a dialog that asks for a game account before a gift action, then hands the typed value
 * back to the caller. The constructor stores the hosting activity, the account already known, the
 * gift and a status code. onCreate picks the title from the status and shows the known account
 * only when one exists. Submit trims the input, rejects an empty value with a toast, passes the
 * status and the new account to the listener registered through setListener, and closes the
 * dialog. setListener must be called before the user submits, or the value is dropped.
 */
package cn.fendedex.assistant.activity.product.gift;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.entity.gift.Gift;
import cn.fendedex.assistant.util.StringUtil;

public class GetGiftWithRoleIdDialog extends Dialog {
    BaseActivity activity;
    String roleId;
    Gift gift;
    /**
     * Only 1 and 3 choose a title here; any other value keeps the layout's title. The value is
     * passed back unchanged in onSubmit.
     */
    int status;
    Listener listener;
    TextView tvTitle;
    EditText etRoleId;

    public GetGiftWithRoleIdDialog(BaseActivity activity, String roleId, Gift gift, int status) {
        super(activity, R.style.MyAlertDialog);
        this.activity = activity;
        this.roleId = roleId;
        this.gift = gift;
        this.status = status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_getgift_roleid);
        // Asks for the soft keyboard to be visible as soon as the dialog window appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etRoleId = (EditText) findViewById(R.id.et_roleid);
        if (status == 1) {
            tvTitle.setText("\u793c\u5305\u9886\u53d6");
        } else if (status == 3) {
            tvTitle.setText("\u6dd8\u53f7");
        }
        TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
        TextView tvNotice = (TextView) findViewById(R.id.tv_notice);
        // With no known account, both texts are hidden; otherwise the notice appears only when
        // gift.isSatisfy_condition() is false, so gift must be non-null in that branch.
        if (StringUtil.isEmpty(roleId)) {
            tvDesc.setVisibility(View.GONE);
            tvNotice.setVisibility(View.GONE);
        } else {
            tvDesc.setText("\u60a8\u76ee\u524d\u67e5\u8be2\u7684\u6e38\u620f\u8d26\u53f7\u662f\uff1a" + roleId);
            tvDesc.setVisibility(View.VISIBLE);
            tvNotice.setVisibility(gift.isSatisfy_condition() ? View.GONE : View.VISIBLE);
        }

        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // This local shadows the field; the field keeps the constructor's value and the edit
            // box is not filled from it.
            String roleId = etRoleId.getText().toString().trim();
            if (StringUtil.isEmpty(roleId)) {
                FendedexApp.toast("\u8bf7\u8f93\u5165\u8d26\u53f7");
                return;
            }
            // With no listener, valid input only closes the dialog.
            if (listener != null) {
                listener.onSubmit(status, roleId);
            }
            dismiss();
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onSubmit(int status, String roleId);
    }

}
