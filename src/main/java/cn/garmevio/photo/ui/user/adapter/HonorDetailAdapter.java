/*
 * Adapter for a user's honor page built from a HonorDetailSet. It shows text rows for identity
 * titles, certifications and a medal count, then, if there are medal works, one bar row and a row
 * per work. notifi rebuilds both lists from scratch. getItemViewType, getItemCount and
 * onBindViewHolder all derive positions from the two list sizes, so the order is always honors,
 * bar, works.
 */
package cn.garmevio.photo.ui.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.user.honor.CertifyInfo;
import cn.garmevio.photo.data.model.user.honor.HonorDetailSet;
import cn.garmevio.photo.data.model.user.honor.HonorSet;
import cn.garmevio.photo.data.model.user.honor.IdentityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户荣誉：身份与认证、勋章数，然后是“勋章作品”一栏和勋章作品。点击作品与作品栏交给 Callback。
 */
public class HonorDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_BAR = 1;
    /**
     * Text and bar rows share TextHolder and its layout; only work rows use WorkHolder.
     */
    private static final int TYPE_WORK = 2;

    public interface Callback {
        void clickWork(WorksInfo worksInfo);

        void clickWorkBar();
    }

    private Context mContext;
    private Callback mCallback;
    /**
     * Display strings for the leading text rows, in the order notifi adds them.
     */
    private List<String> mHonors = new ArrayList<>();
    private List<WorksInfo> mWorks = new ArrayList<>();

    public HonorDetailAdapter(Context context) {
        this.mContext = context;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * A null argument leaves the adapter empty; any missing part of it just adds no rows.
     */
    public void notifi(HonorDetailSet honorDetail) {
        mHonors.clear();
        mWorks.clear();
        if (honorDetail != null) {
            HonorSet honorSet = honorDetail.getHonorData();
            if (honorSet != null && honorSet.getIdentityInfo() != null) {
                IdentityInfo info = honorSet.getIdentityInfo();
                // addText skips null and empty strings, so a title that is not set adds no row.
                addText(info.getModerator_str());
                addText(info.getPocosite_master_str());
                addText(info.getUser_favourite_str());
                if (info.getCertify_list() != null) {
                    for (CertifyInfo certify : info.getCertify_list()) {
                        addText(certify.getCertify_type());
                    }
                }
            }
            // The medal count row is added only for a non-empty medal list; the count is formatted
            // into a string resource.
            if (honorSet != null && honorSet.getMedalInfo() != null && honorSet.getMedalInfo().getMedalList() != null
                    && !honorSet.getMedalInfo().getMedalList().isEmpty()) {
                mHonors.add(mContext.getString(R.string.space4_honor_medal_count, honorSet.getMedalInfo().getMedalList().size()));
            }
            if (honorDetail.getInfoData() != null && honorDetail.getInfoData().getList() != null) {
                mWorks.addAll(honorDetail.getInfoData().getList());
            }
        }
        notifyDataSetChanged();
    }

    private void addText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mHonors.add(text);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHonors.size()) {
            return TYPE_TEXT;
        }
        // The first position after the honors is the bar, and everything after it is a work.
        return position == mHonors.size() ? TYPE_BAR : TYPE_WORK;
    }

    /**
     * With 3 honor rows and 2 works the count is 3 + 2 + 1 = 6: rows 0 to 2 are text, row 3 is the
     * bar, and rows 4 and 5 are works.
     */
    @Override
    public int getItemCount() {
        // The bar shows only when there are medal works.
        return mHonors.size() + (mWorks.isEmpty() ? 0 : mWorks.size() + 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_WORK) {
            return new WorkHolder(inflater.inflate(R.layout.item_work_honor, parent, false));
        }
        return new TextHolder(inflater.inflate(R.layout.item_space4_text, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_TEXT) {
            ((TextHolder) holder).mText.setText(mHonors.get(position));
            // A holder reused from the bar row may still carry its listener, so it is cleared
            // here.
            holder.itemView.setOnClickListener(null);
        } else if (type == TYPE_BAR) {
            ((TextHolder) holder).mText.setText(R.string.space4_honor_medal_works);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.clickWorkBar();
                    }
                }
            });
        } else {
            // The honors and the bar come before the works; in the 6-row example, position 4 reads
            // work 4 - 3 - 1 = 0.
            final WorksInfo works = mWorks.get(position - mHonors.size() - 1);
            WorkHolder workHolder = (WorkHolder) holder;
            workHolder.mName.setText(works.getTitle());
            workHolder.mTime.setText(works.getCreateTimeStr());
            if (works.getCoverImageInfo() != null) {
                ImageLoader.getInstance().glideLoad(mContext, works.getCoverImageInfo().getFileUrl(), "_S320", null, workHolder.mCover);
            }
            // This row's work is captured for the click, and clicks are dropped while no callback
            // is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.clickWork(works);
                    }
                }
            });
        }
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        TextView mText;

        TextHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.tv_space4_text);
        }
    }

    static class WorkHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mTime;
        ImageView mCover;

        WorkHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_honor_name);
            mTime = itemView.findViewById(R.id.tv_honor_time);
            mCover = itemView.findViewById(R.id.iv_honor_cover);
        }
    }
}
