/*
 * Dialog that lets the user report a product by picking one of three preset reasons or typing
 * another, then sends the choice to the server. The radio group switches whether the text field
 * takes input, and tapping the field selects the other option. Submit builds the reason, shows the
 * host activity's loading view and sends a product.report request; the reply either closes the
 * dialog or shows a message.
 */
package cn.fendedex.assistant.activity.product.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.OkMsgModel;
import cn.fendedex.assistant.http.vo.param.product.ProductReportParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;

/**
 * 信息举报弹框
 */

public class ProductReportDialog extends AlertDialog {

	@BindView(R.id.img_cancel)
	ImageView imgCancel;
	@BindView(R.id.radio_button1)
	RadioButton radioButton1;
	@BindView(R.id.radio_button2)
	RadioButton radioButton2;
	@BindView(R.id.radio_button3)
	RadioButton radioButton3;
	@BindView(R.id.radio_other)
	RadioButton radioOther;
	@BindView(R.id.radio_group)
	RadioGroup radioGroup;
	@BindView(R.id.et_other_reason)
	EditText etOtherReason;
	@BindView(R.id.btn_submit)
	Button btnSubmit;

	private String productId;
	private BaseActivity activity;

	public ProductReportDialog(BaseActivity activity, String productId) {
		super(activity, R.style.MyAlertDialog);
		this.activity = activity;
		this.productId = productId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing this flag lets the text field in this custom layout raise the soft keyboard
		// inside the dialog.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 本Activity强制使用软键盘

		setContentView(R.layout.dialog_product_report);
		// Binding must follow setContentView, because it looks the views up in the dialog's
		// window.
		ButterKnife.bind(this);

		// Only the other option makes the field a multi-line input and moves focus to it. Any
		// other choice sets the input type to none, so the field stops taking typed text.
		radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
			if(checkedId == R.id.radio_other){
				etOtherReason.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				etOtherReason.setSingleLine(false);
				etOtherReason.setHorizontallyScrolling(false);
				if(!etOtherReason.isFocused()){
					etOtherReason.requestFocus();
				}

			}else{
				etOtherReason.setInputType(InputType.TYPE_NULL);
			}
		});
	}

	@OnClick(R.id.et_other_reason)
	public void onclick_et(){
		// Tapping the field picks the other option, which in turn enables typing through the group
		// listener.
		radioOther.setChecked(true);
	}

	@OnClick(R.id.img_cancel)
	public void onclick_cancel(){
		dismiss();
	}

	@OnClick(R.id.btn_submit)
	public void onclick_submit(){
		String reason;
		// A preset reason sends that button's label. The typed reason is trimmed, and if it is
		// empty the field's hint is shown and nothing is sent. With no choice made, a prompt is
		// shown instead.
		switch(radioGroup.getCheckedRadioButtonId()){
			case R.id.radio_button1:
				reason = radioButton1.getText().toString();
				break;
			case R.id.radio_button2:
				reason = radioButton2.getText().toString();
				break;
			case R.id.radio_button3:
				reason = radioButton3.getText().toString();
				break;
			case R.id.radio_other:
				reason = etOtherReason.getText().toString().trim();
				if(StringUtil.isEmpty(reason)){
					FendedexApp.toast(etOtherReason.getHint().toString());
					return;
				}
				break;
			default:
				FendedexApp.toast("请选择原因");
				return;
		}

		activity.showLoading();

		ProductReportParam param = new ProductReportParam();
		param.uid = FendedexAppPrefs.getUid();
		param.product_id = productId;
		param.reason = reason;
		FendedexHttpService service = new FendedexHttpService(new OnTaskResultListener() {
			@Override
			public void onProcessData(int what, Object vo, Object... param) throws Exception {
				// Loading is closed before the reply is checked. A null reply only closes it,
				// while a reply that is not ok shows its message and keeps the dialog open.
				activity.destroyLoading();
				OkMsgModel model = (OkMsgModel) vo;
				if(model != null && model.ok){
					FendedexApp.toast("提交成功");
					dismiss();

				}else if(model != null){
					FendedexApp.toast(model.msg);
				}
			}

			@Override
			public void onException(int what, Exception e, Object... param) {
				activity.destroyLoading();
				FendedexApp.toast(e.getMessage());
			}

			@Override
			public void onCancel(int what, Object... param) {

			}
		});

		service.start("product.report", param, OkMsgModel.class);
	}
}
