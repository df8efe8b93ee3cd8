/*
 * Holds the cover image of a row and sets it to the private_school_bg drawable as soon as the
 * holder is created.
 */
package cn.garmevio.photo.ui.school.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;

public class SelfWorksInfoViewHolder extends RecyclerView.ViewHolder {

	public ImageView mIvCover;

	public SelfWorksInfoViewHolder(View itemView) {
		super(itemView);
		mIvCover = (ImageView) itemView.findViewById(R.id.iv_cover);
		mIvCover.setImageResource(R.drawable.private_school_bg);
	}
}
