/*
 * Shows one user skill with its comments below, plus a bottom bar whose content depends on the
 * skill's status and owner. The detail request starts in initViews. Its response resets the rows
 * and offset, adds the skill row, sets the bar, then chains the first comments request. Comment
 * responses add a title row on the first page and one row per comment. The pull-from-end refresh
 * listener and the last-item listener both receive this activity. A price change returns through
 * onActivityResult, which repeats the detail request and so rebuilds the list from scratch.
 */
package cn.fendedex.assistant.activity.peiwan.skill;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.peiwan.chat.PwChatActivity;
import cn.fendedex.assistant.activity.peiwan.editskill.ChoosePriceActivity;
import cn.fendedex.assistant.activity.peiwan.editskill.EditSkillActivity;
import cn.fendedex.assistant.activity.peiwan.home.HomeItem;
import cn.fendedex.assistant.activity.peiwan.pay.PlaceOrderActivity;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.pwvo.model.CommentModel;
import cn.fendedex.assistant.http.pwvo.model.SkillCommentsModel;
import cn.fendedex.assistant.http.pwvo.model.UserSkillDetail;
import cn.fendedex.assistant.http.pwvo.param.GetSkillCommentsParam;
import cn.fendedex.assistant.http.pwvo.param.UserSkillIdParam;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.List;

public class SkillDetailActivity extends BaseActivity implements View.OnClickListener, OnTaskResultListener {

	public static final String EXTRA_USER_SKILL_ID = "userSkillId";
	public static final String EXTRA_SKILL_NAME = "skillName";
	private static final int REQUEST_SKILL_DETAIL = 3452345;
	static final int REQUEST_COMMENTS = 125858;

	PullToRefreshMyListView pullRefreshList;
	private MyListView listView;

	private LinearLayout canBuyLayout;
	private LinearLayout chatLayout;
	private Button buyButton;

	private LinearLayout editLayout;
	private Button modifyPriceButton;
	private Button modifyButton;

	private TextView offLineText;

	private SkillDetailAdapter adapter;
	private View noMoreView;
	private UserSkillDetail skillDetail;
	private List<HomeItem> items = new ArrayList<HomeItem>();
	private String skillName = "";
	/**
	 * Set from the intent and sent with both the detail and the comments requests.
	 */
	int userSkillId = 0;

