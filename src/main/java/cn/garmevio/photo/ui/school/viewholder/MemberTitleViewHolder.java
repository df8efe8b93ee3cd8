/*
 * Caches the tv_title TextView of a list row in a public field, so the adapter can set its text
 * without another lookup.
 */
package cn.garmevio.photo.ui.school.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;

public class MemberTitleViewHolder extends RecyclerView.ViewHolder {

	public TextView mTvTitle;

	public MemberTitleViewHolder(View itemView) {
		super(itemView);
		mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
	}
}
