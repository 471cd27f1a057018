package cn.fendedex.assistant.http.vo.param.homepage;

import cn.fendedex.assistant.http.base.BaseParam;

public class UsercenterGridViewParam extends BaseParam {
    private int count;
    private int imageIds;
    private long key;
    private String title;
    private boolean can_share_order;
    private boolean shown;

    public int getCount() {
        return count;
    }

    public int getImageIds() {
        return imageIds;
    }

    public long getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCan_share_order() {
        return can_share_order;
    }

    public boolean isShown() {
        return shown;
    }
}
