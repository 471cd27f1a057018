package cn.fendedex.assistant.activity.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.entity.constant.AppPositionConst;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.homepage.adapter.DiscoveAdapter;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.login.LoginActivity;
import cn.fendedex.assistant.activity.message.MessageCenterActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.other.DiscoveryModel;
import cn.fendedex.assistant.http.vo.model.rank.RankGame;
import cn.fendedex.assistant.http.vo.param.account.AccountHomeParam;
import cn.fendedex.assistant.service.PushDataHandler;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiscoveryFragment extends BaseFragment implements OnTaskResultListener {
	private PullToRefreshMyListView listview_pull_refresh_list;
	private TextView txt_msg_num;// 未读消息数量
	private RelativeLayout layout_btn_msg;// 消息按钮

	/**
	 * Task id that onProcessData matches to recognise this request's result.
	 */
	private final int GET_DISCOVERY_DATA = 36546156;

	private MyListView listView;
	private DiscoveAdapter adapter;
	private List<MyGameDataItem> dataItem = new ArrayList<MyGameDataItem>();
	// 刷新数据
	private List<MyGameDataItem> refreshDataItem = new ArrayList<MyGameDataItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_home_discovery, container, false);
		initView(layout);
		return layout;
	}

	private void initView(View view) {
		layout_btn_msg = (RelativeLayout) view.findViewById(R.id.layout_btn_msg);
		layout_btn_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(FendedexAppPrefs.getToken())) {// 未登录,跳转登录
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					PushDataHandler.HAS_ANY_ACTIVITY_MSG = false;

					Utils.startActivity(getActivity(), MessageCenterActivity.class);
				}
			}
		});
		// 沙雕渠道隐藏消息
		if (FendedexApp.SHABI_CHANNEL) {
			layout_btn_msg.setVisibility(View.GONE);
		}

		txt_msg_num = (TextView) view.findViewById(R.id.txt_msg_num);
		if (FendedexAppPrefs.getUserUnreadMsgCount() > 0) {// 显示消息未读消息数量
			// Shows the count from prefs, capped so 100 or more reads "99+" (e.g. 150 shows "99+",
			// 42 shows "42").
			txt_msg_num.setText(FendedexAppPrefs.getUserUnreadMsgCount() > 99 ? "99+" : "" + FendedexAppPrefs.getUserUnreadMsgCount());
			txt_msg_num.setVisibility(View.VISIBLE);
		} else {
			txt_msg_num.setVisibility(View.GONE);
		}

		listview_pull_refresh_list = (PullToRefreshMyListView) view.findViewById(R.id.listview_pull_refresh_list);
		listview_pull_refresh_list.setScrollingWhileRefreshingEnabled(true);
		listview_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview_pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<MyListView> refreshView) {
				getDiscoveryData();
			}
		});
		listView = listview_pull_refresh_list.getRefreshableView();
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new DiscoveAdapter(getActivity(), dataItem);
		listView.setAdapter(adapter);

		showLoading();
		getDiscoveryData();
	}

	// 发现频道数据
	private void getDiscoveryData() {
		AccountHomeParam params = new AccountHomeParam();
		params.setPosition(AppPositionConst.DISCOVERY);// 发现类型
		new FendedexHttpService(this).start(GET_DISCOVERY_DATA, "app.page", params, DiscoveryModel.class);
	}

	// 更新消息条数
	public void changeMsgNum(int top_right_message_count, int pw_order_message_count) {
		if (top_right_message_count > 0) {// 显示消息未读消息数量
			// top_right_message_count only decides visibility. The text still comes from the
			// stored unread count.
			txt_msg_num.setText(FendedexAppPrefs.getUserUnreadMsgCount() > 99 ? "99+" : "" + FendedexAppPrefs.getUserUnreadMsgCount());
			txt_msg_num.setVisibility(View.VISIBLE);
		} else {
			txt_msg_num.setVisibility(View.GONE);
		}
		adapter.setPwMsgNum(pw_order_message_count);
		adapter.notifyDataSetChanged();
	}

	public void refreshView() {
		// Does nothing while the fragment is hidden. Otherwise it shows the pull indicator, whose
		// refresh listener reloads the data.
		if (!isVisible()) {
			return;
		}
		listview_pull_refresh_list.setRefreshing();
	}

	@Override
	public void onProcessData(int taskId, Object result, Object... params) throws Exception {
		if (taskId == GET_DISCOVERY_DATA) {
			destroyLoading();
			listview_pull_refresh_list.onRefreshComplete();
			DiscoveryModel model = (DiscoveryModel) result;

			refreshDataItem.clear();
			// The order of these calls sets the order of items that share a sortId:
			// Collections.sort is stable, so equal items keep the order they were added in.
			setHeadNavView(model.getHead_nav());
			setHeadBanner(model.getHead_banner());
			setBottomNav(model.getBottom_nav());
			setPwView(model.getDiscover_peiwan_ad());
			setBottomBanner(model.getDiscover_ad_banner());
			// The ranking is left out when SHABI_CHANNEL is set, matching the hidden message
			// button.
			if (!FendedexApp.SHABI_CHANNEL) {
				setRankView(model.getGame_rank_list());
			}

			dataItem.clear();
			// dataItem is refilled in place rather than reassigned, since it is the list given to
			// the adapter. All sections are first built in refreshDataItem and swapped in together
			// before notifying.
			dataItem.addAll(refreshDataItem);
			sortItemBySortId();
			adapter.notifyDataSetChanged();
		}
	}

	// 让排行榜显示到最后
	private void sortItemBySortId() {
		Collections.sort(dataItem, new Comparator<MyGameDataItem>() {
			@Override
			public int compare(MyGameDataItem lhs, MyGameDataItem rhs) {
				return lhs.getSortId() - rhs.getSortId();
			}
		});
	}

	// 游戏排行榜
	private void setRankView(List<DiscoveryModel.DiscoveRank> game_rank_list) {
		if (null != game_rank_list && game_rank_list.size() > 0) {
			int count = 0;
			for (DiscoveryModel.DiscoveRank discoveRank : game_rank_list) {
				MyGameDataItem item1 = new MyGameDataItem();
				item1.setType(5);
				item1.setData(discoveRank);
				// sortId runs on across rank headers and their games, so they sort after items
				// with a lower sortId and keep their own order. For example, rank A with 3 games
				// takes 500 to 503, and the next header takes 504.
				item1.setSortId(500 + count);// 显示到最后
				item1.setSetSortId(true);
				refreshDataItem.add(item1);
				count++;

				if (null != discoveRank.game_list && discoveRank.game_list.size() > 0) {
					for (RankGame game : discoveRank.game_list) {
						MyGameDataItem item = new MyGameDataItem();
						item.setType(6);
						item.setData(game);
						item.setSetSortId(true);
						item.setSortId(500 + count);// 显示到最后
						// Marks the item whose game sits at the final index of this rank's list.
						if (discoveRank.game_list.lastIndexOf(game) == discoveRank.game_list.size() - 1) {
							// 最后一个
							item.setLast(true);
						}
						refreshDataItem.add(item);
						count++;
					}
				}
			}
		}
	}

	// 底部广告banner
	private void setBottomBanner(List<BannerByTagModel> discover_ad_banner) {
		if (null != discover_ad_banner && discover_ad_banner.size() > 0) {
			MyGameDataItem item = new MyGameDataItem();
			item.setType(4);
			item.setData(discover_ad_banner);
			refreshDataItem.add(item);
		}
	}

	// 热门陪玩
	private void setPwView(List<BannerByTagModel> discover_peiwan_ad) {
		if (null != discover_peiwan_ad && discover_peiwan_ad.size() > 0) {
			MyGameDataItem item = new MyGameDataItem();
			item.setType(3);
			item.setData(discover_peiwan_ad);
			refreshDataItem.add(item);
		}
	}

	// 底部导航数据(分页处理,每页5个)
	private void setBottomNav(List<BannerByTagModel> bottom_nav) {
		if (null != bottom_nav && bottom_nav.size() > 0) {
			// page is size divided by 5, rounded up: 12 items give 3 pages. The loop below stops
			// at m == 2, so at most items 0 to 9 are shown.
			int page = bottom_nav.size() / 5 + (bottom_nav.size() % 5 > 0 ? 1 : 0);
			int count = bottom_nav.size();
			int index = 0, index1, index2, index3, index4, index5;
			for (int m = 0; m < page; m++) {
				if (m != 2) {// 最多显示2页
					index = m * 5;
				} else {
					break;
				}
				index1 = index + 1;
				index2 = index1 + 1;
				index3 = index2 + 1;
				index4 = index3 + 1;
				index5 = index4 + 1;
				List<BannerByTagModel> temp = new ArrayList<BannerByTagModel>();
				// index is always below count, because page only counts pages that start with an
				// item.
				temp.add(bottom_nav.get(index));
				if (index1 < count) {
					temp.add(bottom_nav.get(index1));
				}
				if (index2 < count) {
					temp.add(bottom_nav.get(index2));
				}
				if (index3 < count) {
					temp.add(bottom_nav.get(index3));
				}
				if (index4 < count) {
					temp.add(bottom_nav.get(index4));
				}
				if (index5 < count) {
					temp.add(bottom_nav.get(index5));
				}
				// Sets the flag on the model itself. With 7 items, page 0 is full and unmarked,
				// and page 1 holds 2 items, so index 6 is marked. With exactly 5 items, index 4 is
				// marked. A full second page marks index 9.
				if (temp.size() < 5) {// 最后一页不够5个
					BannerByTagModel banner = temp.get(temp.size() - 1);
					banner.setIslast(true);
				} else if (count == 5) {// 数目一共5个
					BannerByTagModel banner = temp.get(temp.size() - 1);
					banner.setIslast(true);
				} else if (m == 1) {// 第二页
					BannerByTagModel banner = temp.get(temp.size() - 1);
					banner.setIslast(true);
				}

				MyGameDataItem item = new MyGameDataItem();
				item.setType(2);
				item.setData(temp);
				refreshDataItem.add(item);
			}
		}
	}

	// 顶部广告banner
	private void setHeadBanner(List<BannerByTagModel> head_banner) {
		if (null != head_banner && head_banner.size() > 0) {
			MyGameDataItem item = new MyGameDataItem();
			item.setType(1);
			item.setData(head_banner);
			refreshDataItem.add(item);
		}
	}

	// 头部导航数据
	private void setHeadNavView(List<BannerByTagModel> head_nav) {
		if (null != head_nav && head_nav.size() > 0) {
			MyGameDataItem item = new MyGameDataItem();
			item.setType(0);
			item.setData(head_nav);
			refreshDataItem.add(item);
		}
	}

	// 根据type排序
	private void sortItem() {
		Collections.sort(dataItem, new Comparator<MyGameDataItem>() {
			@Override
			public int compare(MyGameDataItem lhs, MyGameDataItem rhs) {
				return lhs.getType() - rhs.getType();
			}
		});
	}

	@Override
	public void onCancel(int taskId, Object... params) {
	}

	@Override
	public void onException(int taskId, Exception e, Object... params) {
		// Clears the loading view and the pull indicator on failure too, so neither stays on
		// screen.
		destroyLoading();
		listview_pull_refresh_list.onRefreshComplete();
		FendedexApp.toast(e.getMessage());
	}
}
