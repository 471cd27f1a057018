/*
 * Shows two paged lists of users for one skill, fed by the "hot" and "new" server endpoints, and a
 * radio group that shows one list and hides the other. The skill id and title come from the
 * launching intent. Each list has its own offset, page size, loading flag, backing list, adapter
 * and no-more footer. Pull-down resets that list's offset to 0 and reloads it; pull-up or reaching
 * the last item asks for the next page. Both requests report to this activity's onProcessData and
 * onException, which tell the lists apart by request id, replace or append users, and either
 * advance the offset or show the footer.
 */
package cn.fendedex.assistant.activity.peiwan.skill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.pwvo.model.GetSkillByHotOrNewModel;
import cn.fendedex.assistant.http.pwvo.model.HotOrNewSkillModel;
import cn.fendedex.assistant.http.pwvo.param.GetSkillByHotOrNewParam;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一技能陪玩列表
 * 
 */
public class SkillsActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, OnTaskResultListener {
	PullToRefreshMyListView hotRefreshList;
	PullToRefreshMyListView newRefreshList;
	/**
	 * Request ids passed to PwHttpService.start and matched in onProcessData and onException to
	 * route a reply to the hot or the new list, so the two values must differ.
	 */
	private static final int HOT_REQUEST_ID = 545563;
	private static final int NEW_REQUEST_ID = 2545855;
	/**
	 * Intent extra keys read by readIntentExtras; a caller must put a non-zero int under
	 * SKILL_ID_EXTRA or the activity finishes at once.
	 */
	public static final String SKILL_ID_EXTRA = "skillId";
	public static String SKILL_NAME_EXTRA = "skillName";
	private RadioGroup tabGroup;
	private MyListView hotListView, newListView;
	RadioButton hotButton, newButton;
	private SkillUserAdapter hotAdapter, newAdapter;
	private View hotNoMoreView, newNoMoreView;
	// 技能名称，用作标题
	private String skillTitle = "";
	// 技能Id
	private int skillId = 0;

	boolean hotLoadable = true;
	/**
	 * Handed to the two adapters in onCreate and later changed only in place (clear and addAll)
	 * followed by notifyDataSetChanged.
	 */
	private List<HotOrNewSkillModel> hotSkills = new ArrayList<HotOrNewSkillModel>();
	private List<HotOrNewSkillModel> newSkills = new ArrayList<HotOrNewSkillModel>();

	/**
	 * 热门接单
	 */
	int hotOffset = 0;

	/**
	 * Page size for the hot request. A reply with fewer users than this is taken as the last page:
	 * 7 of 10 shows the footer and leaves hotOffset alone, while 10 of 10 moves hotOffset from 0
	 * to 10.
	 */
	private int hotLimit = 10;

