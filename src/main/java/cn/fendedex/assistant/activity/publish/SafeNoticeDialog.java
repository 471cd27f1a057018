/*
 * Shows an anti-fraud notice before publishing and will not close until a countdown ends. onCreate
 * posts a runnable that ticks once a second, labels the button with the remaining seconds, and
 * then shows the plain label. The button dismisses only when the counter is zero. If the checkbox
 * is ticked at that moment, 1 is stored under publish_safe_notice, and BasePublishActivity reads
 * that value to stop showing the notice.
 */
package cn.fendedex.assistant.activity.publish;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.SharePreferenceUtil;

public class SafeNoticeDialog extends AlertDialog {

    public SafeNoticeDialog(Context context) {
        super(context, R.style.MyAlertDialog);
    }

    Button btn;
    CheckBox cb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish_safe_notice);
        // Neither the back key nor a tap outside can close it; the button is the only exit.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView content = (TextView) findViewById(R.id.content);
        content.setText(Html.fromHtml("<font color='black'>以任意方式向你索要账号密码、钱财的人都是骗子</font><font color='red'>（平台客服不会向你索取账号密码和任何费用）</font>"));

        cb = (CheckBox) findViewById(R.id.check);
        btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during the countdown do nothing.
                if (seconds <= 0) {
                    if (cb.isChecked()) {
                        SharePreferenceUtil.getInstance(getContext(), "notice_flag").setInt("publish_safe_notice", 1);
                    }
                    dismiss();
                }
            }
        });

        handler.postDelayed(runnable, 1000);
    }

    /**
     * Counter shared by the runnable and the click handler; it only goes down.
     */
    int seconds = 5;

    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the tick at 1s shows 5 and sets 4, and so on until the tick at 5s shows 1 and
            // sets 0. Taps work from that point even though the label still reads 1, and the plain
            // label appears at 6s.
            if (seconds > 0) {
                btn.setText("我知道了(" + seconds + "秒)");
                seconds--;
                handler.postDelayed(runnable, 1000);
            } else {
                btn.setText("我知道了");
                btn.setEnabled(true);
            }
        }
    };
}
