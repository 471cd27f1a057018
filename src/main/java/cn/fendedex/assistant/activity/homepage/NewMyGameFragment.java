/*
 * Builds and refreshes a scrolling home page of games, products, banners and rank lists. On
 * creation it shows any cached HomepageModel at once, otherwise a loading view, and always sends a
 * fresh request carrying the IDs and package names of matching installed games. The response
 * arrives in onProcessData, which turns the model into MyGameDataItem rows, each tagged with a
 * numeric type. The rows collect in refreshDataItem, are copied into dataItem (the list given to
 * the adapter) and are sorted by type, so the type number, not call order, sets the screen order.
 * onResume also reads a share code from the clipboard and, if the server accepts it, opens a share
 * dialog.
 */
package cn.fendedex.assistant.activity.homepage;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.download.DownLoadActivity;
import cn.fendedex.assistant.activity.game.HomeSearchActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.homepage.adapter.MyNewGameAdapter;
import cn.fendedex.assistant.activity.homepage.adapter.MyNewGameAdapter.IOnNewAndHotChangeListener;
import cn.fendedex.assistant.activity.login.LoginActivity;
import cn.fendedex.assistant.activity.message.MessageCenterActivity;
import cn.fendedex.assistant.activity.share.ShareDialog;
import cn.fendedex.assistant.entity.game.GameInfo;
import cn.fendedex.assistant.entity.game.GameSearchTextAndUrl;
import cn.fendedex.assistant.entity.homepage.KefuEnter;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.OtherService;
import cn.fendedex.assistant.http.service.XianguoAdvService;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.other.HomeHotPro;
import cn.fendedex.assistant.http.vo.model.other.HomeRankListModel;
import cn.fendedex.assistant.http.vo.model.other.HomepageModel;
import cn.fendedex.assistant.http.vo.model.other.HomepageModel.HomeRecommendHotGame;
import cn.fendedex.assistant.http.vo.model.other.HomepageModel.LocalGame;
import cn.fendedex.assistant.http.vo.model.other.HomepageModel.NewAndHotGame;
import cn.fendedex.assistant.http.vo.model.other.HomepageModel.RedevelopHome;
import cn.fendedex.assistant.http.vo.model.other.ParseCodeModel;
import cn.fendedex.assistant.http.vo.model.other.RecommendGame;
import cn.fendedex.assistant.http.vo.model.other.RecommendPro;
import cn.fendedex.assistant.http.vo.model.other.XianguoAdvModel;
import cn.fendedex.assistant.http.vo.param.other.HomepageParam;
import cn.fendedex.assistant.http.vo.param.other.ParseCodeParam;
import cn.fendedex.assistant.service.PushDataHandler;
import cn.fendedex.assistant.util.GameInfoUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.LocalDataHelper;
import cn.fendedex.assistant.util.MessageUnRendCountUtils;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the listener for its own home page request, for clicks on its header views and for the
 * adapter's rank-tab change callback (refreshView).
 */
