/*
 * Shows the cover images of WorksInfo items for one school, and each row's root view is the image
 * itself. Tapping a cover opens that work's detail, passing the school id given to the constructor
 * and two fixed int arguments. setDatas replaces the list, and a null list gives zero rows.
 */
package cn.garmevio.photo.ui.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.ui.utils.ActivityUtil;

import java.util.List;

public class RvSchoolStudentWorkAdapter extends RecyclerView.Adapter<RvSchoolStudentWorkAdapter.ViewHolder> {

    private Context mContext;
    private List<WorksInfo> mWorksInfos;
    private int mSchoolId;

    public RvSchoolStudentWorkAdapter(Context context, int schoolId) {
        this.mContext = context;
        this.mSchoolId = schoolId;
    }

    public void setDatas(List<WorksInfo> datas) {
        this.mWorksInfos = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RvSchoolStudentWorkAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_school_student_work, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RvSchoolStudentWorkAdapter.ViewHolder holder, final int position) {
        final WorksInfo worksInfo = mWorksInfos.get(position);
        // The cast needs the item layout's root view to be an ImageView; any other root makes this
        // bind throw ClassCastException.
        ImageLoader.getInstance().glideLoad(mContext, worksInfo.getCoverImageInfo().getFileUrl(),"_W640","nor_options",(ImageView) holder.itemView);
        // The listener is replaced on every bind, and the final local worksInfo ties each tap to
        // the item bound here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.toBlogDetail(mContext, worksInfo.getWorksId(), mSchoolId, 2, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder never runs before setDatas stores a
        // list.
        return mWorksInfos == null ? 0 : mWorksInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
