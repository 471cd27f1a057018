/*
 * Binds the four entry tiles of the user-centre service row, hides some tiles based on the install
 * channel and app config, opens the matching screen on a tap, and shows a count under each tile.
 * The constructor must run first so that the bound views exist. updateView can then be called
 * repeatedly with server counts, while the download count is always read from the local download
 * table.
 */
package cn.fendedex.assistant.activity.homepage.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.download.DownLoadActivity;
import cn.fendedex.assistant.activity.game.MyAccountGameListActivity;
import cn.fendedex.assistant.activity.myfavourite.MyFavouriteActivity;
import cn.fendedex.assistant.activity.product.gift.GiftPackageMineActivity;
import cn.fendedex.assistant.database.DownLoadDao;
import cn.fendedex.assistant.http.vo.model.usercenter.GetMyServiceCountModel;
import cn.fendedex.assistant.util.FendedexAppPrefs;

public class ViewHolderServiceUser {
    @BindView(R.id.tv_fav_num)
    TextView tv_fav_num;
    @BindView(R.id.layout_favourite)
    LinearLayout layout_favourite;

    @BindView(R.id.tv_game_num)
    TextView tv_game_num;
    @BindView(R.id.layout_game)
    LinearLayout layout_game;

    @BindView(R.id.tv_gift_num)
    TextView tv_gift_num;
    @BindView(R.id.layout_gift)
    LinearLayout layout_gift;

    @BindView(R.id.tv_download_num)
    TextView tv_download_num;
    @BindView(R.id.layout_download)
    LinearLayout layout_download;

    Activity activity;

    public ViewHolderServiceUser(Activity activity, View item) {
        this.activity = activity;
        ButterKnife.bind(this, item);

        // The hiding rules run only once, at construction, so later config changes do not show or
        // hide tiles again. The channel-flag block further down can only hide more tiles; it never
        // re-shows one hidden here.
        if("oppo".equals(FendedexApp.getInstallChannel())){
            layout_gift.setVisibility(View.GONE);
        }

        // A download switch of zero or below hides the download tile.
        if (FendedexAppPrefs.getAppConfigData().download_switch <= 0) {
            layout_download.setVisibility(View.GONE);
        }

        if (FendedexApp.SHABI_CHANNEL) {
            layout_game.setVisibility(View.GONE);
            layout_gift.setVisibility(View.GONE);
            layout_download.setVisibility(View.GONE);
        }

    }

    /**
     * Favourites, games and gifts open only when loginCheck returns true; the download screen
     * opens without that check.
     */
    @OnClick(R.id.layout_favourite)
    public void onClick1() {
        if (FendedexApp.loginCheck()) {
            MyFavouriteActivity.openActivity(activity);
        }
    }

    @OnClick(R.id.layout_game)
    public void onClick2() {
        if (FendedexApp.loginCheck()) {
            Intent intent = new Intent(activity, MyAccountGameListActivity.class);
            activity.startActivity(intent);
        }

    }

    @OnClick(R.id.layout_gift)
    public void onClick3() {
        if (FendedexApp.loginCheck()) {
            Intent intent = new Intent(activity, GiftPackageMineActivity.class);
            activity.startActivity(intent);
        }
    }

    @OnClick(R.id.layout_download)
    public void onClick4() {
        Intent intent = new Intent(activity, DownLoadActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A null model shows "--" for the three server counts instead of an old or zero number. The
     * download count comes from DownLoadDao in both cases, so it still appears when server data is
     * missing.
     */
    public void updateView(GetMyServiceCountModel model) {
        if (model == null) {
            tv_fav_num.setText("--");
            tv_game_num.setText("--");
            tv_gift_num.setText("--");
        } else {
            tv_fav_num.setText(model.my_favorite_count + "");
            tv_game_num.setText(model.my_8868_game_count + "");
            tv_gift_num.setText(model.my_gift_count + "");
        }

        tv_download_num.setText(DownLoadDao.getCount() + "");

    }
}
