/*
 * Screen shown in place of a product detail, with a back button and buttons for the order list,
 * the home screen and the game info page. The public methods take a View, which is the signature
 * Android requires for click handlers declared in a layout.
 */
package cn.fendedex.assistant.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.MainActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.common.GlobalVars;

public class NoProductActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_product);
		TextView txt_title = (TextView) findViewById(R.id.activity_title);
		txt_title.setText(R.string.product_detail);
		
		ImageButton back = (ImageButton) findViewById(R.id.activity_back_btn);
		Intent intent  = getIntent();
		// A missing "type" extra defaults to 0, which hides the game button just as any
		// non-positive value does.
		int type = intent.getIntExtra("type", 0);
		if(type <= 0){
			findViewById(R.id.btn_to_game).setVisibility(View.GONE);
		}
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NoProductActivity.this.finish();
			}
		});
		
	}
	
	public void toOrderList(View view){
		startActivity(new Intent(this, OrderActivity.class));
	}
	
	public void goHome(View view){
		// The shared flag in GlobalVars is set before MainActivity is launched.
		GlobalVars.mainActivityToFirstTab = true;
		startActivity(new Intent(this,MainActivity.class));
	}
	
	public void toGameInfo(View view){
		Intent intent  = new Intent(this,GameInfoActivity.class);
		// Copies every extra of the intent this screen received, including "type", into the
		// GameInfoActivity intent.
		intent.putExtras(getIntent());
		startActivity(intent);
	}
}
