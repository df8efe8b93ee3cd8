/*
 * Builds the school home screen: a status-bar spacer, a recommendation gallery, and two tabbed
 * pagers, one for courses and one for articles. initEventAndData starts four view-model requests
 * that reply through a weak-referenced Handler, and the handler routes each Message's what code to
 * a callback. Those callbacks build the pagers, show or hide the course area, or fill the gallery.
 * Pull-to-refresh re-requests the config and the recommendations and, for each pager, posts
 * NotifySchoolRefresh for the page currently shown. It does this instead of rebuilding the tabs.
 * mArticleTabs and mCourseCategorys are kept so that a pager position can be mapped back to its
 * id.
 */
package cn.garmevio.photo.ui.school.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.db.table.SchoolIssueTable;
import cn.garmevio.photo.data.model.article.ArticleTab;
import cn.garmevio.photo.data.model.login.setting.CommonConfigBean;
import cn.garmevio.photo.databinding.FragmentModuelSchoolMainBinding;
import cn.garmevio.photo.ui.article.viewmodel.ArticleTabViewModel;
import cn.garmevio.photo.ui.base.BaseLazyDataBindingFragment;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.ui.login.viewmodel.CommonConfigViewModel;
import cn.garmevio.photo.ui.school.activity.SchoolIssueActivity;
import cn.garmevio.photo.ui.school.bean.CategoryBean;
import cn.garmevio.photo.ui.school.bean.SchoolIssueInfoBean;
import cn.garmevio.photo.ui.school.bean.SchoolRecommentBean;
import cn.garmevio.photo.ui.school.bean.event.NotifyNewSchoolClick;
import cn.garmevio.photo.ui.school.bean.event.NotifySchoolRefresh;
import cn.garmevio.photo.ui.school.db.SchoolIssueManager;
import cn.garmevio.photo.ui.school.viewmodel.CourseViewModel;
import cn.garmevio.photo.ui.school.viewmodel.SchoolRecommendViewModel;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.StatusBarUtil;
import cn.garmevio.photo.utils.ToastUtil;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SchoolMainFragment extends BaseLazyDataBindingFragment<FragmentModuelSchoolMainBinding>
        implements OnRefreshListener {

    private static final String TAG = "SchoolMainFragment";
    private ArticleTabViewModel mArticleTabViewModel;
    /**
     * Set by getArticleTabSuccess; each index matches the vpArticle page built from it.
     */
    private List<ArticleTab> mArticleTabs;
    private SchoolRecommendViewModel mSchoolRecommendViewModel; // 私塾推荐
    private CourseViewModel mCourseViewModel; // 课程分类
    /**
     * After a successful load, this list holds the inserted "全部" entry at index 0, so each index
     * matches a vpCourse page.
     */
    private List<CategoryBean.CategoryListBean> mCourseCategorys; // 课程分类
    private CommonConfigViewModel mCommonConfigViewModel;
    private StaticHandler mHandler = new StaticHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_moduel_school_main;
    }

    @Override
    protected void initView(View view) {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBinding.vBlock.getLayoutParams();
        // Sizes the spacer to the status bar height, so the content below it starts under the bar.
        layoutParams.height = statusBarHeight;

        // Only pull-to-refresh is used here; load-more is off.
        mBinding.refreshContainer.setEnableLoadMore(false);
        mBinding.refreshContainer.setOnRefreshListener(this);

        mBinding.tvArticleMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiRouter.toStartActivity(getActivity(), AppUiRouter.jiqiao);
            }
        });
    }

    @Override
    protected void initEventAndData(View view) {
        initViewModel();
    }

    private void initViewModel() {
        mCommonConfigViewModel = new CommonConfigViewModel(mHandler);
        mCommonConfigViewModel.getCommonConfig();
        // 私塾推荐
        mSchoolRecommendViewModel = new SchoolRecommendViewModel(mHandler);
        mSchoolRecommendViewModel.getSchoolRecommendList();

        // 课程分类
        mCourseViewModel = new CourseViewModel(mHandler);
        mCourseViewModel.getCourseCategroy();

        // 文章分类
        mArticleTabViewModel = new ArticleTabViewModel(mHandler);
        // Reads the article tabs stored under the "skill" config key.
        mArticleTabViewModel.readTabsFromConfig("skill");
    }

    /**
     * 下拉刷新分为三个步骤
     * 1.获取公共接口内数据，判断是否隐藏部分模块
     * 2.拉取私塾推荐列表
     * 3.发出通知让文章、课程当前所在的子tab拉取自己的列表
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 公共接口
        if (mCommonConfigViewModel != null){
            mCommonConfigViewModel.getCommonConfig();
        }

        // 私塾推荐
        if (mSchoolRecommendViewModel != null){
            mSchoolRecommendViewModel.getSchoolRecommendList();

            // 文章当前子tab刷新
            if (mArticleTabs != null && mArticleTabs.size() > 0){
                // The page index is used as the list index because the pages were built in the
                // same order as mArticleTabs.
                int currentItem = mBinding.vpArticle.getCurrentItem();
                ArticleTab articleTab = mArticleTabs.get(currentItem);
                String typeId = articleTab.getTypeId();
                // Integer.valueOf throws if typeId is not numeric; the second argument 1 matches
                // the value used when the article pages were created, and the course pages use 0.
                EventBus.getDefault().post(new NotifySchoolRefresh(Integer.valueOf(typeId), 1));
            }

            // 课程当前子tab刷新
            if (mCourseCategorys != null && mCourseCategorys.size() > 0){
                // Runs only when the recommendation view model exists, like the article branch
                // above.
                int currentItem = mBinding.vpCourse.getCurrentItem();
                CategoryBean.CategoryListBean categoryListBean = mCourseCategorys.get(currentItem);
                int categoryId = categoryListBean.getCategory_id();
                EventBus.getDefault().post(new NotifySchoolRefresh(categoryId, 0));
            }
        }

    }

    private static class StaticHandler extends Handler {
        private WeakReference<SchoolMainFragment> reference;

        public StaticHandler(SchoolMainFragment view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SchoolMainFragment view = reference.get();
            if(view == null){
                return;
            }

            switch (msg.what) {
                // There is no default branch, so any other code is ignored.
                case 1014:
                    view.getHangOutStatus(msg);
                    break;
                case 1700:
                    view.getArticleTabSuccess(msg);
                    break;
                case 1701:
                    view.getArticleTabFail();
                    break;
                case 10024:
                    // Codes 10024 and 10000 share loadDataSuccess and differ only in isRefresh.
                    view.loadDataSuccess(msg, false);
                    break;
                case 10025:
                    view.loadDataFail();
                    break;
                case 10002:
                    view.loadCacheFail();
                    break;

                case 10018:
                    view.loadCourseCategorySuccess(msg);
                    break;
                case 10019:
                    view.loadCourseCategoryFail();
                    break;

                case 10000:
                    view.loadDataSuccess(msg, true);
                    break;
            }
        }
    }

    /**
     * 获取公共接口数据
     */
    private void getHangOutStatus(Message msg) {
        CommonConfigBean commonConfigBean = (CommonConfigBean) msg.obj;
        // A flag of 0 shows the course container, its tabs and its pager; any other value hides
        // all three.
        if (commonConfigBean.getAppSchoolCourseHidden() == 0){
            // 显示
            mBinding.rltCourseContainer.setVisibility(View.VISIBLE);
            mBinding.tabLayoutCourse.setVisibility(View.VISIBLE);
            mBinding.vpCourse.setVisibility(View.VISIBLE);
        }else {
            // 隐藏
            mBinding.rltCourseContainer.setVisibility(View.GONE);
            mBinding.tabLayoutCourse.setVisibility(View.GONE);
            mBinding.vpCourse.setVisibility(View.GONE);
        }
    }

    private void getArticleTabFail() {
    }

    private void getArticleTabSuccess(Message msg) {
        mArticleTabs = (List<ArticleTab>) msg.obj;

        List<Fragment> fragments = new ArrayList<>();
        List<String> tabNames = new ArrayList<>();
        // The offscreen limit equals the tab count, so every article page is kept once it has been
        // created.
        mBinding.vpArticle.setOffscreenPageLimit(mArticleTabs.size());
        for (int i=0; i< mArticleTabs.size(); i++){
            String name = mArticleTabs.get(i).getName();
            String typeId = mArticleTabs.get(i).getTypeId();

            tabNames.add(name);
            // Parses typeId, which throws NumberFormatException for non-numeric text.
            fragments.add(CourseFragment.newInstance(Integer.valueOf(typeId), 1));
        }

        // The child fragment manager ties the tab pages to this fragment's lifecycle.
        TabLayoutAdapter mTabLayoutAdapter = new TabLayoutAdapter(this.getChildFragmentManager(), tabNames, fragments);
        mBinding.vpArticle.setAdapter(mTabLayoutAdapter);
        mBinding.tabLayoutArticle.setViewPager(mBinding.vpArticle,
                tabNames.toArray(new String[tabNames.size()]));
    }

    /**
     * 课程分类获取失败
     */
    private void loadCourseCategoryFail() {
        // Hides only the tabs and the pager; rltCourseContainer keeps the visibility set by
        // getHangOutStatus.
        mBinding.tabLayoutCourse.setVisibility(View.GONE);
        mBinding.vpCourse.setVisibility(View.GONE);
    }

    /**
     * 获取课程分类成功
     */
    private void loadCourseCategorySuccess(Message msg) {
        CategoryBean categoryBean = (CategoryBean) msg.obj;
        // The list from the bean is changed in place by the insertion below.
        mCourseCategorys = categoryBean.getCategory_list();
        if (mCourseCategorys != null && mCourseCategorys.size()>0){
            List<Fragment> fragments = new ArrayList<>();

            // Sized one larger before the insertion: 3 categories give length 4, the list also
            // reaches 4 after add(0, ...), and the loop fills indexes 0 to 3.
            String[] tabNames = new String[mCourseCategorys.size()+1];
            // 首先需要给tablayout增加一个全部
            CategoryBean.CategoryListBean mCourseCategory = new CategoryBean.CategoryListBean();
            // Id 0 is the category sent for the "全部" tab, both when the page is created and on
            // refresh.
            mCourseCategory.setCategory_id(0);
            mCourseCategory.setCategory_name("全部");
            mCourseCategorys.add(0, mCourseCategory);

            for (int i=0; i<mCourseCategorys.size(); i++){
                fragments.add(CourseFragment.newInstance(mCourseCategorys.get(i).getCategory_id(), 0));
                tabNames[i] = mCourseCategorys.get(i).getCategory_name();
            }

            // Receives the category list itself, including the inserted entry, instead of the name
            // array.
            TabLayoutAdapter mTabLayoutAdapter = new TabLayoutAdapter(this.getChildFragmentManager(),
                    mCourseCategorys, fragments);
            mBinding.vpCourse.setAdapter(mTabLayoutAdapter);

            mBinding.tabLayoutCourse.setViewPager(mBinding.vpCourse, tabNames);

            // The limit covers every page, including the added one.
            mBinding.vpCourse.setOffscreenPageLimit(mCourseCategorys.size());
        }

        // Both "more" listeners are set only here, so the school and course "more" views get no
        // click listener until the categories load.
        mBinding.tvSchoolMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转私塾列表
                Intent intent = new Intent(getActivity(), SchoolIssueActivity.class);
                startActivity(intent);
            }
        });

        mBinding.tvCourseMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转课程列表
                AppUiRouter.toStartActivity(getActivity(),
                        categoryBean.getSchool_course_more_link());
            }
        });
    }

    /**
     * 读取缓存失败
     */
    private void loadCacheFail() {
        // 私塾推荐
        mSchoolRecommendViewModel.getSchoolRecommendList();
    }

    /**
     * @param isRefresh 为 true 时继续请求私塾推荐列表
     */
    private void loadDataSuccess(Message msg, boolean isRefresh) {
        if (isRefresh){
            // Only code 10000 passes true, which issues one more recommendation request after
            // handling this result.
            mSchoolRecommendViewModel.getSchoolRecommendList();
        }

        // Ends the refresh indicator whether the load came from a pull or from the first request.
        mBinding.refreshContainer.finishRefresh();
        SchoolRecommentBean schoolRecommentBean = (SchoolRecommentBean) msg.obj;

        SchoolRecommentBean data = (SchoolRecommentBean) msg.obj;
        SchoolIssueInfoBean issue_info = data.getIssue_info();
        // 更新getissue的缓存数据
        SchoolIssueManager.getInstance().saveSchoolIssue(issue_info.getIssue_id(), data.getSchool_list());
        List<SchoolIssueTable> schoolIssueTables = SchoolIssueManager.getInstance()
                .queryListByIssue(issue_info.getIssue_id());
        // 私塾推荐
        mBinding.vGallery.setData(schoolRecommentBean.getSchool_list(), schoolIssueTables);

        // 通知每个列表更新自己列表中的关注情况
        EventBus.getDefault().post(new NotifyNewSchoolClick(issue_info.getIssue_id()));
    }

    private void loadDataFail() {
        // Ends the refresh indicator before the toast, so a failed pull does not leave the spinner
        // running.
        mBinding.refreshContainer.finishRefresh();
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
    }
}
