/*
 * Shows one template page in a RecyclerView whose rows are TemplateItems built from TmpInfo
 * styles. ContainerViewModel first reads the page from cache. Its results come back as messages to
 * StaticHandler, and each success calls showData, which replaces the items. A cache result,
 * whether it succeeded or failed, then starts the HTTP fetch, so network data replaces cached data
 * once it arrives.
 */
package cn.garmevio.photo.ui.template;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.data.model.template.TemplateWrap;
import cn.garmevio.photo.data.model.template.info.TmpInfo;
import cn.garmevio.photo.ui.template.base.TemplateItem;
import cn.garmevio.photo.ui.template.normal.NormalTemplete;
import cn.garmevio.photo.ui.template.style1.TmpStyle1;
import cn.garmevio.photo.ui.template.style10.TmpStyle10;
import cn.garmevio.photo.ui.template.style11.TmpStyle11;
import cn.garmevio.photo.ui.template.style2.TmpStyle2;
import cn.garmevio.photo.ui.template.style3.TmpStyle3;
import cn.garmevio.photo.ui.template.style4.TmpStyle4;
import cn.garmevio.photo.ui.template.style5.TmpStyle5;
import cn.garmevio.photo.ui.template.style6.TmpStyle6;
import cn.garmevio.photo.ui.template.style7.TmpStyle7;
import cn.garmevio.photo.ui.template.style8.TmpStyle8;
import cn.garmevio.photo.ui.template.style9.TmpStyle9;
import cn.garmevio.photo.ui.template.viewmodel.ContainerViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 模板页面：按页面id读取模板（先缓存后网络），每个模块按样式（0 间隔，1-11 样式）显示
 */
public class ContainerFragment extends Fragment {

    public static final String PAGE_ID = "page_id";

    private final List<TemplateItem> mItems = new ArrayList<>();
    /**
     * Added to each position to form the view type. It grows by the old item count on every
     * showData, so view types from newer data never equal older ones and RecyclerView does not
     * reuse a holder built by another item.
     */
    private int mTypeBase;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private ContainerViewModel mViewModel;

    public static ContainerFragment newInstance(int pageId) {
        ContainerFragment fragment = new ContainerFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_ID, pageId);
        fragment.setArguments(args);
        return fragment;
    }

    protected int getPageId() {
        // Without arguments, or when PAGE_ID is absent, the page id is 0.
        return getArguments() == null ? 0 : getArguments().getInt(PAGE_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // 每个模块自建 ViewHolder，类型为本次数据的起始值加位置
                return mTypeBase + position;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Turns the view type back into the index it was built from. For example, with
                // base 3 a view type of 5 maps to item 2.
                return mItems.get(viewType - mTypeBase).onCreateViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                mItems.get(position).onBindViewHolder(holder, position);
            }

            @Override
            public int getItemCount() {
                return mItems.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        // The handler holds the fragment only weakly, so a message still pending does not keep a
        // closed fragment in memory.
        mViewModel = new ContainerViewModel(new StaticHandler(this));
        // Only the cache is read first; the network fetch is started from handleMessage.
        mViewModel.fetch(getPageId(), ContainerViewModel.FROM_CACHE);
        return recyclerView;
    }

    /**
     * Maps a style number to its row class; any other style gives null.
     */
    private static TemplateItem toItem(TmpInfo info) {
        switch (info.getStyle()) {
            case 0:
                return new NormalTemplete(info);
            case 1:
                return new TmpStyle1(info);
            case 2:
                return new TmpStyle2(info);
            case 3:
                return new TmpStyle3(info);
            case 4:
                return new TmpStyle4(info);
            case 5:
                return new TmpStyle5(info);
            case 6:
                return new TmpStyle6(info);
            case 7:
                return new TmpStyle7(info);
            case 8:
                return new TmpStyle8(info);
            case 9:
                return new TmpStyle9(info);
            case 10:
                return new TmpStyle10(info);
            case 11:
                return new TmpStyle11(info);
            default:
                return null;
        }
    }

    private void showData(TemplateWrap wrap) {
        // Must run before clear, while mItems still holds the old count. For example, cache with 3
        // items uses types 0 to 2, and a following network result of 4 items uses base 3 and types
        // 3 to 6.
        mTypeBase += mItems.size();
        mItems.clear();
        for (TmpInfo info : wrap.getList()) {
            TemplateItem item = toItem(info);
            // Rows with an unknown style are left out, so positions count only the known styles.
            if (item != null) {
                mItems.add(item);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private static class StaticHandler extends Handler {
        private final WeakReference<ContainerFragment> reference;

        StaticHandler(ContainerFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ContainerFragment fragment = reference.get();
            // Messages that arrive after the fragment has been collected or detached are ignored,
            // so showData never runs without a view.
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    fragment.showData((TemplateWrap) msg.obj);
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                    // 缓存显示后再取网络
                    fragment.showData((TemplateWrap) msg.obj);
                    fragment.mViewModel.fetch(fragment.getPageId(), ContainerViewModel.FROM_HTTP);
                    break;
                // When the cache read fails, nothing is shown and the page is fetched from the
                // network.
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                    fragment.mViewModel.fetch(fragment.getPageId(), ContainerViewModel.FROM_HTTP);
                    break;
            }
        }
    }
}
