/*
 * Lists the signed-in user's vouchers in two tabs, usable and not yet activated, sharing one
 * pull-to-refresh list. The current tab is kept in isUseableVoucherView. Tab changes, resume,
 * pull-down and the adapter's success callback each request that tab's list from the server,
 * tagged with a request code. onProcessData uses the code to rebuild the matching item list as
 * typed rows for its adapter and to refresh both tab labels with the counts from the response. A
 * missing token sends the user to login instead.
 */
package cn.fendedex.assistant.activity.daijinquan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.login.LoginActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.myvoucher.MyVoucherListModel;
import cn.fendedex.assistant.http.vo.model.myvoucher.MyVoucherWeijihuoListModel;
import cn.fendedex.assistant.http.vo.param.myvoucher.MyVoucherListParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.List;

public class MyVoucherActivity extends BaseActivity implements
		OnTaskResultListener, RadioGroup.OnCheckedChangeListener,
		MyVoucherWeijihuoAdapter.DownProSuccessListener {

	private MyVoucherAdapter adapterUseable;
	private MyVoucherWeijihuoAdapter adapterWeijihuo;

	private MyListView listView;

	private RadioButton rb_useable;
	private RadioButton rb_weijihuo ;
	private PullToRefreshMyListView mylistview_pull_refresh_list;
	private RadioGroup rg_voucher;
	private ImageButton btn_title_bar_kefu;

	public static boolean isRefresh = true;
	/**
	 * Rows for each tab's adapter; each item's type tells the adapter which kind of row it is, and
	 * its data holds the model or the single voucher shown.
	 */
	private List<MyGameDataItem> dataItemUseable = new ArrayList<MyGameDataItem>();
	private List<MyGameDataItem> dataItemWeijihuo = new ArrayList<MyGameDataItem>();
	/**
	 * Distinct request codes passed with each request and returned in the callbacks, so responses
	 * for the two tabs can be told apart.
	 */
	private static final int VOUCHER_LIST_ACTION = 878787;
	private static final int VOUCHER_WEIJIHUO_LIST_ACTION = 876876;
	/**
	 * True while the usable tab is shown; it chooses which endpoint pull-down and resume call.
	 */
	private boolean isUseableVoucherView = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_voucher);

		btn_title_bar_kefu = (ImageButton) findViewById(R.id.btn_title_bar_kefu);
		btn_title_bar_kefu.setVisibility(View.GONE);
		setTitle(R.string.wodedaijinquan);
		rg_voucher = (RadioGroup) findViewById(R.id.rg_voucher);
		rg_voucher.setOnCheckedChangeListener(this);
		rb_useable = (RadioButton) findViewById(R.id.rb_useable);

		rb_weijihuo = (RadioButton) findViewById(R.id.rb_weijihuo);

		mylistview_pull_refresh_list = (PullToRefreshMyListView) findViewById(R.id.mylistview_pull_refresh_list);
		listView = mylistview_pull_refresh_list.getRefreshableView();
		mylistview_pull_refresh_list.setScrollingWhileRefreshingEnabled(true);
		mylistview_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mylistview_pull_refresh_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<MyListView> refreshView) {
						// 调用代金券列表接口
						MyVoucherListParam param = new MyVoucherListParam();
						param.setUid(FendedexAppPrefs.getUid());
						// The pull-down fetches whichever tab is current, so refreshing never
						// switches tabs.
						if(isUseableVoucherView){
							new FendedexHttpService(MyVoucherActivity.this).start(VOUCHER_LIST_ACTION,
									"coupon.my_coupon_list", param, MyVoucherListModel.class);
						}else{
							new FendedexHttpService(MyVoucherActivity.this).start(VOUCHER_WEIJIHUO_LIST_ACTION,
									"coupon.nonactivated_coupon_list", param, MyVoucherWeijihuoListModel.class);
						}


					}
				});

		adapterUseable = new MyVoucherAdapter(this, dataItemUseable);
		adapterWeijihuo = new MyVoucherWeijihuoAdapter(this, dataItemWeijihuo,this);

		// Read after the adapters exist; the tab itself is selected in onResume, which runs after
		// onCreate.
		isUseableVoucherView = getIntent().getBooleanExtra("isUseableView", true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(StringUtil.isEmpty(FendedexAppPrefs.getToken())){
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}else{
			MyVoucherListParam param = new MyVoucherListParam();
			param.setUid(FendedexAppPrefs.getUid());

			if(isUseableVoucherView){
				// The loading indicator shows only when the tab has no rows yet, so a reload keeps
				// the old rows on screen.
				if(dataItemUseable.size() == 0) showLoading();

				// Checking the radio button fires onCheckedChanged, which binds the adapter and
				// sends the request; the else branch does the same itself when the button is
				// already checked, so each resume sends one request.
				if(!rb_useable.isChecked()){
					rb_useable.setChecked(true);
				}else{
					listView.setAdapter(adapterUseable);
					new FendedexHttpService(this).start(VOUCHER_LIST_ACTION,
							"coupon.my_coupon_list", param, MyVoucherListModel.class);
				}
			}else{
				if(dataItemWeijihuo.size() == 0) showLoading();

				if(!rb_weijihuo.isChecked()){
					rb_weijihuo.setChecked(true);
				}else{
					listView.setAdapter(adapterWeijihuo);
					new FendedexHttpService(this).start(VOUCHER_WEIJIHUO_LIST_ACTION,
							"coupon.nonactivated_coupon_list", param, MyVoucherWeijihuoListModel.class);
				}
			}
		}
	}

	@Override
	public void onProcessData(int action, Object rspValue, Object... params)
			throws Exception {
		// Every response ends the pull-down animation and the loading indicator, whichever tab it
		// belongs to.
		mylistview_pull_refresh_list.onRefreshComplete();
		destroyLoading();

		switch (action) {
		case VOUCHER_WEIJIHUO_LIST_ACTION:
			dataItemWeijihuo.clear();
			MyVoucherWeijihuoListModel model = (MyVoucherWeijihuoListModel) rspValue;

			// Both responses carry both counts, so both tab labels are updated from either one.
			rb_useable.setText(getString(R.string.keyongdaijinquan,
					model.getUseable_count() + ""));
			rb_weijihuo.setText(getString(R.string.weijihuodedaijinquan,
					model.getNonactivated_count() + ""));

			// Rows are a type 0 header holding the model, one type 1 row per voucher, and a type 2
			// footer holding the model again; three vouchers give five rows, and none gives two.
			MyGameDataItem myGameDataItem = new MyGameDataItem();
			myGameDataItem.setType(0);
			myGameDataItem.setData(model);
			dataItemWeijihuo.add(myGameDataItem);

			if (model.getCoupon_list() != null && model.getCoupon_list().size() > 0) {
				for (MyVoucherWeijihuoListModel.Voucher u : model
						.getCoupon_list()) {
					MyGameDataItem muDataItem = new MyGameDataItem();
					muDataItem.setType(1);
					muDataItem.setData(u);
					dataItemWeijihuo.add(muDataItem);
				}
			}

			MyGameDataItem item = new MyGameDataItem();
			item.setType(2);
			item.setData(model);
			dataItemWeijihuo.add(item);

			// Passes the server's enable_sell flag to the adapter before redrawing.
			adapterWeijihuo.setShowSell(model.isEnable_sell());
			adapterWeijihuo.notifyDataSetChanged();

			break;


		case VOUCHER_LIST_ACTION:
			if (rspValue != null) {

				dataItemUseable.clear();
				MyVoucherListModel model_ = (MyVoucherListModel) rspValue;

				rb_useable.setText(getString(R.string.keyongdaijinquan,
						model_.getUseable_count() + ""));
				rb_weijihuo.setText(getString(R.string.weijihuodedaijinquan,
						model_.getNonactivated_count() + ""));

				// The type 0 header is added only when there are slider or text-link entries to
				// show.
				if ((model_.getHead_slider_list() != null && model_
						.getHead_slider_list().size() > 0)
						|| (model_.getText_link_list() != null && model_.getText_link_list()
								.size() > 0)) {
					MyGameDataItem dataItem = new MyGameDataItem();
					dataItem.setType(0);
					dataItem.setData(model_);
					dataItemUseable.add(dataItem);
				}

				// After the always-present type 1 row come one type 2 row per coupon or, with no
				// coupons, one type 3 row holding take_coupon_arr; with no banners and two coupons
				// the list has three rows.
				MyGameDataItem dataItem = new MyGameDataItem();
				dataItem.setType(1);
				dataItem.setData(model_);
				dataItemUseable.add(dataItem);

				if (model_.getCoupon_list() != null && model_.getCoupon_list().size() > 0) {
					for (MyVoucherListModel.Coupon u : model_.getCoupon_list()) {
						MyGameDataItem muDataItem = new MyGameDataItem();
						muDataItem.setType(2);
						muDataItem.setData(u);
						dataItemUseable.add(muDataItem);
					}
				} else {
					MyGameDataItem muDataItem = new MyGameDataItem();
					muDataItem.setType(3);
					muDataItem.setData(model_.getTake_coupon_arr());
					dataItemUseable.add(muDataItem);
				}
				adapterUseable.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
		mylistview_pull_refresh_list.onRefreshComplete();
		destroyLoading();
		// Errors leave the current rows unchanged; only the indicators are cleared and the message
		// is toasted.
		FendedexApp.toast(e.getMessage());
	}

	@Override
	public void onCancel(int action, Object... params) {
		destroyLoading();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Sets the current tab, binds its adapter before the request so the response redraws the
		// visible list, and requests fresh data on every switch.
		switch (checkedId) {
		case R.id.rb_useable:

			isUseableVoucherView = true;

			listView.setAdapter(adapterUseable);
			MyVoucherListParam paramUseable = new MyVoucherListParam();
			paramUseable.setUid(FendedexAppPrefs.getUid());
			if(dataItemUseable.size() == 0) showLoading();

			new FendedexHttpService(this).start(VOUCHER_LIST_ACTION, "coupon.my_coupon_list",
					paramUseable, MyVoucherListModel.class);
			break;
		case R.id.rb_weijihuo:

			isUseableVoucherView = false;

			listView.setAdapter(adapterWeijihuo);
			MyVoucherListParam paramWeijihuo = new MyVoucherListParam();
			paramWeijihuo.setUid(FendedexAppPrefs.getUid());
			if(dataItemWeijihuo.size() == 0) showLoading();
			new FendedexHttpService(this).start(VOUCHER_WEIJIHUO_LIST_ACTION, "coupon.nonactivated_coupon_list",
					paramWeijihuo, MyVoucherWeijihuoListModel.class);
			break;
		}
	}

	@Override
	public void refreshView() {
		showLoading();
		MyVoucherListParam param = new MyVoucherListParam();
		param.setUid(FendedexAppPrefs.getUid());
		listView.setAdapter(adapterWeijihuo);
		new FendedexHttpService(MyVoucherActivity.this).start(VOUCHER_WEIJIHUO_LIST_ACTION,
				"coupon.nonactivated_coupon_list", param, MyVoucherWeijihuoListModel.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(adapterUseable != null){
			adapterUseable.stop();
		}
	}
}
