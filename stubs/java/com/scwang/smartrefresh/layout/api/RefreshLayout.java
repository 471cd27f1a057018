// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves: the layout as its listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
	RefreshLayout finishLoadmore();

	RefreshLayout setLoadmoreFinished(boolean finished);
}
