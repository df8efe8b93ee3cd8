/*
 * Opens the school's own screens against the seeded stub store and reads the text and list sizes
 * they show: the school page with its tabs, the issue list and a tutor's space. Tests run as the
 * student unless they sign the tutor in again. tutorsSchoolTabShowsHisSchool edits the tutor's
 * honors row in the store, and dropTutorIdentity undoes that edit after every test. The screens
 * fill from requests, so each test calls Screens.idle after opening and after every tab change
 * before it reads anything.
 */
package cn.garmevio.photo.ui.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.databinding.FragmentModuelSelfSchoolBinding;
import cn.garmevio.photo.ui.school.activity.PrivateSchoolActivity;
import cn.garmevio.photo.ui.school.activity.SchoolIssueActivity;
import cn.garmevio.photo.ui.school.fragment.PrivateSchoolManagerFragment;
import cn.garmevio.photo.ui.user.OtherSpaceActivity;
import cn.garmevio.photo.utils.TimeUtils;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** The school's own screens open with the server's data (seed-school.json). */
@RunWith(RobolectricTestRunner.class)
public class PrivateSchoolScreensTest {

    @Before
    public void setUp() {
        // The student is the default viewer. A test that needs the tutor calls startAs again,
        // which saves the tutor's login over the student's.
        SchoolTestSupport.startAs(SchoolTestSupport.STUDENT);
    }

    /** The store lives once per JVM: the tutor's school identity set below would show in later tests' spaces. */
    @After
    public void dropTutorIdentity() {
        // The tutor test adds its two properties to the object that find returns, so removing them
        // from that same object here undoes the change in the store.
        JsonObject identity = StubServer.store().find("honors", "user_id", SchoolTestSupport.TUTOR);
        identity.remove("is_school_tutor");
        identity.remove("tutor_school_id");
    }

    @Test
    public void schoolPageShowsTheSchoolAndItsTutor() {
        Intent intent = new Intent().putExtra(PrivateSchoolActivity.IN_SCHOOL_ID, 301);
        PrivateSchoolActivity activity = Robolectric.buildActivity(PrivateSchoolActivity.class, intent).setup().get();
        Screens.idle(1, 2000);

        // The school name and the tutor name both come from the info response for school 301.
        assertEquals("山野摄影私塾", ((TextView) activity.findViewById(R.id.tv_school_name)).getText().toString());
        assertEquals("山野行者", ((TextView) activity.findViewById(R.id.tv_teacher_name)).getText().toString());
    }

    @Test
    public void tappingTheTutorOfASchoolThatFailedToLoadDoesNothing() {
        // No school 399 on the server: the info request fails.
        Intent intent = new Intent().putExtra(PrivateSchoolActivity.IN_SCHOOL_ID, 399);
        PrivateSchoolActivity activity = Robolectric.buildActivity(PrivateSchoolActivity.class, intent).setup().get();
        Screens.idle(1, 2000);

        // With the info request failed there is no tutor to open, so the click must start no
        // activity.
        activity.findViewById(R.id.tv_teacher_name).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTapOnTheTutorThatDriftsAPixelDownStillOpensHisSpace() {
        Intent intent = new Intent().putExtra(PrivateSchoolActivity.IN_SCHOOL_ID, 301);
        PrivateSchoolActivity activity = Robolectric.buildActivity(PrivateSchoolActivity.class, intent).setup().get();
        Screens.idle(1, 2000);
        // Builds a real tap at the centre of the tutor name in window coordinates: down, a move of
        // one pixel, then up. It is sent through the decor view so the whole touch path handles
        // it. A one-pixel drift is within normal touch slop, so the tap must still open
        // OtherSpaceActivity.
        View name = activity.findViewById(R.id.tv_teacher_name);
        int[] at = new int[2];
        name.getLocationInWindow(at);
        // Centre of the view, for example a view at x 40 that is 200 wide is touched at x 140.
        float x = at[0] + name.getWidth() / 2f;
        float y = at[1] + name.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 1, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + 1, 0));
        Screens.idle(1, 500);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherSpaceActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tutorGetsTheManageTabWithHisSchoolsFigures() {
        SchoolTestSupport.startAs(SchoolTestSupport.TUTOR);
        Intent intent = new Intent().putExtra(PrivateSchoolActivity.IN_SCHOOL_ID, 301);
        PrivateSchoolActivity activity = Robolectric.buildActivity(PrivateSchoolActivity.class, intent).setup().get();
        Screens.idle(1, 2000);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Index 3 is the fourth tab. For the tutor this is PrivateSchoolManagerFragment, and its
        // weekly count is read from that tab's view.
        pager.setCurrentItem(3);
        Screens.idle(1, 2000);

        Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        assertEquals(PrivateSchoolManagerFragment.class, tab.getClass());
        // 5101 (seed-school.json) and the recommended 5205 (seed-school-recommended.json)
        assertEquals("2", ((TextView) tab.getView().findViewById(R.id.tv_week_count)).getText().toString());
    }

