/*
 * Shows one category of the user's favourited products in a lazily built list and lets the user
 * remove them in bulk. setType picks the category, and the real layout sits in a ViewStub that is
 * inflated, with the first fetch started, only once the fragment is both visible and has a view.
 * Fetch results become typed rows (red-packet banner, listed products, an off-sale header plus
 * off-sale products, or an empty placeholder) in the datas list, which the adapter shares. Edit
 * mode collects chosen product ids in cancelFavouriteIds, and a successful removal request leaves
 * edit mode and fetches the list again.
 */
package cn.fendedex.assistant.activity.myfavourite;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.myfavourite.adapter.IFavouriteItemEditCheckChangeListener;
import cn.fendedex.assistant.activity.myfavourite.adapter.IOnClearAllInvalidFavourite;
import cn.fendedex.assistant.activity.myfavourite.adapter.MyFavouriteItemRecyclerAdapter;
import cn.fendedex.assistant.activity.myfavourite.adapter.RecyclerDividerUpSpace;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.OkMsgModel;
import cn.fendedex.assistant.http.vo.model.favourite.MyFavouriteListModel;
import cn.fendedex.assistant.http.vo.model.favourite.MyFavouriteRedpackages;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.param.favourite.CancelFavouriteParam;
import cn.fendedex.assistant.http.vo.param.favourite.GetMyFavouriteByTypeParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the HTTP callback for both requests it starts, as the click handler for the edit bar,
 * and as the adapter's listener for item checks and for clearing off-sale favourites.
 */
public class MyFavouriteFragment extends BaseFragment implements OnTaskResultListener, View.OnClickListener, IFavouriteItemEditCheckChangeListener, IOnClearAllInvalidFavourite {
    public static final int TYPE_ACCOUNT = 0;
    public static final int TYPE_COIN = 1;
    public static final int TYPE_EQUIPMENT = 2;
    public static final int TYPE_DL = 3;
    public static final int TYPE_SC = 4;
    public static final int TYPE_TQQ = 5;

    private String tabName = "";
    /**
     * Defaults to the account tab, but tabName, productTypeId and proType stay at their empty or
     * zero values until setType is called.
     */
    private int witchType = TYPE_ACCOUNT;
    private String productTypeId = "";
    /**
     * Used as the row type of every product row, so the adapter can choose a layout per category;
     * header, banner and placeholder rows use the fixed types 7, 0 and 8 instead.
     */
    private int proType = 0;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerDividerUpSpace divider;
    private MyFavouriteActivity activity;
    private MyFavouriteItemRecyclerAdapter adapter;
    /**
     * The adapter is built on this same list instance, so it is cleared and refilled in place and
     * never reassigned.
     */
    private List<MyGameDataItem> datas = new ArrayList<>();
    /**
     * Request ids that onProcessData and onException switch on to tell a list fetch from a
     * removal.
     */
    private final int GET_DATA = 9884915;
    private final int CANCEL_FAVOURITE = 2685498;

    private LinearLayout layout_edit, layout_select_all;
    private ProgressBar preProgressBar;
    private ImageView img_select_all;
    private Button btn_delete;
    /**
     * Product ids chosen for removal in edit mode; sent as the id list when select-all is off.
     */
    private List<String> cancelFavouriteIds = new ArrayList<>();
    /**
     * Count of listed plus off-sale products from the last fetch, leaving out banner, header and
     * placeholder rows; it gates edit mode and decides when a manual selection counts as
     * select-all.
     */
    private int itemSize = 0;
    private ViewStub viewStub;
    private boolean isVisibleToUser = false;
    /**
     * Guards initView, since ViewStub.inflate can run only once per stub.
     */
    public boolean isDataLoaded = false;

    public MyFavouriteFragment(){}

