/*
 * Hosts two tabbed pages, a competition list and an OfflineFragment, plus a city label that opens
 * an options picker. On create, the view model is asked for the service cities, and its reply
 * comes back through mHandler, which fills the picker. Confirming a city shows its name, remembers
 * its index for the next opening and sends its location id to the OfflineFragment. The label is
 * hidden when page 0 is selected and shown on the other page. The back key and the toolbar back
 * both finish with the same right-slide animation.
 */
package cn.garmevio.photo.ui.discover.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.discover.adapter.PhotographyAdapter;
import cn.garmevio.photo.ui.discover.bean.ServiceCityBean;
import cn.garmevio.photo.ui.discover.fragment.CompetitionFragment;
import cn.garmevio.photo.ui.discover.viewmodel.CompetitionViewModel;
import cn.garmevio.photo.ui.yueyue.OfflineFragment;
import cn.garmevio.photo.view.tablayout.SlidingTabLayout;
import cn.garmevio.photo.view.toolbar.BaseToolBar;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.LinkedList;
import java.util.List;

/**
 * 比赛Activity
 *
 */

public class CompetitionActivity extends BaseActivity implements View.OnClickListener, BaseToolBar.OnBackListener, BaseToolBar.OnMoreListener {

    private SlidingTabLayout mTabStrip;//自定义的选项卡布局实现
    private ViewPager mViewPager;
    private List<Fragment> fragments = new LinkedList<>();
    private OfflineFragment mOfflineFragment;
    private TextView city;
    /**
     * Filled only by mHandler from the view model's reply and null until then; while it is null,
     * the picker's select listener does nothing.
     */
    private List<ServiceCityBean.DataBean> mServiceCityList;
    private CompetitionViewModel mViewModel;
    private OptionsPickerView<ServiceCityBean.DataBean> mDataPicker;
    /**
     * Index of the last confirmed city, used to preselect that row when the picker is reopened; it
     * starts at 0.
     */
    private int mSelectPosition;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_competition);

        ((BaseToolBar) findViewById(R.id.toolbar)).setOnBackListener(this);
        city = (TextView) findViewById(R.id.city);

        this.mViewPager = (ViewPager) findViewById(R.id.viewpager);
        this.mTabStrip = (SlidingTabLayout) findViewById(R.id.tabstrip);
        city.setOnClickListener(this);
        city.setText("全部");
        mViewModel = new CompetitionViewModel(mHandler);
        // The cities arrive later through mHandler, which hands them to the picker that
        // initCityPop builds below.
        mViewModel.getServiceCity();
        initViewPager();
        initCityPop();
    }

    private void initCityPop() {
        // options1 is a row index into mServiceCityList, the same list given to setPicker, so it
        // maps directly to a city. For example, confirming the third row gives options1 = 2, shows
        // that city's name and sends its location id to the second tab.
        mDataPicker = new OptionsPickerBuilder(this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                       if(mServiceCityList!=null){
                            mSelectPosition=options1;
                           city.setText(mServiceCityList.get(options1).getName());
                            mOfflineFragment.serviceCitySelete(mServiceCityList.get(options1).getLocation_id());
                       }
                    }
                }).setSelectOptions(0)
                .setCancelText("取消")
                .setSubmitText("确认")
                .setOutSideCancelable(true).build();
    }

    /**
     * Every message is read as the city list in msg.obj, and msg.what is not inspected. A null
     * list leaves the picker without options.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mServiceCityList = (List<ServiceCityBean.DataBean>) msg.obj;
            if (mServiceCityList!=null){
            mDataPicker.setPicker(mServiceCityList);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    private void initViewPager() {

        // Kept in a field because the city picker sends the chosen location id to it.
        mOfflineFragment = new OfflineFragment();
        CompetitionFragment competitionFragment = new CompetitionFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_no_padding", true);
        competitionFragment.setArguments(args);
        fragments.add(competitionFragment);
        // The order added here is the page order: index 0 is the competition list and index 1 is
        // the OfflineFragment, which the page listener below relies on.
        fragments.add(mOfflineFragment);
        // Titles and fragments go to the adapter and tab strip side by side. Keep one title per
        // fragment.
        String titles [] = {"活动", "约约"};
        PhotographyAdapter adapter=new PhotographyAdapter(getSupportFragmentManager(),titles,fragments);
        mViewPager.setAdapter(adapter);
        mTabStrip.setViewPager(mViewPager,titles);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The city choice only reaches the OfflineFragment, so the label is hidden on page
                // 0 and shown on page 1.
                if(position==0){
                    city.setVisibility(View.GONE);
                }else{
                    city.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        this.setPageName("active_list");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // In onCreate only the city label is registered with this listener; the toolbar back
            // goes through onBackClick instead.
            case R.id.back_btn:
                onBack();
                break;
            case R.id.city:
                // Preselects the last confirmed row so the wheel opens on the current city.
                mDataPicker.setSelectOptions(mSelectPosition);
                mDataPicker.show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that onBack's slide-out animation is used instead of the
        // default back handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 返回
                onBack();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack() {
        this.finish();
        // Must follow finish() to replace the closing transition with the right-slide animations.
        this.overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }
    @Override
    public void onBackClick() {
        onBack();
    }

    @Override
    public void onMoreClick() {

    }
}
