/*
 * Shows one tab of a game's detail page as a pull-to-refresh list that is built lazily: the layout
 * first holds only a ViewStub and a progress bar, and the real list is inflated the first time the
 * fragment is both visible and has a view. Setup reads the game id from the arguments, wires the
 * list to a DetailAdapter over the shared datas list, and asks ProductService for the game detail.
 * The service reports back through this fragment's OnTaskResultListener callbacks. A successful
 * result becomes an ordered set of typed rows, and on a visible tab a one-time download notice
 * popup may be shown over the list.
 */
package cn.fendedex.assistant.activity.product.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.product.BaseProductFragment;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.entity.client.AppConfigData;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.ProductService;
import cn.fendedex.assistant.http.vo.model.product.GetGameDetailModel;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.SharePreferenceUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * TabFragment详情容器
 */
public class DetailFragment extends BaseProductFragment implements
        OnTaskResultListener {

    /**
     * Remembers the last visibility hint so onActivityCreated can start loading when the tab
     * became visible before the view existed.
     */
    private boolean isVisibleToUser = false;
    /**
     * Set before onInitData runs so the ViewStub is inflated at most once; a second inflate would
     * fail because the stub has already left the layout.
     */
    private boolean isDataLoaded = false;
    private ViewStub viewStub;
    private MyListView listView;
    /**
     * Set in onAttach; the cast there means the host must be a GameInfoActivity, whose viewPager
     * and window this fragment uses.
     */
    private GameInfoActivity activity;

    /**
     * Created in the constructor with this fragment as its listener, so every request outcome
     * arrives in onProcessData, onException or onCancel.
     */
    private ProductService service;
    /**
     * The same list instance is handed to DetailAdapter, so rows are edited here and then shown by
     * notifyDataSetChanged.
     */
    private List<MyGameDataItem> datas;
    private DetailAdapter adapter;
    public String gameId;
    boolean autoTakeCoupon;
    private PullToRefreshMyListView mylistview_pull_refresh_list;
    private ProgressBar preProgressBar;
    /**
     * Latest detail response; updateView builds rows from it and onProcessData checks its download
     * url.
     */
    private GetGameDetailModel result;

    public DetailFragment() {
        service = new ProductService(this);
        datas = new ArrayList<MyGameDataItem>();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Either this method or onActivityCreated starts loading, whichever first sees a visible
        // tab with an existing view; the other then finds isDataLoaded set and does nothing.
        if (isVisibleToUser && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            onInitData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (GameInfoActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_detail_lazy, null);
        viewStub = (ViewStub) view.findViewById(R.id.viewStub);
        preProgressBar = (ProgressBar) view
                .findViewById(R.id.preProgressBar);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isVisibleToUser && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            onInitData();
        }
    }

    @Override
    public String getFragmentTag() {
        // Falls back to the xiangqing string when the arguments lack pageTitle; getArguments must
        // not be null here.
        String pageTitle = getArguments().getString("pageTitle",
                FendedexApplication.getInstance().getString(R.string.xiangqing));
        return pageTitle;
    }

    @Override
    public void onInitData() {
        // Inflating the stub puts the pull-to-refresh list into the view tree, and initView then
        // looks it up by id.
        viewStub.inflate();
        initView();
        FendedexApp.mtaTrackProductList("game_info_tabs", gameId, "detail");
    }

    private void initView() {
        Bundle bundle = getArguments();
        // gameId must be in the arguments; autoTakeCoupon defaults to false and is passed on to
        // the adapter.
        gameId = bundle.getString("gameId");
        autoTakeCoupon=bundle.getBoolean("autoTakeCoupon", false);

        mylistview_pull_refresh_list = (PullToRefreshMyListView) getView()
                .findViewById(R.id.mylistview_pull_refresh_list);
        mylistview_pull_refresh_list
                .setScrollingWhileRefreshingEnabled(true);
        // Only pulling from the end of the list is enabled, so reaching the bottom and pulling up
        // is what triggers onPullUpToRefresh.
        mylistview_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mylistview_pull_refresh_list
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<MyListView> refreshView) {
                        service.getGameDetail(gameId);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<MyListView> refreshView) {
                        // Moves only when a next page exists. For example, with 3 pages and
                        // current item 1 it moves to 2, and at item 2 the indicator just closes.
                        if (activity.viewPager.getAdapter().getCount() > activity.viewPager
                                .getCurrentItem() + 1) {
                            activity.viewPager.setCurrentItem(activity.viewPager
                                    .getCurrentItem() + 1);
                            // The page switch happens at once; the pull indicator is reset half a
                            // second later on the thread that created this Handler.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    mylistview_pull_refresh_list.onRefreshComplete();
                                }
                            }, 500);
                        } else {
                            mylistview_pull_refresh_list.onRefreshComplete();
                        }
                    }
                });
        listView = mylistview_pull_refresh_list.getRefreshableView();
        listView.setDividerHeight(0);
        adapter = new DetailAdapter(activity, datas, gameId,autoTakeCoupon);
        activity.setiOndestroyListener(adapter);
        listView.setAdapter(adapter);

        // First load. The progress bar stays visible until one of the callbacks hides it.
        service.getGameDetail(gameId);
    }

    @Override
    public void onProcessData(int taskCode, Object data, Object... params)
            throws Exception {
        // Hidden for every task code and result, including null data.
        preProgressBar.setVisibility(View.GONE);
        // Only this task code rebuilds the rows; any other code just hides the progress bar.
        if (taskCode == 889965) {
            mylistview_pull_refresh_list.onRefreshComplete();
            if (data != null) {
                result = (GetGameDetailModel) data;
                // Rows are rebuilt from scratch on each response: a header row with null data
                // always comes first, then updateView appends the sections.
                datas.clear();


                MyGameDataItem first = new MyGameDataItem();
                first.setType(DetailAdapter.VIEW_TYPE_HEAD);
                first.setData(null);
                datas.add(first);
                updateView();
                adapter.notifyDataSetChanged();
                //显示下载提示层
                if(getUserVisibleHint()){
                    if(StringUtil.isNotEmpty(result.getDownload_url()) && !FendedexApp.SHABI_CHANNEL){
                        showNoticePop();
                    }
                }
            }
        }
    }

    /**
     * Appends rows after the header in a fixed order: download, voucher, images, info, activities,
     * likes, history. Download and info are always added, the rest depend on data and flags.
     * Example: SHABI_CHANNEL false, DOWNLOAD false, can_subscribe true, no images, two ads and no
     * likes give header, download, voucher, info, activities.
     */
    private void updateView() {
        // With no result nothing is added, so only the header row remains.
        if (result == null) {
            return;
        }
        MyGameDataItem downItem = new MyGameDataItem();
        downItem.setType(DetailAdapter.TYPE_GAME_DOWN);
        downItem.setData(result);
        datas.add(downItem);
        if (!FendedexApp.SHABI_CHANNEL) {
            if (result.isCan_subscribe() || result.isCan_take_account()) {

                MyGameDataItem voucherItem = new MyGameDataItem();
                voucherItem.setType(DetailAdapter.TYPE_GAME_FREE_VOUCHER);
                voucherItem.setData(result);
                datas.add(voucherItem);
            }
        }
        if (result.getImage_list() != null && result.getImage_list().size() > 0) {
            MyGameDataItem imgItem = new MyGameDataItem();
            imgItem.setType(DetailAdapter.TYPE_GAME_IMG);
            imgItem.setData(result);
            datas.add(imgItem);
        }
        MyGameDataItem infoItem = new MyGameDataItem();
        infoItem.setType(DetailAdapter.TYPE_GAME_INFO);
        infoItem.setData(result);
        datas.add(infoItem);

        if (!FendedexApp.SHABI_CHANNEL) {
            if (result.getAd() != null && result.getAd().size() > 0) {
                MyGameDataItem activitiesItem = new MyGameDataItem();
                activitiesItem.setType(DetailAdapter.TYPE_GAME_ACTIVITIES);
                activitiesItem.setData(result);
                // The adapter gets the pager before the activities row is added and drawn.
                adapter.setViewPager(activity.viewPager);

                datas.add(activitiesItem);
            }
        }

        if (result.getGuess_user_like() != null
                && result.getGuess_user_like().size() > 0) {
            MyGameDataItem likeItem = new MyGameDataItem();
            likeItem.setType(DetailAdapter.TYPE_GAME_LIKE);
            likeItem.setData(result);
            datas.add(likeItem);
        }
        if (FendedexApp.DOWNLOAD && !FendedexApp.SHABI_CHANNEL) {
            MyGameDataItem historyItem = new MyGameDataItem();
            historyItem.setType(DetailAdapter.TYPE_GAME_HISTORY);
            historyItem.setData(result);
            datas.add(historyItem);
        }
    }

    @Override
    public void onException(int taskCode, Exception exception,
            Object... params) {
        preProgressBar.setVisibility(View.GONE);
        // Resets the pull indicator so a failed request does not leave it showing.
        mylistview_pull_refresh_list.onRefreshComplete();
    }

    @Override
    public void onCancel(int taskCode, Object... params) {
        preProgressBar.setVisibility(View.GONE);
    }

    /***
     * 首次显示下载提示弹窗
     */
    private void showNoticePop(){
        SharePreferenceUtil p = SharePreferenceUtil.getInstance(activity);
        // Defaults to true, so the popup stays eligible until it has been shown once.
        boolean firstShow = p.getBoolean("firstShowDwnNotice", true);

        AppConfigData appConfigData = FendedexAppPrefs.getAppConfigData();
        // Also needs config download_switch above zero and a non-empty kxd.
        if (appConfigData.download_switch > 0 && StringUtil.isNotEmpty(appConfigData.kxd) && firstShow) {
            // Cleared before the popup is built, so the notice appears at most once, even if it is
            // closed right away.
            p.setBoolean("firstShowDwnNotice", false);
            final View view = activity.getLayoutInflater().inflate(R.layout.popup_game_down, null);
            final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(false);

            // “蒙版”效果
            final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Dims the whole activity window to 20% opacity while the popup is up; the dismiss
            // listener below restores full opacity.
            lp.alpha = 0.2f;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // "取消蒙版"效果
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                }
            });
            // A tap anywhere on the popup content closes it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            int[] location = new int[2];
            listView.getLocationOnScreen(location);
            // y is the list's top on screen plus 107dp, plus another 28dp when
            // activity.isShowBroadcast is true. For example, a list top of 300px at density 2
            // gives 514px, or 570px with the broadcast.
            popupWindow.showAtLocation(listView, Gravity.NO_GRAVITY, 0, location[1] + FendedexApp.dipToPx(107)+(activity.isShowBroadcast?FendedexApp.dipToPx(28):0));
        }
    }

    /**
     * Lets callers redraw the rows after outside changes without requesting the data again.
     */
    public void reSetAdapter() {
        adapter.notifyDataSetChanged();
    }
}
