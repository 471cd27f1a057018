package cn.fendedex.assistant.activity.peiwan.skill;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.pwvo.model.SkillByCoupon;

import java.util.List;

/**
 * 可以用某张优惠券的技能，点一行打开技能详情
 */
class RecommendSkillAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<SkillByCoupon> skills;

	RecommendSkillAdapter(Activity activity, List<SkillByCoupon> skills) {
		this.activity = activity;
		this.skills = skills;
	}

	@Override
	public int getCount() {
		return skills.size();
	}

	@Override
	public Object getItem(int position) {
		return skills.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.pw_item_skill_user, parent, false);
		}
		final SkillByCoupon skill = skills.get(position);
		SkillUserAdapter.bindUser(convertView, skill.getUser_headimg(), skill.getUsername(), null, 0,
				skill.getUser_skill_desc(), skill.getUnit_price(), skill.getSkill_unit());
		convertView.findViewById(R.id.txt_order_count).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.txt_skill_name)).setText(skill.getSkill_name());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SkillUserAdapter.openSkillDetail(activity, skill.getUser_skill_id(), skill.getSkill_name());
			}
		});
		return convertView;
	}
}
