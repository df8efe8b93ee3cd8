/*
 * Feeds a list view with message rows, each showing an avatar, a nickname, the message text and a
 * time from one MessageInfomation entry. getView inflates a row only once and caches its child
 * views in a ViewHolder kept as the row's tag, so a reused row is only rebound. Missing fields get
 * placeholders. The entry is also stored on the avatar and on the row container, so click handlers
 * can recover it.
 */
package cn.garmevio.photo.homepage;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.BaseImageViewOptions;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.cursor.view.CircleImageView;
import cn.garmevio.photo.view.face.FaceConversionUtil;
import cn.garmevio.photo.utils.TimeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DiscussMessageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MessageInfomation> msgLinkedList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
 	private View.OnClickListener mListener;
	
	/**
	 * Private, so the adapter cannot be built without a context, a list and a listener.
	 */
	private DiscussMessageAdapter(){
		
	}
	
	public DiscussMessageAdapter(Context context, List<MessageInfomation> msgList, View.OnClickListener listener) {
		this.mContext = context;
		// The list must be an ArrayList or null, since it is cast; the caller's object is kept, so
		// later changes to it are seen by getCount and getView.
		this.msgLinkedList = (ArrayList<MessageInfomation>) msgList;
		mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(mContext);
		mOptions = BaseImageViewOptions.headImageOption();
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		return msgLinkedList != null ? msgLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return msgLinkedList != null ? msgLinkedList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered, and the click listener is
		// attached once here because reused rows keep it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.poco_message_item_layout, null);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.poco_replay_item_layout);
			holder.headImage = (CircleImageView) convertView.findViewById(R.id.friend_headImage);
			holder.headImage.setOnClickListener(mListener);
			
			holder.nickName = (TextView) convertView
					.findViewById(R.id.poco_message_friend_nickname);
			holder.message = (TextView) convertView
					.findViewById(R.id.poco_message_friend_message);
			holder.time = (TextView) convertView
					.findViewById(R.id.poco_message_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (msgLinkedList != null) {
			MessageInfomation msgInfo = msgLinkedList.get(position);

			// 头像
			String headImageUrl = msgInfo.getAvatar();
			// A null, blank or literal "null" avatar becomes an empty string before it reaches the
			// image loader; names and content use the same test.
			if (headImageUrl == null || headImageUrl.trim().equals("null")
					|| headImageUrl.trim().equals("")) {
				headImageUrl = "";
				
			}
			mImageLoader.displayImage(headImageUrl, holder.headImage, mOptions);

			// 用户昵称
			String nickName = msgInfo.getNickname();
			if (nickName == null || nickName.trim().equals("null") 
					|| nickName.trim().equals("")) {
				nickName = "匿名用户";
				
			}
			holder.nickName.setText(nickName);
			
			// 设置position 和final 评论
			ReplayTag replayTag = new ReplayTag();
			replayTag.setInfo(msgInfo);
			replayTag.setPosition(position);
			holder.container.setTag(replayTag);

			// 评论
			String content = msgInfo.getContent();
			if (content == null || content.trim().equals("null") 
					|| content.trim().equals("")) {
				content = "...";
				
				
			}
			// The rewrite to :aa: happens before the expression step, so getExpressionString
			// receives the replaced code.
			if (content.contains(":ph34r:")){
				 //过滤换成成:aa:
				content = content.replace(":ph34r:", ":aa:");
				
			}
			// Html.fromHtml followed by toString strips markup and decodes entities, for example
			// "a&amp;b" becomes "a&b".
			content = Html.fromHtml(content).toString();
			holder.message.setText(FaceConversionUtil.getInstace().getExpressionString(mContext, content));
			// 时间
			int time = msgInfo.getTime();
			// A time of 0 or less leaves the field empty instead of formatting it.
			holder.time.setText(time <= 0 ? "" : TimeUtils.timeFormate(time));
			holder.headImage.setTag(msgInfo);
		}

		return convertView;
	}

	class ViewHolder {
		// poco 消息详情 item 容器
		RelativeLayout container;

		// 头像
		CircleImageView headImage;

		// 用户昵称
		TextView nickName;

		// 评论
		TextView message;

		// 时间
		TextView time;
	}
}
