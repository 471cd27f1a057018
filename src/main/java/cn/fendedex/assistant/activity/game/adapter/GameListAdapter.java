/*
 * Backs a ListView that mixes two row kinds, chosen by the type stored in the ViewDataItem at each
 * position: account rows built from GetUserSdScGameInfoModel and game rows built from Game.
 * getView dispatches on that row type. Each builder either reuses the holder kept in a recycled
 * view's tag or inflates a new layout and stores a new holder there. The constructor's separate
 * type value decides how game rows fill their summary line. A tag map passed in later through
 * setTags adds up to three tag labels per game row, looked up by game id.
 */
package cn.fendedex.assistant.activity.game.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.entity.game.Game;
import cn.fendedex.assistant.http.vo.model.game.GameListTagsModel;
import cn.fendedex.assistant.http.vo.model.order.GetUserSdScGameInfoModel;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Map;

public class GameListAdapter extends BaseAdapter {

    /**
     * Row kinds returned by getItemViewType. They must stay within 0 to getViewTypeCount() - 1,
     * which is why both fit under the count of 2.
     */
    public final static int VIEW_TYPE_MYACCOUNT = 0;
    public final static int VIEW_TYPE_GAMELIST = 1;

    private List<ViewDataItem> dataList;

    Activity mActivity;
    /**
     * Summary mode for game rows. 1 shows a discount and 4 shows an account product count; with
     * any other value getGameListView does not touch summary_view.
     */
    int type;

    /**
     * Tags per game id. This is null until setTags is called, and while it is null game rows do
     * not touch their tag views.
     */
    Map<String, List<GameListTagsModel.Tag>> tags;

    public GameListAdapter(Activity mActivity, List<ViewDataItem> dataList, int type) {
        this.mActivity = mActivity;
        this.dataList = dataList;
        this.type = type;
    }

    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    public Object getItem(int position) {
        // Returns the wrapped payload, not the ViewDataItem. The row builders cast it to Game or
        // GetUserSdScGameInfoModel according to the row type, so a payload of the other class
        // throws ClassCastException.
        return dataList.get(position).getData();
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView uses this value to pick a recycled view of the same kind, so it must be
        // VIEW_TYPE_MYACCOUNT or VIEW_TYPE_GAMELIST; a value of 2 or more falls outside
        // getViewTypeCount.
        return dataList.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView = null;

        int itemViewType = getItemViewType(position);

        // Recycling is done per view type, so the convertView handed to each builder was made by
        // that same builder and its holder cast matches. Any other type leaves itemView null.
        switch (itemViewType) {
            case VIEW_TYPE_MYACCOUNT:
                itemView = getMyAccountItemView(position, convertView, parent);
                break;
            case VIEW_TYPE_GAMELIST:
                itemView = getGameListView(position, convertView, parent);
                break;
        }

        return itemView;

    }

    public View getGameListView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.game_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        Game game = (Game) getItem(position);
        // A null picture URL clears the image, so a recycled row does not keep the previous game's
        // picture.
        if (game.getGame_pic_url() != null)
            holder.avatar_view.setImageURI(Uri.parse(game.getGame_pic_url()));
        else
            holder.avatar_view.setImageURI((Uri) null);

        holder.name_view.setText(game.getGame_name());

        // Opaque ARGB colour used by both summary spans below.
        ColorStateList textCol = ColorStateList.valueOf(0xfffe641e);

