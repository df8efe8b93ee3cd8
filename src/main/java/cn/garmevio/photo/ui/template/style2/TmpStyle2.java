/*
 * Renders a template section as horizontally paged grids of entries, with a dot indicator beneath.
 * Binding pushes the section's exhibit list into the holder's VpAdapter, which splits it into
 * pages, and registers this item as the click callback. Page changes from the ViewPager move the
 * selected dot. A tap on any entry arrives at clickItem, which routes its link.
 */
package cn.garmevio.photo.ui.template.style2;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.template.info.ExhibitItem;
import cn.garmevio.photo.data.model.template.info.TmpInfo;
import cn.garmevio.photo.ui.template.base.TemplateItem;
import cn.garmevio.photo.ui.template.utils.TmpRouterUtil;
import cn.garmevio.photo.view.banner.DotLayout;

import java.util.List;

public class TmpStyle2 extends TemplateItem<TmpStyle2.ViewHodler> implements EntryAdapter.CallBack{

    /**
     * The template data this item renders. Binding reads only its exhibit list, whatever position
     * is passed.
     */
    private TmpInfo mData;
    public TmpStyle2(TmpInfo info){
        mData = info;

    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_entry, parent,false);
        return new ViewHodler(v);
    }

    @Override
    public void onBindViewHolder(ViewHodler hodler, int position) {

        final TmpInfo info = mData;
        if(info == null){
            return;
        }

        List<ExhibitItem> datas = info.getExhibit();
        // The adapter must get the data before getCount is read below, because the page count
        // comes from the list size.
        hodler.adapter.update(datas);
        hodler.adapter.setCallBack(this);
        //dot指示
        int count = hodler.adapter.getCount();
        // With one page or none there is nothing to page between, so the dots are hidden.
        if( count <= 1){
            hodler.dotLayout.setVisibility(View.GONE);
        }else{
            hodler.dotLayout.setVisibility(View.VISIBLE);
        }
        // Redraws the dots for the new page count and marks the page the pager is showing now.
        hodler.dotLayout.update(count, hodler.viewpager.getCurrentItem());
    }

    @Override
    public void clickItem(String id, String eventLabel, String linkUrl) {
        // Routes the tapped entry's link through TmpRouterUtil.
        TmpRouterUtil.postRouter(linkUrl);
    }

    public static class ViewHodler extends RecyclerView.ViewHolder{
        public ViewPager viewpager;
        public DotLayout dotLayout;
        public VpAdapter adapter;

        public ViewHodler(View v) {
            super(v);
            viewpager = (ViewPager) v.findViewById(R.id.entryViewPager);
            adapter = new VpAdapter();
            viewpager.setAdapter(adapter);
            dotLayout = (DotLayout) v.findViewById(R.id.entryDotLayout);
            // Keeps the selected dot in step as the user swipes between pages.
            viewpager.addOnPageChangeListener(new PageChange());

            //禁用viewpager的嵌套滑动
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                viewpager.setNestedScrollingEnabled(false);
            }
        }

        class PageChange extends ViewPager.SimpleOnPageChangeListener{

            @Override
            public void onPageSelected(int position) {
                dotLayout.selectPosition(position);
            }
        }

    }
}
