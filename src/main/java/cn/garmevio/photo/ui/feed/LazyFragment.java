package cn.garmevio.photo.ui.feed;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Fragment of a ViewPager page that learns when it becomes visible to the user:
 * onFragmentVisibleChange runs on each change of the visible hint once the view exists.
 * A subclass keeps its view in rootView and, when isFragmentVisible is already set as the view is
 * made, calls onFragmentVisibleChange(true) itself.
 */
public class LazyFragment extends Fragment {

    protected View rootView;
    /** The page is the one the user sees. */
    protected boolean isFragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean changed = isFragmentVisible != isVisibleToUser;
        isFragmentVisible = isVisibleToUser;
        if (rootView != null && changed) {
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    /**
     * @param isVisible true when the page became visible, false when it was hidden
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
