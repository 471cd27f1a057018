/*
 * Binds one favourited equipment product to a row of the favourites list. It shows the first small
 * image, with fallbacks, and the title, price, area and server, and seven-day turnover. The host
 * MyFavouriteActivity's isEditing flag sets whether the checkbox column shows. It also sets
 * whether a click toggles selection, reported to the listener, or opens EquipDetailActivity with
 * the product id. Sort-flagged items are drawn in grey and lose the envelope badge.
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
import cn.fendedex.assistant.activity.buy.EquipDetailActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.myfavourite.MyFavouriteActivity;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

public class FavouriteEquipViewHolder extends MyRecyclerViewHolder{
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
    LinearLayout turnOverLayout;
    TextView turnOverView;
    /**
     * Receives (selected, product_id) after each click made while the host is editing.
     */
    IFavouriteItemEditCheckChangeListener listener;


    public FavouriteEquipViewHolder(BaseActivity activity, ViewGroup parent, IFavouriteItemEditCheckChangeListener listener) {
        super(activity, LayoutInflater.from(activity).inflate(R.layout.item_favourite_equip, parent, false));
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
        turnOverLayout = (LinearLayout) view.findViewById(R.id.turn_over_layout);
        turnOverView = (TextView) view.findViewById(R.id.turn_over_view);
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
        // The image falls back in order: first the first small image, then game_pic, then this
        // default. The default is set first so a recycled row never keeps the last product's
        // picture.
        imageView.setImageResource(R.drawable.default_product);
        String[] imgs_small=pro.getImgs_small();
        // A null or empty small-image array falls through to game_pic; if both are missing the
        // default stays.
        if(imgs_small != null && imgs_small.length>0){
            imageView.setImageURI(Uri.parse(imgs_small[0]));
        }else if(pro.game_pic!=null){
            imageView.setImageURI(Uri.parse(pro.game_pic));
        }
        titleView.setText(StringUtil.halfToFull(pro.product_title));
        priceView.setText("￥"+StringUtil.getDoubleWithoutPointZero(pro.product_price));
        // The area line joins the channel name and the server name with a slash.
        typeServerView.setText(activity.getString(R.string.area_service)+"："+pro.channel_name+"/"+pro.server_name);
        // A positive turnover shows as a percentage, -1 shows the no-data text, and zero or any
        // other negative value shows the no-deal text.
        if (pro.turnover > 0) {
            turnOverView.setText(activity.getString(R.string.seven_day_turnover)+"："+pro.turnover + "%");
        } else if (pro.turnover == -1) {
            turnOverView.setText(activity.getString(R.string.seven_day_turnover)+"："+activity.getString(R.string.no_data));
        } else {
            turnOverView.setText(activity.getString(R.string.seven_day_no_deal));
        }

        // The colour is set in both branches so recycled rows do not keep the previous item's
        // look; the grey path also hides the badge shown above.
        if(data.isSetSortId()){
            setTextViewColorToGray();
        }
        else{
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
                    Intent intent = new Intent(activity, EquipDetailActivity.class);
                    intent.putExtra("product_id", pro.product_id);
                    activity.startActivity(intent);
                }

            }
        });
    }
    /**
     * Restores the opaque grey title and turnover colours used for normal items.
     */
    private void setNormalTextViewColor(){

        titleView.setTextColor(0xff555555);

        turnOverView.setTextColor(0xff666666);
    }
    /**
     * Also hides the envelope badge, which overrides the envelope step because it is called after
     * it.
     */
    private void setTextViewColorToGray(){
        layout_hongbao.setVisibility(View.GONE);

        titleView.setTextColor(0xffa3a3a3);

        turnOverView.setTextColor(0xffa3a3a3);
    }
}
