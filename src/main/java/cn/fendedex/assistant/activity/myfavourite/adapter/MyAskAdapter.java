/*
 * Feeds a ListView of asked-about products, where each ViewDataItem's type picks one of three row
 * kinds. These are a normal product row, a grayed product row for invalid items, and a header
 * above the invalid section. Product rows reuse a MyAskProViewHolder through the view tag. On tap
 * they clear the item's unread-answer count and then open the product page.
 */
package cn.fendedex.assistant.activity.myfavourite.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;

import java.util.List;

public class MyAskAdapter extends BaseAdapter {

    /**
     * These values must equal what ViewDataItem.getType returns and stay within 0 to 2, the range
     * getViewTypeCount declares.
     */
    public static final int VIEW_TYPE_PRO = 0;
    public static final int VIEW_TYPE_INVALID_HEAD = 1;
    public static final int VIEW_TYPE_PRO_INVALID = 2;

    BaseActivity activity;
    List<ViewDataItem> datas;

    public MyAskAdapter(BaseActivity activity, List<ViewDataItem> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getItem for a position.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ViewDataItem getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate pool of recycled views for each type, so normal and invalid
        // product rows never reuse each other's views.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_PRO:
                return getViewPro(position, convertView, parent, false);
            case VIEW_TYPE_PRO_INVALID:
                return getViewPro(position, convertView, parent, true);
            case VIEW_TYPE_INVALID_HEAD:
                return getViewInvalidHead(position, convertView, parent);
            default:
                return null;
        }
    }

    private View getViewPro(final int position, View convertView, ViewGroup parent, boolean isInvalid) {
        View view = convertView;
        // The isInvalid flag takes effect only when a holder is created. Reuse still shows the
        // right coloring because of the per-type pools noted above.
        MyAskProViewHolder holder = null;
        if (view == null) {
            // Inflating with no parent means the layout parameters on the XML root are not
            // applied.
            view = activity.getLayoutInflater().inflate(R.layout.item_account_ask, null);
            holder = new MyAskProViewHolder(activity, view, isInvalid);
            view.setTag(holder);
        } else {
            holder = (MyAskProViewHolder) view.getTag();
        }

        ViewDataItem viewDataItem = getItem(position);
        ProductInfoModel data = (ProductInfoModel) viewDataItem.getData();

        holder.updateView(data);

        // A new listener per call captures this position's data. Tapping sets its unread count to
        // zero and refreshes the list so the tip disappears. It then opens GoodsInfoActivity with
        // the product id and a from_ask flag of true.
        view.setOnClickListener((v) -> {
            data.new_answer_count = 0;
            notifyDataSetChanged();

            Intent intent = new Intent(activity, GoodsInfoActivity.class);
            intent.putExtra("product_id", data.product_id);
            intent.putExtra("from_ask", true);
            activity.startActivity(intent);
        });

        return view;
    }

    private View getViewInvalidHead(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // The clear button is hidden only when the header is first inflated; a reused header
        // already has it hidden.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_favourite_invalid_head, null);
            View tvClear = view.findViewById(R.id.btn_clear_invalid);
            tvClear.setVisibility(View.GONE);
        }
        return view;
    }


}
