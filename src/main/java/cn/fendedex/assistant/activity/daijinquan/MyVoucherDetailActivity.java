/*
 * Shows one voucher's details. onCreate reads coupon_id and coupon_name from the launching intent
 * and requests coupon.coupon_detail for the current uid. onProcessData fills the views from the
 * returned MyVoucherDetailModel. A failed request toasts the exception message and closes the
 * screen, and the more button hands the game list on to MyVoucherMoreGameActivity.
 */
package cn.fendedex.assistant.activity.daijinquan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.myvoucher.MyVoucherDetailModel;
import cn.fendedex.assistant.http.vo.param.myvoucher.MyVoucherDetailParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.ExpandGridView;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 代金券详情界面
 *
 */
public class MyVoucherDetailActivity extends BaseActivity implements
		OnTaskResultListener {
	/**
	 * Request id passed to service.start and checked in onProcessData to pick out this request's
	 * result.
	 */
	private static final int MY_VOUCHER_DETAIL_ACTION = 54455;
	private String couponId = "";
	private String couponName = "";

	private TextView txt_name;
	private TextView txt_balance;
	private TextView txt_time;
	private TextView txt_desc;
	private ImageButton btn_title_bar_kefu;
	private ExpandGridView egv_game;
	private VoucherDetailAdapter adapter;
	private ImageView img_manjian;// 满减图标
	private LinearLayout layout_more;// 更多按钮

	/**
	 * Set when the detail response arrives; the more button reads its game list.
	 */
	private MyVoucherDetailModel result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myvoucher_detail);
		btn_title_bar_kefu = (ImageButton) findViewById(R.id.btn_title_bar_kefu);
		btn_title_bar_kefu.setVisibility(View.GONE);
		egv_game = (ExpandGridView) findViewById(R.id.egv_game);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_balance = (TextView) findViewById(R.id.txt_balance);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_desc = (TextView) findViewById(R.id.txt_desc);
		img_manjian = (ImageView) findViewById(R.id.img_manjian);
		layout_more = (LinearLayout) findViewById(R.id.layout_more);
		layout_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MyVoucherDetailActivity.this, MyVoucherMoreGameActivity.class);
				// The list goes out as a Serializable extra, so the List the model returns must
				// implement Serializable for this cast to succeed.
				intent.putExtra("datas", (Serializable) result.getSuit_game());
				startActivity(intent);
			}
		});
		couponId = getIntent().getStringExtra("coupon_id");
		couponName = getIntent().getStringExtra("coupon_name");
		setTitle(getString(R.string.daijinquanxiangqing));

		// The request needs the user's uid and the coupon id. showLoading pairs with
		// destroyLoading, which both onException and onProcessData call.
		MyVoucherDetailParam param = new MyVoucherDetailParam();
		param.setUid(FendedexAppPrefs.getUid());
		param.setCoupon_id(couponId);
		showLoading();
		FendedexHttpService service = new FendedexHttpService(this);
		service.start(MY_VOUCHER_DETAIL_ACTION, "coupon.coupon_detail", param,
				MyVoucherDetailModel.class);
	}

	@Override
	public void onException(int requestId, Exception e, Object... extras) {
		destroyLoading();
		FendedexApp.toast(e.getMessage());
		finish();
	}

	@Override
	public void onProcessData(int requestId, Object data, Object... extras)
			throws Exception {
		destroyLoading();
		// Results with another request id or null data are ignored, after the loading indicator
		// has already been removed.
		if (requestId == MY_VOUCHER_DETAIL_ACTION && data != null) {
			result = (MyVoucherDetailModel) data;
			/* 填充数据 */
			if (result.getSuit_game() != null
					&& result.getSuit_game().size() > 0) {
				adapter = new VoucherDetailAdapter(this,
						result.getSuit_game(), false);
				egv_game.setAdapter(adapter);
			}

			// The more button shows only above eight games: nine games show it and eight do not.
			// The grid adapter is set only when at least one game exists.
			if (result.getSuit_game() != null && result.getSuit_game().size() > 8){
				layout_more.setVisibility(View.VISIBLE);
			} else {
				layout_more.setVisibility(View.GONE);
			}

			txt_name.setText(result.getName());
			// The pattern always prints two decimals, for example 5 as "5.00" and 12.5 as "12.50".
			DecimalFormat format = new DecimalFormat("######0.00");
			txt_time.setText("有效日期:" + result.getBeg_time().replace("-", ".") + "-"
					+ result.getEnd_time().replace("-", "."));
			txt_desc.setText("详细信息:" + result.getDetail_desc());
			// For coupon_type 1 the badge shows, and the coupon description follows the value in
			// parentheses.
			if (result.getCoupon_type() == 1) {
				img_manjian.setVisibility(View.VISIBLE);
				txt_balance.setText("价值:" + format.format(result.getBalance()) + "("
						+ result.getCoupon_desc() + ")");
			} else {
				img_manjian.setVisibility(View.GONE);
				txt_balance.setText("价值:" + format.format(result.getBalance()));
			}
		}

	}

	@Override
	public void onCancel(int requestId, Object... extras) {
	}
}
