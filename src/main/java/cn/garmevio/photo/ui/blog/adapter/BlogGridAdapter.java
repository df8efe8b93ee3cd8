/*
 * Shows a flat list of works as a grid of square thumbnails, three to a row, by treating each
 * adapter position as a row index rather than a list index. getCount turns the item count into a
 * row count, and getHolder sizes the three image cells and wires their clicks once per recycled
 * view. initItem fills the cells from the three consecutive items of that row and stores each work
 * as its cell's view tag. onClick reads that tag back to open the detail screen.
 */
package cn.garmevio.photo.ui.blog.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.ui.adapter.MyBaseAdapter;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.utils.Screen;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class BlogGridAdapter extends MyBaseAdapter<WorksInfo, BlogGridAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private int itemWidth;
    private LinearLayout.LayoutParams lpPic;
    public BlogGridAdapter(Context context, ArrayList<WorksInfo> list) {
        super(context, list);

        mContext = context;
        // Integer division of the screen width, so a 1080-pixel screen gives 360-pixel square
        // cells; the single LayoutParams built from it is shared by every cell of every row.
        itemWidth = (Screen.getWidth(context) ) / 3;
        lpPic = new LinearLayout.LayoutParams(itemWidth, itemWidth);
    }

    @Override
    public int getCount() {
        // The row count is the ceiling of size divided by three: 7 items give 7 / 3 = 2, plus 1
        // for the remainder, so 3 rows; an empty list gives 0 rows.
        int count = mDatas.size();
        int size = mDatas.size() % 3;
        count = mDatas.size();
        if (size != 0) {
            return (count / 3) + 1;
        }
        return count / 3;
    }

    @Override
    protected ViewHolder getHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.image1 = (SimpleDraweeView)convertView.findViewById(R.id.image_one);
        viewHolder.image1.setLayoutParams(lpPic);
        // The adapter itself handles every cell's clicks, and the tag set in initItem tells it
        // which work was tapped.
        viewHolder.image1.setOnClickListener(this);
        viewHolder.image2 = (SimpleDraweeView)convertView.findViewById(R.id.image_two);
        viewHolder.image2.setLayoutParams(lpPic);
        viewHolder.image2.setOnClickListener(this);
        viewHolder.image3 = (SimpleDraweeView)convertView.findViewById(R.id.image_three);
        viewHolder.image3.setLayoutParams(lpPic);
        viewHolder.image3.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    protected void initItem(int position, WorksInfo item, ViewHolder holder) {
        // position is a row, so row 2 starts at item 6; with 7 items only the first cell of that
        // row gets data.
        int index = position * 3;
        WorksInfo bean1 = mDatas.get(index);
        String picUrl = ImgUrlSizeUtil.get640(bean1.getCoverImageInfo().getFileUrl());
        holder.image1.setImageURI(Uri.parse(picUrl));
        holder.image1.setTag(bean1);
        // Visibility is set in every branch because holders are reused, and a row that was shown
        // with blanks before may now be full.
        holder.image1.setVisibility(View.VISIBLE);
        holder.image1.setTag(bean1);
        if (index + 1 < mDatas.size()) {
            holder.image2.setVisibility(View.VISIBLE);
            WorksInfo bean2 = mDatas.get(index + 1);
            String pic_url = ImgUrlSizeUtil.get640(bean2.getCoverImageInfo().getFileUrl());
            holder.image2.setImageURI(Uri.parse(pic_url));
            holder.image2.setTag(bean2);
            if (index + 2 < mDatas.size()) {
                holder.image3.setVisibility(View.VISIBLE);
                WorksInfo bean3 = mDatas.get(index + 2);

                String picUrl3 = ImgUrlSizeUtil.get640(bean3.getCoverImageInfo().getFileUrl());
                holder.image3.setImageURI(Uri.parse(picUrl3));
                holder.image3.setTag(bean3);
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space in the row, so the
                // filled cells keep their size and place.
                holder.image3.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.image2.setVisibility(View.INVISIBLE);
            holder.image3.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        WorksInfo bean = (WorksInfo) view.getTag();
        toBlogDetail(bean);
    }

    class ViewHolder {
        SimpleDraweeView image1;
        SimpleDraweeView image2;
        SimpleDraweeView image3;
    }

    private void toBlogDetail(WorksInfo bean) {
        Intent intent = new Intent(mContext, BlogDetailActivity.class);
        intent.putExtra("in_work_id", bean.getWorksId());
        intent.putExtra("in_work_type", bean.getWorksType());
        mContext.startActivity(intent);
        // The context given to the constructor must be an Activity, since this cast throws
        // otherwise; the transition is set right after startActivity, which is when the platform
        // applies it.
        Activity activity = (Activity) mContext;
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.item_blog_grid_layout;
    }
}
