/*
 * Feeds the game detail list from a list of typed rows, turning each MyGameDataItem into one of
 * eight row layouts: header, download or start, voucher, screenshots, description with tags,
 * activity banner, recommendations and a history link. getView reads the row's type and hands off
 * to one builder per type, and most builders read a GetGameDetailModel from the row. The voucher
 * flow has three steps: coupon.take_account, then a share, then coupon.send_coupon. Each success
 * moves the model's take_account_status forward (0 to 1 or 2, then 2) and calls
 * notifyDataSetChanged, so the voucher and download rows redraw from the new status. The banner
 * timer started here is stopped through onDestroy, and setViewPager has to be called before the
 * banner row is first built.
 */
package cn.fendedex.assistant.activity.product.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.daijinquan.MyVoucherActivity;
import cn.fendedex.assistant.activity.game.Game8868Activity;
import cn.fendedex.assistant.activity.game.SubscribeActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.homepage.adapter.ViewFlowAdapter;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.profile.MoblieBindActivity;
import cn.fendedex.assistant.activity.rank.SingleGameRankActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.product.FreeAccountModel;
import cn.fendedex.assistant.http.vo.model.product.GetGameDetailModel;
import cn.fendedex.assistant.http.vo.param.other.GetShareCodeParam;
import cn.fendedex.assistant.http.vo.param.product.GetGameDetailParam;
import cn.fendedex.assistant.util.GameInfoUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.ShareUtils;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;
import cn.fendedex.assistant.widget.TabFlowLayout;
import cn.fendedex.assistant.widget.TextViewUpDown;
import cn.fendedex.assistant.widget.ViewFlow;
import cn.fendedex.assistant.widget.library.AutoResizeDraweeView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * Holds the hosting GameInfoActivity as its context and calls back into it for loading indicators,
 * broadcast visibility, starting screens and finishing. It implements IOnDestroy so onDestroy can
 * stop the banner's auto-play timer.
 */
public class DetailAdapter extends BaseAdapter implements GameInfoActivity.IOnDestroy {

    //header view
    public View headView;
    //banner viewflow
    private ViewFlow viewFlow;

    //header view type
    public static final int VIEW_TYPE_HEAD = 0;
    public static final int TYPE_GAME_FREE_VOUCHER = 2;
    public static final int TYPE_GAME_DOWN = 1;
    public static final int TYPE_GAME_IMG = 3;
    public static final int TYPE_GAME_INFO = 4;
    public static final int TYPE_GAME_ACTIVITIES = 5;
    public static final int TYPE_GAME_LIKE = 6;
    public static final int TYPE_GAME_HISTORY = 7;

    /**
     * Kept by reference from the constructor's caller. Rows are read by position on every bind,
     * and the voucher callbacks change the models inside it before calling notifyDataSetChanged.
     */
    private List<MyGameDataItem> datalist;
    private GameInfoActivity mContext;
    private LayoutInflater inflater;
    private String gameId;
    /**
     * Stays null until the first screenshot row is inflated. Its non-null state then stops any
     * later screenshot RecyclerView from getting the decoration too.
     */
    private DividerItemDecoration divideritem = null;

    /**
     * Dot group of the banner, kept as a field so the ViewFlow switch listener can check the dot
     * for the page shown.
     */
    private RadioGroup bannerIndicator;

    /**
     * Used once. setView fires the take-coupon click when an unclaimed voucher row is bound, then
     * clears the flag.
     */
    boolean autoTakeCoupon;// 是否自动领取代金劵

    /**
     * gameId goes into every coupon request and every download. autoTakeCoupon is read only by
     * setView.
     */
    public DetailAdapter(GameInfoActivity context, List<MyGameDataItem> list, String gameId, boolean autoTakeCoupon) {
        mContext = context;
        datalist = list;
        inflater = LayoutInflater.from(mContext);
        this.gameId = gameId;
        this.autoTakeCoupon = autoTakeCoupon;
    }

    @Override
    public int getCount() {
        // Assumes a non-null list, unlike getItem below. getItem guards against null and
        // out-of-range positions and returns the row's payload, not the MyGameDataItem.
        return datalist.size();
    }

