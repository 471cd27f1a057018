/*
 * Loads the unit-price options for one skill and shows them in a list. onCreate reads the skill id
 * and the current selection from the launching intent, then starts one request tagged
 * REQUEST_PRICE_LIST. onProcessData builds a PriceAdapter over the returned list. The selection
 * state (selectPrice, isUpdatePrice, userSkillId) is only read here and passed on to the adapter
 * unchanged. A failed request shows the error in a toast and closes the screen.
 */
package cn.fendedex.assistant.activity.peiwan.editskill;

import android.os.Bundle;
import android.widget.ListView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.pwvo.model.ChoosePriceModel;
import cn.fendedex.assistant.http.pwvo.model.PriceModel;
import cn.fendedex.assistant.http.pwvo.param.SkillIdParam;

import java.util.ArrayList;
import java.util.List;

public class ChoosePriceActivity extends BaseActivity implements OnTaskResultListener {
    /**
     * Tags the price-list request so onProcessData can route its result; any other request code
     * falls through the switch and is ignored.
     */
    private static final int REQUEST_PRICE_LIST = 23434535;

    public static final String EXTRA_SKILL_ID = "skillId";
    public static final String EXTRA_SELECT_PRICE = "selectPrice";

    public static final String EXTRA_IS_UPDATE_PRICE = "isUpdatePrice";
    public static final String EXTRA_USER_SKILL_ID = "userSkillId";
    private ListView listView;
    private PriceAdapter adapter;
    /**
     * This activity owns the backing list. Each response clears and refills it in place, so the
     * adapter always receives the same list object.
     */
    private List<PriceModel> priceList = new ArrayList<>();
    private int skillId = 0;
    private int selectPrice = 0;
    private boolean isUpdatePrice = false;
    private int userSkillId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_choose_price);

        setTitle(R.string.pw_xuanzedanjia);
        readIntent();

        listView = (ListView) findViewById(R.id.lst_price);

        // onProcessData and onException both remove this loading indicator; onCancel does not.
        showLoading();
        SkillIdParam param = new SkillIdParam();
        param.setSkill_id(skillId);
        PwHttpService request = new PwHttpService(this);
        request.start(REQUEST_PRICE_LIST, "skills.get_user_skill_unit_price_list", param, ChoosePriceModel.class);
    }

    private void readIntent() {

        skillId = getIntent().getIntExtra(EXTRA_SKILL_ID, 0);
        // The price the caller currently holds, in the same hundredths that EditSkillActivity
        // keeps; 0 means nothing is chosen yet.
        selectPrice = getIntent().getIntExtra(EXTRA_SELECT_PRICE, 0);
        userSkillId = getIntent().getIntExtra(EXTRA_USER_SKILL_ID, 0);
        isUpdatePrice = getIntent().getBooleanExtra(EXTRA_IS_UPDATE_PRICE, false);
        // Without a skill id (default 0) the screen finishes. finish() does not return from
        // onCreate, which goes on after readIntent returns.
        if (skillId == 0) {
            finish();
        }
    }

    @Override
    public void onProcessData(int requestCode, Object result, Object... params) throws Exception {
        destroyLoading();
        switch (requestCode) {

            case REQUEST_PRICE_LIST:
                if (result != null) {
                    ChoosePriceModel model = (ChoosePriceModel) result;
                    // Clearing before addAll makes a repeated response replace the rows rather
                    // than append to them.
                    priceList.clear();
                    priceList.addAll(model.getUnit_price_list());
                    // A new adapter is built for each response because the skill level from the
                    // response is a constructor argument.
                    adapter = new PriceAdapter(this, priceList, model.getSkill_level(), selectPrice, isUpdatePrice, userSkillId);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onException(int requestCode, Exception e, Object... params) {
        destroyLoading();
        FendedexApp.toast(e.getMessage());
        // Closing without setting a result means a caller waiting for result code 10, as
        // EditSkillActivity does, keeps its old price.
        finish();
    }

    @Override
    public void onCancel(int requestCode, Object... params) {

    }
}
