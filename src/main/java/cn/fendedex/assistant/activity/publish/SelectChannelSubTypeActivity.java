/*
 * Lets the user pick a client channel for a game and returns the choice to the caller. The channel
 * list is read from the app cache, keyed by class name, game id and product type. On a miss it is
 * fetched from the server and put into the cache with a time argument of 300. Both paths copy
 * items into parallel id and name lists and report through a Handler message. SUCCESS_SORT fills
 * the list view, and SERVICE_DATA shows failStr as a toast.
 */
package cn.fendedex.assistant.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.publish.adapter.SubTypeAdapter;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.game.ChannelItem;
import cn.fendedex.assistant.http.vo.model.game.ChannelListModel;
import cn.fendedex.assistant.http.vo.param.game.ChannelListByGameIdParam;

import java.util.ArrayList;
import java.util.List;

public class SelectChannelSubTypeActivity extends BaseActivity {
	private String packageName;  //包名
	private ListView lv_group;  //列表布局
	/**
	 * idList and nameList are parallel: index i in both comes from the same ChannelItem, and the
	 * adapter shows nameList in that order.
	 */
	private List<String> idList=new ArrayList<String>();
	private List<String> nameList=new ArrayList<String>();
	/**
	 * Message codes that handler passes to onResult.
	 */
	private static final int SUCCESS_SORT = 18;
	private static final int SERVICE_DATA = 19;

	private String productTypeId;
	private int type;
	private String gameId;
	/**
	 * Toast text for SERVICE_DATA; it is set just before that message is sent.
	 */
	private String failStr;

	private String cacheKey;
	private String equalZero;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.goods_detail_sort_list);
		packageName=getIntent().getStringExtra("package_code");
		productTypeId=getIntent().getStringExtra("product_type");
		type=getIntent().getIntExtra("type", 0);
		gameId=getIntent().getStringExtra("game_id");

		//设置标题
		TextView title=(TextView)findViewById(R.id.activity_title);
		title.setText("选择客户端");

		//返回
		ImageButton ibBack=(ImageButton)findViewById(R.id.activity_back_btn);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectChannelSubTypeActivity.this.finish();
			}
		});

		//listview的点击事件
		lv_group=(ListView)findViewById(R.id.lvGroup);
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				// The row position indexes both lists, so the returned name and id always belong
				// together.
				intent.putExtra("account_type", nameList.get(position));
				intent.putExtra("channel_id", idList.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		//获取客户端信息
		showLoading("正在获取数据");
		initDataUnZero();

	}

    private void initDataUnZero(){
	    //获取客户端
		ChannelListByGameIdParam param=new ChannelListByGameIdParam();
 		param.setGame_id(gameId);

		//判断是否有缓存
		cacheKey=getClass().getName()+gameId+productTypeId;
		// A cache hit also goes through the handler, so cached and fetched data are shown the same
		// way.
		if(FendedexApplication.mCache.getAsObject(cacheKey)!=null){
			ChannelListModel channelListModel=(ChannelListModel)FendedexApplication.mCache.getAsObject(cacheKey);
			List<ChannelItem> itemList = channelListModel.getChannel_list();
			// A null or empty list counts as a failure and gives the empty-data toast.
			if (itemList==null || itemList.size()==0) {
				failStr="数据为空";
				handler.sendEmptyMessage(SERVICE_DATA);
			}else {
				for (int i = 0; i < itemList.size(); i++) {
					idList.add(itemList.get(i).getChannel_id());
					nameList.add(itemList.get(i).getChannel_name());
				}
				handler.sendEmptyMessage(SUCCESS_SORT);
			}
		}else {
			new FendedexHttpService(new OnTaskResultListener() {
				@Override
				public void onProcessData(int reqType, Object data, Object... connParam) throws Exception {
					ChannelListModel channelListModel = (ChannelListModel) data;
					//获取数据后对数据进行缓存
					FendedexApplication.mCache.put(cacheKey, channelListModel, 300);
					List<ChannelItem> itemList = channelListModel.getChannel_list();
					if (itemList==null || itemList.size()==0) {
						failStr="数据为空";
						handler.sendEmptyMessage(SERVICE_DATA);
					}else {
						for (int i = 0; i < itemList.size(); i++) {
							idList.add(itemList.get(i).getChannel_id());
							nameList.add(itemList.get(i).getChannel_name());
						}
						handler.sendEmptyMessage(SUCCESS_SORT);
					}
				}

				@Override
				public void onException(int reqType, Exception e, Object... connParam) {
					failStr="获取数据失败！";
					// Errors are not cached, so the next visit sends the request again.
					handler.sendEmptyMessage(SERVICE_DATA);
				}

				@Override
				public void onCancel(int reqType, Object... connParam) {
					// Cancel only hides the loading indicator; no toast appears and the list stays
					// empty.
					destroyLoading();
				}

			}).start(1000, "game.get_game_channel_list", param, ChannelListModel.class);
		}
    }

	/**
	 * Built during activity construction with the no-argument Handler, so it uses that thread's
	 * looper and onResult runs there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			onResult(msg);
		}
	};

	private void onResult(Message msg){
		// Each message first ends the loading indicator, then handles its own case.
		destroyLoading();
		switch (msg.what) {
			case SUCCESS_SORT:
				//加载类型
				SubTypeAdapter adapter=new SubTypeAdapter(SelectChannelSubTypeActivity.this, nameList);
				lv_group.setAdapter(adapter);
				break;
			case SERVICE_DATA:
				FendedexApp.toast(failStr);
				break;
			default:
				break;
		}
	}

}
