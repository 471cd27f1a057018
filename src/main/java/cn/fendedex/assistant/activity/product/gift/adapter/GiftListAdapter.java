/*
 * Renders a mixed list of MyGameDataItem rows. Each item's type, 0 to 3, picks a head row, a
 * search-word filter row, a section title or a gift row, and getViewTypeCount of 4 lets the list
 * recycle views per type. Binding the filter row stores its string in searchWord; later gift rows
 * read it to decide whether the status text shows, and every gift click passes it on as role_id. A
 * click on a gift row starts GiftPackageDetailActivity through the owning fragment with request
 * code 33, so the result returns to that fragment. Title, filter and gift rows keep a TextView, a
 * View and a ViewHolder in their tags.
 */
package cn.fendedex.assistant.activity.product.gift.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.gift.GiftPackageDetailActivity;
import cn.fendedex.assistant.activity.product.gift.GiftPackageFragment;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.gift.Gift;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

public class GiftListAdapter extends BaseAdapter {

    /**
     * Values of MyGameDataItem.getType(); they double as view types, so they must stay within 0 to
     * getViewTypeCount() - 1.
     */
    public static final int VIEW_TYPE_HEAD = 0;
    public static final int VIEW_TYPE_FILTER = 1;
    public static final int VIEW_TYPE_PRO_TITLE = 2;
    public static final int VIEW_TYPE_PROS = 3;
    /**
     * Computed when the adapter is constructed, so GlobalVars.context must already be set by then.
     */
    File cacheFile = GlobalVars.context.getCacheDir().getAbsoluteFile();
    private LayoutInflater layoutInflater;
    private List<MyGameDataItem> datalist;
    /**
     * Holds the head row view from its first inflation; it is not reassigned when that view is
     * recycled.
     */
    public View headView;
    private GiftPackageFragment fragment;
    /**
     * Overwritten whenever a filter row is bound; gift rows read it at bind time, and their click
     * listeners read it at click time.
     */
    private String searchWord = "";
    private GameInfoActivity mContext;

    public String getSearchWord() {
        return searchWord;
    }

    /**
     * A later binding of a filter row overwrites this value.
     */
    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public GiftListAdapter(GameInfoActivity mContext, List<MyGameDataItem> datalist, GiftPackageFragment fragment) {
        this.layoutInflater = LayoutInflater.from(mContext);
        this.datalist = datalist;
        this.fragment = fragment;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        if (datalist == null || datalist.size() == 0)
            return 0;
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, since Android keeps one recycling
        // pool per view type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Android requires this to return 0 to getViewTypeCount() - 1, so item types outside 0 to
        // 3 are not allowed.
        return datalist.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        // Because recycling is per type, any convertView passed here was built by the same helper,
        // which is what makes the tag casts in each helper hold.
        switch (type) {
            case VIEW_TYPE_PROS:
                return getProView(position, convertView, parent);
            case VIEW_TYPE_PRO_TITLE:
                return getProTitleView(position, convertView, parent);
            case VIEW_TYPE_FILTER:
                return getFilterView(position, convertView, parent);
            case VIEW_TYPE_HEAD:
                return getHeadView(position, convertView, parent);
        }
        return convertView;
    }


