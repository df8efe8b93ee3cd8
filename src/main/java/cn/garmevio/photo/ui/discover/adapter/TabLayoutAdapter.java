package cn.garmevio.photo.ui.discover.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.garmevio.photo.data.model.category.RankCategoryInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Pages of a tab bar: one fragment per title, in the same order. The lists are held, not copied,
 * so a caller that changes them calls notifyDataSetChanged.
 */
public class TabLayoutAdapter extends FragmentPagerAdapter {

    private List<?> mTitles;
    private List<? extends Fragment> mFragments;

    public TabLayoutAdapter(FragmentManager fm, List<?> titles, List<? extends Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    public TabLayoutAdapter(FragmentManager fm, String[] titles, List<? extends Fragment> fragments) {
        this(fm, Arrays.asList(titles), fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    /** A page's id is its fragment's, so a page keeps its fragment when the list is changed. */
    @Override
    public long getItemId(int position) {
        return mFragments.get(position).hashCode();
    }

    /** The fragment's index in the list now, or POSITION_NONE once it has left the list. */
    @Override
    public int getItemPosition(Object object) {
        int position = mFragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitles == null || position >= mTitles.size()) {
            return "";
        }
        Object title = mTitles.get(position);
        if (title instanceof RankCategoryInfo) {
            return ((RankCategoryInfo) title).getCategoryName();
        }
        return title == null ? "" : title.toString();
    }
}
