/*
 * Binds a WorksStatisticsInfoBean into a score summary row with four text fields: the monthly and
 * total average scores, and the tutor and homepage recommendation counts. Each field shows the
 * placeholder "暂无" when its value is zero, otherwise the value itself.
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
import cn.garmevio.photo.ui.school.bean.WorksStatisticsInfoBean;

import me.drakeet.multitype.ItemViewBinder;

public class RvPrivateSchoolScoreAdapter extends ItemViewBinder<WorksStatisticsInfoBean,RvPrivateSchoolScoreAdapter.ViewHolder> {

    private Context mContext;

    public RvPrivateSchoolScoreAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_private_school_slef_score, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull WorksStatisticsInfoBean item) {
        // Scores arrive as strings, so zero is found only by an exact match with "0.0". A value
        // such as "0" or "0.00" is shown as it stands.
        holder.mTvMonthScore.setText("0.0".equals(item.getMonth_works_average_score()) ? "暂无" : item.getMonth_works_average_score());
        holder.mTvAllScore.setText("0.0".equals(item.getTotal_works_average_score()) ?  "暂无" : item.getTotal_works_average_score());
        // Counts are ints, and appending "" turns them into text; 3 becomes "3", and 0 becomes the
        // placeholder instead.
        holder.mTvTeacherCount.setText(item.getWorks_tutor_recommend_count() == 0 ? "暂无" : item.getWorks_tutor_recommend_count() + "");
        holder.mTvMainCount.setText(item.getWorks_hompage_recommend_count() == 0 ? "暂无" : item.getWorks_hompage_recommend_count() + "");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvMonthScore;
        private final TextView mTvAllScore;
        private final TextView mTvTeacherCount;
        private final TextView mTvMainCount;

        public ViewHolder(View view) {
            super(view);
            this.mTvMonthScore = view.findViewById(R.id.tv_month_score);
            this.mTvAllScore = view.findViewById(R.id.tv_all_score);
            this.mTvTeacherCount = view.findViewById(R.id.tv_teacher_count);
            this.mTvMainCount = view.findViewById(R.id.tv_main_count);
        }
    }
}
