/*
 * Binds a list of letter beans to conversation rows, each showing an avatar, nickname, last reply
 * and formatted time. getView recycles rows through a ViewHolder kept in the view tag. Each avatar
 * carries its row's bean as a tag, so a tap opens MyHomePageActivity for that member. The context
 * must be an Activity, since the click handler casts it to start the activity and set the slide
 * transition.
 */
package cn.garmevio.photo.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garmevio.photo.BaseImageViewOptions;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.cursor.view.CircleImageView;
import cn.garmevio.photo.homepage.activity.MyHomePageActivity;
import cn.garmevio.photo.utils.TimeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LetterMsgCatergoryAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<LetterMessageBean> letterList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mHeadOptions;
	/**
	 * This id goes unchanged into the "user_id" extra on every avatar tap, while "member_id" comes
	 * from the tapped row.
	 */
	private int userid;

	public LetterMsgCatergoryAdapter(Context mContext,
			ArrayList<LetterMessageBean> letterList,int userId) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.userid = userId;
		mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(mContext);
		mHeadOptions = BaseImageViewOptions.headImageOption();
		this.letterList = letterList;
	}

	@Override
	public int getCount() {
		return letterList.size();
	}

	@Override
	public Object getItem(int position) {
		return letterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are looked up once and cached in the holder.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.poco_message_conversation_item_layout, null);
			holder = new ViewHolder();
			holder.headImage = (CircleImageView) convertView
					.findViewById(R.id.message_conversation_headimage);
			holder.nickName = (TextView) convertView
					.findViewById(R.id.message_conversation_nickname);
			holder.saywhat = (TextView) convertView
					.findViewById(R.id.message_conversation_say);
			holder.sayTime = (TextView) convertView
					.findViewById(R.id.message_conversation_say_time);
			holder.sayCount = (TextView) convertView
					.findViewById(R.id.message_conversation_say_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LetterMessageBean mb = letterList.get(position);

		String avar = mb.getAvatar();
		if (TextUtils.isEmpty(avar)) {
			// A null or empty avatar is replaced by "" so displayImage gets a non-null string.
			avar = "";
		}
		// The bean is re-tagged on every bind, so a recycled avatar view opens the member of the
		// row it now shows, not the one it was created for.
		holder.headImage.setTag(mb);
		holder.headImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LetterMessageBean bean = (LetterMessageBean) v.getTag();
				Intent homepageIntent = new Intent();
				homepageIntent.setClass(mContext, MyHomePageActivity.class);
				homepageIntent.putExtra("user_id", userid);
				homepageIntent.putExtra("member_id",	bean.getUser_id());
				((Activity) mContext).startActivityForResult(homepageIntent, 0);
				((Activity) mContext).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		});
		mImageLoader.displayImage(avar, holder.headImage, mHeadOptions);

		String nickname = mb.getNickname();
		if (TextUtils.isEmpty(nickname)) {
			// Placeholder meaning anonymous user, shown when the nickname is null or empty.
			nickname="匿名用户"; 
		}
		holder.nickName.setText(nickname);

		String saywhat = mb.getRepliedLast();
		if (TextUtils.isEmpty(saywhat)) {
			saywhat = "";
		}
		holder.saywhat.setText(saywhat);
		
		int sayTime = mb.getTime();
		// A time of 0 is treated as absent and leaves the field blank instead of being formatted.
		holder.sayTime.setText(sayTime==0?"":TimeUtils.timeFormate(sayTime));

		return convertView;
	}

	public class ViewHolder {
		CircleImageView headImage;
		TextView nickName;
		TextView saywhat;
		TextView sayTime;
		TextView sayCount;
	}
}
