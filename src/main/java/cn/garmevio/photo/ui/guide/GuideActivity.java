/*
 * Shows a full-screen pager of guide pages ending in an enter button, and records through
 * ShowGuideConfig, keyed by the app version name, that the guide has been shown. onCreate fills
 * the pages list via addPage and then attaches SimAdapter, which serves those same View instances
 * by position. Page changes drive onPageSelected, which highlights the dot at the current index
 * and shows the enter button only on the last page. Tapping the button stores the shown status,
 * sets the result and finishes after leaving full-screen, while the back key is swallowed.
 */
package cn.garmevio.photo.ui.guide;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.sp.ShowGuideConfig;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.utils.PocoUtils;
import cn.garmevio.photo.utils.Screen;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;

    /**
     * Pager content in display order; SimAdapter reads it by position, so pages must be added
     * before the adapter is set.
     */
    private List<View> pages = new LinkedList<>();
    private View guidePage1;
    private View guidePage2;
    private View guidePage3;
    private View enterPage;

    private Button enterBtn;

    private LinearLayout dotLayout;
    /**
     * Dot views in the same index order as pages, so dot p belongs to page p; stays empty until
     * addDot runs.
     */
    private List<View> dots = new ArrayList<>();

    private ShowGuideConfig showGuide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setNeedCheckAppUpdate(false);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        //控制首次显示状态
        showGuide = new ShowGuideConfig(this, PocoUtils.getAppVersionName(this));
        //初始化ViewPager,添加监听器,预加载数量
        mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        mViewPager.addOnPageChangeListener(this);
        // Keeps up to three pages on each side attached, so the guide views are not removed and
        // re-added while swiping.
        mViewPager.setOffscreenPageLimit(3);
        //安装导引页
        addPage();
        //设置Adapter
        SimAdapter adapter = new SimAdapter();
        // Set only after addPage so getCount already sees the filled list.
        mViewPager.setAdapter(adapter);
    }

    private void addPage() {
        enterPage = LayoutInflater.from(this).inflate(R.layout.guide_4, null);
        pages.add(enterPage);
        enterBtn = (Button) enterPage.findViewById(R.id.guide_enter_btn);
        enterBtn.setOnClickListener(this);
    }

    /**
     * 根据页面高度和屏幕高度计算引导图高度
     */
    private void handPage(View enterPage1, View guide1) {
        // enterPage1.getHeight() is 0 until that view has been laid out, so call this only after
        // layout.
        int msh = enterPage1.getHeight();
        int sh = Screen.getHeight(this);

        // Two thirds of the screen height left over after the page, plus 19 dp; e.g. sh 1920, msh
        // 1200 and 57 px for the dp term give (720 + 57) * 2 / 3 = 518, integer division dropping
        // the remainder.
        int gh = (sh - msh + DimenUtils.dip2px(this, 19)) * 2 / 3;

        ViewGroup.LayoutParams params = guide1.getLayoutParams();
        params.height = gh;
    }

    /**
     * Builds one 7 dp square dot with a 12 dp left margin per entry already in pages, the first
     * one focused, so it must run after addPage.
     */
    private void addDot() {
        dotLayout = (LinearLayout) findViewById(R.id.guide_dot_layout);
        for (int i = 0; i < pages.size(); i++) {
            View v = new View(this);
            if (i == 0) {
                v.setBackgroundResource(R.drawable.guide_dot_focused);
            } else {
                v.setBackgroundResource(R.drawable.guide_dot_normal);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dip2px(this, 7), DimenUtils.dip2px(this, 7));
            params.setMargins(DimenUtils.dip2px(this, 12), 0, 0, 0);
            v.setLayoutParams(params);
            dotLayout.addView(v);
            dots.add(v);
        }
    }

    @Override
    protected void onResume() {
        // The page name is set before the base class's onResume runs.
        setPageName("GuideActivity");
        super.onResume();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes the back key on both down and up, so only the enter button leaves the guide.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_enter_btn) {
            //点击进入进入主页自己
            resultFinish();
        }
    }

    //导航业完成结果
    private void resultFinish() {
        // Stores the shown status first, then reports -1, which is Activity.RESULT_OK, to the
        // caller before closing.
        showGuide.setShowStatus(true);
        setResult(-1);
        finishFixScreen();
    }

    //先取消全屏,再延迟finish
    private void finishFixScreen() {
        // Forces the window out of full-screen, then finish() runs 100 ms later from the pager's
        // message queue, after the flag change.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //设置当前位置下标将索引点打亮
        for (int p = 0; p < dots.size(); p++) {
            View dot = dots.get(p);
            // Exactly one dot, the one at the selected position, gets the focused drawable; with
            // no dots built the loop does nothing.
            if (position == p) {
                dot.setBackgroundResource(R.drawable.guide_dot_focused);
            } else {
                dot.setBackgroundResource(R.drawable.guide_dot_normal);
            }
        }
        // Only the last page shows the enter button; e.g. with one page, position 0 is the last.
        if ((pages.size() - 1) == position) {
            enterBtn.setVisibility(View.VISIBLE);
        } else {
            enterBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Adapter组件
     */
    private class SimAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view itself rather than a new one, so each page view has one parent
            // at a time; destroyItem removes it again.
            View v = pages.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the view itself, so identity comparison
            // matches them.
            return view == object;
        }

    }
}
