/*
 * Shows two list pages of offline events in a paging container: one created with status "1" and
 * one with status "0". Taps reported by the status bar select the page, with clickIng showing page
 * 0 and clickOver page 1, matching the order the fragments are added. serviceCitySelete passes a
 * chosen city to both pages, and each page reloads. Becoming visible to the user is reported to
 * analytics.
 */
package cn.garmevio.photo.ui.yueyue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.discover.adapter.PhotographyAdapter;
import cn.garmevio.photo.ui.discover.view.YueStatusBar;

import java.util.LinkedList;
import java.util.List;

public class OfflineFragment extends BaseFragment implements YueStatusBar.Callback{

    private NoScrollViewPager viewPager;
    private OfflineItemFragment offLineingFragment;
    private OfflineItemFragment offLineFinishFragment;

    /**
     * The list order is the page order: index 0 holds the status "1" list and index 1 the status
     * "0" list. clickIng and clickOver rely on this order.
     */
    private List<Fragment> fragments = new LinkedList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_offline, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {

        YueStatusBar statusBar = (YueStatusBar) view.findViewById(R.id.statusBar);
        statusBar.setCallback(this);

        offLineingFragment = OfflineItemFragment.newInstance("1", "0");
        offLineFinishFragment = OfflineItemFragment.newInstance("0", "0");

        // The list is cleared first so that a repeated onCreateView does not add both pages again
        // and double the adapter's list.
        fragments.clear();
        fragments.add(offLineingFragment);
        fragments.add(offLineFinishFragment);

        String[] titles = new String[]{"1", "0"};

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        PhotographyAdapter adapter = new PhotographyAdapter(getChildFragmentManager(), titles, fragments);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.content);
        viewPager.setAdapter(adapter);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            SensorTj.tjFragmentPage("page_event_list_yueyue", "线下活动列表");
        }

    }

    @Override
    public void clickIng() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void clickOver() {
        viewPager.setCurrentItem(1);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Both pages must already have created their views, because each page calls autoRefresh on a
     * list view that is only set in its initView.
     */
    public void serviceCitySelete(String cityId) {
        offLineingFragment.serviceCitySelete(cityId);
        offLineFinishFragment.serviceCitySelete(cityId);
    }

}
