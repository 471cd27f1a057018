/*
 * Shows the detail screen for one product and lets the user buy, ask about, share, report,
 * favourite or sell from it. initView binds the views, reads product_id and from_ask from the
 * intent extras, and builds a two-page fragment pager (details, comments) that is switched only
 * through the radio tabs. initRemoteData uses the product id and HTTP service set up in initView
 * to request the product detail, so it must run after initView. The response arrives in
 * onProcessData, which fills price, title, image pager, dots, tags, button states and both
 * fragments. productInfoModel stays null until that response arrives, so most click handlers check
 * it first.
 */
package cn.fendedex.assistant.activity.product.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.buy.ZhBuyActivity;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.activity.product.FavouriteHelper;
import cn.fendedex.assistant.activity.product.GameInfoPagerAdapter;
import cn.fendedex.assistant.activity.product.ScreenerActivity;
import cn.fendedex.assistant.activity.product.account.adapter.ImageViewPagerAdapter;
import cn.fendedex.assistant.activity.product.account.fragment.GoodsDetailsFragment;
import cn.fendedex.assistant.activity.product.account.fragment.ProductCommentFragment;
import cn.fendedex.assistant.activity.publish.account.SelectProductSubTypeActivity;
import cn.fendedex.assistant.activity.qudao.PlaceDetailActivity;
import cn.fendedex.assistant.activity.qudao.PlaceListActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductTag;
import cn.fendedex.assistant.http.vo.param.other.GetShareCodeParam;
import cn.fendedex.assistant.http.vo.param.product.ProductInfoRequestParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.ShareUtils;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.FragmentViewPagerFixed;
import cn.fendedex.assistant.widget.ScrollViewExtend;
import cn.fendedex.assistant.widget.VerticalImageSpan;
import cn.fendedex.assistant.widget.ViewPagerFixed;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullTorefreshHorizontalScrollView;
import cn.fendedex.assistant.widget.scrollviewpager.HorizontalScrollViewExtend;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for every button wired in initView and as the result listener for
 * the HTTP service, receiving onProcessData, onException and onCancel.
 */
public class GoodsInfoActivity_backup extends BaseProductActivity implements View.OnClickListener, OnTaskResultListener {
    /**
     * Request code passed to fendedexHttpService.start; onProcessData only binds data when the
     * callback reports this same action.
     */
    private final int GET_PRODUCT_DETAIL_ACTION = 0;
    ////////////////////////////////////////////////////////////
    private ImageViewPagerAdapter adapter;
    /**
     * Created in initView with this activity as its context; initRemoteData calls start on it, so
     * it must exist before the request is made.
     */
    private FendedexHttpService fendedexHttpService;
    private TextView productTitleView;
    private TextView priceView;
    private TextView tvDescLink;
    private TextView beanDiscountView;
    private RelativeLayout rlOfCh;
    private SimpleDraweeView sdvOfChLogo;
    private TextView tvOfChName;
    private RadioGroup rg_tab;
    private RadioButton comment_rb;
    private Button askBtn;
    private Button buyBtn;
    private TextView sqkfBtn;
    private TextView favouriteBtn;
    /**
     * Container refilled by initPoint on every successful detail response; its old dots are
     * removed first.
     */
    private ViewGroup pointgroup;//图片索引
    /**
     * One dot per image, sized from getImg_number(); pointChangeListener indexes this array with
     * the selected page index.
     */
    private ImageView[] pointarr;//图片索引数组
    private ViewPagerFixed imgViewPager;//图片
    private ImageView defaultImageView;
    private GoodsDetailsFragment goodsDetailsFragment;
    private ProductCommentFragment productCommentFragment;
    private FragmentViewPagerFixed fragmentViewPager;
    /**
     * Read from the intent extras in initView; stays null when the intent has no extras, and is
     * then sent as-is in the request, the report dialog and the share code.
     */
    private String productId;
    /**
     * The same list instance is handed to ImageViewPagerAdapter, so onProcessData clears and
     * refills it in place and then calls notifyDataSetChanged.
     */
    private List<String> urlList = null;
    /**
     * Null until the detail request succeeds; the sell, tip, buy, share and favourite handlers do
     * nothing while it is null.
     */
    private ProductInfoModel productInfoModel;
    private GameInfoPagerAdapter gameInfoPagerAdapter;
    /**
     * Order matters: index 0 is the details fragment and index 1 the comments fragment, matching
     * the page numbers used by the rg_tab listener.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TextView tipTextView;
    private ScrollViewExtend scrollView;
    private LinearLayout llProductTags;
    /////////////////////////////////////////////////////
    private float x, y;

    private PullTorefreshHorizontalScrollView viewpagerPullRefreshView;
    /**
     * When true, onProcessData scrolls down to the ask section after binding the data.
     */
    boolean fromAsk;

