/*
 * Turns one UserAlbumBean into a row of the mixed CollectAdapter list. It inflates item_my_album
 * and fills the lock icon, album name, photo count and a 480-width cover. Tapping the row opens
 * MyAlbumDetailActivity with the album's fields, plus an editable flag that is true only when the
 * logged-in user owns the album and its id is positive.
 */
package cn.garmevio.photo.ui.collect.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.collect.ablum.list.UserAlbumBean;
import cn.garmevio.photo.ui.collect.activity.MyAlbumDetailActivity;
import cn.garmevio.photo.ui.login.LoginManager;

public class AlbumItem extends BaseItem<AlbumViewHolder>{
    public final String TAG = getClass().getSimpleName();
    /**
     * The bean is fixed for the item's lifetime, so every bind reads from it and ignores the
     * position argument.
     */
    private final UserAlbumBean mAlubmBean;
    private Context mContext;
    public AlbumItem(Context context, UserAlbumBean albumBean) {
        mContext = context;
        mAlubmBean = albumBean;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_album, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, int position) {
        final UserAlbumBean bean = this.mAlubmBean;
        int status = bean.getStatus();
        // The lock icon shows only for status 1; every other status hides it.
        holder.lockIv.setVisibility(status == 1 ? View.VISIBLE: View.GONE);
        holder.mTitleView.setText(bean.getAlbumName());
        // Appending "" turns the int into text. Passing a bare int to setText would treat it as a
        // string resource id.
        holder.mCount.setText(bean.getAlbumPhotoCount() + "");

        int height = holder.itemView.getHeight();
        int width = holder.itemView.getWidth();
        ImageLoader.getInstance().glideLoad(mContext, bean.getCoverImageInfo().getFileUrl(), "_W480", null, holder.mCoverView);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMyAlbumFragmentClickItem(mAlubmBean);
            }
        });
    }

    /**
     * mContext must be an Activity, because it is cast to one to set the transition after
     * startActivity.
     */
    public void onMyAlbumFragmentClickItem(UserAlbumBean item) {
        Intent intent = new Intent(mContext, MyAlbumDetailActivity.class);
        intent.putExtra("topic_id", item.getAlbumId());
        intent.putExtra("member_id", item.getUserId());
        intent.putExtra("title", item.getAlbumName());
        intent.putExtra("cover", item.getCoverImageInfo().getFileUrl());
        intent.putExtra("count", item.getAlbumPhotoCount());
        // The "status" extra is true only for status 0, so a status-1 (locked) album sends false.
        intent.putExtra("status", item.getStatus() == 0);
        // A null or empty URL is sent as "", so the receiver never reads null for album_url.
        intent.putExtra("album_url", TextUtils.isEmpty(item.getAlbumUrl()) ? "" : item.getAlbumUrl());
        //判断是否登录
        String loginUid = LoginManager.sharedManager().loginUid();
        // The empty check comes first, so equals is never called on a null uid. For example, uid
        // "42", owner "42" and album id 7 give true, while album id 0 or no login gives false.
        boolean editable = !TextUtils.isEmpty(loginUid) && loginUid.equals(item.getUserId()) && item.getAlbumId() > 0;
        intent.putExtra("editable", editable);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
