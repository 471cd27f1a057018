/*
 * Carries a user id and a comma-separated tag list, where the tag getter rebuilds the list from
 * the two constants on every call.
 */
package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

public class HomeParam extends BaseParam {
    public static final String PEIWAN_INDEX_SLIDER = "peiwan_index_slider";
    public static final String PEIWAN_INDEX_NAVI = "peiwan_index_navi";
    private int uid;
    private String activity_tags;


    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    // 多个标签以逗号隔开
    public String getActivity_tags() {
        // This overwrites whatever setActivity_tags stored, so every read returns
        // "peiwan_index_slider,peiwan_index_navi" regardless of what was set before.
        activity_tags = PEIWAN_INDEX_SLIDER + "," + PEIWAN_INDEX_NAVI;
        return activity_tags;
    }

    public void setActivity_tags(String activity_tags) {
        this.activity_tags = activity_tags;
    }
}
