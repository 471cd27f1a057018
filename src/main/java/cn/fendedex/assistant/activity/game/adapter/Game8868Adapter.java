/*
 * Feeds a list of ViewDataItem rows into a list widget. Each item's type selects one of two rows:
 * a strip of tag radio buttons or a game card. The tag strip is built once from the item's string
 * list. Checking a button reports the tag through OnViewChangeListener.onChangeTag, and
 * toNextRadio moves the check forward on that same group, kept in fixRadioGroup. Game cards are
 * filled from a RankGame; the card and its button both go to onGameClick, except that the button
 * starts a download when downloads are enabled and a URL exists. Screen width and the download
 * switch are read once in the constructor.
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
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.http.vo.model.rank.RankGame;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;

import java.util.ArrayList;
import java.util.List;

public class Game8868Adapter extends BaseAdapter {
    String POSITION;

    private LayoutInflater inflater;

    private List<ViewDataItem> dataList;
    private Activity mActivity;

    public static final int VIEW_TYPE_ALPHABET = 0;
    public static final int VIEW_TYPE_GAME = 1;

    /**
     * Scratch copy of the tag strings being turned into buttons; cleared and refilled each time a
     * strip is built, and read only during that build.
     */
    List<String> tags = new ArrayList<>();
    /**
     * Group of the first tag strip inflated, recorded at inflation and later driven by
     * toNextRadio; it stays null until a tag row has been shown.
     */
    RadioGroup fixRadioGroup;
    /**
     * Width in pixels of the default display, used to size tag buttons so whole buttons fill one
     * row.
     */
    int screenWidth;
    OnViewChangeListener listener;
    int currentCheckedId;
    /**
     * When true, game cards hide the action button entirely, whatever isShowDown says.
     */
    boolean checkMode;

    boolean isShowDown;  //是否显示下载按钮

    public Game8868Adapter(Activity context, String position, List<ViewDataItem> dataList, boolean checkMode) {
        this.mActivity = context;
        this.dataList = dataList;
        this.checkMode = checkMode;
        POSITION = position;
        inflater = LayoutInflater.from(context);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;

        // Read once here, so a later change to download_switch does not reach rows bound
        // afterwards.
        isShowDown = FendedexAppPrefs.getAppConfigData().download_switch > 0 ? true : false;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than throwing.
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
        // Two row layouts are recycled separately, so getItemViewType may only return 0 or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is used as-is; it must be VIEW_TYPE_ALPHABET or VIEW_TYPE_GAME, because
        // the framework requires a type below getViewTypeCount().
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
        }
        return null;
    }

    private View getAlphabetView(int position, View convertView, ViewGroup parent) {
        TagSelectViewHolder holder = null;
        // Only a freshly inflated strip gets the check listener and becomes fixRadioGroup; a
        // recycled strip already carries both.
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

        // Buttons are built only once per strip: a group that already has children is returned
        // unchanged, even if this position's tag list differs.
        if (holder.rg_tag.getChildCount() > 0)
            return convertView;
        else {
            if (tags.size() > 0)
                tags.clear();
            // Items of this type must hold a list of strings as their data.
            tags.addAll((List<String>) dataList.get(position).getData());

            // The base width is 45dp converted to pixels for this device.
            int buttonWidth = FendedexApp.dipToPx(45);
            for (int i = 0; i < tags.size(); ++i) {
                RadioButton rb = (RadioButton) inflater.inflate(R.layout.radiobutton, null);

                String tag = tags.get(i);

                // 计算每个按钮的长度
                if (screenWidth > 0 && buttonWidth > 0) {
                    // Spreads the leftover pixels over the buttons that fit across the screen.
                    // With screenWidth 1080 and buttonWidth 126, count is 8 and leftover is 72, so
                    // each button gets 126 + 9 = 135 and 8 buttons span 1080.
                    int count = screenWidth / buttonWidth;
                    int leftover = screenWidth % buttonWidth;
                    rb.setWidth(buttonWidth + leftover / count);
                }

                // The symbols * and # get fixed Chinese labels instead of being shown raw; any
                // other tag shows its own text.
                if ("*".equals(tag)) {
                    rb.setText("新");
                } else if ("#".equals(tag)) {
                    rb.setText("热");
                } else {
                    rb.setText(tag);
                }

                // The first button starts checked, so a newly built strip always has a selection.
                if (i == 0) {
                    rb.setChecked(true);
                }
                // The id is the tag's hash, which tagCheckListener turns back into the tag text;
                // equal tags would share an id.
                rb.setId(tag.hashCode());
                holder.rg_tag.addView(rb);
            }
        }

        return convertView;
    }

    private View getGameView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_game8868_list, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Game rows must carry a RankGame as their data.
        final RankGame game = (RankGame) dataList.get(position).getData();

        // ②-1显示名称
        holder.txt_game_name.setText(game.game_name);
        if (game.game_pic != null) {
            holder.img_game_icon.setImageURI(Uri.parse(game.game_pic));
        }
        holder.txt_game_type.setText(game.middle_txt);
        holder.txt_game_des.setText(game.bottom_txt);
        // All three tag labels are hidden first, so a recycled row never keeps the tags of the
        // game it showed before.
        holder.txt_first_tag.setVisibility(View.GONE);
        holder.txt_second_tag.setVisibility(View.GONE);
        holder.txt_third_tag.setVisibility(View.GONE);
        if (game.tags != null && game.tags.size() > 0) {
            // ②-1显示标签
            int i = 0;
            // Tags fill the labels in order. A null or empty tag leaves its label hidden. The loop
            // stops after the third tag, so a list of five shows only the first three.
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
        // The txt_people_like line appears only for a non-empty user_desc.
        if (game.user_desc != null && !game.user_desc.equals("")) {
            holder.txt_people_like.setText(game.user_desc);
            holder.txt_people_like.setVisibility(View.VISIBLE);
        } else {
            holder.txt_people_like.setVisibility(View.GONE);
        }

        // A new click listener is set on every bind; otherwise a recycled row would act on the
        // game it showed before.
        holder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGameClick(game);
                }
            }
        });

        // 折扣
        if (game.rech_highest_discount > 0 && game.rech_highest_discount < 10) {
            // Shown only for a discount strictly between 0 and 10: 6.5 shows the label, while 0 or
            // 10 hides it. The text is the number placed between two string resources.
            holder.txt_game_dis.setText(mActivity.getString(R.string.chongzhi)
                    + StringUtil.getDoubleWithoutPointZero(game.rech_highest_discount)
                    + mActivity.getString(R.string.zhe_qi));
            holder.txt_game_dis.setVisibility(View.VISIBLE);
        } else {
            holder.txt_game_dis.setVisibility(View.GONE);
        }

        // 显示下载按钮，审核模式下隐藏
        if (checkMode) {
            // Check mode hides the button, so neither a download nor onGameClick can be reached
            // from it.
            holder.btn_game_download.setVisibility(View.GONE);
        } else {
            holder.btn_game_download.setVisibility(View.VISIBLE);
            // The button downloads only when the game has a non-empty download_url and the app
            // config enables downloads. Otherwise it gets a different label and does the same as
            // tapping the card.
            if (StringUtil.isNotEmpty(game.download_url) && isShowDown) {
                holder.btn_game_download.setText(mActivity.getString(R.string.download));
                holder.btn_game_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download(game);
                    }
                });
            } else {
                holder.btn_game_download.setText(mActivity.getString(R.string.qukankan));
                holder.btn_game_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onGameClick(game);
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Saves the checked id and reports it to the listener as a one-character tag string.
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

        public void onGameClick(RankGame game);
    }

    private void setFixRadioGroup(RadioGroup group) {
        fixRadioGroup = group;
    }

    /**
     * Moves the check to the button after the checked one. With buttons A, B and C and B checked,
     * currentIndex is 1 and C gets checked. With C checked, nextIndex 3 equals size and a toast is
     * shown instead. If nothing is checked, currentIndex stays -1 and the first button is checked.
     */
    public void toNextRadio() {
        if (fixRadioGroup != null) {
            int size = fixRadioGroup.getChildCount();
            int currentIndex = -1;

            for (int i = 0; i < size; ++i) {
                if ((((RadioButton) fixRadioGroup.getChildAt(i)).isChecked())) {
                    currentIndex = i;
                    break;
                }
            }

            int nextIndex = currentIndex + 1;
            if (nextIndex < size) {
                RadioButton button = (RadioButton) fixRadioGroup.getChildAt(nextIndex);
                if (button != null)
                    button.setChecked(true);
            } else {
                FendedexApp.toast("没有更多了");
            }

        } else {
            // Reached when no tag strip has been inflated yet, since fixRadioGroup is only set at
            // that point.
            FendedexApp.toast("not init");
        }

    }

    /**
     * On Wi-Fi the download is queued at once; on other networks a tip dialog is shown with the
     * same game details. download_url is trimmed, and it is non-empty here because the button
     * calls this only after that check.
     */
    private void download(RankGame game) {
        if (APNUtil.isWifiNetworkAvailable(mActivity)) {
            DownLoadFileUtils.addDownLoad(game.game_id, game.game_name, game.game_pic, game.download_url.trim(), mActivity);
        } else {
            DownLoadFileUtils.showDownLoadTipDialog(mActivity, game.game_id, game.game_name, game.game_pic, game.download_url.trim());
        }
    }
}
