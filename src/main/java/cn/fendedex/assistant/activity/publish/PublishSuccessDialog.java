/*
 * Shows a non-cancelable result dialog after publishing and finishes the activity that opened it.
 * A notice line is filled only when isHas_follow_wx() is false, taken from the app config text or
 * a default string resource. The model's delay message is shown only when there is one. There are
 * two exits: open GoodsManagerActivity with position 4, or report RESULT_OK. Both exits finish the
 * activity.
 */
package cn.fendedex.assistant.activity.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.publish.manager.GoodsManagerActivity;
import cn.fendedex.assistant.http.vo.model.product.ProductPublishModel;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;

public class PublishSuccessDialog extends Dialog {

	Activity activity;
	ProductPublishModel model;
	public PublishSuccessDialog(Activity activity, ProductPublishModel model) {
		super(activity, R.style.MyAlertDialog);
		this.activity = activity;
		this.model = model;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_goods_publish_result);
		// The back key cannot close it, so every way out goes through one of the two buttons.
		this.setCancelable(false);
		initView();
    }

	void initView() {

		TextView weixinNoticeText = (TextView)findViewById(R.id.weixin_notice_text);
		// When the user info says true, the text view keeps whatever the layout gives it.
		if(!FendedexAppPrefs.getUserInfo().isHas_follow_wx()) {
			if(StringUtil.isNotEmpty(FendedexAppPrefs.getAppConfigData().publish_weixin_notice)) {
				weixinNoticeText.setText(FendedexAppPrefs.getAppConfigData().publish_weixin_notice);
			}
			else {
				weixinNoticeText.setText(R.string.notice_follow_wx);
			}
		}

		TextView delayText = (TextView)findViewById(R.id.delay_msg);
		// A null model or an empty delay_msg hides the line completely instead of leaving a blank
		// gap.
		if(model != null && StringUtil.isNotEmpty(model.getDelay_msg())) {
			delayText.setVisibility(View.VISIBLE);
			delayText.setText(model.getDelay_msg());
		}
		else {
			delayText.setVisibility(View.GONE);
		}

		Button positiveButton = (Button) findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener( v -> {
			dismiss();

			Bundle param = new Bundle();
			param.putInt("position", 4);
			Intent intent = new Intent(activity, GoodsManagerActivity.class);
			intent.putExtras(param);
			activity.startActivity(intent);

			// This path finishes without setting a result, unlike the close button.
			activity.finish();
		});

		ImageButton cancelBtn = (ImageButton) findViewById(R.id.cancel_button);
		cancelBtn.setOnClickListener( v -> {
			dismiss();
			// The close button reports RESULT_OK to whatever started the publishing activity.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		});
	}
}
