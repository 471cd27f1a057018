/*
 * Binds a list of HotSearchKey entries to search rows that show only a game icon and name. getView
 * reuses the row the list hands back when there is one. It looks up both child views through the
 * util ViewHolder helper and fills them from the entry at that position.
 */
package cn.fendedex.assistant.activity.game.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.game.HotSearchKey;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * A flat list of HotSearchKey rows sharing one layout; the view-type constants are not used by this
 * adapter.
 */
public class Game8868SearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HotSearchKey> dataList;
    private Context context;

    public static final int VIEW_TYPE_ALPHABET = 0;
    public static final int VIEW_TYPE_GAME = 1;

    int screenWidth;
    boolean isShowDown;  //是否显示下载按钮

    public Game8868SearchAdapter(Context context, List<HotSearchKey> dataList) {
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;

        isShowDown = FendedexAppPrefs.getAppConfigData().download_switch > 0 ? true : false;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public HotSearchKey getItem(int position) {
        // Positions are assumed to be below getCount(); the list is read directly.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // Inflating with the parent and false gives the row layout params from the list without
        // attaching it.
        if (view == null) {
            view = inflater.inflate(R.layout.item_game8868_search, parent, false);
        }

        SimpleDraweeView sdv_game_pic = (SimpleDraweeView) cn.fendedex.assistant.util.ViewHolder.get(view, R.id.sdv_game_pic);
        TextView tv_game_name = (TextView) cn.fendedex.assistant.util.ViewHolder.get(view, R.id.tv_game_name);
        HotSearchKey game = getItem(position);
        // A missing picture becomes an empty string, so Uri.parse always receives a non-null
        // string.
        String pictureUrl = game.game_pic == null ? "" : game.game_pic;
        sdv_game_pic.setImageURI(Uri.parse(pictureUrl));
        tv_game_name.setText(game.game_name);

        return view;
    }
}
