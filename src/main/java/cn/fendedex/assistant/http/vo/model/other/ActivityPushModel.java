package cn.fendedex.assistant.http.vo.model.other;

import org.litepal.crud.DataSupport;

/**
 * 本地保存的活动推送，按 pushId 删除
 */
public class ActivityPushModel extends DataSupport {
    private int pushId;
}
