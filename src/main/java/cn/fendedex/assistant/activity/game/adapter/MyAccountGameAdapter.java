/*
 * Renders a mixed list of account game rows and a trailing "more games" row, choosing the row kind
 * from each MyGameDataItem's type code. Game rows show the picture, last login time and name.
 * Their recharge, gift, sell and launch-or-download buttons each open a screen or start an action
 * for the AccountGameModel stored in the button's tag. The installed games are read once in the
 * constructor, and isInstall checks each row's game id against that snapshot to choose between
 * launching and downloading. Rows are recycled by checking the class of the view's tag, since
 * either row kind can arrive as convertView.
 */
package cn.fendedex.assistant.activity.game.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.game.Game8868Activity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.publish.account.SelectProductSubTypeActivity;
import cn.fendedex.assistant.entity.game.GameInfo;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.http.vo.model.game.AccountGameModel;
import cn.fendedex.assistant.util.GameInfoUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyAccountGameAdapter extends BaseAdapter {

    /**
     * Type code matched against MyGameDataItem.getType() in getView. A row with this code must
     * carry an AccountGameModel as its data, because createGameItem casts it.
     */
    public static final int GAME_DATA_ITEM = 2;

    /**
     * Type code for the footer row that opens Game8868Activity; the footer never reads its item
     * data.
     */
    public static final int BOTTOM_MORE_ITEM = 1;
    private LayoutInflater inflater;
    private Activity context;
    private List<MyGameDataItem> gameList;
    /**
     * Snapshot of installed games taken in the constructor. Games installed or removed later are
     * not seen until a new adapter is built.
     */
    private List<GameInfo> installList;


    public MyAccountGameAdapter(Activity context, List<MyGameDataItem> gameList) {
        this.gameList = gameList;
        installList = GameInfoUtil.getInstallGames(context);
        inflater = context.getLayoutInflater();
        this.context = context;
    }


    @Override
    public int getCount() {
        return gameList.size();
    }

    @Override
    public Object getItem(int position) {
        return gameList.get(position).getData();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private int getType(int position) {
        return gameList.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Dispatches on the item's type code. Every item needs GAME_DATA_ITEM or BOTTOM_MORE_ITEM,
        // as no other code produces a row.
        switch (getType(position)) {
            case GAME_DATA_ITEM:
                return createGameItem(position, convertView, parent);
            case BOTTOM_MORE_ITEM:
                return getMore8868Games(position, convertView, parent);
            default:
                return null;
        }
    }


    /**
     * Caches the game row's child views so a recycled row is rebound without repeating the
     * findViewById lookups.
     */
    public class GameViewHolder {
        SimpleDraweeView picView;
        TextView gameView;
        TextView timeView;
        Button sellBt;
        Button rechargeBt;
        Button giftBt;
        Button actionBt;
        LinearLayout handlerLayout;

        public GameViewHolder(View view) {
            picView = (SimpleDraweeView) view.findViewById(R.id.imageView);
            gameView = (TextView) view.findViewById(R.id.tv_title);
            timeView = (TextView) view.findViewById(R.id.tv_login_time);
            sellBt = (Button) view.findViewById(R.id.bt_sell);
            rechargeBt = (Button) view.findViewById(R.id.bt_recharage);
            giftBt = (Button) view.findViewById(R.id.bt_gift);
            actionBt = (Button) view.findViewById(R.id.bt_action);
            handlerLayout = (LinearLayout) view.findViewById(R.id.handler_layout);
        }
    }


    private View createGameItem(int position, View convertView, ViewGroup parent) {
        GameViewHolder holder;
        // The tag's class tells the two row kinds apart. A recycled footer carries a TextView tag
        // and fails this test, so a fresh game row is inflated instead of the wrong layout being
        // rebound.
        if (convertView != null && convertView.getTag() instanceof GameViewHolder) {
            holder = (GameViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.my_acount_game_list_item, parent, false);
            holder = new GameViewHolder(convertView);
            convertView.setTag(holder);
        }
        AccountGameModel item = (AccountGameModel) getItem(position);
        Uri uri = Uri.parse(item.getGame_pic());
        holder.picView.setImageURI(uri);
        holder.timeView.setText(FendedexApp.getContext().getString(R.string.zuijindenglu_m, item.getLast_login_time()));
        holder.gameView.setText(FendedexApp.getContext().getString(R.string.youxi_m, item.getGame_name()));
        holder.handlerLayout.setVisibility(View.VISIBLE);
        // Listeners read the model from the clicked view's tag rather than from the position, so
        // each click acts on the game most recently bound to that row.
        holder.rechargeBt.setTag(item);
        holder.rechargeBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AccountGameModel model = (AccountGameModel) v.getTag();
                  Intent intent = new Intent(context, GameInfoActivity.class);
                  intent.putExtra("type", 8);    //交易账号点击充值，则跳转至收号充值页面
                  intent.putExtra("gameId", model.getGame_id());
                intent.putExtra("gameName", model.getGame_name());
                  // Besides the game, the recharge screen receives the account name and the
                  // channel id from the stored app config.
                  intent.putExtra("find_account", model.getAccount());
                  intent.putExtra("find_channel", FendedexAppPrefs.getAppConfigData().sdk_channel_id);
                  context.startActivity(intent);
            }
        });
        holder.giftBt.setTag(item);
        holder.giftBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AccountGameModel model = (AccountGameModel) v.getTag();
                Intent intent = new Intent(context, GameInfoActivity.class);
                Bundle bundle = new Bundle();
                // The gift path sends its extras through a Bundle with an int type of 7. It also
                // passes the picture URL, which the recharge path does not.
                bundle.putInt("type", 7);

                bundle.putString("game_image_url", model.getGame_pic());
                bundle.putString("gameId", model.getGame_id());
                bundle.putString("gameName", model.getGame_name());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Both branches set visibility explicitly because a recycled row keeps whatever state the
        // previous game left. The sell divider is toggled together with the button.
        if (item.isSupport_account_publish()) {
            convertView.findViewById(R.id.sell_line).setVisibility(View.VISIBLE);
            holder.sellBt.setVisibility(View.VISIBLE);
            holder.sellBt.setTag(item);
            holder.sellBt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Returns here when loginCheck reports no login, so the publish screen opens
                    // only for a logged-in user.
                    if (!FendedexApp.loginCheck()) {
                        return;
                    }
                    AccountGameModel model = (AccountGameModel) v.getTag();
                    Intent intent = new Intent(context, SelectProductSubTypeActivity.class);
                    intent.putExtra("game_name", model.getGame_name());
                    intent.putExtra("game_id", model.getGame_id());
                    context.startActivity(intent);
                }
            });
        } else {
            convertView.findViewById(R.id.sell_line).setVisibility(View.GONE);
            holder.sellBt.setVisibility(View.GONE);
        }

        // The action button has three states: launch when the game id is in the installed
        // snapshot, download when the config's download_switch is positive, and hidden otherwise.
        if (isInstall(item.getGame_id())) {
            holder.actionBt.setText(R.string.dengluyouxi);
            holder.actionBt.setVisibility(View.VISIBLE);
            holder.actionBt.setTag(item);
            holder.actionBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Launches by the model's package code, not by its game id.
                    GameInfoUtil.startGame(context, ((AccountGameModel) v.getTag()).getPackage_code());
                }
            });

        } else if (FendedexAppPrefs.getAppConfigData().download_switch > 0) {
            holder.actionBt.setText(R.string.download_game);
            holder.actionBt.setVisibility(View.VISIBLE);
            holder.actionBt.setTag(item);
            holder.actionBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AccountGameModel model = (AccountGameModel) v.getTag();
                    // On Wi-Fi the download is queued at once. On any other connection a tip
                    // dialog is shown instead, with the same name, picture and URL.
                    if (APNUtil.isWifiNetworkAvailable(context)) {
                        DownLoadFileUtils.addDownLoad(model.getGame_name(), model.getGame_pic(), model.getDown_url(), context);
                    } else {
                        DownLoadFileUtils.showDownLoadTipDialog(context, model.getGame_name(), model.getGame_pic(), model.getDown_url());
                    }
                }
            });

        } else {
            holder.actionBt.setVisibility(View.GONE);
            // Clearing the listener as well as hiding the button keeps a reused row from holding
            // the previous game's launch or download handler.
            holder.actionBt.setOnClickListener(null);

        }

        return convertView;
    }

    private View getMore8868Games(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // The footer view is its own tag, set below, so a recycled footer passes this test and is
        // reused as is. A recycled game row fails it, and a new TextView is built.
        if (convertView != null && convertView.getTag() instanceof TextView) {
            tv = (TextView) convertView.getTag();
        } else {
            tv = new TextView(context);
            convertView = tv;
            // Padding of 10 dp per side is converted to pixels for the current screen. The text
            // size of 16 uses TextView's default scaled-pixel unit.
            tv.setPadding(FendedexApp.dipToPx(10), FendedexApp.dipToPx(10), FendedexApp.dipToPx(10), FendedexApp.dipToPx(10));
            tv.setBackgroundResource(R.drawable.layout_button_selector);
            tv.setText(R.string.show_more_8868_game);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(16);
            convertView.setTag(convertView);
        }

        // The listener is set on every bind, whether the view is new or reused, so each footer
        // instance opens Game8868Activity.
        tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View oView) {
                Intent intent = new Intent(context, Game8868Activity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Scans the installed snapshot by game id and stops at the first match. An empty snapshot
     * gives false for every game.
     */
    private Boolean isInstall(String gameId) {
        Boolean isInstall = false;
        for (GameInfo game : installList) {
            if (game.getGameId().equals(gameId)) {
                isInstall = true;
                break;
            }
        }
        return isInstall;
    }
}
