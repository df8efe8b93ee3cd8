/*
 * Shows recommended works in a code-built RecyclerView backed by RvPopularityAdapter. Loading runs
 * as a chain through the view model's handler messages: first a cache read of page 1, then a
 * network fetch of page 1 whether the cache read succeeded or failed. Every successful result
 * replaces the list. No ItemEventListener is set, so vote, share and follow taps do nothing here.
 */
package cn.garmevio.photo.ui.template.fragment;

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
import cn.garmevio.photo.ui.template.adapter.RvPopularityAdapter;
import cn.garmevio.photo.ui.template.bean.RecommendBean;
import cn.garmevio.photo.ui.template.viewmodel.RecommendViewModel;

import java.lang.ref.WeakReference;

/**
 * 编辑推荐作品：第一页先读缓存再取网络
 */
public class RecommendFragment extends Fragment {

    private RvPopularityAdapter mAdapter;
    private RecommendViewModel mViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mAdapter = new RvPopularityAdapter(inflater.getContext(), "推荐");
        recyclerView.setAdapter(mAdapter);
        // The handler is made here, so it binds to the main thread's looper. It holds the fragment
        // only weakly, so a pending message does not keep the fragment alive.
        mViewModel = new RecommendViewModel(new StaticHandler(this));
        mViewModel.fetch(1, "", RecommendViewModel.FROM_CACHE);
        return recyclerView;
    }

    private void showData(RecommendBean bean) {
        // Clearing first makes each result, cached or fresh, replace what is shown rather than
        // append to it.
        mAdapter.clearData();
        if (bean.getData() != null) {
            mAdapter.setData(bean.getData().getList());
        }
    }

    private static class StaticHandler extends Handler {
        private final WeakReference<RecommendFragment> reference;

        StaticHandler(RecommendFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            RecommendFragment fragment = reference.get();
            // Messages that arrive after the fragment is collected or detached are dropped.
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    fragment.showData((RecommendBean) msg.obj);
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                    fragment.showData((RecommendBean) msg.obj);
                    fragment.mViewModel.fetch(1, "", RecommendViewModel.FROM_HTTP);
                    break;
                // Without a cache the network request is made directly.
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                    fragment.mViewModel.fetch(1, "", RecommendViewModel.FROM_HTTP);
                    break;
            }
        }
    }
}
