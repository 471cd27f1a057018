/*
 * Shows text links one at a time in a ViewSwitcher. updateView stores the links once. With more
 * than one link, it starts a Timer that every 3 s passes the next link through a Handler to the
 * thread that built the holder, where showNext flips the switcher and setData fills the child now
 * showing. An attach-state listener cancels the timer and drops pending messages when the switcher
 * leaves the window, and starts a fresh timer on return if none is running. With one link, the
 * current child is filled directly and nothing rotates.
 */
package cn.fendedex.assistant.activity.homepage.usercenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.homepage.NoticeListActivity;
import cn.fendedex.assistant.http.vo.model.other.TextLinkByTagModel;
import cn.fendedex.assistant.util.UILoader;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告栏
 */
public class ViewHolderAd {
    BaseActivity activity;
    LayoutInflater inflater;
    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;

    /**
     * Set by the first updateView call. After that, it is read by the timer thread through the
     * index `i`.
     */
    List<TextLinkByTagModel.TextLink> links;

    /**
     * Null whenever rotation is stopped. The attach listener relies on this to decide whether to
     * start again.
     */
    Timer timer ;
    /**
     * Created without a Looper, so messages run on the thread that constructed the holder, which
     * is the adapter's getView thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // showNext runs first, so getCurrentView inside setData returns the incoming child and
            // the text lands on the view sliding in.
            viewSwitcher.showNext();
            setData((TextLinkByTagModel.TextLink)msg.obj);
        }
    };

    public ViewHolderAd(BaseActivity activity, View view) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.tv_more)
    public void onClick_more() {
        NoticeListActivity.openActivity(activity);
    }

    public void updateView(List<TextLinkByTagModel.TextLink> data) {
        // Once links are stored, later rebinds return here. This keeps a recycled row from adding
        // another attach listener and a second timer.
        if(links!=null && links.size()>0){
            return;
        }
        this.links = data;

        if(data.size()>1) {
            // The incoming view moves from one of its own heights below (y = 1.0) to its place.
            // The outgoing one moves from its place to one parent height above (y = -1). Both take
            // 300 ms, so text scrolls upward.
            TranslateAnimation inAnim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 1.00f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);

            TranslateAnimation outAnim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.00f,
                    Animation.RELATIVE_TO_PARENT, -1.f);

            inAnim.setDuration(300);
            inAnim.setFillAfter(true);

            outAnim.setDuration(300);

            viewSwitcher.setInAnimation(inAnim);
            viewSwitcher.setOutAnimation(outAnim);

            // setFactory asks the factory for the switcher's children. The guard skips it when
            // children already exist, so a reused switcher is not given more.
            if(viewSwitcher.getChildCount()<1) {
                viewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                    @Override
                    public View makeView() {
                        return inflater.inflate(R.layout.item_ucenter_ad_child, null);
                    }
                });
            }

            // Rotation runs only while the switcher is attached to a window.
            viewSwitcher.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if(timer==null) {
                        start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if(timer!=null) {
                        timer.cancel();
                        timer = null;
                    }
                    handler.removeCallbacksAndMessages(null);
                }
            });

            // Starts at once, because the view may already be attached and so would not receive an
            // attach callback now.
            start();
        }
        else {
            if(viewSwitcher.getChildCount()<1) {
                viewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                    @Override
                    public View makeView() {
                        return inflater.inflate(R.layout.item_ucenter_ad_child, null);
                    }
                });
            }
            // Fills the first child with the only link; no timer or attach listener is set up on
            // this path.
            setData(data.get(0));
        }
    }

    private void setData(final TextLinkByTagModel.TextLink link) {
        // Despite its name, this is the child currently showing, which after showNext is the one
        // just brought in.
        View nextView = viewSwitcher.getCurrentView();
        TextView txt_title = nextView.findViewById(R.id.txt_title);
        TextView txt_content = nextView.findViewById(R.id.txt_content);

        txt_title.setText(link.type);
        txt_content.setText(link.title);

        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A link without a URL shows its text but does nothing when tapped.
                if(!TextUtils.isEmpty(link.url)) {
                    UILoader.loadHuodongUrl(activity, "textlink_usercenter", link.url, link.title, link.share_desc, link.share_logo);
                }
            }
        });
    }


    /**
     * Tick counter, written on the timer thread and reset by start on the caller's thread.
     */
    private  int i =0 ;
    private void start() {
        // Restarting always begins again at the first link.
        i = 0;

        timer =new Timer("start");
        //创建定时器,周期为3秒
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Skips the tick until the switcher has a child, but still advances the index.
                if(viewSwitcher.getCurrentView()!=null){
                    Message msg = Message.obtain();
                    // The modulo cycles through the links. With 3 links, ticks 0, 1, 2, 3 send
                    // links 0, 1, 2, 0.
                    msg.obj = links.get(i % links.size());
                    handler.sendMessage(msg);
                }
                i++;
            }
        },
                0,//延迟启动
                3000);//每隔多长时间重复一次
    }

}
