/*
 * Builds the rows of a home page ListView from a list of MyGameDataItem entries, each carrying a
 * type code from 0 to 22 and a payload object. getView reads the code through getItemViewType and
 * hands off to one binder per type. Each binder inflates or recycles its row, casts the payload to
 * the list, model or Integer that type expects, and wires clicks that open activities or pages
 * through UILoader. Two rows keep state across binds: the top banner's ViewFlow, which the list's
 * touch listener pauses and resumes, and the broadcast ViewSwitcher, stepped by a Timer whose
 * ticks reach the views through a Handler. The public setters only affect later binds.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.game.GameListActivity;
import cn.fendedex.assistant.activity.game.SubscribeActivity;
import cn.fendedex.assistant.activity.homepage.NewMyGameFragment;
import cn.fendedex.assistant.activity.homepage.NoticeListActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.product.detail.DividerItemDecoration;
import cn.fendedex.assistant.activity.rank.GameRankActivity;
import cn.fendedex.assistant.activity.redpacket.RedpacketActivity;
import cn.fendedex.assistant.entity.game.GameInfo;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.other.HomeDiscountModel;
import cn.fendedex.assistant.http.vo.model.other.HomeHotPro;
import cn.fendedex.assistant.http.vo.model.other.HomepageModel;
import cn.fendedex.assistant.http.vo.model.other.RecommendPro;
import cn.fendedex.assistant.http.vo.model.other.TextLinkByTagModel;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;
import cn.fendedex.assistant.widget.ViewFlow;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A row's kind comes only from MyGameDataItem.getType(), so every item handed in must pair a type
 * code matching one of the constants below with a payload of the class that type's binder casts
 * to; a mismatch surfaces as a ClassCastException inside that binder, not here.
 */
public class MyNewGameAdapter extends BaseAdapter {

    /**
     * Created once from the host activity in the constructor and reused for every row, tag cell
     * and digit cell inflated in this adapter.
     */
    private LayoutInflater inflater;
    /**
     * Host activity, used to inflate views, start activities, read strings and resources, and as
     * the context passed to UILoader, DownLoadFileUtils and the nested RecyclerView adapters.
     */
    private BaseActivity mContext;
    /**
     * Held by reference, not copied, so edits the caller makes to its list are seen by getCount,
     * getItemViewType and every binder once the list is refreshed.
     */
    private List<MyGameDataItem> datalist;
    private int max_item = 0;
    private boolean isMore;
    /**
     * Guards the top banner row: while true, a recycled banner view is handed back without
     * rebinding. The constructor sets it true and getBannerView sets it true again after each bind
     * with data, so a rebind of a recycled banner happens only after a call to
     * setBannerChange(false).
     */
    private boolean isBannerChange;
    private boolean isBroadcastLoad = false;
    /**
     * Same guard for the recommend row built by getRemaiTuijianView: true makes a recycled row
     * return early, and that method sets it back to true after every bind, so each
     * setGamesChange(false) allows one rebind.
     */
    private boolean isGamesChange;
    private int between = 200;

    private String localHeadTip;
    private List<HomepageModel.LocalGame> notSzLocalGames;
    /**
     * When true, a rank game that has a download URL gets an install button; when false, every
     * rank button shows the view text and opens the game detail page instead.
     */
    private boolean isShowDown = false;

    private HomeDiscountModel discountModel;

    /**
     * The ListView this adapter feeds; the constructor attaches the touch listener that pauses the
     * banner carousel to it.
     */
    private ListView listView;
    /**
     * Decoration for the Dajiadouzaiwan strip: 0 and 15 dp in white. It is created on the first
     * bind and added only to the RecyclerView bound at that moment; later binds skip the add, so a
     * recycled RecyclerView never receives the same spacing twice.
     */
    private DividerItemDecoration divider;

    private ImageView totop;

    /**
     * One decoration per horizontal strip (time-limited, new-user and Yuyue rows), each with a 10
     * dp gap and the same add-once rule as divider, so recycled strips do not stack spacing.
     */
    private DividerItemDecoration divideritemFree = null, divideritemNewUser = null, divideritemYuYue = null;

    private List<HomeHotPro> hotPros;

    /**
     * Index of the selected rank tab, 0 to 2. The top rank row colours the matching tab, and each
     * tab click writes its own index here before notifying rankChangeListener.
     */
    private int witch_rank = 0;
    /**
     * Receives the tapped tab index. The adapter does not rebuild any rows itself on a tab change;
     * it only records witch_rank and passes the index on.
     */
    private IOnNewAndHotChangeListener rankChangeListener;
    /**
     * Tab titles for the top rank row. At most the first three become tabs, and the click handlers
     * read the same list to track the tab name.
     */
    private List<String> rankNames = new ArrayList<>();

    //华为渠道下隐藏折扣信息
    private boolean showDiscountInfo = true;

    /**
     * Returns the adapter's own list, not a copy, so changes made through it alter the tabs shown
     * on the next bind of the top rank row.
     */
    public List<String> getRankNames() {
        return rankNames;
    }

    /**
     * Clears and then copies, so the caller's list is not kept. A null argument makes addAll throw
     * after the old names have already been cleared.
     */
    public void setRankNames(List<String> rankNames) {
        this.rankNames.clear();
        this.rankNames.addAll(rankNames);
    }

    public int getWitch_rank() {
        return witch_rank;
    }

    /**
     * Takes effect on the next bind of the top rank row. Only 0, 1 and 2 have styling cases, so
     * any other value leaves the tab colours exactly as the recycled view last had them.
     */
    public void setWitch_rank(int witch_rank) {
        this.witch_rank = witch_rank;
    }

    /**
     * Type codes stored in MyGameDataItem and returned by getItemViewType. They run 0 to 22 with
     * no gaps, which is why getViewTypeCount returns 23; ListView needs every type code to stay
     * below that count.
     */
    public static final int BANNER_TYPE = 0;
    public static final int BANNER_SECOND_TYPE = 1;//第二段banner
    public static final int REDEVELOP_VIEW_TYPE = 2;
    public static final int HOME_SPEED_ENTER = 3;// 快速入口
    public static final int HOME_BROADCAST = 4;// 最新交易表广播
    public static final int HOME_TRADE_NUM = 5;// 订单量
    public static final int HOME_NEW_USER_BANNER = 6;// 新手福利
    public static final int YUYUE_LINGHAO = 7;// 预约领号
    public static final int RANK_TOP_VIEW = 8;// 热门榜单topview
    public static final int RANK_ORTHER_VIEW = 9;// 热门榜单topview of other
    public static final int RANK_GAME_MORE = 10;// 更多榜单
    public static final int REMAITUIJIAN = 11;//热门推荐
    public static final int REMENSHANGPIN_HEAD = 12;//热门商品head
    public static final int REMENSHANGPIN_ITEM = 13;//热门商品item
    public static final int TIME_LIMITED_TYPE = 14;//限时免费
    public static final int BANNER_TOPIC_TYPE = 15;//专题
    public static final int BANNER_THREE_NAV_TYPE = 16;//三级导航
    public static final int MIDDLE_BANNER = 17;//中部图片banner
    public static final int DAJIADOUZAIWAN_HEAD = 18;//大家都在玩 head
    public static final int DAJIADOUZAIWAN_ITEM = 19;//大家都在玩 item
    public static final int WEINITUIJIAN_HEAD = 20;//为你推荐head
    public static final int WEINITUIJIAN_ITEM = 21;//为你推荐item
    public static final int KANKANQITASHANGPIN = 22;//看看了解更多其他商品

    /**
     * The banner row as first inflated. The list's touch listener compares its vertical bounds
     * with the touch point to decide whether a press landed on the carousel.
     */
    private View adv_view;
    /**
     * Payload of the latest banner bind. Replaced on every getBannerView call, even when a
     * recycled row returns early, and read by switchListener and isAutoRun.
     */
    private List<BannerByTagModel> advs;
    /**
     * Broadcast entries from the latest broadcast bind. The timer task reads this field anew on
     * each tick, so a rebind changes the source list without needing the timer to be recreated.
     */
    private List<TextLinkByTagModel.TextLink> textLinks;

    /**
     * Indicator of the banner row last bound with data; switchListener checks its buttons when the
     * carousel moves.
     */
    private RadioGroup rg;
    /**
     * Switcher of the broadcast row bound most recently. The timer task, the handler and setData
     * all act on this one field, and the attach listener only reacts to this switcher.
     */
    private ViewSwitcher viewSwitcher;

    public boolean isShowDown() {
        return isShowDown;
    }

    public void setShowDown(boolean isShowDown) {
        this.isShowDown = isShowDown;
    }

    public String getLocalHeadTip() {
        return localHeadTip;
    }

    public void setLocalHeadTip(String localHeadTip) {
        this.localHeadTip = localHeadTip;
    }

    public List<HomepageModel.LocalGame> getNotSzLocalGames() {
        return notSzLocalGames;
    }

    public void setNotSzLocalGames(List<HomepageModel.LocalGame> notSzLocalGames) {
        this.notSzLocalGames = notSzLocalGames;
    }

    public HomeDiscountModel getDiscountModel() {
        return discountModel;
    }

    public void setDiscountModel(HomeDiscountModel discountModel) {
        this.discountModel = discountModel;
    }

    public boolean isMore() {
        return isMore;
    }

    public boolean isBannerChange() {
        return isBannerChange;
    }

    public void setBannerChange(boolean isBannerChange) {
        this.isBannerChange = isBannerChange;
    }

    public void setGamesChange(boolean isGamesChange) {
        this.isGamesChange = isGamesChange;
    }

    public Bitmap default_bitmap;//默认图片

