/*
 * Shows a full-screen dialog with a membership level name. The close button only dismisses it,
 * while tapping the content area opens the VIP center through UILoader and then dismisses.
 */
package cn.fendedex.assistant.activity.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.UILoader;

public class VipLevelUpDialog extends AlertDialog {

    String levelName;
    Activity activity;

    /**
     * The activity is kept so the content click has a context for opening the VIP center.
     */
    protected VipLevelUpDialog(Activity activity, String levelName) {
        super(activity, R.style.MyAlertDialog);
        this.levelName = levelName;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_level_up);

        // The window fills the screen, and a dim of 0.9 darkens nearly everything behind it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setDimAmount(0.9f);

        TextView textView = (TextView) findViewById(R.id.vip_level_name);
        textView.setText(levelName);

        findViewById(R.id.ibt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The VIP center is opened before dismissing, using the stored activity, not the
                // dialog, as the context.
                UILoader.loadVipCenterUrl(activity);
                dismiss();
            }
        });
    }
}
