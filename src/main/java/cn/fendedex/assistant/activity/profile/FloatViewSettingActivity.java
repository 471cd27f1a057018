/*
 * Lists the matched games, each row with its icon, name and a floating-window switch. initView
 * saves each game's icon to a file and stores the path on the item, which the adapter later
 * decodes. Tapping a switch flips the game's status between 0 and 1, saves it by package name,
 * reloads GlobalVars.whiteList from the database and starts AssistantService.
 */
package cn.fendedex.assistant.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.database.FendedexSQLiteHelper;
import cn.fendedex.assistant.entity.game.GameInfo;
import cn.fendedex.assistant.service.AssistantService;
import cn.fendedex.assistant.util.GameInfoUtil;

import java.util.List;

/**
 * 悬浮窗设置
 */
public class FloatViewSettingActivity extends BaseProfileActivity implements View.OnClickListener {
	private ImageButton backBtn;
	private ListView myGameList;

	@Override
	public void onClick(View v) {
		// Only the back button is handled. Row switches have their own listeners in the adapter.
		switch(v.getId()){
		case R.id.activity_back_btn:
			back();
			break;
		}
	}

	@Override
	protected void initView() {
		backBtn=(ImageButton)findViewById(R.id.activity_back_btn);
		backBtn.setOnClickListener(this);
		myGameList=(ListView)findViewById(R.id.my_game_list);
		// A transparent selector stops tapped rows from being highlighted.
		myGameList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		//获取已匹配游戏的列表
		List<GameInfo> list=GameInfoUtil.getMatchGames(this);
		// Each game's img is replaced with the file path returned by saveGameIcon, which getView
		// decodes with BitmapFactory.
		for(int i=0;i<list.size();i++){
			String savePath = GameInfoUtil.saveGameIcon(list.get(i).getPackageName());
			list.get(i).setImg(savePath);
		}
		myGameList.setAdapter(new MyGameAdapter(this, list));
		this.setTitle("游戏浮窗设置");
	}

	@Override
	protected int createContentView() {
		return R.layout.activity_floatview_setting;
	}

	@Override
	protected void initLocalData() {

	}

	@Override
	protected void initRemoteData() {

	}
	
	private class MyGameAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private List<GameInfo> mGameInfoList;
		
		public MyGameAdapter(Context context,List<GameInfo> gameInfoList){
			this.mInflater=LayoutInflater.from(context);
			this.mGameInfoList=gameInfoList;
		}

		@Override
		public int getCount() {
			return mGameInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mGameInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the list position as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row reuses its holder from the tag, so the views are looked up only when
			// a row is inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_floatview_setting, null);
				holder.itemImg = (ImageView) convertView.findViewById(R.id.item_img);
				holder.itemName = (TextView) convertView.findViewById(R.id.item_name);
				holder.itemSwitcher = (ImageView) convertView.findViewById(R.id.item_switcher);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final GameInfo gameInfo = (GameInfo) getItem(position);
			// The icon file is decoded again each time a row is bound.
			Bitmap bm= BitmapFactory.decodeFile(gameInfo.getImg());
			holder.itemImg.setImageBitmap(bm);
			holder.itemName.setText(gameInfo.getAppName());
			// Status 1 shows the switch as open, and any other value shows it as closed.
			if(gameInfo.getStatus()==1){
				holder.itemSwitcher.setImageResource(R.drawable.switch_open_btn);
			}else{
				holder.itemSwitcher.setImageResource(R.drawable.switch_close_btn);
			}
			final ViewHolder viewHolder=holder;
			holder.itemSwitcher.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View switcherView) {
					// Status 0 becomes 1 and any other value becomes 0. Changing the in-memory
					// item keeps later bindings of this row consistent with the database.
					if (gameInfo.getStatus()==0) {
						gameInfo.setStatus(1);
						FendedexSQLiteHelper.updateGameStatus(gameInfo.getPackageName(), gameInfo.getStatus());
						viewHolder.itemSwitcher.setImageResource(R.drawable.switch_open_btn);
					} else {
						gameInfo.setStatus(0);
						FendedexSQLiteHelper.updateGameStatus(gameInfo.getPackageName(), gameInfo.getStatus());
						viewHolder.itemSwitcher.setImageResource(R.drawable.switch_close_btn);
					}
					//刷新内存中的白名单
					GlobalVars.whiteList = FendedexSQLiteHelper.getWhiteListEnableFloat();
					// The white list is reloaded after the database write so that it includes this
					// change, and the service is then started.
					startService(new Intent(FloatViewSettingActivity.this, AssistantService.class));
				}
			});
			return convertView;
		}
		 
	}
	/**
	 * Static and stored in each row's tag, so it keeps no reference to the activity.
	 */
	static class ViewHolder {
		public ImageView itemImg;
		public TextView itemName;
		public ImageView itemSwitcher;
	}

}
