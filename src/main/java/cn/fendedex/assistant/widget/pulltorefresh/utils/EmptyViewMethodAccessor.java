/*
 * Declares two methods that each take a view to use as the empty view.
 */
package cn.fendedex.assistant.widget.pulltorefresh.utils;

import android.view.View;

/**
 * 支持列表添加空页面
 */
public interface EmptyViewMethodAccessor {

    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);
}
