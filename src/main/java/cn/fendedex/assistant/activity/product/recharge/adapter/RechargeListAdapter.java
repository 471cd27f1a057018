/*
 * Builds the rows of the recharge product list shown inside GameInfoActivity from a list of
 * MyGameDataItem entries, each carrying a type code and a payload. getView reads the item's type
 * and hands it to one of four builders: a head view with an optional broadcast strip, a filter
 * bar, a banner image or a product row. Product rows reuse a ViewHolder kept in the view tag, and
 * each field is reset on every bind because ListView hands back recycled rows. The adapter reads
 * activity state (isShowBroadcast, viewPager) and starts ScDetailActivity when a product row is
 * tapped.
 */
package cn.fendedex.assistant.activity.product.recharge.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.recharge.ScDetailActivity;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.entity.constant.ProductTradeModeConst;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.widget.FixGridLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 充值界面商品交易List列表适配器
 */
public class RechargeListAdapter extends BaseAdapter {

    /**
     * Typed as GameInfoActivity, not Context, because the banner click and the head view read its
     * viewPager and isShowBroadcast members.
     */
    private GameInfoActivity context;
    /**
     * The list is stored as given, so changes the caller makes to it show up once the list is
     * notified. Each item's getType must return one of the four VIEW_TYPE values.
     */
    private List<MyGameDataItem> datalist;
    private LayoutInflater inflater;

    /**
     * Type codes returned by MyGameDataItem.getType. They span 0 to 3, matching getViewTypeCount's
     * 4, since ListView needs every view type to be below that count.
     */
    public static final int VIEW_TYPE_FILTER = 1;
    public static final int VIEW_TYPE_HEAD = 0;
    public static final int VIEW_TYPE_PROS = 3;
    public static final int VIEW_TYPE_IMG_DESC = 2;

    /**
     * Holds the most recently inflated head view so outside code can reach it. getHeadView
     * reassigns it whenever it inflates a new one.
     */
    public View headView;

    public RechargeListAdapter(GameInfoActivity context, List<MyGameDataItem> datalist) {
        this.context = context;
        this.datalist = datalist;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return datalist.size();
    }

