/*
 * Shows a refreshable, paged list of articles for one type id and opens an article's URL when an
 * item is tapped. Arguments from newInstance are read in onCreate. An aspect runs view creation
 * through a closure into onCreateViewBody, which inflates the layout and wires the refresh layout
 * and adapter. onActivityCreated then builds the ViewModel and observes its article and load-more
 * LiveData. Refresh and load-more gestures call the ViewModel, and the observed results update the
 * list, the empty view and the footer. The first load starts from initView when the first-display
 * flag is set, or from the first visible hint.
 */
package cn.garmevio.photo.ui.article.fragment;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.net.Resource;
import cn.garmevio.photo.data.model.article.ArticleInfo;
import cn.garmevio.photo.ui.article.adapter.SkillAdapter;
import cn.garmevio.photo.ui.article.viewmodel.ArticleViewModel;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.view.refreshlayout.BaseRecyclerView;
import cn.garmevio.photo.view.refreshlayout.BaseRefreshLayout;

import com.baidu.mobstat.StatService;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import java.util.List;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Acts as the listener for refresh, load-more and item clicks, so initView registers this with the
 * refresh layout and the adapter.
 */
public class SkillFragment extends BaseFragment implements
        BaseRefreshLayout.OnRefreshListener, BaseRefreshLayout.OnLoadMoreListener,
        SkillAdapter.ClickCallback {
    /**
     * Shared by newInstance and onCreate; a key that is missing reads back as null or false.
     */
    private static final String ARG_TYPE_ID = "type_id";
    private static final String ARG_FIRST_DISPLAY = "first_display";

    // AspectJ join point descriptions for the traced methods
    private static JoinPoint.StaticPart sCreateViewPart;
    /**
     * Created once; each setUserVisibleHint call builds a join point from it that holds the
     * boolean argument.
     */
    private static JoinPoint.StaticPart sUserVisibleHintPart;

    /**
     * Visible only after a successful load that leaves the adapter empty; the refresh layout also
     * holds it from initView on.
     */
    private View mEmptyView;
    private BaseRefreshLayout mRefreshLayout;
    private BaseRecyclerView mRecyclerView;
    private SkillAdapter mAdapter;

    /**
     * Package-visible so the injector in this package can set it; it is read when
     * onActivityCreated builds the ViewModel, so injection must happen before then.
     */
    @Inject
    ViewModelProvider.Factory mViewModelFactory;
    private ArticleViewModel mViewModel;

    private String mTypeId;

    /**
     * When set, initView refreshes at once rather than waiting for a visible hint.
     */
    private boolean mFirstDisplay;

    //已触发首次加载
    private boolean mLoadComplete;

    static {
        // Runs at class load, so the join point parts exist before the first onCreateView or
        // setUserVisibleHint.
        initJoinPoints();
    }

    public SkillFragment() {
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SkillFragment.java", SkillFragment.class);
        // The method name, declaring class, parameter types, names and return type here describe
        // onCreateView to the aspect, and must follow any change to that method.
        sCreateViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "cn.garmevio.photo.ui.article.fragment.SkillFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 93);
        sUserVisibleHintPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUserVisibleHint", "cn.garmevio.photo.ui.article.fragment.SkillFragment",
                        "boolean", "isVisibleToUser", "", "void"), 100);
    }

    /**
     * The framework keeps the argument Bundle when it recreates the fragment through the empty
     * constructor, so the type id and flag survive where plain fields would not.
     */
    public static SkillFragment newInstance(String typeId, boolean firstDisplay) {
        SkillFragment fragment = new SkillFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE_ID, typeId);
        args.putBoolean(ARG_FIRST_DISPLAY, firstDisplay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the type id stays null and the flag false, so nothing loads until a
        // visible hint arrives.
        if (getArguments() != null) {
            mTypeId = getArguments().getString(ARG_TYPE_ID);
            mFirstDisplay = getArguments().getBoolean(ARG_FIRST_DISPLAY);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The ViewModel is scoped to this fragment and built with the injected factory; onRefresh
        // and onLoadMore use this field.
        mViewModel = ViewModelProviders.of(this, mViewModelFactory).get(ArticleViewModel.class);
        // 监听ViewModel回调渲染数据
        mViewModel.getArticles().observe(getViewLifecycleOwner(), new Observer<Resource<List<ArticleInfo>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<ArticleInfo>> listResource) {
                articleInfosChanged(listResource);
            }
        });

        // Like the article observer above, this one follows the view lifecycle, so a recreated
        // view does not receive callbacks twice.
        mViewModel.getLoadMoreState().observe(getViewLifecycleOwner(), new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(@Nullable Resource<Boolean> resource) {
                loadMoreStateChanged(resource);
            }
        });
    }

    /**
     * Called by the closure with the fragment passed in; the inflated view is not attached because
     * the framework attaches the returned view.
     */
    static final View onCreateViewBody(SkillFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        View rootView = inflater.inflate(R.layout.fragment_skill, container, false);

        fragment.initView(rootView);

        return rootView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The closure reads this state array back by index, so its order (fragment, inflater,
            // container, bundle, join point) must stay fixed.
            JoinPoint joinPoint = Factory.makeJP(sCreateViewPart, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspect = FragmentAspectj.aspectOf();
            Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
            // the aspect runs the real view creation through the closure
            return (View) aspect.fragmentOnCreateViewMethod(new SkillFragmentCreateViewClosure(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Lets any throwable from the aspect or the view creation out as it is.
            throw rethrow(t);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sUserVisibleHintPart, this, this,
                    Conversions.booleanObject(isVisibleToUser));
            try {
                super.setUserVisibleHint(isVisibleToUser);
                // Only the first visible hint after the view exists starts a load; before that,
                // forcePullRefresh leaves mLoadComplete false, so the next hint retries.
                if (!mLoadComplete && isVisibleToUser) {
                    forcePullRefresh();
                }
            } finally {
                // The aspect is notified in finally, so it hears of the call even if the refresh
                // throws.
                FragmentAspectj.aspectOf().setUserVisibleHintMethod(joinPoint);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Repeats on each view creation, giving a fresh adapter and, when mFirstDisplay is set, a new
     * refresh regardless of mLoadComplete.
     */
    private void initView(View rootView) {
        mEmptyView = rootView.findViewById(R.id.emptyView);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEmptyView(mEmptyView);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setLoadMoreEnabled(true);
        mRecyclerView = mRefreshLayout.getRecyclerView();
        // The refresh layout supplies the RecyclerView; LinearLayoutManager gives one vertical
        // list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new SkillAdapter();
        mAdapter.setClickCallback(this);
        mRecyclerView.setAdapter(mAdapter);

        if (mFirstDisplay) {
            forcePullRefresh();
        }
    }

    // status: 0 success, 1 error, 2 loading
    private void articleInfosChanged(Resource<List<ArticleInfo>> infos) {
        // With no resource, only the indicator is stopped.
        if (infos == null) {
            mRefreshLayout.refreshComplete();
            return;
        }

        if (infos.status == 1) {
            ServerMsgToast.show(infos.message);
        }

        // Success and error end the indicator; loading leaves it running.
        if (infos.status != 2) {
            mRefreshLayout.refreshComplete();
        }

        List<ArticleInfo> data = infos.data;
        // Rows are applied whenever present, whatever the status.
        if (data != null) {
            mAdapter.notifyData(data);
        }

        // For example, a success with zero items shows the empty view, while an error with zero
        // items keeps it hidden.
        if (infos.status == 0 && mAdapter.getItemCount() == 0) {
            dataIsEmpty(true);
        } else {
            dataIsEmpty(false);
        }
    }

    /**
     * Null or status 1 marks load-more failed, and status 1 also toasts the message; status 0
     * forwards its Boolean to loadMoreComplete; status 2 is ignored.
     */
    private void loadMoreStateChanged(Resource<Boolean> state) {
        if (state == null) {
            mRefreshLayout.loadMoreError();
            return;
        }

        if (state.status == 1) {
            mRefreshLayout.loadMoreError();
            ServerMsgToast.show(state.message);
        } else if (state.status == 0) {
            mRefreshLayout.loadMoreComplete(false, state.data);
        }
    }

    /**
     * A no-op before initView, so the flag is set only when a refresh really starts.
     */
    private void forcePullRefresh() {
        if (mRefreshLayout != null) {
            mLoadComplete = true;

            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // The reloaded list comes back through the getArticles observer, not as a return value.
        mViewModel.refreshArticleInfos(mTypeId);
    }

    @Override
    public void onLoadMore() {
        // The next page for the same type id is reported through the getLoadMoreState observer.
        mViewModel.nextPageArticleInfos(mTypeId);
    }

    private void dataIsEmpty(boolean empty) {
        // GONE so the hidden empty view takes no space.
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickItem(ArticleInfo info) {
        // Records an analytics event whose id and label are the same fixed string.
        StatService.onEvent(getContext(), "event/list_detail_jiqiao", "event/list_detail_jiqiao");

        // A detached fragment has no activity, so the click then only logs.
        if (getActivity() != null) {
            AppUiRouter.toStartActivity(getActivity(), info.getUrl());
        }
    }

    // rethrows checked throwables without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the original throwable is thrown unchanged; the
        // return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
