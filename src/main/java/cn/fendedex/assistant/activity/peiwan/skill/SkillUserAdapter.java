package cn.fendedex.assistant.activity.peiwan.skill;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.pwvo.model.HotOrNewSkillModel;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 技能下的大神列表（热门/新人），点一行打开这个大神的技能详情
 */
class SkillUserAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<HotOrNewSkillModel> skills;

	SkillUserAdapter(Activity activity, List<HotOrNewSkillModel> skills) {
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
		final HotOrNewSkillModel skill = skills.get(position);
		bindUser(convertView, skill.getUser_headimg(), skill.getUsername(), skill.getUser_city(), skill.getSucc_order_count(),
				skill.getUser_skill_desc(), skill.getUnit_price(), skill.getSkill_unit());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSkillDetail(activity, skill.getUser_skill_id(), null);
			}
		});
		return convertView;
	}

	/**
	 * 填一行大神：头像、昵称、城市、接单数、技能说明、单价（分）/单位
	 */
	static void bindUser(View row, String headImg, String name, String city, int orderCount, String desc, int unitPrice,
			String unit) {
		((SimpleDraweeView) row.findViewById(R.id.img_head)).setImageURI(headImg == null ? null : Uri.parse(headImg));
		((TextView) row.findViewById(R.id.txt_username)).setText(name);
		((TextView) row.findViewById(R.id.txt_info)).setText(city);
		((TextView) row.findViewById(R.id.txt_order_count)).setText(row.getContext().getString(R.string.pw_order_count, orderCount));
		((TextView) row.findViewById(R.id.txt_desc)).setText(desc);
		((TextView) row.findViewById(R.id.txt_price)).setText(StringUtil.getDoubleWithoutPointZero(unitPrice / 100.0) + "元/" + unit);
	}

	static void openSkillDetail(Activity activity, int userSkillId, String skillName) {
		Intent intent = new Intent(activity, SkillDetailActivity.class);
		intent.putExtra(SkillDetailActivity.EXTRA_USER_SKILL_ID, userSkillId);
		intent.putExtra(SkillDetailActivity.EXTRA_SKILL_NAME, skillName);
		activity.startActivity(intent);
	}
}
