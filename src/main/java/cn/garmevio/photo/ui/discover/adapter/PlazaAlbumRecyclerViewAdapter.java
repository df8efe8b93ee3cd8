/*
 * Binds user albums to item_plaza_album rows, showing title, owner nickname, cover image, owner
 * avatar, and a lock icon for private albums. The list is kept by reference from the constructor,
 * so the owning fragment changes rows and reports the changes itself. Each holder remembers its
 * album in mItem, so the row and avatar click handlers pass that album to the fragment's
 * interaction listener.
 */
package cn.garmevio.photo.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.collect.ablum.list.UserAlbumBean;
import cn.garmevio.photo.ui.discover.fragment.PlazaAlbumFragment;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.utils.Screen;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 广场相册
 */
public class PlazaAlbumRecyclerViewAdapter extends RecyclerView.Adapter<PlazaAlbumRecyclerViewAdapter.ViewHolder> {
    public final String TAG = getClass().getSimpleName();
    private final List<UserAlbumBean> mValues;
    private final PlazaAlbumFragment.OnPlazaAlbumFragmentInteractionListener mListener;

    private Context mContext;
    private boolean isRefresh;

    private int targetHeight;
    private int defaultHeight;

    private int itemW;
    private int itemH;

    public PlazaAlbumRecyclerViewAdapter(Context context, List<UserAlbumBean> items, PlazaAlbumFragment.OnPlazaAlbumFragmentInteractionListener listener) {
        mContext = context;
        // Stored by reference, and getItemCount reads its current size on each call.
        mValues = items;
        mListener = listener;
        // The screen width and half the screen height become the ImageLoader size set before every
        // cover load.
        itemW = Screen.getWidth(mContext);
        itemH = Screen.getHeight(mContext)/2;

        // These dp values converted to pixels are the operands of getRatio.
        defaultHeight = DimenUtils.dip2px(mContext, 100);
        targetHeight = DimenUtils.dip2px(mContext, 200);
    }

    public void setIsRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_plaza_album, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.mTitleView.setText(mValues.get(position).getAlbumName());
        holder.mNickName.setText(mValues.get(position).getUserNickname());


        // A missing cover info or avatar becomes an empty string, so glideLoad never gets a null
        // URL here.
        String coverUrl = mValues.get(position).getCoverImageInfo() != null ? mValues.get(position).getCoverImageInfo().getFileUrl() :"";
        String userAvatar = mValues.get(position).getUserAvatar() != null ? mValues.get(position).getUserAvatar():"";
        // The size goes onto the shared ImageLoader just before the cover load. The cover uses
        // "_W640" with "custom_options", while the avatar uses "_S64" with "header_options".
        ImageLoader.getInstance().setImageSize(itemW, itemH);
        ImageLoader
                .getInstance()
                .glideLoad(mContext, coverUrl, "_W640", "custom_options",
                        holder.mCoverView);

        ImageLoader.getInstance().glideLoad(mContext, userAvatar, "_S64", "header_options",
                holder.mAvatar);

        int status = mValues.get(position).getStatus();
        /**
         * 1表示私有状态
         */
        holder.lockIv.setVisibility(1 == status ? View.VISIBLE :View.GONE);

        // Both handlers read holder.mItem at tap time, so they report the album currently bound to
        // this holder rather than one captured earlier.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onPlazaAlbumFragmentClickItem(holder.mItem);
                }
            }
        });

        holder.mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onPlazaAlbumFragmentClickAvatar(holder.mItem);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public SimpleDraweeView mCoverView;
        public TextView mTitleView;
        public TextView mNickName;
        public SimpleDraweeView mAvatar;
        /**
         * Set at the start of every bind and read by the click handlers.
         */
        public UserAlbumBean mItem;

        public View v_bg;
        ImageView lockIv;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitleView = (TextView) view.findViewById(R.id.tv_title);
            mNickName = (TextView) view.findViewById(R.id.tv_nickname);
            mAvatar = (SimpleDraweeView) view.findViewById(R.id.dv_avatar);
            mCoverView = (SimpleDraweeView) view.findViewById(R.id.dv_cover);
            lockIv = (ImageView) view.findViewById(R.id.lockIv);

            v_bg = view.findViewById(R.id.v_bg);
        }

        @Override
        public String toString() {
            // Appends the shown title in quotes to the default holder description.
            return super.toString() + " '" + mTitleView.getText() + "'";
        }
    }


    /**
     * Integer division of the two pixel heights. If 200 dp converts to 600 px and 100 dp to 300
     * px, the result is 2, and any remainder is dropped.
     */
    private int getRatio() {
        return targetHeight / defaultHeight;
    }
}
