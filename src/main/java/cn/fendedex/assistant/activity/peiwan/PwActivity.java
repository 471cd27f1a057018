package cn.fendedex.assistant.activity.peiwan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.peiwan.home.PwHomeFragment;
import cn.fendedex.assistant.activity.peiwan.home.PwMsgFragment;
import cn.fendedex.assistant.activity.peiwan.home.PwUserFragment;
import cn.fendedex.assistant.common.Constants;
import cn.fendedex.assistant.http.base.task.OnTaskResultListenerSimple;
import cn.fendedex.assistant.http.service.OtherService;
import cn.fendedex.assistant.http.task.ImConnectTask;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.imlib.ImUnreadManager;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.AdDialog;

import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class PwActivity extends BaseActivity {
    private RadioGroup tabGroup;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    PwHomeFragment homeFragment;
    PwMsgFragment msgFragment;
    PwUserFragment userFragment;

    private RadioButton tab1Button;

    RadioButton tab2Button;

    private RadioButton tab3Button;

    private RadioButton tab4Button;

    private TextView unreadCountText;

    private TextView unreadTipText;
    View placeholderView;
    FrameLayout centerBannerLayout;
    SimpleDraweeView centerBannerView;
    BannerByTagModel centerBannerModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_main);

        fragmentManager = getSupportFragmentManager();
        homeFragment = new PwHomeFragment();
        msgFragment= new PwMsgFragment();
        userFragment = new PwUserFragment();
        currentFragment = homeFragment;

        placeholderView=findViewById(R.id.pw_main_tab_placeholder);
        centerBannerLayout = (FrameLayout) findViewById(R.id.pw_main_tab_center_banner_layout);
        centerBannerView = (SimpleDraweeView) findViewById(R.id.pw_main_tab_center_banner);

        centerBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(centerBannerModel!=null){
                    UILoader.loadHuodongUrl(PwActivity.this, "pw_navigation", centerBannerModel.getLink(), centerBannerModel.getName(), centerBannerModel.getShare_desc(), centerBannerModel.getShare_logo());
                }
            }
        });
        unreadTipText=(TextView) findViewById(R.id.pw_main_tab_tip3);
        unreadCountText=(TextView) findViewById(R.id.pw_main_tab_num3);

        initTabs();

        if(savedInstanceState==null){
            //延迟加载广告页
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdDialog.showAdDialog(PwActivity.this, Constants.CACHE_TIME_DAY,"3");
                }
            }, 100);
        }

        IntentFilter filter=new IntentFilter("cn.fendedex.assistant.action.im.msg");
        registerReceiver(imReceiver, filter);
        if(StringUtil.isNotEmpty(FendedexAppPrefs.getToken())){
            if(!PwChatSession.imConnected){
                new ImConnectTask().execute();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        refreshUnreadBadge();
        if(StringUtil.isNotEmpty(FendedexAppPrefs.getToken())){
            if(StringUtil.isEmpty(FendedexAppPrefs.getRongCloudImToken())){
                new ImConnectTask().execute();
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(imReceiver);
    }

    final void refreshUnreadBadge() {
        int unreadCount=ImUnreadManager.getUnreadCount();
        if(unreadCount>0){
            unreadCountText.setText(""+unreadCount);
            unreadCountText.setVisibility(View.VISIBLE);
        }else{
            unreadCountText.setVisibility(View.INVISIBLE);
            if(PwStatus.hasMsgTip()||PwStatus.hasUserTip()){
                unreadTipText.setVisibility(View.VISIBLE);
            }else{
                unreadTipText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 初始化tab
     */
    private void initTabs() {
        tabGroup = (RadioGroup)findViewById(R.id.main_tab);
        tab1Button = (RadioButton)findViewById(R.id.pw_main_tab1);
        tab2Button = (RadioButton)findViewById(R.id.pw_main_tab2);
        tab3Button = (RadioButton)findViewById(R.id.pw_main_tab3);
        tab4Button = (RadioButton)findViewById(R.id.pw_main_tab4);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id){
                    case R.id.pw_main_tab1://首页
                        switchFragment(homeFragment);
                        placeholderView.setVisibility(View.GONE);
                        if(centerBannerModel!=null){
                            centerBannerLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.pw_main_tab2://消息
                        switchFragment(msgFragment);
                        placeholderView.setVisibility(View.VISIBLE);
                        centerBannerLayout.setVisibility(View.GONE);
                        PwStatus.setMsgTip(PwStatus.hasMsgTip());
                        refreshUnreadBadge();
                        break;
                    case R.id.pw_main_tab3://中间的banner
                        break;
                    case R.id.pw_main_tab4://我的
                        switchFragment(userFragment);
                        placeholderView.setVisibility(View.GONE);
                        if(centerBannerModel!=null){
                            centerBannerLayout.setVisibility(View.VISIBLE);
                        }
                        PwStatus.setUserTip(PwStatus.hasUserTip());
                        ((RadioButton)tabGroup.getChildAt(3)).setChecked(true);
                        break;
                }
            }
        });
        tab1Button.setChecked(true);

        loadBanner();
    }

    /**
     * 切换fragment
     */
    final void switchFragment(Fragment fragment) {
        if (getWindow().getAttributes().softInputMode!= android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN&&
                getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (currentFragment != null && fragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (currentFragment != fragment) {
                if (currentFragment.isAdded()) {
                    ft.hide(currentFragment);
                }
            }
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(R.id.content, fragment);
            }
            currentFragment = fragment;
            ft.commitAllowingStateLoss();
            if(currentFragment==msgFragment){
                msgFragment.reload();
            }else if(currentFragment==userFragment){
                userFragment.refresh();
            }
        }
    }

    /**
     * 加载中间的广告位
     */
    private void loadBanner(){
        new OtherService(new OnTaskResultListenerSimple() {
            @Override
            public void onProcessData(int action, Object result, Object... params) {
                List<BannerByTagModel> bannerByTagModelList = (List<BannerByTagModel>)result;
                if(bannerByTagModelList!=null&&bannerByTagModelList.size()>0) {
                    centerBannerModel = bannerByTagModelList.get(0);
                    centerBannerView.setImageURI(Uri.parse(centerBannerModel.getImage_url()));
                    centerBannerLayout.setVisibility(View.VISIBLE);
                } else {
                    centerBannerLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onException(int action, Exception e, Object... params) {
                centerBannerLayout.setVisibility(View.GONE);
            }
        }).getAdvPwNavigation();
    }

    BroadcastReceiver imReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message msg= intent.getParcelableExtra("msg");
            if(PwChatSession.currentTargetId!=null){//在聊天页
                if(PwChatSession.currentTargetId.equals(msg.getSenderUserId())){
                    return;
                }
            }
            ImUnreadManager.addMessage(msg.getSenderUserId(), (TextMessage) msg.getContent(), false);
           refreshUnreadBadge();
        }
    };
}
