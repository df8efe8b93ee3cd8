/*
 * Shows a set of tabs whose titles and type ids come from a BestPocoerTabViewModel, with one
 * BestPocoerFragment per tab. onCreate first reads the optional type id to preselect. It then
 * builds the view model around a handler and asks it to read the tabs from config. Results arrive
 * on the handler as message 2100 carrying the tab list, or as 2101 on failure. On success,
 * parallel title and fragment lists are filled, bound to the pager and tab strip, and the matching
 * tab is selected. The back key and toolbar back both finish with a slide-out animation.
 */
package cn.garmevio.photo.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerTab;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.ui.user.fragment.BestPocoerFragment;
import cn.garmevio.photo.ui.user.viewmodel.BestPocoerTabViewModel;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.tablayout.SlidingTabLayout;
import cn.garmevio.photo.view.toolbar.BaseToolBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 *
 *描述：最佳红人
 */
public class BestPocoerActivity extends BaseActivity implements BaseToolBar.OnBackListener{
    /**
     * Intent extra key for the type id whose tab should be selected first; a missing or empty
     * value becomes "".
     */
    public static final String IN_SELECT_GENUS = "in_select_genus";

    /**
     * Fragments and titles are appended in the same order, so index i in each list describes the
     * same tab.
     */
    private List<Fragment> mFragments = new LinkedList<>();

    private List<String> mTitles = new ArrayList<>();
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private TabLayoutAdapter mTabLayoutAdapter;

    private String mSelectGenus;//传入的TypeId， 用来匹配哪个tab选中
    /**
     * Created at construction, so it already exists when initView hands it to the view model.
     */
    private StaticHandler mHandler = new StaticHandler(this);
    private BestPocoerTabViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_pocoer);
        getLastIntent();
        initView();
    }

    private void getLastIntent() {
        Intent intent = getIntent();
        // Null and empty both become "", so the equals call in loadTabSuccess is never made on
        // null.
        mSelectGenus = TextUtils.isEmpty(intent.getStringExtra(IN_SELECT_GENUS))? "":intent.getStringExtra(IN_SELECT_GENUS);
    }

    private void initView(){
        BaseToolBar toolBar = (BaseToolBar)findViewById(R.id.toolbar);
        toolBar.setTitle(R.string.best_pocoer_title);
        toolBar.setOnBackListener(this);

        mTabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        viewModel = new BestPocoerTabViewModel(mHandler);
        initTabTitles();
    }
    private void initTabTitles(){
        //标题：从配置读取
        viewModel.readTabsFromConfig();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back, so the default finish without the custom animation does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onKeyBack() {
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

    @Override
    public void onBackClick() {
        onKeyBack();
    }

    /**
     * Holds the activity only weakly and drops messages once it is gone or finishing, so a late
     * config result never touches a closed screen.
     */
    private static class StaticHandler extends Handler{
        WeakReference<BestPocoerActivity> weakReference;
        public StaticHandler(BestPocoerActivity activity){
            weakReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            BestPocoerActivity activity = weakReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what){
                case 2100: // 分类读取成功
                    activity.loadTabSuccess(msg);
                    break;
                case 2101: // 分类读取失败
                    activity.loadTabFail();
                    break;
                default:
                    break;
            }
        }
    }

    private void loadTabSuccess(Message msg){
        // The cast assumes message 2100 always carries a List of BestPocoerTab.
        List<BestPocoerTab> beanList = (List<BestPocoerTab>)msg.obj;
        // Stays 0 when no tab matches; if several match, the last one wins. Example: type ids a,
        // b, c with selected b give position 1.
        int position = 0;
        //确定当前查找的 tab
        for (int i = 0; i < beanList.size(); i++){
            String recommendTypeId = beanList.get(i).getTypeId();
            if (mSelectGenus.equals(recommendTypeId)){
                position = i;
            }
        }
        for (int i = 0; i < beanList.size(); i++){
            String title = beanList.get(i).getTypeName();
            String recommendTypeId = beanList.get(i).getTypeId();

            mTitles.add(title);
            mFragments.add(BestPocoerFragment.newInstance(recommendTypeId));
        }
        // The adapter is built only after both lists are complete, and setCurrentItem comes last,
        // once the pager has an adapter holding the pages.
        mTabLayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager(), mTitles, mFragments);
        mViewPager.setAdapter(mTabLayoutAdapter);
        mTabLayout.setViewPager(mViewPager, mTitles.toArray(new String[mTitles.size()]));
        mViewPager.setCurrentItem(position);

    }

    private void loadTabFail(){
        // Only a toast is shown; no tabs or fragments are added, so the pager stays empty.
        ToastUtil.getInstance().showShort("读取红人分类失败");
    }
}
