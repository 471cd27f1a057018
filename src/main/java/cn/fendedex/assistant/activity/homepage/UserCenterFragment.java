/*
 * Builds the user-center screen as one ListView whose rows are ViewDataItem entries tagged with
 * integer types that UserCenterAdapter draws. The fields hold the latest server response, and
 * updateView rebuilds dataList from them in a fixed order before notifying the adapter, so any
 * change to those fields needs a following updateView call to show. getData posts an "app.page"
 * request, and its callback fills the fields. A full refresh when the view is created also
 * replaces the tag-driven content, while the lighter refresh on resume or unhide only updates
 * account-dependent data. Each user-info update also compares the stored vip level with the new
 * one to decide whether to show VipLevelUpDialog.
 */
package cn.fendedex.assistant.activity.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.homepage.usercenter.CountModel;
import cn.fendedex.assistant.activity.homepage.usercenter.UserCenterAdapter;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.entity.game.GameInfo;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.other.RecommendGame;
import cn.fendedex.assistant.http.vo.model.other.RecommendPro;
import cn.fendedex.assistant.http.vo.model.other.TextLinkByTagModel;
import cn.fendedex.assistant.http.vo.model.user.UserInfoModel;
import cn.fendedex.assistant.http.vo.model.usercenter.GetMyServiceCountModel;
import cn.fendedex.assistant.http.vo.model.usercenter.UserCenterModel;
import cn.fendedex.assistant.http.vo.param.usercenter.UserCenterPageParam;
import cn.fendedex.assistant.util.GameInfoUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.SharePreferenceUtil;
import cn.fendedex.assistant.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends BaseFragment {

    /**
     * Set in onAttach and used as the context for the adapter, the preferences and the level-up
     * dialog.
     */
    BaseActivity mActivity;
    ListView listView;
    ImageView imgToTop;
    UserCenterAdapter adapter;

    /**
     * The adapter holds this same list instance, so updateView clears and refills it in place
     * instead of handing the adapter a new list.
     */
    List<ViewDataItem> dataList = new ArrayList<ViewDataItem>();

    /**
     * One instance is always passed as the type 1 row data; getData only swaps its two count
     * fields, so the row keeps pointing at the same object.
     */
    CountModel countModel = new CountModel();

    /**
     * These account-dependent fields are filled only while a token exists and are set to null
     * otherwise.
     */
    GetMyServiceCountModel serviceCountModel;
    UserInfoModel userInfoModel;
    /**
     * These fields are replaced only by a full refresh, so a light refresh keeps the earlier
     * values.
     */
    List<TextLinkByTagModel.TextLink> links;
    BannerByTagModel middleBanner;
    List<BannerByTagModel> serviceList;
    List<RecommendGame> recommendGames;
    List<RecommendPro> recommendProducts;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);

        listView = (ListView) view.findViewById(R.id.listView);
        imgToTop = (ImageView) view.findViewById(R.id.img_totop);

        imgToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.setSelection(0);
            }
        });

        adapter = new UserCenterAdapter(mActivity, dataList);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                // The button shows once the first visible row index passes 10, so from the
                // eleventh row on, and hides at 10 or below.
                if (firstVisibleItem > 10) {
                    imgToTop.setVisibility(View.VISIBLE);
                } else {
                    imgToTop.setVisibility(View.GONE);
                }
            }
        });

        // Drawing first shows the fixed rows with null data straight away; getData(true) then
        // shows loading and fills them in.
        updateView();
        getData(true);

        if(!FendedexApp.SHABI_CHANNEL){
            showGuideKxd(view);
        }

        return view;

    }

    private void showGuideKxd(View rootView) {
        // The key defaults to true, so the guide appears until it is tapped once; the tap hides it
        // and stores false, so later views skip it.
        if (SharePreferenceUtil.getInstance(mActivity).getBoolean("first_ucenter", true)) {
            View guideView = rootView.findViewById(R.id.guide_kxd);
            guideView.setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    SharePreferenceUtil.getInstance(mActivity).setBoolean("first_ucenter", false);
                }
            });
        }
    }

    private void updateView() {

        // Clearing first stops repeated calls from adding the same rows twice.
        dataList.clear();

        // headView
        addView_head();

        // 订单
        addView_order();

        // 账户
        addView_money();

        // 广告
        addView_ad();

        // 中间小banner
        addView_banner();

        // 服务
        addView_service();

        if(!FendedexApp.SHABI_CHANNEL) {
            // 推荐游戏
            addView_recommendGame();

            // 推荐商品
            addView_recommendPro();
        }

        adapter.notifyDataSetChanged();
    }

    private void addView_head() {
        ViewDataItem item = new ViewDataItem();
        // userInfoModel is null when logged out, so the adapter gets a null payload for this row
        // and for the type 2 row.
        item.setType(0);
        item.setData(userInfoModel);
        dataList.add(item);
    }

    private void addView_order() {
        ViewDataItem item = new ViewDataItem();
        item.setType(1);
        item.setData(countModel);
        dataList.add(item);
    }

    private void addView_money() {
        ViewDataItem item = new ViewDataItem();
        item.setType(2);
        item.setData(userInfoModel);
        dataList.add(item);
    }

    /**
     * No row is added when links is null or empty; the banner and recommendation rows follow the
     * same rule.
     */
    private void addView_ad() {
        if (links != null && links.size() > 0) {
            ViewDataItem item = new ViewDataItem();
            item.setType(3);
            item.setData(links);
            dataList.add(item);
        }
    }

    private void addView_banner() {
        if (middleBanner != null) {
            ViewDataItem item = new ViewDataItem();
            item.setType(4);
            item.setData(middleBanner);
            dataList.add(item);
        }
    }

    private void addView_service() {

        // The type 5 row carries no data and is always followed by a type 11 row holding
        // serviceCountModel, which may be null.
        ViewDataItem item = new ViewDataItem();
        item.setType(5);
        dataList.add(item);

        ViewDataItem item2 = new ViewDataItem();
        item2.setType(11);
        item2.setData(serviceCountModel);
        dataList.add(item2);

        if (serviceList != null && serviceList.size() > 0) {
            int size = serviceList.size();
            int width = 4;
            // This is ceiling division into rows of four; for example 10 entries give 10 % 4 = 2,
            // so 10 / 4 + 1 = 3 rows.
            int rows = size % width == 0 ? size / width : (size / width + 1);
            for (int i=0;i<rows;i++) {
                List<BannerByTagModel> list = new ArrayList<>();
                for (int j=0;j<width;j++) {
                    int index = i*width+j;
                    // The last row can be shorter; with 10 entries the third row gets indexes 8
                    // and 9 only.
                    if (index < size) {
                        list.add(serviceList.get(index));
                    }
                }
                ViewDataItem item3 = new ViewDataItem();
                item3.setType(6);
                item3.setData(list);
                dataList.add(item3);
            }
        }


    }

    private void addView_recommendGame() {
        if (recommendGames != null && recommendGames.size() > 0) {
            ViewDataItem item = new ViewDataItem();
            item.setType(7);
            item.setData(recommendGames);
            dataList.add(item);
        }
    }

    private void addView_recommendPro() {
        if (recommendProducts != null && recommendProducts.size() > 0) {

            {
                // A data-free type 8 row and a type 10 row wrap one type 9 row per product, so 3
                // products give 5 rows.
                ViewDataItem item = new ViewDataItem();
                item.setType(8);
                dataList.add(item);
            }

            for (int i=0;i<recommendProducts.size();i++) {
                ViewDataItem item = new ViewDataItem();
                item.setType(9);
                item.setData(recommendProducts.get(i));
                dataList.add(item);
            }

            {
                ViewDataItem item = new ViewDataItem();
                item.setType(10);
                dataList.add(item);
            }
        }
    }

    private void getData(final boolean refreshModel) {

        // A light refresh with no token skips the network and just clears account data and
        // redraws; a full refresh still sends the request, because its tag-driven content doesn't
        // need a login.
        if (refreshModel == false && StringUtil.isEmpty(FendedexAppPrefs.getToken())) {
            userInfoModel = null;
            countModel.orderCountModel = null;
            countModel.productCountModel = null;
            serviceCountModel = null;
            updateView();
            return;
        }

        if(refreshModel){
            // Loading is shown only for a full refresh; destroyLoading runs in both the success
            // and the exception callback.
            showLoading();
        }

        UserCenterPageParam param = new UserCenterPageParam();
        param.uid = FendedexAppPrefs.getUid();
        param.position = 12;
        // fresh_type is 0 for a full refresh and 1 for a light one.
        param.fresh_type = refreshModel ? 0 : 1;
        //获取登录包的游戏首页定制信息
        List<String> gameIds = new ArrayList<>();
        List<GameInfo> gameInfos = GameInfoUtil.getMatchGames(mActivity);
        for(GameInfo info : gameInfos) {
            gameIds.add(info.getGameId());
        }
        param.game_ids = gameIds;

        OnTaskResultListener onTaskResultListener = new OnTaskResultListener() {
            @Override
            public void onProcessData(int requestTag, Object reponseObject, Object... params) throws Exception {
                destroyLoading();
                UserCenterModel model = (UserCenterModel) reponseObject;
                // The token is checked again when the response arrives, so a logout while the
                // request was running still clears account data.
                if (StringUtil.isEmpty(FendedexAppPrefs.getToken())) {
                    userInfoModel = null;
                    countModel.orderCountModel = null;
                    countModel.productCountModel = null;
                    serviceCountModel = null;
                } else {
                    userInfoModel = model.user_info;
                    // checkLevelUp, reached through this call, reads userInfoModel, so the
                    // assignment above has to come first.
                    updateLocalUserInfo(model.user_info);
                    countModel.orderCountModel = model.order_count_info;
                    countModel.productCountModel = model.product_count_info;
                    serviceCountModel = model.my_service_count_info;
                }

                if (refreshModel) {
                    links = model.links;
                    // middleBanner is replaced only when the list has entries; an empty or null
                    // list leaves the earlier banner in place.
                    if (model.slider_middle_list != null && model.slider_middle_list.size() > 0) {
                        middleBanner = model.slider_middle_list.get(0);
                    }
                    serviceList = model.slider_bottom_list;
                    recommendGames = model.recommend_games;
                    recommendProducts = model.recommend_products;
                }

                updateView();
            }

            @Override
            public void onException(int requestTag, Exception e, Object... params) {
                destroyLoading();
                // The list isn't rebuilt here, so the rows from the last good response stay on
                // screen.
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int requestTag, Object... params) {

            }
        };

        FendedexHttpService task = new FendedexHttpService(onTaskResultListener);
        // The response is parsed as UserCenterModel and handed to onProcessData above.
        task.start("app.page", param, UserCenterModel.class);

    }

    /**
     * Does nothing on null. Otherwise it copies the account flags into FendedexAppPrefs and then
     * runs the level-up check.
     */
    private void updateLocalUserInfo(UserInfoModel model) {
        if (model == null) return;

        // 更新本地user info
        FendedexAppPrefs.setUserMobile(model.getMobile());
        FendedexAppPrefs.setUserQQ(model.getQq());
        FendedexAppPrefs.setIsPayPassword(model.isIs_set_pay_passwd());
        FendedexAppPrefs.setIsPasswordQuestion(model.is_set_pwd_question());
        FendedexAppPrefs.setUserHadAuth(model.isHad_auth());

        // 会员等级提示
        checkLevelUp();
    }


    @Override
    public void onResume() {
        super.onResume();

        // A hidden fragment skips the refresh here; onHiddenChanged refreshes when it is shown
        // again.
        if (!isVisible()) return;

        getData(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden){

        super.onHiddenChanged(hidden);
        if(!hidden){
            // The isAdded check stops getData from using the activity after the fragment has been
            // detached.
            if(isAdded()) {
                getData(false);
            }
        }
    }

    /**
     * Passes the count to the adapter and redraws without rebuilding dataList; this does nothing
     * before onCreateView has created the adapter.
     */
    public void changeMsgNum(int num){
        if(adapter != null) {
            adapter.setMsgCount(num);
            adapter.notifyDataSetChanged();
        }
    }

    private void checkLevelUp() {
        if (userInfoModel == null) return;

        // 读取并保存本地会员等级
        int lastLv = SharePreferenceUtil.getInstance(mActivity).getInt("vip_level_" + userInfoModel.getUid(), -1);
        int lv = userInfoModel.getVip_level();
        // The new level is saved before the comparison, so each rise triggers the dialog only
        // once; the next check compares against this saved value.
        SharePreferenceUtil.getInstance(mActivity).setInt("vip_level_" + userInfoModel.getUid(), lv);

        // 本地无记录时不提示
        if (lastLv < 0) return;

        // 用户等级提升
        if (lv > lastLv && StringUtil.isNotEmpty(userInfoModel.getLevel_name())) {
            VipLevelUpDialog dialog = new VipLevelUpDialog(mActivity, userInfoModel.getLevel_name());
            dialog.show();
        }
    }

}
