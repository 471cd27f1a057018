package cn.fendedex.assistant.activity.peiwan.skill;

import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉从第一页重新取，上拉取下一页
 */
class RecommendRefreshListener implements PullToRefreshBase.OnRefreshListener2<MyListView> {
	private final RecommendSkillActivity activity;

	RecommendRefreshListener(RecommendSkillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<MyListView> refreshView) {
		activity.offset = 0;
		load();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<MyListView> refreshView) {
		load();
	}

	private void load() {
		if (!activity.loading) {
			activity.loading = true;
			activity.requestSkills();
		}
	}
}
