/*
 * Shows the signed-in user's applied skills in a ListView whose rows are HomeItem entries. The
 * list is requested again on every onResume, so returning from an edit screen refreshes it. Each
 * response or failure rebuilds the items from scratch: two placeholder rows of types 0 and 1
 * first, then one type-2 row per SkillModel. The adapter is created once in onCreate over the same
 * list, so after each rebuild only notifyDataSetChanged is needed.
 */
package cn.fendedex.assistant.activity.peiwan.editskill;

import android.os.Bundle;
import android.widget.ListView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.peiwan.home.HomeItem;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.pwvo.model.GetApplySkillsModel;
import cn.fendedex.assistant.http.pwvo.model.SkillModel;
import cn.fendedex.assistant.http.pwvo.param.UidParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 自己申请的技能列表
 */
public class UserSkillsActivity extends BaseActivity implements OnTaskResultListener {
    private static final int REQUEST_APPLY_SKILLS = 3453453;

    private ListView listView;
    private UserSkillAdapter adapter;
    private List<HomeItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_userskills);

        setTitle(getString(R.string.pw_zizhishenqing));

        listView = (ListView) findViewById(R.id.lst_skills);

        adapter = new UserSkillAdapter(this, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a new request. onProcessData and onException remove the loading view;
        // onCancel does not.
        showLoading();
        UidParam param = new UidParam();
        param.setUid(FendedexAppPrefs.getUid());
        PwHttpService request = new PwHttpService(this);
        request.start(REQUEST_APPLY_SKILLS, "skills.get_apply_skills", param, GetApplySkillsModel.class);
    }

    @Override
    public void onProcessData(int requestCode, Object result, Object... params) throws Exception {
        destroyLoading();
        switch (requestCode) {

            case REQUEST_APPLY_SKILLS:
                if (result != null) {
                    // Clearing first keeps repeated resumes from duplicating rows, and adding the
                    // placeholders first keeps them at the top.
                    items.clear();
                    loadPlaceholders();
                    GetApplySkillsModel model = (GetApplySkillsModel) result;
                    // A null or empty skills list leaves only the two placeholder rows.
                    if (model.getSkills() != null && model.getSkills().size() > 0) {
                        for (SkillModel skillModel : model.getSkills()) {
                            HomeItem item = new HomeItem();
                            item.setType(2);
                            item.setSkill(skillModel);
                            items.add(item);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }

    }

    @Override
    public void onException(int requestCode, Exception e, Object... params) {
        destroyLoading();
        // A failure also rebuilds the list, so rows from an earlier load are dropped and only the
        // placeholders remain.
        items.clear();

        loadPlaceholders();
        adapter.notifyDataSetChanged();
        FendedexApp.toast(e.getMessage());
    }

    /**
     * Adds the two fixed leading rows in order, type 0 then type 1, both with empty text; this
     * order sets the first two positions of the list.
     */
    private void loadPlaceholders() {
        HomeItem noticeItem = new HomeItem();
        noticeItem.setType(0);
        noticeItem.setText("");
        items.add(noticeItem);

        HomeItem titleItem = new HomeItem();
        titleItem.setType(1);
        titleItem.setText("");
        items.add(titleItem);
    }


    @Override
    public void onCancel(int requestCode, Object... params) {

    }
}
