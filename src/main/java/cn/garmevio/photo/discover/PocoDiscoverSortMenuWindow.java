/*
 * Drop-down menu of category titles laid out in a grid. Tapping an enabled title reports its
 * position to the OnSelectedListener, records it as the selection, closes the window, and
 * refreshes the grid so only that title shows as selected. Showing and dismissing swap the
 * right-hand arrow drawable of the button given to setOpertButton, so that button must be set
 * before either call.
 */
package cn.garmevio.photo.discover;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.DrawableUtis;
import cn.garmevio.photo.utils.Screen;

public class PocoDiscoverSortMenuWindow extends PopupWindow{

	private Context mContext;
	private LayoutInflater mInflater;
	private LinearLayout mLayout;
	private GridView mSortGrid;
	private OnSelectedListener mListener;
	private SortGideAdapter mAdapter;
	private RadioButton contralView;
	/**
	 * Starts at 0, so the first title shows as selected until the user picks another.
	 */
	private int mCurrentSelectItem;
	
	/**
	 * Holds 20 entries; the two empty strings at the end are placeholders that getView disables.
	 */
	private String[] mSortTitle = new String[]{
			"全部","人像","风景","生态","纪实","生活","LOMO",
		"观念","商业","妆型","宠物","达物","汽车","夜景",
		"运动","潜水","儿童","其他","",""};
	
	public PocoDiscoverSortMenuWindow(Context context,final OnSelectedListener listener)
	{
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.poco_discover_sort_grid_layout, null);
		mLayout.setLayoutParams(params);
		setContentView(mLayout);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		// An empty ColorDrawable is set as the background together with outside-touchable, which
		// lets a tap outside the window close it.
		setBackgroundDrawable(new ColorDrawable());
		setFocusable(true);
		mSortGrid = (GridView) mLayout.findViewById(R.id.poco_discover_sort_grid);
		mAdapter = new SortGideAdapter(mContext);
		mSortGrid.setFocusable(true);
		mSortGrid.setAdapter(mAdapter);
		mSortGrid.setFocusable(true);
		mSortGrid.setFocusableInTouchMode(true);
		// 拦截滑动事件，使网格不能滚动
		mSortGrid.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View mView, MotionEvent event) 
			{
				// Only move events are consumed, so the grid cannot scroll while taps still reach
				// the titles.
				if (MotionEvent.ACTION_MOVE == event.getAction()) 
				{
					return true;
				}
				return false;
			}
		});
		mListener = listener;
		mSortGrid.requestFocus();
	}
	
	public String getTitle(int position)
	{
		return mSortTitle[position];
	}
	
	class SortGideAdapter extends BaseAdapter 
	{
		private Context mContext;
		private int itemWidth;
		
		public SortGideAdapter(Context context)
		{
			mContext = context;
			// A quarter of the screen width, and each cell is half as tall: a screen 1080px wide
			// gives cells of 270 by 135.
			itemWidth = Screen.getWidth(mContext) / 4;
		}
		
		@Override
		public int getCount() 
		{
			return mSortTitle.length;
		}

		@Override
		public Object getItem(int position) 
		{
			return mSortTitle[position];
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if(convertView == null)
			{
				convertView = mInflater.inflate(R.layout.discover_sort_menu_item, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,itemWidth / 2));
				holder = new ViewHolder();
				holder.tagText = (TextView) convertView.findViewById(R.id.tag);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// 最后两个空白占位项不可点击
			if(position >= this.getCount() - 2)
			{
				holder.tagText.setEnabled(false);
			}
			else
			{
				holder.tagText.setEnabled(true);
			}
			holder.tagText.setText(mSortTitle[position]);
			// A new listener is set on each bind so it captures this row's position, since views
			// are recycled across positions.
			holder.tagText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						mListener.onSelected(v, position);
						mCurrentSelectItem = position;
						PocoDiscoverSortMenuWindow.this.dismiss();
						mAdapter.notifyDataSetChanged();
					}
				});
			if(mCurrentSelectItem == position)
			{
				holder.tagText.setSelected(true);
			}else
			{
				holder.tagText.setSelected(false);
			}
			return convertView;
		}
		
		class ViewHolder
		{
			TextView tagText;
		}
		
	}
	
	public interface OnSelectedListener
	{
		void onSelected(View mView,int position);
	}
	
	
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) 
	{
		super.showAsDropDown(anchor, xoff, yoff);
		DrawableUtis.setRightDrawable(contralView, mContext.getResources(), R.drawable.poco_discover_title_right_up);	
	}

	@Override
	public void dismiss() 
	{
		super.dismiss();
		// Checked after super.dismiss, so the arrow turns back down only once the window is no
		// longer showing.
		if(isDismiss())
			DrawableUtis.setRightDrawable(contralView, mContext.getResources(), R.drawable.poco_discover_title_right_down);	
	}

	public interface OnWindowDismissListener
	{
		void onDismiss();
	}
	
	public boolean isDismiss()
	{
		return !this.isShowing();
	}
	
	public void setOpertButton(RadioButton topView)
	{
		this.contralView = topView;
	}
	
	public void setMenuShowListener(PocoDiscoverSortMenuWindow menu,IMenuShowListener listener)
	{
		// Calls the listener at once with the given menu; the listener is not kept.
		listener.isShow(menu);
	}
	
	public interface IMenuShowListener
	{
		public void isShow(PocoDiscoverSortMenuWindow menu);
	}
}