    @Override
    public Object getItem(int i) {
        if (datalist != null && datalist.size() > 0 && i < datalist.size()) {
            return datalist.get(i).getData();
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type decides which builder runs and which kind of recycled view ListView
        // offers back for it.
        return datalist.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each builder only gets convertViews of its own type, so the getTag casts inside a
        // builder match the holder or view that same builder stored. A type outside 0 to 7 matches
        // no case and falls through to null.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_GAME_DOWN:
                return getGameDownView(position, convertView, parent);
            case TYPE_GAME_FREE_VOUCHER:
                return getFreeVoucher(position, convertView, parent);
            case TYPE_GAME_IMG:
                return getGameImgView(position, convertView, parent);
            case TYPE_GAME_INFO:
                return getGameInfoView(position, convertView, parent);
            case TYPE_GAME_ACTIVITIES:
                return getGameActivitiesView(position, convertView, parent);
            case TYPE_GAME_LIKE:
                return getGameLikeView(position, convertView, parent);
            case TYPE_GAME_HISTORY:
                return getGameHistoryView(position, convertView, parent);
            case VIEW_TYPE_HEAD:
                return getHeadView(position, convertView, parent);
        }
        return null;
    }

    /**
     * Decides whether getFreeVoucher reuses recycled voucher views or inflates fresh ones. Both
     * coupon callbacks set it to true, because a status change needs a different layout. Nothing
     * in this class sets it back to false, so after the first success every voucher bind inflates
     * anew.
     */
    public boolean isRefreshVoucherView = false;

    /**
     * 领券
     */
    private View getFreeVoucher(int position, View convertView, ViewGroup parent) {

        // The three statuses use three different layouts under one view type, so a recycled view
        // may carry another status's layout. That is why a refresh inflates again instead of
        // rebinding the old view.
        GetGameDetailModel data = (GetGameDetailModel) datalist.get(position).getData();
        if (isRefreshVoucherView) {//是否刷新代金券视图
            switch (data.getTake_account_status()) {
                case 0:// 未领券状态
                    convertView = inflater.inflate(R.layout.item_detail_weilingquan, null);
                    break;
                case 1:// 已领，未分享
                    convertView = inflater.inflate(R.layout.item_detail_lingquanweifenxiang, null);
                    break;
                case 2:// 已分享，可用
                    convertView = inflater.inflate(R.layout.item_detail_keyiyong, null);
                    break;
            }
        } else {
            // Without a refresh, a recycled view is returned as it is, with no call to setView.
            // Its texts and listeners are those from when it was first built.
            if (convertView != null) {
                return convertView;
            }
            switch (data.getTake_account_status()) {

                case 0:// 未领券状态
                    convertView = inflater.inflate(R.layout.item_detail_weilingquan, null);
                    break;
                case 1:// 已领，未分享
                    convertView = inflater.inflate(R.layout.item_detail_lingquanweifenxiang, null);
                    break;
                case 2:// 已分享，可用
                    convertView = inflater.inflate(R.layout.item_detail_keyiyong, null);
                    break;
            }
        }

        // Binding runs after every inflation, whether it came from a refresh or a first build.
        setView(data, convertView);
        return convertView;
    }

