/*
 * Feeds ViewDataItem rows into a list, each item's type selecting a tag strip, a game card or an
 * empty placeholder. The tag strip is built once from the item's string list and reports the
 * checked tag through OnViewChangeListener.onChangeTag. Game cards are filled from a RankGame and
 * report taps through onGameClick. Its flag is false for a tap on the card and true for the
 * account-claim button, which is active only while take_account_status is 0. Screen width is read
 * once in the constructor to size the tag buttons.
 */
package cn.fendedex.assistant.activity.game.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.http.vo.model.rank.RankGame;
import cn.fendedex.assistant.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GameCouponAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<ViewDataItem> dataList;
    private Activity mActivity;

    public static final int VIEW_TYPE_ALPHABET = 0;
    public static final int VIEW_TYPE_GAME = 1;
    /**
     * Marks a row drawn with the item_game_empty placeholder layout.
     */
    public static final int VIEW_TYPE_GAME_EMPTY = 2;

    List<String> tags = new ArrayList<>();
    /**
     * Group of the first tag strip inflated, recorded when that strip is created.
     */
    RadioGroup fixRadioGroup;
    int screenWidth;
    OnViewChangeListener listener;
    int currentCheckedId;

    public GameCouponAdapter(Activity context, List<ViewDataItem> dataList) {
        this.mActivity = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Three layouts are recycled separately, so item types must be 0, 1 or 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Types come straight from each ViewDataItem and must be one of the three VIEW_TYPE
        // constants.
        return dataList.get(position).getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_ALPHABET:
                return getAlphabetView(position, convertView, parent);

            case VIEW_TYPE_GAME:
                return getGameView(position, convertView, parent);
            case VIEW_TYPE_GAME_EMPTY:
                return getGameEmptyView(position, convertView, parent);
        }
        return null;
    }

    private View getGameEmptyView(int position, View convertView, ViewGroup parent) {
        // The placeholder binds no data, so a recycled view is returned unchanged.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_game_empty, null);
        }
        return convertView;
    }

    private View getAlphabetView(int position, View convertView, ViewGroup parent) {
        TagSelectViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fix_radiogroup, null);
            holder = new TagSelectViewHolder(convertView);

            holder.rg_tag.setOnCheckedChangeListener(tagCheckListener);

            setFixRadioGroup(holder.rg_tag);

            convertView.setTag(holder);
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            holder = (TagSelectViewHolder) convertView.getTag();
        }

        // A strip that already holds buttons is returned as-is, so its buttons reflect the first
        // tag list it was built from.
        if (holder.rg_tag.getChildCount() > 0)
            return convertView;
        else {
            if (tags.size() > 0)
                tags.clear();
            // Tag rows must hold a List of String; the shared tags list is replaced with its
            // contents.
            tags.addAll((List<String>) dataList.get(position).getData());

            int buttonWidth = FendedexApp.dipToPx(45);
            for (int i = 0; i < tags.size(); ++i) {
                RadioButton rb = (RadioButton) inflater.inflate(R.layout.radiobutton, null);

                String tag = tags.get(i);

                // 计算每个按钮的长度
                if (screenWidth > 0 && buttonWidth > 0) {
                    // Each button gets the base width plus an equal share of the pixels left over
                    // after fitting whole buttons. With screenWidth 1440 and buttonWidth 158,
                    // count is 9 and leftover is 18. That gives 160 per button, and 9 buttons span
                    // 1440.
                    int count = screenWidth / buttonWidth;
                    int leftover = screenWidth % buttonWidth;
                    rb.setWidth(buttonWidth + leftover / count);
                }

                // Only # is mapped to a fixed label here; every other tag, including *, is shown
                // as its own text.
                if ("#".equals(tag)) {
                    rb.setText("热");
                } else {
                    rb.setText(tag);
                }

                if (i == 0) {
                    rb.setChecked(true);
                }
                // The tag hash becomes the button id, which tagCheckListener casts back to a char
                // to name the tag.
                rb.setId(tag.hashCode());
                holder.rg_tag.addView(rb);
            }
        }

        return convertView;
    }

    private View getGameView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_game_coupon_list, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final RankGame game = (RankGame) dataList.get(position).getData();

        // ②-1显示名称
        holder.txt_game_name.setText(game.game_name);
        // A null picture clears the icon, so a recycled row does not show the previous game's
        // image.
        if (game.game_pic != null) {
            holder.img_game_icon.setImageURI(Uri.parse(game.game_pic));
        } else {
            holder.img_game_icon.setImageURI((Uri) null);
        }
        holder.txt_game_type.setText(game.middle_txt);
        holder.txt_game_des.setText(game.bottom_txt);
        // Tag labels are hidden first. Then up to three non-empty tags are shown in order, and the
        // loop breaks after the third.
        holder.txt_first_tag.setVisibility(View.GONE);
        holder.txt_second_tag.setVisibility(View.GONE);
        holder.txt_third_tag.setVisibility(View.GONE);
        if (game.tags != null && game.tags.size() > 0) {
            // ②-1显示标签
            int i = 0;
            for (String tag : game.tags) {
                if (i == 0) {
                    if (tag != null && !tag.equals("")) {
                        holder.txt_first_tag.setVisibility(View.VISIBLE);
                        holder.txt_first_tag.setText(tag);
                    } else {
                        holder.txt_first_tag.setVisibility(View.GONE);
                    }
                } else if (i == 1) {
                    if (tag != null && !tag.equals("")) {
                        holder.txt_second_tag.setVisibility(View.VISIBLE);
                        holder.txt_second_tag.setText(tag);
                    } else {
                        holder.txt_second_tag.setVisibility(View.GONE);
                    }
                } else if (i == 2) {
                    if (tag != null && !tag.equals("")) {
                        holder.txt_third_tag.setVisibility(View.VISIBLE);
                        holder.txt_third_tag.setText(tag);
                    } else {
                        holder.txt_third_tag.setVisibility(View.GONE);
                    }
                    break;
                }
                i++;
            }
        }
        if (game.user_desc != null && !game.user_desc.equals("")) {
            holder.txt_people_like.setText(game.user_desc);
            holder.txt_people_like.setVisibility(View.VISIBLE);
        } else {
            holder.txt_people_like.setVisibility(View.GONE);
        }

        // Tapping the card reports the game with false, meaning the claim button was not used.
        holder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGameClick(game, false);
                }
            }
        });

        // 折扣
        if (game.rech_highest_discount > 0 && game.rech_highest_discount < 10) {
            // The discount label appears only for values strictly between 0 and 10; 0, 10 and
            // anything outside that range hide it.
            holder.txt_game_dis.setText(mActivity.getString(R.string.chongzhi)
                    + StringUtil.getDoubleWithoutPointZero(game.rech_highest_discount)
                    + mActivity.getString(R.string.zhe_qi));
            holder.txt_game_dis.setVisibility(View.VISIBLE);
        } else {
            holder.txt_game_dis.setVisibility(View.GONE);
        }

        // 显示领号按钮
        if (game.take_account_status == 0) {
            // Status 0 makes the claim button active in opaque red and reports taps with true. Any
            // other status shows the claimed label in opaque grey, disables the button and removes
            // the listener left from an earlier bind of a recycled row.
            holder.btn_take_account.setText("免费领号");
            holder.btn_take_account.setTextColor(0xFFFF5555);
            holder.btn_take_account.setEnabled(true);
            holder.btn_take_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGameClick(game, true);
                    }
                }
            });
        } else {
            holder.btn_take_account.setText("已领取");
            holder.btn_take_account.setTextColor(0xFF666666);
            holder.btn_take_account.setEnabled(false);
            holder.btn_take_account.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Records the checked id and passes it to the listener as the one-character tag it was hashed
     * from.
     */
    RadioGroup.OnCheckedChangeListener tagCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            currentCheckedId = checkedId;

            if (listener != null) {
                // the button id is the tag's hashCode, which for a one-character tag is the character itself
                listener.onChangeTag("" + (char) checkedId);
            }
        }
    };

    public void setListener(OnViewChangeListener l) {
        listener = l;
    }

    public class TagSelectViewHolder {

        RadioGroup rg_tag;

        public TagSelectViewHolder(View itemView) {
            rg_tag = (RadioGroup) itemView.findViewById(R.id.rg_tag);
        }
    }

    public interface OnViewChangeListener {
        public void onChangeTag(String tag);

        public void onGameClick(RankGame game, boolean isTake);
    }

    private void setFixRadioGroup(RadioGroup group) {
        fixRadioGroup = group;
    }
}
