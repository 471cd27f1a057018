package cn.fendedex.assistant.activity.publish.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.product.recharge.adapter.RechargeChannelAdapter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel.SubtypeInfo;
import cn.fendedex.assistant.http.vo.param.product.ProductSubtypeRequestParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖账号：选择游戏的账号子类型（客户端/渠道）。需要 game_id、game_name；选中后带上本页收到的全部参数和
 * subtype_id、subtype_name 以及该子类型的 support_360_api（360 账号走授权流程）、is_8868_type（8868 子账号）
 * 打开账号出售流程页（AccountPublishGuideActivity），再由它进入账号发布页。
 */
public class SelectProductSubTypeActivity extends BaseActivity {

	private List<SubtypeInfo> subtypeList = new ArrayList<SubtypeInfo>();
	private RechargeChannelAdapter adapter;
	private String gameId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_product_subtype);
		setTitle(getString(R.string.act_select_subtype_title));
		gameId = getIntent().getStringExtra("game_id");

		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new RechargeChannelAdapter(this, subtypeList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SelectProductSubTypeActivity.this, AccountPublishGuideActivity.class);
				intent.putExtras(getIntent());
				intent.putExtra("subtype_id", subtypeList.get(position).getId());
				intent.putExtra("subtype_name", subtypeList.get(position).getName());
				intent.putExtra("support_360_api", subtypeList.get(position).isSupport_360_api());
				intent.putExtra("is_8868_type", subtypeList.get(position).isIs_8868_type());
				startActivity(intent);
				finish();
			}
		});

		getSubtypes();
	}

	/**
	 * type "3" asks for the account subtypes, as the account list's channel filter does.
	 */
	private void getSubtypes() {
		showLoading();
		ProductSubtypeRequestParam param = new ProductSubtypeRequestParam();
		param.setPackage_code("");
		param.setGame_id(gameId);
		param.setType("3");
		new FendedexHttpService(new OnTaskResultListener() {
			@Override
			public void onProcessData(int taskId, Object result, Object... params) throws Exception {
				destroyLoading();
				ProductSubtypeModel model = (ProductSubtypeModel) result;
				subtypeList.clear();
				// Only subtypes open for publishing are offered, as on the coin publish screens.
				if (model != null && model.getAccount() != null) {
					for (SubtypeInfo info : model.getAccount()) {
						if (info.getIs_publish() != 0) {
							subtypeList.add(info);
						}
					}
				}
				adapter.notifyDataSetChanged();
				if (subtypeList.isEmpty()) {
					FendedexApp.toast(getString(R.string.no_support_publish) + getString(R.string.account));
				}
			}

			@Override
			public void onException(int taskId, Exception e, Object... params) {
				destroyLoading();
				FendedexApp.toast(e.getMessage());
			}

			@Override
			public void onCancel(int taskId, Object... params) {
				destroyLoading();
			}
		}).start(1000, "product.get_product_subtype", param, ProductSubtypeModel.class);
	}
}
