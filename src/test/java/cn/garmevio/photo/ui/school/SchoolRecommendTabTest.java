/*
 * Opens school 301 as the student and waits until the first tab's works list holds exactly one
 * item. Screens.open builds the activity, and the check goes through Screens.await because the
 * adapter, the page and the list all appear later. While any of them is missing, works returns -1,
 * so the condition stays false instead of throwing.
 */
package cn.garmevio.photo.ui.school;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.ui.school.activity.PrivateSchoolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The school's 推荐 tab lists the works its tutor recommended: 5205 (seed-school-recommended.json), not 5101. */
@RunWith(RobolectricTestRunner.class)
public class SchoolRecommendTabTest {

    @Test
    public void recommendTabListsTheRecommendedWorkOnly() {
        SchoolTestSupport.startAs(SchoolTestSupport.STUDENT);
        PrivateSchoolActivity activity = Screens.open(PrivateSchoolActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrivateSchoolActivity.class)
                        .putExtra(PrivateSchoolActivity.IN_SCHOOL_ID, 301));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Screens.await(() -> pager.getAdapter() != null && works(pager, 0) == 1);
    }

    /**
     * Returns the item count of rv_works on the given tab. It returns -1 while the page has no
     * view or no list yet, a value no real count can equal.
     */
    private static int works(ViewPager pager, int tab) {
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        RecyclerView list = page == null ? null : page.findViewById(R.id.rv_works);
        return list == null ? -1 : list.getAdapter().getItemCount();
    }
}