    /**
     * The tag holds the TextView itself rather than a holder, and the item's data must be a
     * String.
     */
    private View getProTitleView(int position, View convertView, ViewGroup parent) {
        TextView title = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_pro_gift_title, null);
            title = (TextView) convertView.findViewById(R.id.txt_gift_pro_title);
            convertView.setTag(title);
        } else {
            title = (TextView) convertView.getTag();
        }
        title.setText((String) datalist.get(position).getData());
        return convertView;
    }

    private View getFilterView(int position, View convertView, ViewGroup parent) {
        View layoutFilter = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_gift_pro_space_filter_view, null);
            layoutFilter = convertView.findViewById(R.id.layout_account_filter);
            convertView.setTag(layoutFilter);
        } else {
            layoutFilter = (View) convertView.getTag();
        }
        // Binding this row also sets searchWord for the gift rows; a null or empty word hides the
        // filter layout.
        searchWord = (String) datalist.get(position).getData();
        if (searchWord == null || searchWord.equals("")) {
            layoutFilter.setVisibility(View.GONE);
        } else {
            layoutFilter.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * The broadcast layout is hidden once, on inflation; a recycled head view is returned
     * untouched, since the row has no per-item data.
     */
    private View getHeadView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_pro_space_head_view, null);
            View layoutBroadCast = convertView.findViewById(R.id.layout_broadcast);
            headView = convertView;
            layoutBroadCast.setVisibility(View.GONE);
            return convertView;
        }
        return convertView;
    }

    private View getProView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.fragment_app_gift_package_item, null);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.fv_gift_tit);
            holder.tv_left = (TextView) convertView.findViewById(R.id.fv_gift_leave);
            holder.iv = (SimpleDraweeView) convertView.findViewById(R.id.fv_gift_img);
            holder.text_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.text_time = (TextView) convertView.findViewById(R.id.gift_time_range);
            holder.text_get_time = (TextView) convertView.findViewById(R.id.gift_get_time);
            holder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
            // 添加领取的规则
            holder.txt_take_rule = (TextView) convertView.findViewById(R.id.txt_take_rule);
            holder.txt_mansong = (TextView) convertView.findViewById(R.id.txt_mansong);
            convertView.setTag(holder);
        }
        // A gift row's data must be a Gift; any other data would fail this cast.
        final Gift g = (Gift) datalist.get(position).getData();
        holder.tv_title.setText(g.getName());
        holder.tv_left.setText(FendedexApp.getContext().getString(R.string.shengyu_range, g.getGift_left_count(), g.getGift_total_count
                ()));
        // Shown only when both pickup bounds are non-empty strings.
        if (StringUtil.isEmpty(g.getStart_taken_timespinner()) || StringUtil.isEmpty(g.getEnd_taken_timespinner())) {
            holder.text_get_time.setVisibility(View.GONE);
        } else {
            holder.text_get_time.setVisibility(View.VISIBLE);
            holder.text_get_time.setText(FendedexApp.getContext().getString(R.string.lingqushijian_m_range, g.getStart_taken_timespinner(), g
                    .getEnd_taken_timespinner()));
        }
        holder.iv.setImageURI(Uri.parse(g.getPic()));
        // Null and empty conditions both hide the rule text; otherwise the condition is shown as
        // given.
        if (g.getCondition() == null || g.getCondition().equals("")) {
            holder.txt_take_rule.setVisibility(View.GONE);
        } else {
            holder.txt_take_rule.setText(g.getCondition());
            holder.txt_take_rule.setVisibility(View.VISIBLE);
        }
        switch (g.getType()) {
            case 1:  //领取
                holder.text_time.setText(FendedexApp.getContext().getString(R.string.jieshushijian_m, g.getGet_end_time()));
                holder.text_status.setText(R.string.lingqu);

                // Greys the status only for a gift_type 1 gift whose condition is not met:
                // gift_type 1 with isSatisfy_condition false gives 0xff888888, while the same gift
                // with the condition met, or any other gift_type, gets 0xffE6421A.
                if(g.getGift_type() == 1 && !g.isSatisfy_condition()){
                    holder.text_status.setTextColor(0xff888888);
                }else {
                    holder.text_status.setTextColor(0xffE6421A);
                }
                break;
            case 2:  //已领取
                holder.text_time.setText(FendedexApp.getContext().getString(R.string.jieshushijian_m, g.getGet_end_time()));
                holder.text_status.setText(R.string.yilingqu);
                holder.text_status.setTextColor(0xff888888);
                break;
            case 3: //淘号
                holder.text_time.setText(FendedexApp.getContext().getString(R.string.jieshushijian_m, g.getGet_end_time()));
                holder.text_status.setText(R.string.taohao);
                // Same colour rule as case 1.
                if(g.getGift_type() == 1 && !g.isSatisfy_condition()){
                    holder.text_status.setTextColor(0xff888888);
                }else{
                    holder.text_status.setTextColor(0xffE6421A);
                }
                break;
            case 4:  //可预约
                holder.text_time.setText(FendedexApp.getContext().getString(R.string.kaishishijian_m, g.getGet_start_time()));
                holder.text_status.setText(R.string.keyuyue);
                holder.text_status.setTextColor(0xffE6421A);
                break;
            case 5: //已预约
                holder.text_time.setText(FendedexApp.getContext().getString(R.string.kaishishijian_m, g.getGet_start_time()));
                holder.text_status.setText(R.string.yiyuyue);
                holder.text_status.setTextColor(0xff888888);
                break;
            case 6:  //已领完
                holder.text_time.setText(FendedexApp.getContext().getString(R.string.jieshushijian_m, g.getGet_end_time()));
                holder.text_status.setText(R.string.yilingwan);
                holder.text_status.setTextColor(0xff888888);
                break;
            default:
                holder.text_time.setText(FendedexApp.getContext().getString(R.string.jieshushijian_m, g.getGet_end_time()));
                holder.text_status.setText("");
        }
        // Hides the status for a gift_type 1 gift while no search word is set, unless its type is
        // 6. For example, gift_type 1 with type 1 and an empty searchWord hides it, type 6 keeps
        // it visible, and any non-empty searchWord shows it.
        if(g.getGift_type() == 1 && StringUtil.isEmpty(searchWord) && g.getType() != 6){
            holder.text_status.setVisibility(View.GONE);
        }else{
            holder.text_status.setVisibility(View.VISIBLE);
        }
        // txt_mansong is shown only for gift_type 1 gifts.
        if (g.getGift_type() == 1) {
            holder.txt_mansong.setVisibility(View.VISIBLE);
        } else {
            holder.txt_mansong.setVisibility(View.GONE);
        }
        // A new listener is set on every bind so it captures this row's gift. searchWord is read
        // when the click happens, so it carries the latest filter value rather than the one at
        // bind time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GiftPackageDetailActivity.class);
                intent.putExtra("id", g.getId());
                intent.putExtra("role_id", searchWord);
                // Started through the fragment so the result, with request code 33, is delivered
                // to the fragment's onActivityResult.
                fragment.startActivityForResult(intent, 33);
            }
        });

        return convertView;
    }

    /**
     * Cached per recycled gift row so that each bind skips repeated findViewById lookups.
     */
    private static class ViewHolder {
        TextView text_get_time;
        TextView tv_title;
        TextView tv_left;
        TextView text_time;
        TextView text_status;
        SimpleDraweeView iv;
        ImageView iv_vip;
        TextView txt_take_rule;
        TextView txt_mansong;
    }
}
