/*
 * Shows a school's medals as image-plus-title cells in a RecyclerView. A non-empty icon URL is
 * loaded remotely; otherwise one of four known flags picks a bundled drawable. The list is held by
 * reference from the constructor, and a null list gives zero cells.
 */
package cn.garmevio.photo.ui.school.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.school.bean.IconListBean;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 私塾勋章
 */
public class SchoolHonorMetalAdapter extends RecyclerView.Adapter<SchoolHonorMetalAdapter.BaseViewHolder> {

    /**
     * Each constant is compared against IconListBean.getFlag with the constant on the left, so a
     * null flag falls through to the clearing branch instead of throwing.
     */
    public static final String SCHOOL_ACCEPTED = "school_accepted";            //私塾中 收录
    public static final String SCHOOL_TUTOR_RECOMMEND = "school_tutor_recommend";//私塾中 讲师推荐
    public static final String SCHOOL_GOOD_STUDENT = "school_good_student";    //优秀学员
    public static final String SCHOOL_GRADUATION = "school_graduation";      //毕业证书

    /**
     * Never copied, so changes made to the caller's list show up only after the caller notifies
     * this adapter.
     */
    private List<IconListBean> mediaList;
    private Context mContext;

    public SchoolHonorMetalAdapter(Context context, List<IconListBean> medatlist) {
        this.mContext = context;
        this.mediaList = medatlist;
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView honourImage;
        public TextView honourCount;

        public BaseViewHolder(View itemView) {
            super(itemView);
            honourImage = (SimpleDraweeView) itemView.findViewById(R.id.poco_homepage_honour_item_image);
            honourCount = (TextView) itemView.findViewById(R.id.poco_homepage_honour_item_text);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.poco_homepage_honour_liearn_item, null);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {


        IconListBean bean = mediaList.get(position);
        String icon = bean.getIcon();
        // A remote icon takes priority over the flag. An unrecognised flag clears the image view.
        if (!TextUtils.isEmpty(icon)) {
            // Passes null for both the suffix and the option name that other glideLoad calls in
            // the adapters fill in.
            ImageLoader.getInstance().glideLoad(mContext, icon, null, null, holder.honourImage);
        } else {
            String flag = bean.getFlag();
            if (SCHOOL_ACCEPTED.equals(flag)) {
                holder.honourImage.setImageResource(R.drawable.icon_school_accepted);
            } else if (SCHOOL_TUTOR_RECOMMEND.equals(flag)) {
                holder.honourImage.setImageResource(R.drawable.icon_school_tutor_recommend);
            } else if (SCHOOL_GOOD_STUDENT.equals(flag)) {
                holder.honourImage.setImageResource(R.drawable.icon_school_good_student);
            } else if (SCHOOL_GRADUATION.equals(flag)) {
                holder.honourImage.setImageResource(R.drawable.icon_school_graduation);
            } else {
                // A recycled holder may still show the previous cell's medal, so an unknown flag
                // must actively clear it.
                holder.honourImage.setImageDrawable(null);
            }
        }

        // A null title leaves the text view empty, since TextView shows an empty string for null
        // text.
        String title = bean.getTitle();
        holder.honourCount.setText(title);

    }

    @Override
    public int getItemCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    /**
     * The id is just the position, so it identifies a slot, not a particular medal.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
