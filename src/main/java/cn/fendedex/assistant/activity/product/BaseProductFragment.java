/*
 * Base for the game area trade detail fragments. Subclasses supply a tab tag and a data loading
 * step, and they share a tab position, a helper that shifts a layout vertically, and a few public
 * integer fields.
 */
package cn.fendedex.assistant.activity.product;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.fendedex.assistant.activity.BaseFragment;

/**
 * 游戏区交易详情Fragmen基类
 */
public abstract class BaseProductFragment extends BaseFragment {

    public int head_point = 0;
    public int filter_point = 0;

    public int exceptTextLinkHeight = 90;

    public int includeTextLinkHeight = 130;

    public abstract void onInitData(); //初始化产品数据

    private int itemIndex; //游戏标签所在位置

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public abstract String getFragmentTag();            //表头标签

    //移动座标
    public void moveView(LinearLayout view, int topMargin) {
        // The cast requires a parent RelativeLayout; any other parent makes it throw
        // ClassCastException. The left, right and bottom margins are reset to zero.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(0, topMargin, 0, 0);
        view.setLayoutParams(params);
    }
}
