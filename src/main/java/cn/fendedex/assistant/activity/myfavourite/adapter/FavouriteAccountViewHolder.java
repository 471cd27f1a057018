/*
 * Binds one favourited account product to a row of the favourites list. The product fields are
 * filled by a GoodsProViewHolder that shares this row's view. The row's own widgets cover the edit
 * checkbox, the red-envelope badge and the status text. Both binding and clicking read the
 * isEditing flag of the hosting MyFavouriteActivity. In edit mode a click toggles the item's
 * selection and reports it with the product id to the listener. Otherwise a click opens
 * GoodsInfoActivity for that product.
 */
package cn.fendedex.assistant.activity.myfavourite.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.myfavourite.MyFavouriteActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.product.account.adapter.GoodsProViewHolder;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;

public class FavouriteAccountViewHolder extends MyRecyclerViewHolder {
    /**
     * Receives every selection change as (new selected state, product_id); it is called only from
     * a click made while the host activity is editing.
     */
    IFavouriteItemEditCheckChangeListener listener;
    LinearLayout layout_select;
    ImageView img_select;
    LinearLayout layout_content;
    LinearLayout layout_hongbao;
    TextView txt_red_count;
    TextView txt_status_desc;
    /**
     * Built over the same root view, so it fills the shared product widgets; it is refreshed with
     * updateView and recoloured at the end of each bind.
     */
    GoodsProViewHolder viewHolder;

    public FavouriteAccountViewHolder(BaseActivity activity, ViewGroup parent, IFavouriteItemEditCheckChangeListener listener) {
        super(activity, LayoutInflater.from(activity).inflate(R.layout.item_favourite_account, parent, false));
        this.listener = listener;
        layout_select = (LinearLayout) view.findViewById(R.id.layout_select);
        img_select = (ImageView) view.findViewById(R.id.img_select);
        layout_content = (LinearLayout) view.findViewById(R.id.layout_content);
        layout_hongbao = (LinearLayout) view.findViewById(R.id.layout_hongbao);
        txt_red_count = (TextView) view.findViewById(R.id.txt_red_count);
        txt_status_desc = (TextView) view.findViewById(R.id.txt_status_desc);

        viewHolder = new GoodsProViewHolder(activity,view);
    }

    @Override
    public void bindViewHolder(MyGameDataItem o) {
        final MyGameDataItem data = o;
        // The item payload must be a ProductInfoModel, or this cast throws ClassCastException.
        final ProductInfoModel pro = (ProductInfoModel)(data.getData());
        // The content block's width is reset to the full screen width on every bind, independent
        // of what the layout file declares.
        ViewGroup.LayoutParams layoutParams = layout_content.getLayoutParams();
        layoutParams.width = FendedexApp.getScreenWidth();
        layout_content.setLayoutParams(layoutParams);

        // The host is cast to MyFavouriteActivity, so this holder only works inside that activity;
        // the checkbox image is set in both branches because a recycled row still shows the
        // previous item's state.
        if(((MyFavouriteActivity)activity).isEditing){
            layout_select.setVisibility(View.VISIBLE);
            if(data.isSlected()){
                img_select.setImageResource(R.drawable.checkbox_pressed);
            }else{
                img_select.setImageResource(R.drawable.checkbox_normal);
            }

        }else{
            layout_select.setVisibility(View.GONE);
        }
        viewHolder.updateView(pro);
        // Only a positive envelope count shows the badge; zero or a negative count hides it.
        if(pro.getEnvelope_quantity() > 0){
            layout_hongbao.setVisibility(View.VISIBLE);
            txt_red_count.setText(pro.getEnvelope_quantity() + "" );
        }else{
            layout_hongbao.setVisibility(View.GONE);
        }
        txt_status_desc.setText(pro.getProduct_status_desc());

        // A new listener is attached on each bind so it captures this item and product rather than
        // the ones the recycled view showed before; the edit flag is read again at click time, so
        // the click follows the current mode.
        view.setOnClickListener(view -> {
            if(((MyFavouriteActivity)activity).isEditing){
                data.setSlected(!data.isSlected());
                if(data.isSlected()){
                    img_select.setImageResource(R.drawable.checkbox_pressed);
                }else{
                    img_select.setImageResource(R.drawable.checkbox_normal);
                }
                // The checkbox image is updated before the listener is told, so the row already
                // shows the new state.
                listener.onItemCheckChange(data.isSlected(),pro.product_id);
            }else{
                Intent intent = new Intent(activity, GoodsInfoActivity.class);
                intent.putExtra("product_id", pro.product_id);
                activity.startActivity(intent);
            }

        });
        // A sort-flagged item hides the badge even when its envelope count is positive, because
        // this runs after the envelope step and overrides it.
        if(data.isSetSortId()){
            layout_hongbao.setVisibility(View.GONE);
            viewHolder.setTextViewColorToGray();
        }
        else{
            viewHolder.setNormalTextViewColor();
        }
    }


}
