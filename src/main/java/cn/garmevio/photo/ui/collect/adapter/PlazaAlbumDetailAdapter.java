/*
 * Fills an album detail grid in three parts: an optional header with title, nickname, blurred
 * cover and avatar, then one photo card per AlbumPhotoInfo, then an optional footer. Positions
 * count the header from the base class, so each method subtracts headViewSize to reach a data
 * index. aspectRatioForIndex feeds the Greedo size calculator: it clamps each photo's ratio to
 * 0.5–2.0 and gives the footer the load-more ratio. setHeaderInfo should be called before the
 * header is bound, because updateHeader stops refreshing once any header field was non-empty.
 */
package cn.garmevio.photo.ui.collect.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.collect.ablum.detail.AlbumPhotoInfo;
import cn.garmevio.photo.ui.discover.adapter.AlbumDetailClickListener;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutSizeCalculator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * T must be AlbumPhotoInfo in practice, since every read from mDatas casts to it.
 */
public class PlazaAlbumDetailAdapter<T>
		extends RecyclerViewStageredAdapter<T> {

	public final String TAG = this.getClass().getSimpleName();

	private String mTitle;

	private String mNickName;

	private String mCover;

	private String mAvatar;

	private AlbumDetailClickListener mListener;

	private boolean hasUpdateHeader;

	public PlazaAlbumDetailAdapter(Context context, List<T> list) {
		super(context, list);
	}

	@Override
	public double aspectRatioForIndex(int index) {
		// the layout manager counts the header among the positions
		index -= headViewSize;
		// Any index past the data, which here means the footer, gets the load-more ratio so the
		// footer forms its own thin full-width row.
		if(index >= mDatas.size()) {
			return mLoadMoreRatio;
		} else {
			AlbumPhotoInfo bean = (AlbumPhotoInfo) mDatas.get(index);
			double aspectRatio = GreedoLayoutSizeCalculator.calculateRatio(bean.getMediaInfo().getWidth(),
					bean.getMediaInfo().getHeight());
			// A ratio of zero or below falls back to a square. Ratios above 2.0 or below 0.5 are
			// clamped, so no card becomes extremely wide or tall.
			if (aspectRatio <= 0) {
				aspectRatio = 1.0;
			} else if (aspectRatio > 2.0) {
				aspectRatio = 2.0;
			} else if (aspectRatio < 0.5) {
				aspectRatio = 0.5;
			}
			return aspectRatio;
		}
	}

	public void setOnItemClickListener(AlbumDetailClickListener listener) {
		this.mListener = listener;
	}

	public void setHeaderInfo(String title, String nickName, String cover, String avatar) {
		mTitle = title;
		mNickName = nickName;
		mCover = cover;
		mAvatar = avatar;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;

		switch (viewType) {
			case TYPE_HEADER:
				view = LayoutInflater.from(parent.getContext()).inflate(headViewid, parent, false);
				break;
			case TYPE_ITEM:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_cardview, parent, false);
				break;
			case TYPE_FOOT:
				view = LayoutInflater.from(parent.getContext()).inflate(footViewid, parent, false);
				break;
		}

		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder viewHolder, int position) {
		// Uses the view type the holder was created with, which the base class derives from header
		// and footer presence.
		int itemViewType = viewHolder.getItemViewType();
		switch (itemViewType) {
			case TYPE_HEADER:
				updateHeader(viewHolder);
				break;
			case TYPE_ITEM:
				// Items follow the header. With one header, position 3 reads data index 2.
				final int itemIndex = position - headViewSize;
				AlbumPhotoInfo data = (AlbumPhotoInfo) mDatas.get(itemIndex);
				updateItemData(viewHolder, data);
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							// The cast requires the constructor's list to be an ArrayList,
							// otherwise the click throws ClassCastException. The footer type has
							// no case here and stays as inflated.
							mListener.onItemClick((ArrayList<AlbumPhotoInfo>) mDatas, itemIndex);
						}
					}
				});
				break;
		}
	}

	private void updateItemData(MyViewHolder viewHolder, final AlbumPhotoInfo data) {
		SimpleDraweeView draweeView = viewHolder.itemView.findViewById(R.id.thumbnail);
		// Placeholder and size are set on the shared ImageLoader singleton just before the load
		// that uses them. The measured size is 0 for a view that has not been laid out yet.
		ImageLoader.getInstance().setImagePlaceAndErr(R.drawable.drawable_E1E1E1).setImageSize(draweeView.getMeasuredWidth(), draweeView.getMeasuredHeight());
		ImageLoader.getInstance().glideLoad(draweeView.getContext(), data.getMediaInfo().getFileUrl(), "_W480", "custom_options", draweeView);
	}

	/**
	 * 填充Header，任一属性有值后不再重复填充
	 */
	public void updateHeader(MyViewHolder holder) {

		// The flag is set before the views are filled. A bind with all four fields empty fills the
		// views but leaves the flag false, so a later bind fills them again. After any non-empty
		// bind, all later binds skip the header.
		if (!hasUpdateHeader) {
			QLog.i(TAG, "updateHeader");

			if (!TextUtils.isEmpty(mTitle) || !TextUtils.isEmpty(mNickName) || !TextUtils.isEmpty(mCover)
					|| !TextUtils.isEmpty(mAvatar)) {
				hasUpdateHeader = true;
			}

			//标题标签
			TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
			tvTitle.setText(mTitle);
			//昵称标签
			TextView tvNickname = (TextView) holder.itemView.findViewById(R.id.tv_nickname);
			tvNickname.setText(mNickName);
			//背景图片
			if (!TextUtils.isEmpty(mCover)) {
				SimpleDraweeView ivBg = ((SimpleDraweeView) holder.itemView.findViewById(R.id.dv_cover));
				String loadUrl = ImageLoader.getInstance().getLoadUrl("_W640", mCover);
				// The cover is fetched at "_W640" and blurred with radius 23 and sampling 1
				// through Glide directly, not through glideLoad.
				Glide.with(ivBg).load(loadUrl).apply(RequestOptions.bitmapTransform(new BlurTransformation(23, 1))).into(ivBg);
			}
			//作者头像
			if (!TextUtils.isEmpty(mAvatar)) {
				SimpleDraweeView ivAvatar = (SimpleDraweeView) holder.itemView.findViewById(R.id.dv_avatar);
				// The avatar uses the small "_S64" size with the "header_options" settings.
				ImageLoader.getInstance().glideLoad(ivAvatar.getContext(), mAvatar, "_S64", "header_options", ivAvatar);
			}
		}
	}

}
