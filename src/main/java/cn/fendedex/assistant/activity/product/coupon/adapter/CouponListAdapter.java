/*
 * Adapts a list of typed items for a ListView, drawing three kinds of row: a header, a filter bar
 * and coupon products. Each item's getType picks the row kind. The count of 3 lets the list
 * recycle a view only for rows of the same kind. Product rows are filled by CouponListViewHolder
 * from the item's ProductInfoModel and open CouponDetailActivity when tapped. The header's
 * broadcast area follows the activity's isShowBroadcast flag each time the header is drawn.
 */
package cn.fendedex.assistant.activity.product.coupon.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.buy.CouponDetailActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {
    private Activity context;
    private List<MyGameDataItem> datalist;
    private LayoutInflater inflater;
    /**
     * An item's type must be one of these three values, because getItemViewType returns getType
     * unchanged and the list needs it to be below getViewTypeCount.
     */
    public static final int VIEW_TYPE_HEAD = 0;
    public static final int VIEW_TYPE_FILTER = 1;
    public static final int VIEW_TYPE_PROS = 2;
    /**
     * Holds the most recently inflated header row so code outside the adapter can reach it.
     */
    public View headView;
    private GameInfoActivity gameInfoActivity;

    /**
     * Only this constructor sets gameInfoActivity, which getHeadView reads for the broadcast flag.
     */
    public CouponListAdapter(GameInfoActivity context, List<MyGameDataItem> datalist) {
        gameInfoActivity = context;
        inflater = LayoutInflater.from(context);
        this.datalist = datalist;
        this.context = context;
    }

    public CouponListAdapter(Activity context, List<MyGameDataItem> datalist) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.datalist = datalist;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the item when the
        // list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return datalist.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_PROS:
                rootView = getProView(position, convertView, parent);
                break;
            case VIEW_TYPE_FILTER:
                rootView = getFilterView(position, convertView, parent);
                break;
            case VIEW_TYPE_HEAD:
                rootView = getHeadView(position, convertView, parent);
                break;
        }

        return rootView;
    }

    private View getHeadView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pro_space_head_view, null);
            View layoutBroadcast = convertView.findViewById(R.id.layout_broadcast);
            headView = convertView;
            // The tag caches the broadcast layout so a recycled header can skip findViewById.
            headView.setTag(layoutBroadcast);
            if (gameInfoActivity.isShowBroadcast) {
                layoutBroadcast.setVisibility(View.VISIBLE);
            } else {
                layoutBroadcast.setVisibility(View.GONE);
            }
        } else {
            // Visibility is applied again on reuse because isShowBroadcast may have changed since
            // the header was inflated.
            View layoutBroadcast = (View) convertView.getTag();
            if (gameInfoActivity.isShowBroadcast) {
                layoutBroadcast.setVisibility(View.VISIBLE);
            } else {
                layoutBroadcast.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private View getFilterView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pro_space_filter_view, null);

            View accountFilter = convertView.findViewById(R.id.layout_account_filter);
            // The account filter is hidden only at inflation; recycled filter rows keep that state
            // because nothing here shows it again.
            accountFilter.setVisibility(View.GONE);

        }

        return convertView;
    }

    private View getProView(int position, View convertView, ViewGroup parent) {

        View rootView = convertView;
        CouponListViewHolder holder = null;
        if (convertView == null) {
            rootView = inflater.inflate(R.layout.item_voucher_pro, null);
            holder = new CouponListViewHolder(rootView);
            rootView.setTag(holder);
        } else {
            holder = (CouponListViewHolder) rootView.getTag();
        }

        // A product row's data is cast to ProductInfoModel, so an item of type 2 carrying other
        // data throws here.
        final ProductInfoModel info = (ProductInfoModel) datalist.get(position).getData();
        holder.updateView(context, info);
        // The listener is replaced on every bind so a recycled row opens the product it now shows,
        // captured through the final info.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CouponDetailActivity.class);
                // The detail screen receives the product id under the key "product_id".
                intent.putExtra("product_id", info.product_id);
                context.startActivity(intent);
            }
        });

        return rootView;
    }
}
