/*
 * Shows the result of a paid order: either a hint to log in with the bound QQ nickname or phone
 * number, or the game account and password from the order, chosen by the order's account trade
 * type. Unless the trade mode is 22, it also shows the voucher tip, writes the account details to
 * szsdk.txt in external storage, and makes one button start the game if its package is installed
 * or download it otherwise. Confirming or pressing back closes the dialog, opens OrderActivity and
 * finishes the hosting activity, so the context must be a PayActivity.
 */
package cn.fendedex.assistant.activity.buy.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.order.OrderActivity;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.util.FileUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;

import org.json.JSONObject;

/**
 * Only btn_confirm and txt_more use this listener; btn_down_or_start gets its own listeners in
 * setView.
 */
public class PaySzScSuccessDialog extends Dialog implements View.OnClickListener{
	
	private TextView txt_shuizhu_account;
	private TextView txt_shuizhu_password;
	private TextView txt_shuizhu_tip;
	private Button btn_down_or_start;
	
	private Activity context;
	private IPayView payView;
	private Button btn_confirm;
	private long downloadId;
	private TextView txt_more, txt_bind_platform;
	private OrderModel order;
	private LinearLayout layout_miaochong_button, layout_create_new_account;
	private ImageView img_desc;
	
	public PaySzScSuccessDialog(Activity context, int theme, IPayView payView, OrderModel orderModel) {
		super(context, theme);
		this.context = context;
		this.payView = payView;
		this.order = orderModel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay_shuizhu_shouchong);
		txt_shuizhu_account = (TextView) findViewById(R.id.txt_shuizhu_account);
		txt_shuizhu_password = (TextView) findViewById(R.id.txt_shuizhu_password);
		txt_shuizhu_tip = (TextView) findViewById(R.id.txt_shuizhu_tip);
		btn_down_or_start = (Button) findViewById(R.id.btn_down_or_start);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		layout_miaochong_button = (LinearLayout) findViewById(R.id.layout_miaochong_button);
		txt_more = (TextView) findViewById(R.id.txt_more);
		txt_more.setOnClickListener(this);
		txt_bind_platform = (TextView) findViewById(R.id.txt_bind_platform);
		layout_create_new_account = (LinearLayout) findViewById(R.id.layout_create_new_account);
		img_desc = (ImageView) findViewById(R.id.img_desc);
		
		// 账号交易类型 3：使用当前绑定的平台账号登录
		if(order.getAccount_trade_type() == 3){
			// With a bound account no new credentials are shown; the hint names the QQ nickname
			// when one is stored, otherwise the stored mobile number.
			layout_create_new_account.setVisibility(View.GONE);
			txt_bind_platform.setVisibility(View.VISIBLE);
			if(StringUtil.isNotEmpty(FendedexAppPrefs.getUserInfo().getQq_nickname())){
				txt_bind_platform.setText(context.getString(R.string.qingyongdangqianqqhaodenglu, FendedexAppPrefs.getUserInfo().getQq_nickname()));
			}else{
				txt_bind_platform.setText(context.getString(R.string.qingyongdangqianshoujihaodenglu, FendedexAppPrefs.getUserMobile()));
			}
			img_desc.setImageResource(R.drawable.daijinquan_deitail2);
		}else{
			// Otherwise the order's own game account and password are shown, each as its localized
			// label, a colon and the value.
			layout_create_new_account.setVisibility(View.VISIBLE);
			txt_bind_platform.setVisibility(View.GONE);
			txt_shuizhu_account.setText(getContext().getString(R.string.account) + ":" + order.getGame_account());
			txt_shuizhu_password.setText(getContext().getString(R.string.password) + ":" + order.getGame_password());
			img_desc.setImageResource(R.drawable.daijinquan_deitail);
		}
		
