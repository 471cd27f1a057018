package cn.fendedex.assistant.activity.peiwan.skill;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.peiwan.home.HomeItem;
import cn.fendedex.assistant.http.pwvo.model.SellerHomepageModel;
import cn.fendedex.assistant.http.pwvo.model.SellerHomepageSkillModel;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 大神主页。type：0 头部（头像、昵称），1 技能标题，2 一个技能（点开技能详情），3 底部
 */
class SellerHomeAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<HomeItem> items;

	SellerHomeAdapter(Activity activity, List<HomeItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position).getData();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		switch (getItemViewType(position)) {
			case 0:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.pw_item_seller_head, parent, false);
				}
				SellerHomepageModel homepage = (SellerHomepageModel) getItem(position);
				String headImg = homepage.getUser_headimg();
				((SimpleDraweeView) convertView.findViewById(R.id.img_head)).setImageURI(headImg == null ? null : Uri.parse(headImg));
				((TextView) convertView.findViewById(R.id.txt_username)).setText(homepage.getUsername());
				break;
			case 1:
			case 3:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.pw_item_home_title, parent, false);
				}
				((TextView) convertView.findViewById(R.id.txt_title)).setText(getItemViewType(position) == 1
						? R.string.pw_seller_skills_title : R.string.pw_seller_home_footer);
				break;
			case 2:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.pw_item_seller_skill, parent, false);
				}
				final SellerHomepageSkillModel skill = (SellerHomepageSkillModel) getItem(position);
				String img = skill.getUser_skill_img();
				((SimpleDraweeView) convertView.findViewById(R.id.img_skill)).setImageURI(img == null ? null : Uri.parse(img));
				((TextView) convertView.findViewById(R.id.txt_skill_name)).setText(skill.getSkill_name());
				((TextView) convertView.findViewById(R.id.txt_price)).setText(
						StringUtil.getDoubleWithoutPointZero(skill.getUnit_price() / 100.0) + "元/" + skill.getSkill_unit());
				((TextView) convertView.findViewById(R.id.txt_order_count)).setText(activity.getString(R.string.pw_order_count, skill.getSucc_order_count()));
				((TextView) convertView.findViewById(R.id.txt_desc)).setText(skill.getUser_skill_desc());
				// 最后一个技能下面不画分隔线
				convertView.findViewById(R.id.line).setVisibility(skill.isLast() ? View.GONE : View.VISIBLE);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SkillUserAdapter.openSkillDetail(activity, skill.getUser_skill_id(), skill.getSkill_name());
					}
				});
				break;
		}
		return convertView;
	}
}
