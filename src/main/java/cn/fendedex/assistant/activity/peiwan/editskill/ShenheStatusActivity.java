/*
 * A status screen whose state comes from an int in the intent. STATUS_INCOMPLETE, STATUS_REJECTED
 * and STATUS_PENDING each show one of three layouts and hide the other two. In the incomplete and
 * rejected states a button opens EditSkillActivity and closes this screen: the incomplete button
 * passes skillId and the sample image, so the editor applies for a new skill, and the rejected
 * button passes userSkillId, so the editor loads and updates the saved one. Pending is view-only.
 * In onCreate, readIntent must run before the switch, and initViews before any layout is touched.
 */
package cn.fendedex.assistant.activity.peiwan.editskill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;

public class ShenheStatusActivity extends BaseActivity {
    /**
     * These are the values expected under EXTRA_STATUS. Any other value except -1 matches no case
     * and leaves the layouts as the layout file defines them.
     */
    public static final int STATUS_INCOMPLETE = 0;
    public static final int STATUS_REJECTED = 1;
    public static final int STATUS_PENDING = 2;

    /**
     * These keys differ from EditSkillActivity's own, so each button copies the values across
     * under the editor's constants.
     */
    public static final String EXTRA_STATUS = "witch";
    public static final String EXTRA_FAIL_REASON = "failReason";
    public static final String EXTRA_USER_SKILL_ID = "userSkillId";
    public static final String EXTRA_SKILL_NAME = "skillName";
    public static final String EXTRA_SKILL_SIMPLE_IMG = "SKILL_SIMPLE_IMG";
    public static final String EXTRA_SKILL_ID = "skillId";

    private LinearLayout rejectedLayout;
    private TextView reasonText;
    private Button recommitButton;
    private LinearLayout pendingLayout;
    private LinearLayout incompleteLayout;
    private TextView incompleteText;
    private Button completeButton;
    /**
     * -1 marks a missing status; readIntent finishes the screen when it sees it.
     */
    private int status = -1;
    private String failReason = "";

    /**
     * -1 marks an id that was not passed.
     */
    int userSkillId = -1;
    String skillName = "";
    String skillSimpleImg = "";
    int skillId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_shenhe);

        readIntent();

        initViews();

        switch (status) {
            case STATUS_INCOMPLETE:
                setTitle("");
                rejectedLayout.setVisibility(View.GONE);
                pendingLayout.setVisibility(View.GONE);
                incompleteLayout.setVisibility(View.VISIBLE);
                incompleteText.setText(getString(R.string.pw_wanbanyinggaibuxiangkandao));
                completeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No userSkillId is put here, so EditSkillActivity defaults it to 0 and
                        // treats the form as a new application.
                        Intent intent = new Intent(ShenheStatusActivity.this, EditSkillActivity.class);
                        intent.putExtra(EditSkillActivity.EXTRA_SKILL_NAME, skillName);
                        intent.putExtra(EditSkillActivity.EXTRA_SKILL_ID, skillId);
                        intent.putExtra(EditSkillActivity.EXTRA_SKILL_SIMPLE_IMG, skillSimpleImg);
                        startActivity(intent);
                        // Finishing right after the launch means going back from the editor skips
                        // this screen.
                        finish();
                    }
                });
                break;
            case STATUS_REJECTED:
                setTitle(getString(R.string.pw_jinengshenheweitongguo));
                rejectedLayout.setVisibility(View.VISIBLE);
                pendingLayout.setVisibility(View.GONE);
                incompleteLayout.setVisibility(View.GONE);
                reasonText.setText(failReason);
                recommitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing userSkillId makes EditSkillActivity load the saved detail; the
                        // sample image and hint then come from that response, not from this
                        // intent.
                        Intent intent = new Intent(ShenheStatusActivity.this, EditSkillActivity.class);
                        intent.putExtra(EditSkillActivity.EXTRA_SKILL_NAME, skillName);
                        intent.putExtra(EditSkillActivity.EXTRA_USER_SKILL_ID, userSkillId);
                        startActivity(intent);
                        finish();
                    }
                });
                break;
            case STATUS_PENDING:
                setTitle(getString(R.string.pw_shenhezhong));
                rejectedLayout.setVisibility(View.GONE);
                incompleteLayout.setVisibility(View.GONE);
                pendingLayout.setVisibility(View.VISIBLE);
                break;

        }
    }

    private void initViews() {
        rejectedLayout = (LinearLayout) findViewById(R.id.layout_shenheweitongguo);
        reasonText = (TextView) findViewById(R.id.txt_reason);
        recommitButton = (Button) findViewById(R.id.btn_recommit);
        pendingLayout = (LinearLayout) findViewById(R.id.layout_shenhezhong);
        incompleteLayout = (LinearLayout) findViewById(R.id.layout_wanshanziliao);
        incompleteText = (TextView) findViewById(R.id.txt_yashenzhiji);
        completeButton = (Button) findViewById(R.id.btn_wanshanziliao);
    }

    private void readIntent() {
        status = getIntent().getIntExtra(EXTRA_STATUS, -1);
        failReason = getIntent().getStringExtra(EXTRA_FAIL_REASON);
        userSkillId = getIntent().getIntExtra(EXTRA_USER_SKILL_ID, -1);
        skillName = getIntent().getStringExtra(EXTRA_SKILL_NAME);
        skillSimpleImg = getIntent().getStringExtra(EXTRA_SKILL_SIMPLE_IMG);
        skillId = getIntent().getIntExtra(EXTRA_SKILL_ID, -1);
        // finish() does not return from onCreate, so initViews and the switch still run; -1
        // matches no case there.
        if (status == -1) {
            finish();
        }
    }
}