    @Test
    public void studentsOwnTabCountsTheDaysSinceJoining() {
        Intent intent = new Intent().putExtra(PrivateSchoolActivity.IN_SCHOOL_ID, 301);
        PrivateSchoolActivity activity = Robolectric.buildActivity(PrivateSchoolActivity.class, intent).setup().get();
        Screens.idle(1, 2000);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        Screens.idle(1, 2000);

        // For the student the same index 3 holds his own tab instead of the manager tab.
        Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        View list = tab.getView();
        // Forces a measure and layout at a fixed 1080 by 1920 size before tv_info is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The expected day count comes from the same TimeUtils call the screen is tested against,
        // so the check holds on whatever day the test runs.
        TextView info = list.findViewById(R.id.tv_info);
        // Joined at 1700000000 (school_students of seed-school.json), two works in the school (5205: seed-school-recommended.json).
        assertEquals("已加入私塾" + TimeUtils.judgmentDayCountFromNow(1700000000L) + "天，累计发布2份作品", info.getText().toString());
    }

    @Test
    public void issueScreenListsTheIssues() {
        // Opened with no extras at all. Its list must hold exactly one issue.
        SchoolIssueActivity activity = Robolectric.buildActivity(SchoolIssueActivity.class).setup().get();
        Screens.idle(1, 2000);

        // The RecyclerView sits inside the srv_container wrapper, so it is looked up in two steps.
        RecyclerView list = activity.findViewById(R.id.srv_container).findViewById(R.id.rv_smart_container);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void tutorsSchoolTabShowsHisSchool() {
        // The tutor's identity (the honors row of seed-space.json) names his school.
        JsonObject identity = StubServer.store().find("honors", "user_id", SchoolTestSupport.TUTOR);
        // Marks the tutor as tutor of school 301 before the space opens, so the space's identity
        // request already carries these fields.
        identity.addProperty("is_school_tutor", 1);
        identity.addProperty("tutor_school_id", 301);
        OtherSpaceActivity space = Robolectric.buildActivity(OtherSpaceActivity.class,
                new Intent().putExtra(OtherSpaceActivity.IN_MEMBER_ID, SchoolTestSupport.TUTOR)).setup().get();
        Screens.idle(1, 2000);
        ViewPager pager = space.findViewById(R.id.viewpager);
        // Tab 1 of the space is the school tab. Its view is built with data binding, so the
        // binding is recovered from the view instead of being found through view ids.
        pager.setCurrentItem(1);
        Screens.idle(1, 2000);

        Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        FragmentModuelSelfSchoolBinding binding = DataBindingUtil.getBinding(tab.getView());
        assertEquals("山野摄影私塾", binding.tvSchoolName.getText().toString());
        assertEquals("成员 1", binding.tvMemberCount.getText().toString());
    }
}