	/**
	 * Start of the next new-list page; pull-down sets it back to 0, which also makes the next
	 * successful reply replace newSkills instead of appending.
	 */
	int newOffset = 0;
	private int newLimit = 10;
	/**
	 * Set by the last-item-visible and pull-up listeners and cleared on success or error, so
	 * scrolling to the bottom and pulling up start at most one request per tab.
	 */
	boolean hotLoading = false;
	boolean newLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pw_activity_skills);
		// Must run before setTitle because it fills skillTitle; if it calls finish(), the rest of
		// onCreate still runs.
		readIntentExtras();
		// 设置标题栏
		setTitle(skillTitle);
		// 初始化控件
		hotRefreshList = (PullToRefreshMyListView) findViewById(R.id.mylistview_pull_refresh_list_hot);
		// The inner MyListView gets the footer and the adapter below, while the wrapper handles
		// the pull gestures.
		hotListView = hotRefreshList.getRefreshableView();
		// 开启下拉刷新与上拉加载功能
		hotRefreshList.setMode(Mode.BOTH);
		hotRefreshList.setOnRefreshListener(new OnRefreshListener2<MyListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<MyListView> refreshView) {
				// Offset 0 makes onProcessData clear the old hot users before adding the first
				// page. Unlike pull-up, this path neither checks nor sets hotLoading.
				hotOffset = 0;
				loadHotSkills();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<MyListView> refreshView) {
				// The flag keeps this from starting a second request when the last-item listener
				// has already started one for the same page.
				if (!hotLoading) {
					hotLoading = true;
					loadHotSkills();
				}

			}
		});
		hotRefreshList.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Skips while a request is pending or once the footer is visible, which marks that
				// the last page has arrived. hotNoMoreView is assigned further down in onCreate,
				// before any scroll can fire this.
				if (!hotLoading && hotNoMoreView.getVisibility() != View.VISIBLE) {
					hotLoading = true;
					loadHotSkills();
				}
			}
		});

		newRefreshList = (PullToRefreshMyListView) findViewById(R.id.mylistview_pull_refresh_list_new);
		newListView = newRefreshList.getRefreshableView();
		newRefreshList.setMode(Mode.BOTH);
		newRefreshList.setOnRefreshListener(new OnRefreshListener2<MyListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<MyListView> refreshView) {
				newOffset = 0;
				loadNewSkills();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<MyListView> refreshView) {
				if (!newLoading) {
					newLoading = true;
					loadNewSkills();
				}

			}
		});
		newRefreshList.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (!newLoading && newNoMoreView.getVisibility() != View.VISIBLE) {
					newLoading = true;
					loadNewSkills();
				}
			}
		});

		// The footer is added through a wrapper LinearLayout, and only the inner view is switched
		// between GONE and VISIBLE later, so the footer row stays attached to the list. It starts
		// hidden.
		hotNoMoreView = LayoutInflater.from(this).inflate(
				R.layout.no_more_data_layout, null);
		LinearLayout hotNoLayout = new LinearLayout(this);
		hotNoLayout.addView(hotNoMoreView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		hotListView.addFooterView(hotNoLayout);
		hotNoMoreView.setVisibility(View.GONE);

		newNoMoreView = LayoutInflater.from(this).inflate(
				R.layout.no_more_data_layout, null);
		LinearLayout newNoLayout = new LinearLayout(this);
		newNoLayout.addView(newNoMoreView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		newListView.addFooterView(newNoLayout);
		newNoMoreView.setVisibility(View.GONE);

		tabGroup = (RadioGroup) findViewById(R.id.rg_skills);
		hotButton = (RadioButton) findViewById(R.id.rb_skill_hot);
		newButton = (RadioButton) findViewById(R.id.rb_skill_newuser);
		tabGroup.setOnCheckedChangeListener(this);
		hotAdapter = new SkillUserAdapter(this, hotSkills);
		newAdapter = new SkillUserAdapter(this, newSkills);
		hotListView.setAdapter(hotAdapter);
		newListView.setAdapter(newAdapter);
		// The first hot load is requested through setRefreshing after 500 ms rather than by
		// calling loadHotSkills directly.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						hotRefreshList.setRefreshing();
					}
				}, 500);
	}

	/**
	 * Asks for one hot page from the current hotOffset and hotLimit for skillId; the reply comes
	 * back to this activity under HOT_REQUEST_ID. hotOffset moves only in onProcessData, after a
	 * full page.
	 */
	private void loadHotSkills() {
		GetSkillByHotOrNewParam param = new GetSkillByHotOrNewParam();
		param.setOffset(hotOffset);
		param.setLimit(hotLimit);
		param.setSkill_id(skillId);
		new PwHttpService(this).start(HOT_REQUEST_ID, "skills.get_skill_users_hot",
				param, GetSkillByHotOrNewModel.class);
	}

	/**
	 * Same as loadHotSkills for the new list, using newOffset, newLimit and NEW_REQUEST_ID.
	 */
	final void loadNewSkills() {
		GetSkillByHotOrNewParam param = new GetSkillByHotOrNewParam();
		param.setOffset(newOffset);
		param.setLimit(newLimit);
		param.setSkill_id(skillId);
		new PwHttpService(this).start(NEW_REQUEST_ID, "skills.get_skill_users_new",
				param, GetSkillByHotOrNewModel.class);
	}

	/**
	 * A missing or zero skill id finishes the activity. skillTitle is null when the name extra is
	 * absent and goes to setTitle as it is.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		skillTitle = intent.getStringExtra(SKILL_NAME_EXTRA);
		skillId = intent.getIntExtra(SKILL_ID_EXTRA, 0);
		if (skillId == 0)
			finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// A list loads on its own only when it is shown with an empty backing list, so going back
		// to a tab that already has users does not reload it.
		switch (checkedId) {
		case R.id.rb_skill_hot:
			hotRefreshList.setVisibility(View.VISIBLE);
			newRefreshList.setVisibility(View.GONE);
			if (hotSkills.size() < 1) {
				hotRefreshList.setRefreshing();
			}
			break;
		case R.id.rb_skill_newuser:
			hotRefreshList.setVisibility(View.GONE);
			newRefreshList.setVisibility(View.VISIBLE);
			if (newSkills.size() < 1) {
				// 设置自动刷新
				newRefreshList.setRefreshing();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onCancel(int id, Object... params) {

	}

	@Override
	public void onProcessData(int id, Object response, Object... params)
			throws Exception {
		destroyLoading();

		switch (id) {
		case HOT_REQUEST_ID:
			// onRefreshComplete and clearing hotLoading happen before the null check, so even a
			// null response frees the list for the next pull or scroll.
			hotRefreshList.onRefreshComplete();
			hotLoading = false;
			if (response != null) {
				GetSkillByHotOrNewModel model = (GetSkillByHotOrNewModel) response;
				// At offset 0 (first load or pull-down) the old users are dropped, but only when
				// skill_users is non-null; a null list leaves the earlier hot users in place.
				if (hotOffset == 0 && model.getSkill_users() != null) {
					hotSkills.clear();
				}
				if (model.getSkill_users() != null) {
					hotSkills.addAll(model.getSkill_users());
				}
				// A short page ends paging: pull-up is turned off and the footer shown. A full
				// page, or a null skill_users, adds hotLimit to hotOffset and turns both pull
				// directions back on. Example: offset 10 with 10 users back gives offset 20; 3
				// users back keeps offset 10 and shows the footer.
				if (model.getSkill_users() != null
						&& model.getSkill_users().size() < hotLimit) {
					hotRefreshList.setMode(Mode.PULL_FROM_START);
					hotNoMoreView.setVisibility(View.VISIBLE);
				} else {
					hotOffset += hotLimit;
					hotNoMoreView.setVisibility(View.GONE);
					hotRefreshList.setMode(Mode.BOTH);
				}
				hotAdapter.notifyDataSetChanged();
			}
			break;

		case NEW_REQUEST_ID:
			newRefreshList.onRefreshComplete();
			newLoading = false;
			if (response != null) {
				GetSkillByHotOrNewModel model = (GetSkillByHotOrNewModel) response;
				// Here the clear at offset 0 does not depend on skill_users, so a refresh that
				// returns no list empties newSkills.
				if (newOffset == 0) {
					newSkills.clear();
				}
				if (model.getSkill_users() != null) {
					newSkills.addAll(model.getSkill_users());
				}
				if (model.getSkill_users() != null
						&& model.getSkill_users().size() < newLimit) {
					newRefreshList.setMode(Mode.PULL_FROM_START);
					newNoMoreView.setVisibility(View.VISIBLE);
				} else {
					newOffset += newLimit;
					newNoMoreView.setVisibility(View.GONE);
					newRefreshList.setMode(Mode.BOTH);
				}
				newAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * Shows the error message, then releases the refresh state and loading flag of the matching
	 * list. Offset and data stay as they were, so the next pull-up asks for the same page again.
	 */
	@Override
	public void onException(int id, Exception e, Object... params) {
		destroyLoading();
		FendedexApp.toast(e.getMessage());
		switch (id) {
		case HOT_REQUEST_ID:
			hotRefreshList.onRefreshComplete();
			hotLoading = false;
			break;

		case NEW_REQUEST_ID:
			newRefreshList.onRefreshComplete();
			newLoading = false;
			break;

		default:
			break;
		}
	}
}
