/*
 * Shows the skills a coupon can be used on, as a paged pull-to-refresh list. onCreate reads the
 * coupon id and name from the intent, builds the list with a hidden no-more footer, then requests
 * the first page. Each response in onProcessData appends to the shared skills list that the
 * adapter renders, and moves offset forward only when another page may exist. Errors toast the
 * message and end the refresh animation.
 */
package cn.fendedex.assistant.activity.peiwan.skill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.pwvo.model.GetSkillByCouponModel;
import cn.fendedex.assistant.http.pwvo.model.SkillByCoupon;
import cn.fendedex.assistant.http.pwvo.param.GetSkillByCouponParam;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.List;

public class RecommendSkillActivity extends BaseActivity implements OnTaskResultListener {

	public static final String EXTRA_COUPON_NAME = "couponName";
	public static final String EXTRA_COUPON_ID = "couponId";

	/**
	 * Request code that routes the coupon-skills response to its case in onProcessData and
	 * onException.
	 */
	private static final int REQUEST_COUPON_SKILLS = 254546;

	private TextView titleView;
	private PullToRefreshMyListView pullRefreshList;
	private MyListView listView;
	private RecommendSkillAdapter adapter;
	private View noMoreView;
	/**
	 * Backing list handed to the adapter by reference, so changes made here appear after
	 * notifyDataSetChanged.
	 */
	private List<SkillByCoupon> skills = new ArrayList<SkillByCoupon>();
	private String couponName = "";
	private int couponId = 0;
	/**
	 * Offset of the next page to ask for; it is advanced by limit only when a full page came back.
	 */
	int offset = 0;
	private int limit = 10;
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pw_activity_recommend_skill);
		setTitle("技能推荐");
		readExtras();
		initViews();
	}

	private void readExtras() {
		couponName = getIntent().getStringExtra(EXTRA_COUPON_NAME);
		couponId = getIntent().getIntExtra(EXTRA_COUPON_ID, 0);
		// A missing extra yields the default 0, so a request without a coupon id ends the screen.
		if (couponId == 0) {
			finish();
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.txt_title_name);
		titleView.setText(getString(R.string.pw_yixiajinengfuwukeyishiyong, couponName));

		pullRefreshList = (PullToRefreshMyListView) findViewById(R.id.mylistview_pull_refresh_list);
		listView = pullRefreshList.getRefreshableView();
		pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshList.setOnRefreshListener(new RecommendRefreshListener(this));

		// The footer is wrapped in a LinearLayout that is added once. Later, toggling only
		// noMoreView's visibility shows or hides the end-of-data message without removing the
		// footer.
		noMoreView = LayoutInflater.from(this).inflate(R.layout.no_more_data_layout, null);
		LinearLayout viewLayout = new LinearLayout(this);
		viewLayout.addView(noMoreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		listView.addFooterView(viewLayout);
		noMoreView.setVisibility(View.GONE);
		adapter = new RecommendSkillAdapter(RecommendSkillActivity.this, skills);
		listView.setAdapter(adapter);

		showLoading();
		requestSkills();
	}

	final void requestSkills() {
		GetSkillByCouponParam param = new GetSkillByCouponParam();
		param.setOffset(offset);
		param.setLimit(limit);
		param.setCoupon_id(couponId);
		PwHttpService api = new PwHttpService(this);
		api.start(REQUEST_COUPON_SKILLS, "coupon.get_suitable_user_skills", param,
				GetSkillByCouponModel.class);
	}

	@Override
	public void onProcessData(int requestCode, Object result, Object... ext) throws Exception {
		destroyLoading();
		pullRefreshList.onRefreshComplete();
		loading = false;
		switch (requestCode) {
			case REQUEST_COUPON_SKILLS:
				if (result != null) {
					GetSkillByCouponModel recommendSkillListModel = (GetSkillByCouponModel) result;
					// On the first page the old list is replaced. This happens only when the
					// server returned a list, so a null page keeps what is already shown.
					if (offset == 0) {
						if (recommendSkillListModel.getUser_skills() != null) {
							this.skills.clear();
						}
					}
					if (recommendSkillListModel.getUser_skills() != null) {
						this.skills.addAll(recommendSkillListModel.getUser_skills());
					}

					// A short page marks the end. With a returned limit of 10 and 7 skills,
					// loading from the end is switched off and the footer is shown. A full page of
					// 10 moves offset from 0 to 10 and keeps both pull directions.
					if (recommendSkillListModel.getUser_skills() != null
							&& recommendSkillListModel.getLimit() > recommendSkillListModel
								.getUser_skills().size()) {
						pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						noMoreView.setVisibility(View.VISIBLE);
					} else {
						offset += limit;
						noMoreView.setVisibility(View.GONE);
						pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
					}
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Ends the pull animation so the user can pull again; skills already shown are left as they
	 * are.
	 */
	@Override
	public void onException(int requestCode, Exception ex, Object... ext) {
		destroyLoading();
		FendedexApp.toast(ex.getMessage());
		switch (requestCode) {
			case REQUEST_COUPON_SKILLS:
				pullRefreshList.onRefreshComplete();
				loading = false;
				break;
			default:
				break;
		}
	}

	@Override
	public void onCancel(int requestCode, Object... ext) {
	}

}
