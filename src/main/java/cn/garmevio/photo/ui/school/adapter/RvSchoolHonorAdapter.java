/*
 * A plain RecyclerView adapter that lists SchoolHonorInfoBean entries. Each row shows the school
 * name through an escape-aware text view, the medal description, and a horizontal nested list of
 * icons. setSchoolHonorInfos swaps in a new list and redraws every row, and a null list gives zero
 * rows.
 */
package cn.garmevio.photo.ui.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.school.bean.IconListBean;
import cn.garmevio.photo.ui.school.bean.SchoolHonorInfoBean;
import cn.garmevio.photo.view.textview.StringEscapeTextView;

import java.util.List;

public class RvSchoolHonorAdapter extends RecyclerView.Adapter<RvSchoolHonorAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference. The caller's later changes to this same list appear only after another
     * notify call.
     */
    private List<SchoolHonorInfoBean> schoolHonorInfos;

    public RvSchoolHonorAdapter(Context context) {
        this.mContext = context;
    }

    public void setSchoolHonorInfos(List<SchoolHonorInfoBean> schoolHonorInfos) {
        this.schoolHonorInfos = schoolHonorInfos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RvSchoolHonorAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_school_honor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RvSchoolHonorAdapter.ViewHolder holder, int position) {
        // Safe to index: position always comes from within getItemCount, which is zero while the
        // list is null.
        SchoolHonorInfoBean schoolHonorInfo = schoolHonorInfos.get(position);
        holder.mTvSchoolName.setStringEscape(schoolHonorInfo.getSchool_name());
        holder.mTvDesc.setText(schoolHonorInfo.getSchool_medal_desc());
        // A new nested adapter is built on every bind. When the icon list is null, the nested list
        // is cleared.
        List<IconListBean> iconListBeans = schoolHonorInfo.getIcon_list();
        if (iconListBeans != null) {
            SchoolHonorMetalAdapter schoolHonorMetalAdapter = new SchoolHonorMetalAdapter(mContext, iconListBeans);
            holder.mRvMetal.setAdapter(schoolHonorMetalAdapter);
        } else {
            holder.mRvMetal.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps onBindViewHolder from ever reading a null list.
        return schoolHonorInfos == null ? 0 : schoolHonorInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private StringEscapeTextView mTvSchoolName;
        private TextView mTvDesc;
        private RecyclerView mRvMetal;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mTvSchoolName = itemView.findViewById(R.id.tv_school_name);
            this.mTvDesc = itemView.findViewById(R.id.tv_desc);
            this.mRvMetal = itemView.findViewById(R.id.rv_school_metal);
            // Each holder gets its own layout manager once, when it is created, because a
            // RecyclerView lays out nothing without one. The inner class reads the outer adapter's
            // context here.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.mRvMetal.setLayoutManager(manager);
        }
    }
}
