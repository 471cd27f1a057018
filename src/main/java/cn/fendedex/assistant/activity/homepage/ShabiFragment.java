/*
 * Builds and refreshes a home feed list from two data sources: homepage data requested through
 * OtherService, and account-home data that is first read from the local cache and then fetched
 * through AccountService. Each result reaches onProcessData, which stores it and calls
 * updateDataItemByHomepageModel. That method assembles typed MyGameDataItem entries into
 * refreshDataItem, copies them into dataItem for the adapter, and sorts them by type so the
 * sections always appear in type order. A pull-to-refresh, or onResume after is_change_login is
 * set, reruns the same load path.
 */
package cn.fendedex.assistant.activity.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bolts.Task;
import bolts.TaskCompletionSource;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.game.GameSearchActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.homepage.adapter.ShabiAdapter;
import cn.fendedex.assistant.activity.product.account.AccountActivity;
import cn.fendedex.assistant.entity.game.GameInfo;
import cn.fendedex.assistant.entity.game.Game;
import cn.fendedex.assistant.entity.homepage.KefuEnter;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.http.service.OtherService;
import cn.fendedex.assistant.http.vo.model.account.AccountHomeModel;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.other.HomepageModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.param.other.HomepageParam;
import cn.fendedex.assistant.util.GameInfoUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.LocalDataHelper;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShabiFragment extends BaseFragment implements OnTaskResultListener {
    /**
     * Static flag read in onResume; when it is true the list is put into refreshing once and the
     * flag is cleared.
     */
    public static boolean is_change_login;

    /**
     * Matched games from GameInfoUtil, cleared and refilled on every load.
     */
    private List<GameInfo> myGameList = new ArrayList<>();
    private SimpleDraweeView img_contact_service;
    private ImageView img_totop;
    private KefuEnter kefu;
    private PullToRefreshMyListView pullToRefreshMyListView;
    private MyListView listview_mygame;
    private ShabiAdapter adapter;
    /**
     * Backing list handed to the adapter; it is refilled in place and never reassigned.
     */
    private List<MyGameDataItem> dataItem = new ArrayList<>();
    /**
     * Scratch list that each rebuild fills before its contents are copied into dataItem.
     */
    private List<MyGameDataItem> refreshDataItem = new ArrayList<>();
    private HomepageModel model; // 首页接口的数据
    private AccountHomeModel accountHomeModel; // 账户页首页数据接口数据
    /**
     * Reused as the head-banner item's data, so every type-0 item points at this same list object.
     */
    private List<BannerByTagModel> advs = new ArrayList<>();


    /**
     * Sets up the header widgets and the list, draws any cached homepage data at once, and always
     * starts a network load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_shabi, container, false);
        ImageView img_logo = (ImageView) parentView.findViewById(R.id.img_logo);
        if (!FendedexApp.isMainApp()) {
            img_logo.setVisibility(View.GONE);// 子包APP首页顶部Logo不显示
        }
        // Opens the search screen with extra "type" set to 4 and a custom transition.
        parentView.findViewById(R.id.txt_search_tip).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), GameSearchActivity.class);
            intent.putExtra("type", 4);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1_for_search, R.anim.a_to_b_of_out_1_for_search);
        });
        img_contact_service = (SimpleDraweeView) parentView.findViewById(R.id.img_contact_service);
        img_totop = (ImageView) parentView.findViewById(R.id.img_totop);
        // Selecting position 0 jumps the list back to the top.
        img_totop.setOnClickListener(v -> listview_mygame.setSelection(0));

        // 联系客服
        kefu = FendedexAppPrefs.getHomePageKefuEnters();
        // The contact entry is shown only when one is stored in prefs; its image is set only for a
        // non-empty URL.
        if (kefu != null) {
            img_contact_service.setVisibility(View.VISIBLE);

            if (kefu.getImg_url() != null && !kefu.getImg_url().equals("")) {
                Uri uri = Uri.parse(kefu.getImg_url());
                img_contact_service.setImageURI(uri);
            }
            // Reads the kefu field at click time, and does nothing when the skip URL is empty.
            img_contact_service.setOnClickListener(v -> {
                if (StringUtil.isNotEmpty(kefu.getSkip_url())) {
                    UILoader.loadWebPage(getActivity(), kefu.getSkip_url(), "");
                }
            });
        } else {
            img_contact_service.setVisibility(View.GONE);
        }

        pullToRefreshMyListView = (PullToRefreshMyListView) parentView.findViewById(R.id.mylistview_pull_refresh_list);
        // Refresh is pull-from-start only, and the list can still scroll while a refresh runs.
        pullToRefreshMyListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshMyListView.setMode(Mode.PULL_FROM_START);
        pullToRefreshMyListView.setOnRefreshListener(refreshView -> {
            loadLoacalData();
            FendedexApp.mtaTrack("homepage_refresh");
        });
        listview_mygame = pullToRefreshMyListView.getRefreshableView();
        listview_mygame.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // The adapter is attached before any data exists, so later rebuilds only need
        // notifyDataSetChanged.
        adapter = new ShabiAdapter((BaseActivity) getActivity(), dataItem);
        listview_mygame.setAdapter(adapter);


        myGameList.addAll(GameInfoUtil.getMatchGames(getActivity()));
        // A cached homepage model is drawn right away; with no cache a loading view stays up until
        // a callback calls destroyLoading.
        HomepageModel homepageModel = LocalDataHelper.getHomepageModel();
        if (homepageModel != null) {
            // On a fresh fragment accountHomeModel is still null here, so only the homepage
            // sections appear at first.
            updateDataItemByHomepageModel(homepageModel, accountHomeModel);
        } else {
            showLoading();
        }

        loadLoacalData();
        return parentView;
    }

    /**
     * Shared by first load and pull-to-refresh: reloads the matched games, requests homepage data,
     * then starts the account-data path.
     */
    private void loadLoacalData() {
        // 获取本地游戏盒数据
        List<String> gameIds = new ArrayList<>();
        List<String> packageNames = new ArrayList<>();
        myGameList.clear();
        myGameList.addAll(GameInfoUtil.getMatchGames(getActivity()));
        if (myGameList != null && myGameList.size() > 0) {
            for (GameInfo gameInfo : myGameList) {
                gameIds.add(gameInfo.getGameId());
                packageNames.add(gameInfo.getPackageName());
            }
        }

        // Asks for the head slider under tag "app_index" and the text links under tag "homepage"
        // for the current uid.
        HomepageParam param = new HomepageParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setHead_slider_tag("app_index"); // 获取轮播广告 头标签
        param.setText_link_tag("homepage"); // 获取广播消息 标签
        // 获取首页数据
        new OtherService(this).getHomepageData(param);

        // 获取账户中心首页数据，并显示到首页
        getAccountHomeData();
    }

    /**
     * Reads the cached account model on a background thread, then decides on the UI thread whether
     * to request fresh account data.
     */
    protected void getAccountHomeData() {
        final TaskCompletionSource taskSource = new TaskCompletionSource<Integer>();
        Task.BACKGROUND_EXECUTOR.execute(() -> {
            try {
                accountHomeModel = LocalDataHelper.getAccountHomeModel();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Set in finally, so the continuation runs even when reading the cache throws.
                taskSource.setResult(1);
            }
        });

        // Runs on the UI thread because it may rebuild the adapter data.
        taskSource.getTask().continueWith(task -> {
            // With homepage data already present, redraws at once using the cached account data,
            // then refetches only if the last fetch is older than 10 minutes (600,000 ms).
            if (model != null) {
                updateDataItemByHomepageModel(model, accountHomeModel);
                long now = System.currentTimeMillis();
                // The timestamp is shared with AccountActivity, so a fetch made on either screen
                // resets the throttle for both.
                if (now - AccountActivity.lastGetDataTime > 10 * 60 * 1000) {
                    new AccountService(ShabiFragment.this).getAccountHomeData(); // 获取账户中心首页数据
                }

            } else {
                // Without homepage data the cached account model cannot be drawn yet, so fresh
                // account data is always requested.
                new AccountService(ShabiFragment.this).getAccountHomeData(); // 获取账户中心首页数据
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Runs before super.onResume so a login change triggers a refresh as soon as the fragment
     * comes back.
     */
    @Override
    public void onResume() {
        if (is_change_login) {
            pullToRefreshMyListView.setRefreshing();
            is_change_login = false;
        }
        super.onResume();
    }

    /**
     * Cancel and failure both dismiss the loading view, end the refresh animation and restore
     * pull-from-start mode.
     */
    @Override
    public void onCancel(int requestCode, Object... params) {
        destroyLoading();
        pullToRefreshMyListView.onRefreshComplete();
        pullToRefreshMyListView.setMode(Mode.PULL_FROM_START);
    }

    /**
     * Dispatches each service result by request code; a null result leaves the stored model
     * unchanged.
     */
    @Override
    public void onProcessData(int requestCode, Object data, Object... params) throws Exception {
        switch (requestCode) {
        case OtherService.HOME_PAGE_DATA:
            destroyLoading();
            pullToRefreshMyListView.onRefreshComplete();
            pullToRefreshMyListView.setMode(Mode.PULL_FROM_START);
            if (data != null) {
                // Kept so later account-data callbacks and getAccountHomeData can rebuild with it.
                model = (HomepageModel) data;
                updateDataItemByHomepageModel(model, accountHomeModel);
            }
            break;
        case AccountService.ACCOUNT_HOME_PAGE:
            destroyLoading();
            if (data != null) {
                // Caches the model and stamps the fetch time, so the next getAccountHomeData skips
                // the network for 10 minutes.
                this.accountHomeModel = (AccountHomeModel) data;
                LocalDataHelper.saveAccountHomeData(accountHomeModel);
                AccountActivity.lastGetDataTime = System.currentTimeMillis();
                // If homepage data has not arrived yet, model is null and the rebuild throws
                // inside its own try block, so the list keeps its content until the homepage
                // callback rebuilds with this stored account data.
                updateDataItemByHomepageModel(model, accountHomeModel);
            }
            break;
        }
    }

    /**
     * Turns the two models into typed list items; the account sections are added only when
     * accountHomeModel is non-null.
     */
    private void updateDataItemByHomepageModel(HomepageModel model, AccountHomeModel accountHomeModel) {
        try {
            // dataitem列表数据的组装
            //1、设置轮播广告的数据
            //2、设置广告图下，重要连接的数据
            //3、快速入口类型数据
            //4、广播数据
            //5、热门游戏的数据
            //6、超低折扣的数据
            FendedexAppPrefs.setDownloadSwitch(model.is_show_download());
            // Everything is built in refreshDataItem first, so an exception in any builder leaves
            // dataItem and the visible list unchanged.
            refreshDataItem.clear();
            setHeadBanner(model);
            setAfterHeadBanner(model.getApp_index_head_ad());
            setSpeedEnter(model.getApp_index_nav());
            setBroadcast(model);
            setNewUserBanner(model.getNewcomer_arr());
            if (accountHomeModel != null) {
                setHotGameView(accountHomeModel);
                setHotProView(accountHomeModel);
            }

            dataItem.clear();
            dataItem.addAll(refreshDataItem);
            // 对list排序
            sortItem();
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one type-6 item that holds the whole newcomer list.
     */
    private void setNewUserBanner(List<BannerByTagModel> list) {
        if (list != null && list.size() > 0) {
            MyGameDataItem newUserItem = new MyGameDataItem();
            newUserItem.setType(6);
            newUserItem.setData(list);
            refreshDataItem.add(newUserItem);
        }
    }

    /**
     * Adds one type-1 item for the single ad under the head banner.
     */
    private void setAfterHeadBanner(BannerByTagModel data) {
        if (data != null) {
            MyGameDataItem afterbanner = new MyGameDataItem();
            afterbanner.setType(1);
            afterbanner.setData(data);
            refreshDataItem.add(afterbanner);
        }
    }

    /**
     * Adds one type-4 item that holds the whole text-link list.
     */
    private void setBroadcast(HomepageModel model) {
        if (model.getText_link_list() != null && model.getText_link_list().size() > 0) {
            MyGameDataItem broadcastItem = new MyGameDataItem();
            broadcastItem.setType(4);
            broadcastItem.setData(model.getText_link_list());
            refreshDataItem.add(broadcastItem);
        }
    }

    /**
     * Splits quick entries into type-3 rows of up to five, and keeps at most two rows.
     */
    private void setSpeedEnter(List<BannerByTagModel> list) {
        if (list != null && list.size() > 0) {
            // Ceiling of size/5; for 12 entries this gives 3, but the break at r == 2 keeps rows
            // 0–4 and 5–9 and drops entries 10 and 11.
            int maxrow = list.size() / 5 + ((list.size() % 5) > 0 ? 1 : 0);
            int listSize = list.size();
            for (int r = 0; r < maxrow; r++) {
                if (r == 2) {
                    break;
                }
                // Index start always exists because r < maxrow; the next four indexes are added
                // only while they are in range, so 7 entries give rows of 5 and 2.
                int start = r * 5;
                int start1 = start + 1;
                int start2 = start1 + 1;
                int start3 = start2 + 1;
                int start4 = start3 + 1;
                List<BannerByTagModel> goLinks = new ArrayList<>();
                goLinks.add(list.get(start));
                if (start1 < listSize) {
                    goLinks.add(list.get(start1));
                }
                if (start2 < listSize) {
                    goLinks.add(list.get(start2));
                }
                if (start3 < listSize) {
                    goLinks.add(list.get(start3));
                }
                if (start4 < listSize) {
                    goLinks.add(list.get(start4));
                }
                MyGameDataItem itemData = new MyGameDataItem();
                itemData.setType(3);
                itemData.setData(goLinks);
                refreshDataItem.add(itemData);
            }
        }
    }


    private void setHeadBanner(HomepageModel model) {
        if (model.getHead_slider_list() != null && model.getHead_slider_list().size() > 0) {
            // Refilled only when the new slider list is non-empty; otherwise advs keeps its old
            // content but no type-0 item is added.
            advs.clear();
            advs.addAll(model.getHead_slider_list());
            MyGameDataItem updataItem = new MyGameDataItem();
            updataItem.setType(0);
            updataItem.setData(advs);
            refreshDataItem.add(updataItem);
        }
    }

    /**
     * Like onCancel, but also shows the exception message as a toast.
     */
    @Override
    public void onException(int requestCode, Exception ex, Object... params) {
        destroyLoading();
        pullToRefreshMyListView.onRefreshComplete();
        pullToRefreshMyListView.setMode(Mode.PULL_FROM_START);
        FendedexApp.toast(ex.getMessage());
    }

    /**
     * Collections.sort is stable, so items with the same type, such as several quick-entry or
     * hot-game rows, keep the order they were built in.
     */
    private void sortItem() {
        Collections.sort(dataItem, new Comparator<MyGameDataItem>() {

            @Override
            public int compare(MyGameDataItem lhs, MyGameDataItem rhs) {
                // Types here are small non-negative constants (0 to 60), so the subtraction cannot
                // overflow.
                return lhs.getType() - rhs.getType();
            }
        });
    }


    /**
     * Adds a type-50 header with empty-string data, then one type-60 item for each recommended
     * product, with no limit.
     */
    private void setHotProView(AccountHomeModel responseInfo) {
        if (responseInfo.getRecommend_products() != null && responseInfo.getRecommend_products().size() > 0) {
            MyGameDataItem headView = new MyGameDataItem();
            headView.setType(50);
            headView.setData("");
            refreshDataItem.add(headView);

            List<ProductInfoModel> hotProData = responseInfo.getRecommend_products();

            for (ProductInfoModel model : hotProData) {
                MyGameDataItem item = new MyGameDataItem();
                item.setType(60);
                item.setData(model);
                refreshDataItem.add(item);
            }
        }
    }

    /**
     * Adds a type-30 header, then type-40 rows of up to four games, showing at most seven games in
     * all.
     */
    private void setHotGameView(AccountHomeModel responseInfo) {
        if (responseInfo.getHot_game_list() != null && responseInfo.getHot_game_list().size() > 0) {
            MyGameDataItem headView = new MyGameDataItem();
            headView.setType(30);
            headView.setData("");
            refreshDataItem.add(headView);

            List<Game> hotGameList = responseInfo.getHot_game_list();
            // Ceiling of size/4, capped at 2; with exactly 4 games this gives 1, and the next
            // check raises it to 2.
            int maxRow = hotGameList.size() / 4 + (hotGameList.size() % 4 == 0 ? 0 : 1);
            maxRow = maxRow > 2 ? 2 : maxRow;
            // For 4 games, row 0 holds all four and row 1 reaches the start >= ls branch and
            // becomes a row holding only null.
            if (maxRow == 1 && hotGameList.size() == 4) {
                maxRow = 2;
            }

            int ls = hotGameList.size();
            for (int r = 0; r < maxRow; r++) {
                int start = r * 4;
                int start1 = start + 1;
                int start2 = start1 + 1;
                int start3 = start2 + 1;
                List<Game> goLinks = new ArrayList<>();
                // Each early exit appends a null after the last game, adds the row and returns,
                // which also ends the loop; for example, 2 games give one row [g0, g1, null].
                if (start >= ls) {
                    goLinks.add(null);
                    MyGameDataItem itemData = new MyGameDataItem();
                    itemData.setType(40);
                    itemData.setData(goLinks);
                    refreshDataItem.add(itemData);
                    return;
                }

                goLinks.add(hotGameList.get(start));
                if (start1 < ls) {
                    goLinks.add(hotGameList.get(start1));
                } else {
                    goLinks.add(null);
                    MyGameDataItem itemData = new MyGameDataItem();
                    itemData.setType(40);
                    itemData.setData(goLinks);
                    refreshDataItem.add(itemData);
                    return;
                }

                if (start2 < ls) {
                    goLinks.add(hotGameList.get(start2));
                } else {
                    goLinks.add(null);
                    MyGameDataItem itemData = new MyGameDataItem();
                    itemData.setType(40);
                    itemData.setData(goLinks);
                    refreshDataItem.add(itemData);
                    return;
                }

                // The r < 1 test means row 1 never takes a fourth game: with 9 games the rows are
                // [g0..g3] and [g4, g5, g6, null].
                if (start3 < ls && r < 1) {
                    goLinks.add(hotGameList.get(start3));
                } else {
                    goLinks.add(null);
                    MyGameDataItem itemData = new MyGameDataItem();
                    itemData.setType(40);
                    itemData.setData(goLinks);
                    refreshDataItem.add(itemData);
                    return;
                }

                // Reached only on row 0 when it has four games.
                MyGameDataItem itemData = new MyGameDataItem();
                itemData.setType(40);
                itemData.setData(goLinks);
                refreshDataItem.add(itemData);
            }
        }
    }

}
