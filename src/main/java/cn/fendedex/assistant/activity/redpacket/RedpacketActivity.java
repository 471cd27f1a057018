/*
 * Shows the red packet lists in three tabs (available, used, expired), a help popup from the
 * top-right button, and a rotating text-link banner. onCreate builds the fragments and the pager,
 * stores the current time as the last red-packet fetch time, and requests the text links.
 * onProcessData receives those links and hands them to setBroadCast. setBroadCast either shows a
 * single link directly or starts a Timer that posts the next link every 3 seconds to handler,
 * which flips the ViewSwitcher and fills the incoming view through setData. The counter i is
 * shared between start, stop and the timer task, and onDestroy cancels the timer.
 */
package cn.fendedex.assistant.activity.redpacket;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.redpacket.adapter.RedpacketPagerAdapter;
import cn.fendedex.assistant.activity.redpacket.fragment.RedPacketAvailableFragment;
import cn.fendedex.assistant.activity.redpacket.fragment.RedPacketExpireFragment;
import cn.fendedex.assistant.activity.redpacket.fragment.RedPacketUsedFragment;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.other.TextLinkByTagModel;
import cn.fendedex.assistant.http.vo.param.other.TextLinkByTagParam;
import cn.fendedex.assistant.util.DateUtils;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RedpacketActivity extends BaseActivity implements View.OnClickListener, OnTaskResultListener {
    /**
     * Action id passed with the request in getTextLink and matched in onProcessData to recognise
     * that response.
     */
    private static final int ACTION_GET_TEXT_LINKS = 1000 * 3220 + 23;
    private PopupWindow popupWindow = null; //右上角的PopupWindow；点击后页面提示内容
    private String gameName;
    private TextView titleView;
    private ImageButton leftBtn, btnRight;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList;
    private RedpacketPagerAdapter gameInfoPagerAdapter;
    private View rlTextLink;
    //滚动的广播
    private ViewSwitcher viewSwitcher;
    /**
     * Latest text-link response, read by setBroadCast and by the timer task on every tick.
     */
    private TextLinkByTagModel textLinkByTagModel;
    /**
     * Background timer that drives the banner rotation; start replaces it and stop cancels it.
     */
    Timer timer;

    private RedPacketAvailableFragment availableFragment;
    private RedPacketUsedFragment packetUsedFragment;
    private RedPacketExpireFragment packetExpireFragment;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_red_package);
        gameName = "红包";
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText(gameName);

        leftBtn = (ImageButton) findViewById(R.id.activity_back_btn);
        leftBtn.setOnClickListener(this);

        btnRight = (ImageButton) findViewById(R.id.image_ask);
        btnRight.setOnClickListener(this);
        btnRight.setVisibility(View.VISIBLE);

        rlTextLink = findViewById(R.id.rl_text_link);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);

        fragmentList = new ArrayList<>();
        availableFragment = new RedPacketAvailableFragment();
        fragmentList.add(availableFragment);
        packetUsedFragment = new RedPacketUsedFragment();
        fragmentList.add(packetUsedFragment);
        packetExpireFragment = new RedPacketExpireFragment();
        fragmentList.add(packetExpireFragment);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pagerSlidingTabStrip.setOnPageChangeListener(onPageChangeListener);
        gameInfoPagerAdapter = new RedpacketPagerAdapter(getSupportFragmentManager(), fragmentList);

        // With three fragments the limit is 2, so every page stays attached whichever tab is
        // selected.
        viewPager.setOffscreenPageLimit(fragmentList.size()-1); // 保存红包状态，避免重复调用

        viewPager.setAdapter(gameInfoPagerAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
        // Records the current time as the last red-packet fetch time each time this screen is
        // created.
        FendedexAppPrefs.setRedpackGetLastTime(DateUtils.getCurrentTimeStr());
        getTextLink();
    }

    /**
     * Requests the links tagged for the red packet list with this activity as listener; the result
     * arrives asynchronously in onProcessData under ACTION_GET_TEXT_LINKS.
     */
    private void getTextLink() {
        TextLinkByTagParam param = new TextLinkByTagParam();
        param.setTag("enveloplist");
        new FendedexHttpService(this).start(ACTION_GET_TEXT_LINKS, "other.get_text_link_list", param, TextLinkByTagModel.class);
    }


    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.activity_back_btn:
                finish();
                break;
            case R.id.image_ask:
                // Inflates the help text and wraps it in a full-width, content-height PopupWindow
                // stored in popupWindow; an inflation failure is only logged.
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = null;
                try {
                    view = inflater.inflate(R.layout.popup_redpacket_title, null);
                    TextView title = (TextView) view.findViewById(R.id.title_text_view);
                    // Rendered as HTML so the closing phrase shows in a purple font; tapping the
                    // text opens the help page under the app's web base URL.
                    title.setText(Html.fromHtml("每笔订单可以使用多个普通红包，满减红包每次只能使用1个，每个红包只可使用一次，成功使用后红包失效，余额不作返还，使用红包前请查看清楚红包可购买商品的范围。如有疑问，请点击<font color=\"#9932CC\">什么是红包</font>了解更多。"));
                    title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UILoader.loadWebPage(RedpacketActivity.this, FendedexAppPrefs.getAppWebUrl() + "public/help_hongbao.html", "什么是红包");

                        }
                    });
                } catch (InflateException e) {
                    Log.e("RedpacketActivity:", "PopupWindow:" + e.getMessage());
                }

                if (view != null) {
                    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                }
                if (popupWindow != null) {
                    // A background drawable together with outside-touchable lets a touch outside
                    // the popup dismiss it, and focusable lets it receive key events such as back.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                }

                // Toggles the popup: dismisses it if it is showing, otherwise anchors it below
                // btnRight.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(btnRight);
                }
                break;
        }
    }

    @Override
    public void onProcessData(int action, Object responseObj, Object... params) throws Exception {
        switch (action) {
            case ACTION_GET_TEXT_LINKS:
                // The banner area is made visible only when the response holds at least one link;
                // onCancel and onException do nothing, so a failed request leaves the banner as
                // laid out.
                textLinkByTagModel = (TextLinkByTagModel) responseObj;
                if (textLinkByTagModel != null && textLinkByTagModel.getLinks() != null && textLinkByTagModel.getLinks().size() > 0) {
                    rlTextLink.setVisibility(View.VISIBLE);
                    setBroadCast();
                }
                break;
        }
    }

    //广播部分
    private void setBroadCast() {
        // With two or more links, the incoming view slides from one own height below up to its
        // place and the outgoing view slides up by one parent height, 300 ms each, and then the
        // rotation starts. With exactly one link there is no animation or timer, and that link is
        // written straight into the current view.
        if (textLinkByTagModel.getLinks().size() > 1) {
            TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    1, Animation.RELATIVE_TO_PARENT, 0);
            TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_PARENT, -1);
            in.setDuration(300);
            in.setFillAfter(true);
            out.setDuration(300);
            viewSwitcher.setInAnimation(in);
            viewSwitcher.setOutAnimation(out);
            // setFactory adds the switcher's two child views, so it is called only while the
            // switcher is still empty, for example not again on a repeated response.
            if (viewSwitcher.getChildCount() < 1) {
                viewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                    @Override
                    public View makeView() {
                        View v = LayoutInflater.from(RedpacketActivity.this).inflate(R.layout.broadcast_layout, null);
                        return v;
                    }
                });
            }
            start();
        } else {
            if (viewSwitcher.getChildCount() < 1) {
                viewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                    @Override
                    public View makeView() {
                        View v = LayoutInflater.from(RedpacketActivity.this).inflate(R.layout.broadcast_layout, null);
                        return v;
                    }
                });
            }
            setData(textLinkByTagModel.getLinks().get(0));
        }

    }

    /**
     * Resets the counter and cancels the timer but keeps the reference; start cancels any existing
     * timer again before creating a new one.
     */
    private void stop() {
        if (timer != null) {
            i = 0;
            timer.cancel();
        }
    }

    /**
     * Tick counter shared with the timer task; i modulo the link count picks the link, so with 3
     * links ticks 0, 1, 2, 3 show links 0, 1, 2, 0.
     */
    private int i = 0;

    /**
     * Cancels any previous timer so only one rotation runs and restarts from the first link; the
     * task fires immediately and then every 3000 ms on the timer's own thread.
     */
    private void start() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        i = 0;
        timer = new Timer("start");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task only picks the link and posts it, because views must be changed on the
                // UI thread; i still advances when there is no current view.
                if (viewSwitcher.getCurrentView() != null) {
                    Message msg = Message.obtain();
                    msg.obj = textLinkByTagModel.getLinks().get(i % textLinkByTagModel.getLinks().size());
                    handler.sendMessage(msg);
                }
                i++;
            }
        }, 0, 3000);
    }

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, the
     * main thread; each message flips to the other child and then fills it.
     */
    Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // showNext must come before setData, because setData writes into getCurrentView(),
            // which after the flip is the incoming view.
            viewSwitcher.showNext();
            setData((TextLinkByTagModel.TextLink) msg.obj);

        }
    };

    /**
     * Writes the link's type and title into the switcher's current view; a tap opens the link
     * through loadHuodongUrl with its share text and logo, but only when url is non-empty.
     */
    private void setData(final TextLinkByTagModel.TextLink link) {
        View view = viewSwitcher.getCurrentView();
        TextView name = (TextView) view.findViewById(R.id.txt_title);
        TextView content = (TextView) view.findViewById(R.id.txt_content);
        name.setText(link.type);
        content.setText(link.title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(link.url)) {
                    UILoader.loadHuodongUrl(RedpacketActivity.this, "textlink_envelop_list", link.url, link.title, link.share_desc, link.share_logo);
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the rotation timer so no task keeps posting to handler after the activity is
        // destroyed.
        stop();
    }

    @Override
    public void onCancel(int action, Object... params) {

    }

    @Override
    public void onException(int action, Exception e, Object... params) {

    }


    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // position indexes fragmentList in the order available, used, expired.
            Fragment tmpFragment = fragmentList.get(position);
            boolean isAvailableRP = tmpFragment instanceof RedPacketAvailableFragment;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
