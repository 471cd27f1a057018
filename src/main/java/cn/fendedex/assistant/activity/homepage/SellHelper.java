/*
 * Shows a dialog where the user chooses how to publish a game: as an account, as game coin or as
 * equipment/items. The support flags on the given SupportPublishGame are read once when the dialog
 * opens. An unsupported option is dimmed but stays clickable, and a click on it shows a toast and
 * closes the dialog. A supported option first requires a passing login check and a user who is not
 * black-listed, then starts the matching publish activity with the game's id and name.
 */
package cn.fendedex.assistant.activity.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.MainActivity;
import cn.fendedex.assistant.activity.publish.account.SelectProductSubTypeActivity;
import cn.fendedex.assistant.activity.publish.coin.GameCoinApiSoldActivity;
import cn.fendedex.assistant.activity.publish.coin.GameCoinSoldActivity;
import cn.fendedex.assistant.activity.publish.equip.EquipPublishActivity;
import cn.fendedex.assistant.entity.game.SupportPublishGame;
import cn.fendedex.assistant.util.FendedexAppPrefs;

public class SellHelper {

    public static void showPublishTypeDialog(final Activity activity, final SupportPublishGame gi) {

        final Dialog mDialog = new Dialog(activity, R.style.MyAlertDialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.dialog_select_publish_type, null);

        // setCancelable(true) lets the back key close the dialog without choosing an option.
        mDialog.setCancelable(true);
        mDialog.setContentView(layout);
        mDialog.show();

        Window window = mDialog.getWindow();

        // Views are looked up through the dialog's window, whose content is the layout set above.
        ImageButton cancel = (ImageButton) window.findViewById(R.id.cancel_button);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // 账号
        final boolean isSupportAccountPublish = gi.isSupport_account_publish();
        // The support flag is captured as a final local, so the listener uses the value read when
        // the dialog was built.
        ImageView accountOptionView = (ImageView) window.findViewById(R.id.account_option_view);

        accountOptionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSupportAccountPublish) {
                    // When the login check fails or the user is black-listed, the method returns
                    // before dismiss, so the dialog stays open.
                    if (!FendedexApp.loginCheck()) {
                        return;
                    }
                    if (FendedexAppPrefs.getUserInfo().is_black_list_user()) {
                        FendedexApp.toast(R.string.disable_publish);
                        return;
                    }
                    Intent intent = new Intent(activity, SelectProductSubTypeActivity.class);
                    intent.putExtra("game_id", gi.getGame_id());
                    intent.putExtra("game_name", gi.getGame_name());
                    // The "from_homepage" extra is added only when the dialog was opened from
                    // MainActivity.
                    if(activity instanceof MainActivity) {
                        intent.putExtra("from_homepage", true);
                    }
                    activity.startActivity(intent);

                } else {
                    FendedexApp.toast(activity.getString(R.string.no_support_publish) + activity.getString(R.string.account));
                }
                mDialog.dismiss();
            }
        });
        // Unsupported options are faded to alpha 0.1 but keep their listener, so a tap still shows
        // the explaining toast.
        if (!isSupportAccountPublish) accountOptionView.setAlpha(0.1f);

        // 游戏币
        final boolean isSupportCoinPublish = gi.isSupport_coin_publish();
        ImageView coinOptionView = (ImageView) window.findViewById(R.id.coin_option_view);
        coinOptionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSupportCoinPublish) {
                    if (!FendedexApp.loginCheck()) {
                        return;
                    }
                    if (FendedexAppPrefs.getUserInfo().is_black_list_user()) {
                        FendedexApp.toast(R.string.disable_publish);
                        return;
                    }

                    // API games go to GameCoinApiSoldActivity; other games go to
                    // GameCoinSoldActivity, which also receives the coin "support_db" flag and an
                    // "index" of 0. The coin screens use the extra keys "gameId"/"gameName", while
                    // the account and equipment screens use "game_id"/"game_name".
                    if (gi.isIs_api_game()) {
                        Intent intent = new Intent(activity, GameCoinApiSoldActivity.class);
                        intent.putExtra("gameId", gi.getGame_id());
                        intent.putExtra("gameName", gi.getGame_name());
                        intent.putExtra("gameImageUrl", gi.getGame_pic_url());
                        activity.startActivity(intent);

                    } else {
                        Intent intent = new Intent(activity, GameCoinSoldActivity.class);
                        intent.putExtra("gameId", gi.getGame_id());
                        intent.putExtra("gameName", gi.getGame_name());
                        intent.putExtra("gameImageUrl", gi.getGame_pic_url());
                        intent.putExtra("support_db", gi.isSupport_coin_db_publish());
                        intent.putExtra("index", 0);
                        activity.startActivity(intent);
                    }

                } else {
                    // The toast text is the shared "not supported" string followed by this
                    // option's own name string.
                    FendedexApp.toast(activity.getString(R.string.no_support_publish) + activity.getString(R.string.youxibi));
                }
                mDialog.dismiss();
            }
        });
        if (!isSupportCoinPublish) coinOptionView.setAlpha(0.1f);

        // 装备/道具
        final boolean isSupportEquipPublish = gi.isSupport_equip_publish();
        ImageView equipmentOptionView = (ImageView) window.findViewById(R.id.equipment_option_view);
        equipmentOptionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSupportEquipPublish) {
                    if (!FendedexApp.loginCheck()) {
                        return;
                    }
                    if (FendedexAppPrefs.getUserInfo().is_black_list_user()) {
                        FendedexApp.toast(R.string.disable_publish);
                        return;
                    }

                    // Equipment publishing carries the equipment-specific "support_db" flag rather
                    // than the coin one.
                    Intent intent = new Intent(activity, EquipPublishActivity.class);
                    intent.putExtra("game_id", gi.getGame_id());
                    intent.putExtra("game_name", gi.getGame_name());
                    intent.putExtra("support_db",gi.isSupport_equip_db_publish());
                    activity.startActivity(intent);

                } else {
                    FendedexApp.toast(activity.getString(R.string.no_support_publish) + activity.getString(R.string.zhuangbeidaoju));
                }
                mDialog.dismiss();
            }
        });
        if (!isSupportEquipPublish) equipmentOptionView.setAlpha(0.1f);
    }
}
