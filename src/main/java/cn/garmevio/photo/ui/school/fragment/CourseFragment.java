/*
 * Lists either courses or skill articles for one category, with the mode fixed once by the fromTag
 * argument. initView picks the adapter for that mode. firstLoad creates the matching view model
 * bound to a weak-referencing handler and asks for the first five items, and reload repeats that
 * request. Results come back as handler messages that replace or extend the shown data and toggle
 * the empty view. An EventBus refresh notice marks the fragment for reload, reloads at once when
 * its tag and category match, and makes the next article success clear the list first.
 */
package cn.garmevio.photo.ui.school.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.article.ArticleInfo;
import cn.garmevio.photo.ui.article.adapter.SkillAdapter;
import cn.garmevio.photo.ui.article.viewmodel.ArticleNewViewModel;
import cn.garmevio.photo.ui.base.BaseCanReloadFragment;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.school.adapter.RvCourseAdapter;
import cn.garmevio.photo.ui.school.bean.event.NotifySchoolRefresh;
import cn.garmevio.photo.ui.school.viewmodel.CourseViewModel;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.recyclerview.SmartRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CourseFragment extends BaseCanReloadFragment implements SkillAdapter.ClickCallback {
    private SmartRecyclerView mRvContainer;
    private SkillAdapter mSkillAdapter;
    private RvCourseAdapter mCourseAdapter;
    /**
     * The handler holds the fragment only weakly, so pending view-model messages do not keep a
     * destroyed fragment alive; messages that arrive after it is collected are dropped.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    private ArticleNewViewModel mViewModel;
    private CourseViewModel mCourseViewModel;
    private int mCategoryId;
    public static final String CATEGORY_ID = "category_id";
    public static final String FROM_TAG = "from_tag";

    public static final int FROM_COURSE = 0;
    public static final int FROM_ARTICLE = 1;

    private int mFromTag;
    /**
     * Accumulated articles for the skill adapter; only the article mode reads or writes it.
     */
    private List<ArticleInfo> list = new ArrayList<>();

    /**
     * Set by a refresh notice so that the next successful article load replaces the list instead
     * of appending to it.
     */
    private boolean isRefresh;

    private void loadDataFail() {
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
        mRvContainer.setEmptyViewOrNot();
    }

    private void loadDataSuccess(Message msg) {
        BaseDataListData data = (BaseDataListData) msg.obj;
        // A null payload returns before the flag is read, so a pending refresh still clears the
        // list on the next real success.
        if (data == null) return;
        if (isRefresh) {
            list.clear();
            isRefresh = false;
        }
        list.addAll(data.getList());
        mSkillAdapter.notifyData(list);
        mRvContainer.setEmptyViewOrNot();
    }

    private void getCourseFail() {
        mRvContainer.setEmptyViewOrNot();
    }

    private void getCourseSuccess(Message msg) {
        BaseDataListData data = (BaseDataListData) msg.obj;
        // The course mode replaces the adapter data on every success instead of accumulating it.
        List list = data.getList();
        mCourseAdapter.setDatas(list);
        mRvContainer.setEmptyViewOrNot();
    }

    public static CourseFragment newInstance(int categoryId, int fromTag) {
        Bundle args = new Bundle();
        args.putInt(CATEGORY_ID, categoryId);
        args.putInt(FROM_TAG, fromTag);
        CourseFragment fragment = new CourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_simple_recyclerview;
    }

    @Override
    protected void initView(View view) {
        mRvContainer = view.findViewById(R.id.rv_container);
        mRvContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContainer.getRecyclerView().setNestedScrollingEnabled(false);

        // The adapter of the other mode stays null, so every later branch has to test mFromTag the
        // same way before touching an adapter or view model.
        mFromTag = getArguments().getInt(FROM_TAG);
        if (mFromTag == FROM_COURSE) {
            mCourseAdapter = new RvCourseAdapter(getContext());
            mRvContainer.setAdapter(mCourseAdapter);
        } else {
            mSkillAdapter = new SkillAdapter();
            mSkillAdapter.setClickCallback(this);
            mRvContainer.setAdapter(mSkillAdapter);
        }
    }

    @Override
    protected void initEventAndData(View view) {
        // Only the category id is read here; reload relies on firstLoad having already created the
        // view model for the current mode.
        mCategoryId = getArguments().getInt(CATEGORY_ID);
        //放到firstLoad里面处理
    }

    @Override
    public void reload() {
        if (mFromTag == FROM_COURSE) {
            // Uses the same arguments as firstLoad, 0 and 5, so a reload fetches the first five
            // items again rather than a following page.
            mCourseViewModel.getCourseList(mCategoryId, 0, 5);
        } else {
            // The category id goes as a string, and the remaining text arguments are empty
            // strings.
            mViewModel.fetch(mCategoryId + "", 0, 5, "", BaseCommonViewModel.FROM_HTTP, "");
        }
    }

    @Override
    public void firstLoad() {
        if (mFromTag == FROM_COURSE) {
            mCourseViewModel = new CourseViewModel(mHandler);
            mCourseViewModel.getCourseList(mCategoryId, 0, 5);
        } else {
            mViewModel = new ArticleNewViewModel(mHandler);
            mViewModel.fetch(mCategoryId + "", 0, 5, "", BaseCommonViewModel.FROM_HTTP, "");
        }
    }

    @Override
    public void onClickItem(ArticleInfo articleInfo) {
        if (getActivity() == null) return;
        AppUiRouter.toX5ArticleActivity(getActivity(), articleInfo.getUrl());
    }

    private static class StaticHandler extends Handler {
        private WeakReference<CourseFragment> reference;

        public StaticHandler(CourseFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CourseFragment fragment = reference.get();
            // The fragment has already been collected, so the result has nowhere to go.
            if (fragment == null) return;
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    // 加载成功
                    fragment.loadDataSuccess(msg);
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    // 加载失败
                    fragment.loadDataFail();
                    break;
                // Course results arrive under their own codes, 10020 and 10021, while article
                // results use the shared constants.
                case 10020:
                    fragment.getCourseSuccess(msg);
                    break;
                case 10021:
                    fragment.getCourseFail();
                    break;
            }
        }
    }

    @Subscribe
    public void notifyRefresh(NotifySchoolRefresh notifyRefresh) {
        //通知刷新
        needReload = true;
        isRefresh = true;
        int fromTag = notifyRefresh.getFromTag();

        int categoryId = notifyRefresh.getCategoryId();
        // Only a fragment whose mode and category both match reloads now: a notice for article
        // category 7 reloads just the article fragment built with category 7.
        if (mFromTag == fromTag && categoryId == mCategoryId) {
            // 立即触发加载
            reload();
        }
    }
}
