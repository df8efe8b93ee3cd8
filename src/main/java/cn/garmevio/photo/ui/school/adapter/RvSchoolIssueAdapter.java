/*
 * Lists SchoolIssueListBean entries, each showing its name and handing its school list to a
 * PrivateSchoolGalleryView. setDatas replaces the list and addDatas appends to it. Both ignore
 * null input and refresh the whole list.
 */
package cn.garmevio.photo.ui.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.school.bean.SchoolIssueListBean;
import cn.garmevio.photo.ui.school.view.PrivateSchoolGalleryView;

import java.util.ArrayList;
import java.util.List;

public class RvSchoolIssueAdapter extends RecyclerView.Adapter<RvSchoolIssueAdapter.ViewHolder> {

    private Context mContext;
    private List<SchoolIssueListBean> mDatas;

    public RvSchoolIssueAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<SchoolIssueListBean> datas) {
        // Null input is ignored, so the list already shown stays in place.
        if (datas == null) {
            return ;
        }
        // The caller's list object is kept, not copied, so a later addDatas appends into that same
        // caller-owned list.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<SchoolIssueListBean> datas) {
        if (datas == null) {
            return ;
        }
        // This lets addDatas be called before setDatas; the first batch then starts a fresh list.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RvSchoolIssueAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_school_issue, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RvSchoolIssueAdapter.ViewHolder holder, int position) {
        // mDatas is non-null here, because getItemCount reports zero rows until one of the setters
        // has stored a list.
        SchoolIssueListBean bean = mDatas.get(position);
        holder.mTvIssue.setText(bean.getName());
        holder.mGalleryView.setData(bean.getSchool_list(), null);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvIssue;
        private PrivateSchoolGalleryView mGalleryView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mTvIssue = itemView.findViewById(R.id.tv_issue);
            this.mGalleryView = itemView.findViewById(R.id.v_gallery);
        }
    }
}
