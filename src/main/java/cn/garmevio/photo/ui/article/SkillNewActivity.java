/*
 * Builds a tabbed list of article categories for one of two page modes, chosen by the launching
 * intent's action, and can preselect a tab named by an extra. onCreate reads the intent, sets the
 * toolbar title, then asks ArticleTabViewModel to read the tab config for "vision" or "skill". The
 * result comes back as a message to StaticHandler, which calls loadDataSuccess or loadDataFail on
 * the UI thread. On success each tab gets its own SkillNewFragment, bound to the ViewPager and
 * SlidingTabLayout. The back key and the toolbar back button both finish the screen with a
 * slide-out animation.
 */
package cn.garmevio.photo.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.article.ArticleTab;
import cn.garmevio.photo.ui.article.fragment.SkillNewFragment;
import cn.garmevio.photo.ui.article.viewmodel.ArticleTabViewModel;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.tablayout.SlidingTabLayout;
import cn.garmevio.photo.view.toolbar.BaseToolBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 技巧文章列表
 */
public class SkillNewActivity extends BaseActivity implements BaseToolBar.OnBackListener {
    /**
     * Values of these two action constants decide the mode. An empty or missing action falls back
     * to ACTION_PAGE_SKILL, and any action other than ACTION_PAGE_VISUAL also takes the skill
     * branch in every check below.
     */
    public static final String ACTION_PAGE_SKILL = "in_page_skill";
    public static final String ACTION_PAGE_VISUAL = "in_page_visual";
    public static final String IN_SELECT_GENUS = "in_select_genus";
    //ui 控件
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    //data
    private ArticleTabViewModel mViewModel;
    /**
     * Filled in step with mTitles, one entry per tab at the same index. Both lists are appended
     * to, not cleared, each time loadArticleTab runs.
     */
    private List<Fragment> mFragments = new LinkedList<>();
    private List<String> mTitles = new ArrayList<>();
    private TabLayoutAdapter mTabLayoutAdapter;
    /**
     * Built at field init so it exists before initView hands it to the view model.
     */
    private StaticHandler mHandler = new StaticHandler(this);
    private String pageAction;
    private String mSelectGenus;//跳转指定分类


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill);
        // Must run before initView, which reads pageAction for the toolbar title and the config
        // key.
        getLastIntent();
        this.initView();
    }

    private void getLastIntent() {
        Intent lastIntent = getIntent();
        String action = lastIntent.getAction();
        pageAction = TextUtils.isEmpty(action) ? ACTION_PAGE_SKILL : lastIntent.getAction();

        String selectGenus = lastIntent.getStringExtra(IN_SELECT_GENUS);
        // Normalised so mSelectGenus is never null and loadArticleTab can call equals on it
        // directly.
        mSelectGenus = TextUtils.isEmpty(selectGenus) ? "" : lastIntent.getStringExtra(IN_SELECT_GENUS);
    }

    private void initView() {
        BaseToolBar toolBar = findViewById(R.id.toolbar);
        if (ACTION_PAGE_VISUAL.equals(pageAction)) {
            toolBar.setTitle(R.string.visual_title);
        } else {
            toolBar.setTitle(R.string.skill_title);
        }
        toolBar.setOnBackListener(this);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewpager);
        // The view model reports back only through this handler, using message codes 1700 and
        // 1701.
        mViewModel = new ArticleTabViewModel(mHandler);
        this.initTabTitles();
    }

    private void initTabTitles() {
        mViewModel.readTabsFromConfig(ACTION_PAGE_VISUAL.equals(pageAction) ? "vision" : "skill");
    }

    private void loadArticleTab(List<ArticleTab> data) {
        int selectIndex = 0;//默认选中的tab 索引值
        // Keeps every tab's fragment alive once created; with 5 tabs the limit is 5, so no page is
        // ever torn down while swiping.
        mViewPager.setOffscreenPageLimit(data.size());
        //得到选中的游标位置
        for (int i = 0; i < data.size(); i++) {
            String id = data.get(i).getTypeId();
            if (mSelectGenus.equals(id)) {//选中要展示的分类位置
                selectIndex = i;
            }
        }

        for (int i = 0; i < data.size(); i++) {
            String title = data.get(i).getName();
            String id = data.get(i).getTypeId();
            mTitles.add(title);
            // Each fragment gets the tab's type id plus the constant 1.
            mFragments.add(SkillNewFragment.newInstance(id, 1));
        }
        mTabLayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager(), mTitles, mFragments);
        mViewPager.setAdapter(mTabLayoutAdapter);
        mTabLayout.setViewPager(mViewPager, mTitles.toArray(new String[mTitles.size()]));
        // Runs after the adapter is set, because the pager has no pages to select before that.
        mViewPager.setCurrentItem(selectIndex);
    }

    private void loadDataSuccess(Message msg) {
        // The success message must carry the tab list in obj.
        List<ArticleTab> tabList = (List<ArticleTab>) msg.obj;
        loadArticleTab(tabList);
    }

    private void loadDataFail() {
        ToastUtil.getInstance().showShort("读取文章分类失败");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so onKeyBack's custom exit animation replaces the default one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onKeyBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onKeyBack() {
        this.finish();
        // Called right after finish so these animations are used for this exit.
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

    @Override
    public void onBackClick() {
        onKeyBack();
    }

    /**
     * Static and holding only a weak reference, so a queued message does not keep the activity
     * alive. Once the activity is collected, messages are dropped. Codes other than 1700 and 1701
     * are ignored.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<SkillNewActivity> reference;

        public StaticHandler(SkillNewActivity activity) {
            this.reference = new WeakReference<SkillNewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SkillNewActivity activity = this.reference.get();
            if (activity == null) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 1700://读取配置文件成功
                    activity.loadDataSuccess(msg);
                    break;
                case 1701://读取配置文件失败
                    activity.loadDataFail();
                    break;
            }
        }
    }
}
