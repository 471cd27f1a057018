/*
 * Shows one message that MessageCenterActivity passes as a Serializable extra under "model".
 * Title, creation time and brief are always shown, and the body depends on the exact type.
 * onCreate reads the model before calling setupView, which fills the text views and then calls
 * getContent, so the model must be in the intent extras.
 */
package cn.fendedex.assistant.activity.message;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterModel;

public class MessageCenterDetailActivity extends BaseActivity {
	private TextView titleTextView;
	private TextView timeTextView;
	private TextView briefTextView;
	private TextView contentTextView;
	private WebView webView;
	
	private MessageCenterModel model;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center_detail);
		TextView title = (TextView) findViewById(R.id.activity_title);
		title.setText(R.string.message_detail);
		ImageButton backBtn = (ImageButton) findViewById(R.id.activity_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// getExtras() returns null when the intent carries no extras, so this screen needs the
		// "model" extra to be present.
		model = (MessageCenterModel) getIntent().getExtras().getSerializable(
				"model");
		setupView();
	}

	protected void setupView() {
		titleTextView = (TextView) findViewById(R.id.title);
		timeTextView = (TextView) findViewById(R.id.time);
		briefTextView = (TextView) findViewById(R.id.brief);
		contentTextView = (TextView) findViewById(R.id.content);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setDefaultTextEncodingName("UTF -8");
		titleTextView.setText(model.getTitle());
		timeTextView.setText(model.getCreate_time());
		briefTextView.setText(model.getBrief());
		getContent();
	}

	/**
	 * 处理内容显示
	 * */
	private void getContent() {
		// The type is matched exactly with equals, unlike the suffix checks on the list screen.
		// "html" loads into the WebView and "text" shows plain text, while "url" and "order" leave
		// the body views as the layout sets them.
		if (model.getType().equals("html")) {
			webView.setVisibility(View.VISIBLE);
			contentTextView.setVisibility(View.GONE);
			// The content string is the HTML page itself, with UTF-8 declared in the MIME type.
			webView.loadData(model.getContent(), "text/html; charset=UTF-8", null);
		} else if (model.getType().equals("url")) {
			// nothing to show here for url messages
		} else if (model.getType().equals("text")) {
			webView.setVisibility(View.GONE);
			contentTextView.setVisibility(View.VISIBLE);
			contentTextView.setText(model.getContent());
		} else if (model.getType().equals("order")) {
		}

	}
}
