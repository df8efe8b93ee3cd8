/*
 * Holds an embedded image grid: a nested RecyclerView driven by a GreedoAdapter and a
 * GreedoLayoutManager. The adapter and manager are linked to each other and set up once in the
 * constructor, starting with an empty image list. The adapter and manager fields are public so the
 * owner can supply images and update the grid.
 */
package cn.garmevio.photo.ui.blog.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.blog.adapter.GreedoAdapter;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutManager;
import cn.garmevio.photo.view.greenlayout.GreedoSpacingItemDecoration;

import java.util.ArrayList;

public class BlogImgVH extends RecyclerView.ViewHolder {

    private Context context;
    public RecyclerView imgRecyView;
    public GreedoAdapter adapter;
    public GreedoLayoutManager manager;

    public BlogImgVH(View itemView, GreedoAdapter.OnItemClickListener onItemClickListener, Context context) {
        super(itemView);
        this.context = context;

        // The row takes the full width, and its height wraps the grid.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        imgRecyView = (RecyclerView) itemView.findViewById(R.id.blog_img_list);
        ((SimpleItemAnimator) imgRecyView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.adapter = new GreedoAdapter(itemView.getContext(), new ArrayList<>(0), onItemClickListener);
        //禁止滑动
        this.manager = new GreedoLayoutManager(adapter) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        adapter.setGreedoManager(manager);
        // Rows are capped at the screen width divided by 1.9; for example, a 1080 px screen gives
        // 568 px (1080 / 1.9 = 568.4, truncated).
        int destWidth = (int) (Screen.getWidth(itemView.getContext()) / 1.9);
        manager.setMaxRowHeight(destWidth);
        // Images are spaced 3 dp apart, converted to pixels for this screen.
        imgRecyView.addItemDecoration(new GreedoSpacingItemDecoration(Screen.dip2px(context, 3)));
        imgRecyView.setLayoutManager(manager);
        imgRecyView.setAdapter(adapter);
    }
}
