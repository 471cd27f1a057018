package cn.fendedex.assistant.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import cn.fendedex.assistant.widget.MyListView;

/**
 * MyListView 的下拉刷新
 */
public class PullToRefreshMyListView extends PullToRefreshAdapterViewBase<MyListView> {

	public PullToRefreshMyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected MyListView createRefreshableView(Context context, AttributeSet attrs) {
		MyListView view = new MyListView(context, attrs);
		view.setId(android.R.id.list);
		// 与原库一致: 列表头尾各有一个刷新布局的容器, 所以数据行的 position 从 1 开始
		view.addHeaderView(new android.widget.FrameLayout(context), null, false);
		view.addFooterView(new android.widget.FrameLayout(context), null, false);
		return view;
	}
}
