/*
 * Renders one template block: a titled category header above a vertical list of exhibit entries
 * taken from the TmpInfo given at construction. onCreateViewHolder inflates the block, and its
 * holder builds the nested RecyclerView and TmpStyle4Adapter. onBindViewHolder then pushes the
 * title and exhibit list into them and wires the header tap. Taps on the header and on entries
 * both end in TmpRouterUtil.postRouter, and the header also reports through SensorTj.
 */
package cn.garmevio.photo.ui.template.style4;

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

public class TmpStyle4 extends TemplateItem<TmpStyle4.ViewHodler> implements TmpStyle4Adapter.CallBack {
    private TmpInfo mData;

    public TmpStyle4(TmpInfo info) {
        mData = info;
    }

    @Override
    public TmpStyle4.ViewHodler onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_style4, parent, false);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(ViewHodler viewHodler, int posotion) {
        String title = mData.getTitle();
        // These are captured as finals so the header listener sends the values read at this bind;
        // each bind replaces the previous listener.
        final String moreUrl = mData.getMore();
        final String id = mData.getDmid();
        final String eventLabel = mData.getEvent();
        List<ExhibitItem> exhibit = mData.getExhibit();
        viewHodler.categoryView.setTitleText(title);
        viewHodler.adapter.notifi(exhibit);
        // The adapter keeps only the first callback it is given, so a recycled holder keeps
        // calling the first TmpStyle4 bound to it; clickItem uses only the url, so routing is the
        // same either way.
        viewHodler.adapter.setCallBack(this);

        viewHodler.categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TmpRouterUtil.postRouter(moreUrl);
                SensorTj.tjMainContainer(id, eventLabel, moreUrl);
            }
        });
    }

    @Override
    public void clickItem(String url) {
        TmpRouterUtil.postRouter(url);
    }

    static class ViewHodler extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        CategoryView categoryView;

        TmpStyle4Adapter adapter;

        ViewHodler(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
            categoryView = view.findViewById(R.id.categoryView);

            adapter = new TmpStyle4Adapter(view.getContext());
            recyclerView.setAdapter(adapter);

            // LinearLayoutManager defaults to vertical orientation, so entries stack top to
            // bottom.
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
            recyclerView.setLayoutManager(layoutManager);
        }
    }
}
