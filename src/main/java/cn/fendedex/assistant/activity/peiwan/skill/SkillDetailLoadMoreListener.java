package cn.fendedex.assistant.activity.peiwan.skill;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 滑到最后一条时取下一页评价；已取完（上拉已关闭）时不再请求
 */
class SkillDetailLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	private final SkillDetailActivity activity;

	SkillDetailLoadMoreListener(SkillDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		if (activity.pullRefreshList.getMode() != PullToRefreshBase.Mode.DISABLED) {
			SkillDetailRefreshListener.loadComments(activity);
		}
	}
}
