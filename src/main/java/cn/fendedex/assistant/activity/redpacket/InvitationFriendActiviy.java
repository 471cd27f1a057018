/*
 * Shows a paged, pull-to-refresh list of InvitationFriendModel records for the current user and
 * lets the user share an invite link. getData sends a request through OtherService using the
 * shared page counter. The result arrives in onProcessData, which resets or appends to datas and
 * switches pull-up paging on or off according to the page size. Pull-down resets page to 1 and
 * pull-up advances it, while onException and onCancel step it back so that a failed page is
 * requested again. Tapping an entry opens RedpacketDetailActivity with that entry's envelope
 * number.
 */
package cn.fendedex.assistant.activity.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.redpacket.adapter.InvitationFriendAdapter;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.OtherService;
import cn.fendedex.assistant.http.vo.model.redpacket.InvitationFriendModel;
import cn.fendedex.assistant.http.vo.param.other.GetShareCodeParam;
import cn.fendedex.assistant.http.vo.param.redpacket.InvitationFriendParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.ShareUtils;
import cn.fendedex.assistant.util.codec.CodeGenerator;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐好友列表（邀请好友）
 */
public class InvitationFriendActiviy extends BaseActivity implements View.OnClickListener, OnTaskResultListener {

    private ImageButton btn_title_bar_kefu;     // 客服图标按钮
    private TextView activity_title;            // Activity标题
    private ImageButton activity_back_btn;      // 返回按钮
    private PullToRefreshListView mylistview_pull_refresh_list; // 上拉刷新
    private ListView listView;
    private InvitationFriendAdapter adapter;            // 好友列表
    private Button btn_invitation;
    private LinearLayout layout_empty;
    /**
     * Backing list handed to the adapter; it is changed in place and the adapter notified, never
     * replaced.
     */
    private List<InvitationFriendModel> datas = new ArrayList<>();

    /**
     * One-based page number sent as start_no; changed by the refresh callbacks and rolled back on
     * failure.
     */
    private int page = 1;
    /**
     * Also the threshold in onProcessData: a page shorter than this ends upward paging.
     */
    private int pageSize = 10;

    private OtherService service = new OtherService(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_friend);

        /**************************************************************************/
        btn_title_bar_kefu = (ImageButton) findViewById(R.id.btn_title_bar_kefu);
        btn_title_bar_kefu.setVisibility(View.GONE);
        /*********************************************************************************************/
        activity_title = (TextView) findViewById(R.id.activity_title);
        activity_title.setText(getString(R.string.tuijianhaoyouliebiao));
        /**************************************************************************/
        activity_back_btn = (ImageButton) findViewById(R.id.activity_back_btn);
        activity_back_btn.setOnClickListener(this);

        mylistview_pull_refresh_list = (PullToRefreshListView) findViewById(R.id.mylistview_pull_refresh_list);
        btn_invitation = (Button) findViewById(R.id.btn_invitation);
        btn_invitation.setOnClickListener(this);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);


        // Starting in PULL_FROM_START keeps pull-up off until a full first page arrives and
        // onProcessData switches to BOTH.
        mylistview_pull_refresh_list.setScrollingWhileRefreshingEnabled(false);
        mylistview_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mylistview_pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is sent; onException or onCancel undo
                // this if the request does not complete.
                page++;
                getData();
            }
        });

        mylistview_pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(InvitationFriendActiviy.this, RedpacketDetailActivity.class);
                // The list reports positions one ahead of the data index, so position 1 maps to
                // datas[0].
                intent.putExtra("id", datas.get(position - 1).getEnvelope_number());
                startActivity(intent);
            }
        });
        adapter = new InvitationFriendAdapter(this, datas);
        listView = mylistview_pull_refresh_list.getRefreshableView();
        listView.setAdapter(adapter);
        // The empty layout shows whenever datas is empty, including after a first page with no
        // entries.
        mylistview_pull_refresh_list.setEmptyView(layout_empty);
        getData();
    }


    private void getData() {
        // Each request shows a loading indicator, and each of the three result callbacks hides it.
        showLoading();
        InvitationFriendParam param = new InvitationFriendParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setStart_no(page);
        param.setPage_size(pageSize);
        service.getInvitationFriend(param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_btn:
                finish();
                break;
            case R.id.btn_invitation:
                // Sharing goes ahead only when loginCheck passes; otherwise this click does
                // nothing more here.
                if (FendedexApp.loginCheck()) {
                    // CodeGenerator derives the invite code from the user id, and the code goes
                    // into both the share URL query and the description text.
                    String code = CodeGenerator.toSerialCode(FendedexAppPrefs.getUid());
                    String url = FendedexAppPrefs.getAppWebUrl() + "hongbao/invite_share.html?code="
                            + code;
                    String desc = "注册8868手游交易APP送大红包，填基友邀请码即可领取哦。邀请码：" + code;

                    GetShareCodeParam shareCodeParam = new GetShareCodeParam();
                    shareCodeParam.setType(2);
                    shareCodeParam.setDesc(desc);
                    shareCodeParam.setTitle("基友偷偷塞你一个大礼包");
                    shareCodeParam.setUrl(url);
                    ShareUtils.share(this, null, url, desc, "基友偷偷塞你一个大礼包", "", shareCodeParam);
                }
                break;
        }
    }

    @Override
    public void onProcessData(int id, Object result, Object... params) throws Exception {
        destroyLoading();
        // The refresh indicator is ended before the id check, so it stops even for responses to
        // other requests.
        mylistview_pull_refresh_list.onRefreshComplete();
        // GET_INVITATION_FRIEND_ACTION：获取邀请好友列表的请求
        if (id == OtherService.GET_INVITATION_FRIEND_ACTION && result != null) {
            List<InvitationFriendModel> list = (List<InvitationFriendModel>) result;
            if (list.size() > 0) {
                // With pageSize 10, a page of 7 entries means no further pages and pull-up is
                // turned off; a page of exactly 10 keeps it on.
                if (list.size() < pageSize) {
                    mylistview_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mylistview_pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // Page 1 replaces the old entries; later pages are appended.
                if (page == 1) {
                    datas.clear();
                }
                datas.addAll((List<InvitationFriendModel>) result);
                adapter.notifyDataSetChanged();
            } else {
                mylistview_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // An empty later page leaves the loaded entries in place, while an empty first
                // page clears the list.
                if (page == 1) {
                    datas.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onException(int id, Exception e, Object... params) {
        destroyLoading();
        mylistview_pull_refresh_list.onRefreshComplete();
        // Example: a failed pull-up for page 3 sets page back to 2, so the next pull-up asks for
        // page 3 again; page 1 is never lowered.
        if (id == OtherService.GET_INVITATION_FRIEND_ACTION && page > 1) {
            page--;
        }
        FendedexApp.toast(e.getMessage());
    }

    @Override
    public void onCancel(int id, Object... params) {
        destroyLoading();
        mylistview_pull_refresh_list.onRefreshComplete();
        if (id == OtherService.GET_INVITATION_FRIEND_ACTION && page > 1) {
            page--;
        }
    }
}
