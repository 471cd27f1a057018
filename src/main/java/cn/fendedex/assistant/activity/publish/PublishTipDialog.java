/*
 * Shows a server-supplied trade tip and asks whether to go on publishing. The positive-id button
 * is labelled to cancel and only dismisses. The negative-id button is labelled to continue; it
 * dismisses and then calls the listener's onOkClick, which the publish flow uses to take its next
 * step.
 */
package cn.fendedex.assistant.activity.publish;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fendedex.assistant.R;

public class PublishTipDialog extends Dialog implements View.OnClickListener{

    private OnTipDialogClickListener listener;

    private TextView title;
    private TextView content_text;
    private Button positiveButton;
    private Button negativeButton;
    private String tip;

    public PublishTipDialog(Context context, String tip, OnTipDialogClickListener listener) {
        super(context, R.style.MyAlertDialog);
        this.tip = tip;
        this.listener = listener;
    }

    /**
     * With this constructor tip and listener stay null.
     */
    public PublishTipDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_default_style);

        title = (TextView) findViewById(R.id.title);
        content_text = (TextView) findViewById(R.id.content_text);
        positiveButton = (Button) findViewById(R.id.positiveButton);
        negativeButton = (Button) findViewById(R.id.negativeButton);

        title.setText("交易提示");
        content_text.setText(tip);

        // The labels run opposite to the view ids: positiveButton cancels and negativeButton
        // continues, and onClick matches this.
        positiveButton.setText("取消发布");
        positiveButton.setOnClickListener(this);
        negativeButton.setText("继续发布");
        negativeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.positiveButton:
                dismiss();
                break;
            case R.id.negativeButton:
                // Dismiss first so this dialog is gone before the listener starts the next request
                // or dialog.
                dismiss();
                listener.onOkClick();
                break;
        }
    }

    public interface OnTipDialogClickListener {
        void onOkClick();
    }
}
