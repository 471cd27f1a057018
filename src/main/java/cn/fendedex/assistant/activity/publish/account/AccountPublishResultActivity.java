/*
 * Shows the outcome of a submitted account listing from the ProductPublishModel passed as the
 * "model" extra. init fills the screen: each notice text or help button appears only when its
 * model or config field is non-empty. The insurance offer from InsuranceHelper then runs, and its
 * success callback switches the title and reveals the insurance text. The confirm button leads to
 * the goods manager and closes this screen.
 */
package cn.fendedex.assistant.activity.publish.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.publish.manager.GoodsManagerActivity;
import cn.fendedex.assistant.http.vo.model.product.ProductPublishModel;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;

/**
 * 账号发布结果页面
 */
public class AccountPublishResultActivity extends BaseActivity {

	ProductPublishModel publishModel;
	TextView tvTitle, tvInsurance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_publish_result);
		setTitle("提交成功");
		// The extra must be present, because init and the insurance call dereference publishModel
		// straight away.
		publishModel = (ProductPublishModel) getIntent().getSerializableExtra("model");

		// Must run before the insurance call, because onSuccess writes to tvTitle and tvInsurance,
		// which are assigned only in init.
		init();
		InsuranceHelper.getInsurance(this, publishModel.getProduct_id(), new InsuranceDialog.Listener() {
			@Override
			public void onSuccess() {
				tvTitle.setText("交易保障险设置成功！");
				tvInsurance.setVisibility(View.VISIBLE);
			}

			@Override
			public void onCancel() {
			}
		});
	}

	private void init() {
		tvTitle = findViewById(R.id.title);
		tvInsurance = findViewById(R.id.insurance_text);

		TextView tvShenhe = findViewById(R.id.shenhe_notice_text);
		tvShenhe.setVisibility(publishModel.isNeed_verify() ? View.VISIBLE : View.GONE);

		TextView tvWeixin = findViewById(R.id.weixin_notice_text);
		// Replaces the layout's default text only when the user has not followed on WeChat and the
		// config notice is non-empty; otherwise the layout text stays as it is.
		if (!FendedexAppPrefs.getUserInfo().isHas_follow_wx() && StringUtil.isNotEmpty(FendedexAppPrefs.getAppConfigData().publish_weixin_notice)) {
			tvWeixin.setText(FendedexAppPrefs.getAppConfigData().publish_weixin_notice);
		}

		TextView tvDelay = findViewById(R.id.delay_msg);
		if (StringUtil.isNotEmpty(publishModel.getDelay_msg())) {
			tvDelay.setVisibility(View.VISIBLE);
			tvDelay.setText(publishModel.getDelay_msg());
		} else {
			tvDelay.setVisibility(View.GONE);
		}

		TextView tvGuide = findViewById(R.id.help_msg);
		if (StringUtil.isNotEmpty(publishModel.getPublish_help_msg())) {
			tvGuide.setVisibility(View.VISIBLE);
			tvGuide.setText(publishModel.getPublish_help_msg());
		} else {
			tvGuide.setVisibility(View.GONE);
		}

		Button btnHelp = findViewById(R.id.helpButton);
		if (StringUtil.isNotEmpty(publishModel.getPublish_help_url())) {
			btnHelp.setVisibility(View.VISIBLE);
			btnHelp.setOnClickListener(v -> UILoader.loadWebPage(this, publishModel.getPublish_help_url(), ""));
		} else {
			btnHelp.setVisibility(View.GONE);
		}

		Button btnOk = findViewById(R.id.positiveButton);
		btnOk.setOnClickListener(view -> {
			Bundle bundle = new Bundle();
			// Passes position 4 as an extra for GoodsManagerActivity to read; finish() keeps Back
			// from returning to this result page.
			bundle.putInt("position", 4);
			Intent intent = new Intent(AccountPublishResultActivity.this, GoodsManagerActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		});

	}
}
