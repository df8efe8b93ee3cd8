/*
 * Shows a feed of works, one row per work, and nests inside each row a WorkHonorAdapter list of
 * the honors that work received. setData drops incoming entries whose dynamic_time_line honor list
 * is empty, appends the rest to the backing list and redraws. onBindViewHolder reads the row's
 * works info and honor list into the shared fields worksInfo and honorList, then fills the avatar,
 * cover, nickname, title and certification tag. It also wires the clicks: the cover and the work
 * link open BlogDetailActivity with the work id and type, and the avatar opens OtherSpaceActivity
 * with the user id.
 */
package cn.garmevio.photo.ui.feed.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.feed.FriendCircleBean;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.user.OtherSpaceActivity;
import cn.garmevio.photo.ui.utils.CertifyTypeUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendCircleAdapter extends RecyclerView.Adapter<FriendCircleAdapter.ViewHolder> {

    /**
     * Backing rows in display order; it grows only through setData and is emptied by clearData.
     */
    private List<FriendCircleBean.Data.DataList> list = new ArrayList<>();
    private Activity mActivity;
    /**
     * Scratch field reused by both setData and onBindViewHolder, so it holds the honor list of
     * whichever entry was examined last, not that of a fixed row.
     */
    private List<FriendCircleBean.Data.DataList.WorkData.FriendCirCleHonor> honorList = new ArrayList<>();
    /**
     * Overwritten on every bind with the works info of the position being bound.
     */
    FriendCircleBean.Data.DataList.WorkData.FWorksInfo worksInfo;

    public FriendCircleAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 清空数据
     */
    public void clearData() {
        if (!list.isEmpty()) {
            list.clear();
        }
    }

    /**
     * 设置数据
     */
    public void setData(List<FriendCircleBean.Data.DataList> data) {
        if (data == null) {
            return;
        }

        // Removes entries from the caller's own list in place. After data.remove(i) the next entry
        // shifts down into index i, so i-- makes the loop check that index again. Example: for
        // honor list sizes [0, 0, 2], index 0 is removed twice and only the last entry survives.
        // Each entry needs a non-null getData() and honor list, since isEmpty is called on it
        // unchecked.
        for (int i = 0; i < data.size(); i++) {
            honorList = data.get(i).getData().getDynamic_time_line();
            if (honorList.isEmpty()) {
                data.remove(i);
                i--;
            }
        }
        // Appends rather than replaces, so repeated calls accumulate rows; clearData has to run
        // first to start over.
        list.addAll(data);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_circle, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (list.isEmpty()) {
            return;
        }

        // These shared fields change with each bind, so the click listeners below capture the
        // final locals id, workType and userId instead of reading the fields later.
        worksInfo = list.get(position).getData().getWorksInfo();
        honorList = list.get(position).getData().getDynamic_time_line();

        // With no works info the row's content is cleared and its click listeners removed.
        if (worksInfo == null) {
            holder.headIv.setImageDrawable(null);
            holder.coverIv.setImageDrawable(null);
            holder.nickNameTv.setText("");
            holder.workNameTv.setText("");
            holder.coverIv.setOnClickListener(null);
            holder.linearLayout.setOnClickListener(null);
            holder.headIv.setOnClickListener(null);
            return;
        }

        final int id, workType;
        final String userId;
        id = worksInfo.getWorks_id();
        workType = worksInfo.getWorks_type();
        userId = worksInfo.getUser_id();
        // The avatar is requested only when a URL is present; the size suffix and option name are
        // passed to ImageLoader as given.
        if (!TextUtils.isEmpty(worksInfo.getUser_avatar())) {
            ImageLoader.getInstance().glideLoad(mActivity, worksInfo.getUser_avatar(), "_S240", "header_options", holder.headIv);
        }

        // The cover needs both a non-null cover info object and a non-empty file URL before it is
        // loaded.
        if (worksInfo.getCover_image_info() != null && !TextUtils.isEmpty(worksInfo.getCover_image_info().getFile_url())) {
            ImageLoader.getInstance().glideLoad(mActivity, worksInfo.getCover_image_info().getFile_url(), "_W120", "nor_options", holder.coverIv);
        }

        if (!TextUtils.isEmpty(worksInfo.getUser_nickname())) {
            holder.nickNameTv.setText(worksInfo.getUser_nickname());
        } else {
            holder.nickNameTv.setText("");
        }

        holder.workNameTv.setText("作品：" + worksInfo.getTitle());
        CertifyTypeUtils.setCertifyType(worksInfo.getUser_identity_info(), holder.certifyTag);

        // A row with an empty honor list stops here, before the nested adapter is set and before
        // any click listener is attached.
        if (honorList.isEmpty()) {
            return;
        }

        // A new WorkHonorAdapter is built on every bind, and it holds this entry's honor list by
        // reference.
        WorkHonorAdapter adapter = new WorkHonorAdapter(honorList, mActivity);
        holder.recyclerView.setAdapter(adapter);

        holder.coverIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, BlogDetailActivity.class);
                intent.putExtra("in_work_id", id);
                intent.putExtra("in_work_type", workType);
                // startActivity and the slide transition run only when resolveActivity finds a
                // component that can handle the intent.
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, BlogDetailActivity.class);
                intent.putExtra("in_work_id", id);
                intent.putExtra("in_work_type", workType);
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        holder.headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar leads to the author's space, keyed by the user id string instead of
                // the work id.
                Intent intent = new Intent(mActivity, OtherSpaceActivity.class);
                intent.putExtra("in_member_id", userId);
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per holder so that binds only fill them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView headIv;
        public ImageView coverIv;
        public RecyclerView recyclerView;
        public LinearLayout linearLayout;
        public TextView workNameTv;
        public TextView nickNameTv;
        public ImageView certifyTag;

        public ViewHolder(View itemView) {
            super(itemView);
            headIv = itemView.findViewById(R.id.iv_head);
            coverIv = itemView.findViewById(R.id.iv_cover);
            recyclerView = itemView.findViewById(R.id.rv_honor);
            linearLayout = itemView.findViewById(R.id.ll_work_link);
            workNameTv = itemView.findViewById(R.id.tv_work_name);
            nickNameTv = itemView.findViewById(R.id.tv_nick_name);
            certifyTag = itemView.findViewById(R.id.iv_head_certify_tag);
            // The nested honor list gets a vertical linear layout, and nested scrolling is turned
            // off so it moves with the outer feed instead of scrolling by itself.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }
}
