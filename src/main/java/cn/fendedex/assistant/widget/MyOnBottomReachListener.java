package cn.fendedex.assistant.widget;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 列表滚到底部的回调，挂在PullToRefresh的滚动到底监听上
 */
public interface MyOnBottomReachListener extends PullToRefreshBase.OnScrollToTheEndListener {

    void onScrollToBottom();

    @Override
    default void onScrollToTheEnd() {
        onScrollToBottom();
    }
}
