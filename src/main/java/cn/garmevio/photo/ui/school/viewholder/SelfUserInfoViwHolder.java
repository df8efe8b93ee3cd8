/*
 * Holds the header image of a row and sets it to the private_school_bg drawable at construction,
 * so that image shows from the start.
 */
package cn.garmevio.photo.ui.school.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;

public class SelfUserInfoViwHolder extends RecyclerView.ViewHolder {

	public ImageView mIvHeader;

	public SelfUserInfoViwHolder(View itemView) {
		super(itemView);
		mIvHeader = (ImageView) itemView.findViewById(R.id.iv_header);
		mIvHeader.setImageResource(R.drawable.private_school_bg);
	}
}
