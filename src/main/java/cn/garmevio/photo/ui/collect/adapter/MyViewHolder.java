/*
 * Holds the thumbnail view of a photo grid cell and stretches the cell's layout width to the full
 * screen width when the holder is built.
 */
package cn.garmevio.photo.ui.collect.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.Screen;

import com.facebook.drawee.view.SimpleDraweeView;

public class MyViewHolder extends RecyclerView.ViewHolder {

	public SimpleDraweeView coverView;

	public MyViewHolder(View itemView) {
		super(itemView);
		// Layout params exist here because the adapters inflate with the parent and attachToRoot
		// set to false.
		ViewGroup.LayoutParams lp = itemView.getLayoutParams();
		lp.width = Screen.getWidth(itemView.getContext());
		coverView = itemView.findViewById(R.id.thumbnail);
	}
}