	/**
	 * Paging state for comments: each detail response resets offset to 0, and each full page
	 * advances it by limit.
	 */
	int offset = 0;
	int limit = 10;
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pw_activity_skill_detail);

		readExtras();
		
		// readExtras runs first so the intent's skill name can serve as the title until the
		// server's name replaces it.
		setTitle(skillName);

		initViews();
	}

	private void readExtras() {
		skillName = getIntent().getStringExtra(EXTRA_SKILL_NAME);
		userSkillId = getIntent().getIntExtra(EXTRA_USER_SKILL_ID, 0);
		if (userSkillId == 0) {
			finish();
		}
	}

	private void initViews() {
		pullRefreshList = (PullToRefreshMyListView) findViewById(R.id.mylistview_pull_refresh_list);
		// Only pulling from the end is enabled at the start, matching the comment paging in
		// onProcessData.
		pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullRefreshList.setOnRefreshListener(new SkillDetailRefreshListener(this));
		pullRefreshList.setOnLastItemVisibleListener(new SkillDetailLoadMoreListener(this));
		listView = pullRefreshList.getRefreshableView();

		// noMoreView sits inside a wrapper that is added once as the footer. Its visibility alone
		// then shows or hides the end-of-comments note.
		noMoreView = LayoutInflater.from(this).inflate(R.layout.no_more_data_layout, null);
		LinearLayout viewLayout = new LinearLayout(this);
		viewLayout.addView(noMoreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		listView.addFooterView(viewLayout);
		noMoreView.setVisibility(View.GONE);

		adapter = new SkillDetailAdapter(SkillDetailActivity.this, items);
		listView.setAdapter(adapter);

		canBuyLayout = (LinearLayout) findViewById(R.id.layout_can_buy);
		chatLayout = (LinearLayout) findViewById(R.id.layout_chat);
		buyButton = (Button) findViewById(R.id.btn_buy);
		buyButton.setOnClickListener(this);
		chatLayout.setOnClickListener(this);

		editLayout = (LinearLayout) findViewById(R.id.layout_edit);
		modifyPriceButton = (Button) findViewById(R.id.btn_modify_price);
		modifyButton = (Button) findViewById(R.id.btn_modify);
		modifyPriceButton.setOnClickListener(this);
		modifyButton.setOnClickListener(this);

		offLineText = (TextView) findViewById(R.id.txt_off_line);

		UserSkillIdParam param = new UserSkillIdParam();
		param.setUser_skill_id(userSkillId);
		showLoading();
		PwHttpService api = new PwHttpService(this);
		api.start(REQUEST_SKILL_DETAIL, "skills.get_user_skill_detail", param, UserSkillDetail.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where the activity is destroyed before the adapter was
		// created.
		if (adapter != null) {
			adapter.release();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reload the skill detail after the price was changed
		if (requestCode == 2 && resultCode == 10 && data != null) {
			// The new detail response clears the rows and reloads comments from offset 0, so the
			// updated price replaces the old rows.
			showLoading();
			UserSkillIdParam param = new UserSkillIdParam();
			param.setUser_skill_id(userSkillId);
			showLoading();
			PwHttpService api = new PwHttpService(this);
			api.start(REQUEST_SKILL_DETAIL, "skills.get_user_skill_detail", param, UserSkillDetail.class);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Before the first detail response, skillDetail is null and the bar stays as laid out.
		// Afterwards this repeats the detail response's three-way choice, where status 0 wins over
		// ownership.
		if (skillDetail != null) {
			if (skillDetail.getUser_skill_status() == 0) {
				offLineText.setVisibility(View.VISIBLE);
				canBuyLayout.setVisibility(View.GONE);
				editLayout.setVisibility(View.GONE);
			} else {
				if (skillDetail.getUid() == FendedexAppPrefs.getUid()) {
					offLineText.setVisibility(View.GONE);
					canBuyLayout.setVisibility(View.GONE);
					editLayout.setVisibility(View.VISIBLE);
				} else {
					offLineText.setVisibility(View.GONE);
					canBuyLayout.setVisibility(View.VISIBLE);
					editLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onProcessData(int requestCode, Object result, Object... ext) throws Exception {
		switch (requestCode) {
			case REQUEST_COMMENTS:
				// 获取评论列表
				destroyLoading();
				pullRefreshList.onRefreshComplete();
				loading = false;
				if (result != null) {
					SkillCommentsModel commentsModel = (SkillCommentsModel) result;
					// The comments title row is added only for the first page, right after the
					// skill row; later pages only append comment rows.
					if (offset == 0) {
						HomeItem commentTitleItem = new HomeItem();
						commentTitleItem.setType(1);
						commentTitleItem.setData(commentsModel);
						items.add(commentTitleItem);
					}

					// Fewer comments than limit ends paging. With limit 10 and 4 comments, pulling
					// is disabled and the footer shown. With 10 comments, offset moves from 0 to
					// 10 for the next pull.
					if (commentsModel.getComments() != null && limit > commentsModel.getComments().size()) {
						pullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
						noMoreView.setVisibility(View.VISIBLE);
					} else {
						offset += limit;
						noMoreView.setVisibility(View.GONE);
						pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					}

					if (commentsModel.getComments() != null && commentsModel.getComments().size() > 0) {
						for (CommentModel comment : commentsModel.getComments()) {
							HomeItem commentItem = new HomeItem();
							commentItem.setType(2);
							commentItem.setData(comment);
							items.add(commentItem);
						}
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case REQUEST_SKILL_DETAIL:
				destroyLoading();
				if (result != null) {
					// A detail response starts the list over, so a reload after a price change
					// neither duplicates rows nor resumes comment paging midway.
					items.clear();
					offset = 0;
					skillDetail = (UserSkillDetail) result;
					
					setTitle(skillDetail.getSkill_name());
					
					// Status 0 shows only the offline note. Otherwise the owner gets the edit
					// buttons and anyone else gets buy and chat.
					if (skillDetail.getUser_skill_status() == 0) {
						offLineText.setVisibility(View.VISIBLE);
						canBuyLayout.setVisibility(View.GONE);
						editLayout.setVisibility(View.GONE);
					} else {
						if (skillDetail.getUid() == FendedexAppPrefs.getUid()) {
							offLineText.setVisibility(View.GONE);
							canBuyLayout.setVisibility(View.GONE);
							editLayout.setVisibility(View.VISIBLE);
						} else {
							offLineText.setVisibility(View.GONE);
							canBuyLayout.setVisibility(View.VISIBLE);
							editLayout.setVisibility(View.GONE);
						}
					}

					HomeItem skillDetailItem = new HomeItem();
					skillDetailItem.setType(0);
					skillDetailItem.setData(skillDetail);
					items.add(skillDetailItem);

					adapter.notifyDataSetChanged();

					// Comments are requested only after the skill row exists, so the first page's
					// title and comment rows follow it.
					showLoading();
					GetSkillCommentsParam param = new GetSkillCommentsParam();
					param.setLimit(limit);
					param.setOffset(offset);
					param.setUser_skill_id(userSkillId);
					PwHttpService api = new PwHttpService(this);
					api.start(REQUEST_COMMENTS, "comment.get_user_skill_comments", param,
							SkillCommentsModel.class);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onException(int requestCode, Exception ex, Object... ext) {
		destroyLoading();
		FendedexApp.toast(ex.getMessage());
		switch (requestCode) {
			case REQUEST_COMMENTS:
				// A comments failure also ends the pull animation and clears loading; a detail
				// failure only toasts.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_modify:
				if (!FendedexApp.loginCheck()) {
					return;
				}
				if (skillDetail != null) {
					Intent intent = new Intent(this, EditSkillActivity.class);
					intent.putExtra("skillName", skillDetail.getSkill_name());
					intent.putExtra("skillId", skillDetail.getSkill_id());
					intent.putExtra("userSkillId", skillDetail.getUser_skill_id());
					intent.putExtra("skillSimpleImg", skillDetail.getUser_skill_img_sample());
					startActivity(intent);
					// The detail screen closes after launching the editor, so going back from the
					// editor skips past it.
					finish();
				}
				break;
			case R.id.btn_buy:
				if (!FendedexApp.loginCheck()) {
					return;
				}
				if (skillDetail != null) {
					// Same extras as ordering from the seller page, here taken from the skill
					// detail.
					Intent intent = new Intent(this, PlaceOrderActivity.class);
					intent.putExtra("userSkillId", skillDetail.getUser_skill_id());
					intent.putExtra("userHeadImg", skillDetail.getUser_headimg());
					intent.putExtra("price", skillDetail.getUnit_price());
					intent.putExtra("userName", skillDetail.getUsername());
					intent.putExtra("skillName", skillDetail.getSkill_name());
					startActivity(intent);
				}
				break;
			case R.id.layout_chat:
				if (!FendedexApp.loginCheck()) {
					return;
				}
				if (skillDetail != null) {
					Intent intent = new Intent(this, PwChatActivity.class);
					intent.putExtra("userId", skillDetail.getUid());
					intent.putExtra("userName", skillDetail.getUsername());
					intent.putExtra("userImg", skillDetail.getUser_headimg());
					intent.putExtra("skillId", skillDetail.getUser_skill_id());
					intent.putExtra("skillName", skillDetail.getSkill_name());
					intent.putExtra(
							"skillPrice",
							StringUtil.getDoubleWithoutPointZero((double) (skillDetail.getUnit_price() / 100.0F)) + "元/"
									+ skillDetail.getSkill_unit());
					startActivity(intent);
				}
				break;
			case R.id.btn_modify_price:
				if (!FendedexApp.loginCheck()) {
					return;
				}
				if (skillDetail != null) {
					Intent intent = new Intent(this, ChoosePriceActivity.class);
					intent.putExtra("skillId", skillDetail.getSkill_id());
					intent.putExtra("selectPrice",
							skillDetail.getUnit_price());
					intent.putExtra("isUpdatePrice", true);
					intent.putExtra("userSkillId", skillDetail.getUser_skill_id());
					// Request code 2 matches the check in onActivityResult, which reloads only
					// when the price screen returns result code 10 with data.
					startActivityForResult(intent, 2);
				}
				break;
			default:
				break;
		}
	}
}