		// 交易模式 22：不显示提示和下载/启动按钮
		if(order.getTrade_mode() == 22){
			// Trade mode 22 skips setView entirely, so no tip text, no szsdk.txt and no button
			// listener are set up.
			txt_shuizhu_tip.setVisibility(View.GONE);
			btn_down_or_start.setVisibility(View.GONE);
		}else{
			txt_shuizhu_tip.setVisibility(View.VISIBLE);
			btn_down_or_start.setVisibility(View.VISIBLE);
			setView();
		}
	}

	private void setView(){
		String tip = context.getString(R.string.yifaduoshaoyuandaijinquandaoci);
		// Replaces every %s in the resource text with the voucher amount, e.g. a voucher of 50
		// turns %s into 50.
		txt_shuizhu_tip.setText(tip.replace("%s", order.getVoucher() + ""));
		final String gamePackageName = order.getPackage_code();
		
		//创建szsdk.txt文件内容
		String path =Environment.getExternalStorageDirectory().getAbsolutePath() + "/szsdk.txt";
		// Builds an object literal with unquoted keys and values escaped by JSONObject.quote, e.g.
		// account abc and password 123 give text starting {name:"abc",password:"123",.
		String content="{name:"+JSONObject.quote(order.getGame_account())+",password:"+JSONObject.quote(order.getGame_password())+","
				+ "gameName:"+JSONObject.quote(order.getGame_name())+","
				+ "gameId:"+JSONObject.quote(order.getGame_id())+"}";
		FileUtil.copyFile(content.getBytes(), path, true);
		
		try {
			//判断有没有安装该app 如果有显示启动，如果没有显示下载
			if(gamePackageName != null && !gamePackageName.equals("")){
				// getPackageInfo throws NameNotFoundException when the package is not installed,
				// which sends control to the catch block and its download choice.
				context.getPackageManager().getPackageInfo(gamePackageName,0);
				btn_down_or_start.setText(R.string.start_game);
				// An installed game gets a start button that closes this dialog, launches the
				// game's launch intent and finishes the PayActivity.
				btn_down_or_start.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						Intent LaunchIntent=context.getPackageManager().getLaunchIntentForPackage(gamePackageName);
						context.startActivity(LaunchIntent);
						((PayActivity)context).finish();
					}
				});
			}else{//没有包名时，可下载则显示下载
				// Download is offered only when FendedexApp.DOWNLOAD is on and the order has a
				// non-empty download URL; otherwise the button is hidden.
				if(FendedexApp.DOWNLOAD && order.getDownload_url() != null && !order.getDownload_url().equals("")){
					btn_down_or_start.setText(R.string.download_game);
					btn_down_or_start.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startDown();
						}
					});
				}else
					btn_down_or_start.setVisibility(View.GONE);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Same download-or-hide rule as the case with no package name.
			if(FendedexApp.DOWNLOAD && order.getDownload_url() != null && !order.getDownload_url().equals("")){
				btn_down_or_start.setText(R.string.download_game);
				btn_down_or_start.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startDown();
					}
				});
			}else
				btn_down_or_start.setVisibility(View.GONE);
		}	
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		// Confirm closes the dialog, opens OrderActivity and finishes the PayActivity behind it.
		case R.id.btn_confirm:
			dismiss();
			Intent intent = new Intent(context, OrderActivity.class);
			context.startActivity(intent);
			((PayActivity)context).finish();
			break;
		case R.id.txt_more:
			UILoader.loadProductSzHelpUrl(context, "");
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key down does the same as confirm before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			dismiss();
			Intent intent = new Intent(context, OrderActivity.class);
			context.startActivity(intent);
			((PayActivity)context).finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void startDown(){
		// The URL is trimmed before it is handed to DownLoadFileUtils; both download listeners are
		// set only after it was checked to be non-null and non-empty.
		dismiss();
		DownLoadFileUtils.addDownLoad(order.getGame_name(), order.getGame_pic(), order.getDownload_url().trim(), context, true);
	}
}
