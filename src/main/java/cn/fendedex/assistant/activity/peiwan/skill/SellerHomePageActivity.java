/*
 * Shows one user's profile and skills in a single non-refreshing list, with a bottom bar to buy or
 * chat. onCreate reads the user id, wires the bar's click handlers and requests the user detail.
 * onProcessData turns the returned model into typed HomeItem rows for SellerHomeAdapter. The model
 * is kept in homepage, and the click handlers act only once it is set. onResume hides the bar when
 * the profile belongs to the logged-in user.
 */
package cn.fendedex.assistant.activity.peiwan.skill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.peiwan.chat.PwChatActivity;
import cn.fendedex.assistant.activity.peiwan.home.HomeItem;
import cn.fendedex.assistant.activity.peiwan.pay.PlaceOrderActivity;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.pwvo.model.SellerHomepageModel;
import cn.fendedex.assistant.http.pwvo.model.SellerHomepageSkillModel;
import cn.fendedex.assistant.http.pwvo.param.UidParam;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.List;

public class SellerHomePageActivity extends BaseActivity implements View.OnClickListener,
		OnTaskResultListener {

	public static final String EXTRA_DASHEN_ID = "dashenId";
	private static final int REQUEST_USER_DETAIL = 6879669;

	private PullToRefreshMyListView pullRefreshList;
	private MyListView listView;
	private LinearLayout chatLayout;

	private Button buyButton;
	private LinearLayout bottomLayout;
	private SellerHomeAdapter adapter;
	private SellerHomepageModel homepage;
	/**
	 * Rows for the adapter, each pairing a type code (0 header, 1 skills title, 2 skill, 3 footer)
	 * with the object drawn for it.
	 */
	private List<HomeItem> items = new ArrayList<HomeItem>();

	private int userId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pw_activity_seller_home_page);
		readExtras();
		initViews();
	}

	private void readExtras() {
		userId = getIntent().getIntExtra(EXTRA_DASHEN_ID, 0);
		// A missing extra yields the default 0, which ends the screen.
		if (userId == 0) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This runs after onCreate, so bottomLayout is already bound. It is rechecked on every
		// resume, so a change of logged-in user is reflected on return.
		if (FendedexAppPrefs.getUid() == userId) {
			bottomLayout.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		pullRefreshList = (PullToRefreshMyListView) findViewById(R.id.mylistview_pull_refresh_list);
		chatLayout = (LinearLayout) findViewById(R.id.layout_chat);
		buyButton = (Button) findViewById(R.id.btn_buy);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);

		chatLayout.setOnClickListener(this);
		buyButton.setOnClickListener(this);

		listView = pullRefreshList.getRefreshableView();
		// Pulling is disabled because the whole profile arrives in one response.
		pullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new SellerHomeAdapter(this, items);
		listView.setAdapter(adapter);

		showLoading();
		UidParam param = new UidParam();
		param.setUid(userId);
		PwHttpService api = new PwHttpService(this);
		api.start(REQUEST_USER_DETAIL, "peiwanuser.get_user_detail", param, SellerHomepageModel.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_buy:
				// When loginCheck returns false, the tap stops before any order screen opens.
				if (!FendedexApp.loginCheck()) {
					return;
				}
				// Ordering uses the first skill in the list; with no skills loaded, the tap does
				// nothing.
				if (homepage != null && homepage.getUser_skills() != null
						&& homepage.getUser_skills().size() > 0) {
					SellerHomepageSkillModel skill = homepage.getUser_skills().get(0);
					Intent intent = new Intent(this, PlaceOrderActivity.class);
					intent.putExtra("userSkillId", skill.getUser_skill_id());
					intent.putExtra("userHeadImg", homepage.getUser_headimg());
					intent.putExtra("price", skill.getUnit_price());
					intent.putExtra("userName", homepage.getUsername());
					intent.putExtra("skillName", skill.getSkill_name());
					startActivity(intent);
				}
				break;
			case R.id.layout_chat:
				// Chat opens as soon as the profile has loaded. The skill extras are added only
				// when there is at least one skill.
				if (homepage != null) {
					SellerHomepageSkillModel skill = null;
					if (homepage.getUser_skills() != null && homepage.getUser_skills().size() > 0) {
						skill = homepage.getUser_skills().get(0);
					}
					Intent intent = new Intent(this, PwChatActivity.class);
					intent.putExtra("userId", userId);
					intent.putExtra("userName", homepage.getUsername());
					intent.putExtra("userImg", homepage.getUser_headimg());
					if (skill != null) {
						intent.putExtra("skillId", skill.getUser_skill_id());
						intent.putExtra("skillName", skill.getSkill_name());
						// The price is divided by 100 before formatting, so a unit price of 1500
						// becomes 15.0. The label then joins it with 元/ and the skill unit.
						intent.putExtra(
								"skillPrice",
								StringUtil.getDoubleWithoutPointZero((double) (skill.getUnit_price() / 100.0F)) + "元/"
										+ skill.getSkill_unit());
					}
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onProcessData(int requestCode, Object result, Object... ext) throws Exception {
		destroyLoading();
		switch (requestCode) {
			case REQUEST_USER_DETAIL:
				if (result != null) {
					homepage = (SellerHomepageModel) result;

					// Rows are built in display order: the header, then the title and one row per
					// skill (only when skills exist), then the footer. With 2 skills the list gets
					// 5 rows: header, title, skill, skill, footer.
					HomeItem headerItem = new HomeItem();
					headerItem.setType(0);
					headerItem.setData(homepage);
					items.add(headerItem);

					if (homepage.getUser_skills() != null && homepage.getUser_skills().size() > 0) {
						HomeItem titleItem = new HomeItem();
						titleItem.setType(1);
						titleItem.setData("");
						items.add(titleItem);

						for (SellerHomepageSkillModel skill : homepage.getUser_skills()) {
							HomeItem skillItem = new HomeItem();
							skillItem.setType(2);
							skillItem.setData(skill);
							// indexOf finds each skill's position, so only the final skill gets
							// the last flag set to true.
							if (homepage.getUser_skills().indexOf(skill) == homepage.getUser_skills()
									.size() - 1) {
								skill.setLast(true);
							} else {
								skill.setLast(false);
							}
							items.add(skillItem);
						}
					}

					HomeItem footItem = new HomeItem();
					footItem.setType(3);
					footItem.setData(homepage);
					items.add(footItem);

					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onException(int requestCode, Exception ex, Object... ext) {
		// On failure only the message is toasted. homepage stays unset, so the buy and chat taps
		// do nothing.
		destroyLoading();
		FendedexApp.toast(ex.getMessage());

	}

	@Override
	public void onCancel(int requestCode, Object... ext) {
	}

}
