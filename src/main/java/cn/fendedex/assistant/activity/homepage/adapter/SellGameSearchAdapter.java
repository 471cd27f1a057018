/*
 * Lists publishable games in a ListView row by row, showing each game's logo and name. Once a
 * search keyword is set, the first occurrence of that keyword in each game name is drawn in red,
 * and the rest of the name keeps its normal style. The keyword is only stored by setSearchkey and
 * is applied the next time rows are bound. The constructor also measures the screen width and
 * reads a download switch from the app config.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.game.SupportPublishGame;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.ViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SellGameSearchAdapter extends BaseAdapter {

    public static final int VIEW_TYPE_ALPHABET = 0; // 显示首字母的view
    public static final int VIEW_TYPE_GAME = 1; // 游戏的view
    private Context context;
    private LayoutInflater inflater;
    int screenWidth;
    private List<SupportPublishGame> dataList;
    boolean isShowDown;
    private String searchkey;

    public SellGameSearchAdapter(Context context, List<SupportPublishGame> dataList) {
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The width is read in pixels from the default display once, at construction.
        screenWidth = dm.widthPixels;

        // True only when download_switch is positive; zero or a negative value gives false.
        isShowDown = FendedexAppPrefs.getAppConfigData().download_switch > 0;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public SupportPublishGame getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a null convertView causes a new inflate.
        if (null == convertView)
            convertView = inflater.inflate(R.layout.item_game8868_search, parent, false);
        SimpleDraweeView game_logo = (SimpleDraweeView) ViewHolder.get(convertView, R.id.sdv_game_pic);
        TextView game_name = (TextView) ViewHolder.get(convertView, R.id.tv_game_name);
        SupportPublishGame model = getItem(position);
        Uri uri = Uri.parse(model.getGame_pic_url());
        game_logo.setImageURI(uri);
        String name = model.getGame_name();
        if (searchkey != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            // The match is case-sensitive, and only the first occurrence is coloured. For example,
            // with the name "ABCABC" and the key "BC", indexOf gives 1 and the span covers
            // characters 1 to 3.
            if (name.contains(searchkey)) {
                int startSelection = name.indexOf(searchkey);
                TextAppearanceSpan ages = new TextAppearanceSpan(null, 0, 0, ColorStateList.valueOf(Color.RED), null);
                // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of the span takes the
                // red colour, while text inserted at its start does not.
                builder.setSpan(ages, startSelection, startSelection + searchkey.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            game_name.setText(builder);
        } else {
            // With no keyword set, the plain name is shown, so a row recycled from a highlighted
            // state loses its span.
            game_name.setText(name);
        }
        return convertView;
    }

    /**
     * Visible rows keep their old highlighting until the adapter is refreshed, for example with
     * notifyDataSetChanged.
     */
    public void setSearchkey(String keyword) {
        this.searchkey = keyword;
    }
}
