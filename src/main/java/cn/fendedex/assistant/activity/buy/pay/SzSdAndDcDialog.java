/*
 * Shows the dialog after a payment whose order carries vouchers, stating how many vouchers were
 * issued and their amount, and gives its button a single action. The action depends on the device
 * and the order: launch the game if its package is installed, otherwise download it when downloads
 * are enabled and a URL is present, otherwise go to the order list. Each exit dismisses the dialog
 * and finishes the host, so the Activity passed in must be a PayActivity.
 */
package cn.fendedex.assistant.activity.buy.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.order.OrderActivity;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;

public class SzSdAndDcDialog extends Dialog{

	private Activity context;
	private IPayView payView;
	private OrderModel order;

	// 页面UI
	private TextView text;
	private Button button;


	private long downloadId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay_shuizhu_sd_dc);

		button =  (Button) findViewById(R.id.btn_do_mywork);
		text =(TextView) findViewById(R.id.txt_shuizhu_daijinquan);
		// setView needs both views bound, so it runs after the lookups.
		setView();
		
	}
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param theme
	 * @param payView
	 * @param order
	 */
	public SzSdAndDcDialog(Activity context, int theme, IPayView payView,OrderModel order) {
		super(context, theme);
		this.context = context;
		this.payView = payView;
		this.order = order;
	}
	
	private void setView(){
		
		final String gamePackageName = order.getPackage_code();
		String text1 = context.getString(R.string.yifaduoshaozhanggongduoshaoyuan);
		
		// %c is replaced by the voucher count and %m by the voucher amount, so a count of 3 and an
		// amount of 30 put 3 and 30 in those places of the string resource.
		text1 = text1.replace("%c", "" + order.getVoucher_num()).replace("%m", ""+ order.getVoucher());
		
		text.setText(text1);
		
		try{
			if(gamePackageName != null && !gamePackageName.equals("")){
				PackageManager pm = context.getPackageManager();
				// getPackageInfo throws NameNotFoundException when the package is not installed,
				// which jumps to the catch block and skips the launch button; the returned info
				// itself is not used.
				pm.getPackageInfo(gamePackageName, 0);
				button.setText(R.string.login_game_check_goods);

				
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						Intent intent = context.getPackageManager()
								.getLaunchIntentForPackage(
										gamePackageName);
						context.startActivity(intent);
						((PayActivity)context).finish();
					}
				});
			}else if(FendedexApp.DOWNLOAD && order.getDownload_url() != null && !order.getDownload_url().equals("")){
				button.setText(R.string.download_game);
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
							startDown();
					}
				});
			}else {
				button.setText(R.string.ok);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goOrderList();
					}
				});
			}
		}catch(PackageManager.NameNotFoundException e){
			if(FendedexApp.DOWNLOAD && order.getDownload_url() != null && !order.getDownload_url().equals("")){
				button.setText(R.string.download_game);
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startDown();
					}
				});
			}else{
				button.setText(R.string.ok);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goOrderList();
					}
				});
			}
		}
	}		
	
	private void goOrderList(){
		dismiss();
		Intent intent = new Intent(context, OrderActivity.class);
		context.startActivity(intent);
		((PayActivity) context).finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down also goes to the order list and finishes the host, the same as the OK
		// button.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			this.dismiss();
			Intent intent = new Intent(context, OrderActivity.class);
			context.startActivity(intent);
			((PayActivity) context).finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void startDown() {
			dismiss();
			// The URL is trimmed before queuing, so surrounding whitespace from the order data is
			// not part of the address.
			DownLoadFileUtils.addDownLoad(order.getGame_name(), order.getGame_pic(), order.getDownload_url().trim(), context, true);
	}
	
}
