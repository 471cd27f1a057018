/*
 * Lets the user pick a server group and then a server. onCreate reads the intent extras, registers
 * with EventBus and requests the group list from the subtype or channel endpoint behind a loading
 * dialog. onResult closes the dialog for any message. On message 18 it adds AreaFragment on the
 * left and, if there are group ids, AreaRightFragment on the right; message 20 shows errorMessage.
 * Group ids posted under the "click_int" tag are forwarded to the right fragment.
 */
package cn.fendedex.assistant.activity.product.area;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.fendedex.assistant.DensityUtil;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.HttpRequest;
import cn.fendedex.assistant.http.vo.model.area.GameServerGroupListModel;
import cn.fendedex.assistant.http.vo.param.area.GameServerGroupListByChannelParam;
import cn.fendedex.assistant.http.vo.param.area.GameServerGroupListBySubtypeParam;
import cn.fendedex.assistant.widget.TitleBar;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AreaSelectActivity extends BaseActivity {

	String errorMessage;

	String channelCacheKey;
	String subtypeCacheKey;

	private String packageCode;
	private String gameId;
	private String productSubtypeId;

	private String serviceId;
	private String channelId;
	private int type;
	private String groupId;

	/**
	 * Parallel lists of group names and ids; initView passes both to the left fragment and reads
	 * ids to find the selected group.
	 */
	ArrayList<String> names = new ArrayList<String>();
	ArrayList<String> ids = new ArrayList<String>();

	private AreaRightFragment rightFragment;

	Handler handler = new AreaSelectHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daota);
		new TitleBar(this,
				getString(R.string.area_service));
		getIntentData();
		// The extras are read before registering and before the request is built, because
		// initServiceData takes its parameters from those fields.
		EventBus.getDefault().register(this);

		executeTyle();
	}

	private void getIntentData() {
		packageCode = getIntent().getStringExtra("package_code");
		serviceId = getIntent().getStringExtra("service_id");
		groupId = getIntent().getStringExtra("group_id");
		type = getIntent().getIntExtra("type", 0);
		gameId = getIntent().getStringExtra("game_id");
		channelId = getIntent().getStringExtra("channel_id");
		productSubtypeId = getIntent().getStringExtra("product_subtype_id");
	}

	private void executeTyle() {
		initServiceData();
	}

	final void onResult(Message msg) {
		destroyLoading();

		switch (msg.what) {

		case 18:
			initView();
			break;
		case 20:
			DensityUtil.showMessage(errorMessage);
			break;
		default:
			break;
		}
	}

	private void initView() {
		int index = 0;
		// Picks the last index whose id equals groupId, or 0 if none matches: ids ["-1","12","15"]
		// with group "15" give 2. groupId must be non-null here, since equals is called on it.
		for (int i = 0; i < ids.size(); i++) {
			if (groupId.equals(ids.get(i)))
				index = i;
		}

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		// 左侧
		Bundle leftBundle = new Bundle();
		AreaFragment leftFragment = new AreaFragment();
		leftBundle.putStringArrayList("list", names);
		leftBundle.putStringArrayList("idList", ids);
		leftBundle.putInt("index", index);
		leftFragment.setArguments(leftBundle);
		transaction.add(R.id.left_layout, leftFragment, "leftFragment");

		// 右侧

		if (null != ids && ids.size() != 0) {
			rightFragment = new AreaRightFragment();
			Bundle rightBundle = new Bundle();
			rightBundle.putString("package_code", packageCode);

			// Only type 0 has the "-1" unlimited entry, so for any other type a "-1" group is
			// replaced by the first real id before the right fragment gets it.
			if (type != 0 && "-1".equals(groupId)) {
				groupId = ids.get(0);
			}

			rightBundle.putString("select_group_id", groupId);
			rightBundle.putString("select_service_id", serviceId);
			rightBundle.putString("game_id", gameId);
			rightBundle.putString("product_subtype_id", productSubtypeId);
			rightBundle.putString("channel_id", channelId);
			rightBundle.putInt("type", type);
			rightFragment.setArguments(rightBundle);
			transaction.add(R.id.right_layout, rightFragment, "rightFragment");
		}

		// commitAllowingStateLoss lets the transaction run even after the activity state has been
		// saved, at the cost of losing it on restore.
		transaction.commitAllowingStateLoss();
	}

	// 初识化服务器组数据
	private void initServiceData() {
		// 加载数据
		showLoading("正在获取数据");

		// The cache keys join the request fields with "/", so game 7 and subtype 3 give
		// "getGameServerGroupListBySubtype/7/3".
		if (!TextUtils.isEmpty(productSubtypeId)) {
			GameServerGroupListBySubtypeParam param = new GameServerGroupListBySubtypeParam();
			param.setGame_id(gameId);
			param.setProduct_subtype_id(productSubtypeId);
			subtypeCacheKey = "getGameServerGroupListBySubtype/" + gameId + "/"
					+ productSubtypeId;
			new HttpRequest(new SubtypeGroupCallback(this))
					.send(1000,
							"game.get_game_server_group_list_by_subtype",
							param, GameServerGroupListModel.class);
		} else {
			GameServerGroupListByChannelParam param = new GameServerGroupListByChannelParam();
			param.setPackage_code(packageCode);
			param.setGame_id(gameId);
			param.setChannel_id(channelId);
			channelCacheKey = "getGameServerGroupList/" + packageCode + "/"
					+ gameId + "/" + channelId;
			new HttpRequest(new ChannelGroupCallback(this))
					.send(1000,
							"game.get_game_server_group_list",
							param,
							GameServerGroupListModel.class);
		}
	}

	/**
	 * Appends the unlimited group with id "-1" for type 0 only, matching the fragments'
	 * addUnlimitedOption.
	 */
	final void addUnLimited1() {
		if (type == 0) {
			names.add("");
			ids.add("-1");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Forwards each group id from a "click_int" event to the right fragment, which reloads its
	 * server list; the right fragment is created only when initView found group ids.
	 */
	@Subscriber(tag = "click_int")
	public void subcribeList(String data) {
		rightFragment.selectGroup(data);
	}
}