    public Object getItem(int position) {
        return datalist.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The type decides which recycled view ListView passes back, so each builder only ever
        // receives a convertView it built itself.
        return datalist.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_HEAD:
                return getHeadView(position, convertView, parent);
            case VIEW_TYPE_FILTER:
                return getFilterView(position, convertView, parent);
            case VIEW_TYPE_IMG_DESC:
                return getImgDescView(position, convertView, parent);
            case VIEW_TYPE_PROS:
                return getProView(position, convertView, parent);
        }
        // Reached only for a type outside the four constants. The recycled view is returned
        // unchanged.
        return convertView;
    }

    private View getFilterView(int position, View convertView, ViewGroup parent) {
        // The filter view is built once per recycled view with its account filter hidden. Nothing
        // in it depends on position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pro_space_filter_view, null);
            ((View) convertView.findViewById(R.id.layout_account_filter)).setVisibility(View.GONE);
        }
        return convertView;
    }

    /***
     * 轮播图
     */
    private View getImgDescView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_second_banner, null);
            SimpleDraweeView imgBanner = (SimpleDraweeView) convertView.findViewById(R.id.img_banner);
            ViewGroup.LayoutParams layoutParams = imgBanner.getLayoutParams();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            // Banner height is a fixed fraction of screen width. For a 1080 px wide display this
            // gives (int)(1080 * 0.2777778) = 300 px.
            layoutParams.height = (int) (width * 0.2777778f);
            imgBanner.setLayoutParams(layoutParams);
            // The image and click handler are set only when the view is first inflated. A recycled
            // banner view is returned with whatever it already shows.
            String url = (String) datalist.get(position).getData();
            if (url != null) {
                imgBanner.setImageURI(Uri.parse(url));
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the banner switches the activity's pager to its first page and
                    // records the sc_linghao tracking event.
                    context.viewPager.setCurrentItem(0);
                    FendedexApp.mtaTrack("sc_linghao");
                }
            });
        }

        return convertView;
    }

    private View getProView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recharge_list_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The payload of a VIEW_TYPE_PROS item is cast to ProductInfoModel. Any other payload type
        // throws ClassCastException here.
        final ProductInfoModel info = (ProductInfoModel) datalist.get(position).getData();

        // 中文转换全角半角
        vh.titleView.setText(StringUtil.halfToFull(info.product_title));
        if (info.game_pic != null) {
            vh.imageView.setImageURI(Uri.parse(info.game_pic));
        } else {
            // Clears the image so a recycled row does not keep the previous product's picture.
            vh.imageView.setImageURI((Uri) null);
        }
        //副游戏名称icon
        vh.iconView.setImageURI(Uri.parse(info.channel_icon_url));
        if (info.channel_name != null) {
            // Removes the kehuduan string from the channel name wherever it appears before
            // display.
            vh.tv_channel_name.setText(info.channel_name.replace(context.getString(R.string.kehuduan), ""));
            vh.tv_channel_name.setVisibility(View.VISIBLE);
        } else {
            vh.tv_channel_name.setVisibility(View.GONE);
        }

        if (StringUtil.isNotEmpty(info.seller_shop_name)) {
            if (info.self_shop) {
                vh.sellerView.setText(R.string.ziyingfahuo);
                vh.sellerView.setBackgroundColor(0xffff5555);
            } else {
                // Shop names that are not self-run are cut to their first 6 characters before the
                // suffix. An 8-character name keeps only its first 6; names of 6 or fewer are used
                // whole.
                String name = info.seller_shop_name.length() > 6 ? info.seller_shop_name.substring(0, 6) : info.seller_shop_name;
                vh.sellerView.setText(name + context.getString(R.string.shangpufahuo));
                vh.sellerView.setBackgroundColor(0xff888888);
            }
            vh.sellerView.setVisibility(View.VISIBLE);
        } else {
            vh.sellerView.setVisibility(View.GONE);
        }

        // Exactly one of the two delivery tags is visible. second_charge shows its own tag;
        // otherwise the estimated-arrival text built in the ViewHolder is shown.
        if (info.second_charge) {
            vh.tv_tag_second_charge.setVisibility(View.VISIBLE);
            vh.tv_tag_yuji_daozhang.setVisibility(View.GONE);
        } else {
            vh.tv_tag_second_charge.setVisibility(View.GONE);
            vh.tv_tag_yuji_daozhang.setVisibility(View.VISIBLE);
        }

        if (info.enable_redenvelope) {
            vh.tv_tag_can_draw_redpack.setVisibility(View.VISIBLE);
        } else {
            vh.tv_tag_can_draw_redpack.setVisibility(View.GONE);
        }

        // A positive turnover such as 35 prints the label, a full-width colon and "35%". Exactly
        // -1 prints the no-data text. Zero and any other negative value show the no-deal string.
        if(info.turnover > 0){
            vh.turnOverView.setText(context.getString(R.string.seven_day_turnover) + "：" + info.turnover + "%");
        }else if(info.turnover == -1){
            vh.turnOverView.setText(context.getString(R.string.seven_day_turnover) + "：" + context.getString(R.string.no_data));
        }else {
            vh.turnOverView.setText(R.string.seven_day_no_deal);
        }

        List<String> shop_credible_imgs = info.shop_credible_imgs;
        // Badges appear only for shops that are not self-run and have at least one image URL. A
        // null or empty list hides the whole layout.
        if(info.self_shop == false && (shop_credible_imgs != null && shop_credible_imgs.size() > 0)){
            // Removes the badges this recycled row showed for its previous product before adding
            // this product's; without it they would pile up.
            vh.fixGridShopCredibleLayout.removeAllViews();
            vh.fixGridShopCredibleLayout.setmCellHeight(FendedexApp.dipToPx(12));
            vh.fixGridShopCredibleLayout.setmCellWidth(FendedexApp.dipToPx(14));
            for(int i=0;i<shop_credible_imgs.size();i++){
                View shopCredibleView = inflater.inflate(R.layout.flag_shop_credible_view, null);
                SimpleDraweeView shopCredibleImageview = (SimpleDraweeView) shopCredibleView.findViewById(R.id.flag_shop_credible_image_view);
                shopCredibleImageview.setImageURI(Uri.parse(shop_credible_imgs.get(i)));
                vh.fixGridShopCredibleLayout.addView(shopCredibleView);
            }

            vh.shopCredibleLayout.setVisibility(View.VISIBLE);
        }else{
            vh.shopCredibleLayout.setVisibility(View.GONE);
        }

        vh.priceView.setText("￥" + StringUtil.getDoubleWithoutPointZero(info.product_price));
        double discount = info.product_discount_info;
        // The discount shows only when the trade mode is not TRADE_SC_FREE_BUY and the value lies
        // strictly between 0 and 10. So 8.5 is shown with the zhe suffix, while 0 or 10 hide it.
        if (info.trade_mode != ProductTradeModeConst.TRADE_SC_FREE_BUY && (discount > 0) && (discount < 10)) {
            vh.discountView.setText(StringUtil.getDoubleWithoutPointZero(discount) + context.getString(R.string.zhe));
            vh.discountView.setVisibility(View.VISIBLE);
        } else {
            vh.discountView.setVisibility(View.GONE);
        }

        if (info.red_envelope_usable) {
            vh.tv_tag_can_use_redpack.setVisibility(View.VISIBLE);
        } else {
            vh.tv_tag_can_use_redpack.setVisibility(View.GONE);
        }

        double sdcDiscountInfo = info.sdc_max_discount_info;
        // Uses the same open 0 to 10 range as the product discount. Inside it a fixed hint is
        // shown rather than the number.
        if ((sdcDiscountInfo > 0) && (sdcDiscountInfo < 10)) {
            vh.sdcDiscountInfoView.setText("(后续充值有优惠)");
            vh.sdcDiscountInfoView.setVisibility(View.VISIBLE);
        } else {
            vh.sdcDiscountInfoView.setVisibility(View.GONE);
        }

        // Self-run shops get the tuijian tip image and others the tuiguang one, and the row
        // background switches to the pink selector. Both are reset in the else branch for recycled
        // rows.
        if (info.is_cheapest_product) {
            vh.productTips.setVisibility(View.VISIBLE);
            vh.productTips.setImageResource(info.self_shop ? R.drawable.product_tips_tuijian : R.drawable.product_tips_tuiguang);
            vh.itemContent.setBackgroundResource(R.drawable.layout_bg_light_pink_selector);
        } else {
            // INVISIBLE keeps the tip's space in the layout, unlike the GONE used for the other
            // views.
            vh.productTips.setVisibility(View.INVISIBLE);
            vh.itemContent.setBackgroundResource(R.drawable.layout_button_selector);
        }

        // A new listener is set on every bind, so the captured info is the product now at this
        // position, not the one the recycled row showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScDetailActivity.class);
                intent.putExtra("product_id", info.product_id);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private View getHeadView(int position, View headView, ViewGroup parent) {
        // The parameter shadows the headView field. The field is updated only when a new view is
        // inflated here.
        if (headView == null) {
            headView = inflater.inflate(R.layout.item_pro_space_head_view, null);
            View broadcastLayout = headView.findViewById(R.id.layout_broadcast);
            this.headView = headView;
            // The broadcast layout is kept in the tag so later calls with a recycled head view can
            // toggle it without another lookup.
            headView.setTag(broadcastLayout);
            if (context.isShowBroadcast) {
                broadcastLayout.setVisibility(View.VISIBLE);
            } else {
                broadcastLayout.setVisibility(View.GONE);
            }
        } else {
            View broadcastLayout = (View) headView.getTag();
            // Visibility is re-read from the activity on every call, so a change to
            // isShowBroadcast takes effect the next time the list redraws the head row.
            if (context.isShowBroadcast) {
                broadcastLayout.setVisibility(View.VISIBLE);
            } else {
                broadcastLayout.setVisibility(View.GONE);
            }
        }

        return headView;
    }

    /**
     * Caches the product row's views. ButterKnife.bind fills the annotated fields from the row
     * passed to the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.item_content)
        LinearLayout itemContent;
        @BindView(R.id.image_view)
        SimpleDraweeView imageView;
        @BindView(R.id.sub_type_icon_view)
        SimpleDraweeView iconView;
        @BindView(R.id.tv_channel_name)
        TextView tv_channel_name;
        @BindView(R.id.title_view)
        TextView titleView;
        @BindView(R.id.tv_tag_second_charge)
        TextView tv_tag_second_charge;
        @BindView(R.id.tv_tag_yuji_daozhang)
        TextView tv_tag_yuji_daozhang;
        @BindView(R.id.tv_tag_can_draw_redpack)
        TextView tv_tag_can_draw_redpack;
        @BindView(R.id.tv_tag_can_use_redpack)
        TextView tv_tag_can_use_redpack;
        @BindView(R.id.price_view)
        TextView priceView;
        @BindView(R.id.discount_view)
        TextView discountView;
        @BindView(R.id.seller_view)
        TextView sellerView;
        @BindView(R.id.sdc_discount)
        TextView sdcDiscountInfoView;
        @BindView(R.id.turn_over_view)
        TextView turnOverView;
        @BindView(R.id.shop_credible_layout)
        LinearLayout shopCredibleLayout;
        @BindView(R.id.flags_fix_shop_credible_layout)
        FixGridLayout fixGridShopCredibleLayout;
        @BindView(R.id.product_tips)
        ImageView productTips;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // 到账时间红色字体
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            SpannableString yjds = new SpannableString(FendedexApplication.getInstance().getString(R.string.yuji));
            yjds.setSpan(new ForegroundColorSpan(0xff888888), 0, yjds.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(yjds);
            SpannableString ztds = new SpannableString(FendedexApplication.getInstance().getString(R.string.yuji_daozhang_shijian));
            ztds.setSpan(new ForegroundColorSpan(0xffff5555), 0, ztds.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(ztds);
            SpannableString djds = new SpannableString(FendedexApplication.getInstance().getString(R.string.daozhang));
            djds.setSpan(new ForegroundColorSpan(0xff888888), 0, djds.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(djds);
            tv_tag_yuji_daozhang.setText(ssb);
        }
    }
}
