/*
 * Shows a bottom popup of share targets and sends the title, text, image URL and link it was built
 * with to the chosen one. Each tap goes through onClick: most targets build a UMeng ShareAction,
 * the copy target writes the link to the clipboard, and the tieba target first fetches a share
 * code from the server and then opens ShareCodeDialog. Every ShareAction reports to
 * defaultUmShareListener, which closes the popup and then passes the event on to the caller's
 * listener. All share data is fixed in the constructor, before initView builds the views.
 */
package cn.fendedex.assistant.activity.share;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.OtherService;
import cn.fendedex.assistant.http.vo.param.other.GetShareCodeParam;
import cn.fendedex.assistant.util.log.Logger;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.net.URLEncoder;

public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

    private BaseActivity mActivity;

    private String shareTitle;
    private String shareImgUrl;
    private String shareSkipUrl;
    private String shareContent;
    /**
     * Passed unchanged to OtherService.getShareCode when the tieba target is tapped; no other code
     * reads it.
     */
    private GetShareCodeParam getTiebaCodeParam;

    /**
     * The caller's listener; it may be null, so every forward from defaultUmShareListener checks
     * it first.
     */
    private UMShareListener umShareListener;

    /**
     * 该listener 转发给构造函数参数的UmShareListener
     */
    private UMShareListener defaultUmShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if(umShareListener!= null) {
                umShareListener.onStart(share_media);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dismiss();
            if(umShareListener!= null) {
                umShareListener.onResult(platform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            t.printStackTrace();
            // The toast adds the throwable's message after the fixed prefix, and the stack trace
            // goes to the log first.
            FendedexApp.toast("分享失败" + t.getMessage());
            dismiss();
            if(umShareListener!= null) {
                umShareListener.onError(platform, t);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismiss();
            if(umShareListener!= null) {
                umShareListener.onCancel(platform);
            }
        }
    };

    public CustomShareBoard(BaseActivity activity, UMShareListener umShareListener,
                            GetShareCodeParam getTiebaCodeParam, String shareTitle, String shareContent,
                            String shareImgUrl, String shareSkipUrl) {

        super(activity);

        this.mActivity = activity;
        Logger.info("share", "params", shareTitle + "`" + shareContent + "`" + shareImgUrl + "`" + shareSkipUrl);
        this.shareTitle = shareTitle;
        this.shareImgUrl = shareImgUrl;
        this.shareContent = shareContent;
        this.shareSkipUrl = shareSkipUrl;
        this.getTiebaCodeParam = getTiebaCodeParam;

        this.umShareListener = umShareListener;

        // Must run after the fields are set, because the views it builds send their taps to
        // onClick, which reads those fields.
        initView(activity);
    }

    private void initView(Context context) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.custom_board, null);

        //绑定listner
        contentView.findViewById(R.id.wechat).setOnClickListener(this);
        contentView.findViewById(R.id.wechat_circle).setOnClickListener(this);
        contentView.findViewById(R.id.qq).setOnClickListener(this);
        contentView.findViewById(R.id.qzone).setOnClickListener(this);
        contentView.findViewById(R.id.baidutieba).setOnClickListener(this);
        contentView.findViewById(R.id.copy).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        contentView.findViewById(R.id.view).setOnClickListener(this);
        // The inner panel holds the slide-in animation; the popup itself is given no animation
        // style.
        RelativeLayout rl_share=(RelativeLayout)contentView.findViewById(R.id.rl_share);

        setContentView(contentView);
        // Full width and content height let the layout place the panel as a bottom sheet;
        // setFocusable(true) lets the popup take key events such as back.
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);

        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
        animation.setDuration(300);
        // The animation starts while the popup is still being built, so it runs when the view is
        // first drawn; the 300 ms set here replaces whatever duration the animation resource
        // gives.
        rl_share.startAnimation(animation);

        // A non-null background lets the popup get touches outside its bounds and the back key on
        // older platform versions; without it, those would not dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The overlay view and the cancel button both only close the board.
            case R.id.view:
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.wechat:
                //点微信分享跳转至微信小程序分享页面
                if(shareSkipUrl != null &&(shareSkipUrl.startsWith("https://app.sharesite.example/share.html") || shareSkipUrl.startsWith("http://app.sharesite.example/share.html")) ){
                    wxMinShare();
                }
                else{
                    performShare(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.wechat_circle:
                performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.qq:
                performShare(SHARE_MEDIA.QQ);
                break;
            case R.id.qzone:
                performShare(SHARE_MEDIA.QZONE);
                break;
            case R.id.baidutieba:
                // The popup stays open here because no ShareAction is made and
                // defaultUmShareListener never fires; the code dialog opens on top of it.
                tiebaShare();
                break;
            case R.id.copy:
                //清楚浮层
                copyData();
                dismiss();
                break;
        }
    }

    private void copyData() {
        // Version 11 is the API level where Context.CLIPBOARD_SERVICE returns a manager with
        // setText; below it, the user only sees a toast.
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager clipboardManager = (ClipboardManager) (mActivity
                    .getSystemService(Context.CLIPBOARD_SERVICE));
            // 将文本内容放到系统剪贴板里。
            clipboardManager.setText(shareSkipUrl.trim());
            FendedexApp.toast("复制成功");
        } else {
            FendedexApp.toast("版本不支持");
        }
    }

    private void performShare(SHARE_MEDIA platform){
        // Any exception while building or starting the share is only logged; the user gets no
        // toast, and the popup stays open because no callback runs.
        try{
            //share
            ShareAction shareAction = new ShareAction(mActivity);
            UMWeb web = new UMWeb(shareSkipUrl);
            // The thumbnail is given as a URL, which the share library loads itself.
            web.setThumb(new UMImage(this.mActivity, shareImgUrl));
            web.setTitle(shareTitle);
            web.setDescription(shareContent);
            shareAction.withMedia(web);
            shareAction.setCallback(defaultUmShareListener);
            shareAction.setPlatform(platform);
            shareAction.share();
        }
        catch (Exception ex){
            Logger.error("CustomShareBoard", "performShare", ex.getMessage());
        }
    }

    private void wxMinShare() {
        // Builds a WeChat mini-program card instead of a web card; the link is both the card's
        // fallback URL and a parameter of the page path.
        try{
            UMMin umUri = new UMMin(shareSkipUrl);
            umUri.setThumb( new UMImage(this.mActivity, shareImgUrl));
            umUri.setTitle(shareTitle);
            umUri.setDescription(shareContent);
            umUri.setUserName("YOUR_MINI_PROGRAM_ID"); // 微信小程序原始ID
            umUri.setPath("pages/login/login?shareUrl=" + URLEncoder.encode(shareSkipUrl,"UTF-8")); //跳转小程序界面


            ShareAction shareAction = new ShareAction(mActivity);
            shareAction.withMedia(umUri);
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
            shareAction.setCallback(defaultUmShareListener);
            shareAction.share();
        }
        catch (Exception ex){
            Logger.error("CustomShareBoard", "wxMinShare", ex.getMessage());
        }
    }

    private void tiebaShare() {
        // 获取分享code
        OtherService service = new OtherService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskCode, Object r, Object... extras)
                    throws Exception {
                String result = (String) r;
                if (result != null && !result.equals("")) {
                    // The code is placed between the "$#" and "#$" markers after the share title.
                    // With title T and code abc the message ends in "【T】$#abc#$".
                    String message = "复制这条信息,打开8868客户端即可看到【"+shareTitle+"】$#" + result
                            + "#$";
                    ShareCodeDialog dialog= new ShareCodeDialog(mActivity,R.style.MyAlertDialog,message);
                    dialog.show();

                } else {
                    // A null or empty code gets the same toast as a failed request.
                    FendedexApp.toast("对不起,没有获取到口令!");
                }
            }

            @Override
            public void onException(int taskCode, Exception ex, Object... extras){
                FendedexApp.toast("对不起,没有获取到口令!");
            }

            @Override
            public void onCancel(int taskCode, Object... extra) { }
        });

        service.getShareCode(getTiebaCodeParam);
    }


}
