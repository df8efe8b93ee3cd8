/*
 * Binds course rows for a RecyclerView. Each row shows the cover, title, price, heat and
 * comma-separated tags of a CourseListBean, and a tap opens the course link through AppUiRouter.
 * setDatas replaces the whole list. Rows are reused, so onBindViewHolder resets the price views,
 * the divider and the tag container on every bind.
 */
package cn.garmevio.photo.ui.school.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.databinding.ItemCourseBinding;
import cn.garmevio.photo.ui.school.bean.CourseListBean;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.Screen;

import java.util.List;

/**
 * 课程class
 */
public class RvCourseAdapter extends RecyclerView.Adapter<RvCourseAdapter.ViewHolder> {

    private Context mContext;
    private List<CourseListBean> mDatas;

    public RvCourseAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<CourseListBean> mDatas) {
        // The list is kept by reference, not copied, and a null list shows no rows.
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating through DataBindingUtil lets the ViewHolder get the binding back from its root
        // view.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_course, parent, false);
        return new ViewHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CourseListBean courseListBean = mDatas.get(position);
        ImageLoader.getInstance().glideLoad(mContext, courseListBean.getCourse_cover_info().getFile_url(),  "_W640", "nor_options", holder.mBinding.ivCover);
        holder.mBinding.tvTitle.setText(courseListBean.getCourse_title());
        int course_amount = courseListBean.getCourse_amount();
        double discount_amount = courseListBean.getDiscount_amount();
        // The int price is widened to double for the comparison. Prices 99 and 99.0 show only
        // "￥99"; prices 99 and 79.0 show "￥79.0" with a struck-through "￥99" beside it.
        if (course_amount == discount_amount) {
            holder.mBinding.tvPrice.setText("￥" + course_amount);
            holder.mBinding.tvBeforePrice.setVisibility(View.GONE);
        } else {
            holder.mBinding.tvPrice.setText("￥" + discount_amount);
            holder.mBinding.tvBeforePrice.setVisibility(View.VISIBLE);
            holder.mBinding.tvBeforePrice.setText("￥" + course_amount);
        }
        holder.mBinding.tvHeat.setText(courseListBean.getTotal_heat() + "");
        // The last row hides its divider; INVISIBLE keeps its space, so row heights stay the same.
        if (position == mDatas.size() -1)
            holder.mBinding.vDivider.setVisibility(View.INVISIBLE);
        else
            holder.mBinding.vDivider.setVisibility(View.VISIBLE);
        // 复用的item先清掉旧标签
        holder.mBinding.lltTagContainer.removeAllViews();
        String course_tag = courseListBean.getCourse_tag();
        if (!TextUtils.isEmpty(course_tag)) {
            // A tag string "a,b" gives two tag views; a null or empty string adds none.
            String[] split = course_tag.split(",");
            for (int i = 0; i < split.length; i++) {
                String tag = split[i];
                holder.mBinding.lltTagContainer.addView(createTagView(tag));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the adapter to be built with an Activity context.
                AppUiRouter.toStartActivity((Activity) mContext,courseListBean.getCourse_link());
            }
        });
    }

    //创建标签的view
    private TextView createTagView(String tag) {
        // The height comes from Screen.dip2px(14), the side padding from 3 and the right margin
        // from 4, with a text size of 10.
        TextView tvTag = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Screen.dip2px(mContext, 14));
        tvTag.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        tvTag.setBackgroundResource(R.drawable.selector_follow_bg);
        tvTag.setTextColor(mContext.getResources().getColor(R.color.green_31A00B));
        int pLR = Screen.dip2px(mContext, 3);
        int mR = Screen.dip2px(mContext, 4);
        tvTag.setPadding(pLR, 0, pLR, 0);
        params.setMargins(0, 0, mR, 0);
        tvTag.setLayoutParams(params);
        tvTag.setText(tag);
        tvTag.setTextSize(10);
        return tvTag;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ItemCourseBinding mBinding;
        public ViewHolder(View itemView) {
            super(itemView);
            mBinding = DataBindingUtil.getBinding(itemView);
            // Set once per holder, so every row bound to it reuses the strike-through paint.
            mBinding.tvBeforePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
