/*
 * Dialog that shows the outcome of one complaint (result text, order id, complaint time and
 * handling time), all read from the ComplainOrdersModel given to the constructor and filled in
 * once in onCreate.
 */
package cn.fendedex.assistant.activity.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.order.ComplainOrdersModel;

public class ComplainOrderResultDialog extends Dialog {
	
	private LinearLayout layout_cancel;
	private TextView txt_content;
	private TextView txt_order_code;
	private TextView txt_result_time;
	private TextView txt_complain_time;
	private ComplainOrdersModel data;
	private Context context;
	
	public ComplainOrderResultDialog(Context context,int theme,ComplainOrdersModel data) {
		super(context, theme);
		// Kept for the string lookups that supply each label's prefix.
		this.context = context;
		this.data = data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_check_complain_result);
		txt_content = (TextView) findViewById(R.id.txt_content);
		txt_order_code = (TextView) findViewById(R.id.txt_order_code);
		txt_complain_time = (TextView) findViewById(R.id.txt_complain_time);
		txt_result_time = (TextView) findViewById(R.id.txt_result_time);
		layout_cancel = (LinearLayout) findViewById(R.id.layout_cancel);
		
		// data must be non-null here; the fields are read only once, so later changes to the model
		// are not shown.
		txt_content.setText(data.getResult());
		// Each line is built as the localized label, a colon, then the value, e.g. label + ":" +
		// the order id.
		txt_order_code.setText(context.getString(R.string.order_no)+":"+data.getOrder_id());
		txt_complain_time.setText(context.getString(R.string.tousushijian)+":"+data.getCreate_time());
		txt_result_time.setText(context.getString(R.string.chulishijian)+":"+data.getHandle_time());
		
		// The cancel layout works as the close button and only dismisses the dialog.
		layout_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
