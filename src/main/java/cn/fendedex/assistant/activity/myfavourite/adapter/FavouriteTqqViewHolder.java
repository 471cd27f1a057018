/*
 * Binds one coupon-style favourite item (a ProductInfoModel) into a RecyclerView row that the
 * favourites list reuses across positions. The constructor inflates the row and looks up the
 * selection, content and envelope views by id. ButterKnife then fills the annotated fields from
 * the same view. bindViewHolder resets every visible part on each call, because a recycled holder
 * still shows the last item's state. It also installs a click listener that either toggles
 * selection in edit mode, reporting it through the listener, or opens the coupon detail screen.
 * The host activity must be a MyFavouriteActivity, because its isEditing flag is read on every
 * bind and every click.
 */
package cn.fendedex.assistant.activity.myfavourite.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.buy.CouponDetailActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.myfavourite.MyFavouriteActivity;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;

import com.facebook.drawee.view.SimpleDraweeView;

public class FavouriteTqqViewHolder extends MyRecyclerViewHolder {

    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdvIcon;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.txt_sell_price)
    TextView txtSellPrice;
    @BindView(R.id.txt_org_price)
    TextView txtOrgPrice;
    @BindView(R.id.txt_from_where)
    TextView txtFromWhere;
    @BindView(R.id.txt_from_who)
    TextView txtFromWho;

    //hongbao
    LinearLayout layout_hongbao;
    TextView txt_red_count;
    TextView txt_status_desc;

    LinearLayout layout_select;
    ImageView img_select;
    LinearLayout layout_content;

    /**
     * Receives the new checked state and the product id whenever a row is tapped in edit mode.
     */
    IFavouriteItemEditCheckChangeListener listener;

    public FavouriteTqqViewHolder(BaseActivity activity, ViewGroup parent, IFavouriteItemEditCheckChangeListener listener) {
        super(activity, LayoutInflater.from(activity).inflate(R.layout.item_favourite_tqq, parent, false));
        this.listener = listener;

        layout_select = (LinearLayout) view.findViewById(R.id.layout_select);
        img_select = (ImageView) view.findViewById(R.id.img_select);
        layout_content = (LinearLayout) view.findViewById(R.id.layout_content);
        layout_hongbao = (LinearLayout) view.findViewById(R.id.layout_hongbao);
        txt_red_count = (TextView) view.findViewById(R.id.txt_red_count);
        txt_status_desc = (TextView) view.findViewById(R.id.txt_status_desc);


        // Binding runs after the manual lookups, and both read the same inflated row. txtOrgPrice
        // must be bound here before the next line uses its paint.
        ButterKnife.bind(this, view);
        // ORs the strike-through flag into the existing paint flags, so the original price is
        // always drawn crossed out and no other flags are lost.
        txtOrgPrice.getPaint().setFlags(txtOrgPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void bindViewHolder(MyGameDataItem data) {

        final ProductInfoModel info = (ProductInfoModel) data.getData();

        // Forces the content block to the full screen width again on every bind.
        ViewGroup.LayoutParams layoutParams = layout_content.getLayoutParams();
        layoutParams.width = FendedexApp.getScreenWidth();
        layout_content.setLayoutParams(layoutParams);

        // Edit mode shows the checkbox column and draws it from the item's stored selection. A
        // recycled row therefore shows this item's choice, not the previous item's.
        if (((MyFavouriteActivity) activity).isEditing) {
            layout_select.setVisibility(View.VISIBLE);

            if (data.isSlected()) {
                img_select.setImageResource(R.drawable.checkbox_pressed);
            } else {
                img_select.setImageResource(R.drawable.checkbox_normal);
            }
        } else {
            layout_select.setVisibility(View.GONE);
        }

        // The envelope block appears only for a positive count; a zero or negative count hides it.
        if (info.getEnvelope_quantity() > 0) {
            layout_hongbao.setVisibility(View.VISIBLE);
            txt_red_count.setText(info.getEnvelope_quantity()+"");
        } else {
            layout_hongbao.setVisibility(View.GONE);
        }
        txt_status_desc.setText(info.getProduct_status_desc());

        // A null or empty picture address takes the branch that clears the image, so a reused row
        // does not keep the previous icon.
        if (info.game_pic != null && !"".equals(info.game_pic)) {
            sdvIcon.setImageURI(Uri.parse(info.game_pic));
        } else {
            sdvIcon.setImageURI("");
        }

        txtTitle.setText(StringUtil.halfToFull(info.product_title));
        txtDesc.setText(info.product_info);


        // The text is the ￥ sign followed by the formatted price, and only the range 0 to 1 (the
        // sign) gets the 10dp size span. For a formatted price of "25", the builder holds "￥25"
        // and the digits keep the view's own size.
        SpannableStringBuilder builder = new SpannableStringBuilder("￥" + StringUtil.getDoubleWithoutPointZero(info.product_price));
        builder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, FendedexApp.dipToPx(10), null, null),
                0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txtSellPrice.setText(builder);
        // The crossed-out original price is shown only when it is strictly higher than the selling
        // price: 30 over 25 shows it, 25 over 25 hides it. INVISIBLE keeps its space in the
        // layout.
        if (info.product_original_price > info.product_price) {
            txtOrgPrice.setText("￥" + StringUtil.getDoubleWithoutPointZero(info.product_original_price));
            txtOrgPrice.setVisibility(View.VISIBLE);
        } else {
            txtOrgPrice.setVisibility(View.INVISIBLE);
        }

        txtDate.setText("有效期至：" + info.end_time);

        if (StringUtil.isNotEmpty(info.source)) {
            txtFromWhere.setVisibility(View.VISIBLE);
            txtFromWhere.setText("来自" + info.source + ">>");
        } else {
            txtFromWhere.setVisibility(View.GONE);
        }

        // Without a source link, the old listener is removed and clicks are disabled, since a
        // recycled row could otherwise open the previous item's page.
        if (StringUtil.isNotEmpty(info.source_url)) {
            txtFromWhere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UILoader.loadWebPage(activity, info.source_url, info.source);
                }
            });
        } else {
            txtFromWhere.setOnClickListener(null);
            txtFromWhere.setClickable(false);
        }


        if (StringUtil.isNotEmpty(info.seller_user_nick_name)) {
            txtFromWho.setVisibility(View.VISIBLE);
            // The nickname goes through HTML parsing, so any markup in it is rendered rather than
            // shown as text.
            txtFromWho.setText(Html.fromHtml("用户 " + info.seller_user_nick_name + " 发布"));
        } else {
            txtFromWho.setVisibility(View.GONE);
        }

        // This must run after the envelope step: the gray style hides the envelope block even when
        // the count is positive, so moving it earlier would let the block show again.
        if (data.isSetSortId()) {
            setTextViewColorToGray();
        } else {
            setNormalTextViewColor();
        }

        // The listener is replaced on every bind so the click acts on the current data and info,
        // not on an item the row showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((MyFavouriteActivity) activity).isEditing) {
                    // The selection lives on the data item, so it survives recycling and the next
                    // bind redraws the checkbox from it.
                    data.setSlected(!data.isSlected());

                    if (data.isSlected()) {
                        img_select.setImageResource(R.drawable.checkbox_pressed);
                    } else {
                        img_select.setImageResource(R.drawable.checkbox_normal);
                    }

                    // Reports after the icon is updated, and passes the product id rather than the
                    // row position.
                    listener.onItemCheckChange(data.isSlected(), info.product_id);
                } else {
                    Intent intent = new Intent(activity, CouponDetailActivity.class);
                    intent.putExtra("product_id", info.product_id);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Normal colors are a dark gray title and a lighter gray description, given as opaque ARGB
     * values.
     */
    private void setNormalTextViewColor() {
        txtTitle.setTextColor(0xff333333);
        txtDesc.setTextColor(0xff666666);
    }

    /**
     * Used for items flagged by isSetSortId, and it also hides the envelope block.
     * setNormalTextViewColor does not show that block again; the envelope step of the next bind
     * does.
     */
    private void setTextViewColorToGray() {
        layout_hongbao.setVisibility(View.GONE);
        txtTitle.setTextColor(0xffa3a3a3);
        txtDesc.setTextColor(0xffa3a3a3);
    }
}