    /**
     * Binds the voucher view for its status. In status 0 the whole row is a take-coupon button,
     * status 1 offers sharing, and status 2 shows what the user can do with the claimed voucher.
     */
    private void setView(final GetGameDetailModel data, View view) {
        switch (data.getTake_account_status()) {
            case 0:// 未领券状态
                AutoResizeDraweeView img_lingquan = (AutoResizeDraweeView) view.findViewById(R.id.img_lingquan);
                // The image is set only for a non-empty URL. Otherwise the layout's own image
                // stays.
                if (data.getCoupon_desc_image_url() != null && !data.getCoupon_desc_image_url().equals("")) {
                    img_lingquan.setImageUrl(data.getCoupon_desc_image_url());
                }
                // The model rides on the view's tag because takeCouponListener is shared by every
                // row and reads the data back from the clicked view.
                view.setTag(data);
                view.setOnClickListener(takeCouponListener);
                // The listener must already be set on the line above, or callOnClick finds no
                // listener and does nothing. The click runs right away, and clearing the flag
                // stops later binds from sending the request again.
                if (autoTakeCoupon) {// 自动领取 代金劵
                    view.callOnClick();
                    autoTakeCoupon = false;
                }
                break;
            case 1:// 已领，未分享
                view.setOnClickListener(null);
                TextView txt_desc = (TextView) view.findViewById(R.id.txt_desc);
                // Shows coupon_desc, or the share object's description when coupon_desc is null or
                // empty. The same fallback is used for the status-2 text and in both dialogs, and
                // it needs coupon_share_obj to be set.
                txt_desc.setText(data.getCoupon_desc() != null && !data.getCoupon_desc().equals("") ? data.getCoupon_desc() : data.getCoupon_share_obj().getShare_desc());
                Button btn_share_jihuo = (Button) view.findViewById(R.id.btn_share_jihuo);
                btn_share_jihuo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(data);
                    }
                });
                break;
            case 2:// 已分享，可用
                view.setOnClickListener(null);
                TextView txt_info = (TextView) view.findViewById(R.id.txt_info);
                ImageView img_liucheng = (ImageView) view.findViewById(R.id.img_liucheng);
                txt_info.setText(data.getCoupon_desc() != null && !data.getCoupon_desc().equals("") ? data.getCoupon_desc() : data.getCoupon_share_obj().getShare_desc());
                Button btn_down_and_start = (Button) view.findViewById(R.id.btn_down_and_start);
                Button btn_check_daijinquan = (Button) view.findViewById(R.id.btn_check_daijinquan);
                // A subscribable game hides the flow image and the voucher button. Its one
                // remaining button opens SubscribeActivity instead of starting or downloading the
                // game.
                if (data.isCan_subscribe()) {// 可预约
                    img_liucheng.setVisibility(View.GONE);
                    btn_check_daijinquan.setVisibility(View.GONE);
                    btn_down_and_start.setText(R.string.chakanwodeyuyue);
                    btn_down_and_start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, SubscribeActivity.class);
                            intent.putExtra("user", 1);//个人预约
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    img_liucheng.setVisibility(View.VISIBLE);
                    // Order matters here. An installed game always gets a start button, even with
                    // downloads switched off. A download button needs download_switch above zero
                    // in the app config and a non-empty URL; otherwise the button is hidden.
                    if (GameInfoUtil.isInstalledApp(data.getPackage_code())) {//手机已安装该游戏，显示开始游戏
                        btn_down_and_start.setText(R.string.start_game);
                        btn_down_and_start.setVisibility(View.VISIBLE);
                        btn_down_and_start.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GameInfoUtil.startApp(data.getPackage_code());
                            }
                        });

                    } else if(FendedexAppPrefs.getAppConfigData().download_switch > 0 && data.getDownload_url() != null && !data.getDownload_url().equals("")) {//没安装该游戏，但有下载链接
                        btn_down_and_start.setVisibility(View.VISIBLE);
                        btn_down_and_start.setText(R.string.anzhuangyouxi);
                        // The .apk test runs once, at bind time. A URL ending in .apk is queued
                        // with DownLoadFileUtils, and any other URL opens as a web page.
                        if (data.getDownload_url().endsWith(".apk")){//视为apk地址
                            btn_down_and_start.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DownLoadFileUtils.addDownLoad(gameId, data.getGame_name(), data.getGame_pic(), data.getDownload_url(), mContext);//下载游戏app
                                }
                            });
                        }else {
                            btn_down_and_start.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UILoader.loadWebPage(mContext, data.getDownload_url(), "");//跳转游戏详情地址
                                }
                            });
                        }
                    }else{
                        btn_down_and_start.setVisibility(View.GONE);
                    }

                    btn_check_daijinquan.setText(R.string.chakandaijinquan);
                    btn_check_daijinquan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, MyVoucherActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 领券点击事件
     */
    View.OnClickListener takeCouponListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click does nothing more when loginCheck returns false. A bound mobile number is
            // checked next; without one, the user is sent to MoblieBindActivity and no request is
            // made.
            final GetGameDetailModel data = (GetGameDetailModel) v.getTag();

            if (FendedexApp.loginCheck()) {

                if (FendedexAppPrefs.getUserMobile() == null || FendedexAppPrefs.getUserMobile().equals("")) {
                    FendedexApp.toast(R.string.ninhaiweibangdingshoujihao);
                    Intent intent = new Intent(mContext, MoblieBindActivity.class);
                    mContext.startActivity(intent);
                    return;
                }

                // The request carries the uid, the game id and the subscribable flag. The tracking
                // event sent below is split on that same flag.
                GetGameDetailParam param = new GetGameDetailParam();
                param.setUid(FendedexAppPrefs.getUid());
                param.setGame_id(gameId);
                param.setIs_subscribe(data.isCan_subscribe());
                FendedexHttpService task = new FendedexHttpService(new OnTaskResultListener() {
                    @Override
                    public void onProcessData(int protocol, Object result, Object... reqArgs) throws Exception {

                        // Loading is dismissed first, so it goes away whether the answer is ok or
                        // not.
                        mContext.destroyLoading();

                        FreeAccountModel model = (FreeAccountModel) result;
                        if (model.isOk()) {
                            data.setCoupon_share_obj(model.getCoupon_share_obj());
                            data.setCoupon_desc(model.getCoupon_desc());

                            // Set before notifyDataSetChanged, so the voucher row inflates the
                            // layout for the new status instead of reusing the old view.
                            isRefreshVoucherView = true;

                            // A subscribable game not yet marked is_8868_subscribe skips sharing
                            // and goes straight to status 2. Every other success goes to status 1
                            // and opens the share dialog. Example: can_subscribe true with
                            // is_8868_subscribe false gives 2; can_subscribe false gives 1,
                            // whatever the other flag is.
                            if (!data.is_8868_subscribe() && data.isCan_subscribe()) {// 预约游戏
                                data.setTake_account_status(2);
                                notifyDataSetChanged();

                            } else {// 领券模板
                                data.setTake_account_status(1);
                                notifyDataSetChanged();
                                showShareDialog(data);//领券成功，弹出分享弹窗
                            }

                        } else {
                            // On failure, the explanation dialog opens only when the server sent a
                            // share object and can_take_account is true. The server message is
                            // toasted on every outcome.
                            if(model.getCoupon_share_obj() != null && data.isCan_take_account()) {
                                showTakedFreeAccount(model);
                            }
                        }
                        FendedexApp.toast(model.getMsg());
                    }

                    @Override
                    public void onException(int protocol, Exception exception, Object... reqArgs) {
                        mContext.destroyLoading();
                        FendedexApp.toast(exception.getMessage());
                    }

                    @Override
                    public void onCancel(int protocol, Object... reqArgs) {

                    }
                });
                // The request is started before the loading indicator is shown; both result
                // callbacks call destroyLoading.
                task.start("coupon.take_account", param, FreeAccountModel.class);
                mContext.showLoading();

                // The event name depends only on subscribability. It is sent as soon as the
                // request starts, before any result.
                FendedexApp.mtaTrack(data.isCan_subscribe() ? "detail_yuyue" : "detail_linghao");

            }
        }
    };


    /**
     * 标签列表点击事件
     */
    View.OnClickListener tagsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tag TextView carries its Rank as its tag, set in getGameInfoView. The detail
            // screen is finished after the rank screen starts, so going back does not return to
            // it.
            GetGameDetailModel.Rank rank = (GetGameDetailModel.Rank) v.getTag();

            Intent intent = new Intent(mContext, SingleGameRankActivity.class);
            intent.putExtra("id", rank.getId());
            intent.putExtra("title", rank.getTitle());
            mContext.startActivity(intent);
            mContext.finish();
        }
    };

    /**
     * 显示无法领取弹窗
     */
    private void showTakedFreeAccount(FreeAccountModel model) {

        // setCancelable(false) stops back presses and outside touches from closing it. Only the
        // close button or the single action button dismisses it.
        final Dialog mDialog = new Dialog(mContext, R.style.MyAlertDialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ok_cancel, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(dialogView);
        mDialog.show();

        ImageButton cancel_button = (ImageButton) dialogView.findViewById(R.id.cancel_button);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        TextView content_text = (TextView) dialogView.findViewById(R.id.content_text);
        Button btn_left = (Button) dialogView.findViewById(R.id.btn_left);
        Button btn_right = (Button) dialogView.findViewById(R.id.btn_right);

        cancel_button.setVisibility(View.VISIBLE);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        title.setText(R.string.wufalingqu);
        content_text.setText(model.getMsg());

        // The right button is hidden, leaving one action that opens Game8868Activity and closes
        // the dialog.
        btn_right.setVisibility(View.GONE);
        btn_left.setText(R.string.linggengduoviphao);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Game8868Activity.class);
                mContext.startActivity(intent);
                mDialog.cancel();
            }
        });

    }


    /**
     * headView is assigned only on inflation. The broadcast layout is cached as the tag, so its
     * visibility can follow mContext.isShowBroadcast on every bind, recycled views included.
     */
    private View getHeadView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pro_space_head_view, null);
            View view = convertView.findViewById(R.id.layout_broadcast);

            headView = convertView;
            headView.setTag(view);

            if (mContext.isShowBroadcast) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }

        } else {
            View view = (View) convertView.getTag();
            if (mContext.isShowBroadcast) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    //历史发行
    private View getGameHistoryView(int position, View convertView, ViewGroup parent) {
        // The tag holds the history layout, so recycled rows skip the lookup. The whole layout is
        // hidden when there is no history URL.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pro_detail_history, null);
            RelativeLayout view = (RelativeLayout) convertView.findViewById(R.id.layout_history);
            convertView.setTag(view);
        }
        final GetGameDetailModel data = (GetGameDetailModel) datalist.get(position).getData();
        RelativeLayout view = (RelativeLayout) convertView.getTag();
        if (data.getHistory_game_url() != null && !data.getHistory_game_url().equals("")) {
            view.setVisibility(View.VISIBLE);
            // A new listener is attached on each bind, so the click uses this row's data rather
            // than the data a recycled view was built with.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UILoader.loadWebPage(mContext, data.getHistory_game_url(), data.getGame_name());
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }
        return convertView;
    }

    private View getGameLikeView(int position, View convertView, ViewGroup parent) {
        // Set up only at inflation. A recycled view comes back with the list adapter and data it
        // was first built with.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pro_detail_likes, null);
            RecyclerView view = (RecyclerView) convertView.findViewById(R.id.recyclerview);
            convertView.setTag(view);
            GetGameDetailModel data = (GetGameDetailModel) datalist.get(position).getData();
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            // Horizontal, so the recommendations scroll sideways inside the vertical detail list.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            view.setLayoutManager(layoutManager);
            view.setAdapter(new RecyclerViewLikesAdapter(mContext, data.getGuess_user_like()));
        }
        return convertView;
    }

    private View getGameActivitiesView(int position, View convertView, ViewGroup parent) {

        ViewHolderBanner holder = null;

        // Set up only at inflation. After that, the viewFlow and bannerIndicator fields point at
        // this banner.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pro_detial_banner, null);
            holder = new ViewHolderBanner(convertView);
            ViewGroup.LayoutParams lp = holder.viewflow.getLayoutParams();
            // The height follows the display width. On a 1080-pixel-wide display, 1080 × 0.3888889
            // is about 420.00001, and the cast gives 420 pixels.
            lp.height = (int) (((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 0.3888889F);
            holder.viewflow.setLayoutParams(lp);
            convertView.setTag(holder);

            final GetGameDetailModel data = (GetGameDetailModel) datalist.get(position).getData();

            bannerIndicator = holder.indicator;
            viewFlow = holder.viewflow;

            holder.viewflow.setAdapter(new ViewFlowAdapter(mContext, data.getAd(), "game_detail"));
            holder.viewflow.setmSideBuffer(data.getAd().size());// 实际图片张数
            // Passes whatever pager setViewPager stored. Until that is called, the field is null.
            holder.viewflow.setViewPager(viewPager);

            holder.viewflow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
                @Override
                public void onSwitched(View view, int i) {
                    // The page index can run far past the ad count, so the dot is found from the
                    // index modulo that count. With 3 ads, page 3001 gives 1.
                    bannerIndicator.check(i % data.getAd().size());
                }
            });
            Utils.setIndicatorIconShixin(holder.indicator, data.getAd().size(), mContext);
            // Auto-play starts only with two or more ads. The start position is a whole multiple
            // of the count, so it maps to the first ad. With 3 ads it starts at 3000, and 3000 % 3
            // is 0.
            if (data.getAd().size() > 1) {
                holder.viewflow.setSelection(data.getAd().size() * 1000); // 设置初始位置
                holder.viewflow.setTimeSpan(6000L);
                holder.viewflow.startAutoFlowTimer(); // 启动自动播放
            }
        }
        return convertView;
    }

    private ViewPager viewPager;

    /**
     * Must be called before the banner row is first built. The ViewFlow only receives the pager
     * when that row is inflated.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    private View getGameInfoView(int position, View convertView, ViewGroup parent) {
        ViewHolderGameInfo holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pro_detail_desc, null);
            holder = new ViewHolderGameInfo(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGameInfo) convertView.getTag();
        }
        // This row rebinds on every call. The tags are cleared and added again, so a recycled view
        // does not pile up duplicates from earlier binds.
        GetGameDetailModel data = (GetGameDetailModel) datalist.get(position).getData();

        //标签
        if (data.getRanks() != null && data.getRanks().size() > 0) {
            holder.hot_tab_layout.setVisibility(View.VISIBLE);
            holder.hot_tab_layout.removeAllViews();
            for (GetGameDetailModel.Rank rank : data.getRanks()) {
                // Each tag is a new TextView with its Rank as the tag, which tagsOnClickListener
                // reads back.
                TextView textView = (TextView) inflater.inflate(R.layout.youxibiaoqian_textview, null);
                textView.setText(rank.getTitle());
                textView.setTag(rank);
                textView.setOnClickListener(tagsOnClickListener);
                holder.hot_tab_layout.addView(textView);
            }
        } else {
            holder.hot_tab_layout.setVisibility(View.GONE);
        }

        //一句话描述
        if (data.getBottom_txt() != null && !data.getBottom_txt().equals("")) {
            holder.txt_yijuhua.setText(data.getBottom_txt());
            holder.txt_yijuhua.setVisibility(View.VISIBLE);
        } else {
            holder.txt_yijuhua.setVisibility(View.GONE);
        }

        //游戏介绍
        if (data.getDescribe() != null && !data.getDescribe().equals("")) {
            holder.txtupdown_desc.setVisibility(View.VISIBLE);
            holder.txtupdown_desc.setDesc(data.getDescribe(), TextView.BufferType.NORMAL);
        } else {
            holder.txtupdown_desc.setVisibility(View.GONE);
        }
        return convertView;
    }

    private View getGameImgView(int position, View convertView, ViewGroup parent) {
        // Built only at inflation, like the recommendation row. A recycled view keeps the image
        // list it was first given.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pro_detail_img, null);
            RecyclerView view = (RecyclerView) convertView.findViewById(R.id.recyclerview);
            convertView.setTag(view);
            GetGameDetailModel data = (GetGameDetailModel) datalist.get(position).getData();

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            view.setLayoutManager(layoutManager);
            // Only the first screenshot RecyclerView built by this adapter gets the decoration. It
            // receives 0, 10 dp turned into pixels, and the colour 0xffeeeeee.
            if (divideritem == null) {
                divideritem = new DividerItemDecoration(mContext, 0, FendedexApp.dipToPx(10), 0xffeeeeee);
                view.addItemDecoration(divideritem);
            }
            view.setAdapter(new RecyclerViewImgAdapter(mContext, data.getImage_list()));
        }

        return convertView;
    }

    /**
     * Rebinds on every call through its holder. The action area is chosen in order: subscribable,
     * then installed, then downloadable, otherwise hidden.
     */
    private View getGameDownView(int position, View convertView, ViewGroup parent) {

        ViewHolderGameDown holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_detail_down, null);
            holder = new ViewHolderGameDown(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolderGameDown) convertView.getTag();
        }

        final GetGameDetailModel data = (GetGameDetailModel) datalist.get(position).getData();
        if (data.getGame_pic() != null && !data.getGame_pic().equals("")) {
            Uri uri = Uri.parse(data.getGame_pic());
            holder.img_game_icon.setImageURI(uri);
        }
        holder.txt_game_name.setText(data.getGame_name());
        holder.txt_game_type.setText(data.getMiddle_txt());
        // Subscribable games show the first publish date in red. Others show the file size in
        // grey.
        if (data.isCan_subscribe()) {
            holder.txt_size.setTextColor(0xFFFF3333);
            holder.txt_size.setText(data.getFirst_publish_date());
        } else {
            holder.txt_size.setTextColor(0xFF999999);
            holder.txt_size.setText(data.getFile_size());
        }
        if (data.getBottom_txt() != null && !data.getBottom_txt().equals("")) {
            holder.txt_game_info.setText(data.getBottom_txt());
            holder.txt_game_info.setVisibility(View.VISIBLE);
        } else {
            holder.txt_game_info.setVisibility(View.GONE);
        }


        if (data.isCan_subscribe()) {//可预约
            holder.layout_down.setVisibility(View.VISIBLE);
            holder.layout_start.setVisibility(View.GONE);
            // For a subscribable game, the button follows the voucher status. In status 0 it runs
            // the same take-coupon flow, with the model as its tag; in 1 it shares; in 2 clicks
            // are removed.
            switch (data.getTake_account_status()) {
                case 0:// 未领券状态
                    holder.btn_down.setText(R.string.yuyue);
                    holder.btn_down.setTag(data);
                    holder.btn_down.setOnClickListener(takeCouponListener);
                    break;
                case 1:// 已领，未分享
                    holder.btn_down.setText(R.string.fenxiang);
                    holder.btn_down.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            share(data);
                        }
                    });
                    break;
                case 2:// 已分享，可用
                    holder.btn_down.setText(R.string.yiyuyue);
                    holder.btn_down.setOnClickListener(null);
                    break;
            }

        } else if (GameInfoUtil.isInstalledApp(data.getPackage_code())) {//已安装APP
            holder.layout_start.setVisibility(View.VISIBLE);
            holder.layout_down.setVisibility(View.GONE);
            holder.btn_start_game.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameInfoUtil.startApp(data.getPackage_code());
                }
            });
        } else if (data.getDownload_url() != null && !data.getDownload_url().equals("")&& FendedexAppPrefs.getAppConfigData().download_switch > 0) {//有下载链接
            holder.layout_down.setVisibility(View.VISIBLE);
            holder.layout_start.setVisibility(View.GONE);
            holder.btn_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getDownload_url().endsWith(".apk")) {
                        DownLoadFileUtils.addDownLoad(gameId, data.getGame_name(), data.getGame_pic(), data.getDownload_url(), mContext);
                    } else {
                        UILoader.loadWebPage(mContext, data.getDownload_url(), "");//跳转游戏详情地址
                    }
                }
            });
        } else {//不展示安装区域
            holder.layout_down.setVisibility(View.GONE);
            holder.layout_start.setVisibility(View.GONE);
        }

        //特定渠道不展示下载区域
        if (FendedexApp.SHABI_CHANNEL) {
            holder.layout_down.setVisibility(View.GONE);
            holder.layout_start.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onDestroy() {
        if (viewFlow != null) {
            viewFlow.stopAutoFlowTimer();
        }
    }

    /**
     * Caches the banner's ViewFlow and dot group and is stored as the banner row's tag.
     */
    class ViewHolderBanner {
        ViewFlow viewflow;
        RadioGroup indicator;

        public ViewHolderBanner(View view) {
            viewflow = (ViewFlow) view.findViewById(R.id.viewflow);
            indicator = (RadioGroup) view.findViewById(R.id.indicator);
        }
    }

    /**
     * Holds the download row's views, looked up once per inflation and fetched from the row tag on
     * later binds.
     */
    class ViewHolderGameDown {
        SimpleDraweeView img_game_icon;
        TextView txt_game_name;
        TextView txt_game_type;
        Button btn_down;
        Button btn_start_game;
        TextView txt_size;
        LinearLayout layout_down;
        LinearLayout layout_start;
        TextView txt_game_info;

        public ViewHolderGameDown(View convertView) {
            img_game_icon = (SimpleDraweeView) convertView.findViewById(R.id.img_game_icon);
            txt_game_name = (TextView) convertView.findViewById(R.id.txt_game_name);
            txt_game_type = (TextView) convertView.findViewById(R.id.txt_game_type);
            btn_down = (Button) convertView.findViewById(R.id.btn_down);
            txt_size = (TextView) convertView.findViewById(R.id.txt_size);
            layout_down = (LinearLayout) convertView.findViewById(R.id.layout_down);
            layout_start = (LinearLayout) convertView.findViewById(R.id.layout_start);
            btn_start_game = (Button) convertView.findViewById(R.id.btn_start_game);
            txt_game_info = (TextView) convertView.findViewById(R.id.txt_game_info);
        }
    }

    /**
     * Holds the description row's views. All of them are refilled on every bind.
     */
    class ViewHolderGameInfo {
        TextView txt_yijuhua;
        TabFlowLayout hot_tab_layout;
        TextViewUpDown txtupdown_desc;

        public ViewHolderGameInfo(View convertView) {
            hot_tab_layout = (TabFlowLayout) convertView.findViewById(R.id.hot_tab_layout);
            txt_yijuhua = (TextView) convertView.findViewById(R.id.txt_yijuhua);
            txtupdown_desc = (TextViewUpDown) convertView.findViewById(R.id.txtupdown_desc);
        }
    }

    /**
     * 代金劵分享弹窗
     */
    private void showShareDialog(final GetGameDetailModel data) {

        // Reuses the status-1 voucher layout as the dialog body and makes its title visible.
        // Closing without sharing leaves the status at 1, so the voucher row still offers sharing.
        final Dialog mDialog = new Dialog(mContext, R.style.MyAlertDialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.item_detail_lingquanweifenxiang, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(dialogView);
        mDialog.show();

        TextView txt_title = (TextView) dialogView.findViewById(R.id.txt_title);
        TextView txt_desc = (TextView) dialogView.findViewById(R.id.txt_desc);
        Button btn_share_jihuo = (Button) dialogView.findViewById(R.id.btn_share_jihuo);
        ImageButton cancel_button = (ImageButton) dialogView.findViewById(R.id.cancel_button);

        txt_title.setVisibility(View.VISIBLE);
        txt_desc.setText(data.getCoupon_desc() != null && !data.getCoupon_desc().equals("") ? data.getCoupon_desc() : data.getCoupon_share_obj().getShare_desc());
        btn_share_jihuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(data);
                mDialog.cancel();
            }
        });
        cancel_button.setVisibility(View.VISIBLE);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });

    }

    /**
     * Builds a type-2 share request from coupon_share_obj, which must be non-null, and hands it to
     * ShareUtils. Only onResult acts. It asks the server, through coupon.send_coupon, to activate
     * the voucher. Share errors and cancels leave the status unchanged.
     */
    private void share(final GetGameDetailModel data) {
        //调用分享
        GetShareCodeParam param = new GetShareCodeParam();
        param.setType(2);
        param.setDesc(data.getCoupon_share_obj().getShare_desc());
        param.setTitle(data.getCoupon_share_obj().getName());
        param.setUrl(data.getCoupon_share_obj().getLink());
        ShareUtils.share(mContext, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

                // Loading is shown only once the share reports a result, and both request
                // callbacks below dismiss it.
                mContext.showLoading();
                GetGameDetailParam param = new GetGameDetailParam();
                param.setUid(FendedexAppPrefs.getUid());
                param.setGame_id(gameId);
                param.setIs_subscribe(data.isCan_subscribe());
                FendedexHttpService task = new FendedexHttpService(new OnTaskResultListener() {
                    @Override
                    public void onProcessData(int protocol, Object result, Object... reqArgs) throws Exception {
                        mContext.destroyLoading();
                        FreeAccountModel model = (FreeAccountModel) result;
                        // The status moves to 2 only when the answer is ok and carries a share
                        // object. Any other answer only toasts its message.
                        if (model.isOk() && model.getCoupon_share_obj() != null ) {
                            data.setCoupon_share_obj(model.getCoupon_share_obj());
                            data.setCoupon_desc(model.getCoupon_desc());
                            data.setTake_account_status(2);
                            isRefreshVoucherView = true;
                            notifyDataSetChanged();
                            // A download is offered only if the game allows taking an account, is
                            // not installed, has downloads switched on and has an .apk URL.
                            // Example: with all of these true, Wi-Fi queues the download at once,
                            // while any other network opens the confirmation dialog.
                            if (data.isCan_take_account() && !GameInfoUtil.isInstalledApp(data.getPackage_code()) && FendedexAppPrefs.getAppConfigData().download_switch > 0 && data.getDownload_url() != null && data.getDownload_url().endsWith(".apk")) {
                                if (APNUtil.isWifiNetworkAvailable(mContext)) {
                                    DownLoadFileUtils.addDownLoad(gameId, data.getGame_name(), data.getGame_pic(), data.getDownload_url(), mContext);
                                } else {
                                    showDownDialog(data);
                                }
                            }
                        }

                        FendedexApp.toast(model.getMsg());
                    }

                    @Override
                    public void onException(int protocol, Exception exception, Object... reqArgs) {
                        mContext.destroyLoading();
                        FendedexApp.toast(exception.getMessage());
                    }

                    @Override
                    public void onCancel(int protocol, Object... reqArgs) {

                    }
                });
                task.start("coupon.send_coupon", param, FreeAccountModel.class);

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }, data.getCoupon_share_obj().getLink(), data.getCoupon_share_obj().getShare_desc(), data.getCoupon_share_obj().getName(), data.getCoupon_share_obj().getShare_logo(), param);

    }

    /**
     * A confirmation with one install button. Clicking install does not close it; only the close
     * button cancels it.
     */
    private void showDownDialog(final GetGameDetailModel data) {

        final Dialog mDialog = new Dialog(mContext, R.style.MyAlertDialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ok_cancel, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(dialogView);
        mDialog.show();

        ImageButton cancel_button = (ImageButton) dialogView.findViewById(R.id.cancel_button);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        TextView content_text = (TextView) dialogView.findViewById(R.id.content_text);
        Button btn_left = (Button) dialogView.findViewById(R.id.btn_left);
        Button btn_right = (Button) dialogView.findViewById(R.id.btn_right);

        cancel_button.setVisibility(View.VISIBLE);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        title.setText(R.string.jihuochenggong);
        // Same text fallback as the voucher rows, so coupon_share_obj must be set when coupon_desc
        // is empty.
        content_text.setText(data.getCoupon_desc() != null && !data.getCoupon_desc().equals("") ? data.getCoupon_desc() : data.getCoupon_share_obj().getShare_desc());

        btn_right.setVisibility(View.GONE);
        btn_left.setText(R.string.anzhuangyouxi);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the other install paths, an .apk URL is queued for download and any other
                // URL opens as a web page.
                if(data.getDownload_url().endsWith(".apk")){
                    DownLoadFileUtils.addDownLoad(gameId, data.getGame_name(), data.getGame_pic(), data.getDownload_url(), mContext);
                } else{
                    UILoader.loadWebPage(mContext, data.getDownload_url(), "");//跳转游戏详情地址
                }
            }
        });


    }

}