public class NewMyGameFragment extends BaseFragment implements
        OnTaskResultListener, OnClickListener, IOnNewAndHotChangeListener {

    private HomepageModel model;
    private MyNewGameAdapter adapter;
    private PullToRefreshMyListView pullToRefreshMyListView;
    private MyListView listview_mygame;
    private RelativeLayout layout_message;
    private TextView txt_search_tip;
    private TextView txt_msg_num;
    /**
     * Matching games found on the device; refilled before every home page request so the ID and
     * package lists sent match the current install state.
     */
    private List<GameInfo> myGameList = new ArrayList<GameInfo>();
    /**
     * Rows the adapter shows; only replaced in one step, after a complete rebuild, so the adapter
     * never sees a partly built list.
     */
    private List<MyGameDataItem> dataItem = new ArrayList<MyGameDataItem>();
    /**
     * Scratch list each rebuild fills through the set* methods before it is copied into dataItem.
     */
    private List<MyGameDataItem> refreshDataItem = new ArrayList<MyGameDataItem>();
    private SimpleDraweeView img_contact_service;
    private ImageView img_totop;
    private KefuEnter kefu;
    /**
     * Head carousel entries; the same list object is passed as row data, so later additions here
     * appear in the carousel after notifyDataSetChanged.
     */
    private List<BannerByTagModel> advs = new ArrayList<BannerByTagModel>();
    private List<BannerByTagModel> advsMiddle = new ArrayList<BannerByTagModel>();
    private List<MyGameDataItem> recorditem = new ArrayList<MyGameDataItem>();
    private LinearLayout layout_download;
    /**
     * Static flag set from outside this class; when true, the next onResume puts the list into its
     * refreshing state and clears the flag, so one set triggers one refresh.
     */
    public static boolean is_change_login = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_mygame, container,
                false);
        ImageView img_logo = (ImageView) view.findViewById(R.id.img_logo);
        // The logo is hidden whenever the app is not the main app variant.
        if (!FendedexApp.isMainApp()) {
            img_logo.setVisibility(View.GONE);
        }
        layout_message = (RelativeLayout) view
                .findViewById(R.id.layout_message);
        layout_download = (LinearLayout) view
                .findViewById(R.id.layout_download);
        txt_search_tip = (TextView) view.findViewById(R.id.txt_search_tip);
        GameSearchTextAndUrl gameSearchTextAndUrl = FendedexAppPrefs
                .getGameSearchTextAndUrl();
        // A stored hint is used only when it exists and its text is non-empty; otherwise a fixed
        // default hint is shown.
        if (gameSearchTextAndUrl != null && gameSearchTextAndUrl.text != null
                && !gameSearchTextAndUrl.text.equals("")) {
            txt_search_tip.setText(gameSearchTextAndUrl.text);
        } else {
            txt_search_tip.setText("搜索游戏、商品、卖家");
        }
        txt_search_tip.setOnClickListener(this);
        txt_msg_num = (TextView) view.findViewById(R.id.txt_msg_num);
        // Shows the stored unread count right away, before any fresh count is fetched.
        changeMsgNum(FendedexAppPrefs.getUserUnreadMsgCount());
        layout_message.setOnClickListener(this);

        img_contact_service = (SimpleDraweeView) view
                .findViewById(R.id.img_contact_service);
        img_totop = (ImageView) view.findViewById(R.id.img_totop);
        img_totop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first row without scrolling animation.
                listview_mygame.setSelection(0);
            }
        });

        // A customer-service entry is shown only when one was stored; with none the icon is hidden
        // and has no click handler.
        kefu = FendedexAppPrefs.getHomePageKefuEnters();
        if (kefu != null) {
            img_contact_service.setVisibility(View.VISIBLE);
            // The image is loaded only for a non-empty URL, so an entry without an image stays
            // visible with the view's default content.
            if (kefu.getImg_url() != null
                    && !kefu.getImg_url().equals("")) {
                Uri uri = Uri.parse(kefu.getImg_url());
                img_contact_service.setImageURI(uri);
            }
            img_contact_service.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing when the entry has no skip URL.
                    if (StringUtil.isNotEmpty(kefu.getSkip_url())) {
                        UILoader.loadWebPage(
                                NewMyGameFragment.this.getActivity(),
                                kefu.getSkip_url(), "");
                    }
                }
            });
        } else {
            img_contact_service.setVisibility(View.GONE);
        }

        pullToRefreshMyListView = (PullToRefreshMyListView) view
                .findViewById(R.id.mylistview_pull_refresh_list);
        pullToRefreshMyListView.setScrollingWhileRefreshingEnabled(true);
        // Only pull-down from the top is allowed; the result handlers set this mode again after
        // each request ends.
        pullToRefreshMyListView.setMode(Mode.PULL_FROM_START);
        pullToRefreshMyListView
                .setOnRefreshListener(new OnRefreshListener<MyListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<MyListView> refreshView) {
                        // A pull-down runs the same full network request as the first load.
                        loadLoacalData();
                        FendedexApp.mtaTrack("homepage_refresh");
                    }
                });
        listview_mygame = pullToRefreshMyListView.getRefreshableView();
        // A fully transparent selector so tapping a row shows no highlight.
        listview_mygame.setSelector(new ColorDrawable(0));

        adapter = new MyNewGameAdapter((BaseActivity) getActivity(), dataItem,
                listview_mygame, this, img_totop);
        listview_mygame.setAdapter(adapter);
        myGameList.addAll(GameInfoUtil
                .getMatchGames(getActivity()));

        // A cached model fills the list at once while the network request below runs; without one
        // the loading view stays until a result, cancel or error arrives.
        HomepageModel huancunModel = LocalDataHelper.getHomepageModel();
        if (huancunModel != null) {
            updateDataItemByHomepageModel(huancunModel);
        } else {
            showLoading();
        }

        loadLoacalData();
        return view;
    }

    /**
     * Sends the home page request; its result comes back to this fragment's onProcessData under
     * OtherService.HOME_PAGE_DATA, or to onCancel or onException.
     */
    private void loadLoacalData() {
        List<String> gameCodes = new ArrayList<String>();
        List<String> pkgCodes = new ArrayList<String>();
        myGameList.clear();
        myGameList.addAll(GameInfoUtil
                .getMatchGames(getActivity()));
        // Game IDs and package names are added in the same loop, so position i in both lists
        // refers to the same installed game.
        if (myGameList != null && myGameList.size() > 0) {
            for (GameInfo game : myGameList) {
                gameCodes.add(game.getGameId());
                pkgCodes.add(game.getPackageName());
            }
        }

        HomepageParam param = new HomepageParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setGame_ids(gameCodes);
        // Fixed tags pick which slider, text-link and middle-slider sets the server returns.
        param.setHead_slider_tag("app_index");
        param.setMiddle_slider_tag("app_homepage_middle");
        param.setPkg_code(pkgCodes);
        param.setSeller_uid(FendedexApp.getShopSellerUId());
        param.setText_link_tag("homepage");
        param.setLast_read_time(FendedexAppPrefs.getRedpackGetLastTime());
        new OtherService(this).getHomepageData(param);
    }

    /**
     * Handles the reply to a clipboard share code; a failed parse, a cancel or an error is dropped
     * silently and nothing is shown.
     */
    OnTaskResultListener parseCodeListener = new OnTaskResultListener() {
        @Override
        public void onProcessData(int requestId, Object data, Object... params)
                throws Exception {
            ParseCodeModel model = (ParseCodeModel) data;
            // The dialog is shown only when the server reports the code as valid, and it receives
            // the whole parsed model.
            if (model.isOk()) {
                FendedexApp.mtaTrack("share_tieba_dialog");
                ShareDialog dialog = new ShareDialog(getActivity(),
                        R.style.MyAlertDialog, model);
                dialog.show();
            }

        }

        @Override
        public void onCancel(int requestId, Object... params) {
        }

        @Override
        public void onException(int requestId, Exception e, Object... params) {
        }
    };

    @Override
    public void onResume() {
        if (is_change_login == true) {
            // Setting the refreshing state is the only change here; the flag is cleared at once so
            // the next resume does not repeat it.
            pullToRefreshMyListView.setRefreshing();
            is_change_login = false;
        }

        ClipboardManager clipboard = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Only a plain-text primary clip is read, and only its first item.
        if (clipboard.hasPrimaryClip()
                && clipboard.getPrimaryClipDescription().hasMimeType(
                ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            if (item.getText() != null) {
                String code = "";
                String des = item.getText().toString();
                // share code is wrapped as $#code#$
                int start = des.indexOf("$#") + "$#".length();
                int end = des.indexOf("#$");
                // start is the index just past the first "$#", and end is the first "#$". If "$#"
                // is missing, indexOf gives -1 and start becomes 1, which fails start >= 2. For
                // "ab$#XY12#$", start = 2 + 2 = 4 and end = 8, so the code is "XY12". start < end
                // also rejects an empty code and a "#$" placed before the "$#".
                if (start >= "$#".length() && start < end) {
                    // The clipboard is replaced with empty text before the request, so the same
                    // code is not sent again on the next resume.
                    ClipData data = ClipData.newPlainText("", "");
                    clipboard.setPrimaryClip(data);
                    code = des.substring(start, end);
                    ParseCodeParam p = new ParseCodeParam();
                    p.setCode(code);
                    new OtherService(parseCodeListener).getParseCodeInfo(p);
                }
            }
        }
        super.onResume();
    }

    /**
     * Counts above 99 are capped in the badge, so 150 shows as "99+"; zero or a negative count
     * hides the badge. It does nothing before the view is created.
     */
    public void changeMsgNum(int num) {
        if (txt_msg_num != null) {
            if (num > 0) {
                txt_msg_num.setText(num > 99 ? "99+" : num + "");
                txt_msg_num.setVisibility(View.VISIBLE);
            } else {
                txt_msg_num.setVisibility(View.GONE);
            }

        }
    }

    public void getMsg() {
        // The unread count is fetched only for a logged-in user with a non-empty token, and the
        // helper is given the badge view to update.
        if (!TextUtils.isEmpty(FendedexAppPrefs.getToken())) {
            MessageUnRendCountUtils.getInstance().getUnReadedcount(txt_msg_num);
        }
    }

    /**
     * A cancelled request ends both the loading view and the pull indicator and restores
     * pull-from-start, the same cleanup as a success or an error.
     */
    @Override
    public void onCancel(int requestId, Object... params) {
        destroyLoading();
        pullToRefreshMyListView.onRefreshComplete();
        pullToRefreshMyListView.setMode(Mode.PULL_FROM_START);
    }

    @Override
    public void onProcessData(int requestId, Object data, Object... params)
            throws Exception {
        // An ad banner reply adds one more entry to the shared advs list, so it becomes an extra
        // slide of the head carousel without a full rebuild. A later rebuild clears advs and drops
        // it again.
        if (requestId == XianguoAdvService.ACTION_ADV_BANNER_7T3) {
            XianguoAdvModel.AdInfo xianguoAdvModel = (XianguoAdvModel.AdInfo) data;
            if (xianguoAdvModel != null) {
                BannerByTagModel bannerByTagModel = new BannerByTagModel();
                bannerByTagModel.setImage_url(xianguoAdvModel.image_url);
                bannerByTagModel.setLink(xianguoAdvModel.click_url);
                bannerByTagModel.setName("xianguo");
                advs.add(bannerByTagModel);
                adapter.setBannerChange(false);
                adapter.setGamesChange(false);
                adapter.notifyDataSetChanged();
            }
        } else if (requestId == OtherService.HOME_PAGE_DATA) {
            // The indicators are cleared before the null check, so an empty reply still ends the
            // refresh and leaves the old rows in place.
            destroyLoading();
            pullToRefreshMyListView.onRefreshComplete();
            pullToRefreshMyListView.setMode(Mode.PULL_FROM_START);
            if (data != null) {
                model = (HomepageModel) data;
                updateDataItemByHomepageModel(model);
            }

            // 闲果广告配置
            int adv_switch_banner = FendedexAppPrefs.getAppConfigData().adv_switch_banner;
        }
    }

    /**
     * Rebuilds every row from a model, whether it came from the cache or the network. Because the
     * sort by type follows, the order of the set* calls here does not change the screen order. An
     * exception is only printed; if it is thrown before dataItem is cleared, the previous rows
     * stay on screen.
     */
    private void updateDataItemByHomepageModel(HomepageModel model) {
        try {
            // Stores the model's download flag, then shows the download entry only when the app
            // config's download_switch is positive.
            FendedexAppPrefs.setDownloadSwitch(model.is_show_download());
            if (FendedexAppPrefs.getAppConfigData().download_switch > 0) {
                layout_download.setVisibility(View.VISIBLE);
                layout_download.setOnClickListener(this);
            } else {
                layout_download.setVisibility(View.GONE);
            }
            refreshDataItem.clear();

            setHeadBanner(model);//头部轮播图
            setAfterHeadBanner(model.getApp_index_head_ad());//头部的单张图片
            setSpeedEnter(model.getApp_index_nav());//快捷入口

            setBroadcast(model);//广播
            setTradeNum(model);
            setRedevelopView(model.getRedevelop());
            setRemaiTuijianView(model.getHot_game_recommend());//热门游戏推荐
            setDajiawanView(model.getRecommend_games());
            setRemaiShangpinView(model.getHot_product());//热门商品
            setAfterLocalGameAd(model.getApp_index_topic());
            setMiddleNav(model.getApp_index_text_nav());
            setRankView(model);
            setYuYueView(model.getSubscribe_games());
            setNewUserBanner(model.getNewcomer_arr());
            setTimeLimitedBanner(model.getTime_limited_free());
            setMiddleBanner(model);
            setWeinituijian(model.getRecommend_products());
            // Swaps in the finished rows as one step, then sorts them, so each row type lands in
            // its fixed place.
            dataItem.clear();
            dataItem.addAll(refreshDataItem);
            sortItem();
            // Local games without a download URL are removed before they reach the adapter; a null
            // or empty list is passed on as null.
            adapter.setNotSzLocalGames(filterNotSzGames(model.getLocal_game_info()));
            adapter.setBannerChange(false);
            adapter.setGamesChange(false);
            adapter.setShowDown(model.is_show_download());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a type 20 header, one type 21 row per product in server order, then a type 22 footer.
     * The stable sort keeps the products between the two.
     */
    private void setWeinituijian(List<RecommendPro> recordproducts) {
        if (recordproducts != null && recordproducts!=null && recordproducts.size() > 0) {
            MyGameDataItem item = new MyGameDataItem();
            item.setType(20);
            item.setData("");
            refreshDataItem.add(item);
            for (RecommendPro recommendPro : recordproducts) {
                MyGameDataItem item1 = new MyGameDataItem();
                item1.setType(21);
                item1.setData(recommendPro);
                refreshDataItem.add(item1);
            }
            MyGameDataItem item2 = new MyGameDataItem();
            item2.setType(22);
            item2.setData("");
            refreshDataItem.add(item2);
        }
    }

    /**
     * A header (type 18) and a single row (type 19) that carries the whole game list, added only
     * when the list is non-empty.
     */
    private void setDajiawanView(List<RecommendGame> recommend_games) {
        if (recommend_games != null && recommend_games.size() > 0) {
            MyGameDataItem item = new MyGameDataItem();
            item.setType(18);
            item.setData("");
            refreshDataItem.add(item);
            MyGameDataItem item1 = new MyGameDataItem();
            item1.setType(19);
            item1.setData(recommend_games);
            refreshDataItem.add(item1);
        }
    }

    /**
     * A type 12 header, then one type 13 row per product; the stable sort keeps the products in
     * server order.
     */
    private void setRemaiShangpinView(List<HomeHotPro> hot_products) {
        if (hot_products != null && hot_products.size() > 0) {
            MyGameDataItem item = new MyGameDataItem();
            item.setType(12);
            item.setData("");
            refreshDataItem.add(item);
            for (HomeHotPro recommendPro : hot_products) {
                MyGameDataItem item1 = new MyGameDataItem();
                item1.setType(13);
                item1.setData(recommendPro);
                refreshDataItem.add(item1);
            }
        }
    }

    private void setRemaiTuijianView(List<HomeRecommendHotGame> hot_game_recommend) {
        if (hot_game_recommend != null && hot_game_recommend.size() > 0) {
            MyGameDataItem item = new MyGameDataItem();
            item.setType(11);
            item.setData(hot_game_recommend);
            refreshDataItem.add(item);
        }
    }

    private void setRedevelopView(RedevelopHome redevelop) {
        // Shown only when the redevelop block exists and its quantity is positive.
        if (redevelop != null && redevelop.quantity > 0) {
            MyGameDataItem item = new MyGameDataItem();
            item.setType(2);
            item.setData(redevelop);
            refreshDataItem.add(item);
        }
    }

    private void setYuYueView(List<BannerByTagModel> subscribe_games) {
        if (subscribe_games != null && subscribe_games.size() > 0) {
            MyGameDataItem item = new MyGameDataItem();
            item.setType(7);
            item.setData(subscribe_games);
            refreshDataItem.add(item);
        }
    }

    /**
     * The trade count row (type 5) is skipped whenever broadcast text links exist, so at most one
     * of the broadcast row (type 4) and the trade row appears.
     */
    private void setTradeNum(HomepageModel model) {
        if (model.getText_link_list() != null
                && model.getText_link_list().size() > 0) {
            return;
        }
        // A zero or negative count adds nothing; the row data is the count itself.
        if (model.getTrade_count() > 0) {
            MyGameDataItem item = new MyGameDataItem();
            item.setType(5);
            item.setData(model.getTrade_count());
            refreshDataItem.add(item);
        }
    }

    /**
     * Index of the rank tab to show, set by refreshView and reset to 0 when it falls outside the
     * current rank list.
     */
    private int witchRank = 0;

    /**
     * For example, with 3 rank tabs and a stored index of 3, the index resets to 0 and the first
     * tab is shown. Every tab name goes to the adapter, but only the chosen tab's games become
     * rows.
     */
    private void setRankView(HomepageModel model) {
        if (model.getRank_list() != null
                && model.getRank_list().size() > 0) {
            if (witchRank >= model.getRank_list().size()) {
                witchRank = 0;
            }
            adapter.setWitch_rank(witchRank);
            List<String> names = new ArrayList<>();
            for (HomeRankListModel bean :
                    model.getRank_list()) {
                names.add(bean.getRank_name());
            }
            adapter.setRankNames(names);
            setRankItems(
                    model.getRank_list().get(witchRank).getList(),
                    model.getRank_list().get(witchRank).getRank_id());
        }
    }

    /**
     * Splits one rank list into a type 8 head row, type 9 rows and a type 10 footer that carries
     * rank_id.
     */
    private void setRankItems(List<NewAndHotGame> rank_list, int rank_id) {
        List<NewAndHotGame> newAndHotG2Games = new ArrayList<HomepageModel.NewAndHotGame>();
        MyGameDataItem itemG2Title = new MyGameDataItem();
        itemG2Title.setType(8);
        // The head row holds the list object itself, so games added below appear in it even though
        // the row was added first.
        itemG2Title.setData(newAndHotG2Games);
        refreshDataItem.add(itemG2Title);

        int localPos = 0;

        for (NewAndHotGame game : rank_list) {
            // The first three games go into the head row's list; from the fourth on, each game
            // gets its own row. The fifth game (localPos 4) gets pos 5, so a game's pos is its
            // 1-based rank.
            if (localPos == 0 || localPos == 1 || localPos == 2) {
                newAndHotG2Games.add(game);
            } else {
                MyGameDataItem item = new MyGameDataItem();
                item.setType(9);
                game.setPos(localPos + 1);
                item.setData(game);
                refreshDataItem.add(item);
            }
            localPos++;
        }

        MyGameDataItem itemG3Title = new MyGameDataItem();
        itemG3Title.setType(10);
        itemG3Title.setData(rank_id);
        refreshDataItem.add(itemG3Title);
    }

    private void setTimeLimitedBanner(List<BannerByTagModel> time_limited_free) {
        if (time_limited_free != null
                && time_limited_free.size() > 0) {
            MyGameDataItem item = new MyGameDataItem();
            item.setType(14);
            item.setData(time_limited_free);
            refreshDataItem.add(item);
        }
    }

    private void setNewUserBanner(List<BannerByTagModel> newcomer_arr) {
        if (newcomer_arr != null
                && newcomer_arr.size() > 0) {
            MyGameDataItem item = new MyGameDataItem();
            item.setType(6);
            item.setData(newcomer_arr);
            refreshDataItem.add(item);
        }
    }

    private void setMiddleNav(List<BannerByTagModel> app_index_text_nav) {
        if (app_index_text_nav != null
                && app_index_text_nav.size() > 0) {
            MyGameDataItem item = new MyGameDataItem();
            item.setType(16);
            item.setData(app_index_text_nav);
            refreshDataItem.add(item);
        }
    }

    /**
     * 可能有两张小图，显示出来
     */
    private void setAfterLocalGameAd(List<BannerByTagModel> localGameAdvs) {
        // Needs at least two entries; a list with a single ad adds no row.
        if (localGameAdvs != null && localGameAdvs.size() > 1) {
            MyGameDataItem item = new MyGameDataItem();
            item.setType(15);
            item.setData(localGameAdvs);
            refreshDataItem.add(item);
        }
    }

    /**
     * 头部下方的一张广告图
     *
     * @param app_index_head_ad
     */
    private void setAfterHeadBanner(BannerByTagModel app_index_head_ad) {
        if (app_index_head_ad != null) {
            MyGameDataItem item = new MyGameDataItem();
            item.setType(1);
            item.setData(app_index_head_ad);
            refreshDataItem.add(item);
        }
    }

    /**
     * Keeps only games whose download URL is non-null and non-empty, in the same order. Null or
     * empty input returns null rather than an empty list.
     */
    private List<LocalGame> filterNotSzGames(List<LocalGame> local_game_info) {
        if (local_game_info != null && local_game_info.size() > 0) {
            List<HomepageModel.LocalGame> filterList = new ArrayList<>();
            for (LocalGame local_game : local_game_info) {
                if (local_game.getDownload_url() == null || local_game.getDownload_url().equals("")) {
                } else {
                    filterList.add(local_game);
                }
            }
            return filterList;
        }
        return null;
    }

    private void setMiddleBanner(HomepageModel model) {
        if (model.getMiddle_slider_list() != null
                && model.getMiddle_slider_list().size() > 0) {
            // Each rebuild gives the middle banner row a new list, so rows built earlier keep
            // their own copy.
            advsMiddle = new ArrayList<BannerByTagModel>();
            advsMiddle.clear();
            advsMiddle.addAll(model.getMiddle_slider_list());
            MyGameDataItem item = new MyGameDataItem();
            item.setType(17);
            item.setData(advsMiddle);
            refreshDataItem.add(item);
        }
    }

    /**
     * Reorders myGameList to follow the order of local_game_info. Games with no match are dropped,
     * and a game_id listed twice adds the match twice.
     */
    private void sortMyGameList(List<LocalGame> local_game_info) {
        List<GameInfo> list = new ArrayList<GameInfo>();
        for (LocalGame game : local_game_info) {
            for (GameInfo g : myGameList) {
                if (game.getGame_id().equals(g.getGameId())) {
                    list.add(g);
                    break;
                }
            }
        }
        myGameList.clear();
        myGameList.addAll(list);

    }

    private void setBroadcast(HomepageModel model) {
        if (model.getText_link_list() != null
                && model.getText_link_list().size() > 0) {
            MyGameDataItem item = new MyGameDataItem();
            item.setType(4);
            item.setData(model.getText_link_list());
            refreshDataItem.add(item);
        }
    }

    /**
     * 快捷入口
     * 最多显示10个
     *
     * @param app_index_nav
     */
    private void setSpeedEnter(List<BannerByTagModel> app_index_nav) {
        // Splits the shortcuts into rows of five, at most two rows. With 7 entries, rows = 1 + 1 =
        // 2: row one takes indices 0 to 4 and row two takes 5 and 6. With 13 entries, rows = 3,
        // but the loop stops at i == 2, so indices 10 to 12 are never shown.
        if (app_index_nav != null && app_index_nav.size() > 0) {
            int rows = (app_index_nav.size() / 5)
                    + (app_index_nav.size() % 5 > 0 ? 1 : 0);
            int col = 0;
            int all = app_index_nav.size();

            for (int i = 0; i < rows; i++) {
                if (i == 2) {
                    break;
                }

                col = i * 5;
                List<BannerByTagModel> modelAdvs = new ArrayList<BannerByTagModel>();
                // The first entry of a row always exists because i < rows; each further entry is
                // added only while col stays below the total.
                modelAdvs.add(app_index_nav.get(col++));
                if (col < all) {
                    modelAdvs.add(app_index_nav.get(col++));
                }
                if (col < all) {
                    modelAdvs.add(app_index_nav.get(col++));
                }
                if (col < all) {
                    modelAdvs.add(app_index_nav.get(col++));
                }
                if (col < all) {
                    modelAdvs.add(app_index_nav.get(col++));
                }
                MyGameDataItem item = new MyGameDataItem();
                item.setType(3);
                item.setData(modelAdvs);
                refreshDataItem.add(item);
            }
        }
    }

    private void setHeadBanner(HomepageModel model) {
        if (model.getHead_slider_list() != null
                && model.getHead_slider_list().size() > 0) {
            // The head list is cleared and refilled in place, not replaced, so the adapter and any
            // earlier row keep the same object. An empty slider list leaves advs as it was and
            // adds no row.
            advs.clear();
            advs.addAll(model.getHead_slider_list());
            MyGameDataItem item = new MyGameDataItem();
            item.setType(0);
            item.setData(advs);
            refreshDataItem.add(item);
        }
    }

    /**
     * Shows the exception message as a toast after the same indicator cleanup as onCancel.
     */
    @Override
    public void onException(int requestId, Exception e, Object... params) {
        destroyLoading();
        pullToRefreshMyListView.onRefreshComplete();
        pullToRefreshMyListView.setMode(Mode.PULL_FROM_START);
        FendedexApp.toast(e.getMessage());
    }

    /**
     * 进行排序，按照顺序排好
     */
    private void sortItem() {
        // Ascending by type; Collections.sort is stable, so rows that share a type, such as the
        // type 9 rank rows or the type 21 products, keep their insertion order. Types are small
        // and non-negative, so the subtraction cannot overflow.
        Collections.sort(dataItem, new Comparator<MyGameDataItem>() {
            @Override
            public int compare(MyGameDataItem item1, MyGameDataItem item2) {
                return item1.getType() - item2.getType();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.layout_download:
                intent = new Intent(getActivity(), DownLoadActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_message:
                // Without a token the user is sent to login. Otherwise the activity-message flag
                // is cleared before the message center opens.
                if (TextUtils.isEmpty(FendedexAppPrefs.getToken())) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    PushDataHandler.HAS_ANY_ACTIVITY_MSG = false;
                    Utils.startActivity(getActivity(), MessageCenterActivity.class);
                }
                break;
            case R.id.txt_search_tip:
                FendedexApp.mtaTrack("home_search");
                // The search screen opens only while the tip is visible; the tracking event is
                // still recorded for a hidden tip.
                if (txt_search_tip.getVisibility() == View.VISIBLE) {
                    intent = new Intent(getActivity(), HomeSearchActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1_for_search, R.anim.a_to_b_of_out_1_for_search);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Called by the adapter when the user picks another rank tab. It rebuilds from the cached
     * model only, not from the last network reply, so nothing changes when no cache exists.
     */
    @Override
    public void refreshView(int witch_rank) {
        this.witchRank = witch_rank;
        HomepageModel huancunModel = LocalDataHelper.getHomepageModel();
        if (huancunModel != null) {
            updateDataItemByHomepageModel(huancunModel);
        }
    }
}
