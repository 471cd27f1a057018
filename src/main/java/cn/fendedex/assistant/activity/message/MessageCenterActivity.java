/*
 * Shows the user's messages in a pull-to-refresh grid, loaded from the server page by page, and
 * lets the user open them, mark them read or delete them. messageList is the shared state:
 * loadData fills it from server pages, the adapter draws it, and the select, read and delete
 * actions read the checked flags on its models. A long press opens a dialog with three options:
 * delete one row, delete all read rows, or enter multi-select mode. Multi-select mode shows a
 * bottom bar (rl_select) with select-all, mark-read and delete-selected, and hideBottom leaves
 * that mode. After a successful delete or mark-all-read, the grid is set back to pull-from-start
 * and refreshed, which reloads from page 1.
 */
package cn.fendedex.assistant.activity.message;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.message.adapter.MessageCenterAdapter;
import cn.fendedex.assistant.activity.order.OrderDetailActivity;
import cn.fendedex.assistant.activity.redpacket.InvitationFriendActiviy;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.pwvo.param.UidParam;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterDeleteModel;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterListModel;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterModel;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterReadedModel;
import cn.fendedex.assistant.http.vo.param.message.MessageCenterDeleteParam;
import cn.fendedex.assistant.http.vo.param.message.MessageCenterHasReadParam;
import cn.fendedex.assistant.http.vo.param.message.MessageCenterParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity {

    private ImageButton backImageButton;

    /**
     * Passed to the adapter at setup and only changed in place (clear, addAll, removeAll). Each
     * change is followed by notifyDataSetChanged.
     */
    private List<MessageCenterModel> messageList = new ArrayList<>();
    private PullToRefreshGridView mPullRefreshGridView;
    private GridViewWithHeaderAndFooter mGridView;
    private MessageCenterAdapter adapter;

    /**
     * The 1-based page number sent as start_no. It is reset to 1 on pull-down and advanced after
     * each non-empty page, so after pages 1 and 2 have loaded it holds 3, the next page to
     * request.
     */
    private int pageIndex = 1;
    /**
     * A reply with fewer rows than this is taken as the last page.
     */
    private int pageSize = 20;
    private RelativeLayout rl_select;
    private Button deleteSelectBtn;
    private Button hasReadBtn;
    private RelativeLayout rl_no_data;
    private CheckBox checkAll;
    /**
     * Grid footer shown on reaching the end when pull-up is off, meaning no further page will be
     * fetched.
     */
    private View noMoreDataView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        TextView title = (TextView) findViewById(R.id.activity_title);
        title.setText(getString(R.string.message_center));
        ImageButton backBtn = (ImageButton) findViewById(R.id.activity_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setupView();
        // The first load goes through the refresh control's pull-down path, which resets pageIndex
        // to 1 and calls loadData, after a 300 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshGridView.setRefreshing();
            }
        }, 300);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupView() {
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.list);
        rl_select = findViewById(R.id.rl_select);
        deleteSelectBtn = (Button) findViewById(R.id.delete_select);
        hasReadBtn = (Button) findViewById(R.id.has_read);
        backImageButton = (ImageButton) findViewById(R.id.back);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        checkAll = (CheckBox) findViewById(R.id.check_all);

        adapter = new MessageCenterAdapter(this,messageList);

        // The footer and the click listeners are attached to the inner grid, not the
        // pull-to-refresh wrapper.
        mGridView = mPullRefreshGridView.getRefreshableView();
        mPullRefreshGridView.setScrollingWhileRefreshingEnabled(true);
        // PULL_FROM_START allows only pull-down. loadData switches to BOTH once a full page
        // arrives, so that pull-up can fetch the next page.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        noMoreDataView = LayoutInflater.from(this).inflate(R.layout.no_more_data_layout,null);
        noMoreDataView.setVisibility(View.GONE);
        mGridView.addFooterView(noMoreDataView);
        mPullRefreshGridView.setOnRefreshListener(onRefreshListener);
        mGridView.setAdapter(adapter);

        mPullRefreshGridView.setScrollingWhileRefreshingEnabled(true);
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshGridView.setOnScrollToTheEndListener(new PullToRefreshBase.OnScrollToTheEndListener(){
            @Override
            public void onScrollToTheEnd() {
                // PULL_FROM_START here means the last page was short, so the footer is shown if
                // any rows exist. In BOTH mode it stays hidden because pull-up can still load
                // more.
                if(mPullRefreshGridView.getMode()==PullToRefreshBase.Mode.PULL_FROM_START && messageList.size()>0){
                    noMoreDataView.setVisibility(View.VISIBLE);
                }else{
                    noMoreDataView.setVisibility(View.GONE);
                }
            }
        });
        mGridView.setOnItemClickListener(onItemClickListener);
        mGridView.setOnItemLongClickListener(onLongClickListener);
        backImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The back arrow in the bottom bar leaves multi-select mode without acting on the
                // selection.
                hideBottom();

            }
        });


        // 删除
        deleteSelectBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // If nothing is checked, an empty id list is sent.
                deleteData(getSelectedList());


            }
        });
        // 标记为已读
        hasReadBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showLoading(getString(R.string.sign_readed));
                setReaded(getSelectedList());
            }
        });
        // 全选
        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // Only rows already loaded into messageList get the flag, so rows on pages not yet
                // fetched are not selected.
                for (MessageCenterModel model:messageList){
                    model.setChecked(arg1);
                }
                adapter.notifyDataSetChanged();
                if (arg1) {
                    checkAll.setText(R.string.quanfou);
                } else {
                    checkAll.setText(R.string.quanxuan);
                }

            }
        });

        // Sends only the uid, so the request is not limited to the selected or loaded rows.
        findViewById(R.id.btn_all_read).setOnClickListener(v -> {
            setAllRead();
        });


    }

    /**
     * Sends the ids of the given messages to msg.set_msg_status. Only when set_ok comes back does
     * it set is_readed to 1 on those same model objects and leave multi-select mode, with no
     * reload. When set_ok is false nothing changes and no message is shown. An exception is shown
     * as a toast.
     */
    private void setReaded(final List<MessageCenterModel> selectedList) {
        List<Integer> readed_list = new ArrayList<Integer>();
        for(MessageCenterModel model : selectedList){
            readed_list.add(model.getId());
        }
        MessageCenterHasReadParam param = new MessageCenterHasReadParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setReaded_list(readed_list);
        FendedexHttpService fendedexHttpService = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object data, Object... objects) throws Exception {
                destroyLoading();
                MessageCenterReadedModel model = (MessageCenterReadedModel) data;
                if (model.set_ok){
                    for (MessageCenterModel model1 : selectedList){
                        model1.setIs_readed(1);
                    }
                    adapter.notifyDataSetChanged();
                    hideBottom();
                }
            }

            @Override
            public void onException(int taskId, Exception e, Object... objects) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int taskId, Object... objects) {

            }
        });
        fendedexHttpService.start(3000, "msg.set_msg_status", param, MessageCenterReadedModel.class);
    }

    /**
     * Deletes the given messages by id through msg.del_msg, with a loading dialog until a callback
     * arrives. Every outcome (success, failure, exception or cancel) closes the loading dialog and
     * shows a toast. Only del_ok removes rows locally and triggers a reload.
     */
    private void deleteData(final List<MessageCenterModel> selectedList) {
        List<Integer> delete_id_list = new ArrayList<Integer>();
        for(MessageCenterModel model : selectedList){
            delete_id_list.add(model.getId());
        }
        showLoading(getString(R.string.deleteing_data));
        MessageCenterDeleteParam param = new MessageCenterDeleteParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setId_list(delete_id_list);
        FendedexHttpService fendedexHttpService = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object data, Object... objects) throws Exception {
                destroyLoading();
                MessageCenterDeleteModel model = (MessageCenterDeleteModel) data;
                if (model.del_ok){
                    // selectedList holds objects taken from messageList, so removeAll drops
                    // exactly those rows locally. The list is then reloaded from page 1, since
                    // the server pages have shifted.
                    messageList.removeAll(selectedList);
                    adapter.notifyDataSetChanged();
                    hideBottom();
                    mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mPullRefreshGridView.setRefreshing();
                    FendedexApp.toast(R.string.delete_success);
                }else {
                    FendedexApp.toast(R.string.delete_failure);
                }
            }

            @Override
            public void onException(int taskId, Exception e, Object... objects) {
                destroyLoading();
                FendedexApp.toast(R.string.delete_exception);
            }

            @Override
            public void onCancel(int taskId, Object... objects) {
                destroyLoading();
                FendedexApp.toast(R.string.delete_cancel);
            }
        });
        fendedexHttpService.start(2000, "msg.del_msg", param, MessageCenterDeleteModel.class);
    }

    /**
     * Collects the checked rows in list order. The result is empty when nothing is checked.
     */
    private List<MessageCenterModel> getSelectedList() {
        List<MessageCenterModel> selectedList = new ArrayList<>();
        for (MessageCenterModel model : messageList) {
            if (model.isChecked()) {
                selectedList.add(model);
            }
        }
        return selectedList;
    }

    /**
     * Rows whose is_readed is exactly 1. The long-press clear action uses it, and any other value
     * counts as unread.
     */
    private List<MessageCenterModel> getReadedList() {
        List<MessageCenterModel> readedList = new ArrayList<>();
        for (MessageCenterModel model : messageList) {
            if (model.getIs_readed()==1) {
                readedList.add(model);
            }
        }
        return readedList;
    }
    private void hideBottom() {
        // Unchecking checkAll fires its change listener, which clears every row's checked flag and
        // resets its label, so a selection does not carry over into the next multi-select session.
        checkAll.setChecked(false);
        adapter.setCheckVisibible(false);
        rl_select.setVisibility(View.GONE);
    }

    private AdapterView.OnItemLongClickListener onLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                       final int position, long arg3) {
            // Because the dialog is not cancelable, back and outside taps leave it open. Each
            // option, including the cancel button, dismisses it itself.
            final Dialog mDialog = new Dialog(MessageCenterActivity.this, R.style.MyAlertDialog);
            LayoutInflater mInflater = LayoutInflater.from(MessageCenterActivity.this);
            View dialogView = mInflater.inflate(R.layout.dialog_message_center, null);
            mDialog.setCancelable(false);
            mDialog.setContentView(dialogView);
            mDialog.show();

            TextView deleteView = (TextView) dialogView.findViewById(R.id.delete);
            TextView clearHasReadView = (TextView) dialogView.findViewById(R.id.clear_has_read);
            TextView moreView = (TextView) dialogView.findViewById(R.id.more);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.setCheckVisibible(true);
                    // Setting checkAll to false also clears all row checks through its listener,
                    // so multi-select starts with nothing chosen.
                    checkAll.setChecked(false);
                    checkAll.setText(R.string.quanxuan);
                    rl_select.setVisibility(View.VISIBLE);
                    mDialog.dismiss();
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mDialog.dismiss();
                    showLoading(getString(R.string.deleteing_data));
                    List<MessageCenterModel> list = new ArrayList<>();
                    // Wraps the pressed row in a one-item list so it goes through the same
                    // deleteData path as a multi-selection.
                    list.add(messageList.get(position));
                    deleteData(list);

                }
            });

            clearHasReadView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mDialog.dismiss();
                    // Deletes every loaded row marked read, whether or not it is checked.
                    deleteData(getReadedList());
                }
            });

            ImageButton dialog_cancel = (ImageButton) dialogView.findViewById(R.id.dialog_cancel);
            dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
            // Returning true consumes the long press, so the item click listener does not also
            // fire.
            return true;
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opening a message marks it read in the background while navigation starts at once.
            // The route depends on the suffix of the type: url opens a web page using content as
            // the address, order opens order details with content as order_id, and envelope opens
            // the invitation screen. Any other type, such as "text" or "html", opens the detail
            // screen with the whole model.
            MessageCenterModel model1 = messageList.get(position);
            List<MessageCenterModel> list = new ArrayList<>();
            list.add(model1);
            setReaded(list);
            if (model1.getType().endsWith("url")){
                UILoader.loadWebPage(MessageCenterActivity.this, messageList.get(position).getContent(),
                        getString(R.string.message_detail));
            }else if (messageList.get(position).getType().endsWith("order")){
                Bundle b = new Bundle();
                b.putString("order_id",  messageList.get(position).getContent());
                Utils.startActivity(MessageCenterActivity.this, OrderDetailActivity.class, b);
            } else if(messageList.get(position).getType().endsWith("envelope")){
                Utils.startActivity(MessageCenterActivity.this, InvitationFriendActiviy.class, null);
            }else {
                Bundle bundle = new Bundle();
                // putSerializable requires MessageCenterModel to be Serializable.
                // MessageCenterDetailActivity reads it back under the same "model" key.
                bundle.putSerializable("model", messageList.get(position));
                Utils.startActivity(MessageCenterActivity.this, MessageCenterDetailActivity.class, bundle);
            }
        }
    };

    //刷新控件
    PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
            // Pull-down restarts at page 1. loadData clears the list only when that first page
            // arrives with data, so the old rows stay visible during the request.
            pageIndex = 1;
            loadData();
        }

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
            // Keeps pageIndex, which already points at the next page not yet loaded.
            loadData();
        }
    };

    /**
     * Requests page pageIndex of size pageSize. A non-empty page replaces the list if it is page
     * 1, otherwise it is appended, and then pageIndex advances. Example with pageSize 20: a first
     * page of 20 rows sets the mode to BOTH and pageIndex to 2. A second page of 7 rows is
     * appended and sets PULL_FROM_START, which turns further pull-up off.
     */
    private void loadData() {
        MessageCenterParam param = new MessageCenterParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setStart_no(pageIndex);
        param.setPage_size(pageSize);
        FendedexHttpService fendedexHttpService = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object data, Object... objects) throws Exception {
                mPullRefreshGridView.onRefreshComplete();
                mPullRefreshGridView.setVisibility(View.VISIBLE);
                MessageCenterListModel model = (MessageCenterListModel) data;
                // Neither messageList nor pageIndex changes here. Only the empty view is set.
                if (model.getMsgList()==null || model.getMsgList().size()<=0) {
                    mPullRefreshGridView.setEmptyView(rl_no_data);
                } else {
                    List<MessageCenterModel> list = model.getMsgList();
                    if(pageIndex == 1){
                        messageList.clear();
                    }
                    pageIndex++;
                    messageList.addAll(list);
                    adapter.notifyDataSetChanged();
                    if(list.size() < pageSize){
                        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else{
                        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            }

            @Override
            public void onException(int taskId, Exception e, Object... objects) {
                // Errors leave the list and pageIndex unchanged, so pulling again retries the same
                // page.
                mPullRefreshGridView.onRefreshComplete();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int taskId, Object... objects) {
                mPullRefreshGridView.onRefreshComplete();
            }
        });
        fendedexHttpService.start(1000, "msg.get_msg_by_page", param, MessageCenterListModel.class);
    }

    /**
     * Marks every message read using just the uid. On set_ok it reloads from page 1, so read
     * states come from the server rather than being updated locally.
     */
    private void setAllRead(){
        showLoading("提交中");
        UidParam param = new UidParam();
        param.setUid(FendedexAppPrefs.getUid());
        FendedexHttpService fendedexHttpService = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object data, Object... objects) throws Exception {
                destroyLoading();
                MessageCenterReadedModel model = (MessageCenterReadedModel) data;
                if (model.set_ok){
                    mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mPullRefreshGridView.setRefreshing();
                }
            }

            @Override
            public void onException(int taskId, Exception e, Object... objects) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int taskId, Object... objects) {

            }
        });
        fendedexHttpService.start("msg.set_all_read", param, MessageCenterReadedModel.class);
    }

}
