/*
 * Builds the rows of a voucher list from typed items: each item's type picks one of four row
 * layouts, and its payload is cast to the model that layout needs. The head row drives a looping
 * banner, whose indicator switchListener keeps in step, and a text ticker. For the ticker, a Timer
 * hands the next TextLink to handler every 3000 ms, and handler flips viewSwitcher and fills the
 * new current child through setData. The fields rg, advs, viewSwitcher, textLinks, timer and
 * flipIndex are overwritten whenever a head row binds, so the ticker follows the most recently
 * bound head row. stop() lets the owner cancel the timer.
 */
package cn.fendedex.assistant.activity.daijinquan;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.homepage.adapter.ViewFlowAdapter;
import cn.fendedex.assistant.activity.profile.FindPasswordActivity;
import cn.fendedex.assistant.activity.profile.MoblieBindActivity;
import cn.fendedex.assistant.http.vo.model.myvoucher.MyVoucherListModel;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.other.TextLinkByTagModel;
import cn.fendedex.assistant.http.vo.model.other.TextLinkByTagModel.TextLink;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.ViewFlow;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyVoucherAdapter extends BaseAdapter {

    /**
     * Row type codes returned by each item's getType(). They must stay within 0..3, because
     * getViewTypeCount reports 4 and getView returns null for any other value.
     */
    public static final int type_head_adv = 0;// 广告
    public static final int type_middle_account = 1;// 账号提示
    public static final int type_bottom_coupons = 2;// 代金券
    public static final int type_empty = 3;// 空数据提示

    private LayoutInflater inflater;
    private List<MyGameDataItem> datalist;

    /**
     * Banner list and indicator group of the last bound head row. switchListener reads both, and
     * getHeadAdvView sets them before it attaches the listener.
     */
    private List<BannerByTagModel> advs;
    private RadioGroup rg;

    /**
     * Ticker state: the links, the switcher that shows them, the repeating timer, and a counter
     * that grows by one per tick and is taken modulo textLinks.size().
     */
    private List<TextLink> textLinks;
    private ViewSwitcher viewSwitcher;
    Timer timer;
    private int flipIndex = 0;

    private Activity mContext;

    /**
     * Reduces the banner position modulo the banner count before checking it in the indicator
     * group. For example, with 3 banners position 3001 gives 1. The flow starts at
     * advs.size()*1000, so raw positions are far above the count.
     */
    ViewFlow.ViewSwitchListener switchListener = new ViewFlow.ViewSwitchListener() {

        @Override
        public void onSwitched(View view, int position) {
            rg.check(position % advs.size());
        }
    };

    /**
     * Created with no Looper argument, so it handles messages on the thread that built the
     * adapter. showNext must run before setData, because setData writes into whichever child is
     * current after the flip.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewSwitcher.showNext();
            setData((TextLink) msg.obj);
        }

    };

    /**
     * Stores the list reference itself, so later changes to datalist show once the caller notifies
     * the adapter. mContext must be an Activity, because rows start activities and web pages from
     * it.
     */
    public MyVoucherAdapter(Activity mContext, List<MyGameDataItem> datalist) {
        this.mContext = mContext;
        this.datalist = datalist;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    /**
     * Returns the item's payload rather than the MyGameDataItem wrapper. Returns null when the
     * list is null or empty, or when the position is past its end.
     */
    @Override
    public Object getItem(int position) {
        if (datalist != null && datalist.size() > 0 && position < datalist.size()) {
            return datalist.get(position).getData();
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Delegating to the stored type makes ListView recycle a row only into a view of the same
     * layout. This is why casting each convertView tag to the matching holder works in the
     * get*View methods.
     */
    @Override
    public int getItemViewType(int position) {
        return datalist.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case type_head_adv:
                convertView = getHeadAdvView(position, convertView, parent);
                break;
            case type_middle_account:
                convertView = getAccountView(position, convertView, parent);
                break;
            case type_bottom_coupons:
                convertView = getCouponsView(position, convertView, parent);
                break;
            case type_empty:
                convertView = getEmptyView(position, convertView, parent);
                break;
            default:
                return null;
        }
        return convertView;
    }

    private View getEmptyView(int position, View convertView, ViewGroup parent) {
        // The holder is created when the row is first inflated. The button is bound on every
        // call, so a recycled empty row shows the current payload.
        EmptyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_myvoucher_empty, null);
            holder = new EmptyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EmptyViewHolder) convertView.getTag();
        }
        // The empty row's payload is a list of TextLinks. Only the first entry is used, for the
        // button text and the web page it opens; a null, empty or null-first list hides the
        // button.
        final List<TextLink> result = (List<TextLinkByTagModel.TextLink>) datalist.get(position).getData();
        if (result != null && result.size() > 0 && result.get(0) != null) {
            holder.btn_take_voucher.setVisibility(View.VISIBLE);
            holder.btn_take_voucher.setText(result.get(0).title);
            holder.btn_take_voucher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FendedexApp.mtaTrack("daijinquan_lingqu");
                    UILoader.loadWebPage(mContext, result.get(0).url, "");
                }
            });
        } else {
            holder.btn_take_voucher.setVisibility(View.GONE);
        }
        return convertView;
    }

    private View getCouponsView(int position, View convertView, ViewGroup parent) {
        VoucherViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_voucher, null);
            holder = new VoucherViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VoucherViewHolder) convertView.getTag();
        }
        // The payload here is one Coupon, whose fields fill the text views and decide which badges
        // and buttons show.
        final MyVoucherListModel.Coupon data = (MyVoucherListModel.Coupon) datalist.get(position).getData();

        // The currency sign stays at normal size, and the 20 dp span runs from index 1 to the end.
        // For example, if the formatted balance is "50", the text is "￥50" and only "50" is
        // enlarged.
        String couponBalance = "￥" + StringUtil.getDoubleWithoutPointZero(data.getBalance());
        SpannableStringBuilder prestr = new SpannableStringBuilder(couponBalance);
        prestr.setSpan(new TextAppearanceSpan(null, 0, FendedexApp.dipToPx(20), null, null), 1, couponBalance.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.txt_balance.setText(prestr);

        holder.txt_name.setText(data.getName());
        // Hyphens inside each date become dots, so the single hyphen added between the two dates
        // marks the range.
        holder.txt_time.setText(data.getBeg_time().replace("-", ".") + "-" + data.getEnd_time().replace("-", "."));
        holder.txt_desc.setText(data.getCoupon_desc());
        if (data.getCoupon_type() == 1) {
            holder.img_manjian.setVisibility(View.VISIBLE);
        } else {
            holder.img_manjian.setVisibility(View.GONE);
        }

        // All four slots are hidden first because the row may be recycled from a coupon with more
        // games. The loop below re-shows only as many slots as this coupon needs.
        holder.img_first_icon.setVisibility(View.GONE);
        holder.img_second_icon.setVisibility(View.GONE);
        holder.img_third_icon.setVisibility(View.GONE);
        holder.img_forth_icon.setVisibility(View.GONE);

        // Fills at most four slots in iteration order. A missing or empty picture URL clears the
        // slot's image but still shows the slot.
        if (data.getSuit_game() != null) {
            int index = 0;
            Iterator iter = data.getSuit_game().iterator();
            while (iter.hasNext()) {
                MyVoucherListModel.Game game = (MyVoucherListModel.Game) iter.next();
                if (index == 0) {
                    if (game.getGame_pic() != null && !game.getGame_pic().equals("")) {
                        holder.img_first_icon.setImageURI(Uri.parse(game.getGame_pic()));
                    } else {
                        holder.img_first_icon.setImageURI((Uri) null);
                    }
                    holder.img_first_icon.setVisibility(View.VISIBLE);
                } else if (index == 1) {
                    if (game.getGame_pic() != null && !game.getGame_pic().equals("")) {
                        holder.img_second_icon.setImageURI(Uri.parse(game.getGame_pic()));
                    } else {
                        holder.img_second_icon.setImageURI((Uri) null);
                    }
                    holder.img_second_icon.setVisibility(View.VISIBLE);
                } else if (index == 2) {
                    if (game.getGame_pic() != null && !game.getGame_pic().equals("")) {
                        holder.img_third_icon.setImageURI(Uri.parse(game.getGame_pic()));
                    } else {
                        holder.img_third_icon.setImageURI((Uri) null);
                    }
                    holder.img_third_icon.setVisibility(View.VISIBLE);
                } else if (index == 3) {
                    // With more than four games the fourth slot shows more_icon instead of a
                    // picture. So five games give three pictures plus the more icon, while exactly
                    // four show four pictures. The break ends the loop after this slot.
                    if (data.getSuit_game().size() > 4) {
                        holder.img_forth_icon.setImageResource(R.drawable.more_icon);
                    } else {
                        if (game.getGame_pic() != null && !game.getGame_pic().equals("")) {
                            holder.img_forth_icon.setImageURI(Uri.parse(game.getGame_pic()));
                        } else {
                            holder.img_forth_icon.setImageURI((Uri) null);
                        }
                    }
                    holder.img_forth_icon.setVisibility(View.VISIBLE);
                    break;
                }
                index++;
            }
        }

        // img_voucher_type shows only when get_type is 2. Like the coupon_type badge above, it is
        // set both ways so a recycled row does not keep a stale badge.
        if (data.getGet_type() == 2) {
            holder.img_voucher_type.setVisibility(View.VISIBLE);
        } else {
            holder.img_voucher_type.setVisibility(View.GONE);
        }
        if (data.isIn_subscribe_date()) {//未开始
            // A coupon in its subscribe period shows its first publish date instead of the use
            // button. The row's click listener is cleared because a recycled row may still carry
            // one from an active coupon.
            holder.btn_shiyong.setVisibility(View.GONE);
            holder.txt_shoufariqi.setVisibility(View.VISIBLE);
            holder.txt_shoufariqi.setText(data.getFirst_publish_date());
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        } else {
            holder.txt_shoufariqi.setVisibility(View.GONE);
            holder.btn_shiyong.setVisibility(View.VISIBLE);
            // Goes straight to Utils.useVoucherFun when exactly one game qualifies. With no game
            // list or with several games, it opens MyVoucherDetailActivity with the coupon_id and
            // coupon_name extras that the detail screen reads.
            holder.btn_shiyong.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (data.getSuit_game() != null) {
                        if (data.getSuit_game().size() == 1) {
                            Utils.useVoucherFun(mContext, data.getSuit_game().get(0));
                        } else {
                            Intent intent = new Intent(mContext, MyVoucherDetailActivity.class);
                            intent.putExtra("coupon_id", data.getCoupon_id());
                            intent.putExtra("coupon_name", data.getName());
                            mContext.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(mContext, MyVoucherDetailActivity.class);
                        intent.putExtra("coupon_id", data.getCoupon_id());
                        intent.putExtra("coupon_name", data.getName());
                        mContext.startActivity(intent);
                    }
                }
            });
            // A tap anywhere else on an active coupon's row opens the detail screen whatever the
            // game count.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyVoucherDetailActivity.class);
                    intent.putExtra("coupon_id", data.getCoupon_id());
                    intent.putExtra("coupon_name", data.getName());
                    mContext.startActivity(intent);

                }
            });

        }

        return convertView;
    }

    private View getAccountView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_myvoucher_account, null);
            holder = new AccountViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertView.getTag();
        }
        // The account row's payload is the whole MyVoucherListModel, not a single coupon.
        final MyVoucherListModel data = (MyVoucherListModel) datalist.get(position).getData();
        holder.txt_account.setText(data.getUser_account());
        String resstr;
        // Without a password, the set-password area is shown. It leads to FindPasswordActivity
        // with the stored mobile number when a mobile is bound, or otherwise to MoblieBindActivity
        // with state 101. With a password the area is hidden.
        if (!data.isSet_passwd()) {
            resstr = mContext.getString(R.string.geicizhanghaoshezhimimahou);
            holder.layout_set_password.setVisibility(View.VISIBLE);
            holder.layout_set_password.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.isBind_mobile()) {
                        Intent intent = new Intent(mContext, FindPasswordActivity.class);
                        intent.putExtra("account_mobile", FendedexAppPrefs.getUserMobile());
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, MoblieBindActivity.class);
                        intent.putExtra("state", 101);
                        intent.putExtra("is_get_redpackage", false);
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            holder.layout_set_password.setVisibility(View.GONE);
            resstr = mContext.getString(R.string.shiyongcizhanghaodengluyouxi);
        }

        // For QQ login a second sentence is appended, and the span starts at resstr.length(), so
        // only the appended part gets the fixed colour.
        if (data.is_qq_login()) {
            String tipstr = resstr + mContext.getString(R.string.yekeyizaiyouxizhongshiyong);
            ColorStateList colorStates = ColorStateList.valueOf(0xfff8a82f);
            SpannableStringBuilder prestr = new SpannableStringBuilder(tipstr);
            prestr.setSpan(new TextAppearanceSpan(null, 0, 0, colorStates, null), resstr.length(), tipstr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.txt_tip.setText(prestr);
        } else {
            holder.txt_tip.setText(resstr);
        }
        return convertView;
    }

    private View getHeadAdvView(final int position, View convertView, ViewGroup parent) {
        HeadViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_myvoucher_head, null);
            holder = new HeadViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeadViewHolder) convertView.getTag();
        }
        // The head row's payload is also a MyVoucherListModel. Binding it replaces the
        // adapter-wide advs, and below also rg, viewSwitcher and textLinks.
        MyVoucherListModel data = (MyVoucherListModel) datalist.get(position).getData();
        advs = data.getHead_slider_list();
        if (advs != null && advs.size() > 0) {
            holder.framelayout.setVisibility(View.VISIBLE);
            rg = holder.indicator;

            holder.viewflow.setAdapter(new ViewFlowAdapter(mContext, advs, "coupon_banner"));
            holder.viewflow.setmSideBuffer(advs.size());
            holder.viewflow.setOnViewSwitchListener(switchListener);
            Utils.setIndicatorIcon(holder.indicator, advs.size(), mContext);
            // Only two or more banners start far from 0 and auto-advance with setTimeSpan(6000).
            // The start value is a multiple of the count (3000 for three banners), so position %
            // advs.size() starts at 0. A single banner stays still.
            if (advs.size() > 1) {
                holder.viewflow.setSelection(advs.size() * 1000);
                holder.viewflow.setTimeSpan(6000);
                holder.viewflow.startAutoFlowTimer();
            }
        } else {
            holder.framelayout.setVisibility(View.GONE);
        }

        // The switcher field is updated before the branch, so the ticker and setData both act on
        // this row's switcher. With no text links the timer is stopped and the strip hidden.
        viewSwitcher = holder.viewSwitcher;
        textLinks = data.getText_link_list();
        if (textLinks != null && textLinks.size() > 0) {
            holder.layout_tv_content.setVisibility(View.VISIBLE);
            setBroadCast(holder);
        } else {
            stop();
            holder.layout_tv_content.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * 设置跑马灯效果
     */
    private void setBroadCast(HeadViewHolder holder) {
        holder.layout_tv_content.setVisibility(View.VISIBLE);
        // Several links get slide animations and a repeating timer, while a single link is written
        // once with neither. Both paths call setFactory only when the switcher has no children
        // yet, because a recycled head row already holds the two views its factory created.
        if (textLinks.size() > 1) {
            // The incoming view slides from one own-height below into place and the outgoing view
            // slides up by one parent height, each over 300 ms. The incoming view keeps its end
            // position.
            TranslateAnimation inAnim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 1.0F,
                    Animation.RELATIVE_TO_PARENT, 0.0F);
            TranslateAnimation outAnim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_PARENT, -1F);
            inAnim.setDuration(300);
            inAnim.setFillAfter(true);
            outAnim.setDuration(300);
            holder.viewSwitcher.setInAnimation(inAnim);
            holder.viewSwitcher.setOutAnimation(outAnim);
            if (holder.viewSwitcher.getChildCount() < 1) {
                holder.viewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                    public View makeView() {
                        return inflater.inflate(R.layout.broadcast_layout, null);
                    }
                });
            }
            start();
        } else {
            if (holder.viewSwitcher.getChildCount() < 1) {
                holder.viewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                    public View makeView() {
                        return inflater.inflate(R.layout.broadcast_layout, null);
                    }
                });
            }
            setData(textLinks.get(0));
        }
    }

    /**
     * 开始执行消息盒子
     */
    private void start() {
        // Cancelling any previous timer first keeps a single ticker running when the head row is
        // rebound. flipIndex restarts at 0, and the first tick fires with no delay, so link 0
        // appears at once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        flipIndex = 0;
        timer = new Timer("start");
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's thread, so it only picks the link and posts it to handler.
                // flipIndex still advances when the switcher has no current view, which skips that
                // link. With 3 links the ticks pick indices 0, 1, 2, 0, and so on.
                if (viewSwitcher.getCurrentView() != null) {
                    Message message = Message.obtain();
                    message.obj = textLinks.get(flipIndex % textLinks.size());
                    handler.sendMessage(message);
                }
                flipIndex++;
            }
        }, 0, 3000);
    }

    /**
     * Also called from getHeadAdvView when a head row has no text links.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Writes link.type into the title view and link.title into the content view of the current
     * child. A tap opens link.url only when it is non-empty.
     */
    private void setData(final TextLink link) {
        View content = viewSwitcher.getCurrentView();
        TextView txt_title = (TextView) content.findViewById(R.id.txt_title);
        TextView txt_content = (TextView) content.findViewById(R.id.txt_content);
        txt_title.setText(link.type);
        txt_content.setText(link.title);
        content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(link.url)) {
                    UILoader.loadHuodongUrl(mContext, "coupon_txt_link", link.url, link.title, link.share_desc, link.share_logo);
                }
            }
        });

    }

    /**
     * Holder classes cache each row's child views in the view's tag, so a recycled row skips the
     * findViewById lookups.
     */
    public class AccountViewHolder {
        TextView txt_account;
        RelativeLayout layout_set_password;
        TextView txt_tip;

        public AccountViewHolder(View view) {
            txt_account = (TextView) view.findViewById(R.id.txt_account);
            layout_set_password = (RelativeLayout) view.findViewById(R.id.layout_set_password);
            txt_tip = (TextView) view.findViewById(R.id.txt_tip);
        }
    }

    public class VoucherViewHolder {
        TextView txt_balance;

        TextView txt_name;

        TextView txt_time;

        SimpleDraweeView img_first_icon;

        SimpleDraweeView img_second_icon;

        SimpleDraweeView img_third_icon;

        SimpleDraweeView img_forth_icon;

        Button btn_shiyong;

        ImageView img_voucher_type;

        TextView txt_shoufariqi;

        ImageView img_manjian;

        TextView txt_desc;

        public VoucherViewHolder(View view) {
            txt_balance = (TextView) view.findViewById(R.id.txt_balance);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_time = (TextView) view.findViewById(R.id.txt_time);
            img_first_icon = (SimpleDraweeView) view.findViewById(R.id.img_first_icon);
            img_second_icon = (SimpleDraweeView) view.findViewById(R.id.img_second_icon);
            img_third_icon = (SimpleDraweeView) view.findViewById(R.id.img_third_icon);
            img_forth_icon = (SimpleDraweeView) view.findViewById(R.id.img_forth_icon);
            btn_shiyong = (Button) view.findViewById(R.id.btn_shiyong);
            img_voucher_type = (ImageView) view.findViewById(R.id.img_voucher_type);
            txt_shoufariqi = (TextView) view.findViewById(R.id.txt_shoufariqi);
            img_manjian = (ImageView) view.findViewById(R.id.img_manjian);
            txt_desc = (TextView) view.findViewById(R.id.txt_desc);
        }
    }

    /**
     * Holds both the banner parts (framelayout, viewflow, indicator) and the ticker parts
     * (layout_tv_content, viewSwitcher) of the head row.
     */
    public class HeadViewHolder {
        FrameLayout framelayout;
        RelativeLayout layout_tv_content;
        ViewSwitcher viewSwitcher;
        ViewFlow viewflow;
        RadioGroup indicator;

        public HeadViewHolder(View view) {
            framelayout = (FrameLayout) view.findViewById(R.id.framelayout);
            layout_tv_content = (RelativeLayout) view.findViewById(R.id.layout_tv_content);
            viewSwitcher = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);
            viewflow = (ViewFlow) view.findViewById(R.id.viewflow);
            indicator = (RadioGroup) view.findViewById(R.id.indicator);
        }
    }

    public class EmptyViewHolder {
        Button btn_take_voucher;

        public EmptyViewHolder(View view) {
            btn_take_voucher = (Button) view.findViewById(R.id.btn_take_voucher);
        }
    }
}
