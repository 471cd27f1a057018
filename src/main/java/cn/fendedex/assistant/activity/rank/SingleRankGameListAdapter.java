/*
 * Binds a list of RankGame entries into reusable rows for one ranking list, using the shared
 * ViewHolder to fill the name, icon, two text lines, a discount label and an action button. The
 * constructor reads the app config once to decide whether download buttons appear, so a later
 * config change does not reach an adapter that already exists. Tapping a row opens
 * GameInfoActivity for that game. The button either starts or confirms a download, depending on
 * APNUtil.isWifiNetworkAvailable, or opens the same detail screen with the icon URL added.
 */
package cn.fendedex.assistant.activity.rank;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.game.adapter.ViewHolder;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.http.vo.model.rank.RankGame;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;

import java.util.List;

/**
 * 游戏排行榜单个的listAdapter
 */
public class SingleRankGameListAdapter extends BaseAdapter {
    // 上下文
    private Activity context;
    // 游戏信息数据
    List<RankGame> list;
    private LayoutInflater inflater;
    boolean isShowDown;

    public SingleRankGameListAdapter(Activity context, List<RankGame> gameInfo_list) {
        this.context = context;
        this.list = gameInfo_list;
        inflater = LayoutInflater.from(context);
        // Any download_switch above zero turns download buttons on; zero or a negative value makes
        // every row show the detail button instead.
        isShowDown = FendedexAppPrefs.getAppConfigData().download_switch > 0;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the adapter can be built before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflating with attachToRoot false lets the ListView attach the row itself.
            convertView = inflater.inflate(R.layout.item_game8868_list, parent, false);
            holder = new ViewHolder(convertView);
            // The tag and like views are hidden only when a row is first inflated; getView never
            // shows them again, so recycled rows keep them hidden.
            holder.txt_first_tag.setVisibility(View.GONE);
            holder.txt_second_tag.setVisibility(View.GONE);
            holder.txt_third_tag.setVisibility(View.GONE);
            holder.txt_people_like.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every listener below captures this final entry, so each bind must replace them;
        // otherwise a recycled row would act on the game it showed before.
        final RankGame g = list.get(position);
        holder.txt_game_name.setText(g.game_name);
        // 显示游戏图片
        if (g.game_pic != null) {
            holder.img_game_icon.setImageURI(Uri.parse(g.game_pic));
        } else {
            // Clearing the image on a null URL keeps a recycled row from showing the previous
            // game's icon.
            holder.img_game_icon.setImageURI((Uri) null);
        }
        holder.txt_game_type.setText(g.middle_txt);
        holder.txt_game_des.setText(g.bottom_txt);

        // item布局整个布局的点击监听事件
        holder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开游戏详情
                Intent intent = new Intent(context, GameInfoActivity.class);
                intent.putExtra("gameId", g.game_id);
                intent.putExtra("gameName", g.game_name);
                context.startActivity(intent);
            }
        });

        // 显示折扣
        if (g.rech_highest_discount > 0 && g.rech_highest_discount < 10) {
            holder.txt_game_dis.setText(context.getString(R.string.chongzhi)
                    + StringUtil.getDoubleWithoutPointZero(g.rech_highest_discount) + context.getString(R.string.zhe_qi));
            holder.txt_game_dis.setVisibility(View.VISIBLE);
        } else {
            holder.txt_game_dis.setVisibility(View.GONE);
        }


        // 显示下载按钮
        if (StringUtil.isNotEmpty(g.download_url) && isShowDown) {
            holder.btn_game_download.setText(context.getString(R.string.download));
            holder.btn_game_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断手机网络是否为wifi
                    if (APNUtil.isWifiNetworkAvailable(context)) {
                        // wifi直接点击下载
                        DownLoadFileUtils.addDownLoad(g.game_id, g.game_name, g.game_pic, g.download_url.trim(), context);

                    } else {
                        // 非wifi显示提示框
                        DownLoadFileUtils.showDownLoadTipDialog(context, g.game_id, g.game_name, g.game_pic, g.download_url.trim());
                    }
                }
            });
        } else {
            //显示去看看
            holder.btn_game_download.setText(context.getString(R.string.qukankan));
            holder.btn_game_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GameInfoActivity.class);
                    intent.putExtra("gameId", g.game_id);
                    intent.putExtra("gameName", g.game_name);
                    // Unlike the row click, this path also passes the icon URL to the detail
                    // screen.
                    intent.putExtra("game_image_url",g.game_pic);
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }
}