    LinearLayout layout_sell;
    private RelativeLayout layout_sll_tip;
    private ImageView img_delete_tip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    protected void initView() {
        // Clears the window background so it is not drawn beneath the full-screen content layout.
        getWindow().setBackgroundDrawable(null);
        fendedexHttpService = new FendedexHttpService(this);

        findViewById(R.id.btn_title_bar_kefu).setVisibility(View.GONE);
        layout_sell = (LinearLayout) findViewById(R.id.layout_sell);
        layout_sell.setOnClickListener(this);
        productTitleView = (TextView) findViewById(R.id.product_title_view);
        priceView = (TextView) findViewById(R.id.price_view);
        beanDiscountView = (TextView) findViewById(R.id.tv_bean_discount);
        rlOfCh = (RelativeLayout) findViewById(R.id.layout_of_ch);
        sdvOfChLogo = (SimpleDraweeView) findViewById(R.id.sdv_of_ch_icon);
        tvOfChName = (TextView) findViewById(R.id.tv_of_ch_name);

        comment_rb = (RadioButton) findViewById(R.id.comment_rb);

        askBtn = (Button) findViewById(R.id.ask_button);
        askBtn.setOnClickListener(this);

        buyBtn = (Button) findViewById(R.id.buy_button);
        buyBtn.setOnClickListener(this);


        defaultImageView = (ImageView) findViewById(R.id.default_imageview);
        // Hidden at start; onProcessData shows it only when the response carries no big images.
        defaultImageView.setVisibility(View.GONE);


        imgViewPager = (ViewPagerFixed) findViewById(R.id.img_viewpager);

        goodsDetailsFragment = new GoodsDetailsFragment();
        // Both fragments receive the same extras bundle, so each can read product_id on its own.
        goodsDetailsFragment.setArguments(getIntent().getExtras());
        productCommentFragment = new ProductCommentFragment();
        productCommentFragment.setArguments(getIntent().getExtras());
        fragments.add(goodsDetailsFragment);
        fragments.add(productCommentFragment);

        fragmentViewPager = (FragmentViewPagerFixed) findViewById(R.id.fragment_viewpager);
        // With two fragments the limit is 1, keeping the page that is not shown alive so
        // updateView in onProcessData reaches both fragments.
        fragmentViewPager.setOffscreenPageLimit(fragments.size() - 1);
        gameInfoPagerAdapter = new GameInfoPagerAdapter(getSupportFragmentManager(), fragments);
        fragmentViewPager.setAdapter(gameInfoPagerAdapter);
        // Swiping between the two pages is disabled; only the radio tabs change the page.
        fragmentViewPager.setCanScroll(false);

        tipTextView = (TextView) findViewById(R.id.tv_tip);
        tipTextView.setOnClickListener(this);

        layout_sll_tip = (RelativeLayout) findViewById(R.id.layout_sll_tip);
        img_delete_tip = (ImageView) findViewById(R.id.img_delete_tip);
        img_delete_tip.setOnClickListener(this);
        rg_tab = (RadioGroup)findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.product_details_rb:
                    fragmentViewPager.setCurrentItem(0);
                    break;
                case R.id.comment_rb:
                    fragmentViewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        });
        scrollView = (ScrollViewExtend) findViewById(R.id.scroll_view);
        scrollView.setOnScrollListener(new ScrollViewExtend.OnScrollListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
            }

            @Override
            public void onScrollStateChanged(ScrollView view, int scrollStatus) {
                // 0: scrolling has stopped
                if (scrollStatus == 0)
                    goodsDetailsFragment.showCutImage();
            }

            @Override
            public void onBottomArrived() {
            }
        });
        viewpagerPullRefreshView = (PullTorefreshHorizontalScrollView) findViewById(R.id.viewpager_scroll);
        // The pull gesture on the image strip stays off until pointChangeListener reports that the
        // last image page is selected.
        viewpagerPullRefreshView.setCanScroll(false);
        // PULL_FROM_END means the pull starts when the user drags past the last image, which opens
        // the screener images.
        viewpagerPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        viewpagerPullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HorizontalScrollViewExtend>() {
            public void onPullDownToRefresh(
                    PullToRefreshBase<HorizontalScrollViewExtend> refreshView) {
            }

            public void onPullUpToRefresh(
                    PullToRefreshBase<HorizontalScrollViewExtend> refreshView) {
                // TimerTask runs on a background thread, so the activity start is posted back with
                // runOnUiThread after a 100 ms delay; onRefreshComplete is called right away,
                // before that delayed start. Pulling is only enabled after a response with
                // non-empty system_img, so productInfoModel is set by then.
                new Timer().schedule(
                        new TimerTask() {
                            public void run() {
                                runOnUiThread(() -> {
                                    Intent intent = new Intent(GoodsInfoActivity_backup.this, ScreenerActivity.class);
                                    // The system_img array is copied into an ArrayList because
                                    // putStringArrayListExtra needs one; ScreenerActivity reads it
                                    // under the "urls" key.
                                    intent.putStringArrayListExtra("urls", new ArrayList<>(Arrays.asList(productInfoModel.system_img)));
                                    startActivity(intent);
                                });
                            }
                        }, 100);

                viewpagerPullRefreshView.onRefreshComplete();
            }
        });

        findViewById(R.id.layout_report).setOnClickListener(this);
        // The report entry is forced visible here; its click still requires a logged-in user.
        findViewById(R.id.layout_report).setVisibility(View.VISIBLE);

        findViewById(R.id.share_btn).setOnClickListener(this);

        sqkfBtn = (TextView) findViewById(R.id.btn_sqkf);
        sqkfBtn.setOnClickListener(this);

        favouriteBtn = (TextView) findViewById(R.id.btn_favourite);
        favouriteBtn.setOnClickListener(this);

        // Without extras, productId stays null and fromAsk keeps its default of false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productId = bundle.getString("product_id");
            fromAsk = bundle.getBoolean("from_ask", false);
        }

        // The adapter starts with an empty list and shows nothing until onProcessData fills
        // urlList.
        urlList = new ArrayList<>();
        adapter = new ImageViewPagerAdapter(this, urlList);
        imgViewPager.setAdapter(adapter);

        findViewById(R.id.activity_back_btn).setOnClickListener(this);

        llProductTags = (LinearLayout) findViewById(R.id.ll_product_tags);
    }

    /**
     * Shows the loading indicator, which onProcessData, onException and onCancel each remove. The
     * request always sends product type id "3" together with the stored uid and this screen's
     * productId, under action GET_PRODUCT_DETAIL_ACTION.
     */
    public void initRemoteData() {
        showLoading();

        // 取商品详情
        ProductInfoRequestParam param = new ProductInfoRequestParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setProduct_id(productId);
        param.setProduct_type_id("3");
        fendedexHttpService.start(GET_PRODUCT_DETAIL_ACTION, "product.get_product_detail", param,
                ProductInfoModel.class);

    }

    /**
     * Dispatches on view id; each case that reads productInfoModel first checks it for null, since
     * clicks can arrive before the detail response.
     */
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.activity_back_btn:
                back();
                break;

            // Opens the sub-type picker for publishing in the same game as the viewed product,
            // passing its game id and name.
            case R.id.layout_sell:
                if (productInfoModel != null) {
                    Intent intent = new Intent(this, SelectProductSubTypeActivity.class);
                    intent.putExtra("game_id", productInfoModel.game_id);
                    intent.putExtra("game_name", productInfoModel.game_name);
                    startActivity(intent);
                }
                break;

            case R.id.layout_report:

                // The report dialog opens only when loginCheck returns true.
                if (FendedexApp.loginCheck()) {
                    new ProductReportDialog(this, productId).show();
                }
                break;

            case R.id.tv_tip:
                if (productInfoModel != null) {
                    Intent intent = new Intent(this, ScreenerActivity.class);
                    intent.putStringArrayListExtra("urls", new ArrayList<>(Arrays.asList(productInfoModel.system_img)));
                    startActivity(intent);
                }
                break;

            case R.id.btn_sqkf:
                UILoader.loadShouqianKefuUrl(this, productId);
                break;

            case R.id.ask_button:
                // Switches to the details tab first so the ask section is on the visible page. It
                // then jumps the outer scroll to the pager top plus the ask layout's offset inside
                // the fragment, and opens the ask dialog.
                this.rg_tab.check(R.id.product_details_rb);
                this.scrollView.scrollTo(0, this.fragmentViewPager.getTop() + this.goodsDetailsFragment.getAskLayoutTop());
                this.showAskDialog();
                break;

            case R.id.buy_button:
                if (productInfoModel != null) {

                    FendedexApp.mtaTrack("click_zhanghaodetail_goumai_button");

                    // With no stored token, the buy flow stops here and a TOKEN_EXPIRED broadcast
                    // is sent through GlobalVars.context, if that context is set.
                    if (StringUtil.isEmpty(FendedexAppPrefs.getToken())) {

                        Intent intent = new Intent("cn.fendedex.assistant.action.TOKEN_EXPIRED");
                        if (GlobalVars.context != null)
                            GlobalVars.context.sendBroadcast(intent);

                        return;
                    }

                    Intent intent = new Intent(this, ZhBuyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("product_id", productInfoModel.product_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // This screen is closed once the purchase screen starts.
                    this.finish();

                }
                break;

            case R.id.share_btn:
                // The share URL depends only on productId, but it is used only when product data
                // is loaded.
                String url = ShareUtils.getShareUrl(ShareUtils.TYPE_ZH, productId);
                if (productInfoModel != null) {

                    GetShareCodeParam getShareCodeParam = new GetShareCodeParam();
                    getShareCodeParam.setType(1);
                    getShareCodeParam.setProduct_id(productId);

                    String title = "【" + productInfoModel.game_name + "】" + productInfoModel.product_title;
                    String text = this.getString(R.string.i_see_8868_have) + productInfoModel.product_title
                            + this.getString(R.string.zhanghao_share_text);

                    // The first small image is the share thumbnail; when there are none, the game
                    // picture is used instead.
                    if (productInfoModel.getImgs_small().length > 0) {
                        ShareUtils.share(this, null, url, text, title,
                                productInfoModel.getImgs_small()[0], getShareCodeParam);
                    } else {
                        ShareUtils.share(this, null, url, text, title,
                                productInfoModel.game_pic, getShareCodeParam);
                    }
                }
                break;

            case R.id.btn_favourite:
                if (productInfoModel == null)
                    break;
                // Chooses cancel or add from the is_favourite flag in the loaded model and passes
                // the button to the helper along with the model.
                if (productInfoModel.is_favourite)
                    FavouriteHelper.cancelFavouriteZh(this, this.favouriteBtn, productInfoModel);
                else
                    FavouriteHelper.addFavouriteZh(this, this.favouriteBtn, productInfoModel);

                break;
            case R.id.img_delete_tip:
                layout_sll_tip.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void showAskDialog() {
        new GoodsAskDialog(this, productId).show();
    }

    /**
     * Sets the label of the comment tab's radio button to the given text.
     */
    public void changeFragmentTagName(String str) {
        comment_rb.setText(str);
    }

    public void back() {
        this.finish();
    }

    // 启动时将滚动图片索引初始化为0
    private void initPoint() {
        pointgroup = (ViewGroup) findViewById(R.id.pointgroup);
        pointgroup.removeAllViews();
        pointChangeListener listener = new pointChangeListener();
        imgViewPager.setOnPageChangeListener(listener);
        pointarr = new ImageView[productInfoModel.getImg_number()];
        for (int i = 0; i < productInfoModel.getImg_number(); i++) {
            ImageView view = new ImageView(this);

            // dipToPx converts 10 dp to pixels so the dot size is the same across screen
            // densities.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FendedexApp.dipToPx(10), FendedexApp.dipToPx(10));
            view.setLayoutParams(params);
            pointarr[i] = view;
            if (i == 0) {
                pointarr[i].setBackgroundResource(R.drawable.viewpage_point_focused);
            } else {
                pointarr[i].setBackgroundResource(R.drawable.viewpage_point_unfocused);
            }
            pointgroup.addView(pointarr[i]);
        }
    }


    // 监听图片滚动
    private class pointChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int index) {
            // With four dots, selecting index 3 enables the pull and any other index disables it.
            // The check runs only when screener images exist, because otherwise the mode is
            // DISABLED anyway.
            if (productInfoModel.system_img != null && productInfoModel.system_img.length > 0) {
                if (index == pointarr.length - 1) {
                    viewpagerPullRefreshView.setCanScroll(true);
                } else {
                    viewpagerPullRefreshView.setCanScroll(false);
                }
            }

            // Each pass marks the selected dot focused and sets every other dot to unfocused, so
            // exactly one dot ends up highlighted.
            for (int i = 0; i < pointarr.length; i++) {

                pointarr[index].setBackgroundResource(R.drawable.viewpage_point_focused);

                // 不是当前选中的page，其小圆点设置为未选中的状态
                if (index != i) {
                    pointarr[i].setBackgroundResource(R.drawable.viewpage_point_unfocused);
                }

            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

    }


    @Override
    public void onCancel(int action, Object... params) {
        // A cancelled request only removes the loading indicator; the screen keeps whatever it was
        // showing.
        destroyLoading();
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) {
        destroyLoading();
        // Only the detail action is handled; a result for any other action just removes the
        // loading indicator.
        if (action == GET_PRODUCT_DETAIL_ACTION) {
            productInfoModel = (ProductInfoModel) data;
            if (productInfoModel != null) {
                // The price text is the currency sign followed by the price formatted by
                // StringUtil.getDoubleWithoutPointZero.
                SpannableStringBuilder priceSpannableStringBuilder = new SpannableStringBuilder("￥" + StringUtil
                        .getDoubleWithoutPointZero(productInfoModel.product_price));
                // The span covers characters 0 to 1, which is only the currency sign, and sets its
                // text size to 10 dp. The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                priceSpannableStringBuilder
                        .setSpan(new TextAppearanceSpan(null, 0,
                                FendedexApp.dipToPx(10), null, null), 0, 1,
                                33);
                priceView.setText(priceSpannableStringBuilder);
                // The discount label is made visible only for values strictly between 0 and 10.
                // For example, 8.5 is shown, while 0 or 10 leaves the label as it is.
                if (productInfoModel.bean_discount > 0 && productInfoModel.bean_discount < 10) {
                    beanDiscountView.setText(getString(R.string.kaixindouzhekou,
                            StringUtil.getDoubleWithoutPointZero(productInfoModel.bean_discount)));
                    beanDiscountView.setVisibility(View.VISIBLE);
                }
                // For official-channel products, the channel row shows the name and icon. Tapping
                // it opens that channel's detail when is_to_detail() is true, or the channel list
                // otherwise.
                if (productInfoModel.isOfficial_ch_product()) {
                    tvOfChName.setText(getString(R.string._s_guanfangpindao, productInfoModel.official_ch_name));
                    sdvOfChLogo.setImageURI(Uri.parse(productInfoModel.getOfficial_ch_icon()));
                    rlOfCh.setVisibility(View.VISIBLE);
                    rlOfCh.setOnClickListener(v -> {
                        if (productInfoModel.is_to_detail()) {
                            Intent intent = new Intent(this, PlaceDetailActivity.class);
                            intent.putExtra("channelId", productInfoModel.channel_id);
                            intent.putExtra("channelName", productInfoModel.channel_name);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(this, PlaceListActivity.class));
                        }
                    });
                }
                // The "* " prefix reserves character 0, which the VerticalImageSpan then draws as
                // the blue tag icon. The drawable needs explicit bounds, so they are set to its
                // intrinsic size first.
                if (productInfoModel.isOfficial_ch_product() || productInfoModel.is_8868_official_ch()) {
                    SpannableStringBuilder titleSpannableStringBuilder = new SpannableStringBuilder("* " + productInfoModel.product_title);
                    Drawable drawable = getResources().getDrawable(R.drawable.place_tag_blue);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    VerticalImageSpan span = new VerticalImageSpan(drawable);
                    titleSpannableStringBuilder.setSpan(span, 0, 1, 33);
                    productTitleView.setText(titleSpannableStringBuilder);
                } else {
                    productTitleView.setText(productInfoModel.product_title);
                }
                // Both fragments get the same model. This works because the offscreen limit keeps
                // the comment fragment alive.
                goodsDetailsFragment.updateView(productInfoModel);
                productCommentFragment.updateView(productInfoModel);

                this.setTitle(productInfoModel.game_name);
                // Big images replace urlList's contents. When there are none, the default image is
                // shown and urlList keeps its previous entries.
                String[] imgs = productInfoModel.getImgs_big();
                if (imgs != null && imgs.length > 0) {
                    defaultImageView.setVisibility(View.GONE);
                    urlList.clear();
                    Collections.addAll(urlList, imgs);
                } else {
                    defaultImageView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();

                // When the stored uid equals the seller uid, the buy, sqkf, favourite and ask
                // buttons are all hidden.
                if (FendedexAppPrefs.getUid() == productInfoModel.seller_uid) { // 自己购买自己的商品
                    buyBtn.setVisibility(View.GONE);
                    sqkfBtn.setVisibility(View.GONE);
                    favouriteBtn.setVisibility(View.GONE);
                    askBtn.setVisibility(View.GONE);
                } else { // 他人购买商品
                    buyBtn.setVisibility(View.VISIBLE);
                    sqkfBtn.setVisibility(View.VISIBLE);
                    favouriteBtn.setVisibility(View.VISIBLE);
                    askBtn.setVisibility(View.VISIBLE);

                    // Any status other than 7 disables buying with the off-shelf label. Status 7
                    // with zero stock disables it with the sold-out label. Otherwise the button
                    // keeps its layout state.
                    if (productInfoModel.product_status != 7) {
                        buyBtn.setEnabled(false);
                        buyBtn.setText("已下架");
                    } else if (productInfoModel.product_stock == 0) {
                        buyBtn.setEnabled(false);
                        buyBtn.setText("已售完");
                    }
                }

                // Only the favourited look is applied here; a model with is_favourite false leaves
                // the button as laid out.
                if (productInfoModel.is_favourite) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.favourite_icon_red);
                    favouriteBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    favouriteBtn.setText("已收藏");
                }

                // Screener images turn on the end-pull gesture, go to the adapter, and set the tip
                // to show their count. Without them, the gesture is disabled and the tip hidden.
                if (productInfoModel.system_img != null && productInfoModel.system_img.length > 0) {
                    viewpagerPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    adapter.setScreenerList(Arrays.asList(productInfoModel.system_img));
                    tipTextView.setText(getString(R.string.show_screener_tip_top, productInfoModel.system_img.length));
                    tipTextView.setVisibility(View.VISIBLE);
                } else {
                    viewpagerPullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                    adapter.setScreenerList(null);
                    tipTextView.setVisibility(View.GONE);
                }

                // Runs after the image list and counts are set, because the dots are sized from
                // the freshly loaded model.
                initPoint();
                layout_sell.setVisibility(View.VISIBLE);
                // Each tag inflates one row that is appended to llProductTags. The tvDescLink
                // field is overwritten on each pass and ends up holding the last row's link view.
                // Each link opens its own tag's url.
                if (productInfoModel.product_tags != null) {
                    for (ProductTag productTag : productInfoModel.product_tags) {
                        View view = Utils.inflaterView(this, R.layout.item_product_info_tags);
                        TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
                        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
                        tvDescLink = (TextView) view.findViewById(R.id.tv_descLink);
                        if (productTag.url != null && productTag.url_desc != null) {
                            tvDescLink.setText(productTag.url_desc);
                        }
                        tvDescLink.setOnClickListener(v -> UILoader.loadWebPage(this, productTag.url, null));
                        tvTag.setText(productTag.tag);
                        tvDesc.setText(productTag.desc);

                        llProductTags.addView(view);
                    }
                }

                // Waits 500 ms before reading the ask section's offset, so the content just bound
                // into the fragment can be laid out first.
                if (fromAsk) {
                    new Handler().postDelayed(() -> scrollView.smoothScrollTo(0,
                            fragmentViewPager.getTop() + goodsDetailsFragment.getAskLayoutTop()), 500);
                }
            }
        }
    }


    @Override
    public void onException(int action, Exception e, Object... params) {
        // Removes the loading indicator and shows the exception message as a toast.
        destroyLoading();
        FendedexApp.toast(e.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so the share flows started from ShareUtils
        // receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initLocalData() {
    }

    @Override
    protected int createContentView() {
        // Layout inflated for this screen; every view id looked up in initView must exist in it.
        return R.layout.activity_goods_info2;
    }

}
