/*
 * Shows the skills returned by skills.get_user_skill_list, one row per skill plus a final row for
 * the main skill, and fetches them again on every onResume. Rows are ViewDataItem wrappers typed
 * TYPE_SKILL or TYPE_MAIN. Clicking a skill row sends that skill with its status flipped; clicking
 * the main row opens a dialog of skill names and sends the chosen one as the main skill. After
 * each successful change the cached skillListModel is updated locally and fillItems rebuilds the
 * rows, with no new fetch. An empty or failed fetch attaches an empty view, at most once.
 */
package cn.fendedex.assistant.activity.peiwan.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.pwvo.model.GetUserSkillListModel;
import cn.fendedex.assistant.http.pwvo.param.ChangeUserSkillStatusParam;
import cn.fendedex.assistant.http.pwvo.param.SetMainSkillParam;
import cn.fendedex.assistant.http.vo.model.OkMsgModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 陪玩师的技能设置
 *
 */
public class PwSkillSettingActivity extends BaseActivity{
	ListView skillListView;
	PwSkillSettingAdapter skillAdapter;
	/**
	 * The last fetched model, used by fillItems and showSkillChooser and edited in place by both
	 * change callbacks after the server reports success.
	 */
	GetUserSkillListModel skillListModel;
	/**
	 * Guards showEmptyView so the empty view is added to the parent only once across repeated
	 * fetches in onResume.
	 */
	boolean emptyShown;
	/**
	 * Row list given to the adapter and rebuilt in place by fillItems.
	 */
	List<ViewDataItem> items=new ArrayList<ViewDataItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pw_activity_skill_setting);
		setTitle("接单设置");
		initViews();
	}

	private void initViews(){
		skillListView=(ListView)
				findViewById(R.id.listview);
		skillAdapter=new PwSkillSettingAdapter(this,items);
		skillListView.setAdapter(skillAdapter);
		skillListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int
					position, long id) {
				ViewDataItem item=(ViewDataItem)skillAdapter.getItem(position);
				if(item==null){
					return;
				}
				switch (item.getType()){
					case PwSkillSettingAdapter.TYPE_SKILL:
						GetUserSkillListModel.UserSkill skill=(GetUserSkillListModel.UserSkill)item.getData();
						toggleSkillStatus(skill);
						break;
					case PwSkillSettingAdapter.TYPE_MAIN:
						showSkillChooser();
						break;
				}
			}
		});

	}

	/**
	 * Rebuilds items from skillListModel: one TYPE_SKILL row per skill in server order, then one
	 * TYPE_MAIN row holding main_skill, which may be null. Example: 3 skills give 4 rows. With no
	 * skills the list ends up empty and no main row is added. Exceptions, for example from a null
	 * skillListModel, are printed, and the adapter is still notified.
	 */
	final void fillItems(){
		items.clear();
		try{
			if(skillListModel.skills!=null&&skillListModel.skills.size()>0){
				for(GetUserSkillListModel.UserSkill skill:skillListModel.skills){
					ViewDataItem item=new ViewDataItem();
					item.setType(PwSkillSettingAdapter.TYPE_SKILL);
					item.setData(skill);
					items.add(item);
				}
				ViewDataItem item=new ViewDataItem();
				item.setType(PwSkillSettingAdapter.TYPE_MAIN);
				item.setData(skillListModel.main_skill);
				items.add(item);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		skillAdapter.notifyDataSetChanged();
	}

	final void showSkillChooser(){
		// With no skills there is nothing to choose, so no dialog is shown.
		if(skillListModel==null||skillListModel.skills==null||skillListModel.skills.size()==0){
			return;
		}
		final List<GetUserSkillListModel.UserSkill> skills=skillListModel.skills;
		// Names are built in the same order as skills, so the dialog's which index maps straight
		// back to skills.get(which).
		String[] skillNames=new String[skills.size()];
		for(int i=0;i<skills.size();i++){
			skillNames[i]=skills.get(i).skill_name;
		}
		AlertDialog.Builder builder=new AlertDialog.Builder(this,R.style.MyAlertDialog);
		builder.setItems(skillNames, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				GetUserSkillListModel.UserSkill choosedSkill=skills.get(which);
				setMainSkill(choosedSkill);
			}
		});
		builder.show();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on each resume refreshes the rows after returning from another screen; each
		// fetch replaces skillListModel.
		fetchSkillList();
	}

	private void fetchSkillList(){
		showLoading();
		new PwHttpService(new OnTaskResultListener() {
			@Override
			public void onCancel(int id, Object... params) {}
			@Override
			public void onProcessData(int id, Object response, Object... params) throws Exception {
				destroyLoading();
				skillListModel=(GetUserSkillListModel)response;
				// With no skills, fillItems is skipped and only the empty view is attached;
				// setEmptyView shows it only while the adapter has no rows.
				if(skillListModel==null||skillListModel.skills==null||
						skillListModel.skills.size()==0){
					showEmptyView();
					return;
				}
				fillItems();

			}
			@Override
			public void onException(int id, Exception e, Object... params) {
				destroyLoading();
				FendedexApp.toast(e.getMessage());
				showEmptyView();
			}
		}).start("skills.get_user_skill_list",new BaseParam(),GetUserSkillListModel.class);
	}

	final void toggleSkillStatus(
			final GetUserSkillListModel.UserSkill skill){
		if(skill==null){
			return;
		}
		showLoading("设置中");
		// Status 0 becomes 1 and any other value becomes 0, for example 1 becomes 0 and 2 becomes
		// 0.
		final int newStatus=skill.user_skill_status==0?1:0;
		ChangeUserSkillStatusParam param=new ChangeUserSkillStatusParam();
		param.user_skill_id=skill.user_skill_id;
		param.status=newStatus;

		new PwHttpService(new OnTaskResultListener() {
			@Override
			public void onCancel(int id, Object... params) {}
			@Override
			public void onProcessData(int id, Object response, Object... params) throws Exception {
				destroyLoading();
				OkMsgModel model=(OkMsgModel)response;
				FendedexApp.toast(model.ok_msg);

				// After success, the matching skill in skillListModel is found by user_skill_id
				// and updated, then the rows are rebuilt. On error nothing changes locally.
				for(GetUserSkillListModel.UserSkill item:skillListModel
						.skills){
					if(item.user_skill_id==skill.user_skill_id){
						item.user_skill_status=newStatus;
						break;
					}
				}
				fillItems();
			}
			@Override
			public void onException(int id, Exception e, Object... params) {
				destroyLoading();
				FendedexApp.toast(e.getMessage());
			}
		}).start("skills.change_user_skill_status",param,OkMsgModel.class);
	}

	final void setMainSkill(final GetUserSkillListModel.UserSkill skill){
		if(skill==null){
			return;
		}
		showLoading("设置中");
		SetMainSkillParam param=new SetMainSkillParam();
		param.user_skill_id=skill.user_skill_id;
		new PwHttpService(new OnTaskResultListener() {
			@Override
			public void onCancel(int id, Object... params) {}
			@Override
			public void onProcessData(int id, Object response, Object... params) throws Exception {
				destroyLoading();
				OkMsgModel model=(OkMsgModel)response;
				FendedexApp.toast(model.ok_msg);
				// The chosen skill object becomes main_skill locally, so the main row shows it
				// without a new fetch.
				skillListModel.main_skill=skill;
				fillItems();
			}
			@Override
			public void onException(int id, Exception e, Object... params) {
				destroyLoading();
				FendedexApp.toast(e.getMessage());
			}
		}).start("skills.set_main_skill",param,OkMsgModel.class);
	}



	/**
	 * Adds the empty view to the list's parent at most once and lets the ListView decide when it
	 * appears.
	 */
	final void showEmptyView(){
		if(emptyShown){
			return;
		}
		emptyShown=true;
		// It is added to the list's parent with width and height -1, which is MATCH_PARENT.
		View emptyView=getLayoutInflater().inflate(R.layout.empty_view,null);
		TextView emptyContentText=(TextView)emptyView.findViewById(R.id.text1);
		emptyContentText.setText("暂无技能");
		((ViewGroup)skillListView.getParent()).addView(emptyView,-1,-1);
		// Hidden at first, because setEmptyView then shows or hides it depending on whether the
		// adapter is empty.
		emptyView.setVisibility(View.GONE);
		skillListView.setEmptyView(emptyView);
	}
}
