/*
 * Caches the views of a member row in public fields for the adapter to fill. The isSmall flag
 * picks between two header styles: normal rows pass R.color.main_bg_color to the header's
 * setBorderColor, and small rows shrink the header to 34 dp square.
 */
package cn.garmevio.photo.ui.school.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.view.StrokeImageView;
import cn.garmevio.photo.view.textview.StringEscapeTextView;

public class MemberViewHolder extends RecyclerView.ViewHolder {
	public StrokeImageView mIvHeader;
	public StringEscapeTextView mTvNickname;
	public TextView mTvIdentify;
	public ImageView mIvIdentifyTag;
	public View mIvDivider;
	public TextView mTvLikeBtn;

	public MemberViewHolder(View itemView, boolean isSmall) {
		super(itemView);
		mIvHeader = (StrokeImageView) itemView.findViewById(R.id.poco_mycenter_headimage);
		mTvNickname = (StringEscapeTextView) itemView.findViewById(R.id.tv_nickname);
		mTvIdentify = (TextView) itemView.findViewById(R.id.tv_identify);
		mIvIdentifyTag = (ImageView) itemView.findViewById(R.id.iv_head_certify_tag);
		mIvDivider = itemView.findViewById(R.id.v_divider);
		mTvLikeBtn = (TextView) itemView.findViewById(R.id.likeBtn);

		if(!isSmall) {
			mIvHeader.setBorderColor(R.color.main_bg_color);
		} else {
			// Edits the header's existing layout params in place, using 34 converted by
			// Screen.dip2px for both width and height.
			ViewGroup.LayoutParams params = mIvHeader.getLayoutParams();
			params.width = Screen.dip2px(itemView.getContext(), 34);
			params.height = Screen.dip2px(itemView.getContext(), 34);
		}
	}
}
