/*
 * Binds one ProductInfoModel into the header of a product detail screen: an image pager with page
 * dots, a pull gesture that opens a screenshot viewer, and rows for the title, price, bean
 * discount, official channel and tags. The constructor looks up the child views once, and
 * updateView rebinds all of them on each call. updateView calls initHorizontalScrollView and
 * initPoint before it builds the new pager adapter, so the pull listener and the dots already
 * match the new model. The page listener and the pull gesture share pointarr and the scroll view's
 * can-scroll flag, which together decide when pulling past the last image opens the screenshots.
 */
package cn.fendedex.assistant.activity.product.account.goods;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.product.ScreenerActivity;
import cn.fendedex.assistant.activity.product.account.adapter.ImageViewPagerAdapter;
import cn.fendedex.assistant.activity.qudao.PlaceDetailActivity;
import cn.fendedex.assistant.activity.qudao.PlaceListActivity;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductTag;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.VerticalImageSpan;
import cn.fendedex.assistant.widget.ViewPagerFixed;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullTorefreshHorizontalScrollView;
import cn.fendedex.assistant.widget.scrollviewpager.HorizontalScrollViewExtend;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 商品详情头部信息【名称、价格】
 */
public class ViewHolderHeadInfo {
    /**
     * Wraps the image pager. Pulling it from the end opens ScreenerActivity with the model's
     * system_img URLs.
     */
    private PullTorefreshHorizontalScrollView horizontalScrollView;
    private ImageViewPagerAdapter adapter;
    private ViewPagerFixed imgViewPager;
    private ViewGroup pointgroup;
    /**
     * Holds one dot per image, sized in initPoint. The page listener reads it to mark the current
     * page and to find the last page.
     */
    private ImageView[] pointarr;
    private TextView productTitleView;
    private TextView priceView;
    private TextView beanDiscountView;
    private RelativeLayout rlOfCh;
    private SimpleDraweeView sdvOfChLogo;
    private TextView tvOfChName;
    private TextView tipTextView;

    // 商品标签
    private LinearLayout llProductTags;

    /**
     * Holds the model last passed to updateView. The click and pull listeners read this field when
     * they fire, so they use the latest model rather than the one current when they were set.
     */
    ProductInfoModel productInfoModel;
    /**
     * Reused across updates: it is cleared and refilled with the large image URLs, then given to a
     * new adapter.
     */
    private List<String> urlList = new ArrayList<>();
    BaseActivity activity;

    /**
     * view is the inflated header layout. Each id must exist in it, or the later set calls on that
     * field fail.
     */
    public ViewHolderHeadInfo(BaseActivity activity, View view) {
        this.activity = activity;
        horizontalScrollView = (PullTorefreshHorizontalScrollView) view.findViewById(R.id.viewpager_scroll);
        imgViewPager = (ViewPagerFixed) view.findViewById(R.id.img_viewpager);
        pointgroup = (ViewGroup) view.findViewById(R.id.pointgroup);
        tipTextView = (TextView) view.findViewById(R.id.tv_tip);
        productTitleView = (TextView) view.findViewById(R.id.product_title_view);
        priceView = (TextView) view.findViewById(R.id.price_view);
        beanDiscountView = (TextView) view.findViewById(R.id.tv_bean_discount);
        rlOfCh = (RelativeLayout) view.findViewById(R.id.layout_of_ch);
        sdvOfChLogo = (SimpleDraweeView) view.findViewById(R.id.sdv_of_ch_icon);
        tvOfChName = (TextView) view.findViewById(R.id.tv_of_ch_name);
        llProductTags = (LinearLayout) view.findViewById(R.id.ll_product_tags);
    }

