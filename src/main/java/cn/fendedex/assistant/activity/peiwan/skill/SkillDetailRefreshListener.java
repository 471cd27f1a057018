package cn.fendedex.assistant.activity.peiwan.skill;

import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.pwvo.model.SkillCommentsModel;
import cn.fendedex.assistant.http.pwvo.param.GetSkillCommentsParam;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 上拉取下一页评价
 */
class SkillDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<MyListView> {
	private final SkillDetailActivity activity;

	SkillDetailRefreshListener(SkillDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<MyListView> refreshView) {
		loadComments(activity);
	}

	/**
	 * 从activity.offset起取一页评价，结果回到activity的REQUEST_COMMENTS分支。正在取时不重复请求。
	 */
	static void loadComments(SkillDetailActivity activity) {
		if (activity.loading) {
			return;
		}
		activity.loading = true;
		GetSkillCommentsParam param = new GetSkillCommentsParam();
		param.setLimit(activity.limit);
		param.setOffset(activity.offset);
		param.setUser_skill_id(activity.userSkillId);
		new PwHttpService(activity).start(SkillDetailActivity.REQUEST_COMMENTS, "comment.get_user_skill_comments", param,
				SkillCommentsModel.class);
	}
}
