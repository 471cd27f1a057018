/*
 * Shows one row per game, with its icon, its name and a button that passes that game to
 * Utils.useVoucherFun. Unless isAll is true, the row count is capped at eight.
 */
package cn.fendedex.assistant.activity.daijinquan;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.myvoucher.MyVoucherListModel;
import cn.fendedex.assistant.util.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class VoucherDetailAdapter extends BaseAdapter{
	private Activity context;
	private List<MyVoucherListModel.Game> datas;
	/**
	 * This is fixed in the constructor; false limits getCount to the first eight games.
	 */
	private boolean isAll = false;
	
	public VoucherDetailAdapter(Activity context,List<MyVoucherListModel.Game> datas,boolean isAll) {
		this.context = context;
		this.datas = datas;
		this.isAll = isAll;
	}

	@Override
	public int getCount() {
		if(isAll){
			return datas.size();
		}else{
			// For example, twelve games with isAll false give eight rows, while five games give
			// five.
			return datas.size()<=8?datas.size():8;
		}
		
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		final MyVoucherListModel.Game game = datas.get(position);
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_voucher_detail, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		// A null or empty picture path clears the image, so a recycled row does not keep the
		// previous game's icon.
		if(game.getGame_pic()!=null&&!game.getGame_pic().equals("")){
			vh.img_icon.setImageURI(Uri.parse(game.getGame_pic()));
		}else{
			vh.img_icon.setImageURI((Uri) null);
		}
		vh.txt_name.setText(game.getGame_name());
		// The listener is set again on each bind and captures this position's game, so reused rows
		// act on the right game.
		vh.btn_start_game.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.useVoucherFun(context,game);
			}
		});
		
		return convertView;
	}
	
	public class ViewHolder{
		SimpleDraweeView img_icon;
		TextView txt_name;
		Button btn_start_game;
		
		public ViewHolder(View layout){
			img_icon = (SimpleDraweeView) layout.findViewById(R.id.img_icon);
			txt_name = (TextView) layout.findViewById(R.id.txt_name);
			btn_start_game = (Button) layout.findViewById(R.id.btn_start_game);
		}
	}
}