    /**
     * The model is stored before the null check. A null model returns early and leaves every view
     * showing its previous content.
     */
    public void updateView(ProductInfoModel productInfoModel) {
        this.productInfoModel = productInfoModel;
        if(this.productInfoModel == null) return;
        // These run before the adapter is replaced, so pointarr already has the new image count
        // when the pager reports a selected page.
        initHorizontalScrollView();
        initPoint();
        //图片
        String[] imgs_big = this.productInfoModel.getImgs_big();//大图列表
        urlList.clear();
        // A null or empty image array leaves urlList empty, and the pager shows no pages.
        if(imgs_big != null && imgs_big.length > 0) {
            Collections.addAll(urlList, imgs_big);
        }
        // A new adapter is built on every update instead of refreshing the old one.
        adapter = new ImageViewPagerAdapter(activity, urlList);
        imgViewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        //截图
        if(this.productInfoModel.system_img != null && this.productInfoModel.system_img.length > 0) {
            horizontalScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            adapter.setScreenerList(Arrays.asList(this.productInfoModel.system_img));
            tipTextView.setText(activity.getString(R.string.show_screener_tip_top, this.productInfoModel.system_img.length));
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setOnClickListener(v -> {
                Intent intent = new Intent(activity, ScreenerActivity.class);
                intent.putStringArrayListExtra("urls", new ArrayList<>(Arrays.asList(this.productInfoModel.system_img)));
                activity.startActivity(intent);
            });
        } else {
            // DISABLED overrides the PULL_FROM_END set in initHorizontalScrollView, so a model
            // without screenshots cannot trigger the pull.
            horizontalScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            adapter.setScreenerList(null);
            tipTextView.setVisibility(View.GONE);
        }

        // Either flag adds the badge to the title, but only isOfficial_ch_product also shows the
        // channel row below.
        if(this.productInfoModel.isOfficial_ch_product() || this.productInfoModel.is_8868_official_ch()) {
            // The leading "*" is only a placeholder that the span covers with the blue tag
            // drawable. The space keeps the badge apart from the title text.
            SpannableStringBuilder builder = new SpannableStringBuilder("* " + this.productInfoModel.product_title); //首字符作图片占位
            Drawable drawable = activity.getResources().getDrawable(R.drawable.place_tag_blue);
            // An ImageSpan draws the drawable within its bounds, so without intrinsic bounds the
            // badge would not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            builder.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            productTitleView.setText(builder);
        } else {
            productTitleView.setText(this.productInfoModel.product_title);
        }

        //价格
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("\uffe5" + StringUtil.getDoubleWithoutPointZero(productInfoModel.product_price));
        // Passing null family and color and style 0 changes only the text size, so the sign is
        // drawn at 10dp while the digits keep the view's size.
        spannableStringBuilder.setSpan(new TextAppearanceSpan(null, 0, FendedexApp.dipToPx(10), null, null), //
                0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceView.setText(spannableStringBuilder);

        //开心豆抵扣
        if ((productInfoModel.bean_discount > 0 && productInfoModel.bean_discount < 10)) {
            beanDiscountView.setText(activity.getString(R.string.kaixindouzhekou,
                    StringUtil.getDoubleWithoutPointZero(productInfoModel.bean_discount)));
            beanDiscountView.setVisibility(View.VISIBLE);
        } else {
            beanDiscountView.setVisibility(View.GONE);
        }

        if (this.productInfoModel.isOfficial_ch_product()) {
            tvOfChName.setText(activity.getString(R.string._s_guanfangpindao, this.productInfoModel.official_ch_name));
            sdvOfChLogo.setImageURI(Uri.parse(this.productInfoModel.getOfficial_ch_icon()));
            rlOfCh.setVisibility(View.VISIBLE);
            // When is_to_detail is set, a tap opens that channel's detail page with channel_id and
            // channel_name as extras. Otherwise it opens the channel list with no extras.
            rlOfCh.setOnClickListener(v -> {
                if (this.productInfoModel.is_to_detail()) {
                    Intent intent = new Intent(activity, PlaceDetailActivity.class);
                    intent.putExtra("channelId", this.productInfoModel.channel_id);
                    intent.putExtra("channelName", this.productInfoModel.channel_name);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, PlaceListActivity.class);
                    activity.startActivity(intent);
                }

            });
        } else {
            rlOfCh.setVisibility(View.GONE);
        }

        //商品标签列表
        llProductTags.removeAllViews();
        // The tag rows were cleared just above, so a repeated update does not stack duplicates.
        // The insurance row is appended after the tags.
        if (productInfoModel.product_tags != null) {
            for(ProductTag tag: productInfoModel.product_tags){
                View view = Utils.inflaterView(activity, R.layout.item_product_info_tags);
                TextView tagTextView = (TextView)view.findViewById(R.id.tv_tag);
                TextView descTextView =  (TextView)view.findViewById(R.id.tv_desc);
                TextView descLinkView = (TextView)view.findViewById(R.id.tv_descLink);
                // The link text is set only when both url and url_desc exist, otherwise the
                // layout's own text stays. The click handler on the next line is attached in every
                // case and opens tag.url.
                if (tag.url != null && tag.url_desc != null) {
                    descLinkView.setText(tag.url_desc);
                }
                descLinkView.setOnClickListener(v -> UILoader.loadWebPage(activity, tag.url, null));
                tagTextView.setText(tag.tag);
                descTextView.setText(tag.desc);
                llProductTags.addView(view);
            }
        }

        //保险标签
        if (productInfoModel.buy_insurance) {
            // buy_insurance is checked first, so at most one insurance row is added, and none if
            // neither flag is set.
            setInsuranceTagView("人寿承保", "卖家已购买交易保障险，若账号被找回、被封号，最高可全额赔付给您。 了解更多 >");
        } else if (productInfoModel.enable_insurance) {
            setInsuranceTagView("可投保商品", "该商品可参与投保，若账号被找回、被封号，最高可全额赔付给您。 了解更多 >");
        }
    }

