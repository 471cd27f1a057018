package cn.fendedex.assistant.activity.peiwan.skill;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.peiwan.home.HomeItem;
import cn.fendedex.assistant.http.pwvo.model.CommentModel;
import cn.fendedex.assistant.http.pwvo.model.UserSkillDetail;
import cn.fendedex.assistant.util.DateUtils;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 技能详情页。type：0 技能（封面、大神、单价、说明、语音），1 评价标题，2 一条评价。
 * 语音点一下播放，再点一下停止；页面销毁时release()放掉播放器。
 */
class SkillDetailAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<HomeItem> items;
	private MediaPlayer player;

	SkillDetailAdapter(Activity activity, List<HomeItem> items) {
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
		return 3;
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
					convertView = inflater.inflate(R.layout.pw_item_skill_detail, parent, false);
				}
				final UserSkillDetail detail = (UserSkillDetail) getItem(position);
				String img = detail.getUser_skill_img();
				((SimpleDraweeView) convertView.findViewById(R.id.img_skill)).setImageURI(img == null ? null : Uri.parse(img));
				SkillUserAdapter.bindUser(convertView, detail.getUser_headimg(), detail.getUsername(), detail.getUser_city(),
						detail.getSucc_order_count(), detail.getUser_skill_desc(), detail.getUnit_price(), detail.getSkill_unit());
				convertView.findViewById(R.id.btn_voice).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleVoice(detail.getUser_skill_voice());
					}
				});
				break;
			case 1:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.pw_item_home_title, parent, false);
				}
				((TextView) convertView.findViewById(R.id.txt_title)).setText(R.string.pw_comment_title);
				break;
			case 2:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.pw_item_skill_comment, parent, false);
				}
				CommentModel comment = (CommentModel) getItem(position);
				String head = comment.getUser_headimg();
				((SimpleDraweeView) convertView.findViewById(R.id.img_head)).setImageURI(head == null ? null : Uri.parse(head));
				((TextView) convertView.findViewById(R.id.txt_username)).setText(comment.getUsername());
				((TextView) convertView.findViewById(R.id.txt_time)).setText(DateUtils.getTimestampString(comment.getCreate_time()));
				((TextView) convertView.findViewById(R.id.txt_comment)).setText(comment.getComment());
				// 五颗星里亮star颗，如3星为"★★★☆☆"
				StringBuilder stars = new StringBuilder();
				for (int i = 0; i < 5; i++) {
					stars.append(i < comment.getStar() ? '★' : '☆');
				}
				((TextView) convertView.findViewById(R.id.txt_star)).setText(stars);
				break;
		}
		return convertView;
	}

	private void toggleVoice(String voiceUrl) {
		if (player != null) {
			release();
			return;
		}
		if (StringUtil.isEmpty(voiceUrl)) {
			return;
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(voiceUrl);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					release();
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			release();
			FendedexApp.toast(R.string.pw_voice_play_fail);
		}
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
