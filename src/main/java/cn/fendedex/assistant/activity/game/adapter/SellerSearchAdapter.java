package cn.fendedex.assistant.activity.game.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.game.SellerSearchResult;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Seller product search results; tapping a row opens that product's detail.
 */
public class SellerSearchAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<SellerSearchResult> datas;

    public SellerSearchAdapter(Context context, List<SellerSearchResult> datas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    /**
     * How many items are in the dataset represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when there is nothing to reuse. Its holder is kept in the
            // tag and read back on later calls.
            convertView = inflater.inflate(R.layout.item_home_search_seller, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SellerSearchResult result = datas.get(position);
        // Null or empty picture URLs are skipped, so Uri.parse never receives them.
        if (result.getGame_pic() != null && !result.getGame_pic().equals("")) {
            holder.img_game_icon.setImageURI(Uri.parse(result.getGame_pic()));
        } else {
            holder.img_game_icon.setImageURI((Uri) null);
        }
        holder.txt_title.setText(result.getProduct_title());
        holder.txt_seller.setText(result.getSeller_user_nick_name());
        // The price is shown with the ￥ sign in front.
        holder.txt_price.setText("￥" + StringUtil.getDoubleWithoutPointZero(result.getProduct_price()));
        // The listener is replaced on each bind and captures this row's result, so a recycled row
        // opens its current product.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, or this cast throws. The type id is joined with
                // "" to pass it as a String.
                UILoader.loadProductDetail((Activity) context, result.getProduct_type_id() + "", result.getProduct_id());
            }
        });
        return convertView;

    }

    public class ViewHolder {
        SimpleDraweeView img_game_icon;
        TextView txt_title;
        TextView txt_seller;
        TextView txt_price;

        public ViewHolder(View view) {
            img_game_icon = (SimpleDraweeView) view.findViewById(R.id.img_game_icon);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_seller = (TextView) view.findViewById(R.id.txt_seller);
            txt_price = (TextView) view.findViewById(R.id.txt_price);
        }
    }
}
