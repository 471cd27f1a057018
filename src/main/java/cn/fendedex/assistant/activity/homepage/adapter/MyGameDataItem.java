package cn.fendedex.assistant.activity.homepage.adapter;

/**
 * 列表行数据：type 决定行的样式，data 是该样式需要的对象（由适配器强转）。
 * sortId 只有 setSortId 标记为 true 时才有意义；last 表示分组最后一行；slected 表示编辑状态下被选中。
 */
public class MyGameDataItem {
    private int type;
    private Object data;
    private int sortId;
    private boolean setSortId;
    private boolean last;
    private boolean slected;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public boolean isSetSortId() {
        return setSortId;
    }

    public void setSetSortId(boolean setSortId) {
        this.setSortId = setSortId;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isSlected() {
        return slected;
    }

    public void setSlected(boolean slected) {
        this.slected = slected;
    }
}