    /**
     * Returns an empty string until setType has run.
     */
    public String getFragmentTag() {
        return tabName;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        // The fragment may become visible before or after its view exists, so this check is
        // repeated in onActivityCreated and whichever call comes last with both conditions true
        // does the load.
        if(isVisibleToUser && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            initView();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a MyFavouriteActivity; the edit-state flag
        // and the manage button are reached through this field.
        this.activity = (MyFavouriteActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Only a stub and a progress bar are inflated here; the list and edit bar wait until
        // initView inflates the stub.
        View view = inflater.inflate(R.layout.fragment_myfavourite_lazy, null);
        viewStub = (ViewStub) view.findViewById(R.id.viewStub);
        preProgressBar = (ProgressBar) view.findViewById(R.id.preProgressBar);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(isVisibleToUser && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            initView();
        }
    }

    public void setType(int type) {
        this.witchType = type;

        // An unknown type falls to default and leaves the previous tab name, product type id and
        // row type unchanged.
        switch (witchType) {
            case TYPE_ACCOUNT:
                tabName = "账号";
                productTypeId = "3";
                proType = 1;
                break;

            case TYPE_COIN:
                tabName = "游戏币";
                productTypeId = "1";
                proType = 2;
                break;

            case TYPE_EQUIPMENT:
                tabName = "装备道具";
                productTypeId = "2";
                proType = 3;
                break;

            case TYPE_DL:
                tabName = "代练";
                productTypeId = "7";
                proType = 4;
                break;

            case TYPE_SC:
                tabName = "首充号";
                productTypeId = "4";
                proType = 5;
                break;

            case TYPE_TQQ:
                tabName = "淘券券";
                productTypeId = "8";
                proType = 6;
                break;

            default:
                break;
        }
    }

    /**
     * Must run after onCreateView, because it inflates viewStub and then finds the inflated views
     * through getView().
     */
    private void initView() {
        viewStub.inflate();
        recyclerView = (RecyclerView)getView().findViewById(R.id.recyclerView);
        layout_edit = (LinearLayout)getView().findViewById(R.id.layout_edit);
        layout_select_all = (LinearLayout)getView().findViewById(R.id.layout_select_all);
        layout_select_all.setOnClickListener(this);
        img_select_all = (ImageView) getView().findViewById(R.id.img_select_all);
        btn_delete = (Button)getView().findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        divider = new RecyclerDividerUpSpace(activity, 1, FendedexApp.dipToPx(10), 0xffeeeeee);
        recyclerView.addItemDecoration(divider);
        adapter = new MyFavouriteItemRecyclerAdapter(datas, activity, this, this);
        recyclerView.setAdapter(adapter);
        // Adds no rows itself; the list fills when the fetch result reaches onProcessData.
        getData();
    }

    @Override
    public void onCancel(int reqId, Object... param) {
    }

    private void getData() {
        GetMyFavouriteByTypeParam param = new GetMyFavouriteByTypeParam();
        // The fetch is scoped to the stored user id and this tab's productTypeId, so setType must
        // have run first.
        param.setUid(FendedexAppPrefs.getUid());
        param.setProduct_type_id(productTypeId);
        FendedexHttpService task = new FendedexHttpService(this);
        task.start(GET_DATA, "product.my_favorite", param, MyFavouriteListModel.class);
    }

    @Override
    public void onProcessData(int reqId, Object outParam, Object... inParam)
            throws Exception {
        // Both the first-load progress bar and any loading dialog from a removal are closed before
        // the result is handled.
        preProgressBar.setVisibility(View.GONE);
        this.destroyLoading();
        switch (reqId) {
            case GET_DATA:
                if(outParam != null) {
                    MyFavouriteListModel listModel = (MyFavouriteListModel) outParam;
                    // Rows are rebuilt from scratch on each fetch; if the response has no
                    // product_list the list stays empty and the adapter is still refreshed.
                    datas.clear();
                    itemSize = 0;

                    if (listModel.getProduct_list() != null) {
                        if ((listModel.getProduct_list().getSell_list() != null && listModel.getProduct_list().getSell_list().size() >= 1)
                            || (listModel.getProduct_list().getOff_sell_list() != null && listModel.getProduct_list().getOff_sell_list().size() >= 1)) {
                            // The order of these calls sets the row order before sorting: banner,
                            // listed products, then the off-sale header and off-sale products.
                            setRedpkg(listModel.getRedevelop());
                            setFavouritePro(listModel.getProduct_list().getSell_list());
                            setInvalidFavouritePro(listModel.getProduct_list().getOff_sell_list());
                            sortItemBySortId();
                        } else {
                            // Neither list has any entry, so a single placeholder row of type 8
                            // takes the place of all content.
                            MyGameDataItem item = new MyGameDataItem();
                            item.setType(8);
                            item.setData(null);
                            datas.add(item);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
                break;

            case CANCEL_FAVOURITE:
                if(outParam != null) {
                    OkMsgModel okMsg = (OkMsgModel)outParam;
                    if(okMsg.ok) {
                        // After a successful removal the selection is reset, edit mode is closed,
                        // the host's manage button text is restored, and the list is fetched again
                        // under a loading dialog that onProcessData later dismisses.
                        cancelFavouriteIds.clear();
                        showLoading();
                        cancelEdit();
                        ((MyFavouriteActivity)activity).activity_operation_btn.setText("管理");
                        getData();
                    }else {
                        FendedexApp.toast(okMsg.msg);
                    }
                }
                break;

            default:
                break;
        }
    }

    private void setInvalidFavouritePro(List<ProductInfoModel> data) {
        if (data != null && data.size() > 0) {
            // Only the products are counted in itemSize; the header row added next is not.
            itemSize += data.size();
            MyGameDataItem item = new MyGameDataItem();
            item.setType(7);
            item.setData(null);
            datas.add(item);

            // invalid items get high sort ids so they end up after the valid ones
            int index = 0;
            for (ProductInfoModel pro : data) {
                MyGameDataItem childItem = new MyGameDataItem();
                childItem.setType(proType);
                childItem.setData(pro);
                childItem.setSetSortId(true);
                // For example, three off-sale products get sort ids 7000, 7001 and 7002, which
                // keeps their order among themselves after sorting.
                childItem.setSortId(index + 7000);
                datas.add(childItem);
                index++;
            }
        }
    }

    private void setFavouritePro(List<ProductInfoModel> data) {
        if (data != null && data.size() > 0) {
            // Adds to itemSize rather than setting it, because onProcessData resets it to zero and
            // the off-sale list adds its own count afterwards.
            itemSize += data.size();
            for (ProductInfoModel pro : data) {
                MyGameDataItem item = new MyGameDataItem();
                item.setType(proType);
                item.setData(pro);
                datas.add(item);
            }
        }
    }

    private void setRedpkg(MyFavouriteRedpackages red) {
        // The banner row appears only when at least one red packet is available; its data is the
        // display text built with this tab's name.
        if (red != null && red.getQuantity() > 0) {
            MyGameDataItem item = new MyGameDataItem();
            item.setType(0);
            item.setData("你有" + red.getQuantity() + "个" + tabName + "红包可用");
            datas.add(item);
        }
    }

    @Override
    public void onException(int reqId, Exception e, Object... param) {
        preProgressBar.setVisibility(View.GONE);
        this.destroyLoading();
        // Any failure is shown as a toast; only a failed list fetch also swaps the rows for the
        // empty placeholder, while a failed removal leaves the list and edit state as they are.
        FendedexApp.toast(e.getMessage());
        if (reqId == GET_DATA) {
            datas.clear();
            MyGameDataItem item = new MyGameDataItem();
            item.setType(8);
            item.setData(null);
            datas.add(item);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns false without showing the edit bar when the last fetch had no products, so the
     * caller can stay out of edit mode.
     */
    public boolean editFavourite() {
        if (itemSize == 0) {
            return false;
        }
        layout_edit.setVisibility(View.VISIBLE);
        // The Y offset goes from 1 to 0 of the bar's own height, sliding the bar up into place
        // over 300 ms.
        TranslateAnimation enterAni = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        enterAni.setDuration(300);
        enterAni.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.accelerate_decelerate_interpolator));
        layout_edit.startAnimation(enterAni);
        // Refreshes rows so the adapter can redraw them for edit mode.
        adapter.notifyDataSetChanged();
        return true;
    }

    public void cancelEdit() {
        // The bar is hidden before its slide-down animation (Y from 0 to 1 of its height) starts.
        layout_edit.setVisibility(View.GONE);
        TranslateAnimation enterAni = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1);
        enterAni.setDuration(300);
        enterAni.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.accelerate_decelerate_interpolator));
        layout_edit.startAnimation(enterAni);
        isSelectAll = false;
        activity.isEditing = false;
        // Passing false clears every chosen id, deselects all rows and greys the delete button.
        clickCheckImg(isSelectAll);
        adapter.notifyDataSetChanged();
    }

    private boolean isSelectAll = false;

    private void clickCheckImg(boolean isChecked) {
        if (isChecked) {
            img_select_all.setImageResource(R.drawable.checkbox_pressed);
            btn_delete.setBackgroundColor(0xffff5555);
            // When every product is already chosen there is nothing to add, so the loop is
            // skipped.
            if (cancelFavouriteIds.size() < itemSize) {

                for (MyGameDataItem data : datas) {
                    // The cast below is valid only for product rows, which is why banner, header
                    // and placeholder rows are filtered out first.
                    if (isItem(data.getType())) {
                        // Skipping rows already selected keeps ids that were chosen by hand from
                        // being added twice.
                        if (!data.isSlected()) {
                            cancelFavouriteIds.add(((ProductInfoModel) data.getData()).product_id);
                            data.setSlected(true);
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            img_select_all.setImageResource(R.drawable.checkbox_normal);
            // Deselection also clears the flag on non-product rows, which is harmless since they
            // are never checked.
            cancelFavouriteIds.clear();
            for (MyGameDataItem data : datas) {
                data.setSlected(false);
            }
            btn_delete.setBackgroundColor(0xffcccccc);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_select_all:
                isSelectAll = !isSelectAll;
                clickCheckImg(isSelectAll);
                break;
            case R.id.btn_delete:
                CancelFavouriteParam param = new CancelFavouriteParam();
                param.setUid(FendedexAppPrefs.getUid());
                // With select-all on, the request carries type 2 and this tab's product type id
                // instead of an id list.
                if (isSelectAll) {
                    param.setType(2);
                    param.setProduct_type_id(productTypeId);
                } else {
                    // Without select-all and with nothing chosen, a toast is shown and no request
                    // is sent.
                    if (cancelFavouriteIds.size() <= 0) {
                        FendedexApp.toast("您还没有选择要取消收藏的商品");
                        break;
                    }
                    // Type 0 sends the chosen ids directly; the list object itself is passed to
                    // the param.
                    param.setType(0);
                    param.setProduct_id_arr(cancelFavouriteIds);
                }
                cancelFavourite(param);
                break;
        }
    }

    @Override
    public void onItemCheckChange(boolean isChecked, String productId) {
        if(isChecked) {
            cancelFavouriteIds.add(productId);
            btn_delete.setBackgroundColor(0xffff5555);
            // For example, with 5 products, checking the fifth brings the count to 5 and turns on
            // the select-all state without going through clickCheckImg.
            if(cancelFavouriteIds.size() == itemSize) {
                isSelectAll = true;
                img_select_all.setImageResource(R.drawable.checkbox_pressed);
            }
        }else {
            if(cancelFavouriteIds.contains(productId)) {
                cancelFavouriteIds.remove(productId);
            }
            if(cancelFavouriteIds.isEmpty())
                btn_delete.setBackgroundColor(0xffcccccc);
            // Unchecking any row breaks a full selection, so the select-all flag and icon are
            // turned off.
            if(isSelectAll) {
                isSelectAll = false;
                img_select_all.setImageResource(R.drawable.checkbox_normal);
            }
        }
    }

    private void sortItemBySortId() {
        // Collections.sort is stable, so rows with equal sort ids keep the order in which they
        // were added.
        Collections.sort(datas, (item, t1) ->  item.getSortId() - t1.getSortId());
    }

    @Override
    public void onClearAllInvalidFavourite() {
        showLoading();
        CancelFavouriteParam param = new CancelFavouriteParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setType(1);
        param.setProduct_type_id(productTypeId);
        cancelFavourite(param);
    }

    private void cancelFavourite(CancelFavouriteParam param) {
        FendedexHttpService task = new FendedexHttpService(this);
        // Every removal path goes through here, so its result always arrives under
        // CANCEL_FAVOURITE.
        task.start(CANCEL_FAVOURITE, "product.cancel_collect", param, OkMsgModel.class);
    }

    // red packet, invalid-favourite title and empty placeholder are not product items
    private boolean isItem(int type) {
        if(type == 0
                || type == 7
                || type == 8) {
            return false;
        }else {
            return true;
        }
    }
}
