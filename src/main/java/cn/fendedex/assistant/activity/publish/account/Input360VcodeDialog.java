/*
 * Modal dialog that collects the 360 verification code for the account chosen in the guide screen.
 * onCreate starts a 120-second countdown on the resend label, and resend works only after it ends:
 * it dismisses the dialog and asks the listener to re-check the account. OK posts the trimmed code
 * with uid, qid and game_id to "product.check_360_vcode" and calls onContinue when the server
 * answers ok. Cancel closes both the dialog and the host activity.
 */
package cn.fendedex.assistant.activity.publish.account;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.OkMsgModel;
import cn.fendedex.assistant.http.vo.param.account.Check360VcodeParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.NoticeDialog;

public class Input360VcodeDialog extends Dialog {
	BaseActivity activity;
	IListerner listerner;

	@BindView(R.id.tv_msg)
	TextView tvMsg;
	@BindView(R.id.et_vcode)
	EditText etVcode;
	@BindView(R.id.tv_resend)
	TextView tvResend;
	@BindView(R.id.btn_cancel)
	Button btnCancel;
	@BindView(R.id.btn_ok)
	Button btnOk;

	String msg, qId, gameId;
	/**
	 * Shared by the timer and onclick_resend: resend stays blocked while this is above 0.
	 */
	int seconds = 120;
	Handler handler = new Handler();
	/**
	 * Run k (1..120) shows (121-k)+"S" and then decrements. At k=120 it writes "1S", reaches 0 and
	 * at once overwrites it with "重新发送", so the visible sequence is 120S…2S, then 重新发送 about 120 s
	 * after onCreate.
	 */
	Runnable timeRunn = new Runnable() {

		@Override
		public void run() {
			tvResend.setText(seconds + "S");
			seconds--;
			if (seconds > 0) {
				handler.postDelayed(this, 1000);
			} else {
				tvResend.setText("重新发送");
			}
		}
	};

	public Input360VcodeDialog(@NonNull BaseActivity activity,String msg, String qId, String gameId) {
		super(activity, R.style.MyAlertDialog);
		this.activity = activity;
		this.msg = msg;
		this.qId = qId;
		this.gameId = gameId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_360_vcode);
		ButterKnife.bind(this);
		// Back cannot close the dialog, so it ends only through resend, a successful OK, or
		// cancel.
		setCancelable(false);
		tvMsg.setText(msg);
		handler.postDelayed(timeRunn, 1000);
	}

	@OnClick(R.id.tv_resend)
	public void onclick_resend() {
		if (seconds > 0) {
			return;
		}
		// Dismiss comes before the callback, which stops the timer; the host then creates a fresh
		// dialog with a new 120-second countdown.
		dismiss();
		if (listerner != null) {
			listerner.onResend();
		}
	}

	@OnClick(R.id.btn_ok)
	public void onclick_ok() {
		String code = etVcode.getText().toString().trim();
		// Whitespace-only input is trimmed to empty and rejected before any request goes out.
		if (TextUtils.isEmpty(code)) {
            FendedexApp.toast("请输入验证码");
			return;
		}
		activity.showLoading("校验中");
		// 构造参数
		Check360VcodeParam param = new Check360VcodeParam();
		param.code = code;
		param.uid = FendedexAppPrefs.getUid();
		param.qid = qId;
		param.game_id = gameId;
		new FendedexHttpService(new OnTaskResultListener() {
			@Override
			public void onProcessData(int requestId, Object result, Object... params) throws Exception {
				activity.destroyLoading();
				OkMsgModel model = (OkMsgModel) result;
				// On failure the dialog stays open with its typed code, so the user can correct it
				// and press OK again.
				if (model.ok) {
					if (listerner != null) {
						listerner.onContinue();
					}
				} else {
					NoticeDialog.makeText(activity, null, model.msg, "我知道了", null).show();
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
		}).start("product.check_360_vcode", param, OkMsgModel.class);

	}

	@OnClick(R.id.btn_cancel)
	public void onclick_cancel() {
		dismiss();
		// Cancel abandons the whole publish flow by finishing the host activity too.
		activity.finish();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Removes pending timer posts so the runnable stops touching this dialog's views after
		// dismissal.
		handler.removeCallbacks(timeRunn);
	}

	public void setListerner(IListerner listerner) {
		this.listerner = listerner;
	}

	public interface IListerner {
		void onResend();

		void onContinue();
	}

}
