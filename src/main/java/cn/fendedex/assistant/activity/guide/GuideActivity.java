/*
 * Runs a first-launch walkthrough of three full-screen images in a ViewPager, with a row of dots
 * below it that tracks the current page. onCreate builds the page views and the dots from the same
 * drawable array, so page index and dot index always match. Tapping an image moves to the next
 * page. A button appears only on the last page, and pressing it opens MainActivity with the launch
 * intent's data and extras, then closes this screen.
 */
package cn.fendedex.assistant.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity{
	private ViewPager viewPager;
	private ArrayList<View> viewlist;
	private ImageView[] pointarr;
	private Button guideBtn;
	private LinearLayout pointLayout;
	
	private int[] imgArray;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		guideBtn = (Button)findViewById(R.id.guide_btn);
		pointLayout = (LinearLayout)findViewById(R.id.pointLayout);
		
		imgArray = new int[]{R.drawable.guide_0,R.drawable.guide_1,R.drawable.guide_2};
		viewlist = new ArrayList<View>();
		// Sized from imgArray so each page has exactly one dot, which onPageSelected indexes by
		// page position.
		pointarr = new ImageView[imgArray.length];
		initImages();
		initPoint();
		initViewPager();
		initBtn();
		// onPageSelected is not called for the first page, so with one image (or none) the button
		// would stay hidden; it is shown up front here and the dots are hidden.
		if(imgArray.length <= 1){
			guideBtn.setVisibility(View.VISIBLE);
			pointLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	private void initImages(){
		for(int i=0; i<imgArray.length; i++){
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(imgArray[i]);
			// Each image view's id is set to its drawable resource id.
			imageView.setId(imgArray[i]);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int page = viewPager.getCurrentItem();
					// Advances one page per tap, animated; on the last page (index 2 of 3) a tap
					// does nothing.
					if(page < imgArray.length-1){
						viewPager.setCurrentItem(page+1,true);
					}
				}
			});
			viewlist.add(imageView);
		}
	}
	
	private void initPoint(){
		// One LayoutParams object is shared by all dots, each 12dp square with 3dp side margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				FendedexApp.dipToPx(12),FendedexApp.dipToPx(12));
		int leftMargin = FendedexApp.dipToPx(3);
		int rightMargin = FendedexApp.dipToPx(3);
		params.setMargins(leftMargin, 0, rightMargin, 0);
		
		for(int i=0; i<imgArray.length; i++){
			ImageView point = new ImageView(this);
			point.setLayoutParams(params);
			pointarr[i] = point;
			if(i == 0){
				pointarr[i].setBackgroundResource(R.drawable.dot_rb_focused);
			}else{
				pointarr[i].setBackgroundResource(R.drawable.dot_rb_normal);
			}
			pointLayout.addView(pointarr[i]);
		}
	}
	
	private void initViewPager(){
		// The adapter gets the activity's own list, so both see the same views.
		MyPageAdapter adapter = new MyPageAdapter(viewlist);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Leaves the selected dot focused and every other dot normal, e.g. position 1 of 3
				// gives normal, focused, normal.
				for(int j=0; j<pointarr.length; j++){
					pointarr[position].setBackgroundResource(R.drawable.dot_rb_focused);
					
					if(position != j){
						pointarr[j].setBackgroundResource(R.drawable.dot_rb_normal);
					}
				}
				
				// The button is visible only on the last page, index 2 with three images, and
				// hidden again if the user swipes back.
				if(position == viewlist.size()-1){
					guideBtn.setVisibility(View.VISIBLE);
				}else{
					guideBtn.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	
	private void initBtn(){
		guideBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideActivity.this,MainActivity.class);
				// Passes the launch intent's data URI and extras on to MainActivity.
				intent.setData(GuideActivity.this.getIntent().getData());
				intent.putExtras(GuideActivity.this.getIntent());
				startActivity(intent);
				// Finishing removes the guide from the back stack, so Back from MainActivity does
				// not return here.
				finish();
			}
		});
	}
	
	public class MyPageAdapter extends PagerAdapter {
		private List<View> viewlist;
		
		public MyPageAdapter(List<View> viewlist){
			this.viewlist = viewlist;
		}

		@Override
		public int getCount() {
			return viewlist.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by the view itself, because instantiateItem returns the view it
			// added.
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewlist.get(position));
			return viewlist.get(position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewlist.get(position));
		}
	}
}
