/*
 * Shows the user's orders as five swipeable status tabs, with a rotating strip of text links from
 * the server above them. initView builds one OrderListFragment per status and hands the list to
 * the pager and tab strip. It then opens the tab that matches the status in the launching intent.
 * initRemoteData requests links tagged "orderlist"; when the reply has any, onProcessData reveals
 * the strip. setBroadCast then either shows the single link or starts a Timer whose ticks go
 * through the Handler, so switching and text updates run on the main thread; onDestroy cancels the
 * timer.
 */
package cn.fendedex.assistant.activity.order;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.order.fragment.OrderListFragment;
import cn.fendedex.assistant.activity.order.fragment.OrderListPagerAdapter;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.profile.BaseProfileActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.other.TextLinkByTagModel;
import cn.fendedex.assistant.http.vo.param.other.TextLinkByTagParam;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class OrderActivity extends BaseProfileActivity implements View.OnClickListener, OnTaskResultListener {
    /**
     * Action id given to the HTTP service and matched in onProcessData to recognise the text-link
     * reply.
     */
    private static final int ACTION_GET_TEXT_LINKS = 3220023;
    private ImageButton backButton;
    private Button operaButton;
    private View rlTextLink;
    private ViewSwitcher viewSwitcher;
    /**
     * Status requested by the launching intent; -9999 is both the default when the extra is absent
     * and the status of the last tab, so a missing extra opens that tab.
     */
    private int orderStatusType = -9999;
    /**
     * Created during construction on the main thread, so it handles messages there; it flips the
     * switcher before writing, so each link lands on the view that is sliding in.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewSwitcher.showNext();
            setData((TextLinkByTagModel.TextLink) msg.obj);
        }
    };
    /**
     * Tick counter for the rotation, reset by start and stop; the timer reads it modulo the link
     * count, so with three links ticks 0, 1, 2, 3 show links 0, 1, 2, 0.
     */
    private int index = 0;
    /**
     * Last text-link reply; setBroadCast, the timer task and setData all read its list.
     */
    private TextLinkByTagModel textLinkByTagModel;
    Timer timer;

    public ViewPager viewPager;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private OrderListPagerAdapter orderListPagerAdapter;

    private ArrayList<OrderListFragment> fragmentList;
    private OrderListFragment successFragment;

    @Override
    protected int createContentView() {
        return R.layout.activity_myorder_main;
    }

    @Override
    protected void initRemoteData() {
        getTextLink();
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.wodedingdan));

        backButton = (ImageButton) findViewById(R.id.activity_back_btn);
        backButton.setOnClickListener(this);

        operaButton = (Button) findViewById(R.id.activity_operation_btn);

        backButton.setOnClickListener(this);
        operaButton.setOnClickListener(this);
        rlTextLink = findViewById(R.id.rl_text_link);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);

        Intent intent = getIntent();
        orderStatusType = intent.getIntExtra("order_status_type", -9999);

        fragmentList = new ArrayList<OrderListFragment>();

        OrderListFragment unpayTradeFragment = OrderListFragment.newInstance();
        unpayTradeFragment.setOrderStatusType(0);
        fragmentList.add(unpayTradeFragment);

        OrderListFragment waitSendFragment = OrderListFragment.newInstance();
        waitSendFragment.setOrderStatusType(2);
        fragmentList.add(waitSendFragment);

        successFragment = OrderListFragment.newInstance();
        successFragment.setOrderStatusType(6);
        fragmentList.add(successFragment);

        OrderListFragment returndGoodsFragment = OrderListFragment.newInstance();
        returndGoodsFragment.setOrderStatusType(8);
        fragmentList.add(returndGoodsFragment);

        OrderListFragment allFragment = OrderListFragment.newInstance();
        allFragment.setOrderStatusType(-9999);
        fragmentList.add(allFragment);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        orderListPagerAdapter = new OrderListPagerAdapter(getSupportFragmentManager(), fragmentList);
        // With five fragments the limit is 4, so every tab stays loaded while swiping instead of
        // being recreated.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        viewPager.setAdapter(orderListPagerAdapter);

        pagerSlidingTabStrip.setViewPager(viewPager);

        //设置默认显示的界面
        switch (orderStatusType){
            // Tab order follows the list built above: statuses 0, 2, 6 and 8 pick tabs 0 to 3, and
            // any other value, including -9999, picks the last tab.
            case 0:
                viewPager.setCurrentItem(0);
                break;
            case 2:
                viewPager.setCurrentItem(1);
                break;
            case 6:
                viewPager.setCurrentItem(2);
                break;
            case 8:
                viewPager.setCurrentItem(3);
                break;
            default:
                viewPager.setCurrentItem(4);
        }

    }

    @Override
    protected void initLocalData() {

    }

    private void getTextLink() {
        TextLinkByTagParam param = new TextLinkByTagParam();
        param.setTag("orderlist");
        FendedexHttpService fendedexHttpService = new FendedexHttpService(this);
        // The reply arrives in onProcessData or onException under this action id; onException does
        // nothing, so a failed request leaves the strip as the layout defines it.
        fendedexHttpService.start(ACTION_GET_TEXT_LINKS, "other.get_text_link_list", param, TextLinkByTagModel.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_btn:
                back();
                break;

            case R.id.activity_operation_btn:
                UILoader.loadKefuUrl(this);
                FendedexApp.mtaTrack("order_kefu_shouhou");
                break;

            default:
                break;
        }
    }

    /**
     * Optional back handler; when set, onBackPressed hands the press to it instead of calling
     * back().
     */
    private GameInfoActivity.OnKeyBackListener listener;

    @Override
    public void onBackPressed() {
        if (listener != null)
            listener.onKeyBack();
        else
            back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // From ECLAIR on, tracking the key makes the framework call onBackPressed when the key
            // is released, so the press is handled once, on key up; returning true consumes the
            // down event in both branches.
            if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.ECLAIR) {
                event.startTracking();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOnKeyBackListener(GameInfoActivity.OnKeyBackListener l) {
        this.listener = l;
    }

    @Override
    public void onCancel(int action, Object... extras) {

    }

    @Override
    public void onProcessData(int action, Object data, Object... extras) throws Exception {
        switch (action) {
            case ACTION_GET_TEXT_LINKS:
                textLinkByTagModel = (TextLinkByTagModel) data;
                // A null reply, a null list or an empty list all leave the strip untouched and
                // start no rotation.
                if (textLinkByTagModel != null && textLinkByTagModel.getLinks() != null && textLinkByTagModel.getLinks().size() > 0) {
                    rlTextLink.setVisibility(View.VISIBLE);
                    setBroadCast();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onException(int action, Exception ex, Object... extras) {

    }

    private void setBroadCast() {
        // Two or more links rotate with animations; a single link is written once and no timer is
        // started.
        if (textLinkByTagModel.getLinks().size() > 1) {
            // The incoming view slides up from one own height below into place, and the outgoing
            // view slides up by one parent height, out of the top, each over 300 ms.
            TranslateAnimation inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_PARENT, 0);
            TranslateAnimation outAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_PARENT, -1);
            inAnim.setDuration(300);
            inAnim.setFillAfter(true);
            outAnim.setDuration(300);
            viewSwitcher.setInAnimation(inAnim);
            viewSwitcher.setOutAnimation(outAnim);
            // A ViewSwitcher holds only two children and setFactory creates both, so the factory
            // is installed only while the switcher is still empty.
            if (viewSwitcher.getChildCount() < 1) {
                viewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                    @Override
                    public View makeView() {
                        return LayoutInflater.from(OrderActivity.this).inflate(R.layout.broadcast_layout, null);
                    }
                });
            }
            start();
        } else {
            if (viewSwitcher.getChildCount() < 1) {
                viewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                    @Override
                    public View makeView() {
                        return LayoutInflater.from(OrderActivity.this).inflate(R.layout.broadcast_layout, null);
                    }
                });
            }
            // The factory has already supplied the current view, so setData can fill it directly.
            TextLinkByTagModel.TextLink textLink = textLinkByTagModel.getLinks().get(0);
            setData(textLink);
        }
    }

    /**
     * Cancels the rotation and resets the counter; does nothing if the rotation never started.
     */
    private void stop() {
        if (timer != null) {
            index = 0;
            timer.cancel();
        }
    }

    /**
     * Replaces any running timer so only one rotation runs, then ticks at once and every 3000 ms
     * after that.
     */
    private void start() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        index = 0;
        timer = new Timer("start");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A tick that comes before the switcher has a current view sends nothing but still
                // advances the counter.
                if (viewSwitcher.getCurrentView() != null) {
                    Message msg = Message.obtain();
                    msg.obj = textLinkByTagModel.getLinks().get(index % textLinkByTagModel.getLinks().size());
                    handler.sendMessage(msg);
                }
                index++;
            }
        }, 0, 3000);
    }

    /**
     * Fills the switcher's current view: the link's type goes into the title text and its title
     * into the content text.
     */
    private void setData(final TextLinkByTagModel.TextLink textLink) {
        View view = viewSwitcher.getCurrentView();
        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        TextView txt_content = (TextView) view.findViewById(R.id.txt_content);

        txt_title.setText(textLink.type);
        txt_content.setText(textLink.title);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A link with an empty or null url makes the click do nothing.
                if (!TextUtils.isEmpty(textLink.url))
                    UILoader.loadHuodongUrl(OrderActivity.this, "textlink_order_list", textLink.url, textLink.title,
                            textLink.share_desc, textLink.share_logo);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from posting to the handler once the activity
        // is gone.
        stop();
    }
}
