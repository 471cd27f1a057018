/*
 * Hosts three fragments for picking a game server: a search pane, a list of server groups and a
 * grid of the servers in one group. onCreate reads ids and earlier choices from the launching
 * Intent and passes the earlier choices to the group and child fragments. It then asks the group
 * fragment to load groups, by product subtype when one is given and otherwise by channel. When
 * groups arrive, the group fragment calls onServerGroupSelected, which records that group and
 * loads its servers into the child fragment. Picking a server in the grid or in the search results
 * returns server_id, server_name and group_id with RESULT_OK and closes the screen.
 */
package cn.fendedex.assistant.activity.product.area;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.product.SearchServerFragment;

/**
 * 选择区服
 */
public class SelectServerActivity extends BaseActivity implements View.OnClickListener,
		ServerGroupFragment.OnServerGroupSelectedListener, ServerChildFragment.OnServerChildSelectedListener,
		SearchServerFragment.OnServerSearchItemSelectedListener {

	private String packageCode;
	private String selectedServerId; //选择的区服ID
	private String selectedGroupId; //选择的区服组ID
	private int type = 0;
	private String gameId;
	private String channelId;
	private String productSubTypeId;

	private FragmentManager fragmentManager;
	private SearchServerFragment searchServerFragment;
	private ServerGroupFragment serverGroupFragment;
	private ServerChildFragment serverChildFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_server);

		TextView activity_title = ((TextView) findViewById(R.id.activity_title));

		activity_title.setText(getString(R.string.area_service));

		ImageButton activity_back_btn = ((ImageButton) findViewById(R.id.activity_back_btn));
		activity_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The incoming keys differ from the result keys: the earlier server arrives as service_id
		// but is sent back as server_id. Missing string extras are null, and the fragments accept
		// null ids.
		packageCode = getIntent().getStringExtra("package_code");
		selectedServerId = getIntent().getStringExtra("service_id");
		selectedGroupId = getIntent().getStringExtra("group_id");
		type = getIntent().getIntExtra("type", 0);

		gameId = getIntent().getStringExtra("game_id");
		channelId = getIntent().getStringExtra("channel_id");
		productSubTypeId = getIntent().getStringExtra("product_subtype_id");

		fragmentManager = getSupportFragmentManager();

		// The fragments are declared in the layout, so they are looked up by id after
		// setContentView. Their listeners and earlier choices must be set before loading starts,
		// because a loaded group list reports a selection back to this activity straight away.
		searchServerFragment = (SearchServerFragment) fragmentManager.findFragmentById(R.id.search_server_fragment);
		searchServerFragment.setOnServerSearchItemSelectedListener(this);
		searchServerFragment.setIds(gameId, channelId, productSubTypeId);


		serverGroupFragment = (ServerGroupFragment) fragmentManager.findFragmentById(R.id.group_server_fragment);
		serverGroupFragment.setOnServerGroupSelectedListener(this);
		serverGroupFragment.setLastSelectedServerGroupId(selectedGroupId);


		serverChildFragment = (ServerChildFragment) fragmentManager.findFragmentById(R.id.child_server_fragment);
		serverChildFragment.setOnServerChildSelectedListener(this);
		serverChildFragment.setLastSelectedServerChildId(selectedServerId);


		//加载区服组
		if (!TextUtils.isEmpty(productSubTypeId)) {
			// A non-empty productSubTypeId selects the subtype query. A null or empty one falls
			// back to the channel query, which uses packageCode and channelId.
			// onServerGroupSelected uses the same rule to choose the child query.
			getGameServerGroupList(gameId, productSubTypeId);
		} else {
			getGameServerGroupListByChannel(gameId, packageCode, channelId);
		}
	}


	/**
	 * Search hits carry no group, so group_id is sent back as -1, the same id the fragments use
	 * for the unlimited entry.
	 */
	@Override
	public void onServerSearchItemSelected(String serverId, String server_name) {
		Intent intent = new Intent();
		intent.putExtra("server_id", serverId);
		intent.putExtra("server_name", server_name);
		intent.putExtra("group_id", "-1");
		setResult(RESULT_OK, intent);
		finish();
	}


	/**
	 * selectedGroupId holds the group last reported through onServerGroupSelected. If no group has
	 * been reported yet, it is still the group_id extra.
	 */
	@Override
	public void onServerChildSelected(String server_id, String server_name) {
		Intent intent = new Intent();
		intent.putExtra("server_id", server_id);
		intent.putExtra("server_name", server_name);
		intent.putExtra("group_id", selectedGroupId);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {

	}


	/**
	 * Called after the group list loads, with the restored or first group, and again on each tap.
	 * The group is stored for the result intent before its servers are requested.
	 */
	@Override
	public void onServerGroupSelected(String server_group_id) {
		selectedGroupId = server_group_id;
		if (!TextUtils.isEmpty(productSubTypeId)) {
			getGameServerChildList(gameId, productSubTypeId, selectedGroupId);
		} else {
			getGameServerChildListByChannel(gameId, packageCode, channelId, selectedGroupId);
		}
	}

	/**
	 * These delegates skip the call when the fragment reference is null.
	 */
	public void getGameServerGroupList(String game_id, String product_subtype_id) {
		if (serverGroupFragment != null) {
			serverGroupFragment.getGameServerGroupList(game_id, product_subtype_id);
		}
	}

	public void getGameServerGroupListByChannel(String game_id, String packageCode, String channelId) {
		if (serverGroupFragment != null) {
			serverGroupFragment.getGameServerGroupListByChannel(game_id, packageCode, channelId);
		}
	}

	public void getGameServerChildList(String game_id, String product_subtype_id, String server_group_id) {
		if (serverGroupFragment != null) {
			serverChildFragment.getGameServerChildList(game_id, product_subtype_id, server_group_id);
		}
	}

	public void getGameServerChildListByChannel(String game_id, String packageCode, String channelId, String server_group_id) {
		if (serverGroupFragment != null) {
			serverChildFragment.getGameServerChildListByChannel(game_id, packageCode, channelId, server_group_id);
		}
	}
}
