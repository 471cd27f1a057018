/*
 * Lists games found by a search, showing each picture and name, and colours the first occurrence
 * of the current search key inside the name. setSearchkey only stores the key. Rows pick it up the
 * next time they are bound, so the caller must refresh the list for a new key to appear.
 */
package cn.fendedex.assistant.activity.game.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.game.Game;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.ViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GameSearchAdapter extends BaseAdapter {
	
	private List<Game> dataList;// 数据集合
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Screen width in pixels, read once in the constructor from the default display.
	 */
	int screenWidth;
    boolean isShowDown;

	private String searchkey;

	public GameSearchAdapter(Context context, List<Game> datalist) {
		this.context = context;
		this.dataList = datalist;
		this.inflater = LayoutInflater.from(context);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
        // True only when the app config's download_switch is above 0. It is read once here, so
        // later config changes do not reach this adapter.
        isShowDown = FendedexAppPrefs.getAppConfigData().download_switch>0;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Game getItem(int position) {
		return dataList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only inflation happens here; child lookups go through the ViewHolder utility on every
		// bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_game8868_search, parent, false);
		}
		SimpleDraweeView sdv_game_pic = (SimpleDraweeView) ViewHolder.get(convertView, R.id.sdv_game_pic);
		TextView tv_game_name = (TextView) ViewHolder.get(convertView, R.id.tv_game_name);

		Game data = getItem(position);
		sdv_game_pic.setImageURI(Uri.parse(data.getGame_pic_url()));
		String rawTxt = data.getGame_name();

		// The match is case-sensitive and only the first occurrence is coloured. For example, name
		// "ABCabc" with key "abc" colours indexes 3 to 6. A text size of 0 in the span keeps the
		// view's own size.
		if(searchkey != null) {
			SpannableStringBuilder builder  = new SpannableStringBuilder(rawTxt);
			if(rawTxt.contains(searchkey)) {
				int keyStart = rawTxt.indexOf(searchkey);				
				builder.setSpan(new TextAppearanceSpan(null, 0, 0, ColorStateList.valueOf(0xffff0000), null), keyStart, keyStart+searchkey.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			} 
			tv_game_name.setText(builder);
		} else {
			tv_game_name.setText(rawTxt);
		}

		return convertView;
	}

	/**
	 * Null turns highlighting off. An empty key matches at index 0 and colours nothing.
	 */
	public void setSearchkey(String searchkey) {
		this.searchkey = searchkey;
	}

}
