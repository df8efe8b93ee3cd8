/*
 * Template item that shows a titled category header above a vertical list of exhibits. Binding
 * sets the header title, pushes the exhibit list into the holder's TmpStyle11Adapter and registers
 * this item as the adapter's callback. A header tap routes to the TmpInfo's more link and records
 * a SensorTj event, while an item tap only routes to that item's link.
 */
package cn.garmevio.photo.ui.template.style11;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.data.model.template.info.ExhibitItem;
import cn.garmevio.photo.data.model.template.info.TmpInfo;
import cn.garmevio.photo.ui.template.base.TemplateItem;
import cn.garmevio.photo.ui.template.utils.TmpRouterUtil;
import cn.garmevio.photo.ui.template.view.CategoryView;

import java.util.List;

/**
 * 左右布局  左侧是图片的列表
 */
public class TmpStyle11 extends TemplateItem<TmpStyle11.ViewHodler> implements TmpStyle11Adapter.CallBack {

    private TmpInfo  mData;

    public TmpStyle11(TmpInfo mData) {
        this.mData = mData;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_style11, parent, false);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        // Read into finals so the header click listener, which is created fresh on each bind, uses
        // this item's link, id and event.
        final String moreUrl = mData.getMore();
        final String id = mData.getDmid();
        final String eventLabel = mData.getEvent();
        String title = mData.getTitle();
        List<ExhibitItem> exhibitItemList = mData.getExhibit();

        holder.categoryView.setTitleText(title);
        holder.adapter.notifi(exhibitItemList);
        // The adapter keeps only the first callback it receives, so on a reused holder this call
        // changes nothing after the first bind.
        holder.adapter.setCallBack(this);

        holder.categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TmpRouterUtil.postRouter(moreUrl);
                SensorTj.tjMainContainer(id, eventLabel, moreUrl);
            }
        });
    }


    /**
     * 项目点击事件回调
     * @param url 跳转的路由
     */
    @Override
    public void clickItem(String url) {
        // Unlike a header tap, an item tap sends no tracking event, and the link is passed to the
        // router as is.
        TmpRouterUtil.postRouter(url);
    }

    static  class ViewHodler extends RecyclerView.ViewHolder {
        RecyclerView       recyclerView;
        CategoryView       categoryView;
        TmpStyle11Adapter  adapter;

        ViewHodler(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            categoryView = itemView.findViewById(R.id.categoryView);

            // Each holder owns its own adapter; LinearLayoutManager lays the rows out vertically
            // by default.
            adapter = new TmpStyle11Adapter(itemView.getContext());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }
}
