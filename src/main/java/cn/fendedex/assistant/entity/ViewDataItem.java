package cn.fendedex.assistant.entity;

import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;

/**
 * 列表行数据，与 MyGameDataItem 同形；typeIndex 为同一 type 下的序号
 */
public class ViewDataItem extends MyGameDataItem {
    private int typeIndex;

    public ViewDataItem() {
    }

    public ViewDataItem(int type, Object data) {
        setType(type);
        setData(data);
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }
}
