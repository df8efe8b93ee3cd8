/*
 * Follow screen with a sliding tab strip over a ViewPager. FeedListFragment is at position 0 and
 * FriendCircleFragment at position 1, matching the order of titles. onCreateView inflates the
 * layout, sizes a blank view to the status bar height and wires the message icon to
 * MessageActivity. The public methods let the host refresh, switch pages or scroll to the top;
 * they rely on the views built in initView, and most of them return quietly when those are still
 * null. Each page selection is reported through UmengUtils.
 */
package cn.garmevio.photo.ui.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.ui.message.MessageActivity;
import cn.garmevio.photo.utils.StatusBarUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 关注顶部 fragment， 内含FeedListFragment，FriendCircleFragment
 * 包含已关注的人的动态及关注的用户动态
 */

public class AttentionFragment extends Fragment {
    /**
     * Hidden once the user opens the message screen.
     */
    private View mVMessageBage;

    private SlidingTabLayout pagerSlidingTabStrip;             //viewpager指示器
    private ViewPager viewPager;                                             //关注和动态界面
    /**
     * List order sets the page positions and must line up with titles, because the adapter
     * receives both lists.
     */
    private List<Fragment> fragmentList = new ArrayList<>();                //viewPager的数据源，两个fragment，关注和动态
    private FeedListFragment feedListFragment;
    private FriendCircleFragment friendCircleFragment;
    private String[] titles = {"关注", "动态"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_container_attention, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        View vStatusBar = rootView.findViewById(R.id.v_blank);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        // Sizes the blank view to the status bar height so the header starts below the status bar
        // area.
        vStatusBar.getLayoutParams().height = statusBarHeight;
        mVMessageBage = rootView.findViewById(R.id.messageBadge);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_attention);
        pagerSlidingTabStrip = (SlidingTabLayout) rootView.findViewById(R.id.tb_attention);
        initViewPager();
        rootView.findViewById(R.id.iv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getActivity(),MessageActivity.class);
                startActivity(mIntent);
                // INVISIBLE hides the badge but keeps its layout space.
                mVMessageBage.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Forwards only to the feed page, and does nothing before the view is created.
     */
    public void refreshLayout(){
        if(feedListFragment != null){
            feedListFragment.refreshLayout();
        }
    }

    private void initViewPager() {
        feedListFragment = new FeedListFragment();
        friendCircleFragment = new FriendCircleFragment();
        // Clearing keeps the list at exactly two entries if the view is created again.
        fragmentList.clear();
        fragmentList.add(feedListFragment);
        fragmentList.add(friendCircleFragment);
        viewPager.setAdapter(new TabLayoutAdapter(getChildFragmentManager(), Arrays.asList(titles), fragmentList));
        pagerSlidingTabStrip.setViewPager(viewPager,titles);
        // With two titles the limit is 2, so both pages stay alive when the user switches between
        // them.
        viewPager.setOffscreenPageLimit(titles.length);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 (the feed) reports "focus"; any other position reports "trends".
                if(position == 0){
                    UmengUtils.userFocus(getActivity(), "focus");
                }else{
                    UmengUtils.userFocus(getActivity(), "trends");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only the upper bound is checked: with two titles, position 2 or more is ignored. viewPager
     * must already exist.
     */
    public void selectPage(int position) {
        if (position > titles.length - 1) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    public void toFeedListFragment(){
        if(fragmentList != null && viewPager != null){
            // Looks the feed page up in fragmentList, so the position follows the list order, and
            // returns early when that page is already showing.
            int position = fragmentList.indexOf(feedListFragment);
            if(position == viewPager.getCurrentItem()){
                return;
            }
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Forwards the scroll request to whichever of the two pages is currently showing, and does
     * nothing before the views exist.
     */
    public void scrollToTop(){
        if(feedListFragment == null || friendCircleFragment == null || viewPager == null){
            return;
        }
        if(viewPager.getCurrentItem() == fragmentList.indexOf(feedListFragment)){
            feedListFragment.notifyToTop();
        }else if(viewPager.getCurrentItem() == fragmentList.indexOf(friendCircleFragment)){
            friendCircleFragment.notifyToTop();
        }
    }
}
