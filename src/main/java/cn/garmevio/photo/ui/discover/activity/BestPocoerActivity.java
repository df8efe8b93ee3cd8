/*
 * Shows recommended photographers as swipeable tabs, one per category. onCreate binds views, reads
 * the preselected category id from the intent and starts a GenusLoader of type 1 with this
 * activity as its callback. When the raw category JSON arrives in onGenusLoaded, it is parsed into
 * BestPocoerGenusBean entries, and setupTabs builds one FamouspersonFragment per entry, hooks the
 * pager to the tab indicator and moves to the preselected tab.
 */
package cn.garmevio.photo.ui.discover.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.common.net.loader.GenusCallback;
import cn.garmevio.photo.common.net.loader.GenusLoader;
import cn.garmevio.photo.data.model.discover.BestPocoerGenusBean;
import cn.garmevio.photo.data.parse.AllGenusParse;
import cn.garmevio.photo.ui.base.BaseFragmentActivity;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.ui.discover.fragment.FamouspersonFragment;
import cn.garmevio.photo.view.trypagerindicatoe.TryPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class BestPocoerActivity extends BaseFragmentActivity implements View.OnClickListener, GenusCallback {

    private ImageView backButton;
    private TextView titleView;
    private TabLayoutAdapter pagerAdapter;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private TryPagerIndicator tabIndicator;
    private GenusLoader genusLoader;
    //进入页面的选中id
    private int selectTypeId;
    private List<String> tabTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already called the base class's own private
        // initStatistics; this private method does not override that one and only reads the
        // preselected id.
        initStatistics();
        setContentView(R.layout.activity_best_pocoer);
        backButton = (ImageView) findViewById(R.id.back_btn);
        titleView = (TextView) findViewById(R.id.title_tv);
        tabIndicator = (TryPagerIndicator) findViewById(R.id.activity_bestpocoer_tablayout);
        viewPager = (ViewPager) findViewById(R.id.activity_bestpocoer_viewpager);
        fragments = new ArrayList<>();
        genusLoader = new GenusLoader.Builder(this)
                .setGenusType(1)
                .setCallback(this)
                .build();
        genusLoader.load();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, because the base onResume reports the page under whatever
        // pageName holds at that moment.
        super.setPageName("bestpocoer");//统计
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is consumed and closes the screen with the same slide animation as the back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onGenusLoaded(String result) {
        List<BestPocoerGenusBean> genusList = AllGenusParse.parseBestPoco(result);
        setupTabs(genusList);
    }

    private void initStatistics() {
        try {
            // A missing extra yields 0, which matches a category only if one has type id 0.
            selectTypeId = getIntent().getIntExtra("in_select_type_id", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTabs(List<BestPocoerGenusBean> datas) {
        for (int i = 0; i < datas.size(); i++) {
            tabTitles.add(datas.get(i).type_name);
        }

        int startItem = 0;
        // The first category whose id equals selectTypeId becomes the start tab; for example ids
        // [3, 7, 9] with selectTypeId 7 give startItem 1, and no match leaves 0.
        for (int i = 0; i < datas.size(); i++) {
            if (selectTypeId == datas.get(i).type_id) {
                startItem = i;
                break;
            }
        }


        for (int i = 0; i < datas.size(); i++) {
            // Each fragment receives its category, its own position i and startItem. Titles and
            // fragments are filled in the same order, so tab i shows fragment i.
            fragments.add(FamouspersonFragment.newInstance(
                    datas.get(i).type_id,
                    datas.get(i).type_name,
                    i, startItem));
        }

        pagerAdapter = new TabLayoutAdapter(getSupportFragmentManager(), tabTitles, fragments);

        // The on-screen back button is wired only here, once the categories have arrived.
        backButton.setOnClickListener(this);
        titleView.setText("红人推荐");
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the tab count keeps each tab's fragment alive once it has
        // been created, so switching tabs does not rebuild it.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        tabIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(startItem);
    }
}
