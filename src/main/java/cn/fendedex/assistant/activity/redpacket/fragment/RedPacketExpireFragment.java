package cn.fendedex.assistant.activity.redpacket.fragment;

/**
 * 红包已过期：按状态 2 查询，其余同“已使用”页。
 */
public class RedPacketExpireFragment extends RedPacketUsedFragment {

	@Override
	protected int getStatus() {
		return 2;
	}

	@Override
	protected String getEmptyText() {
		return "亲，您没有已过期的红包！";
	}

	@Override
	public String getFragmentTag() {
		return "已过期";
	}
}
