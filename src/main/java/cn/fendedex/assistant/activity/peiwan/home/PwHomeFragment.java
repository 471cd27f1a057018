/*
 * Builds the home list from one server request. onCreateView wires a pull-to-refresh list to an
 * adapter over items, shows a loading view and calls loadData. The reply reaches onProcessData,
 * which rebuilds items as typed HomeItem rows, sorts them with HomeItemComparator and redraws.
 * Type numbers mark the row kind: 0 slider, 1 coupon, 2 navigation title, 3 navigation row, 4
 * category title, 5 category.
 */
package cn.fendedex.assistant.activity.peiwan.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.http.pwvo.model.Banners;
import cn.fendedex.assistant.http.pwvo.model.HomeModel;
import cn.fendedex.assistant.http.pwvo.model.SkillCate;
import cn.fendedex.assistant.http.pwvo.param.HomeParam;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PwHomeFragment extends BaseFragment implements OnTaskResultListener {
    /**
     * Lets onProcessData pick out the home reply; any other id only ends the refresh and loading
     * state.
     */
    private static final int HOME_REQUEST_ID = 23423;

    private PullToRefreshMyListView refreshList;
    private MyListView listView;
    private HomeAdapter adapter;
    private List<HomeItem> items = new ArrayList<HomeItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View homeView = inflater.inflate(R.layout.pw_fragment_home, container, false);

        refreshList = (PullToRefreshMyListView) homeView.findViewById(R.id.mylistview_pull_refresh_list);
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshList.setOnRefreshListener(new HomeRefreshListener(this));

        listView = refreshList.getRefreshableView();
        adapter = new HomeAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        showLoading();

        loadData();

        return homeView;
    }

    final void loadData() {
        HomeParam homeParam = new HomeParam();
        homeParam.setUid(FendedexAppPrefs.getUid());
        homeParam.setActivity_tags(homeParam.getActivity_tags());
        // Requests index.all_data for the stored uid and has the reply parsed as HomeModel;
        // success, failure and cancel come back through this fragment's listener methods under
        // HOME_REQUEST_ID.
        new PwHttpService(this).start(HOME_REQUEST_ID, "index.all_data", homeParam, HomeModel.class);
    }

    private void sortItems() {
        Collections.sort(items, new HomeItemComparator(this));
    }

    @Override
    public void onProcessData(int requestId, Object result, Object... args) throws Exception {
        // The indicators end before the id and result are checked, so a null result also clears
        // them while leaving the rows already shown.
        refreshList.onRefreshComplete();
        destroyLoading();
        switch (requestId) {
            case HOME_REQUEST_ID:
                if (result != null) {
                    HomeModel homeData = (HomeModel) result;

                    // Clearing first stops a repeated refresh from appending a second copy of
                    // every row.
                    items.clear();

                    addSliderItems(homeData.getActivity_tags());

                    addNaviItems(homeData.getActivity_tags());

                    addCouponItem(homeData.getCoupon_num());

                        /* 增加 推荐分类 到列表 */
                    addSkillCates(homeData.getRecom_list());

                    // Rows are added as slider, navigation, coupon, categories, and the comparator
                    // sets the order finally shown.
                    sortItems();

                    adapter.notifyDataSetChanged();//载入更新界面和数据
                }
                break;
        }
    }

    private void addSkillCates(List<SkillCate> skillCates) {
        if (skillCates != null && skillCates.size() > 0) {
            HomeItem homeItem = new HomeItem();
            // The empty-data type 4 header is added only when at least one category exists,
            // followed by one type 5 row per SkillCate.
            homeItem.setType(4);
            homeItem.setData("");
            items.add(homeItem);

            for (SkillCate cate : skillCates) {
                HomeItem item = new HomeItem();
                item.setType(5);
                item.setData(cate);
                items.add(item);
            }
        }
    }

    private void addCouponItem(int coupon_num) {
        // Zero or negative counts add no coupon row.
        if(coupon_num > 0) {
            HomeItem item = new HomeItem();
            item.setType(1);
            item.setData(Integer.valueOf(coupon_num));
            items.add(item);
        }
    }


    private void addNaviItems(Banners banners) {
        if (banners != null && banners.getPeiwan_index_navi() != null && banners.getPeiwan_index_navi().size() > 0) {
            HomeItem naviTitle = new HomeItem();
            naviTitle.setType(2);
            naviTitle.setData("");
            items.add(naviTitle);

            // at most two rows of four entries each
            List navis = banners.getPeiwan_index_navi();
            // Rounds size/4 up: 6 entries give 1 plus 1 for the remainder, so 2 rows, while 8
            // entries give exactly 2.
            int rowNum = navis.size() / 4 + (navis.size() % 4 > 0 ? 1 : 0);
            int length = navis.size();
            // With 10 entries rowNum is 3, but i != 2 stops the loop after two rows, so entries 8
            // and 9 are not shown.
            for (int i = 0; i < rowNum && i != 2; i++) {
                int pos = i * 4;
                List navi = new ArrayList();
                // The first get needs no check because i < rowNum keeps pos below length; the
                // other three stop at the end, so with 6 entries the second row holds entries 4
                // and 5.
                navi.add(navis.get(pos++));
                if (pos < length) navi.add(navis.get(pos++));
                if (pos < length) navi.add(navis.get(pos++));
                if (pos < length) navi.add(navis.get(pos++));

                HomeItem homeItem = new HomeItem();
                homeItem.setType(3);
                homeItem.setData(navi);
                items.add(homeItem);
            }
        }
    }


    private void addSliderItems(Banners banners) {
        if (banners != null && banners.getPeiwan_index_slider() != null && banners.getPeiwan_index_slider().size() > 0) {

            /* 增加 slider：显示 */
            HomeItem slideItem = new HomeItem();
            // The whole non-empty slider list becomes the data of a single row.
            slideItem.setType(0);
            slideItem.setData(banners.getPeiwan_index_slider());
            items.add(slideItem);
        }
    }


    @Override
    public void onException(int requestId, Exception error, Object... args) {
        refreshList.onRefreshComplete();
        // Shows the error message; the rows already listed are left as they were.
        FendedexApp.toast(error.getMessage());
        destroyLoading();
    }

    @Override
    public void onCancel(int requestId, Object... args) {
        refreshList.onRefreshComplete();
    }
}
