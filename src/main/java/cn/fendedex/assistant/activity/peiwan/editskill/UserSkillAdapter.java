package cn.fendedex.assistant.activity.peiwan.editskill;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.peiwan.home.HomeItem;
import cn.fendedex.assistant.activity.peiwan.skill.SkillDetailActivity;
import cn.fendedex.assistant.entity.pwconstant.ApplySkillStatus;
import cn.fendedex.assistant.http.pwvo.model.SkillModel;

import java.util.List;

/**
 * 资质申请列表。type：0 说明，1 标题，2 一个技能及其申请状态；点技能按状态去申请、看审核结果或看技能详情。
 */
class UserSkillAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<HomeItem> items;

    UserSkillAdapter(Activity activity, List<HomeItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type != 2) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.pw_item_home_title, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.txt_title)).setText(type == 0 ? R.string.pw_apply_skill_notice : R.string.pw_apply_skill_title);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.pw_item_user_skill, parent, false);
        }
        final SkillModel skill = items.get(position).getSkill();
        ((TextView) convertView.findViewById(R.id.txt_skill_name)).setText(skill.getSkill_name());
        ((TextView) convertView.findViewById(R.id.txt_status)).setText(statusName(skill.getUser_skill_status()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSkill(skill);
            }
        });
        return convertView;
    }

    private int statusName(int status) {
        switch (status) {
            case ApplySkillStatus.STATUS_TONGGUO:
                return R.string.pw_skill_status_tongguo;
            case ApplySkillStatus.STATUS_WEITONGGUO:
                return R.string.pw_skill_status_weitongguo;
            case ApplySkillStatus.STATUS_SHENHEZHONG:
                return R.string.pw_shenhezhong;
            default:
                return R.string.pw_skill_status_weishenqing;
        }
    }

    private void openSkill(SkillModel skill) {
        Intent intent;
        switch (skill.getUser_skill_status()) {
            case ApplySkillStatus.STATUS_TONGGUO:
                intent = new Intent(activity, SkillDetailActivity.class);
                intent.putExtra(SkillDetailActivity.EXTRA_USER_SKILL_ID, skill.getUser_skill_id());
                intent.putExtra(SkillDetailActivity.EXTRA_SKILL_NAME, skill.getSkill_name());
                break;
            case ApplySkillStatus.STATUS_WEITONGGUO:
                intent = new Intent(activity, ShenheStatusActivity.class);
                intent.putExtra(ShenheStatusActivity.EXTRA_STATUS, ShenheStatusActivity.STATUS_REJECTED);
                intent.putExtra(ShenheStatusActivity.EXTRA_FAIL_REASON, skill.getAudit_remark());
                intent.putExtra(ShenheStatusActivity.EXTRA_USER_SKILL_ID, skill.getUser_skill_id());
                intent.putExtra(ShenheStatusActivity.EXTRA_SKILL_NAME, skill.getSkill_name());
                break;
            case ApplySkillStatus.STATUS_SHENHEZHONG:
                intent = new Intent(activity, ShenheStatusActivity.class);
                intent.putExtra(ShenheStatusActivity.EXTRA_STATUS, ShenheStatusActivity.STATUS_PENDING);
                break;
            default:
                intent = new Intent(activity, EditSkillActivity.class);
                intent.putExtra(EditSkillActivity.EXTRA_SKILL_NAME, skill.getSkill_name());
                intent.putExtra(EditSkillActivity.EXTRA_SKILL_ID, skill.getSkill_id());
                intent.putExtra(EditSkillActivity.EXTRA_SKILL_SIMPLE_IMG, skill.getUser_skill_img_sample());
                intent.putExtra(EditSkillActivity.EXTRA_IMG_HINT, skill.getSkill_img_hint());
                break;
        }
        activity.startActivity(intent);
    }
}
