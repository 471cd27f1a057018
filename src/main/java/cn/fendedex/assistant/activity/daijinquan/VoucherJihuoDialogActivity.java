/*
 * Activates the voucher passed in the "data" extra. The user enters an account and a game, then
 * the request goes to coupon.active_coupon. The game comes fixed from a single suit game or is
 * picked through Game8868Activity in check mode, which returns gameId and gameName. On success the
 * form is swapped for the success layout showing the server's message; otherwise the message is
 * toasted and the form stays for another try.
 */
package cn.fendedex.assistant.activity.daijinquan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.game.Game8868Activity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.myvoucher.MyVoucherJihuoModel;
import cn.fendedex.assistant.http.vo.model.myvoucher.MyVoucherWeijihuoListModel;
import cn.fendedex.assistant.http.vo.param.myvoucher.MyVoucherJihuoParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;

public class VoucherJihuoDialogActivity extends BaseActivity implements View.OnClickListener,OnTaskResultListener{

	/**
	 * Passed to FendedexHttpService and handed back to onProcessData, which uses it to recognise
	 * the activation response.
	 */
	private static final int ACTION_JIHUO = 5545856;
	/**
	 * The request code for the game picker, checked in onActivityResult.
	 */
	private static final int GAME_RESULT_CODE = 123;
	
	// 警告，这里定义的常量如果有重复会产生很多未知的bug
	
	private LinearLayout layout_cancel;
	private EditText edt_account;
	private TextView txt_game,txt_tip;
	private Button btn_jihuo;
	private LinearLayout layout_form,layout_success,layout_cancel_success;
	private TextView txt_msg;
	private MyVoucherWeijihuoListModel.Voucher data;
	private String couponId;
	private String gameId;
	private String gameName;
	private int source_type;
	private boolean isSingle = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_voucher_jihuo);
		
		layout_cancel = (LinearLayout) findViewById(R.id.layout_cancel);
		edt_account = (EditText) findViewById(R.id.edt_account);
		txt_game = (TextView) findViewById(R.id.txt_game);
		txt_tip = (TextView) findViewById(R.id.txt_tip);
		btn_jihuo = (Button) findViewById(R.id.btn_jihuo);
		layout_form = (LinearLayout) findViewById(R.id.layout_form);
		layout_success = (LinearLayout) findViewById(R.id.layout_success);
		txt_msg = (TextView) findViewById(R.id.txt_msg);
		layout_cancel_success = (LinearLayout) findViewById(R.id.layout_cancel_success);
		
		layout_cancel_success.setOnClickListener(this);
		layout_cancel.setOnClickListener(this);
		txt_game.setOnClickListener(this);
		btn_jihuo.setOnClickListener(this);
		
		// This depends on the "data" extra that MyVoucherWeijihuoAdapter puts in the intent from
		// btn_jihuo.
		data = (MyVoucherWeijihuoListModel.Voucher) getIntent().getExtras().getSerializable("data");
		if(data.getActive_tip()!=null&&!data.getActive_tip().equals("")){
			txt_tip.setVisibility(View.VISIBLE);
			txt_tip.setText(data.getActive_tip());
		}else{
			txt_tip.setVisibility(View.GONE);
		}
		couponId = data.getCoupon_id();
		source_type = data.getSource_type();
		
		// 只有一个适用游戏时，游戏名不可编辑
		if(data.getSuit_game()!=null&&data.getSuit_game().size()==1){
			// With exactly one suit game, the game is fixed here and isSingle blocks the picker.
			// With zero or several games, gameId and gameName stay null until the picker returns.
			txt_game.setText(data.getSuit_game().get(0).getGame_name());
			gameId = data.getSuit_game().get(0).getGame_id();
			gameName = data.getSuit_game().get(0).getGame_name();
			isSingle = true;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply from the picker replaces the choice, so backing out keeps the
		// previous game.
		if(resultCode==RESULT_OK){
			if(requestCode==GAME_RESULT_CODE){
				gameId = data.getStringExtra("gameId");
				gameName = data.getStringExtra("gameName");
				txt_game.setText(gameName);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_cancel://取消本次的弹出框
			
			finish();
			break;
			
		case R.id.txt_game:
			
			if(!isSingle){
				Intent intent = new Intent(this, Game8868Activity.class);
				intent.putExtra("checkMode", true);
				startActivityForResult(intent, GAME_RESULT_CODE);
			}
			
			break;
			
		case R.id.btn_jihuo:
			
			// Trimming makes input that is only whitespace count as empty.
			String account = edt_account.getText().toString().trim();
			if(account==null||account.equals("")){
				FendedexApp.toast(R.string.qingtianxiezhanghao);
			}else{
				MyVoucherJihuoParam param = new MyVoucherJihuoParam();
				param.setUid(FendedexAppPrefs.getUid());
				param.setCoupon_id(couponId);
				param.setGame_id(gameId);
				param.setGame_name(gameName);
				param.setAccount(account);
				// source_type and couponId come unchanged from the voucher read in onCreate.
				param.setSource_type(source_type);
				
				// Each of onProcessData, onException and onCancel calls destroyLoading, so the
				// spinner is cleared whichever way the request ends.
				showLoading();
				new FendedexHttpService(this).start(ACTION_JIHUO, "coupon.active_coupon", param, MyVoucherJihuoModel.class);
			}
			
			break;
			
		case R.id.layout_cancel_success:
			
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onProcessData(int requetCode, Object taskObj, Object... parameters) throws Exception {
		destroyLoading();
		
		switch (requetCode) {
		case ACTION_JIHUO:
			
			// A null result does nothing beyond clearing the spinner.
			if(taskObj!=null){
				MyVoucherJihuoModel model = (MyVoucherJihuoModel) taskObj;
				if(model.isOk()){
					layout_form.setVisibility(View.GONE);
					layout_success.setVisibility(View.VISIBLE);
					txt_msg.setText(model.getMsg());
				}else{
					// On failure the form stays visible with the account still filled in, so the
					// user can submit again.
					FendedexApp.toast(model.getMsg());
				}
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onException(int requetCode, Exception ex, Object... parameters) {
		destroyLoading();
		// The exception message is shown as is.
		FendedexApp.toast(ex.getMessage());
	}

	@Override
	public void onCancel(int requetCode, Object... parameters) {
		destroyLoading();
	}
}
