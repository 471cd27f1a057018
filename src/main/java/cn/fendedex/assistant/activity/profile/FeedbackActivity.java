/*
 * Collects a feedback message with a mobile number and a QQ number and posts them to the server.
 * initView wires the buttons and caps the message at 140 characters with a live count of
 * characters left. It also restricts the mobile field to at most 11 digits and pre-fills mobile
 * and QQ from stored user info. Pressing commit validates the fields and sends them. On success
 * the screen is closed through the static weak reference set in initLocalData.
 */
package cn.fendedex.assistant.activity.profile;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.client.MemberInfo;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.order.GeneralModel;
import cn.fendedex.assistant.http.vo.param.other.FeedbackParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;

import java.lang.ref.WeakReference;

public class FeedbackActivity extends BaseProfileActivity implements View.OnClickListener {

	private Button commitBtn;

	private ImageButton backBtn;

	private TextView counterText; //计数器

	private EditText feedbackMobileText;

	private EditText feedbackContentText;

	private EditText feedback_qq_text;

	/**
	 * Static and weak, so the request callback can reach the latest instance without keeping a
	 * closed one alive. It is set in initLocalData, which runs after initView.
	 */
	private static WeakReference<FeedbackActivity> ref;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_back_btn:
				back();
				break;
			case R.id.commit_btn:
				feedback();
				break;
			default:
				break;
		}
	}

	@Override
	protected void initView() {
		backBtn = (ImageButton) findViewById(R.id.activity_back_btn);
		backBtn.setOnClickListener(this);

		commitBtn = (Button) findViewById(R.id.commit_btn);
		commitBtn.setOnClickListener(this);

		//设置计数器
		counterText = (TextView) findViewById(R.id.counter_text);
		// The same constant feeds both the length filter and the counter, keeping them in step.
		final int MAX_FEEDBACK_SIZE = 140;
		feedbackContentText = (EditText) findViewById(R.id.feedback_content_text);

		InputFilter[] filters = {new InputFilter.LengthFilter(MAX_FEEDBACK_SIZE)};
		feedbackContentText.setFilters(filters);

		final TextWatcher mTextWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the characters left; for example, 20 typed characters gives 140 - 20 =
				// 120.
				int number = MAX_FEEDBACK_SIZE - s.length();
				counterText.setText("可输入" + number + "个字");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		feedbackContentText.addTextChangedListener(mTextWatcher);

		feedback_qq_text = (EditText) findViewById(R.id.feedback_qq_text);

		feedbackMobileText = (EditText) findViewById(R.id.feedback_mobile_text);
		final int MAX_MOBILE_SIZE = 11;
		InputFilter[] filters1 = {new InputFilter.LengthFilter(MAX_MOBILE_SIZE)};
		feedbackMobileText.setFilters(filters1);
		// Only the ten digits are accepted as typed keys, and the phone input type asks for a
		// phone keypad.
		NumberKeyListener keyListener = new NumberKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}

			@Override
			protected char[] getAcceptedChars() {
				char[] numberchars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
				return numberchars;
			}
		};
		feedbackMobileText.setKeyListener(keyListener);
		setTitle("产品建议");

		// Pre-filled values stay editable, and missing user info or an empty value leaves a field
		// as it is.
		MemberInfo info = FendedexAppPrefs.getUserInfo();
		if(info != null && !StringUtil.isEmpty(info.getMobile())){
			feedbackMobileText.setText(info.getMobile());
		}
		if(info != null && !StringUtil.isEmpty(info.getQq())){
			feedback_qq_text.setText(info.getQq());
		}
	}

	@Override
	protected void initLocalData() {
		ref = new WeakReference<FeedbackActivity>(this);
	}

	private void feedback() {
		String mobile = feedbackMobileText.getText().toString();
		String content = feedbackContentText.getText().toString();
		String qq = feedback_qq_text.getText().toString();
		// Checks stop at the first failure, in this order: content present, content at least 15
		// characters, mobile present, QQ at least 6 characters. Content of 14 characters fails
		// while 15 passes, and an empty QQ has length 0 and is rejected.
		if (StringUtil.isEmpty(content)) {
			FendedexApp.toast("反馈内容不能为空");
			return;
		} else if (content.length() < 15) {
			FendedexApp.toast("输入内容少于15个字符");
			return;
		} else if (StringUtil.isEmpty(mobile)) {
			FendedexApp.toast("联系方式不能为空");
			return;
		}else if(qq.length() < 6){
			FendedexApp.toast("请输入有效的qq号");
			return;
		}

		showLoading();
		MemberInfo info = FendedexAppPrefs.getUserInfo();
		// The uid falls back to 0 when no user info is stored.
		int uid = info != null ? info.getUid() : 0;
		FeedbackParam param = new FeedbackParam();
		param.setUid(uid);
		param.setMobile(mobile);
		param.setContent(content);
		param.setQq(qq);
		new FendedexHttpService(new OnTaskResultListener() {
			@Override
			public void onProcessData(int id, Object data, Object... params) throws Exception{
				destroyLoading();
				GeneralModel m = (GeneralModel)data;
				if(m.isOk()){
					FendedexApp.toast("提交成功");
					// The callback closes whichever instance ref holds, if that instance still
					// exists.
					if(ref != null) {
						FeedbackActivity activity = ref.get();
						if (activity != null)
							activity.finish();
					}
				}else{
					FendedexApp.toast(m.getMsg());
				}
			}

			@Override
			public void onException(int id, Exception exception, Object... params){
				destroyLoading();
				// A fixed failure message is shown in place of the exception detail.
				FendedexApp.toast("提交失败！");
			}

			@Override
			public void onCancel(int id, Object... params){
				destroyLoading();
			}
		}).start(1000, "other.feedback", param, GeneralModel.class);
	}

	@Override
	protected int createContentView() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void initRemoteData() {

	}
}
