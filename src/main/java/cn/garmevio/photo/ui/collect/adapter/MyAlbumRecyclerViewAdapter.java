/*
 * Shows a list of user albums. Each row inflates item_my_album and fills it from one
 * UserAlbumBean: a lock icon when the status is 1, the album name, the photo count and a cover
 * image loaded through ImageLoader at the "_W480" size. A tap on a row passes that row's bean to
 * the listener given to the constructor. The adapter reads the list passed to it directly, so a
 * caller that changes that list must also notify the adapter.
 */
package cn.garmevio.photo.ui.collect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.collect.ablum.list.UserAlbumBean;

import java.util.List;

public class MyAlbumRecyclerViewAdapter extends
		RecyclerView.Adapter<AlbumViewHolder> {

	public final String TAG = this.getClass().getSimpleName();

	/**
	 * Held by reference rather than copied, so getItemCount and onBindViewHolder always see the
	 * caller's current list.
	 */
	private final List<UserAlbumBean> mValues;
	private final OnMyAlbumFragmentInteractionListener mListener;
	private Context mContext;

	public MyAlbumRecyclerViewAdapter(Context context,
			List<UserAlbumBean> items, OnMyAlbumFragmentInteractionListener listener) {
		mContext = context;
		mValues = items;
		mListener = listener;
	}

	@Override
	public AlbumViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_my_album, parent, false);

		return new AlbumViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final AlbumViewHolder holder, int position) {

		final UserAlbumBean item = mValues.get(position);
		int status = item.getStatus();
		// Status 1 shows the lock. Any other value, 0 included, uses GONE, so the icon takes no
		// space in the row.
		holder.lockIv.setVisibility(1 == status ?
			View.VISIBLE : View.GONE);
		holder.mTitleView.setText(item.getAlbumName());
		// Prepending "" turns the count into text; an int passed straight to setText would be read
		// as a string resource id.
		holder.mCount.setText("" + item.getAlbumPhotoCount());
		int height = holder.itemView.getHeight();
		int width = holder.itemView.getWidth();
		ImageLoader.getInstance().glideLoad(mContext, item.getCoverImageInfo().getFileUrl(), "_W480", null, holder.mCoverView);

		holder.mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With no listener set, taps are ignored.
				if (null != mListener) {
					mListener.onMyAlbumFragmentClickItem(item);
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		return mValues.size();
	}

	public interface OnMyAlbumFragmentInteractionListener {

		void onMyAlbumFragmentClickItem(UserAlbumBean item);
	}
}
