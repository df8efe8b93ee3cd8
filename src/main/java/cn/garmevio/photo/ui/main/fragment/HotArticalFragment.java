/*
 * Shows article categories as swipeable tabs. initView creates an ArticleTabViewModel with a
 * weak-reference handler, and initEventAndData asks it to read the "skill" tabs from config. When
 * a 1700 message arrives, loadDataSuccess builds one SkillNewFragment per tab, sets the adapter,
 * binds the SlidingTabLayout and logs each page selection. A 1701 message shows a failure toast
 * instead. scrollToTop forwards to the fragment of the current page.
 */
package cn.garmevio.photo.ui.main.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.article.ArticleTab;
import cn.garmevio.photo.ui.article.fragment.SkillNewFragment;
import cn.garmevio.photo.ui.article.viewmodel.ArticleTabViewModel;
import cn.garmevio.photo.ui.base.BaseLazyFragment;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.tablayout.SlidingTabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HotArticalFragment extends BaseLazyFragment{

    private SlidingTabLayout mTabLayout;
    private ViewPager        mViewPager;
    private List<Fragment>   mFragments       = new LinkedList<>();
    private TabLayoutAdapter mTabLayoutAdapter;
    private List<String>     mTitles          = new ArrayList<>();
    /**
     * Created with the field initialisers, so it exists before initView passes it to the view
     * model.
     */
    private StaticHandler mHandler = new StaticHandler(this);
    private ArticleTabViewModel mViewModel;

    /**
     * The handler holds the fragment only weakly, so queued messages do not keep it alive. A
     * message that arrives after the fragment is detached or collected is ignored.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<HotArticalFragment> reference;
        public StaticHandler(HotArticalFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HotArticalFragment fragment = this.reference.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            super.handleMessage(msg);
            // 1700: tabs loaded, 1701: loading tabs failed
            switch (msg.what) {
                case 1700:
                    fragment.loadDataSuccess(msg);
                    break;
                case 1701:
                    fragment.loadDataFail();
                    break;
            }

        }
    }

    private void loadDataFail(){
        // Only shows a toast. The pager is left without an adapter, so no tabs appear.
        ToastUtil.getInstance().showShort("读取文章分类失败");
    }

    private void loadDataSuccess(Message msg){
        // msg.obj must be a List of ArticleTab, because the cast is unchecked. The titles and
        // fragments are appended to the existing lists, not put in place of them.
        List<ArticleTab> list = (List<ArticleTab>) msg.obj;
        // Keeps every tab's fragment alive: for example, 6 tabs give a limit of 6.
        mViewPager.setOffscreenPageLimit(list.size());
        for (int i = 0; i < list.size(); i++) {
            String title =  list.get(i).getName();
            String tabid =  list.get(i).getTypeId();
            mTitles.add(title);
            SkillNewFragment fragemnet = SkillNewFragment.newInstance(tabid,0);
            mFragments.add(fragemnet);
        }
        mTabLayoutAdapter = new TabLayoutAdapter(getChildFragmentManager(),mTitles,mFragments);
        mViewPager.setAdapter(mTabLayoutAdapter);
        // Titles are passed as an array in the same order as mFragments, so tab i and page i
        // always match.
        mTabLayout.setViewPager(mViewPager,mTitles.toArray(new String[mTitles.size()]));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Logs the selected tab by its title. position indexes mTitles directly, because
                // pages and titles were added together.
                UmengUtils.openArticle(getContext(),mTitles.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_module_hot_artical;
    }


    @Override
    protected void initView(View view) {
        mTabLayout = view.findViewById(R.id.tabLayout);
        mViewPager = view.findViewById(R.id.viewpager);
        // The view model gets mHandler, which is where the 1700 and 1701 messages above are
        // handled.
        mViewModel = new ArticleTabViewModel(mHandler);
    }

    @Override
    protected void initEventAndData(View view) {
        // Reads the tab list for the "skill" key. Nothing is shown until the success message
        // arrives.
        mViewModel.readTabsFromConfig("skill");
    }

    public void scrollToTop() {
        if (mViewPager != null && mFragments != null && !mFragments.isEmpty()) {
            // The current page index is also the fragment's index in mFragments, since both were
            // filled in the same loop. The cast holds because only SkillNewFragment instances are
            // added.
            int currentItem = mViewPager.getCurrentItem();
            ((SkillNewFragment)mFragments.get(currentItem)).srollToTop();
        }
    }
}
