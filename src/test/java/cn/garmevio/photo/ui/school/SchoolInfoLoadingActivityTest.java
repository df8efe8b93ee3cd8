/*
 * Checks where SchoolInfoLoadingActivity sends a user who opens school 301 from a link. The intent
 * flag chooses between the student's school page and the tutor's works to comment, and a link with
 * no flag makes the loading screen finish. open signs the user in, starts the loading screen,
 * waits for the school info and returns the next activity it started, or null if it started none.
 */
package cn.garmevio.photo.ui.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.garmevio.photo.Screens;
import cn.garmevio.photo.ui.school.activity.CommentWorksActivity;
import cn.garmevio.photo.ui.school.activity.PrivateSchoolActivity;
import cn.garmevio.photo.ui.school.activity.SchoolInfoLoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A link into a school opens the school for its student and the works to comment for its tutor. */
@RunWith(RobolectricTestRunner.class)
public class SchoolInfoLoadingActivityTest {

    private Intent open(String userId, int flag) {
        SchoolTestSupport.startAs(userId);
        Intent intent = new Intent().putExtra(SchoolInfoLoadingActivity.SCHOOL_ID, 301)
                .putExtra(SchoolInfoLoadingActivity.INTENT_FLAG, flag);
        SchoolInfoLoadingActivity activity = Robolectric.buildActivity(SchoolInfoLoadingActivity.class, intent).setup().get();
        Screens.idle(1, 2000);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void studentIsTakenToHisSchool() {
        Intent next = open(SchoolTestSupport.STUDENT, SchoolInfoLoadingActivity.TO_PRIVATE_SCHOOL);
        assertEquals(PrivateSchoolActivity.class.getName(), next.getComponent().getClassName());
        // The school id is handed on under PrivateSchoolActivity's own key. The default of 0 would
        // show that it was lost on the way.
        assertEquals(301, next.getIntExtra(PrivateSchoolActivity.IN_SCHOOL_ID, 0));
    }

    @Test
    public void tutorIsTakenToTheWorksToComment() {
        Intent next = open(SchoolTestSupport.TUTOR, SchoolInfoLoadingActivity.TO_COMMENT_WORKS);
        assertEquals(CommentWorksActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void linkWithoutAFlagLeavesTheLoadingScreen() {
        SchoolTestSupport.startAs(SchoolTestSupport.STUDENT);
        // Without INTENT_FLAG there is no target, so the loader must finish instead of staying
        // open.
        Intent intent = new Intent().putExtra(SchoolInfoLoadingActivity.SCHOOL_ID, 301);
        SchoolInfoLoadingActivity activity = Robolectric.buildActivity(SchoolInfoLoadingActivity.class, intent).setup().get();
        Screens.idle(1, 2000);
        assertTrue(activity.isFinishing());
    }
}
