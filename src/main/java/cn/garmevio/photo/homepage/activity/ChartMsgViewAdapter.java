/*
 * Adapts a list of ChartMsgEntity chat messages to a ListView with two row layouts: messages
 * flagged isSelf use the right-hand self layout, and others use the left-hand layout.
 * getItemViewType and getViewTypeCount keep recycled views within the same layout, and getView
 * relies on this when it reuses the ViewHolder stored in a row's tag. Each row loads the avatar,
 * sets the content and shows or hides the time header. For the user's own messages it also shows a
 * progress bar or a retry button depending on the send status. Avatar taps and retry taps go to
 * one listener, with the message as the view's tag.
 */
package cn.garmevio.photo.homepage.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.garmevio.photo.BaseImageViewOptions;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.message.ChartMsgEntity;
import cn.garmevio.photo.utils.TimeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChartMsgViewAdapter extends BaseAdapter {
	
	private ArrayList<ChartMsgEntity> chartSet = null;
	private Context mContext;
	private View.OnClickListener       mClickListener;
	private ImageLoader  mImageLoader;
	private DisplayImageOptions mHeadOptions;
	private LayoutInflater mInflater;

	/**
	 * sendProgressBar and sendErrBtn are only looked up for the self layout, so they stay null in
	 * holders built for the other layout.
	 */
	static class ViewHolder {
		public ImageView userHeadImage;
		public LinearLayout msgTimeLayout;
		public TextView sendMsgTime;
		public TextView sendMsgContent;
		public ProgressBar sendProgressBar;
		public ImageButton sendErrBtn;
	}
	
	public ChartMsgViewAdapter(Context mContext, List<ChartMsgEntity> list,View.OnClickListener listener)
	{
		this.mContext = mContext;
		// The caller's list is kept by reference, so changes to it appear after
		// notifyDataSetChanged. There is no null check, so getCount needs a non-null list.
		this.chartSet = (ArrayList<ChartMsgEntity>) list;
		this.mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(mContext);
		this.mHeadOptions = BaseImageViewOptions.headImageOption();
		this.mInflater   = LayoutInflater.from(mContext);
		this.mClickListener = listener;
	}
	
	@Override
	public int getCount() {
		return chartSet.size();
	}

	@Override
	public Object getItem(int position) {
		return chartSet.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The view type follows isSelf: an own message gives IMVT_TO_MSG (1), and any other
		// message gives IMVT_COM_MSG (0).
		return chartSet.get(position).isSelf() ? IMsgViewType.IMVT_TO_MSG : IMsgViewType.IMVT_COM_MSG;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType returns, 0 and 1, because
		// ListView expects every view type to lie in the range 0 to count minus 1.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (type == IMsgViewType.IMVT_TO_MSG) {
				convertView = mInflater.inflate(
						R.layout.poco_person_chart_self_item_layout_right, null);
				viewHolder.userHeadImage = (ImageView) convertView
						.findViewById(R.id.user_head);
				viewHolder.msgTimeLayout = (LinearLayout)convertView.findViewById(R.id.msg_time_layout);
				viewHolder.sendMsgTime = (TextView) convertView
						.findViewById(R.id.msg_time);
				viewHolder.sendMsgContent = (TextView) convertView
						.findViewById(R.id.user_msg);
				viewHolder.sendProgressBar = (ProgressBar) convertView
						.findViewById(R.id.msg_send_progress);
				viewHolder.sendErrBtn = (ImageButton) convertView
						.findViewById(R.id.msg_send_err);
				convertView.setTag(viewHolder);
			} else if (type == IMsgViewType.IMVT_COM_MSG) {
				convertView = mInflater.inflate(
						R.layout.poco_person_chart_other_item_layout_left, null);
				viewHolder.userHeadImage = (ImageView) convertView
						.findViewById(R.id.user_head);
				viewHolder.msgTimeLayout = (LinearLayout)convertView.findViewById(R.id.msg_time_layout);
				viewHolder.sendMsgTime = (TextView) convertView
						.findViewById(R.id.msg_time);
				viewHolder.sendMsgContent = (TextView) convertView
						.findViewById(R.id.user_msg);
				convertView.setTag(viewHolder);
			}
			
			
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		//用户头像
		ChartMsgEntity chartMsgEntity = chartSet.get(position);
		String userHeadPath = chartMsgEntity.getAvatar();
		// A missing avatar becomes "" rather than null, so displayImage is still called for every
		// row, recycled ones included.
		if(TextUtils.isEmpty(userHeadPath))
		{
			userHeadPath = "";
		}
		mImageLoader.displayImage(userHeadPath, viewHolder.userHeadImage, mHeadOptions);
		viewHolder.userHeadImage.setOnClickListener(mClickListener);
		// The message tag tells the click listener whose avatar was tapped.
		viewHolder.userHeadImage.setTag(chartMsgEntity);
		//用户消息内容
		viewHolder.sendMsgContent.setText(chartMsgEntity.getContent());

		//时间显示
		boolean isShowTime = chartMsgEntity.getIsShowTime();
		if(isShowTime)
		{
			int time = chartMsgEntity.getTime();
			viewHolder.msgTimeLayout.setVisibility(View.VISIBLE);
			viewHolder.sendMsgTime.setVisibility(View.VISIBLE);
			// A time of 0 gives an empty label instead of a formatted time.
			viewHolder.sendMsgTime.setText(time == 0?"":TimeUtils.timeFormate(time));	
		}
		else
		{
			viewHolder.msgTimeLayout.setVisibility(View.GONE);
			viewHolder.sendMsgTime.setText("");
			viewHolder.sendMsgTime.setVisibility(View.GONE);
		}
		
		// Only self rows have the progress bar and the retry button, so this check keeps other
		// rows away from their null holder fields.
		if(type == IMsgViewType.IMVT_TO_MSG)
		{
			// 库中状态：0，已发送 1，发送中 2，发送失败
			if (chartMsgEntity.getStatus() == 0) {
				viewHolder.sendProgressBar.setVisibility(View.GONE);
				viewHolder.sendErrBtn.setVisibility(View.GONE);
			} else if (chartMsgEntity.getStatus() == 1) {
				viewHolder.sendProgressBar.setVisibility(View.VISIBLE);
				viewHolder.sendErrBtn.setVisibility(View.GONE);
			} else if (chartMsgEntity.getStatus() == 2) {
				viewHolder.sendProgressBar.setVisibility(View.GONE);
				viewHolder.sendErrBtn.setVisibility(View.VISIBLE);
				// The retry button only gets the listener and the message tag in the failed state.
				// In the other states it is hidden and cannot be tapped.
				viewHolder.sendErrBtn.setOnClickListener(mClickListener);
				viewHolder.sendErrBtn.setTag(chartMsgEntity);
			}
		}

		return convertView;
	}
	/**
	 * These values double as view-type indices, so they must stay between 0 and getViewTypeCount()
	 * minus 1.
	 */
	public interface IMsgViewType {
		 int IMVT_COM_MSG = 0;
		 int IMVT_TO_MSG = 1;
	}
}
