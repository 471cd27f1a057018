/*
 * Collects a prepaid card's type, face value, number and password to pay an order, and submits
 * them through OrderPayTask. onCreate reads the pay parameter, fee rate and price from the intent
 * extras, then wires the type and amount listeners. updateAmountLabels and refreshAmountEnabled
 * both use feeRate and price: the first shows what each face value credits, the second disables
 * values too small or not allowed for the chosen type. payBtnClick checks the face value, card
 * number and password in that order, fills the shared payParam and starts the request. onSuccess
 * and onFailure handle request code 9656 and close the loading indicator.
 */
package cn.fendedex.assistant.activity.buy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.DensityUtil;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.base.BaseTask.HttpCallback;
import cn.fendedex.assistant.http.task.OrderPayTask;
import cn.fendedex.assistant.http.vo.model.order.PayModel;
import cn.fendedex.assistant.http.vo.param.order.OrderPayParam;
import cn.fendedex.assistant.util.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderPayCardActivity extends BaseActivity implements HttpCallback{
	/**
	 * Percentage of the face value that is credited; the default 94 stays unless the intent passes
	 * a positive "fee". Example: a 100 card at 94 credits 94.0.
	 */
	private float feeRate = 94;
	private double price;
	
	private EditText cardCodeEdit;
	private EditText cardPassEdit;

	private Button card100Button;
	private Button card20Button;
	private Button card300Button;
	private Button card30Button;
	private Button card500Button;
	private Button card50Button;
	
	private Button szxTypeButton;
	private Button unicomTypeButton;
	private Button telecomTypeButton;
	/**
	 * Last tapped amount button, kept so the next tap can deselect it.
	 */
	Button selectedButton;
	
	/**
	 * Tag of the chosen amount button; null means nothing is chosen, and payBtnClick parses it
	 * with Integer.parseInt, so the amount tags must be integer strings.
	 */
	private String selectedFaceValue;
	
	/**
	 * Starts as "SZX" to match the SZX button that onCreate marks selected, then takes the tag of
	 * whichever type button is tapped.
	 */
	private String cardType = "SZX";
	
	private List<Button> amountButtons = new ArrayList<Button>();
	
	private OrderPayTask payTask = new OrderPayTask(this);
	
	OrderPayParam payParam = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay_card);
		
		((TextView)findViewById(R.id.activity_title)).setText(R.string.title_order_pay_card);
		((ImageButton)findViewById(R.id.activity_back_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderPayCardActivity.this.onBackPressed();
			}
		});
		
		Bundle bundle = getIntent().getExtras();
		// The extras must hold an OrderPayParam under "param"; payBtnClick fills in the card
		// fields and sends this same object.
		payParam = (OrderPayParam)bundle.getSerializable("param");
		
		
		// Bundle.getDouble returns 0 for a missing key, so an absent fee keeps the default rate.
		double fee = bundle.getDouble("fee");
		if(fee > 0) {
			feeRate = (float)fee;
		}
		
		cardCodeEdit = (EditText)findViewById(R.id.card_code);
		cardPassEdit = (EditText)findViewById(R.id.card_pass);
		price = bundle.getDouble("price");
		// Always two decimals, so 12.5 shows as "12.50".
		DecimalFormat df = new DecimalFormat("######0.00");
		((TextView)findViewById(R.id.price)).setText("" + df.format(price));
		
		szxTypeButton = (Button)findViewById(R.id.card_type_szx);
		unicomTypeButton = (Button)findViewById(R.id.card_type_unicom);
		telecomTypeButton = (Button)findViewById(R.id.card_type_telecom);
	
		card20Button = (Button)findViewById(R.id.card_20);
		card30Button = (Button)findViewById(R.id.card_30);
		card50Button = (Button)findViewById(R.id.card_50);
		card100Button = (Button)findViewById(R.id.card_100);
		card300Button = (Button)findViewById(R.id.card_300);
		card500Button = (Button)findViewById(R.id.card_500);
	
		//价格大于费率值时隐藏电信卡按钮
		if(price > feeRate) {
			telecomTypeButton.setVisibility(View.GONE);
		}
		
		CardTypeClickListener cardTypeListener = new CardTypeClickListener();
		CardAmountClickListener amountListener = new CardAmountClickListener();
		
		szxTypeButton.setSelected(true);
		
		szxTypeButton.setOnClickListener(cardTypeListener);
		unicomTypeButton.setOnClickListener(cardTypeListener);
		telecomTypeButton.setOnClickListener(cardTypeListener);
		
		card20Button.setOnClickListener(amountListener);
		card30Button.setOnClickListener(amountListener);
		card50Button.setOnClickListener(amountListener);
		card100Button.setOnClickListener(amountListener);
		card300Button.setOnClickListener(amountListener);
		card500Button.setOnClickListener(amountListener);
		
		// Both loops run over this list, so it must be filled before updateAmountLabels and
		// refreshAmountEnabled are called below.
		amountButtons.add(card20Button);
		amountButtons.add(card30Button);
		amountButtons.add(card50Button);
		amountButtons.add(card100Button);
		amountButtons.add(card300Button);
		amountButtons.add(card500Button);
		
		cardCodeEdit = (EditText)findViewById(R.id.card_code);
		cardPassEdit = (EditText)findViewById(R.id.card_pass);
		
		updateAmountLabels();
		refreshAmountEnabled();
	}
	
	/**
	 * Checks run in a fixed order and stop at the first empty field, focusing that field so the
	 * user can type straight away.
	 */
	public void payBtnClick(View v) { 
		if(StringUtil.isEmpty(this.selectedFaceValue)) {
			DensityUtil.showToast("请选择卡面额");
		} else {
			String cardCode = cardCodeEdit.getText().toString();
			if(StringUtil.isEmpty(cardCode)) {
				cardCodeEdit.requestFocus();
				DensityUtil.showToast("请输入卡号");
			} else {
				String cardPass = cardPassEdit.getText().toString();
				if(StringUtil.isEmpty(cardPass)) {
					cardPassEdit.requestFocus();
					DensityUtil.showToast("请输入卡密");
				} else {
					// The loading indicator is closed in onSuccess or onFailure, whichever the
					// task calls.
					showLoading("支付中...");
					payParam.setCard_type(cardType);
					payParam.setCard_amount(Integer.parseInt(selectedFaceValue));
					payParam.setCard_no(cardCode);
					payParam.setCard_passwd(cardPass);
					payTask.pay(payParam);
				}
			}
		}
	}

	/**
	 * Builds each label from the button's tag and the rate: tag "50" at 94 gives 50 * 94 / 100 =
	 * 47.0 and the text "50元\n(到账47.0元)"; the double prints with at least one decimal.
	 */
	private void updateAmountLabels() {
		for(Button button : amountButtons) {
			String amount = button.getTag().toString();
			double iam = Double.parseDouble(amount);
			double lireArrived = iam * feeRate / 100;
			
			button.setText(amount + "元\n" + "(到账" + lireArrived + "元)");
		}
	}

	/**
	 * Clears every amount selection, then enables a button only if its credited amount covers the
	 * price. With price 40 and rate 94: 20 credits 18.8 and 30 credits 28.2, so both are disabled,
	 * while 50 credits 47 and is enabled. For TELECOM, only 50 and 100 can stay enabled.
	 */
	private void refreshAmountEnabled() {
		for (Button button : amountButtons) {
			button.setSelected(false);
			double amount = Double.parseDouble(button.getTag().toString());
			double lireArrived = amount * feeRate / 100;
			if (lireArrived < price) {
				button.setEnabled(false);
			} else {
				// 如果为电信卡，则将按钮置为不可用状态（50,100除外）
				if ("TELECOM".equals(cardType)
						&& button != card50Button && button != card100Button) {
					button.setEnabled(false);
				} else {
					button.setEnabled(true);
				}
			}
		}
	}
	
	/**
	 * Changing the type clears selectedFaceValue, so the user must pick a face value again;
	 * refreshAmountEnabled then recomputes which values are allowed for the new type.
	 */
	final class CardTypeClickListener implements android.view.View.OnClickListener {
		
		@Override
		public final void onClick(View v) {
			Button button = (Button)v;
			
			selectedFaceValue = null;
			
			if(button != szxTypeButton) {
				setSelectedIfEnabled(szxTypeButton,false);
			}
			
			if(button != unicomTypeButton) {
				setSelectedIfEnabled(unicomTypeButton,false);
			}
			
			if(button != telecomTypeButton) {
				setSelectedIfEnabled(telecomTypeButton,false);
			}
			
			// The type sent to the server is the button's tag, not its label.
			cardType = button.getTag().toString();
			
			setSelectedIfEnabled(button, true);
			
			refreshAmountEnabled();
		}
	}
	
	/**
	 * Leaves disabled buttons untouched, so a disabled button keeps whatever selection state it
	 * already had.
	 */
	private static void setSelectedIfEnabled(Button button,boolean selected) {
		if(button.isEnabled()){
			if(selected) {
				button.setSelected(true);
			} else {
				button.setSelected(false);
			}
		}
	}

	/**
	 * Selects the tapped value and deselects the previous one; disabled buttons get no clicks, so
	 * only allowed values reach here.
	 */
	final class CardAmountClickListener implements android.view.View.OnClickListener {
		
		@Override
		public final void onClick(View v) {
			
			selectedFaceValue = v.getTag().toString();
			
			setSelectedIfEnabled((Button)v, true);
			
			if(selectedButton != null && selectedButton != v) {
				setSelectedIfEnabled(selectedButton,false);
			}
			
			selectedButton = (Button)v;
		}
	}

	
	
	@Override
	public final void onCancel(int paramInt) {
	}

	@Override
	public final void onSuccess(int requestCode, Object ret) throws Exception {
		destroyLoading();
		
		switch(requestCode) {
		// 9656 is the request code of the pay call; other codes are ignored.
		case 9656:
			if(ret != null && ret instanceof PayModel) {
				final PayModel model = (PayModel)ret;
				// Pay status 10 or 20 counts as success. The dialog cannot be cancelled, so its
				// button to the order list is the way forward.
				if(model.getPay_status() == 10 || model.getPay_status() == 20) {//支付成功
					Dialog payDialog = new Dialog(this, R.style.MyAlertDialog);
                    View payView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_success, null);
                    payDialog.setCancelable(false);
                    payDialog.setContentView(payView);
                    payDialog.show();
                    Window window = payDialog.getWindow();
                    window.findViewById(R.id.btn_goto_order_list).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                	Intent intent = new Intent(OrderPayCardActivity.this,BuyerOrderListActivity.class);
                                	startActivity(intent);
                                }
                            });
				} else {//支付失败
						// Any other status shows a cancellable failure dialog with the server
						// message when that message is not empty.
						String errMsg = model.getMsg();
						Dialog payDialog = new Dialog(this, R.style.MyAlertDialog);
                        View payView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_fail, null);
                        payDialog.setCancelable(true);
                        payDialog.setContentView(payView);
                        payDialog.show();
                        Window window = payDialog.getWindow();
                        if(StringUtil.isNotEmpty(errMsg)){
                        	((TextView)(window.findViewById(R.id.errmsg))).setText(errMsg);
                        }
                        
                        window.findViewById(R.id.btn_goon_pay).setOnClickListener(new View.OnClickListener() {
                              public void onClick(View v) {
                              }
                          });
				}
			}
			break;
		}
	}

	@Override
	public final void onFailure(int requestCode, Exception exception, Object... otherInfos) {
		destroyLoading();
		
		switch(requestCode) {
		case 9656:
            // The exception's message is shown as is, as a toast.
            DensityUtil.showToast(exception.getMessage());
			break;
		}
	}

}
