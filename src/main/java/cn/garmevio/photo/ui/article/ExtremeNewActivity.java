/*
 * Shows a tabbed pager of article lists whose tabs are read from configuration under the key
 * "extreme". onCreate reads the preselected type id from the intent, builds the views and asks
 * ArticleTabViewModel to load the tabs. The view model reports back through the handler: message
 * 1700 carries a List<ArticleTab>, and 1701 signals failure. On success, one ExtremeNewFragment is
 * added per tab, and the pager jumps to the tab whose type id matches the intent extra. The back
 * key and the toolbar back button both close the screen with a slide-out animation.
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
import cn.garmevio.photo.ui.article.fragment.ExtremeNewFragment;
import cn.garmevio.photo.ui.article.viewmodel.ArticleTabViewModel;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.toolbar.BaseToolBar;
import cn.garmevio.photo.view.trypagerindicatoe.TryPagerIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 极限界面
 */
public class ExtremeNewActivity extends BaseActivity implements BaseToolBar.OnBackListener {

    /**
     * Intent extra holding the type id of the tab to open first.
     */
    public static final String IN_SELECT_GENUS = "in_select_genus";

    private TryPagerIndicator mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new LinkedList<>();
    private List<String> mTitles = new ArrayList<>();
    private TabLayoutAdapter mTabLayoutAdapter;
    private String mSelectGenus;

    /**
     * Created during field initialization, so it binds to the looper of the thread that constructs
     * the activity. Results from the view model are handled there.
     */
    private StaticHandler mHandler = new StaticHandler(this);
    private ArticleTabViewModel mViewModel;

    private static class StaticHandler extends Handler {


        /**
         * The weak reference lets the activity be collected while messages are still queued; a
         * message arriving after that is dropped by the null check.
         */
        private WeakReference<ExtremeNewActivity> reference;

        public StaticHandler(ExtremeNewActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ExtremeNewActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            super.handleMessage(msg);

            switch (msg.what) {
                case 1700: //数据读取成功
                    activity.loadDataSuccess(msg);
                    break;
                // With no break, this case runs on into default, which only breaks.
                case 1701: //本地读取失败
                    activity.loadDataFail();
                default:
                    break;
            }
        }
    }

    private void loadDataFail() {
        ToastUtil.getInstance().showShort("读取文章分类失败");
    }

    @SuppressWarnings("unchecked")
    private void loadDataSuccess(Message msg) {
        List<ArticleTab> data = (List<ArticleTab>) msg.obj;
        loadArticleTab(data);
    }

    private void loadArticleTab(List<ArticleTab> data) {
        // Picks the last tab whose type id equals mSelectGenus. With ids ["a","b","a"] and "a"
        // selected, index ends at 2. If nothing matches, including an empty selection, the first
        // tab is used.
        int index = 0;
        for (int i = 0; i < data.size(); i++) {
            String id = data.get(i).getTypeId();
            if (mSelectGenus.equals(id)) {
                index = i;
            }
        }
        for (int i = 0; i < data.size(); i++) {
            String title = data.get(i).getName();
            String id = data.get(i).getTypeId();
            // Titles and fragments are appended, not cleared, so tabs are expected to load once
            // per activity.
            mTitles.add(title);
            mFragments.add(ExtremeNewFragment.newInstance(id));
        }
        mTabLayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager(), mTitles, mFragments);
        mViewPager.setAdapter(mTabLayoutAdapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extreme);
        // getLastIntent must run before initView, because initView starts the tab load whose
        // result reads mSelectGenus.
        getLastIntent();
        initView();
    }


    private void initView() {
        BaseToolBar toolbar = (BaseToolBar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.extreme_title);
        toolbar.setOnBackListener(this);
        mTabLayout = (TryPagerIndicator) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewModel = new ArticleTabViewModel(mHandler);
        initTabTitles();
    }

    private void initTabTitles() {
        mViewModel.readTabsFromConfig("extreme");
    }

    private void getLastIntent() {
        Intent intent = getIntent();
        // Null or empty extras become "", so mSelectGenus is never null when loadArticleTab calls
        // equals on it.
        mSelectGenus = TextUtils.isEmpty(intent.getStringExtra(IN_SELECT_GENUS)) ? "" : intent.getStringExtra(IN_SELECT_GENUS);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 返回
                onKeyBack();
                // Consuming the key skips the default back handling, so only onKeyBack closes the
                // screen.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onKeyBack() {
        finish();
        // Called after finish, so it sets the exit transition.
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

    @Override
    public void onBackClick() {
        onKeyBack();
    }
}
