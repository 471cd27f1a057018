/*
 * Connects ProductReportDialog to its layout by finding each annotated view by id, storing it in
 * the dialog's fields and routing clicks on the cancel icon, text field and submit button to the
 * dialog's handlers. unbind reverses this once, clearing the fields and the click listeners.
 */
package cn.fendedex.assistant.activity.product.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class ProductReportDialog_ViewBinding implements Unbinder {
	private ProductReportDialog target;

	/**
	 * The clicked views are kept so unbind can detach their listeners after the dialog's fields
	 * are cleared.
	 */
	private View imgCancelClick;
	private View etOtherReasonClick;
	private View btnSubmitClick;

	@UiThread
	public ProductReportDialog_ViewBinding(ProductReportDialog target) {
		// With no source view given, lookups use the dialog window's decor view, so the content
		// view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ProductReportDialog_ViewBinding(final ProductReportDialog target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws when the id is missing from the source, and the description text
		// names the field and method in the message.
		view = Utils.findRequiredView(source, R.id.img_cancel, "field 'imgCancel' and method 'onclick_cancel'");
		target.imgCancel = Utils.castView(view, R.id.img_cancel, "field 'imgCancel'", ImageView.class);
		imgCancelClick = view;
		// DebouncingOnClickListener drops clicks that arrive before the previous one has finished
		// being handled, so a fast double tap reaches the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onclick_cancel();
			}
		});

		// findRequiredViewAsType combines the lookup and the type check, and a view of the wrong
		// class throws.
		target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.radio_button1, "field 'radioButton1'", RadioButton.class);
		target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.radio_button2, "field 'radioButton2'", RadioButton.class);
		target.radioButton3 = Utils.findRequiredViewAsType(source, R.id.radio_button3, "field 'radioButton3'", RadioButton.class);
		target.radioOther = Utils.findRequiredViewAsType(source, R.id.radio_other, "field 'radioOther'", RadioButton.class);
		target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);

		view = Utils.findRequiredView(source, R.id.et_other_reason, "field 'etOtherReason' and method 'onclick_et'");
		target.etOtherReason = Utils.castView(view, R.id.et_other_reason, "field 'etOtherReason'", EditText.class);
		etOtherReasonClick = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onclick_et();
			}
		});

		view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onclick_submit'");
		target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
		btnSubmitClick = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onclick_submit();
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		ProductReportDialog target = this.target;
		// A second unbind throws, because the first one sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgCancel = null;
		target.radioButton1 = null;
		target.radioButton2 = null;
		target.radioButton3 = null;
		target.radioOther = null;
		target.radioGroup = null;
		target.etOtherReason = null;
		target.btnSubmit = null;

		imgCancelClick.setOnClickListener(null);
		imgCancelClick = null;
		etOtherReasonClick.setOnClickListener(null);
		etOtherReasonClick = null;
		btnSubmitClick.setOnClickListener(null);
		btnSubmitClick = null;
	}
}
