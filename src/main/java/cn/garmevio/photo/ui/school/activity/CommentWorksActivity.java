/*
 * Screen with two tabs listing one school's works, "not commented" and "commented", each backed by
 * a SchoolWorkFragment. The school id comes from the IN_SCHOOL_ID extra and is passed to both
 * fragments, which differ only in the mode number, 1 or 2.
 */
package cn.garmevio.photo.ui.school.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.ui.school.fragment.SchoolWorkFragment;
import cn.garmevio.photo.view.tablayout.SlidingTabLayout;

import java.util.LinkedList;
import java.util.List;

public class CommentWorksActivity extends BaseActivity {
    /**
     * Extra key under which callers pass the school id. When the extra is absent, mSchoolId falls
     * back to 0.
     */
    public static final String IN_SCHOOL_ID = "in_school_id";
    private List<Fragment> mFragmentList = new LinkedList<>();
    private List<String> mTitleList = new LinkedList<>();
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private int mSchoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_comment_works);

        getLastIntent();

        initView();
    }

    private void getLastIntent() {
        mSchoolId = getIntent().getIntExtra(IN_SCHOOL_ID, 0);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentWorksActivity.this.finish();
            }
        });

        initViewPager();
    }

    private void initViewPager() {
        // Titles and fragments are added in the same order, so tab 0 is "not commented" with mode
        // 1 and tab 1 is "commented" with mode 2.
        mTitleList.add("未点评");
        mTitleList.add("已点评");
        SchoolWorkFragment notCommentFragment = SchoolWorkFragment.newInstance(mSchoolId, 1);
        SchoolWorkFragment alreadyCommentFragment = SchoolWorkFragment.newInstance(mSchoolId, 2);
        mFragmentList.add(notCommentFragment);
        mFragmentList.add(alreadyCommentFragment);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewpager);
        TabLayoutAdapter tabLayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager(), mTitleList, mFragmentList);
        mViewPager.setAdapter(tabLayoutAdapter);
        // The limit equals the page count, 2, so neither fragment is destroyed while the other tab
        // is shown.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        // The tab layout gets the same titles as an array, in the pager's page order.
        mTabLayout.setViewPager(mViewPager, mTitleList.toArray(new String[mTitleList.size()]));
    }
}