    /**
     * 设置保险标签
     * @param title 标签名
     * @param content 描述，句号之后的部分显示为链接色
     */
    private void setInsuranceTagView(String title, String content) {
        // Any exception while inflating or styling is printed and the row is skipped. The tag rows
        // added before it stay in place.
        try {
            View view = Utils.inflaterView(activity, R.layout.item_product_insurance_tags);
            TextView tagTextView = (TextView)view.findViewById(R.id.tv_tag);
            TextView descTextView =  (TextView)view.findViewById(R.id.tv_desc);
            tagTextView.setText(title);
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            // Coloring starts one past the first "。", so for the texts passed here only the
            // trailing " 了解更多 >" turns blue. If there is no "。", indexOf gives -1, so the start is
            // 0 and the whole text is colored.
            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue)), content.indexOf("。") + 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descTextView.setText(builder);
            // The whole description is clickable, not only the blue part.
            descTextView.setOnClickListener(v -> UILoader.loadInsuranceIntroduce(activity));
            llProductTags.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initHorizontalScrollView() {
        // Scrolling is on only while the last image is shown and screenshots exist. A single
        // image is already the last one.
        horizontalScrollView.setCanScroll(productInfoModel.getImg_number() == 1
                && productInfoModel.system_img != null && productInfoModel.system_img.length > 0);
        // updateView later replaces this mode with DISABLED when the model has no screenshots.
        horizontalScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        horizontalScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HorizontalScrollViewExtend>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HorizontalScrollViewExtend> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HorizontalScrollViewExtend> refreshView) {
                // Handler() binds to the calling thread's looper, and the viewer starts 100 ms
                // later. onRefreshComplete runs right away, so the pull resets before the new
                // screen opens.
                new Handler().postDelayed(() -> {
                    Intent intent = new Intent(activity, ScreenerActivity.class);
                    intent.putStringArrayListExtra("urls", new ArrayList<>(Arrays.asList(productInfoModel.system_img)));
                    activity.startActivity(intent);
                }, 100);
                horizontalScrollView.onRefreshComplete();
            }
        });
    }

    private void initPoint() {
        pointgroup.removeAllViews();
        // The pager keeps a single listener here, so each update replaces the previous one.
        imgViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page selection toggles scrolling only when screenshots exist: on at the last
                // dot, off elsewhere. With four dots, position 3 enables it. Without screenshots
                // the flag keeps the value set in initHorizontalScrollView.
                if(productInfoModel.system_img != null && productInfoModel.system_img.length > 0) {
                    if(position == pointarr.length - 1) {
                        horizontalScrollView.setCanScroll(true);
                    } else {
                        horizontalScrollView.setCanScroll(false);
                    }
                }
                // After the loop the selected dot has the focused drawable, and every other dot
                // has the unfocused one.
                for (int i = 0; i < pointarr.length; i++) {
                    pointarr[position].setBackgroundResource(R.drawable.viewpage_point_focused);
                    if (position != i) {
                        pointarr[i].setBackgroundResource(R.drawable.viewpage_point_unfocused);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The dot count and the last-page check follow getImg_number, not the length of imgs_big.
        pointarr = new ImageView[productInfoModel.getImg_number()];
        for (int i = 0; i < productInfoModel.getImg_number(); i++) {
            ImageView point = new ImageView(activity);
            point.setLayoutParams(new FrameLayout.LayoutParams(FendedexApp.dipToPx(10), FendedexApp.dipToPx(10)));
            pointarr[i] = point;
            // The first dot starts focused, to match the first page that a new adapter shows.
            if (i == 0) {
                pointarr[i].setBackgroundResource(R.drawable.viewpage_point_focused);
            } else {
                pointarr[i].setBackgroundResource(R.drawable.viewpage_point_unfocused);
            }
            pointgroup.addView(pointarr[i]);
        }
    }
}