    /**
     * Both change flags start true. A freshly inflated banner or recommend row always binds
     * because convertView is null; from then on recycled copies are returned untouched until the
     * owner clears the matching flag.
     */
    public MyNewGameAdapter(BaseActivity context, List<MyGameDataItem> datalist, ListView listView, IOnNewAndHotChangeListener onNewAndHotChangeListener, ImageView totop) {
        this.mContext = context;
        this.datalist = datalist;
        this.totop = totop;
        this.rankChangeListener = onNewAndHotChangeListener;
        isBannerChange = true;
        isGamesChange = true;
        inflater = LayoutInflater.from(context);
        default_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_product);
        this.listView = listView;
        // Pauses the banner's auto-scroll while a finger is pressed on the banner and resumes it
        // on release, so the carousel does not move under the user's finger.
        this.listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (null != adv_view) {
                        // The parent check matters because getTop and getBottom are relative to
                        // the view's parent. Only while the banner is a direct child of this list
                        // are its bounds in the same coordinates as event.getY(); a banner
                        // scrolled away or detached is ignored.
                        if (adv_view.getParent() == v && event.getY() >= adv_view.getTop() && event.getY() < adv_view.getBottom()) {
                            isAutoRun(false);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Resumes on every ACTION_UP, wherever the press began. isAutoRun restarts the
                    // carousel only when there are two or more banners, so a single banner stays
                    // still.
                    isAutoRun(true);
                }
                // Returning false leaves the event to the ListView itself, so scrolling, flinging
                // and item clicks keep working while this listener watches.
                return false;
            }
        });

        // Evaluated once, when the adapter is built; every rank row then reads showDiscountInfo.
        // Calling equals on the literal means a null install channel simply counts as a mismatch
        // instead of throwing.
        showDiscountInfo = !"huawei".equals(FendedexApp.getInstallChannel());
    }

    /**
     * Dispatches on the row's type code to one binder per constant. Each binder handles both fresh
     * inflation and recycling for its type, which relies on ListView passing back only a
     * convertView that was created for the same type. A code matching no constant falls to the
     * default branch and yields null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView;
        // The type comes from the data item, not from the position, so reordering datalist
        // reorders rows of any kind without changes here.
        int type = getItemViewType(position);
        switch (type) {
            case BANNER_TYPE:
                currentView = getBannerView(position, convertView, parent);
                break;
            case BANNER_SECOND_TYPE:
                currentView = getSecondBannerView(position, convertView, parent);
                break;
            case REDEVELOP_VIEW_TYPE:
                currentView = getRedevelopView(position, convertView, parent);
                break;
            case HOME_SPEED_ENTER:
                currentView = getSpeedEnter(position, convertView, parent);
                break;
            case HOME_BROADCAST:
                currentView = getBroadcastView(position, convertView, parent);
                break;
            case HOME_TRADE_NUM:
                currentView = getTradeNumView(position, convertView, parent);
                break;
            case HOME_NEW_USER_BANNER:
                currentView = getNewUserBanner(position, convertView, parent);
                break;
            case YUYUE_LINGHAO:
                currentView = getYuYueView(position, convertView, parent);
                break;
            case RANK_TOP_VIEW:
                currentView = getHotNewTopView(position, convertView, parent);
                break;
            case RANK_ORTHER_VIEW:
                currentView = getHotNewOtherRankView(position, convertView, parent);
                break;
            case RANK_GAME_MORE:
                currentView = getMoreBangdanView(position, convertView, parent);
                break;
            case REMAITUIJIAN:
                currentView = getRemaiTuijianView(position, convertView, parent);
                break;
            case REMENSHANGPIN_HEAD:
                currentView = getRemenshangpinHeadView(position, convertView, parent);
                break;
            case REMENSHANGPIN_ITEM:
                currentView = getRemenshangpinItemView(position, convertView, parent);
                break;
            case TIME_LIMITED_TYPE:
                currentView = getTimeLimitedView(position, convertView, parent);
                break;
            case BANNER_TOPIC_TYPE:
                currentView = getTopicView(position, convertView, parent);
                break;
            case BANNER_THREE_NAV_TYPE:
                currentView = getMiddleNavView(position, convertView, parent);
                break;
            case MIDDLE_BANNER:
                currentView = getMiddleBannerView(position, convertView, parent);
                break;
            case DAJIADOUZAIWAN_HEAD:
                currentView = getDajiadouzaiwanHeadView(position, convertView, parent);
                break;
            case DAJIADOUZAIWAN_ITEM:
                currentView = getDajiadouzaiwanItemView(position, convertView, parent);
                break;
            case WEINITUIJIAN_HEAD:
                currentView = getWeinituijianHeadView(position, convertView, parent);
                break;
            case WEINITUIJIAN_ITEM:
                currentView = getWeinituijianItemView(position, convertView, parent);
                break;
            case KANKANQITASHANGPIN:
                currentView = getKanKanQitaView(position, convertView, parent);
                break;
            default:
                currentView = null;
                break;
        }
        return currentView;
    }

    /**
     * Static row with no payload. The click handler is attached once at inflation and always opens
     * GameListActivity, so a recycled view needs nothing rebound.
     */
    private View getKanKanQitaView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_home_chakanqitatuijianshangpin, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GameListActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } else {
            view = convertView;
        }
        return view;
    }

    /**
     * Binds a RecommendPro payload: image, game name, subtype name, product title, price, an
     * optional struck-through original price and at most two tags. The holder lives in the view
     * tag, so recycled rows skip the findViewById lookups.
     */
    private View getWeinituijianItemView(int position, View convertView, ViewGroup parent) {
        View view;
        WeinituijianViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_home_weinituijian, null);
            holder = new WeinituijianViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (WeinituijianViewHolder) view.getTag();
        }
        RecommendPro recommendPro = (RecommendPro) datalist.get(position).getData();
        // Clears the image when the URL is null or empty, so a recycled row does not go on showing
        // the picture of the product it held before.
        if (recommendPro.getGame_pic() != null && !recommendPro.getGame_pic().equals("")) {
            Uri img_game = Uri.parse(recommendPro.getGame_pic());
            holder.img_game.setImageURI(img_game);
        } else {
            holder.img_game.setImageURI((Uri) null);
        }
        holder.txt_title.setText(recommendPro.getGame_name());
        holder.txt_title_type.setText(recommendPro.getProduct_subtype_name());
        holder.txt_desc.setText(recommendPro.getProduct_title());
        holder.txt_price.setText("￥" + StringUtil.getDoubleWithoutPointZero(recommendPro.getProduct_price()));
        // The original price appears only when strictly higher than the price; equal or lower
        // hides it. The strike flag is OR-ed into the current paint flags, keeping the others, and
        // setting it again on a recycled view changes nothing.
        if (recommendPro.getProduct_original_price() > recommendPro.getProduct_price()) {
            holder.txt_price_dis.setVisibility(View.VISIBLE);
            holder.txt_price_dis.getPaint().setFlags(holder.txt_price_dis.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txt_price_dis.setText("￥" + StringUtil.getDoubleWithoutPointZero(recommendPro.getProduct_original_price()));
        } else {
            holder.txt_price_dis.setVisibility(View.GONE);
        }
        // Both tag views are hidden first so a product with fewer tags than the previous occupant
        // of this row shows no stale text.
        holder.txt_tag_1.setVisibility(View.GONE);
        holder.txt_tag_2.setVisibility(View.GONE);
        // tag_i counts tags used: the first fills txt_tag_1, the second txt_tag_2, and the loop
        // stops after two. A list of five tags shows two; one tag shows only txt_tag_1. The list
        // from getProduct_tags is iterated without a null check, so it must not be null.
        int tag_i = 0;
        for (String tag : recommendPro.getProduct_tags()) {
            if (tag_i == 0) {
                holder.txt_tag_1.setText(tag);
                holder.txt_tag_1.setVisibility(View.VISIBLE);
            } else if (tag_i == 1) {
                holder.txt_tag_2.setText(tag);
                holder.txt_tag_2.setVisibility(View.VISIBLE);
            }
            tag_i++;
            if (tag_i == 2) {
                break;
            }
        }
        //查找游戏
        holder.btn_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are replaced on every bind and capture recommendPro, so a click always
                // uses the product bound last to this view. The product type id is turned into a
                // string by concatenation with an empty string.
                UILoader.loadProductList(mContext,recommendPro.getGame_id(),recommendPro.getGame_name(),""+recommendPro.getProduct_type_id());
            }
        });
        //商品详情
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row opens the product detail, passing the same string-converted type
                // id together with the product id.
                UILoader.loadProductDetail(mContext,""+recommendPro.getProduct_type_id(),recommendPro.getProduct_id());
            }
        });
        return view;
    }

    /**
     * Title and hidden more link are set only when the view is inflated, and no holder is stored.
     * Because this head has its own type code, any recycled view passed in was built by this
     * method and already carries the right text.
     */
    private View getWeinituijianHeadView(int position, View convertView, ViewGroup parent) {
        View view;
        HeadViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_home_head, null);
            holder = new HeadViewHolder(view);
            holder.txt_title.setText("为你推荐");
            holder.layout_more.setVisibility(View.GONE);
        } else {
            view = convertView;
        }
        return view;
    }

    /**
     * The RecyclerView itself is stored as the row's tag. Every bind creates a new horizontal
     * LinearLayoutManager and a new HomeRecyclerDajiawanAdapter over the raw payload list, so the
     * strip is rebuilt from the current payload each time.
     */
    private View getDajiadouzaiwanItemView(int position, View convertView, ViewGroup parent) {
        View view;
        RecyclerView recyclerView;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_home_dajiadouzaiwan, null);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            view.setTag(recyclerView);
        } else {
            view = convertView;
            recyclerView = (RecyclerView) view.getTag();
        }
        final List bannerByTagModels = (List) datalist.get(position)
                .getData();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        if (null == divider) {
            divider = new DividerItemDecoration(mContext,
                    0, FendedexApp.dipToPx(15), Color.WHITE);
            recyclerView.addItemDecoration(divider);
        }
        HomeRecyclerDajiawanAdapter adapter = new HomeRecyclerDajiawanAdapter(mContext, bannerByTagModels);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Uses the shared head layout with its own title; the more link opens GameListActivity and,
     * like the title, is wired once at inflation.
     */
    private View getDajiadouzaiwanHeadView(int position, View convertView, ViewGroup parent) {
        View view;
        HeadViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_home_head, null);
            holder = new HeadViewHolder(view);
            holder.txt_title.setText("大家都在玩");
            holder.layout_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GameListActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } else {
            view = convertView;
        }
        return view;
    }

    /**
     * Binds a HomeHotPro. The title joins game name, subtype and product title: name "A", subtype
     * "B" and title "C" display as "A【B】C". A null part appears as the text "null" through string
     * concatenation.
     */
    private View getRemenshangpinItemView(int position, View convertView, ViewGroup parent) {
        View view;
        HotProViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_home_hot_pro, null);
            holder = new HotProViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HotProViewHolder) view.getTag();
        }
        final HomeHotPro homeHotPro = (HomeHotPro) datalist.get(position).getData();
        if (homeHotPro.getGame_pic() != null && !homeHotPro.getGame_pic().equals("")) {
            Uri img_game = Uri.parse(homeHotPro.getGame_pic());
            holder.img_game.setImageURI(img_game);
        }
        holder.txt_title.setText(homeHotPro.getGame_name()
                + "【" + homeHotPro.getProduct_subtype_name() + "】" + homeHotPro.getProduct_title());
        holder.txt_price.setText("￥" + StringUtil.getDoubleWithoutPointZero(homeHotPro.getProduct_price()));
        // Tag cells are rebuilt on every bind; clearing first stops a recycled row from collecting
        // the previous product's tags alongside the new ones.
        holder.layout_tags.removeAllViews();
        // Null or empty tag lists leave the container empty. Otherwise one inflated cell is added
        // per tag, and the child count doubles as the loop counter: six tags give four cells,
        // three tags give three.
        if (homeHotPro.getProduct_tag() != null && homeHotPro.getProduct_tag().size() > 0) {
            for (String tag_txt : homeHotPro.getProduct_tag()) {
                View tag_view = inflater.inflate(R.layout.textview_hot_pro_tag, null);
                TextView textView = (TextView) tag_view.findViewById(R.id.txt_tag);
                textView.setText(tag_txt);
                holder.layout_tags.addView(tag_view);
                //只有最多4个标签
                if (holder.layout_tags.getChildCount() == 4) {
                    break;
                }
            }
        }
        // The row opens GoodsInfoActivity with only the product id as an extra and then records
        // the click under the "home_rmsp" event key.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        GoodsInfoActivity.class);
                intent.putExtra("product_id",homeHotPro.getProduct_id());
                mContext.startActivity(intent);
                FendedexApp.mtaTrack("home_rmsp");
            }
        });
        return view;
    }

    /**
     * Shared head layout with its own title; its more link opens GameListActivity. Both are set
     * once at inflation, as for the other head rows.
     */
    private View getRemenshangpinHeadView(int position, View convertView, ViewGroup parent) {
        View view;
        HeadViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_home_head, null);
            holder = new HeadViewHolder(view);
            holder.txt_title.setText("热门商品");
            holder.layout_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GameListActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } else {
            view = convertView;
        }
        return view;
    }

    /**
     * Splits the recommended games into pages of eight for a paging ViewFlow and sizes the
     * indicator to the page count. A recycled row returns early while isGamesChange is true; a
     * freshly inflated row always binds.
     */
    private View getRemaiTuijianView(int position, View convertView, ViewGroup parent) {
        View view;
        RemaiTuijianViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_home_remaituijian, null);
            holder = new RemaiTuijianViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RemaiTuijianViewHolder) view.getTag();
            if (isGamesChange) {
                return view;
            }
        }
        // The more link's listener is replaced on each full bind; it opens GameListActivity.
        holder.layout_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GameListActivity.class);
                mContext.startActivity(intent);
            }
        });
        int size = 8;
        // A null or empty payload skips paging entirely but still sets isGamesChange below,
        // leaving the recycled ViewFlow and indicator as they were.
        final List<HomepageModel.HomeRecommendHotGame> games = (List<HomepageModel.HomeRecommendHotGame>) datalist.get(position)
                .getData();
        if (games != null && games.size() > 0) {
            int index = 0;
            int pageCount = 1;
            // Page count is the integer ceiling of size over 8: 19 games give 19/8 = 2 plus 1 for
            // the remainder 3, so three pages of 8, 8 and 3. Lists of up to 8 keep the default of
            // one page; 16 give exactly two.
            if (games.size() > size) {
                pageCount = games.size() / size + (games
                        .size() % size > 0 ? 1 : 0);

            }
            int gameSize = games.size();
            List<List<HomepageModel.HomeRecommendHotGame>> datas = new ArrayList<List<HomepageModel.HomeRecommendHotGame>>();
            // Each page is filled by absolute index i*8+j and stops at the end of the list, so
            // only the last page can hold fewer than eight games.
            for (int i = 0; i < pageCount; i++) {
                List<HomepageModel.HomeRecommendHotGame> tempGames =
                        new ArrayList<>();
                for (int j = 0; j < size; j++) {
                    index = i * size + j;
                    if (index < gameSize) {
                        tempGames.add(games.get(index));
                    } else {
                        break;
                    }
                }
                datas.add(tempGames);

            }
            // A new adapter over the pages replaces whatever the recycled ViewFlow held, and the
            // side buffer is set to the page count.
            HomeRemaiViewFloaAdapter adapter = new HomeRemaiViewFloaAdapter(mContext, datas);
            holder.viewflow.setAdapter(adapter);
            holder.viewflow.setmSideBuffer(pageCount);
            final RadioGroup rgSkill = holder.indicator;
            // rgSkill is copied into a final local so the listener can capture it.
            // RadioGroup.check takes a view id, so the page position is passed as the id of the
            // button to check.
            holder.viewflow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

                @Override
                public void onSwitched(View view, int position) {
                    rgSkill.check(position);
                }
            });
            // The indicator is rebuilt for the current page count, matching the pages just handed
            // to the ViewFlow.
            Utils.setPwSkillIndicatorIcon(holder.indicator, pageCount, mContext);

        }
        // Set true whether or not any pages were built, so the next recycled bind returns early
        // until the owner clears the flag again.
        isGamesChange = true;
        return view;
    }

    /**
     * Binds a RedevelopHome payload. The button stored as the row's tag gets text from a format
     * string filled with the quantity as text and the total money.
     */
    private View getRedevelopView(int position, View convertView, ViewGroup parent) {
        View view;
        Button btn;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_home_redevelop, null);
            btn = (Button) view.findViewById(R.id.btn_redevelop);
            view.setTag(btn);
        } else {
            view = convertView;
            btn = (Button) view.getTag();
        }
        HomepageModel.RedevelopHome redevelopHome = (HomepageModel.RedevelopHome) datalist.get(position)
                .getData();
        btn.setText(mContext.getString(R.string.ninyougexinhongbaojiazhiyuan,
                "" + redevelopHome.quantity, StringUtil.getDoubleWithoutPointZero(redevelopHome.total_money)));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens RedpacketActivity and then sets the static is_change_login flag on
                // NewMyGameFragment, which this class only writes.
                Utils.startActivity(mContext, RedpacketActivity.class);
                NewMyGameFragment.is_change_login = true;
            }
        });
        return view;
    }

    /**
     * Binds the Yuyue strip: header text from app config on each bind, a link to
     * SubscribeActivity, and a horizontal list rebuilt from the payload.
     */
    private View getYuYueView(int position, View convertView, ViewGroup parent) {
        View view;
        YuYueViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_home_yuyue, null);
            holder = new YuYueViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (YuYueViewHolder) view.getTag();
        }
        //主页 预约领号 head
        holder.txt_local_head_yuyue.setText(FendedexAppPrefs.getAppConfigData().title_new_game);
        holder.layout_wodeyuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SubscribeActivity.class);
                mContext.startActivity(intent);
            }
        });
        List appGames = (List) datalist.get(position).getData();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(manager);
        if (null == divideritemYuYue) {
            divideritemYuYue = new DividerItemDecoration(mContext,
                    0, FendedexApp.dipToPx(10), Color.WHITE);
            holder.recyclerView.addItemDecoration(divideritemYuYue);
        }
        // A new RecyclerViewHomeYuYueAdapter is made each bind over the raw payload list, keyed
        // "subscribe_games", so the strip always shows the current payload.
        RecyclerViewHomeYuYueAdapter adapter = new RecyclerViewHomeYuYueAdapter(mContext, appGames, "subscribe_games");
        holder.recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * 交易量
     */
    private View getTradeNumView(int position, View convertView, ViewGroup parent) {
        // Shows the count one digit per cell. The payload must be an Integer; the cast unboxes it,
        // so a null payload throws here.
        View view;
        LinearLayout layout_num;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_home_trade_count, null);
            layout_num = (LinearLayout) view.findViewById(R.id.layout_num);
            view.setTag(layout_num);
        } else {
            view = convertView;
            layout_num = (LinearLayout) view.getTag();
        }
        int num = (Integer) datalist.get(position).getData();
        // Cleared first so a recycled row that showed a longer number does not keep its extra
        // digit cells.
        layout_num.removeAllViews();
        // Digits come from the decimal string of the number: 12345 gives five cells "1" through
        // "5", and a negative number gives a leading "-" cell.
        char[] nums = String.valueOf(num).toCharArray();
        for (int i = 0; i < nums.length; i++) {
            View cell = inflater.inflate(R.layout.textview_trade_count, null);
            TextView txt_num = (TextView) cell.findViewById(R.id.txt_number);
            txt_num.setText("" + nums[i]);
            layout_num.addView(cell);
        }
        return view;
    }

    /**
     * Binds one NewAndHotGame row below the top three: icon, name, optional discount, user text,
     * position badge, action button, up to three tags, and a spacer shown only on the last row of
     * its group.
     */
    private View getHotNewOtherRankView(final int position, View convertView, ViewGroup parent) {
        View view;
        RankGameViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_home_new_hot, null);
            holder = new RankGameViewHolder(true, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RankGameViewHolder) view.getTag();
        }
        final HomepageModel.NewAndHotGame newAndHotGame = (HomepageModel.NewAndHotGame) datalist.get(position)
                .getData();
        if (newAndHotGame.getGame_pic() != null && !newAndHotGame.getGame_pic().equals("")) {
            Uri img_game = Uri.parse(newAndHotGame.getGame_pic());
            holder.img_game.setImageURI(img_game);
        }
        holder.txt_name.setText(newAndHotGame.getGame_name());

        //折扣信息
        if (showDiscountInfo && newAndHotGame.getRecharge_highest_discount() > 0 && newAndHotGame.getRecharge_highest_discount() < 10) {
            // The label shows only for a discount strictly between 0 and 10 while showDiscountInfo
            // is on: 3.5 shows, while 0, 10 or 12 hide it. The suffix is appended to the value
            // from StringUtil.getDoubleWithoutPointZero.
            holder.txt_discount.setVisibility(View.VISIBLE);
            holder.txt_discount.setText(StringUtil.getDoubleWithoutPointZero(newAndHotGame.getRecharge_highest_discount()) + "折起");
        } else {
            holder.txt_discount.setVisibility(View.GONE);
        }

        // Empty or null user text hides the line with GONE instead of leaving a blank line.
        if (newAndHotGame.getUser_desc() != null && !newAndHotGame.getUser_desc().equals("")) {
            holder.txt_user_like.setText(newAndHotGame.getUser_desc());
            holder.txt_user_like.setVisibility(View.VISIBLE);
        } else {
            holder.txt_user_like.setVisibility(View.GONE);
        }
        // Positions 1, 2 and 3 each get their own badge background; every other value, including 0
        // or anything above 3, uses the fourth. The number itself is always printed on the badge.
        switch (newAndHotGame.getPos()) {
            case 1:
                holder.txt_sort_num.setBackgroundResource(R.drawable.home_game_list_first);
                break;
            case 2:
                holder.txt_sort_num.setBackgroundResource(R.drawable.home_game_list_second);
                break;
            case 3:
                holder.txt_sort_num.setBackgroundResource(R.drawable.home_game_list_third);
                break;
            default:
                holder.txt_sort_num.setBackgroundResource(R.drawable.home_game_list_forth);
                break;
        }
        holder.txt_sort_num.setText(newAndHotGame.getPos() + "");

        // Install is offered only when a download URL is present and isShowDown is on; otherwise
        // the same button reads view and opens GameInfoActivity. Visibility is set in both
        // branches, and the listener is replaced every bind so it never keeps the previous game.
        if (newAndHotGame.getDownload_url() != null && !newAndHotGame.getDownload_url().equals("")
                && isShowDown) {
            holder.btn_down_or_start.setVisibility(View.VISIBLE);
            holder.btn_down_or_start.setText(mContext.getString(R.string.anzhuang));
            holder.btn_down_or_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On Wi-Fi the download is queued with DownLoadFileUtils.addDownLoad; on any
                    // other network the same details go to showDownLoadTipDialog instead. The URL
                    // is trimmed in both calls.
                    if (APNUtil.isWifiNetworkAvailable(mContext)) {
                        DownLoadFileUtils
                                .addDownLoad(newAndHotGame.getGame_id(),
                                        newAndHotGame.getGame_name(),
                                        newAndHotGame.getGame_pic(),
                                        newAndHotGame.getDownload_url().trim(),
                                        mContext);
                    } else {
                        DownLoadFileUtils
                                .showDownLoadTipDialog(
                                        mContext,
                                        newAndHotGame.getGame_id(),
                                        newAndHotGame.getGame_name(),
                                        newAndHotGame.getGame_pic(),
                                        newAndHotGame.getDownload_url().trim());
                    }
                }
            });
        } else {
            holder.btn_down_or_start.setVisibility(View.VISIBLE);
            holder.btn_down_or_start.setText(mContext.getString(R.string.chakan));
            holder.btn_down_or_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GameInfoActivity.class);
                    intent.putExtra("gameId", newAndHotGame.getGame_id());
                    intent.putExtra("gameName", newAndHotGame.getGame_name());
                    intent.putExtra("game_image_url",
                            newAndHotGame.getGame_pic());
                    mContext.startActivity(intent);
                }
            });
        }
        // Bottom text is set every bind, so a recycled row always shows the current game's text.
        holder.txt_desc.setText(newAndHotGame.getBottom_txt());
        // All three tag views are hidden first so a game with fewer tags than the previous
        // occupant shows none of the old ones.
        holder.txt_first_tag.setVisibility(View.GONE);
        holder.txt_second_tag.setVisibility(View.GONE);
        holder.txt_third_tag.setVisibility(View.GONE);

        // Walks at most three tags. A null or empty entry hides its own slot instead of showing
        // blank text, and the break on the third ends the loop even if more tags exist.
        if (newAndHotGame.getTags() != null && newAndHotGame.getTags().size() > 0) {
            int i = 0;
            for (String tag : newAndHotGame.getTags()) {
                if (i == 0) {
                    if (tag != null && !tag.equals("")) {
                        holder.txt_first_tag.setVisibility(View.VISIBLE);
                        holder.txt_first_tag.setText(tag);
                    } else {
                        holder.txt_first_tag.setVisibility(View.GONE);
                    }
                } else if (i == 1) {
                    if (tag != null && !tag.equals("")) {
                        holder.txt_second_tag.setVisibility(View.VISIBLE);
                        holder.txt_second_tag.setText(tag);
                    } else {
                        holder.txt_second_tag.setVisibility(View.GONE);
                    }
                } else if (i == 2) {
                    if (tag != null && !tag.equals("")) {
                        holder.txt_third_tag.setVisibility(View.VISIBLE);
                        holder.txt_third_tag.setText(tag);
                    } else {
                        holder.txt_third_tag.setVisibility(View.GONE);
                    }
                    break;
                }
                i++;


            }
        }
        // isLast marks the final item of its group; only that row shows the trailing spacer, and
        // every other row hides it.
        if (datalist.get(position).isLast()) {
            holder.view_space.setVisibility(View.VISIBLE);
        } else {
            holder.view_space.setVisibility(View.GONE);
        }
        // The whole row opens GameInfoActivity with the same extras as toGameInfo but records no
        // tracking event.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GameInfoActivity.class);
                intent.putExtra("gameId", newAndHotGame.getGame_id());
                intent.putExtra("gameName", newAndHotGame.getGame_name());
                intent.putExtra("game_image_url",
                        newAndHotGame.getGame_pic());
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Binds the top block: up to three rank tabs from rankNames, the highlight for witch_rank, and
     * cards for the first three games of the payload list. A card slot goes INVISIBLE, keeping its
     * space, when the list is shorter or that entry is null.
     */
    private View getHotNewTopView(int position, View convertView, ViewGroup parent) {

        View view;
        Rank3ViewHolder holder;
        if (convertView == null) {
            view =inflater.inflate(R.layout.item_home_rank_top3, parent,
                    false);
            holder = new Rank3ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Rank3ViewHolder) view.getTag();
        }
        final List<HomepageModel.NewAndHotGame> newAndHotGames = (List<HomepageModel.NewAndHotGame>) datalist
                .get(position).getData();
        // Tabs start hidden and one is shown per name, so one name shows one tab and four or more
        // names still show only three.
        holder.layout_first.setVisibility(View.GONE);
        holder.layout_second.setVisibility(View.GONE);
        holder.layout_third.setVisibility(View.GONE);
        int i = 0;
        for (String rankName : rankNames) {
            if (i == 0) {
                holder.txt_first.setText(rankName);
                holder.layout_first.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                holder.txt_second.setText(rankName);
                holder.layout_second.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                holder.txt_third.setText(rankName);
                holder.layout_third.setVisibility(View.VISIBLE);
                break;
            }
            i++;
        }
        // The selected tab gets the hongse_dibian_beijing background and 0xffff5555 text, the rest
        // a transparent background and 0xff333333 text. The size checks skip unfilled tabs: with
        // one name and witch_rank 0, only the first tab is styled.
        switch (witch_rank) {
            case 1:
                holder.txt_first.setBackgroundResource(R.color.transparent);
                holder.txt_first.setTextColor(0xff333333);
                holder.txt_second.setBackgroundResource(R.drawable.hongse_dibian_beijing);
                holder.txt_second.setTextColor(0xffff5555);
                if (rankNames.size() > 2) {
                    holder.txt_third.setBackgroundResource(R.color.transparent);
                    holder.txt_third.setTextColor(0xff333333);
                }
                break;
            case 2:
                holder.txt_first.setBackgroundResource(R.color.transparent);
                holder.txt_first.setTextColor(0xff333333);
                holder.txt_second.setBackgroundResource(R.color.transparent);
                holder.txt_second.setTextColor(0xff333333);
                holder.txt_third.setBackgroundResource(R.drawable.hongse_dibian_beijing);
                holder.txt_third.setTextColor(0xffff5555);
                break;
            case 0:
                holder.txt_first.setBackgroundResource(R.drawable.hongse_dibian_beijing);
                holder.txt_first.setTextColor(0xffff5555);
                if (rankNames.size() > 1) {
                    holder.txt_second.setBackgroundResource(R.color.transparent);
                    holder.txt_second.setTextColor(0xff333333);
                    if (rankNames.size() > 2) {
                        holder.txt_third.setBackgroundResource(R.color.transparent);
                        holder.txt_third.setTextColor(0xff333333);
                    }
                }
                break;
        }
        // Each tab records its index in witch_rank, passes it to rankChangeListener and tracks the
        // tab's name. These listeners are set on all three tabs on every bind, even on tabs hidden
        // for lack of a name.
        holder.layout_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                witch_rank = 0;
                rankChangeListener.refreshView(witch_rank);
                FendedexApp.mtaTrack("home_rank_tab", rankNames.get(0));
            }
        });
        holder.layout_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                witch_rank = 1;
                rankChangeListener.refreshView(witch_rank);
                FendedexApp.mtaTrack("home_rank_tab", rankNames.get(1));
            }
        });
        holder.layout_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                witch_rank = 2;
                rankChangeListener.refreshView(witch_rank);
                FendedexApp.mtaTrack("home_rank_tab", rankNames.get(2));
            }
        });
        // First card. Its download button and icon go through download and toGameInfo, so icon
        // clicks on these cards are tracked, unlike row clicks in getHotNewOtherRankView.
        if (newAndHotGames.size() > 0 && newAndHotGames.get(0) != null) {
            final HomepageModel.NewAndHotGame newAndHotGame = newAndHotGames.get(0);
            holder.layout1.setVisibility(View.VISIBLE);
            if (newAndHotGame.getGame_pic() != null) {
                Uri img = Uri.parse(newAndHotGame.getGame_pic());
                holder.img_game_icon1.setImageURI(img);
            }

            holder.txt_game_name1.setText(newAndHotGame.getGame_name());
            //折扣信息
            if (showDiscountInfo && newAndHotGame.getRecharge_highest_discount() > 0
                    && newAndHotGame.getRecharge_highest_discount() < 10) {
                holder.txt_first_dis.setVisibility(View.VISIBLE);
                holder.txt_first_dis.setText(StringUtil.getDoubleWithoutPointZero(newAndHotGame.getRecharge_highest_discount()) + "折起");
            } else {
                holder.txt_first_dis.setVisibility(View.GONE);
            }
            if (newAndHotGame.getUser_desc() != null && !newAndHotGame.getUser_desc().equals("")) {
                holder.txt_people_like1.setText(newAndHotGame.getUser_desc());
                holder.txt_people_like1.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the card's height steady when a game has no
                // user text, so the three cards stay aligned.
                holder.txt_people_like1.setVisibility(View.INVISIBLE);
            }
            // StringUtil.isNotEmpty guards the URL here, so download only runs for games that have
            // one; the button text is chosen the same way as in the other rank rows.
            if (StringUtil.isNotEmpty(newAndHotGame.getDownload_url()) && isShowDown) {
                holder.btn_game_download1.setText(mContext
                        .getString(R.string.anzhuang));
                holder.btn_game_download1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download(newAndHotGame);
                    }
                });
            } else {
                holder.btn_game_download1.setText(mContext
                        .getString(R.string.chakan));
                holder.btn_game_download1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toGameInfo(newAndHotGame);
                    }
                });
            }
            holder.img_game_icon1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toGameInfo(newAndHotGame);
                }
            });
            // All tag views start invisible. The tag container is made visible only when the first
            // tag is non-empty, so a game whose first tag is blank shows no tags at all, even if
            // its second or third tag has text.
            holder.layout_tags_first.setVisibility(View.INVISIBLE);
            holder.txt_tagsfirst_first.setVisibility(View.INVISIBLE);
            holder.txt_tagsfirst_second.setVisibility(View.INVISIBLE);
            holder.txt_tagsfirst_third.setVisibility(View.INVISIBLE);

            if (newAndHotGame.getTags() != null && newAndHotGame.getTags().size() > 0) {
                int j = 0;
                for (String tag : newAndHotGame.getTags()) {
                    if (j == 0) {
                        if (tag != null && !tag.equals("")) {
                            holder.txt_tagsfirst_first.setText(tag);
                            holder.txt_tagsfirst_first.setVisibility(View.VISIBLE);
                            holder.layout_tags_first.setVisibility(View.VISIBLE);
                        } else {
                            holder.layout_tags_first.setVisibility(View.INVISIBLE);
                            holder.txt_tagsfirst_first.setVisibility(View.INVISIBLE);
                        }
                    } else if (j == 1) {
                        if (tag != null && !tag.equals("")) {
                            holder.txt_tagsfirst_second.setText(tag);
                            holder.txt_tagsfirst_second.setVisibility(View.VISIBLE);
                        } else {
                            holder.txt_tagsfirst_second.setVisibility(View.GONE);
                        }
                    } else if (j == 2) {
                        if (tag != null && !tag.equals("")) {
                            holder.txt_tagsfirst_third.setText(tag);
                            holder.txt_tagsfirst_third.setVisibility(View.VISIBLE);
                        } else {
                            holder.txt_tagsfirst_third.setVisibility(View.GONE);
                        }
                        break;

                    }
                    j++;
                }
            }

        } else {
            // With no first game the whole first card goes INVISIBLE, keeping the block's layout
            // in place.
            holder.layout1.setVisibility(View.INVISIBLE);
        }

        // Second card: the same steps as the first card, applied to index 1 and the second set of
        // views.
        if (newAndHotGames.size() > 1 && newAndHotGames.get(1) != null) {
            final HomepageModel.NewAndHotGame newAndHotGame = newAndHotGames.get(1);
            holder.layout2.setVisibility(View.VISIBLE);
            if (newAndHotGame.getGame_pic() != null) {
                Uri img = Uri.parse(newAndHotGame.getGame_pic());
                holder.img_game_icon2.setImageURI(img);
            }

            holder.txt_game_name2.setText(newAndHotGame
                    .getGame_name());
            //折扣信息
            if (showDiscountInfo && newAndHotGame.getRecharge_highest_discount() > 0
                    && newAndHotGame.getRecharge_highest_discount() < 10) {
                holder.txt_second_dis.setVisibility(View.VISIBLE);
                holder.txt_second_dis.setText(StringUtil.getDoubleWithoutPointZero(newAndHotGame.getRecharge_highest_discount()) + "折起");
            } else {
                holder.txt_second_dis.setVisibility(View.GONE);
            }
            if (newAndHotGame.getUser_desc() != null && !newAndHotGame.getUser_desc().equals("")) {
                holder.txt_people_like2.setText(newAndHotGame
                        .getUser_desc());
                holder.txt_people_like2.setVisibility(View.VISIBLE);
            } else {
                holder.txt_people_like2.setVisibility(View.INVISIBLE);
            }

            if (StringUtil.isNotEmpty(newAndHotGame.getDownload_url()) && isShowDown) {
                holder.btn_game_download2.setText(mContext
                        .getString(R.string.anzhuang));
                holder.btn_game_download2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download(newAndHotGame);
                    }
                });
            } else {
                holder.btn_game_download2.setText(mContext
                        .getString(R.string.chakan));
                holder.btn_game_download2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toGameInfo(newAndHotGame);
                    }
                });
            }
            holder.img_game_icon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toGameInfo(newAndHotGame);
                }
            });
            // Same reset as the first card: every tag view starts invisible and the container is
            // revealed only by a non-empty first tag.
            holder.layout_tags_second.setVisibility(View.INVISIBLE);
            holder.txt_tagssecond_first.setVisibility(View.INVISIBLE);
            holder.txt_tagssecond_second.setVisibility(View.INVISIBLE);
            holder.txt_tagssecond_third.setVisibility(View.INVISIBLE);
            if (newAndHotGame.getTags() != null && newAndHotGame.getTags().size() > 0) {
                int j = 0;
                for (String tag : newAndHotGame.getTags()) {
                    if (j == 0) {
                        if (tag != null && !tag.equals("")) {
                            holder.txt_tagssecond_first.setText(tag);
                            holder.txt_tagssecond_first.setVisibility(View.VISIBLE);
                            holder.layout_tags_second.setVisibility(View.VISIBLE);
                        } else {
                            holder.txt_tagssecond_first.setVisibility(View.INVISIBLE);
                            holder.layout_tags_second.setVisibility(View.INVISIBLE);
                        }
                    } else if (j == 1) {
                        if (tag != null && !tag.equals("")) {
                            holder.txt_tagssecond_second.setText(tag);
                            holder.txt_tagssecond_second.setVisibility(View.VISIBLE);
                        } else {
                            holder.txt_tagssecond_second.setVisibility(View.GONE);
                        }
                    } else if (j == 2) {
                        if (tag != null && !tag.equals("")) {
                            holder.txt_tagssecond_third.setText(tag);
                            holder.txt_tagssecond_third.setVisibility(View.VISIBLE);
                        } else {
                            holder.txt_tagssecond_third.setVisibility(View.GONE);
                        }
                        break;

                    }
                    j++;
                }
            }
        } else {
            // With fewer than two games, or a null second entry, the second card goes INVISIBLE.
            holder.layout2.setVisibility(View.INVISIBLE);
        }

        // Third card: the same steps again for index 2.
        if (newAndHotGames.size() > 2 && newAndHotGames.get(2) != null) {
            final HomepageModel.NewAndHotGame newAndHotGame = newAndHotGames.get(2);
            holder.layout3.setVisibility(View.VISIBLE);
            if (newAndHotGame.getGame_pic() != null) {
                Uri img = Uri.parse(newAndHotGame.getGame_pic());
                holder.img_game_icon3.setImageURI(img);
            }

            holder.txt_game_name3.setText(newAndHotGame.getGame_name());
            //折扣信息
            if (showDiscountInfo && newAndHotGame.getRecharge_highest_discount() > 0
                    && newAndHotGame.getRecharge_highest_discount() < 10) {
                holder.txt_third_dis.setVisibility(View.VISIBLE);
                holder.txt_third_dis.setText(StringUtil.getDoubleWithoutPointZero(newAndHotGame.getRecharge_highest_discount()) + "折起");
            } else {
                holder.txt_third_dis.setVisibility(View.GONE);
            }

            if (newAndHotGame.getUser_desc() != null && !newAndHotGame.getUser_desc().equals("")) {
                holder.txt_people_like3.setText(newAndHotGame
                        .getUser_desc());
                holder.txt_people_like3.setVisibility(View.VISIBLE);
            } else {
                holder.txt_people_like3.setVisibility(View.INVISIBLE);
            }

            if (StringUtil.isNotEmpty(newAndHotGame.getDownload_url()) && isShowDown) {
                holder.btn_game_download3.setText(mContext
                        .getString(R.string.anzhuang));
                holder.btn_game_download3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download(newAndHotGame);
                    }
                });
            } else {
                holder.btn_game_download3.setText(mContext
                        .getString(R.string.chakan));
                holder.btn_game_download3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toGameInfo(newAndHotGame);
                    }
                });
            }
            holder.img_game_icon3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toGameInfo(newAndHotGame);
                }
            });
            // Tag reset for the third card, with the same rule that the first tag decides whether
            // the container shows.
            holder.layout_tags_third.setVisibility(View.INVISIBLE);
            holder.txt_tagsthird_first.setVisibility(View.INVISIBLE);
            holder.txt_tagsthird_second.setVisibility(View.INVISIBLE);
            holder.txt_tagsthird_third.setVisibility(View.INVISIBLE);
            if (newAndHotGame.getTags() != null && newAndHotGame.getTags().size() > 0) {
                int j = 0;
                for (String tag : newAndHotGame.getTags()) {
                    if (j == 0) {
                        if (tag != null && !tag.equals("")) {
                            holder.txt_tagsthird_first.setText(tag);
                            holder.txt_tagsthird_first.setVisibility(View.VISIBLE);
                            holder.layout_tags_third.setVisibility(View.VISIBLE);
                        } else {
                            holder.txt_tagsthird_first.setVisibility(View.INVISIBLE);
                            holder.layout_tags_third.setVisibility(View.INVISIBLE);
                        }
                    } else if (j == 1) {
                        if (tag != null && !tag.equals("")) {
                            holder.txt_tagsthird_second.setText(tag);
                            holder.txt_tagsthird_second.setVisibility(View.VISIBLE);
                        } else {
                            holder.txt_tagsthird_second.setVisibility(View.GONE);
                        }
                    } else if (j == 2) {
                        if (tag != null && !tag.equals("")) {
                            holder.txt_tagsthird_third.setText(tag);
                            holder.txt_tagsthird_third.setVisibility(View.VISIBLE);
                        } else {
                            holder.txt_tagsthird_third.setVisibility(View.GONE);
                        }
                        break;
                    }
                    j++;
                }
            }
        } else {
            // With fewer than three games, or a null third entry, the third card goes INVISIBLE.
            holder.layout3.setVisibility(View.INVISIBLE);
        }


        return view;
    }

    /**
     * Shared by the three top cards. Wi-Fi queues the download at once; other networks pass the
     * same details to showDownLoadTipDialog. The URL must be non-null, which holds because callers
     * reach this only after StringUtil.isNotEmpty passed.
     */
    private void download(HomepageModel.NewAndHotGame newAndHotGame) {
        if (APNUtil.isWifiNetworkAvailable(mContext)) {
            DownLoadFileUtils
                    .addDownLoad(newAndHotGame.getGame_id(),
                            newAndHotGame.getGame_name(),
                            newAndHotGame.getGame_pic(),
                            newAndHotGame.getDownload_url().trim(),
                            mContext);
        } else {
            DownLoadFileUtils
                    .showDownLoadTipDialog(
                            mContext,
                            newAndHotGame.getGame_id(),
                            newAndHotGame.getGame_name(),
                            newAndHotGame.getGame_pic(),
                            newAndHotGame.getDownload_url().trim());
        }
    }

    /**
     * Records the game name under the "home_rank_item" key before opening GameInfoActivity with
     * the id, name and image URL extras that every rank row uses.
     */
    private void toGameInfo(HomepageModel.NewAndHotGame newAndHotGame) {
        FendedexApp.mtaTrack("home_rank_item", newAndHotGame.getGame_name());
        Intent intent = new Intent(mContext, GameInfoActivity.class);
        intent.putExtra("gameId", newAndHotGame.getGame_id());
        intent.putExtra("gameName", newAndHotGame.getGame_name());
        intent.putExtra("game_image_url", newAndHotGame.getGame_pic());
        mContext.startActivity(intent);
    }

    /**
     * 限时免费
     */
    private View getTimeLimitedView(int position, View convertView, ViewGroup parent) {
        // Shares its layout and holder with getNewUserBanner. Showing one header layout and hiding
        // the other on every bind decides which header this row displays.
        View view;
        SlideBannerViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_home_slide_banner, null);
            holder = new SlideBannerViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SlideBannerViewHolder) view.getTag();
        }
        holder.layout_new_user.setVisibility(View.GONE);
        holder.layout_time_limited_free.setVisibility(View.VISIBLE);
        // Header text comes from app config on each bind, so a config change shows up on the next
        // bind.
        holder.txt_local_head_timelimited.setText(FendedexAppPrefs.getAppConfigData().title_limit_free);
        List games = (List) datalist.get(position).getData();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(manager);
        if (null == divideritemFree) {
            divideritemFree = new DividerItemDecoration(mContext,
                    0, FendedexApp.dipToPx(10), Color.WHITE);
            holder.recyclerView.addItemDecoration(divideritemFree);
        }
        // A new adapter is made each bind over the raw payload list; this row differs from the
        // new-user row only in the "HOME_TIME_LIMITED_FREE" key and in which header shows.
        RecyclerViewHomeImgAdapter adapter = new RecyclerViewHomeImgAdapter(mContext, games, "HOME_TIME_LIMITED_FREE");
        holder.recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * 新手福利
     */
    private View getNewUserBanner(int position, View convertView, ViewGroup parent) {
        // Mirror of getTimeLimitedView with the headers swapped and its own decoration field.
        View view;
        SlideBannerViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_home_slide_banner, null);
            holder = new SlideBannerViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SlideBannerViewHolder) view.getTag();
        }
        holder.layout_new_user.setVisibility(View.VISIBLE);
        holder.layout_time_limited_free.setVisibility(View.GONE);
        holder.txt_local_head_new_user.setText(FendedexAppPrefs.getAppConfigData().title_new_user);
        List games = (List) datalist.get(position).getData();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(manager);
        if (null == divideritemNewUser) {
            divideritemNewUser = new DividerItemDecoration(mContext,
                    0, FendedexApp.dipToPx(10), Color.WHITE);
            holder.recyclerView.addItemDecoration(divideritemNewUser);
        }
        // Keyed "HOME_NEW_USER"; like the time-limited row, the adapter is rebuilt on every bind.
        RecyclerViewHomeImgAdapter adapter = new RecyclerViewHomeImgAdapter(mContext, games, "HOME_NEW_USER");
        holder.recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * The payload is the rank id as an Integer. It is read from datalist at click time through the
     * captured position, so a change to datalist before the click is seen.
     */
    private View getMoreBangdanView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_more_bangdan, null);
        } else {
            view = convertView;
        }
        view.setOnClickListener(v -> {
            int game_rank_id = (Integer) datalist.get(position).getData();
            Intent intent = new Intent(mContext, GameRankActivity.class);
            intent.putExtra("id", game_rank_id);
            mContext.startActivity(intent);
            // Tracks "rank_" joined with the id, so rank 7 records "rank_7" under the
            // "home_rank_more" key.
            FendedexApp.mtaTrack("home_rank_more", "rank_" + game_rank_id);
        });
        return view;
    }

    /**
     * Fills up to three nav cells. Cells past the payload size go INVISIBLE so the remaining ones
     * keep their places. A null or empty list changes nothing and leaves a recycled row as it was.
     */
    private View getMiddleNavView(int position, View convertView, ViewGroup parent) {
        View view;
        MiddleNavViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_home_banner_four, null);
            holder = new MiddleNavViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MiddleNavViewHolder) view.getTag();
        }
        List<BannerByTagModel> bannerByTagModels = (List<BannerByTagModel>) datalist.get(position)
                .getData();
        if (bannerByTagModels != null && bannerByTagModels.size() > 0) {
            holder.layout_first.setVisibility(View.VISIBLE);
            BannerByTagModel bannerByTagModel = bannerByTagModels.get(0);
            if (bannerByTagModel.getImage_url() != null && !bannerByTagModel.getImage_url().equals("")) {
                Uri img = Uri.parse(bannerByTagModel.getImage_url());
                holder.img_first.setImageURI(img);
            }
            holder.txt_first.setText(bannerByTagModel.getName());
            setSpeedEnterDis(bannerByTagModel.getBubble(),holder.txt_first_dis);
            // Each cell carries its model in its tag; the single shared middleNavOnClickListener
            // reads it back at click time, so the same listener serves every cell.
            holder.layout_first.setTag(bannerByTagModel);
            holder.layout_first.setOnClickListener(middleNavOnClickListener);
            if (bannerByTagModels.size() > 1) {
                holder.layout_second.setVisibility(View.VISIBLE);
                BannerByTagModel bannerByTagModel1 = bannerByTagModels.get(1);
                if (bannerByTagModel1.getImage_url() != null && !bannerByTagModel1.getImage_url().equals("")) {
                    Uri img = Uri.parse(bannerByTagModel1.getImage_url());
                    holder.img_second.setImageURI(img);
                }
                holder.txt_second.setText(bannerByTagModel1.getName());
                setSpeedEnterDis(bannerByTagModel1.getBubble(),holder.txt_second_dis);
                holder.layout_second.setTag(bannerByTagModel1);
                holder.layout_second.setOnClickListener(middleNavOnClickListener);
                // Example: two entries fill the first two cells and hide the third; one entry
                // hides the second and third.
                if (bannerByTagModels.size() > 2) {
                    holder.layout_third.setVisibility(View.VISIBLE);
                    BannerByTagModel bannerByTagModel2 = bannerByTagModels.get(2);
                    if (bannerByTagModel2.getImage_url() != null && !bannerByTagModel2.getImage_url().equals("")) {
                        Uri img = Uri.parse(bannerByTagModel2.getImage_url());
                        holder.img_third.setImageURI(img);
                    }
                    holder.txt_third.setText(bannerByTagModel2.getName());
                    setSpeedEnterDis(bannerByTagModel2.getBubble(),holder.txt_third_dis);
                    holder.layout_third.setTag(bannerByTagModel2);
                    holder.layout_third.setOnClickListener(middleNavOnClickListener);
                } else {
                    holder.layout_third.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.layout_second.setVisibility(View.INVISIBLE);
                holder.layout_third.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    /**
     * Needs at least two topics to fill the first line and at least four for the second. Exactly
     * three topics hide the second line with GONE and leave the third topic unshown; fewer than
     * two change nothing.
     */
    private View getTopicView(int position, View convertView, ViewGroup parent) {
        View view;
        TopicViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_home_banner_three, null);
            holder = new TopicViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TopicViewHolder) view.getTag();
        }
        List<BannerByTagModel> topics = (List<BannerByTagModel>) datalist.get(position).getData();
        if (topics != null && topics.size() > 1) {
            holder.layout_first_line.setVisibility(View.VISIBLE);
            if (topics.get(0).getImage_url() != null && !topics.get(0).getImage_url().equals("")) {
                Uri img1 = Uri.parse(topics.get(0).getImage_url());
                holder.img_first.setImageURI(img1);
            }
            // Each image carries its model as its tag for the shared topicOnclickListener.
            holder.img_first.setTag(topics.get(0));
            holder.img_first.setOnClickListener(topicOnclickListener);

            if (topics.get(1).getImage_url() != null && !topics.get(1).getImage_url().equals("")) {
                Uri img2 = Uri.parse(topics.get(1).getImage_url());
                holder.img_second.setImageURI(img2);
            }
            holder.img_second.setTag(topics.get(1));
            holder.img_second.setOnClickListener(topicOnclickListener);
            if (topics.size() > 3) {
                holder.layout_second_line.setVisibility(View.VISIBLE);
                if (topics.get(2).getImage_url() != null && !topics.get(2).getImage_url().equals("")) {
                    Uri img3 = Uri.parse(topics.get(2).getImage_url());
                    holder.img_three.setImageURI(img3);
                }
                holder.img_three.setTag(topics.get(2));
                holder.img_three.setOnClickListener(topicOnclickListener);
                if (topics.get(3).getImage_url() != null && !topics.get(3).getImage_url().equals("")) {
                    Uri img4 = Uri.parse(topics.get(3).getImage_url());
                    holder.img_four.setImageURI(img4);
                }
                holder.img_four.setTag(topics.get(3));
                holder.img_four.setOnClickListener(topicOnclickListener);
            } else {
                holder.layout_second_line.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Second banner: one image whose height follows the screen width, with a click that opens the
     * banner's link.
     */
    private View getSecondBannerView(int position, View convertView, ViewGroup parent) {
        View view;
        MiddleBannerViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_home_second_banner, null);
            holder = new MiddleBannerViewHolder(view);
            android.view.ViewGroup.LayoutParams layoutParams = holder.img_banner.getLayoutParams();
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            int windowWidth = wm.getDefaultDisplay().getWidth();
            // The height is set once, at inflation, from the screen width: 1080 px wide gives
            // (int)(1080 * 0.2777778) = 300 px. Recycled rows keep that height.
            layoutParams.height = (int) (windowWidth * 0.2777778f);
            holder.img_banner.setLayoutParams(layoutParams);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MiddleBannerViewHolder) view.getTag();
        }
        BannerByTagModel data = (BannerByTagModel) datalist.get(position).getData();
        holder.img_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link through UILoader under the "app_index_head_ad" key with the
                // banner's name and share fields; data is captured, so each click uses the last
                // bound banner.
                UILoader.loadHuodongUrl(mContext, "app_index_head_ad", data.getLink(),
                        data.getName(), data.getShare_desc(), data.getShare_logo());
            }
        });
        if (data.getImage_url() != null && !data.getImage_url().equals("")) {
            Uri uri = Uri.parse(data.getImage_url());
            holder.img_banner.setImageURI(uri);
        }
        return view;
    }

    /**
     * Uses only the first element of the payload list, both for the image and for the click. The
     * list must hold at least one entry, since get(0) is not guarded.
     */
    private View getMiddleBannerView(int position, View convertView, ViewGroup parent) {
        View view;
        MiddleBannerViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_homepage_banner_view, null);
            holder = new MiddleBannerViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MiddleBannerViewHolder) view.getTag();
        }
        List<BannerByTagModel> data = (List<BannerByTagModel>) datalist.get(position).getData();
        holder.img_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the first banner's link under the "app_homepage_middle" key with its name
                // and share fields.
                UILoader.loadHuodongUrl(mContext, "app_homepage_middle", data.get(0).getLink(),
                        data.get(0).getName(), data.get(0).getShare_desc(), data.get(0).getShare_logo());
            }
        });
        Uri uri = Uri.parse(data.get(0).getImage_url());
        holder.img_banner.setImageURI(uri);
        return view;
    }

    /**
     * 广播视图
     */
    private View getBroadcastView(int position, View convertView, ViewGroup parent) {
        // Binds the scrolling notice row. The holder's switcher becomes the adapter-wide
        // viewSwitcher, and the payload replaces textLinks before setBroadCast sets up or
        // refreshes the rotation.
        View view;
        BroadcastViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_homepage_broadcast, null);
            holder = new BroadcastViewHolder(view);
            // The rotation runs only while the switcher bound last is attached to a window.
            holder.viewSwitcher.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Restarts only when this is still the current switcher, no timer is running,
                    // and there are at least two links to rotate through; a single link needs no
                    // timer.
                    if (v == viewSwitcher && timer == null && textLinks != null && textLinks.size() > 1) {
                        start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Detaching the current switcher cancels the timer and nulls it, so the attach
                    // check above can pass and restart it when the row is shown again.
                    if (v == viewSwitcher) {
                        stop();
                        timer = null;
                    }
                }
            });
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BroadcastViewHolder) view.getTag();
        }
        // Assigned before setBroadCast, because start, the handler and setData all act on this
        // field rather than on the holder.
        viewSwitcher = holder.viewSwitcher;
        holder.more_broadcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more link opens NoticeListActivity; it is rebound every bind.
                NoticeListActivity.openActivity(mContext);
            }
        });
        textLinks = (List<TextLinkByTagModel.TextLink>) datalist.get(position).getData();
        // A null or empty list skips setup, so layout_tv_content keeps whatever visibility the
        // layout or an earlier bind gave it.
        if (textLinks != null && textLinks.size() > 0) {
            setBroadCast(holder);
        }
        return view;
    }

    /**
     * 快速入口
     */
    private View getSpeedEnter(int position, View convertView, ViewGroup parent) {
        // Fills up to five entry cells from the payload, hiding missing ones with INVISIBLE; the
        // first cell's visibility is not changed here. A null or empty list leaves the row
        // untouched.
        View view;
        SpeedEnterViewHolder holder;
        List<BannerByTagModel> data = (List<BannerByTagModel>) datalist.get(position).getData();
        if (convertView == null) {
            view = inflater.inflate(R.layout.layout_mynew_home_item, null);
            holder = new SpeedEnterViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SpeedEnterViewHolder) view.getTag();
        }
        // Example: three entries fill cells one to three and hide four and five; one entry hides
        // cells two to five.
        if (data != null && data.size() > 0) {
            BannerByTagModel data1 = data.get(0);
            holder.txt_first.setText(data1.getName());
            if (data1.getImage_url() != null && !data1.getImage_url().equals("")) {
                Uri img1 = Uri.parse(data1.getImage_url());
                holder.img_first.setImageURI(img1);
            }
            setSpeedEnterDis(data1.getBubble(),holder.txt_first_dis);
            holder.layout_first.setTag(data1);
            // Clicks go to enterClickListener, which reads the model from the tag and ignores
            // entries without a link.
            holder.layout_first.setOnClickListener(enterClickListener);
            if (data.size() > 1) {
                holder.layout_second.setVisibility(View.VISIBLE);
                BannerByTagModel data2 = data.get(1);
                holder.txt_second.setText(data2.getName());
                if (data2.getImage_url() != null && !data2.getImage_url().equals("")) {
                    Uri img2 = Uri.parse(data2.getImage_url());
                    holder.img_second.setImageURI(img2);
                }
                setSpeedEnterDis(data2.getBubble(),holder.txt_second_dis);
                holder.layout_second.setTag(data2);
                holder.layout_second.setOnClickListener(enterClickListener);
                if (data.size() > 2) {
                    holder.layout_third.setVisibility(View.VISIBLE);
                    BannerByTagModel data3 = data.get(2);
                    holder.txt_third.setText(data3.getName());
                    if (data3.getImage_url() != null && !data3.getImage_url().equals("")) {
                        Uri img3 = Uri.parse(data3.getImage_url());
                        holder.img_third.setImageURI(img3);
                    }
                    setSpeedEnterDis(data3.getBubble(),holder.txt_third_dis);
                    holder.layout_third.setTag(data3);
                    holder.layout_third.setOnClickListener(enterClickListener);
                    if (data.size() > 3) {
                        holder.layout_forth.setVisibility(View.VISIBLE);
                        BannerByTagModel data4 = data.get(3);
                        holder.txt_forth.setText(data4.getName());
                        if (data4.getImage_url() != null && !data4.getImage_url().equals("")) {
                            Uri img4 = Uri.parse(data4.getImage_url());
                            holder.img_forth.setImageURI(img4);
                        }
                        setSpeedEnterDis(data4.getBubble(),holder.txt_forth_dis);
                        holder.layout_forth.setTag(data4);
                        holder.layout_forth.setOnClickListener(enterClickListener);
                        if (data.size() > 4) {
                            holder.layout_fifth.setVisibility(View.VISIBLE);
                            BannerByTagModel data5 = data.get(4);
                            holder.txt_fifth.setText(data5.getName());
                            if (data5.getImage_url() != null && !data5.getImage_url().equals("")) {
                                Uri img5 = Uri.parse(data5.getImage_url());
                                holder.img_fifth.setImageURI(img5);
                            }
                            setSpeedEnterDis(data5.getBubble(),holder.txt_fifth_dis);
                            holder.layout_fifth.setTag(data5);
                            holder.layout_fifth.setOnClickListener(enterClickListener);
                        } else {
                            holder.layout_fifth.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.layout_forth.setVisibility(View.INVISIBLE);
                        holder.layout_fifth.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.layout_third.setVisibility(View.INVISIBLE);
                    holder.layout_forth.setVisibility(View.INVISIBLE);
                    holder.layout_fifth.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.layout_second.setVisibility(View.INVISIBLE);
                holder.layout_third.setVisibility(View.INVISIBLE);
                holder.layout_forth.setVisibility(View.INVISIBLE);
                holder.layout_fifth.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    /**
     * 设置快速入口气泡信息
     */
    private void setSpeedEnterDis(String discount, TextView view) {

        //缩放动画
        Animation animation = new ScaleAnimation(0.0f, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, (float) 0.0,
                Animation.RELATIVE_TO_SELF, 1.0f);
        // Grows the bubble from zero to full size in both directions, pivoting on its left edge
        // and bottom, over one second.
        animation.setDuration(1000);//设置动画持续时间

        // Visibility is read before anything changes it: the animation plays only when a bubble
        // goes from hidden to shown, so rebinding a row whose bubble is already visible does not
        // replay it.
        boolean isVisible = view.getVisibility() == View.VISIBLE ? true : false;

        // Bold is applied through the paint on every call, whether or not the bubble ends up
        // shown.
        view.getPaint().setFakeBoldText(true); // 设置粗体
        // A null or empty bubble text hides the view with GONE, so it takes no space.
        if (discount != null && !discount.equals("")) {
            view.setVisibility(View.VISIBLE);
            view.setText(discount);
            if (!isVisible)
                view.startAnimation(animation);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * With two or more links, slide animations are installed and the timer started; with exactly
     * one, the link is written straight into the current child with no timer.
     */
    private void setBroadCast(BroadcastViewHolder holder) {
        isBroadcastLoad = true;
        holder.layout_tv_content.setVisibility(View.VISIBLE);

        if (textLinks.size() > 1) {
            // The incoming view slides up from one of its own heights below; the outgoing one
            // moves up by one parent height. Both run 300 ms, and fill-after keeps the incoming
            // view at its end position.
            TranslateAnimation inAnim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            TranslateAnimation outAnim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_PARENT, -1.0f);
            inAnim.setDuration(300);
            inAnim.setFillAfter(true);
            outAnim.setDuration(300);
            holder.viewSwitcher.setInAnimation(inAnim);
            holder.viewSwitcher.setOutAnimation(outAnim);
            // A ViewSwitcher holds at most two children and setFactory creates both, so the
            // factory is set only while the switcher is empty; a recycled switcher already has
            // them.
            if (holder.viewSwitcher.getChildCount() < 1) {
                holder.viewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                    @Override
                    public View makeView() {
                        return inflater.inflate(R.layout.broadcast_layout, null);
                    }
                });
            }
            // start cancels any running timer and resets the counter, so each rebind rotates from
            // the first link again.
            start();


        } else {
            if (holder.viewSwitcher.getChildCount() < 1) {
                holder.viewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                    @Override
                    public View makeView() {
                        return inflater.inflate(R.layout.broadcast_layout, null);
                    }
                });
            }
            // Writes the only link into the current child; setData reads getCurrentView(), which
            // needs the factory above to have created the children.
            setData(textLinks.get(0));
        }
    }

    /**
     * Current rotation timer, or null. start replaces it, stop cancels it, and the detach listener
     * clears it.
     */
    Timer timer;

    /**
     * Resets the counter and cancels, but leaves the field pointing at the cancelled timer; the
     * detach listener nulls it afterwards. Safe to call when there is no timer.
     */
    private void stop() {
        if (timer != null) {
            timerIndex = 0;
            timer.cancel();
        }
    }

    /**
     * Views of the broadcast row, looked up once at inflation and kept in the row's tag.
     */
    public class BroadcastViewHolder {
        RelativeLayout layout_tv_content;
        ViewSwitcher viewSwitcher;
        LinearLayout more_broadcast;

        public BroadcastViewHolder(View view) {
            layout_tv_content = (RelativeLayout) view.findViewById(R.id.layout_tv_content);
            viewSwitcher = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);
            more_broadcast = (LinearLayout) view.findViewById(R.id.more_broadcast);
        }
    }

    /**
     * Runs a task on a new background Timer every 3000 ms, starting at once. The task does not
     * touch views; it picks a link and posts it to handler, which switches and fills the views on
     * the handler's thread.
     */
    private void start() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timerIndex = 0;
        // Each Timer owns its own background thread; the cancel above ends the old one before this
        // one is made.
        timer = new Timer("start");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A tick is skipped while the switcher has no current view or there are no links,
                // but the counter still advances.
                List<TextLinkByTagModel.TextLink> links = MyNewGameAdapter.this.textLinks;
                if (viewSwitcher.getCurrentView() != null && links != null && links.size() > 0) {
                    Message msg = Message.obtain();
                    // The index wraps with the list size read on this tick: with three links,
                    // ticks 0 to 4 pick links 0, 1, 2, 0, 1. If textLinks is replaced by a shorter
                    // list, the modulo keeps the index in range.
                    int index = timerIndex % links.size();
                    msg.obj = links.get(index);
                    handler.sendMessage(msg);
                }
                timerIndex++;
            }
        }, 0, 3000);
    }

    /**
     * Writes the link's type and title into the switcher's current child and makes that child open
     * the link's URL; links with an empty URL do nothing on click. Called by handler right after
     * showNext, so it fills the view just brought in.
     */
    private void setData(final TextLinkByTagModel.TextLink textLink) {
        final View contentView = viewSwitcher.getCurrentView();
        TextView txt_title;
        TextView txt_content;
        txt_title = (TextView) contentView.findViewById(R.id.txt_title);
        txt_content = (TextView) contentView
                .findViewById(R.id.txt_content);
        txt_title.setText(textLink.type);
        txt_content.setText(textLink.title);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(textLink.url)) {
                    UILoader.loadHuodongUrl(mContext, "textlink_homepage", textLink.url, textLink.title, textLink.share_desc, textLink.share_logo);
                }
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the adapter; the view calls below need that to be the UI thread. Each message
     * steps the switcher to its other child and fills it with the link in msg.obj.
     */
    android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewSwitcher.showNext();

            setData((TextLinkByTagModel.TextLink) msg.obj);

        }
    };


    /**
     * Binds the top carousel. advs is replaced from the payload on every call, even when a
     * recycled row returns early, so switchListener and isAutoRun always see the latest list.
     */
    private View getBannerView(int position, View convertView, ViewGroup parent) {
        View view;
        BannerViewHolder holder;
        advs = (List<BannerByTagModel>) datalist.get(position).getData();
        //加载轮播图
        if (convertView == null) {
            view = inflater.inflate(R.layout.layout_banner, null);
            holder = new BannerViewHolder(view);
            android.view.ViewGroup.LayoutParams layoutParams = holder.viewflow.getLayoutParams();
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            int windowWidth = wm.getDefaultDisplay().getWidth();
            // Height is set once, at inflation, from the screen width: 1080 px gives (int)(1080 *
            // 0.3888889) = 420 px.
            layoutParams.height = (int) (windowWidth * 0.3888889f);
            holder.viewflow.setLayoutParams(layoutParams);
            view.setTag(holder);
            // Only the first inflated banner is recorded, and the touch listener in the
            // constructor measures touches against it.
            adv_view = view;
        } else {
            view = convertView;
            holder = (BannerViewHolder) view.getTag();
            // While isBannerChange is true, a recycled banner returns here and keeps its running
            // carousel and position.
            if (isBannerChange) {
                return view;
            }
        }
        // A null or empty list skips setup and leaves isBannerChange unchanged, so the next
        // recycled bind tries again.
        if (advs != null && advs.size() > 0) {
            rg = holder.indicator;
            holder.viewflow.setAdapter(new ViewFlowAdapter(mContext, advs, "app_index"));
            holder.viewflow.setmSideBuffer(advs.size());
            holder.viewflow.setOnViewSwitchListener(switchListener);
            Utils.setIndicatorIcon(holder.indicator, advs.size(), mContext);
            if (advs.size() > 1) {
                // Starting at count × 1000 gives a position whose remainder by the count is 0:
                // with 4 banners the start is 4000, and switchListener checks indicator 0.
                holder.viewflow.setSelection(advs.size() * 1000);
                // Six-second interval. Auto-scroll is started only for two or more banners, the
                // same rule isAutoRun applies when resuming.
                holder.viewflow.setTimeSpan(6000);
                holder.viewflow.startAutoFlowTimer();
            }
            // Stored for isAutoRun, which the list's touch listener calls to pause and resume the
            // carousel.
            viewFlow = holder.viewflow;
            isBannerChange = true;
        }
        return view;
    }

    /*********************************
     * banner区
     *************************************************/
    public class BannerViewHolder {
        ViewFlow viewflow;
        RadioGroup indicator;

        public BannerViewHolder(View view) {
            viewflow = (ViewFlow) view.findViewById(R.id.viewflow);
            indicator = (RadioGroup) view.findViewById(R.id.indicator);
        }
    }

    /**
     * Shared by the second-banner and middle-banner rows, so both layouts must contain an
     * img_banner view.
     */
    public class MiddleBannerViewHolder {
        public MiddleBannerViewHolder(View view) {
            img_banner = (SimpleDraweeView) view.findViewById(R.id.img_banner);
        }

        public SimpleDraweeView img_banner;
    }

    public class RemaiTuijianViewHolder {
        ViewFlow viewflow;
        RadioGroup indicator;
        LinearLayout layout_more;

        public RemaiTuijianViewHolder(View view) {
            layout_more = (LinearLayout) view.findViewById(R.id.layout_more);
            viewflow = (ViewFlow) view.findViewById(R.id.viewflow);
            indicator = (RadioGroup) view.findViewById(R.id.indicator);

        }
    }

    /**
     * Built for the three head rows but never put in a tag, because their text and listeners are
     * set once at inflation.
     */
    public class HeadViewHolder {
        TextView txt_title;
        LinearLayout layout_more;

        public HeadViewHolder(View view) {
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            layout_more = (LinearLayout) view.findViewById(R.id.layout_more);
        }
    }

    public class HotProViewHolder {
        SimpleDraweeView img_game;
        TextView txt_title;
        TextView txt_price;
        LinearLayout layout_tags;

        public HotProViewHolder(View view) {
            img_game = view.findViewById(R.id.img_game);
            txt_title = view.findViewById(R.id.txt_title);
            layout_tags = view.findViewById(R.id.layout_tags);
            txt_price = view.findViewById(R.id.txt_price);
        }
    }

    public class WeinituijianViewHolder {
        SimpleDraweeView img_game;
        TextView txt_title,txt_title_type,txt_desc,txt_price,txt_price_dis,txt_tag_1,txt_tag_2;
        Button btn_find;

        public WeinituijianViewHolder(View view) {
           img_game = view.findViewById(R.id.img_game);
           txt_title = view.findViewById(R.id.txt_title);
           txt_title_type = view.findViewById(R.id.txt_title_type);
           txt_desc = view.findViewById(R.id.txt_desc);
           txt_price = view.findViewById(R.id.txt_price);
           txt_price_dis = view.findViewById(R.id.txt_price_dis);
           txt_tag_1 = view.findViewById(R.id.txt_tag_1);
           txt_tag_2 = view.findViewById(R.id.txt_tag_2);
           btn_find = view.findViewById(R.id.btn_find);
        }
    }

    /**
     * Holds the rank tab strip and the three top cards; fields ending 1 to 3 belong to the cards,
     * and the tag fields name the card first, then the slot within it.
     */
    public class Rank3ViewHolder {
        TextView txt_first_dis,txt_second_dis,txt_third_dis;
        LinearLayout layout_first, layout_second, layout_third;
        TextView txt_first, txt_second, txt_third;

        RelativeLayout layout1;
        SimpleDraweeView img_game_icon1;
        TextView txt_game_name1;
        Button btn_game_download1;
        TextView txt_people_like1;

        RelativeLayout layout2;
        SimpleDraweeView img_game_icon2;
        TextView txt_game_name2;
        Button btn_game_download2;
        TextView txt_people_like2;
        LinearLayout layout_tags_second;
        LinearLayout layout_tags_first;
        LinearLayout layout_tags_third;
        TextView txt_tagssecond_first, txt_tagssecond_second;
        TextView txt_tagsfirst_first, txt_tagsfirst_second;
        TextView txt_tagsthird_first, txt_tagsthird_second, txt_tagsthird_third, txt_tagssecond_third, txt_tagsfirst_third;
        RelativeLayout layout3;
        SimpleDraweeView img_game_icon3;
        TextView txt_game_name3;
        Button btn_game_download3;
        TextView txt_people_like3;


        public Rank3ViewHolder(View view) {
            txt_first_dis = view.findViewById(R.id.txt_first_dis);
            txt_second_dis = view.findViewById(R.id.txt_second_dis);
            txt_third_dis = view.findViewById(R.id.txt_third_dis);
            layout_first = (LinearLayout) view
                    .findViewById(R.id.layout_first);
            layout_second = (LinearLayout) view
                    .findViewById(R.id.layout_second);
            layout_third = (LinearLayout) view.findViewById(R.id.layout_third);
            txt_first = (TextView) view.findViewById(R.id.txt_first);
            txt_second = (TextView) view.findViewById(R.id.txt_second);
            txt_third = (TextView) view.findViewById(R.id.txt_third);
            layout1 = (RelativeLayout) view
                    .findViewById(R.id.layout1);
            img_game_icon1 = (SimpleDraweeView) view
                    .findViewById(R.id.img_game_icon1);
            txt_game_name1 = (TextView) view
                    .findViewById(R.id.txt_game_name1);
            btn_game_download1 = (Button) view
                    .findViewById(R.id.btn_game_download1);
            txt_people_like1 = (TextView) view
                    .findViewById(R.id.txt_people_like1);
            layout2 = (RelativeLayout) view
                    .findViewById(R.id.layout2);
            img_game_icon2 = (SimpleDraweeView) view
                    .findViewById(R.id.img_game_icon2);
            txt_game_name2 = (TextView) view
                    .findViewById(R.id.txt_game_name2);
            btn_game_download2 = (Button) view
                    .findViewById(R.id.btn_game_download2);
            txt_people_like2 = (TextView) view
                    .findViewById(R.id.txt_people_like2);
            layout3 = (RelativeLayout) view
                    .findViewById(R.id.layout3);
            img_game_icon3 = (SimpleDraweeView) view
                    .findViewById(R.id.img_game_icon3);
            txt_game_name3 = (TextView) view
                    .findViewById(R.id.txt_game_name3);
            btn_game_download3 = (Button) view
                    .findViewById(R.id.btn_game_download3);
            txt_people_like3 = (TextView) view
                    .findViewById(R.id.txt_people_like3);
            layout_tags_second = (LinearLayout) view.findViewById(R.id.layout_tags_second);
            layout_tags_first = (LinearLayout) view.findViewById(R.id.layout_tags_first);
            layout_tags_third = (LinearLayout) view.findViewById(R.id.layout_tags_third);
            txt_tagssecond_first = (TextView) view.findViewById(R.id.txt_tagssecond_first);
            txt_tagssecond_second = (TextView) view.findViewById(R.id.txt_tagssecond_second);
            txt_tagsfirst_first = (TextView) view.findViewById(R.id.txt_tagsfirst_first);
            txt_tagsfirst_second = (TextView) view.findViewById(R.id.txt_tagsfirst_second);
            txt_tagsthird_first = (TextView) view.findViewById(R.id.txt_tagsthird_first);
            txt_tagsthird_second = (TextView) view.findViewById(R.id.txt_tagsthird_second);
            txt_tagsthird_third = (TextView) view.findViewById(R.id.txt_tagsthird_third);
            txt_tagssecond_third = (TextView) view.findViewById(R.id.txt_tagssecond_third);
            txt_tagsfirst_third = (TextView) view.findViewById(R.id.txt_tagsfirst_third);

        }
    }

    /**
     * Five entry cells, filled in order by getSpeedEnter.
     */
    public class SpeedEnterViewHolder {
        RelativeLayout layout_first, layout_second, layout_third, layout_forth, layout_fifth;
        SimpleDraweeView img_first, img_second, img_third, img_forth, img_fifth;
        TextView txt_first, txt_second, txt_third, txt_forth, txt_fifth;
        TextView txt_first_dis,txt_second_dis,txt_third_dis,txt_forth_dis,txt_fifth_dis;

        public SpeedEnterViewHolder(View view) {
            layout_first = (RelativeLayout) view
                    .findViewById(R.id.layout_first);
            img_first = (SimpleDraweeView) view.findViewById(R.id.img_first);
            txt_first = (TextView) view.findViewById(R.id.txt_first);
            txt_first_dis = (TextView) view.findViewById(R.id.txt_first_dis);
            layout_second = (RelativeLayout) view
                    .findViewById(R.id.layout_second);
            img_second = (SimpleDraweeView) view.findViewById(R.id.img_second);
            txt_second = (TextView) view.findViewById(R.id.txt_second);
            txt_second_dis = (TextView) view.findViewById(R.id.txt_second_dis);
            layout_third = (RelativeLayout) view
                    .findViewById(R.id.layout_third);
            img_third = (SimpleDraweeView) view.findViewById(R.id.img_third);
            txt_third = (TextView) view.findViewById(R.id.txt_third);
            txt_third_dis = (TextView) view.findViewById(R.id.txt_third_dis);
            layout_forth = (RelativeLayout) view
                    .findViewById(R.id.layout_forth);
            img_forth = (SimpleDraweeView) view.findViewById(R.id.img_forth);
            txt_forth = (TextView) view.findViewById(R.id.txt_forth);
            txt_forth_dis = (TextView) view.findViewById(R.id.txt_forth_dis);
            layout_fifth = (RelativeLayout) view
                    .findViewById(R.id.layout_fifth);
            img_fifth = (SimpleDraweeView) view.findViewById(R.id.img_fifth);
            txt_fifth = (TextView) view.findViewById(R.id.txt_fifth);
            txt_fifth_dis = (TextView) view.findViewById(R.id.txt_fifth_dis);
        }
    }

    public class MiddleNavViewHolder {
        RelativeLayout layout_first, layout_second, layout_third;
        SimpleDraweeView img_first, img_second, img_third;
        TextView txt_first, txt_second, txt_third;
        TextView txt_first_dis,txt_second_dis,txt_third_dis;

        public MiddleNavViewHolder(View view) {
            layout_first = (RelativeLayout) view
                    .findViewById(R.id.layout_first);
            img_first = view.findViewById(R.id.img_first);
            txt_first = view.findViewById(R.id.txt_first);
            txt_first_dis = view.findViewById(R.id.txt_first_dis);
            layout_second = (RelativeLayout) view
                    .findViewById(R.id.layout_second);
            img_second = (SimpleDraweeView) view.findViewById(R.id.img_second);
            txt_second = (TextView) view.findViewById(R.id.txt_second);
            txt_second_dis = (TextView) view.findViewById(R.id.txt_second_dis);
            layout_third = (RelativeLayout) view
                    .findViewById(R.id.layout_third);
            img_third = (SimpleDraweeView) view.findViewById(R.id.img_third);
            txt_third = (TextView) view.findViewById(R.id.txt_third);
            txt_third_dis = (TextView) view.findViewById(R.id.txt_third_dis);
        }
    }

    public class TopicViewHolder {
        LinearLayout layout_first_line, layout_second_line;
        SimpleDraweeView img_first, img_second, img_three, img_four;

        public TopicViewHolder(View view) {
            layout_first_line = (LinearLayout) view
                    .findViewById(R.id.layout_first_line);
            img_first = (SimpleDraweeView) view.findViewById(R.id.img_first);
            img_second = (SimpleDraweeView) view.findViewById(R.id.img_second);
            layout_second_line = (LinearLayout) view
                    .findViewById(R.id.layout_second_line);
            img_three = (SimpleDraweeView) view.findViewById(R.id.img_three);
            img_four = (SimpleDraweeView) view.findViewById(R.id.img_four);
        }
    }

    /**
     * One holder for both horizontal strips; getTimeLimitedView and getNewUserBanner choose which
     * header layout is visible.
     */
    public class SlideBannerViewHolder {
        public RecyclerView recyclerView;
        public RelativeLayout layout_new_user;
        public RelativeLayout layout_time_limited_free;
        public TextView txt_local_head_timelimited;
        public TextView txt_local_head_new_user;

        public SlideBannerViewHolder(View view) {
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            layout_new_user = (RelativeLayout) view.findViewById(R.id.layout_new_user);
            layout_time_limited_free = (RelativeLayout) view.findViewById(R.id.layout_time_limited_free);
            txt_local_head_timelimited = (TextView) view.findViewById(R.id.txt_local_head_timelimited);
            txt_local_head_new_user = (TextView) view.findViewById(R.id.txt_local_head_new_user);
        }
    }

    /**
     * Views of the Yuyue strip, looked up once at inflation.
     */
    public class YuYueViewHolder {
        public RecyclerView recyclerView;
        public TextView txt_local_head_yuyue;
        public LinearLayout layout_wodeyuyue;

        public YuYueViewHolder(View view) {
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            txt_local_head_yuyue = (TextView) view.findViewById(R.id.txt_local_head_yuyue);
            layout_wodeyuyue = (LinearLayout) view.findViewById(R.id.layout_wodeyuyue);
        }
    }


    /**
     * Starts or stops the carousel stored by the last getBannerView bind with data, and does
     * nothing before one exists. Starting also needs more than one banner; stopping always runs.
     */
    public void isAutoRun(boolean isAutoRun) {
        if (!Utils.isNull(viewFlow)) {
            if (isAutoRun) {
                if (advs != null && advs.size() > 1)
                    viewFlow.startAutoFlowTimer();
            } else
                viewFlow.stopAutoFlowTimer();
        }
    }

    private ViewFlow viewFlow;
    /**
     * One listener for every nav cell. The model comes from the clicked view's tag, which
     * getMiddleNavView sets before attaching the listener; the link opens under the
     * "app_index_text_nav" key.
     */
    View.OnClickListener middleNavOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BannerByTagModel bannerByTagModel = (BannerByTagModel) v.getTag();

            UILoader.loadHuodongUrl(mContext, "app_index_text_nav", bannerByTagModel.getLink(),
                    bannerByTagModel.getName(), bannerByTagModel.getShare_desc(), bannerByTagModel.getShare_logo());
        }
    };

    /**
     * Same tag-based pattern for topic images, opening under the "app_index_topic" key.
     */
    View.OnClickListener topicOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            BannerByTagModel bannerByTagModel = (BannerByTagModel) v.getTag();

            UILoader.loadHuodongUrl(mContext, "app_index_topic", bannerByTagModel.getLink(),
                    bannerByTagModel.getName(), bannerByTagModel.getShare_desc(), bannerByTagModel.getShare_logo());
        }
    };

    View.OnClickListener enterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            BannerByTagModel data = (BannerByTagModel) v.getTag();
            // Entries with a null or empty link do nothing on click; the rest open under the
            // "app_index_nav" key.
            if (data.getLink() == null || data.getLink().equals(""))
                return;

            UILoader.loadHuodongUrl(mContext, "app_index_nav", data.getLink(), data.getName(), data.getShare_desc(), data.getShare_logo());
        }
    };

    /**
     * Rotation tick counter. start and stop reset it to 0, and the timer task adds one per tick,
     * even on skipped ticks.
     */
    private int timerIndex = 0;// 广播轮播计数

    ViewFlow.ViewSwitchListener switchListener = new ViewFlow.ViewSwitchListener() {

        @Override
        public void onSwitched(View view, int position) {
            // Maps the carousel's unbounded position back to a banner index: with 4 banners,
            // position 4001 checks button 1 and 4004 checks button 0.
            rg.check(position % advs.size());
        }
    };

    /**
     * Builds a GameInfoActivity intent from a GameInfo, putting package name, page type, game id,
     * image and name into one Bundle.
     */
    private void goToGoodsPage(GameInfo info, int page_type) {
        Intent intent = new Intent(mContext, GameInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("packageName", info.getPackageName());
        bundle.putInt("type", page_type);
        bundle.putString("gameId", info.getGameId());
        bundle.putString("game_image_url", info.getImg());
        bundle.putString("gameName", info.getAppName());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Returns the row's payload, not the MyGameDataItem itself; a null or empty list, or a
     * position at or past the end, gives null.
     */
    @Override
    public Object getItem(int position) {
        if (datalist != null && datalist.size() > 0 && position < datalist.size())
            return datalist.get(position).getData();
        else
            return null;
    }

    /**
     * Positions serve as ids, so an id names a slot rather than a particular item and changes
     * meaning when datalist changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Has to cover every type code; adding a constant of 23 or above means raising this number
     * too.
     */
    @Override
    public int getViewTypeCount() {
        return 23;
    }

    /**
     * Reads the type stored in the item with no range check, so any code outside 0 to 22 reaches
     * getView as an unknown type.
     */
    @Override
    public int getItemViewType(int position) {
        return datalist.get(position).getType();
    }

    /**
     * Every entry in datalist is one row; there are no extra header or footer rows.
     */
    @Override
    public int getCount() {
        return datalist.size();
    }

    /**
     * Implemented by the owner passed to the constructor; refreshView receives the tab index 0, 1
     * or 2 set by the top rank row's tab clicks.
     */
    public interface IOnNewAndHotChangeListener {
        void refreshView(int witch_rank);
    }
}
