package cn.fendedex.assistant.activity.redpacket.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketListModel;
import cn.fendedex.assistant.http.vo.param.redpacket.RedPacketParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 红包已使用。与“可用”页同样分页加载，只是按状态 1 查询，行内不显示去使用按钮。
 * RedPacketExpireFragment 继承本类，只换状态、标题和空页文字。
 */
public class RedPacketUsedFragment extends BaseRedpacketFragment {
	private PullToRefreshListView mPullRefreshListView;
	private ArrayList<RedPacketItemModel> list = new ArrayList<RedPacketItemModel>();
	private LinearLayout loadingView;
	private ArrayAdapter<RedPacketItemModel> adapter;
	private View emptyView;
	private boolean isDataLoaded = false;
	private int pageIndex = 1;
	private int pageCount = 10;

	/** envelope.get_myredenvelope_list 的 status：0可用 1已使用 2已过期 */
	protected int getStatus() {
		return 1;
	}

	protected String getEmptyText() {
		return "亲，您没有已使用的红包！";
	}

	@Override
	public String getFragmentTag() {
		return "已使用";
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && getView() != null && !isDataLoaded) {
			isDataLoaded = true;
			onInitData();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getUserVisibleHint() && getView() != null && !isDataLoaded) {
			isDataLoaded = true;
			onInitData();
		}
	}

	@Override
	public void onInitData() {
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_red_packet_available, null);
		loadingView = (LinearLayout) rootView.findViewById(R.id.loading_dialog);
		loadingView.setVisibility(View.VISIBLE);
		adapter = new ArrayAdapter<RedPacketItemModel>(getActivity(), 0, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_red_packet_available_item, null);
				}
				RedPacketItemModel model = list.get(position);
				TextView min_price = (TextView) convertView.findViewById(R.id.min_price);
				if (model.getType() == 2) {
					min_price.setVisibility(View.VISIBLE);
					min_price.setText(getActivity().getString(R.string.manjian_tip, "" + model.getLeast_use_money()));
				} else {
					min_price.setVisibility(View.GONE);
				}
				// 不可用的红包统一用灰色底
				convertView.findViewById(R.id.ll_red_packet_count).setBackgroundResource(R.drawable.red_packet_icon);
				((TextView) convertView.findViewById(R.id.title)).setText(model.getTitle());
				((TextView) convertView.findViewById(R.id.tv_used_area)).setText(getActivity().getString(R.string.shiyongfanwei_m) + model.getConstraints());
				((TextView) convertView.findViewById(R.id.denomination)).setText("" + model.getDenomination());
				((TextView) convertView.findViewById(R.id.end_time)).setText(getActivity().getString(R.string.youxiaoqi_z) + model.getEnd_time());
				convertView.findViewById(R.id.buy).setVisibility(View.GONE);
				return convertView;
			}
		};
		mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex++;
				initData();
			}
		});
		emptyView = inflater.inflate(R.layout.empty_view, null);
		((TextView) emptyView.findViewById(R.id.text1)).setText(getEmptyText());
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		return rootView;
	}

	private void initData() {
		RedPacketParam redPacketParam = new RedPacketParam();
		redPacketParam.setStatus(getStatus());
		redPacketParam.setUid(FendedexAppPrefs.getUid());
		redPacketParam.setStart_no(pageIndex);
		redPacketParam.setPage_size(pageCount);
		new FendedexHttpService(new OnTaskResultListener() {
			@Override
			public void onProcessData(int taskId, Object result, Object... extParams) throws Exception {
				mPullRefreshListView.onRefreshComplete();
				loadingView.setVisibility(View.GONE);
				ArrayList<RedPacketItemModel> tempList = ((RedPacketListModel) result).getEnvelope_list();
				if (tempList != null && tempList.size() > 0) {
					if (pageIndex == 1) {
						list.clear();
					}
					mPullRefreshListView.setMode(tempList.size() < pageCount ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
					list.addAll(tempList);
					adapter.notifyDataSetChanged();
				} else if (pageIndex == 1) {
					list.clear();
					adapter.notifyDataSetChanged();
					mPullRefreshListView.setEmptyView(emptyView);
				}
			}

			@Override
			public void onException(int taskId, Exception ex, Object... extParams) {
				mPullRefreshListView.onRefreshComplete();
				loadingView.setVisibility(View.GONE);
				FendedexApp.toast(ex.getMessage());
				if (pageIndex == 1) {
					mPullRefreshListView.setEmptyView(emptyView);
				} else {
					pageIndex--;
				}
			}

			@Override
			public void onCancel(int taskId, Object... extParams) {
				mPullRefreshListView.onRefreshComplete();
				if (pageIndex > 1) {
					pageIndex--;
				}
				loadingView.setVisibility(View.GONE);
			}
		}).start(1000, "envelope.get_myredenvelope_list", redPacketParam, RedPacketListModel.class);
	}
}
