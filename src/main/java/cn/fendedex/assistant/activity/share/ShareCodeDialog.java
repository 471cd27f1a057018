/*
 * Shows the share-code message built by CustomShareBoard, with a button that closes the dialog and
 * one that puts the message on the clipboard and opens another app by its package name. The layout
 * is inflated in onCreate, which runs on the first show, so the message must be set in the
 * constructor. The text on screen goes through StringUtil.ToSBC, but the clipboard gets the
 * unchanged message.
 */
package cn.fendedex.assistant.activity.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.StringUtil;

/**
 * 展示已复制的分享口令
 */
public class ShareCodeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView txt_title;
    private ImageView img_icon;
    private TextView txt_content;
    private Button btn_left;
    private Button btn_right;

    private String content;

    public ShareCodeDialog(Context context,int theme,String content) {
        super(context, theme);
        this.context=context;
        this.content=content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_code);

        txt_title = (TextView) findViewById(R.id.txt_title);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        txt_content = (TextView) findViewById(R.id.txt_content);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);

        txt_title.setText("您的8868口令已复制");
        img_icon.setVisibility(View.GONE);
        // Only the shown text is converted; content itself is kept unchanged for the copy in
        // onClick.
        txt_content.setText(StringUtil.ToSBC(content));

        btn_left.setText("不分享了");
        btn_right.setText("去粘贴");


        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                dismiss();
                break;
            case R.id.btn_right:
                ClipboardManager clipboard =(ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The raw message is copied, not the text shown in txt_content, so the markers the
                // receiving side parses stay as they were built.
                ClipData clip = ClipData.newPlainText("text",content);
                clipboard.setPrimaryClip(clip);
                //-----------------1.打开贴吧app
                PackageManager packageManager = GlobalVars.context.getPackageManager();
                Intent it = packageManager.getLaunchIntentForPackage("com.baidu.tieba");
                // A null launch intent means the package is not installed or has no launcher
                // activity; the message stays on the clipboard and the dialog closes.
                if (it == null) {
                    FendedexApp.toast("找不到应用");
                    dismiss();
                    return;
                }
                context.startActivity(it);
                dismiss();
                break;
        }
    }


}
