package cn.fendedex.assistant.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.homepage.SellGameSearchActivity;
import cn.fendedex.assistant.activity.homepage.adapter.SellGameSearchAdapter;
import cn.fendedex.assistant.activity.publish.account.SelectProductSubTypeActivity;
import cn.fendedex.assistant.entity.game.SupportPublishGame;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.game.SupportPublishGameNewModel;
import cn.fendedex.assistant.http.vo.param.game.GetGameListParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖账号第一步：选择游戏。列出可发布的游戏（首字母“#”一组，与卖东西页相同），点击后进入选择区服/客户端
 * （SelectProductSubTypeActivity），再进入账号发布页。搜索按钮打开可发布游戏搜索页。
 */
public class SelectPublishGameActivity extends BaseActivity {

	private List<SupportPublishGame> gameList = new ArrayList<SupportPublishGame>();
	private SellGameSearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_publish_game);
		setTitle(getString(R.string.act_select_publish_game_title));

		findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SelectPublishGameActivity.this, SellGameSearchActivity.class));
			}
		});

		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new SellGameSearchAdapter(this, gameList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectGame(adapter.getItem(position));
			}
		});

		getGameList();
	}

	/**
	 * Same checks as the account option of SellHelper's publish dialog: support flag, login, then
	 * blacklist.
	 */
	private void selectGame(SupportPublishGame gi) {
		if (!gi.isSupport_account_publish()) {
			FendedexApp.toast(getString(R.string.no_support_publish) + getString(R.string.account));
			return;
		}
		if (!FendedexApp.loginCheck()) {
			return;
		}
		if (FendedexAppPrefs.getUserInfo().is_black_list_user()) {
			FendedexApp.toast(R.string.disable_publish);
			return;
		}
		Intent intent = new Intent(this, SelectProductSubTypeActivity.class);
		intent.putExtra("game_id", gi.getGame_id());
		intent.putExtra("game_name", gi.getGame_name());
		startActivity(intent);
	}

	private void getGameList() {
		showLoading();
		GetGameListParam param = new GetGameListParam();
		param.position = "publish";
		param.alphabet = "#";
		new FendedexHttpService(new OnTaskResultListener() {
			@Override
			public void onProcessData(int whichTask, Object result, Object... t) throws Exception {
				destroyLoading();
				SupportPublishGameNewModel model = (SupportPublishGameNewModel) result;
				if (model != null && model.game_list != null) {
					gameList.clear();
					gameList.addAll(model.game_list);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onException(int whichTask, Exception e, Object... t) {
				destroyLoading();
				FendedexApp.toast(e.getMessage());
			}

			@Override
			public void onCancel(int whichTask, Object... t) {
				destroyLoading();
			}
		}).start("game.get_game_list", param, SupportPublishGameNewModel.class, 60 * 30);
	}
}
