/*
 * Turns a list of ViewDataItem entries into list rows of two kinds. Each item's type picks either
 * a skill row or a main-skill row. Its data is cast to GetUserSkillListModel.UserSkill and passed
 * to the matching holder's bind. Rows are recycled through the view tag, which holds the holder
 * made when the layout was first inflated. The list passed to the constructor is stored as given,
 * so later changes to it show up once the list is refreshed.
 */
package cn.fendedex.assistant.activity.peiwan.user;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.http.pwvo.model.GetUserSkillListModel;
import cn.fendedex.assistant.util.StringUtil;

import java.util.List;

public class PwSkillSettingAdapter extends BaseAdapter {
    public static final int TYPE_SKILL = 0;
    public static final int TYPE_MAIN = 1;

    List<ViewDataItem> items;
    Activity activity;

    public PwSkillSettingAdapter(Activity activity, List<ViewDataItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return items == null ? 0 : items.size();
    }

    public ViewDataItem getDataItem(int p) {
        return items.get(p);
    }

    @Override
    public int getViewTypeCount() {
        // This must cover every value getItemViewType can return. The types used are TYPE_SKILL
        // (0) and TYPE_MAIN (1).
        return 2;
    }

    @Override
    public int getItemViewType(int p) {
        // The item's own type is used directly as the view type, so it must be 0 or 1. Any other
        // value matches no case in getView, which then returns null.
        return getDataItem(p).getType();
    }

    @Override
    public Object getItem(int i) {
        return getDataItem(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View convertView = null;
        switch (getItemViewType(position)) {
            case TYPE_SKILL:
                convertView = bindSkillView(position, view, parent);
                break;
            case TYPE_MAIN:
                convertView = bindMainView(position, view, parent);
                break;
        }
        return convertView;
    }

    private View bindSkillView(int position, View comvertView, ViewGroup parent) {
        SkillViewHolder holder;
        if (comvertView == null) {
            // The row is inflated with a null parent, so the root layout attributes in the XML are
            // not applied.
            comvertView = LayoutInflater.from(activity).inflate(R.layout.pw_item_skill_setting, null);
            holder = new SkillViewHolder(comvertView);
            // The holder is stored as the tag, so a recycled row of the same type skips the view
            // lookups.
            comvertView.setTag(holder);
        } else {
            holder = (SkillViewHolder) comvertView.getTag();
        }
        // Skill rows need non-null UserSkill data, because bind reads its fields directly.
        holder.bind((GetUserSkillListModel.UserSkill) getDataItem(position).getData());
        return comvertView;
    }

    private View bindMainView(int position, View convertView, ViewGroup parent) {
        MainViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.pw_item_skill_setting_main, null);
            holder = new MainViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MainViewHolder) convertView.getTag();
        }
        holder.bind((GetUserSkillListModel.UserSkill) getDataItem(position).getData());

        return convertView;
    }

    class SkillViewHolder {
        @BindView(R.id.tv_skill_name)
        TextView tvSkillName;
        @BindView(R.id.tv_skill_price)
        TextView tvSkillPrice;
        @BindView(R.id.cb_status)
        CheckBox cbStatus;

        SkillViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(GetUserSkillListModel.UserSkill skill) {
            tvSkillName.setText(skill.skill_name);
            // unit_price is divided by 100 before formatting. For example, 1550 becomes 15.5, and
            // skill_unit follows the slash inside the brackets.
            tvSkillPrice.setText("(￥" + StringUtil.getDoubleWithoutPointZero((double) (skill.unit_price / 100f)) + "/" + skill.skill_unit + ")");
            // Any positive user_skill_status shows as checked; zero or a negative value shows as
            // unchecked.
            cbStatus.setChecked(skill.user_skill_status > 0);
        }
    }

    class MainViewHolder {
        @BindView(R.id.tv_skill_main)
        TextView tvSkillMain;

        MainViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(GetUserSkillListModel.UserSkill skill) {
            // A null skill shows a fixed placeholder text instead of a name.
            tvSkillMain.setText(skill == null ? "未设置" : skill.skill_name);
        }
    }
}
