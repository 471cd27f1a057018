/*
 * Binds one favourited leveling product to a row of the favourites list. It shows the image,
 * title, price, server name and the leveling mode taken from product_subtype_name. The host
 * MyFavouriteActivity's isEditing flag sets whether the checkbox column shows. It also sets
 * whether a click toggles selection, reported to the listener, or opens DLDetailActivity with the
 * product id. Sort-flagged items get a grey title and no envelope badge.
 */
package cn.fendedex.assistant.activity.myfavourite.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.buy.DLDetailActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.myfavourite.MyFavouriteActivity;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

public class FavouriteDlViewHolder extends MyRecyclerViewHolder{
    LinearLayout layout_select;
    ImageView img_select;
    LinearLayout layout_content;
    LinearLayout layout_hongbao;
    TextView txt_red_count;
    TextView txt_status_desc;

    SimpleDraweeView imageView;
    TextView titleView;
    TextView typeServerView;
    TextView priceView;
    TextView typeDLView;

    /**
     * Receives (selected, product_id) after each click made while the host is editing.
     */
    IFavouriteItemEditCheckChangeListener listener;
    public FavouriteDlViewHolder(BaseActivity activity, ViewGroup parent, IFavouriteItemEditCheckChangeListener listener) {
        super(activity, LayoutInflater.from(activity).inflate(R.layout.item_favourite_dl, parent, false));
        this.listener = listener;
        layout_select = (LinearLayout) view.findViewById(R.id.layout_select);
        img_select = (ImageView) view.findViewById(R.id.img_select);
        layout_content = (LinearLayout) view.findViewById(R.id.layout_content);
        layout_hongbao = (LinearLayout) view.findViewById(R.id.layout_hongbao);
        txt_red_count = (TextView) view.findViewById(R.id.txt_red_count);
        txt_status_desc = (TextView) view.findViewById(R.id.txt_status_desc);
        imageView = (SimpleDraweeView) view.findViewById(R.id.image_view);
        titleView = (TextView) view.findViewById(R.id.title_view);
        typeServerView = (TextView) view.findViewById(R.id.type_server_view);
        priceView = (TextView) view.findViewById(R.id.price_view);
        typeDLView = (TextView) view.findViewById(R.id.type_dl_view);
    }

    @Override
    public void bindViewHolder(MyGameDataItem o) {
        final MyGameDataItem data = o;
        // The payload must be a ProductInfoModel, or this cast fails.
        final ProductInfoModel pro = (ProductInfoModel)(data.getData());
        ViewGroup.LayoutParams layoutParams = layout_content.getLayoutParams();
        // The content block is set to the full screen width on every bind.
        layoutParams.width = FendedexApp.getScreenWidth();
        layout_content.setLayoutParams(layoutParams);

        // The checkbox image is set in both branches because a recycled row keeps the previous
        // item's image.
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
        // Only a positive envelope count shows the badge; zero or less hides it.
        if(pro.getEnvelope_quantity() > 0){
            layout_hongbao.setVisibility(View.VISIBLE);
            txt_red_count.setText(pro.getEnvelope_quantity() + "" );
        }else{
            layout_hongbao.setVisibility(View.GONE);
        }
        txt_status_desc.setText(pro.getProduct_status_desc());
        // The default image is applied first and replaced below only when game_pic is not null.
        imageView.setImageResource(R.drawable.default_product);
        titleView.setText(StringUtil.halfToFull(pro.product_title));
        priceView.setText("￥"+StringUtil.getDoubleWithoutPointZero(pro.product_price));
        typeServerView.setText(activity.getString(R.string.xitongqufu) + pro.server_name);
        // The leveling mode text comes from the product's subtype name.
        typeDLView.setText(activity.getString(R.string.leveling_mode) + pro.product_subtype_name);


        if (pro.game_pic != null) {
            imageView.setImageURI(Uri.parse(pro.game_pic));
        }

        // The colour is set in both branches so recycled rows do not carry over the previous
        // item's look; the grey path also hides the badge shown just above.
        if(data.isSetSortId()){
            setTextViewColorToGray();
        }else{
            setNormalTextViewColor();
        }
        // A new listener is attached on each bind so it captures this item and product; the edit
        // flag is read again at click time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(((MyFavouriteActivity)activity).isEditing){
                    data.setSlected(!data.isSlected());
                    if(data.isSlected()){
                        img_select.setImageResource(R.drawable.checkbox_pressed);
                    }else{
                        img_select.setImageResource(R.drawable.checkbox_normal);
                    }

                    // The new selection state is drawn first, then reported with the product id.
                    listener.onItemCheckChange(data.isSlected(),pro.product_id);
                }else{
                    Intent intent = new Intent(activity, DLDetailActivity.class);
                    intent.putExtra("product_id", pro.product_id);
                    activity.startActivity(intent);
                }

            }
        });
    }
    /**
     * Only the title is recoloured here; there is no turnover line in this row.
     */
    private void setNormalTextViewColor(){
        titleView.setTextColor(0xff555555);
    }
    /**
     * Hides the envelope badge as well as greying the title, so it must run after the envelope
     * step to take effect.
     */
    private void setTextViewColorToGray(){
        layout_hongbao.setVisibility(View.GONE);
        titleView.setTextColor(0xffa3a3a3);

    }
}
