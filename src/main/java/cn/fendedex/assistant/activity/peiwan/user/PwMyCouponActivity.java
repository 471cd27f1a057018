/*
 * Shows a paged list of the user's coupons, either available ones or history ones, chosen by the
 * boolean intent extra "is_available" (default true). The history button opens this same activity
 * with the extra set to false, and it is visible only in the available view. The first load is
 * triggered 300 ms after creation; later pages come from pull-up, the last-item callback or the
 * bottom-reach callback. Two flags gate requests: loadingMore, checked by the listeners, and
 * canRequest, checked inside loadCoupons; both are cleared when a request succeeds or fails. Each
 * reply replaces the list at offset 0 or appends to it, then either advances offset by limit or
 * shows the no-more footer.
 */
package cn.fendedex.assistant.activity.peiwan.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.pwvo.model.GetMyPwCouponsModel;
import cn.fendedex.assistant.http.pwvo.param.GetMyPwCouponsParam;
import cn.fendedex.assistant.widget.MyOnBottomReachListener;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PwMyCouponActivity extends BaseActivity{
	/**
	 * Filled by PwMyCouponActivity_ViewBinding when ButterKnife.bind runs, which assigns these
	 * fields directly from the same package, so they cannot be private.
	 */
	@BindView(R.id.pull_refresh_list) PullToRefreshListView pullToRefreshListView;
	@BindView(R.id.btn_history) Button btnHistory;
	ListView couponListView;
	View noMoreView;
	PwMyCouponAdapter couponAdapter;
	List<GetMyPwCouponsModel.CouponInfo> coupons=new ArrayList<GetMyPwCouponsModel.CouponInfo>();
	/**
	 * Start of the next page: set back to 0 by a pull from the start, and raised by limit only
	 * after a full page of 20.
	 */
	int offset=0;
	int limit=20;
	/**
	 * Cleared when loadCoupons sends a request and set again on success or error, so only one
	 * coupon request is pending at a time, whichever listener started it.
	 */
	boolean canRequest=true;

	/**
	 * Set by each trigger before loadCoupons and cleared in the reply; the listeners check it
	 * first, so a pull or scroll during a request does nothing.
	 */
	boolean loadingMore;
	boolean available;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pw_activity_my_coupon);
		ButterKnife.bind(this);
		// Defaults to true, so a plain launch shows available coupons; the same value goes out as
		// is_available in every request.
		available=getIntent().getBooleanExtra("is_available", true);
		btnHistory.setVisibility(available?View.VISIBLE:View.GONE);
		setTitle(available?"我的优惠券":"历史优惠券");
		initList();
		// The first load is requested through setRefreshing after 300 ms rather than by calling
		// loadCoupons directly.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshListView.setRefreshing();
			}
		},300);
	}
	/**
	 * Opens another instance of this activity in history mode; that instance hides its own history
	 * button, so history screens do not stack further.
	 */
	@OnClick(R.id.btn_history)
	public void onClick_btnHistory(){
		Intent intent=new Intent(this,PwMyCouponActivity.class);
		intent.putExtra("is_available",false);
		startActivity(intent);
	}
	private void initList(){
		couponAdapter=new PwMyCouponAdapter(this,coupons);
		pullToRefreshListView.setAdapter(couponAdapter);
		pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
		// Starts with pull-from-start only; onProcessData switches to BOTH after a full page,
		// which makes pull-up available.
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		couponListView=pullToRefreshListView.getRefreshableView();
		// Added once and then only shown or hidden; VISIBLE means the last page has arrived, and
		// it stops the scroll-based loaders.
		noMoreView= LayoutInflater.from(this).inflate(R.layout.no_more_data_layout, null);
		couponListView.addFooterView(noMoreView);
		noMoreView.setVisibility(View.GONE);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(loadingMore){
					return;
				}
				// Only a pull from the end keeps the current offset; any other refresh starts
				// again from the first page. The footer is hidden because a new load may bring
				// more pages.
				if(refreshView.getCurrentMode()!=Mode.PULL_FROM_END){
					offset=0;
				}
				loadingMore=true;
				noMoreView.setVisibility(View.GONE);
				loadCoupons();
			}
		});
		pullToRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if(loadingMore||noMoreView.getVisibility()==View.VISIBLE){
					return;
				}
				loadingMore=true;
				loadCoupons();
			}
		});
		// Uses the same checks as the last-item listener, so whichever fires first starts the
		// request and the other is ignored while loadingMore is true.
		pullToRefreshListView.setOnScrollToTheEndListener(new MyOnBottomReachListener() {
			@Override
			public void onScrollToBottom() {
				if(!loadingMore&&noMoreView.getVisibility()!=View.VISIBLE){
					loadingMore=true;
					loadCoupons();
				}
			}
		});
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Scrolling during a refresh is allowed only while the first row is visible.
				if(firstVisibleItem==0){
					pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
				}else{
					pullToRefreshListView.setScrollingWhileRefreshingEnabled(false);
				}
			}
		});
	}
	/**
	 * Builds a request from the current offset, limit and available flag and sends it with an
	 * inline listener; offset is not changed here, only in onProcessData after a full page.
	 */
	final void loadCoupons(){
		if(!canRequest){
			return;
		}
		canRequest=false;
		GetMyPwCouponsParam param=new GetMyPwCouponsParam();
		param.offset=offset;
		param.limit=limit;
		param.is_available=available;
		new PwHttpService(new OnTaskResultListener() {
			@Override
			public void onCancel(int id, Object... params) {}
			@Override
			public void onProcessData(int id, Object response, Object... params) throws Exception {
				canRequest=true;
				loadingMore=false;
				pullToRefreshListView.onRefreshComplete();
				GetMyPwCouponsModel model= (GetMyPwCouponsModel) response;
				// Offset 0 means a fresh load, so the earlier coupons are dropped before the page
				// is added.
				if(offset==0){
					coupons.clear();
				}
				int size=model.coupons.size();
				for(GetMyPwCouponsModel.CouponInfo coupon:model.coupons){
					coupons.add(coupon);
				}
				// Example with limit 20: offset 0 and 20 coupons back gives offset 20 with pull-up
				// on; then 5 back keeps offset 20, turns pull-up off and shows the footer.
				if(size<limit){
					pullToRefreshListView.setMode(Mode.PULL_FROM_START);
					noMoreView.setVisibility(View.VISIBLE);
				}else{
					offset+=limit;
					pullToRefreshListView.setMode(Mode.BOTH);
					noMoreView.setVisibility(View.GONE);
				}
				couponAdapter.notifyDataSetChanged();
			}
			@Override
			public void onException(int id, Exception e, Object... params) {
				// On error the offset and list stay unchanged and both flags are released, so the
				// same page can be requested again.
				canRequest=true;
				loadingMore=false;
				pullToRefreshListView.onRefreshComplete();
				FendedexApp.toast(e.getMessage());
			}
		}).start("coupon.get_my_coupons",param, GetMyPwCouponsModel.class);
	}


}
