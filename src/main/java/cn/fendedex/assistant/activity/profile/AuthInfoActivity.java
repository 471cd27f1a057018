/*
 * Shows the signed-in user's verified bank and identity details and offers two actions on them. On
 * create it requests the record with the stored uid. A status of 1 fills the three text views,
 * masks the ID number and reveals llMain; any other status sends the user to AuthActivity and
 * closes this screen. The modify button asks for confirmation in a dialog before calling
 * unBindBank, which on success clears the stored auth flag and also moves to AuthActivity. The
 * submit button checks login, then a bound mobile, then a pay password, opening a prompt dialog
 * for whichever is missing before it loads the withdrawal web page.
 */
package cn.fendedex.assistant.activity.profile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.entity.client.MemberInfo;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.auth.AuthInfoModel;
import cn.fendedex.assistant.http.vo.model.auth.AuthOkMsgModel;
import cn.fendedex.assistant.http.vo.param.auth.AuthInfoParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.UILoader;

public class AuthInfoActivity extends BaseActivity{

    /**
     * These fields are filled by AuthInfoActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, and they are null before that.
     */
    @BindView(R.id.btn_modify) Button btnModify;
    @BindView(R.id.btn_submit) Button btnSubmit;
    @BindView(R.id.ll_main) LinearLayout llMain;
    @BindView(R.id.tv_bank_name) TextView tvBankName;
    @BindView(R.id.tv_real_name) TextView tvRealName;
    @BindView(R.id.tv_id_num) TextView tvIdNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_auth_info);
        // Must follow setContentView, because binding looks the views up in the inflated layout
        // and throws on a missing required id.
        ButterKnife.bind(this);
        setTitle("实名认证信息");
        // The request starts only after the views are bound, because its callback writes to them.
        getAuthInfo();
    }

    /**
     * 获取用户实名信息
     */
    private void getAuthInfo() {
        showLoading();
        AuthInfoParam param = new AuthInfoParam();
        // The request is keyed only by the uid kept in preferences.
        param.uid = FendedexAppPrefs.getUid();

        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int id, Object data, Object... params) throws Exception {
                // Loading is dismissed before anything else, so it also goes away on a null model,
                // which leaves the screen unchanged.
                destroyLoading();
                AuthInfoModel m = (AuthInfoModel)data;
                if(m != null){
                    // Status 1 means a verified record exists; any other value is treated as not
                    // yet verified.
                    if(m.status == 1){
                        tvBankName.setText(m.bank_name);
                        tvRealName.setText(m.real_name);

                        // Masks all but the first and last four characters, and requiring more
                        // than 8 keeps the head and tail from overlapping. For example, an
                        // 18-character value ABCDEFGHIJKLMNOPQR shows as ABCD********OPQR, while a
                        // value of 8 or fewer characters, or null, is set unmasked.
                        if(m.id_num != null && m.id_num.length() > 8)
                        {
                            String idNumHead = m.id_num.substring(0, 4);
                            String idNumTail = m.id_num.substring(m.id_num.length() - 4);
                            tvIdNum.setText(idNumHead + "********" + idNumTail);
                        }
                        else
                            tvIdNum.setText(m.id_num);

                        // The main content is made visible only here, on a status 1 response.
                        llMain.setVisibility(View.VISIBLE);
                    }
                    else{
                        Intent intent = new Intent(AuthInfoActivity.this, AuthActivity.class);
                        startActivity(intent);
                        // finish removes this screen, so Back from AuthActivity does not return
                        // here.
                        finish();
                    }

                }


            }

            @Override
            public void onException(int id, Exception exception, Object... params) {
                destroyLoading();
                // The exception message is shown as it is, and no retry is made.
                FendedexApp.toast(exception.getMessage());
            }

            @Override
            public void onCancel(int id, Object... params) {

            }
        }).start(1000, "authentication.get_user_info", param, AuthInfoModel.class);
    }
    /**
     * 解除绑定银行信息
     */
    private void unBindBank() {
        showLoading("解绑中..");
        AuthInfoParam param = new AuthInfoParam();
        param.uid = FendedexAppPrefs.getUid();

        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int id, Object data, Object... params) throws Exception {
                destroyLoading();
                AuthOkMsgModel m = (AuthOkMsgModel)data;
                if(m != null){
                    if(m.ok){
                        FendedexApp.toast("解绑成功");

                        // Keeps the locally stored auth flag in step with the server after a
                        // successful unbind.
                        FendedexAppPrefs.setUserHadAuth(false);
                        Intent intent = new Intent(AuthInfoActivity.this, AuthActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else{
                        // On a refusal the server's message is shown and the user stays on this
                        // page.
                        FendedexApp.toast(m.msg);
                    }
                }
            }

            @Override
            public void onException(int id, Exception exception, Object... params) {
                destroyLoading();
                FendedexApp.toast(exception.getMessage());
            }

            @Override
            public void onCancel(int id, Object... params) {

            }
        }).start(1000, "authentication.unbind_bank_card", param, AuthOkMsgModel.class);
    }
    @OnClick(R.id.btn_submit)
    public void onClick_submit(View view){
        // Nothing happens unless loginCheck passes.
        if(FendedexApp.loginCheck()){
            FendedexApp.mtaTrack("click_tixian");
            MemberInfo info = FendedexAppPrefs.getUserInfo();
            // The checks run in order. A missing user record or an empty mobile asks the user to
            // bind a phone first. A missing pay password then asks the user to set one. The
            // withdrawal page opens only when both are present.
            if (info == null || TextUtils.isEmpty(info.getMobile())) {
                //绑定手机号
                showPayDialog(1);
            } else if (!info.isSetPayPassword()) {
                //设置支付密码
                showPayDialog(2);
            } else {
                // The stored withdrawal URL gets the token and uid appended before it is loaded.
                UILoader.loadWebPage(this, getUrlWithToken(FendedexAppPrefs.getUserWithdrawUrl()),
                        getString(R.string.tixian));
            }
        }
    }

    @OnClick(R.id.btn_modify)
    public void onClick_modify(View view){
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_default_style, null);
        // Not cancelable, so Back and outside taps cannot close it; only the two buttons dismiss
        // it.
        mDialog.setCancelable(false);
        mDialog.setContentView(dialogView);
        mDialog.show();
        TextView txtTitle = (TextView)dialogView.findViewById(R.id.title);
        txtTitle.setText("提示");
        TextView txtContent = (TextView)dialogView.findViewById(R.id.content_text);
        txtContent.setText("修改提现银行账户需要先解绑\n是否解绑认证信息？");

        Button positiveButton = (Button) dialogView.findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Unbinding starts only after this explicit confirmation.
                unBindBank();
            }
        });
        Button negativeButton = (Button) dialogView.findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Appends token and uid with '&', so the given URL must already carry a query string. The uid
     * falls back to 0 when no user info is stored. For url x?a=1, token t and uid 5, the result is
     * x?a=1&token=t&uid=5.
     */
    private String getUrlWithToken(String url) {
        String token = FendedexAppPrefs.getToken();
        MemberInfo info = FendedexAppPrefs.getUserInfo();
        return url + "&token=" + token + "&uid=" + (info != null ? info.getUid() : 0);
    }

    /**
     * index 1 routes to mobile binding, and any other value routes to setting a pay password. The
     * same choice sets both the positive button's label and its target. Because the dialog ignores
     * Back, it is dismissed only by the positive button after starting the activity, the negative
     * button, or the close image button.
     */
    private void showPayDialog(final int index){
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_money, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(dialogView);
        mDialog.show();

        Button positiveButton = (Button) dialogView.findViewById(R.id.positiveButton);

        if (index == 1) {
            positiveButton.setText(R.string.qubangdingshouji);
        } else  {
            positiveButton.setText(R.string.qushezhizhifumima);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (index == 1) {
                    Intent intent = new Intent(AuthInfoActivity.this, MoblieBindActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AuthInfoActivity.this, SetPayPwdActivity.class);
                    startActivity(intent);
                }
                // This activity stays open underneath the started one, so the user comes back here
                // afterwards.
                mDialog.dismiss();
            }
        });
        Button negativeButton = (Button) dialogView.findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        ImageButton closeButton = (ImageButton) dialogView.findViewById(R.id.cancel_button);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }
}
