/*
 * Binds one favourited coin product to a row of the favourites list. It shows the title, price,
 * server, seven-day turnover and a coins-per-yuan ratio scaled into wan or yi units. The host
 * MyFavouriteActivity's isEditing flag decides two things. It sets whether the checkbox column
 * shows. It also sets whether a click toggles selection, reported to the listener, or opens
 * CoinDetailActivity. Sort-flagged items are drawn in grey without the envelope badge.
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
import cn.fendedex.assistant.activity.buy.CoinDetailActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.myfavourite.MyFavouriteActivity;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;

public class FavouriteCoinViewHolder extends MyRecyclerViewHolder{
    LinearLayout layout_select;
    ImageView img_select;
    LinearLayout layout_content;
    LinearLayout layout_hongbao;
    TextView txt_red_count;
    TextView txt_status_desc;

    SimpleDraweeView imageView;
    TextView titleView;
    TextView ratioView;
    TextView typeServerView;
    TextView priceView;
    LinearLayout turnOverLayout;
    TextView turnOverView;
    /**
     * Receives (selected, product_id) after each click made while the host is editing.
     */
    IFavouriteItemEditCheckChangeListener listener;


    public FavouriteCoinViewHolder(BaseActivity activity, ViewGroup parent, IFavouriteItemEditCheckChangeListener listener) {
        super(activity, LayoutInflater.from(activity).inflate(R.layout.item_favourite_coin, parent, false));
        this.listener = listener;
        layout_select = (LinearLayout) view.findViewById(R.id.layout_select);
        img_select = (ImageView) view.findViewById(R.id.img_select);
        layout_content = (LinearLayout) view.findViewById(R.id.layout_content);
        layout_hongbao = (LinearLayout) view.findViewById(R.id.layout_hongbao);
        txt_red_count = (TextView) view.findViewById(R.id.txt_red_count);
        txt_status_desc = (TextView) view.findViewById(R.id.txt_status_desc);
        imageView = (SimpleDraweeView) view.findViewById(R.id.image_view);
        titleView = (TextView) view.findViewById(R.id.title_view);
        ratioView = (TextView) view.findViewById(R.id.ratio_view);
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
        // The badge shows only for a positive envelope count.
        if(pro.getEnvelope_quantity() > 0){
            layout_hongbao.setVisibility(View.VISIBLE);
            txt_red_count.setText(pro.getEnvelope_quantity() + "" );
        }else{
            layout_hongbao.setVisibility(View.GONE);
        }
        txt_status_desc.setText(pro.getProduct_status_desc());
        // A default image is set first and is replaced further down only when game_pic is not
        // null, so a recycled row never keeps the last product's picture.
        imageView.setImageResource(R.drawable.default_product);
        // The title is passed through halfToFull before display.
        titleView.setText(StringUtil.halfToFull(pro.product_title));
        priceView.setText("￥"+StringUtil.getDoubleWithoutPointZero(pro.product_price));
        typeServerView.setText(activity.getString(R.string.fuwuqi_m) + pro.channel_name + "/" + pro.server_name);
        // A positive turnover shows as a percentage, -1 shows the no-data text, and zero or any
        // other negative value shows the no-deal text.
        if (pro.turnover > 0) {
            turnOverView.setText(activity.getString(R.string.seven_day_turnover) + "：" + pro.turnover + "%");
        } else if (pro.turnover == -1) {
            turnOverView.setText(activity.getString(R.string.seven_day_turnover) + "：" + activity.getString(R.string.no_data));
        } else {

            turnOverView.setText(activity.getString(R.string.seven_day_no_deal));
        }


        // ratio is coins per yuan, computed in double because price is a double; for example 50000
        // coins at 5 yuan gives 10000.
        int coinNum = pro.coin_count;
        double price = pro.product_price;
        // A zero price skips the division, which would otherwise print Infinity or NaN, and shows
        // 0 instead.
        if(price != 0){
            double ratio = coinNum/price;
            // A double remainder of zero means the price divides the coin count exactly; for
            // example 300 coins at 3 yuan gives ratio 100, shown as the integer 100.
            if(coinNum % price == 0){
                String exchangeRatio;
                // Below 10000 the ratio shows as is. Below 100000000 it is divided by 10000 and
                // tagged wan. Above that it is divided by 100000000 and tagged yi. The scaled
                // value is rounded half up to two decimals, and doubleValue drops trailing zeros.
                // For example, 50000 coins at 5 yuan gives 10000, shown as 1.0 wan.
                if(ratio<10000){
                    exchangeRatio=""+(int)ratio;
                    ratioView.setText(activity.getString(R.string.one_yuan_get) + exchangeRatio + pro.product_subtype_name);
                }else if(ratio<100000000){
                    exchangeRatio=""+new BigDecimal(ratio/10000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()+activity.getString(R.string.wan);
                    ratioView.setText(activity.getString(R.string.one_yuan_get) + exchangeRatio + pro.product_subtype_name);
                }else {
                    exchangeRatio=""+new BigDecimal(ratio/100000000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()+activity.getString(R.string.yi);
                    ratioView.setText(activity.getString(R.string.one_yuan_get) + exchangeRatio + pro.product_subtype_name);
                }
            }else{

                // Inexact ratios use the same unit steps but always round to two decimals; for
                // example 100 coins at 3 yuan gives 33.333…, shown as 33.33.
                if(ratio<10000){
                    ratioView.setText(activity.getString(R.string.one_yuan_get)+new BigDecimal(ratio).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + pro.product_subtype_name );
                }else if(ratio<100000000){
                    ratioView.setText(activity.getString(R.string.one_yuan_get)+new BigDecimal(ratio/10000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()+activity.getString(R.string.wan)  + pro.product_subtype_name);
                }else {
                    ratioView.setText(activity.getString(R.string.one_yuan_get)+new BigDecimal(ratio/100000000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()+activity.getString(R.string.yi) + pro.product_subtype_name);
                }

            }
        }else {
            ratioView.setText(activity.getString(R.string.one_yuan_get)+0 + pro.product_subtype_name);
        }

        if(pro.game_pic!=null){
            imageView.setImageURI(Uri.parse(pro.game_pic));
        }
        // The colour is set in both branches so a recycled row does not keep the grey or normal
        // look of the item it showed before.
        if(data.isSetSortId()){
            setTextViewColorToGray();
        }
        else{
            setNormalTextViewColor();
        }



        // The edit flag is read at click time, so the click follows the mode current when tapped,
        // not the mode at bind time.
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
                    // Outside edit mode the product id is the only extra passed to the detail
                    // screen.
                    Intent intent = new Intent(activity, CoinDetailActivity.class);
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
