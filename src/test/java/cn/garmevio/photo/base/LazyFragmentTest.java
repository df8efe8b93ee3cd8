/*
 * Checks the lazy-loading fragment bases: a fragment added while hidden builds its view at once
 * but loads its data only the first time its user-visible hint turns true, and a reloadable page
 * reloads only when shown after being marked stale. Each fragment goes into its own fresh
 * activity, with the hint set before the add commits, and counts its calls in fields that the
 * tests read.
 */
package cn.garmevio.photo.base;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.garmevio.photo.ui.base.BaseCanReloadFragment;
import cn.garmevio.photo.ui.base.BaseLazyFragment;

// A plain Application: the test's fragment is no screen that di/FragmentModule registers.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LazyFragmentTest {

    /**
     * Counts view setups and data loads; getLayoutId returns 0 and createView supplies a bare
     * FrameLayout in place of an inflated layout.
     */
    public static class CountingFragment extends BaseLazyFragment {
        int views;
        int loads;

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        protected void initView(View view) {
            views++;
        }

        @Override
        protected void initEventAndData(View view) {
            loads++;
        }
    }

    /** A page that loads through firstLoad and reloads once marked stale. */
    public static class ReloadingFragment extends BaseCanReloadFragment {
        int firstLoads;
        int reloads;

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        protected void initView(View view) {
        }

        @Override
        protected void initEventAndData(View view) {
        }

        @Override
        public void firstLoad() {
            firstLoads++;
        }

        @Override
        public void reload() {
            reloads++;
        }

        /**
         * Any String posted on the default EventBus marks the page stale; the reload itself waits
         * until the page is shown.
         */
        @Subscribe
        public void onStale(String event) {
            needReload = true;
        }
    }

    private CountingFragment add(boolean visible) {
        return add(new CountingFragment(), visible);
    }

    /**
     * The visible hint is set before the commit so the fragment enters its lifecycle already
     * hidden or shown; commitNow runs the add at once, so the view exists when add returns.
     */
    private <F extends Fragment> F add(F fragment, boolean visible) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment.setUserVisibleHint(visible);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void dataLoadsOnceWhenTheFragmentIsFirstShown() {
        CountingFragment hidden = add(false);
        assertEquals(1, hidden.views);
        assertEquals(0, hidden.loads);
        // Toggling the hint again after the first show must not load a second time.
        hidden.setUserVisibleHint(true);
        hidden.setUserVisibleHint(false);
        hidden.setUserVisibleHint(true);
        assertEquals(1, hidden.loads);

        // A fragment added while already visible loads during the add itself.
        CountingFragment shown = add(true);
        assertEquals(1, shown.loads);
    }

    /** A pager's hidden page loads when first shown, and a stale page reloads when shown, not when hidden. */
    @Test
    public void aReloadablePageLoadsAndReloadsOnlyWhenShown() {
        ReloadingFragment page = add(new ReloadingFragment(), false);
        assertEquals(0, page.firstLoads);
        page.setUserVisibleHint(true);
        assertEquals(1, page.firstLoads);
        EventBus.getDefault().post("stale");
        // Hiding a stale page does not reload it; the reload comes on the next show, and firstLoad
        // is not called again.
        page.setUserVisibleHint(false);
        assertEquals(0, page.reloads);
        page.setUserVisibleHint(true);
        assertEquals(1, page.reloads);
        assertEquals(1, page.firstLoads);
    }
}
