/*
 * Lists games that can be reserved, one row per SubscribeGame, inside a host Activity. getView
 * reuses a row's SubscribeViewHolder through the view tag and refills every widget from the game
 * at that position. It shows or hides the optional text and screenshot sections, and it picks one
 * of four button states from is_subscribed, whether the package is installed, the app-wide
 * download flag and download_url. Every click either starts the installed app, queues a download
 * through DownLoadFileUtils, or opens GameInfoActivity via toGameDetail. The activity is shared by
 * inflation, downloads and navigation.
 */
package cn.fendedex.assistant.activity.game.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.http.vo.model.game.SubscribeGame;
import cn.fendedex.assistant.util.GameInfoUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 游戏预约adapter
 */
public class SubscribeAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so later changes to the caller's list show up in the rows.
     */
    List<SubscribeGame> dataList;
    Activity activity;

    public SubscribeAdapter(Activity activity, List<SubscribeGame> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public SubscribeGame getItem(int i) {
        // Delegates straight to the list with no bounds handling of its own.
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SubscribeViewHolder subscribeViewHolder;

        // A null view means a fresh row: inflate it and keep its holder in the tag. A recycled row
        // gets its holder back from the tag instead, so the views are looked up only once per row.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_yuyue, null);
            subscribeViewHolder = new SubscribeViewHolder(view);
            view.setTag(subscribeViewHolder);
        } else {
            subscribeViewHolder = (SubscribeViewHolder) view.getTag();
        }
        // Declared final so the click listeners created below can capture it. The listeners are
        // replaced on every bind, so a recycled row never acts on its previous game.
        final SubscribeGame game = getItem(i);

        if (game != null) {
            if (game.game_pic != null) {
                subscribeViewHolder.imgGameIcon.setImageURI(Uri.parse(game.game_pic));
            }
            subscribeViewHolder.txtGameName.setText(game.game_name);
            subscribeViewHolder.txtDesc.setText(game.bottom_txt);
            subscribeViewHolder.txtShoufariqi.setText(game.first_publish_date);
            // subscribe_count is turned into a String by concatenation and passed as the format
            // argument of the yiyourenyuyue string, looked up through the application context.
            subscribeViewHolder.txtYuyuerenshu.setText(FendedexApp.getContext().getString(R.string.yiyourenyuyue, "" + game.subscribe_count));

            // The layoutFuli section is shown only when subscribe_desc has text; otherwise it is
            // removed from the layout with GONE.
            if (StringUtil.isEmpty(game.subscribe_desc)) {
                subscribeViewHolder.layoutFuli.setVisibility(View.GONE);
            } else {
                subscribeViewHolder.txtFuli.setText(game.subscribe_desc);
                subscribeViewHolder.layoutFuli.setVisibility(View.VISIBLE);
            }

            // At most the first three screenshots are shown. Entries past index 2 are ignored, and
            // missing or null entries clear that image view.
            if (game.image_list == null) {
                subscribeViewHolder.layoutImgs.setVisibility(View.GONE);
            } else {
                if (game.image_list.length > 0 && game.image_list[0] != null) {
                    subscribeViewHolder.imgYouxijietuFirst.setImageURI(Uri.parse(game.image_list[0]));
                } else {
                    subscribeViewHolder.imgYouxijietuFirst.setImageURI((Uri) null);
                }

                if (game.image_list.length > 1 && game.image_list[1] != null) {
                    subscribeViewHolder.imgYouxijietuSecond.setImageURI(Uri.parse(game.image_list[1]));
                } else {
                    subscribeViewHolder.imgYouxijietuSecond.setImageURI((Uri) null);
                }

                if (game.image_list.length > 2 && game.image_list[2] != null) {
                    subscribeViewHolder.imgYouxijietuThird.setImageURI(Uri.parse(game.image_list[2]));
                } else {
                    subscribeViewHolder.imgYouxijietuThird.setImageURI((Uri) null);
                }

                // The visibility is set again on every bind because a recycled row may have been
                // hidden by a game with no image_list.
                subscribeViewHolder.layoutImgs.setVisibility(View.VISIBLE);
            }

            // Each branch sets text, text colour, background and listener together, so a reused
            // row carries over none of these. Example: subscribed, not installed, DOWNLOAD on and
            // a download_url present gives the anzhuang state. The same game with an empty
            // download_url falls through to the yiyuyue state.
            if (game.is_subscribed) { // 已预约
                if (GameInfoUtil.isInstalledApp(game.package_code)) { // 启动
                    subscribeViewHolder.btnAnzhuang.setText(R.string.qidong);
                    subscribeViewHolder.btnAnzhuang.setTextColor(0xFFff3333);
                    subscribeViewHolder.btnAnzhuang.setBackgroundResource(R.drawable.btn_hongse_yuan);
                    subscribeViewHolder.btnAnzhuang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GameInfoUtil.startApp(game.package_code);
                        }
                    });
                } else { // 安装
                    // Both the global FendedexApp.DOWNLOAD flag and a non-empty download_url are
                    // needed before a download is offered.
                    if (FendedexApp.DOWNLOAD && StringUtil.isNotEmpty(game.download_url)) {  // 是否有下载
                        subscribeViewHolder.btnAnzhuang.setText(R.string.anzhuang);
                        subscribeViewHolder.btnAnzhuang.setTextColor(0xFFff3333);
                        subscribeViewHolder.btnAnzhuang.setBackgroundResource(R.drawable.btn_hongse_yuan);
                        subscribeViewHolder.btnAnzhuang.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DownLoadFileUtils.addDownLoad(game.game_id, game.game_name, game.game_pic, game.download_url, activity);
                            }
                        });
                    } else { // 已预约
                        // This state differs from the others in using the btn_huise_yuan
                        // background and the 0xFFffffff text colour, while still opening the
                        // detail page on click.
                        subscribeViewHolder.btnAnzhuang.setBackgroundResource(R.drawable.btn_huise_yuan);
                        subscribeViewHolder.btnAnzhuang.setText(R.string.yiyuyue);
                        subscribeViewHolder.btnAnzhuang.setTextColor(0xFFffffff);
                        subscribeViewHolder.btnAnzhuang.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toGameDetail(game);
                            }
                        });
                    }
                }

            } else { // 立即预约
                subscribeViewHolder.btnAnzhuang.setBackgroundResource(R.drawable.btn_hongse_yuan);
                subscribeViewHolder.btnAnzhuang.setText(R.string.yuyue);
                subscribeViewHolder.btnAnzhuang.setTextColor(0xFFff3333);
                subscribeViewHolder.btnAnzhuang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toGameDetail(game);
                    }
                });
            }

            // Tapping anywhere on the row opens the detail page, whatever the button state.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toGameDetail(game);
                }
            });
        }
        return view;
    }

    /**
     * Opens GameInfoActivity from the adapter's activity and passes the game's id and name as
     * extras.
     */
    private void toGameDetail(SubscribeGame game) {
        Intent intent = new Intent(activity, GameInfoActivity.class);
        intent.putExtra("gameId", game.game_id);
        intent.putExtra("gameName", game.game_name);
        // The fixed value 10 is sent as the "type" extra.
        intent.putExtra("type", 10);
        activity.startActivity(intent);
    }


    /**
     * Holds the row widgets. ButterKnife fills the fields through the matching ViewBinding class,
     * so the fields must stay package-visible and not private.
     */
    static class SubscribeViewHolder {
        @BindView(R.id.img_game_icon)
        SimpleDraweeView imgGameIcon;
        @BindView(R.id.txt_game_name)
        TextView txtGameName;
        @BindView(R.id.txt_desc)
        TextView txtDesc;
        @BindView(R.id.txt_shoufariqi)
        TextView txtShoufariqi;
        @BindView(R.id.txt_yuyuerenshu)
        TextView txtYuyuerenshu;
        @BindView(R.id.layout_yuyuerenshu)
        LinearLayout layoutYuyuerenshu;
        @BindView(R.id.btn_anzhuang)
        Button btnAnzhuang;
        @BindView(R.id.img_youxijietu_first)
        SimpleDraweeView imgYouxijietuFirst;
        @BindView(R.id.img_youxijietu_second)
        SimpleDraweeView imgYouxijietuSecond;
        @BindView(R.id.img_youxijietu_third)
        SimpleDraweeView imgYouxijietuThird;
        @BindView(R.id.layout_imgs)
        LinearLayout layoutImgs;
        @BindView(R.id.txt_fuli)
        TextView txtFuli;
        @BindView(R.id.layout_fuli)
        LinearLayout layoutFuli;

        public SubscribeViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