        //折扣类
        if (type == 1) {
            String discountStr = game.getDiscount();
            float discount = 0;
            // An unparsable or null discount string throws here, and discount stays 0, which hides
            // the summary. For example, "8" parses to 8.0, so the text then starts with "8.0".
            try {
                discount = Float.valueOf(discountStr);
            } catch (Exception e) {
            }
            // Only values strictly between 0 and 10 are shown. 0, 10 and above, and negative
            // values hide the summary with INVISIBLE, so the row keeps the line's space.
            if (discount > 0 && discount < 10) {
                String text = discount + mActivity.getString(R.string.zhe_qi);
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                // The span runs from the start up to the first "起" in the text. It styles the
                // number together with any part of R.string.zhe_qi that comes before that
                // character, using the text size from FendedexApp.dipToPx(11).
                int discountIndex = text.indexOf("起");
                builder.setSpan(
                        new TextAppearanceSpan(null, 0, FendedexApp.dipToPx(11), textCol, null),
                        0, discountIndex,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.summary_view.setText(builder);
                holder.summary_view.setVisibility(View.VISIBLE);
            } else {
                holder.summary_view.setVisibility(View.INVISIBLE);
            }
        } else if (type == 4) {
            // Built from the gong string, the product count, the ge string and the account string.
            // The span then runs from index 1 to the first occurrence of the zhang2 string, with
            // the same size and colour as the discount span.
            String summaryContent = mActivity.getString(R.string.gong) + game.getAccount_product_count() + mActivity.getString(R.string.ge) +
                    mActivity.getString(R.string.account);
            SpannableStringBuilder builder = new SpannableStringBuilder(summaryContent);

            int textIndex = summaryContent.indexOf(mActivity.getString(R.string.zhang2));
            builder.setSpan(
                    new TextAppearanceSpan(null, 0, FendedexApp.dipToPx(11), textCol, null),
                    1, textIndex,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.summary_view.setText(builder);
            holder.summary_view.setVisibility(View.VISIBLE);
        }

        //显示标签
        if (tags != null) {
            List<GameListTagsModel.Tag> gameTags = tags.get(game.getGame_id());
            if (gameTags != null) {

                // Shows at most three tags, in list order. Each label past the list's size is set
                // to GONE, so a recycled row drops labels this game does not have.
                if (gameTags.size() > 0) {
                    holder.txt_tag1.setText(gameTags.get(0).type_name);
                    holder.txt_tag1.setVisibility(View.VISIBLE);
                } else {
                    holder.txt_tag1.setVisibility(View.GONE);
                }
                if (gameTags.size() > 1) {
                    holder.txt_tag2.setText(gameTags.get(1).type_name);
                    holder.txt_tag2.setVisibility(View.VISIBLE);
                } else {
                    holder.txt_tag2.setVisibility(View.GONE);
                }
                if (gameTags.size() > 2) {
                    holder.txt_tag3.setText(gameTags.get(2).type_name);
                    holder.txt_tag3.setVisibility(View.VISIBLE);
                } else {
                    holder.txt_tag3.setVisibility(View.GONE);
                }

            } else {
                // A game with no entry in the map hides all three labels.
                holder.txt_tag1.setVisibility(View.GONE);
                holder.txt_tag2.setVisibility(View.GONE);
                holder.txt_tag3.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches the account row's child views once per inflated view, so later binds skip
     * findViewById.
     */
    public class MyAccountGameItemViewHolder {
        SimpleDraweeView img_game_icon;// 游戏图标
        TextView txt_game_name;// 游戏名称
        TextView txt_discount;// 折扣
        LinearLayout layout_tag;// 标签
        TextView txt_tag_miaochong;
        TextView txt_tag_can_use_redpkg;
        TextView txt_game_account;// 游戏账号
        TextView txt_server;// 所在区服
        TextView txt_channel;// 渠道

        public MyAccountGameItemViewHolder(View v) {
            img_game_icon = (SimpleDraweeView) v.findViewById(R.id.img_game_icon);
            txt_game_name = (TextView) v.findViewById(R.id.txt_game_name);
            txt_discount = (TextView) v.findViewById(R.id.txt_discount);
            layout_tag = (LinearLayout) v.findViewById(R.id.layout_tag);
            txt_tag_miaochong = (TextView) v.findViewById(R.id.txt_tag_miaochong);
            txt_tag_can_use_redpkg = (TextView) v.findViewById(R.id.txt_tag_can_use_redpkg);
            txt_game_account = (TextView) v.findViewById(R.id.txt_game_account);
            txt_server = (TextView) v.findViewById(R.id.txt_server);
            txt_channel = (TextView) v.findViewById(R.id.txt_channel);
        }
    }

    /**
     * Binds one account row: icon, name, optional discount, the two feature tags, and optional
     * lines for account, server and channel.
     */
    private View getMyAccountItemView(int position, View convertView, ViewGroup parent) {
        MyAccountGameItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_gamelist_my_account, null);
            holder = new MyAccountGameItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyAccountGameItemViewHolder) convertView.getTag();
        }

        GetUserSdScGameInfoModel model = (GetUserSdScGameInfoModel) getItem(position);

        if (model.getGame_icon() != null)
            holder.img_game_icon.setImageURI(Uri.parse(model.getGame_icon()));
        else
            holder.img_game_icon.setImageURI((Uri) null);
        holder.txt_game_name.setText(model.getGame_name());
        double discount = model.getDiscount();
        // Uses the same exclusive 0 to 10 range as game rows, but out-of-range values use GONE,
        // which removes the label's space.
        if (discount > 0 && discount < 10) {
            holder.txt_discount.setVisibility(View.VISIBLE);
            // The number is formatted by StringUtil.getDoubleWithoutPointZero before the fixed
            // suffix is appended.
            String text = StringUtil.getDoubleWithoutPointZero(discount) + "折起";
            holder.txt_discount.setText(text);
        } else {
            holder.txt_discount.setVisibility(View.GONE);
        }

        if (!model.isHas_second_charge_product() && !model.isEnable_use_redenvelope()) {//都没有就隐藏掉
            holder.layout_tag.setVisibility(View.GONE);
        } else {
            // When at least one flag is set, each tag is shown or hidden on its own and the
            // container is made visible.
            if (model.isHas_second_charge_product()) {//秒充
                holder.txt_tag_miaochong.setVisibility(View.VISIBLE);
            } else {
                holder.txt_tag_miaochong.setVisibility(View.GONE);
            }

            if (model.isEnable_use_redenvelope()) {//可用红包
                holder.txt_tag_can_use_redpkg.setVisibility(View.VISIBLE);
            } else {
                holder.txt_tag_can_use_redpkg.setVisibility(View.GONE);
            }
            holder.layout_tag.setVisibility(View.VISIBLE);
        }

        // Each of the three lines is hidden when its value is null or empty. Otherwise every "%s"
        // in the resource string is replaced literally through String.replace, not String.format.
        if (model.getAccount() == null || model.getAccount().equals("")) {
            holder.txt_game_account.setVisibility(View.GONE);
        } else {
            holder.txt_game_account.setVisibility(View.VISIBLE);
            holder.txt_game_account.setText(mActivity.getString(R.string.zhanghao_m_s).replace("%s", model.getAccount()));
        }

        if (model.getServer_name() == null || model.getServer_name().equals("")) {
            holder.txt_server.setVisibility(View.GONE);
        } else {
            holder.txt_server.setVisibility(View.VISIBLE);
            holder.txt_server.setText(mActivity.getString(R.string.qufu_m_s).replace("%s", model.getServer_name()));
        }

        if (model.getChannel_name() == null || model.getChannel_name().equals("")) {
            holder.txt_channel.setVisibility(View.GONE);
        } else {
            holder.txt_channel.setVisibility(View.VISIBLE);
            holder.txt_channel.setText(mActivity.getString(R.string.kehuduan_m_s).replace("%s", model.getChannel_name()));
        }


        return convertView;
    }

    /**
     * Replaces the whole tag map and calls notifyDataSetChanged, so visible rows are rebound with
     * the new tags.
     */
    public void setTags(Map<String, List<GameListTagsModel.Tag>> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    /**
     * Caches the game row's child views, filled once per inflated view and kept in its tag.
     */
    class ViewHolder {
        SimpleDraweeView avatar_view;
        TextView name_view;
        TextView summary_view;
        TextView txt_tag1;
        TextView txt_tag2;
        TextView txt_tag3;

        public ViewHolder(View view) {
            avatar_view = (SimpleDraweeView) view.findViewById(R.id.avatar_view);
            name_view = (TextView) view.findViewById(R.id.name_view);
            summary_view = (TextView) view.findViewById(R.id.summary_view);
            txt_tag1 = (TextView) view.findViewById(R.id.txt_tag1);
            txt_tag2 = (TextView) view.findViewById(R.id.txt_tag2);
            txt_tag3 = (TextView) view.findViewById(R.id.txt_tag3);
        }
    }
}
