/*
 * Shows one tab of the seller's goods list, picking the server status filter from the tab index it
 * is built with. The list is set up lazily: the first time the page is visible, the ViewStub is
 * inflated, the pull-to-refresh list is wired, and pages of 10 are then loaded from
 * product.get_my_product_list, with pageIndex as shared paging state that the host activity also
 * resets. The fragment also puts a product on the shelf through a chain of optional
 * authentication, a review and fee check, a confirmation dialog, the shelve request and an
 * insurance dialog. After that chain the host activity is told which tab to switch to and reload.
 */
package cn.fendedex.assistant.activity.publish.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.product.BaseProductFragment;
import cn.fendedex.assistant.activity.profile.AuthActivity;
import cn.fendedex.assistant.activity.publish.account.InsuranceDialog;
import cn.fendedex.assistant.activity.publish.account.InsuranceHelper;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.product.GoodsManagerModel;
import cn.fendedex.assistant.http.vo.model.product.MyProductInfoModel;
import cn.fendedex.assistant.http.vo.model.shelve.ShelveModel;
import cn.fendedex.assistant.http.vo.param.product.GoodsManagerParam;
import cn.fendedex.assistant.http.vo.param.product.ProductVerifyModel;
import cn.fendedex.assistant.http.vo.param.product.ProductVerifyParam;
import cn.fendedex.assistant.http.vo.param.shelve.ShelveParam;
import cn.fendedex.assistant.service.PushDataHandler;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class GoodsSoldFragment extends BaseProductFragment implements GoodsManagerAdapter.IGoodsManagerListener{
    /**
     * Status sent for the All tab.
     */
    private static final int ALL_GOODS = -99;
    private static final int ON_SOLD = 0; //出售中
    private static final int HAS_SOLD = 1; //已出售
    private static final int DOWN_SHELF = 2; //已下架
    private static final int CHECK = 3; //审核中
    private static final int ALL = 4; //全部

    /**
     * Server status codes, distinct from the tab indices above: tab HAS_SOLD (1) sends OUTSTOCK
     * (1), DOWN_SHELF (2) sends UNDERCARRIAGE (-1), CHECK (3) sends AUDITING (2), ON_SOLD (0)
     * sends SELLING (0).
     */
    private static final int OUTSTOCK = 1;
    private static final int AUDITING = 2;
    private static final int UNDERCARRIAGE = -1;
    /**
     * 出售中
     */
    private static final int SELLING = 0;

    private GoodsManagerActivity mActivity;

    /**
     * Codes passed to getDataHandle.
     */
    private static final int GOODS_MANAGER_DATA_SUCCESS = 18;
    private static final int GOODS_MANAGER_FAIL = 21;
    private List<MyProductInfoModel> productList = new ArrayList<>();
    private PullToRefreshListView mPullRefreshListView;
    private GoodsManagerAdapter adapter;
    private ListView actualListView;

    private View noMoreDataView;
    private View emptyView;
    private LayoutInflater inflater;

    /**
     * One-based page number sent as start_no; public so the host activity can reset it to 1. It is
     * raised on pull-up and rolled back when that request fails or is cancelled.
     */
    public int pageIndex = 1;
    /**
     * Page size; a response shorter than this is treated as the last page.
     */
    private int pageCount = 10;
    /**
     * Guards the one-time lazy setup, since a ViewStub can be inflated only once.
     */
    private boolean isDataLoaded = false;
    /**
     * Tab index 0 to 4 from the host; picks the status filter and is also passed to the adapter.
     */
    private int position;

    //判断是否需要刷新
    public static final int REQUEST_CODE_NEED_REFRESH = 17;
    public static final int REQUEST_CODE_AUTH_SUCCESS = 22;
    @SuppressLint("ValidFragment")
    public GoodsSoldFragment(int position) {
        this.position = position;
    }

    public GoodsSoldFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Assumes the host is GoodsManagerActivity; any other host throws ClassCastException here.
        mActivity = (GoodsManagerActivity) activity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds only a ViewStub; the real list is inflated later by getRemoteData.
        View view = inflater.inflate(R.layout.fragment_order_list_lazy, container, false);
        viewStub = view.findViewById(R.id.viewStub);
        return view;
    }

    private ViewStub viewStub;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //相当于Fragment的onResume
        if (isVisibleToUser && getView() != null && isDataLoaded) {
            mPullRefreshListView.setRefreshing();
        }
        if (isVisibleToUser && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            getRemoteData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //相当于Fragment的onResume
        if (getUserVisibleHint() && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            getRemoteData();
        }
    }

    private void setupView(View view) {
        inflater = LayoutInflater.from(mActivity);
        PushDataHandler.HAS_ANY_PRPDUCT_MSG = false;
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        adapter = new GoodsManagerAdapter(mActivity, this, productList, position);
        adapter.setIGetDataListener(this);
        actualListView = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
        mPullRefreshListView.setMode(Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(onRefreshListener);
        // The footer is wrapped in a LinearLayout that stays in the list while only the inner view
        // is shown or hidden.
        noMoreDataView = LayoutInflater.from(mActivity).inflate(R.layout.no_more_data_layout, null);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.addView(noMoreDataView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        actualListView.addFooterView(layout);
        noMoreDataView.setVisibility(View.GONE);
        // Shows "no more data" only when pull-up is off (set after a short page) and the list has
        // items.
        mPullRefreshListView.setOnScrollToTheEndListener(() -> {
            ListAdapter listAdapter = actualListView.getAdapter();
            if (mPullRefreshListView.getMode() == Mode.PULL_FROM_START && listAdapter != null && !listAdapter.isEmpty()) {
                noMoreDataView.setVisibility(View.VISIBLE);
            } else {
                noMoreDataView.setVisibility(View.GONE);
            }
        });
        // Inflated without a parent; it is attached to the list only through setEmptyView when
        // nothing is loaded.
        emptyView = inflater.inflate(R.layout.empty_view, null);
        emptyView.setVisibility(View.GONE);
        actualListView.setAdapter(adapter);

        mPullRefreshListView.setRefreshing();
        mPullRefreshListView.setMode(Mode.PULL_FROM_START);

        mPullRefreshListView.onRefreshComplete();
    }

    /**
     * The stub must be inflated before setupView looks up pull_refresh_list in getView();
     * refreshList then starts the first load.
     */
    private void getRemoteData() {
        viewStub.inflate();
        setupView(getView());
        refreshList();
    }

    /**
     * Requests no data directly: after 300 ms a Timer thread posts setRefreshing to the UI thread,
     * and loading goes through the widget's onRefreshListener. If the list was never set up, the
     * null check makes this do nothing.
     */
    public void refreshList() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(() -> {
                    if (mPullRefreshListView != null) {
                        mPullRefreshListView.setRefreshing();
                    }
                });
            }
        }, 300);
    }

    /**
     * Pull-down reloads page 1, which replaces the list; pull-up asks for the next page, which is
     * appended.
     */
    OnRefreshListener2<ListView> onRefreshListener = new OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            pageIndex = 1;
            initData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            pageIndex += 1;
            initData();
        }
    };

    @Override
    public String getFragmentTag() {
        return "";
    }

    /**
     * Builds the page request from uid, pageIndex and pageCount; a position outside 0 to 4 leaves
     * the status unset.
     */
    private void initData() {
        GoodsManagerParam param = new GoodsManagerParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setStart_no(pageIndex);
        param.setPage_size(pageCount);

        // Example: position 2 (DOWN_SHELF) sends status -1.
        switch (position){
            case ON_SOLD: //我的出售
                param.setStatus(SELLING);
                break;
            case HAS_SOLD: //已出售
                param.setStatus(OUTSTOCK);
                break;
            case DOWN_SHELF: //已下架
                param.setStatus(UNDERCARRIAGE);
                break;
            case CHECK: //审核中
                param.setStatus(AUDITING);
                break;
            case ALL: //全部
                param.setStatus(ALL_GOODS);
                break;
        }
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onCancel(int arg0, Object... paramArrayOfObject) {
                mPullRefreshListView.onRefreshComplete();
                // The page asked for was not loaded, so the next pull-up asks for it again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                //设置可见
                mPullRefreshListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProcessData(int arg0, Object arg1, Object... paramArrayOfObject) {
                mPullRefreshListView.onRefreshComplete();
                GoodsManagerModel model = (GoodsManagerModel) arg1;
                List<MyProductInfoModel> list = model.getData();
                // A full page keeps pull-up enabled: 10 items set BOTH, 7 items or null set
                // PULL_FROM_START.
                if (list == null || list.size() < pageCount) {
                    mPullRefreshListView.setMode(Mode.PULL_FROM_START);
                } else {
                    mPullRefreshListView.setMode(Mode.BOTH);
                }

                // Page 1 replaces the list; later pages append to it.
                if (pageIndex == 1) {
                    productList.clear();
                }
                int what = GOODS_MANAGER_FAIL;
                // getDataHandle is reached only when the page has items.
                if (list != null && list.size() > 0) {
                    productList.addAll(list);
                    if (productList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        mPullRefreshListView.setEmptyView(null);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setEmptyView(emptyView);
                    }
                    what = GOODS_MANAGER_DATA_SUCCESS;
                    getDataHandle(what);

                } else {
                    // An empty later page keeps the earlier items; only an empty first load shows
                    // the empty view.
                    if (productList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setEmptyView(emptyView);
                    }
                }
                // Runs on both branches so a cleared page-1 reload is also redrawn.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onException(int arg0, Exception arg1, Object... paramArrayOfObject) {
                mPullRefreshListView.onRefreshComplete();
                FendedexApp.toast(arg1.getMessage());
                // Rolls back a failed pull-up so the same page is asked for again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        }).start(1000, "product.get_my_product_list", param, GoodsManagerModel.class);

    }

    private String failStr;

    /**
     * The success case shows the empty view or redraws the list; the failure case toasts failStr.
     */
    private void getDataHandle(int what) {
        switch (what) {
            case GOODS_MANAGER_DATA_SUCCESS:
                if (productList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    mPullRefreshListView.setEmptyView(emptyView);
                } else {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }

                break;
            case GOODS_MANAGER_FAIL:
                FendedexApp.toast(failStr);
                break;


        }
    }

    @Override
    public void onInitData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results are forwarded to UMShareAPI first; only RESULT_OK is then handled here.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == REQUEST_CODE_NEED_REFRESH) {
                    //刷新商品
                    reloadList();
                } else if(requestCode == REQUEST_CODE_AUTH_SUCCESS){
                    //认证通过后上架
                    reloadList();
                    // AuthActivity is expected to return the product id; without it no shelving
                    // follows.
                    String productId = data.getStringExtra("productId");
                    if(productId != null) {
                        upShelf(false, productId);
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
        }

    }

    @Override
    public void reloadList() {
        pageIndex = 1;
        refreshList();
    }

    /**
     * 上架商品
     */
    public void upShelf(boolean isAuth, String productId){
        // With isAuth, the user first goes to AuthActivity; a successful result comes back through
        // onActivityResult, which calls this again with false.
        if(isAuth){
            Intent intent = new Intent(mActivity, AuthActivity.class);
            intent.putExtra("productId", productId);
            startActivityForResult(intent, REQUEST_CODE_AUTH_SUCCESS);
            return;
        }
        // check_verify reports whether review is needed and the fee. On an exception the dialog
        // still opens, without review and with fee 0; a cancel shows nothing.
        ProductVerifyParam productVerifyParam = new ProductVerifyParam();
        productVerifyParam.setProduct_id(productId);
        showLoading();
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int what, Object data, Object... params) {
                destroyLoading();
                ProductVerifyModel model = (ProductVerifyModel) data;
                upShelfGoods(productId, model.isNeed_verify(), model.getFee());
            }
            @Override
            public void onException(int what, Exception e, Object... params) {
                destroyLoading();
                upShelfGoods(productId, false, 0);
            }

            @Override
            public void onCancel(int what, Object... params) {

            }
        }).start(9999, "product.check_verify", productVerifyParam, ProductVerifyModel.class);
    }

    /**
     * Builds the confirmation text from the check result, adding the review note when needVerify
     * is true and the formatted fee when fee is above 0.
     */
    private void upShelfGoods(String productId, boolean needVerify, double fee){
        final Dialog dialog = new Dialog(mActivity, R.style.MyAlertDialog);

        View gragView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_default_style, null);
        // Not cancelable, so only its two buttons close it.
        dialog.setCancelable(false);
        dialog.setContentView(gragView);
        dialog.show();
        ((TextView) gragView.findViewById(R.id.title)).setText("商品上架提示");

        TextView contentText = gragView.findViewById(R.id.content_text);
        String content = "是否上架商品？";
        if(needVerify){
            content += "上架前需客服审核。";
        }
        if(fee > 0){
            content += "本次交易成功将收取" + StringUtil.getDoubleWithoutPointZero(fee) + "元平台服务费。";
        }
        contentText.setText(content);

        // The view with id negativeButton becomes the confirm button and positiveButton the cancel
        // button; the labels set here decide their roles.
        Button btnPositive = (Button)gragView.findViewById(R.id.negativeButton);
        Button btnNegative = (Button)gragView.findViewById(R.id.positiveButton);
        btnPositive.setText("确定");
        btnNegative.setText("取消");

        btnPositive.setOnClickListener(arg0 -> {
            dialog.dismiss();
            showLoading("上架中");
            ShelveParam shelveParam = new ShelveParam();
            shelveParam.setUid(FendedexAppPrefs.getUid());
            shelveParam.setProduct_id(productId);

            new FendedexHttpService(new OnTaskResultListener() {
                @Override
                public void onProcessData(int arg0, Object arg1, Object... arg2) {
                    ShelveModel shelveModel = (ShelveModel) arg1;

                    destroyLoading();
                    // The toast uses needVerify from check_verify, while the tab chosen afterwards
                    // uses need_verify from this shelve response.
                    if (shelveModel.isOk()) {
                        if(!needVerify) {
                            FendedexApp.toast("上架成功");
                        } else {
                            FendedexApp.toast("已提交客服审核");
                        }
                        showInsurance(productId, shelveModel.isNeed_verify());
                    } else {
                        FendedexApp.toast(shelveModel.getMsg());
                    }
                }

                @Override
                public void onException(int arg0, Exception arg1, Object... arg2) {
                    destroyLoading();
                    FendedexApp.toast(arg1.getMessage());
                }

                @Override
                public void onCancel(int arg0, Object... arg1) {
                }
            }).start( 1000, "product.shelve_product", shelveParam, ShelveModel.class);
        });

        btnNegative.setOnClickListener(arg0 -> dialog.dismiss());
    }

    /**
     * 显示保险弹窗
     */
    final void showInsurance(String productId, boolean needVerify){
        // Cancelling or completing the insurance dialog both switch tabs and reload.
        InsuranceHelper.getInsurance((BaseActivity) getActivity(), productId, new InsuranceDialog.Listener() {
            @Override
            public void onCancel() {
                refreshView(needVerify);
            }

            @Override
            public void onSuccess() {
                refreshView(needVerify);
            }
        });
    }

    private void refreshView(boolean needVerify){
        // Uses tab indices matching the host's page order: review needed goes to CHECK (3),
        // otherwise ON_SOLD (0).
        if(needVerify) {
            mActivity.refreshView(CHECK);
        } else {
            mActivity.refreshView(ON_SOLD);
        }
    }

}
