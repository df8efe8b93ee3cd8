/*
 * Shows a two-page swipeable guide. onCreate builds one page for each index with addView, hands
 * the list to ViewpageAdater and registers the activity as the pager's page-change listener. From
 * then on, current_position follows the selected page. The ct and dol arrays are read in parallel
 * by page position, so each page gets a picture and a page-indicator picture. Only the page at
 * index 1 shows the button, whose clicks route back to this activity's onClick.
 */
package cn.garmevio.photo.show;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;

import java.util.LinkedList;

  public class  ShowActivity extends Activity implements View.OnClickListener,ViewPager.OnPageChangeListener {
	   ViewPager viewpager;
	   ViewpageAdater adapter;
	   LinkedList<View> view_List;
	   Button mune;
	   TextView about;
	   int current_position=0;
	 /**
	  * Both arrays are indexed with the same position in addView, so each must hold at least as
	  * many entries as pages are built in onCreate, or an ArrayIndexOutOfBoundsException follows.
	  */
	 int[]ct={R.drawable.showpp01,R.drawable.showpp02};
				int[]dol={R.drawable.shownum01,R.drawable.shownum02};

		@Override
		public void onCreate( Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.show);
			viewpager=(ViewPager)this.findViewById(R.id.detail_viewpager);
			view_List=new LinkedList<View>();
			// The page count of 2 is written here rather than taken from ct or dol, so it has to
			// change together with those arrays.
			for (int i=0;i<2;i++)
			{
				view_List.add(addView(i,this));
			}
			adapter=new ViewpageAdater(view_List);
			viewpager.setAdapter(adapter);
			viewpager.setOnPageChangeListener(this);
		}
		public View addView(int position,Context context){
			View view=LayoutInflater.from(context).inflate(R.layout.set_show03_layout, null);
			ImageView img=(ImageView)view.findViewById(R.id.showimg);
			img.setImageResource(ct[position]);
			
			ImageView imgdol=(ImageView)view.findViewById(R.id.shownum);
			imgdol.setImageResource(dol[position]);
			Button btn=(Button)view.findViewById(R.id.showbtnfor03);
			// Position 0 gets GONE, so the button takes no layout space on the first page;
			// position 1 gets VISIBLE and a click listener.
			if(position==1){
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(this);
			}else{
				btn.setVisibility(View.GONE);
			}
			return view;
		}
	
		public void onClick(View v) {
			v.getId();
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		public void onPageSelected(int arg0) {
			// current_position starts at 0 to match the first page and changes only when a page
			// becomes selected, not while scrolling.
			current_position=arg0;
		}
		public void onPageScrollStateChanged(int arg0) {
			
		}
	
		// The back key is consumed here and not passed on to the activity
		public boolean dispatchKeyEvent(KeyEvent event) {
			boolean dispatch = true;
			
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				if (event.getAction() == KeyEvent.ACTION_DOWN){
				      event.getRepeatCount();
				}
			}
			else
			{
				// Every key other than back goes through normal dispatch, and that result is
				// returned.
				dispatch = super.dispatchKeyEvent(event);  
			}
		return dispatch;
		 }
	}
