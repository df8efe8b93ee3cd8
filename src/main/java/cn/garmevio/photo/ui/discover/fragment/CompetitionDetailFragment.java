/*
 * Shows one competition from two view models that share one handler. CompDetailViewModel loads the
 * detail by active id from the network, and CompDetailActViewModel loads works by tag id, hot or
 * new. Detail messages go to showDetail, which fills the head and retitles the host; works
 * messages go to showWorks, which refills mWorks and hands the adapter a copy. The hot/new buttons
 * flip mHotFirst and reload from 0. A host that sets no Console or SendArticle misses the title
 * change or the join tap.
 */
package cn.garmevio.photo.ui.discover.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.competition.detail.CompDetailSet;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.discover.adapter.CompetitionDetailAdapter;
import cn.garmevio.photo.ui.discover.viewmodel.CompDetailActViewModel;
import cn.garmevio.photo.ui.discover.viewmodel.CompDetailViewModel;
import cn.garmevio.photo.ui.utils.AppUiRouter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;

/**
 * A competition: its head (cover, summary, entries, date), then its works, hottest or newest
 * first. The join button asks the host (SendArticle) to start a post for it; the host's title
 * follows the competition's (Console).
 */
public class CompetitionDetailFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, CompetitionDetailAdapter.ClickCallBackListener {

    private static final String ARG_ACTIVE_ID = "active_id";
    private static final String ARG_TAG_ID = "tag_id";
    /**
     * Works per request. Every request starts at 0, so each load asks for these 15 from the top.
     */
    private static final int LENGTH = 15;

    /**
     * Told the competition's title once the detail arrives.
     */
    public interface Console {
        void changeTitle(String tagName);
    }

    public interface SendArticle {
        void onClickSendListener();
    }

    private String mActiveId;
    private String mTagId;
    private Console mConsole;
    private SendArticle mSendArticle;
    private CompDetailSet mCompDetailSet;
    private CompetitionDetailAdapter mAdapter;
    /**
     * The same list object is given to the adapter in onCreateView; showWorks refills it in place.
     */
    private final List<WorksInfo> mWorks = new ArrayList<>();
    /**
     * true makes loadWorks call fetchHot, false fetchNew; the screen opens on hot.
     */
    private boolean mHotFirst = true;
    private CompDetailViewModel mDetailViewModel;
    private CompDetailActViewModel mWorksViewModel;
    private final StaticHandler mHandler = new StaticHandler(this);

    /**
     * Built without a looper, so it runs on the thread that creates the fragment. The weak
     * reference lets a closed fragment be collected while messages are pending.
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<CompetitionDetailFragment> reference;

        StaticHandler(CompetitionDetailFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CompetitionDetailFragment fragment = reference.get();
            // mAdapter is set in onCreateView, so messages handled before then are dropped.
            if (fragment == null || fragment.mAdapter == null) {
                return;
            }
            // 100/102: the detail from the network or the cache; 1302/1300: hot or new works
            // (arg1 1 when more follow); 1303/1301: those failed.
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                    fragment.showDetail((CompDetailSet) msg.obj);
                    break;
                case 1300:
                case 1302:
                    fragment.showWorks((BaseDataListData<WorksInfo>) msg.obj);
                    break;
                case 1301:
                case 1303:
                    // A failed works load keeps the works already shown and only updates the
                    // footer, which is empty-styled when nothing has loaded.
                    fragment.mAdapter.updateEmptyFooter(fragment.mWorks.isEmpty());
                    break;
            }
        }
    }

    /**
     * Both ids are read back in onCreateView: activeId picks the detail, tagId the works.
     */
    public static CompetitionDetailFragment newInstance(String activeId, String tagId) {
        CompetitionDetailFragment fragment = new CompetitionDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ACTIVE_ID, activeId);
        args.putString(ARG_TAG_ID, tagId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setConsole(Console console) {
        mConsole = console;
    }

    public void setSendArticleListener(SendArticle sendArticle) {
        mSendArticle = sendArticle;
    }

    /** The competition's detail, null until it has loaded. */
    public CompDetailSet getCompDetailSet() {
        return mCompDetailSet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mActiveId = getArguments().getString(ARG_ACTIVE_ID);
            mTagId = getArguments().getString(ARG_TAG_ID);
        }
        View view = inflater.inflate(R.layout.fragment_competition_detail, container, false);
        ListView listView = view.findViewById(R.id.competition_detail_listview);
        view.findViewById(R.id.competition_detail_join).setOnClickListener(this);
        mAdapter = new CompetitionDetailAdapter(this, this, null, getContext(), listView, mWorks);
        mAdapter.setClickCallBackListener(this);
        listView.setAdapter(mAdapter);
        mDetailViewModel = new CompDetailViewModel(mHandler);
        mWorksViewModel = new CompDetailActViewModel(mHandler);
        // The detail and the first works are requested together and may answer in either order.
        mDetailViewModel.fetch(mActiveId, BaseCommonViewModel.FROM_HTTP);
        loadWorks(0);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both view models are stopped along with the view, pairing the two fetches begun in
        // onCreateView.
        mDetailViewModel.stop();
        mWorksViewModel.stop();
    }

    private void loadWorks(int start) {
        if (mHotFirst) {
            mWorksViewModel.fetchHot(mTagId, start, LENGTH, "");
        } else {
            mWorksViewModel.fetchNew(mTagId, start, LENGTH, "");
        }
    }

    private void showDetail(CompDetailSet set) {
        mCompDetailSet = set;
        mAdapter.updateHead1(set.getActiveInfo());
        if (mConsole != null) {
            mConsole.changeTitle(set.getActiveInfo().getTitle());
        }
    }

    private void showWorks(BaseDataListData<WorksInfo> data) {
        // Replaces instead of appending, since every load starts at 0; switching between hot and
        // new swaps the whole list.
        mWorks.clear();
        if (data.getList() != null) {
            mWorks.addAll(data.getList());
        }
        // The adapter is handed a fresh copy of mWorks, not the field itself.
        mAdapter.notifyAct(new ArrayList<>(mWorks));
        mAdapter.updateEmptyFooter(mWorks.isEmpty());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.competition_detail_join) {
            if (mSendArticle != null) {
                mSendArticle.onClickSendListener();
            }
        } else if (id == R.id.competition_detail_all) {
            // The link lives in the detail, so a tap before the detail loads does nothing.
            if (mCompDetailSet != null && getActivity() != null) {
                AppUiRouter.toStartActivity(getActivity(), mCompDetailSet.getActiveInfo().getDetailLink());
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a button turning on acts, so a report of a button turning off never starts a load.
        if (!isChecked) {
            return;
        }
        // Any checked button other than the hot tab means newest first.
        mHotFirst = buttonView.getId() == R.id.competition_detail_tab_hot;
        mAdapter.headCheckButton(mHotFirst);
        loadWorks(0);
    }

    @Override
    public void clickDv(WorksInfo bean) {
        Intent intent = new Intent(getContext(), BlogDetailActivity.class);
        // BlogDetailActivity receives the works id under the "in_work_id" extra.
        intent.putExtra("in_work_id", bean.getWorksId());
        startActivity(intent);
    }
}
