/*
 * Drives BlogDetailActivity for work 5101 in three roles. The tutor comments it through the popup
 * opened from tv_teacher_comment; the student then finds the comment card in the works list and
 * shares it through ShareCommentCardActivity; a visitor outside the school sees neither. Each
 * controller that is built is kept in started, so tearDown can take it through pause, stop and
 * destroy, and the saved comment is removed from school_comments. open signs the given user in
 * before building, so each page is seen with that user's rights.
 */
package cn.garmevio.photo.ui.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.school.activity.ShareCommentCardActivity;
import cn.garmevio.photo.ui.school.view.ratingbar.BaseRatingBar;
import cn.garmevio.photo.ui.school.viewholder.CommentCardViewHolder;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Store;
import server.StubServer;

/**
 * The tutor comments the student's work 5101 from its detail page (seed-school.json, seed-school-works.json); the
 * student then sees the comment card there and shares it. Laid out at phone size; the comment binds the tutor's
 * page again, whose author row must still hold its name (it once lost it to the honour icons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TutorCommentOnWorkTest {
    /**
     * Every controller built during a test, kept in build order so tearDown can end each one.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        // Takes each activity through the rest of its lifecycle so none is left running into the
        // next test.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        // The store lives once per JVM: the comment left on 5101 would show on the work in later tests.
        StubServer.store().remove("school_comments", "works_id", "5101");
    }

    /**
     * The student's id is always passed as the member id, so the tutor and the student see the
     * same student's work. The page is given two idle passes before it is returned.
     */
    private BlogDetailActivity open(String userId) {
        SchoolTestSupport.startAs(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogDetailActivity.class)
                .putExtra(BlogDetailActivity.IN_WORK_ID, 5101)
                .putExtra(BlogDetailActivity.IN_WORK_TYPE, 1)
                .putExtra(BlogDetailActivity.IN_MEMBER_ID, SchoolTestSupport.STUDENT);
        ActivityController<BlogDetailActivity> c = Robolectric.buildActivity(BlogDetailActivity.class, intent).setup();
        started.add(c);
        Screens.idle(1, 2000);
        Screens.idle(1, 2000);
        return c.get();
    }

    /**
     * Depth-first search for the first CommentCardViewHolder. In a RecyclerView, its attached
     * children are checked as holders first; every ViewGroup is then searched child by child, and
     * the method returns null when nothing matches. Only rows that are attached can be found, so
     * the card has to be laid out within the phone-size screen the config sets.
     */
    private static CommentCardViewHolder card(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)) instanceof CommentCardViewHolder) {
                    return (CommentCardViewHolder) list.getChildViewHolder(list.getChildAt(i));
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CommentCardViewHolder found = card(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tutorCommentsAndTheStudentSharesTheCommentCard() {
        BlogDetailActivity tutorPage = open(SchoolTestSupport.TUTOR);
        View entry = tutorPage.findViewById(R.id.tv_teacher_comment);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        // The comment form is a popup window, fetched as the latest one the application showed.
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((BaseRatingBar) dialog.getContentView().findViewById(R.id.rb_rating)).setRating(5);
        ((TextView) dialog.getContentView().findViewById(R.id.tv_content)).setText("夜景层次分明");
        dialog.getContentView().findViewById(R.id.btn_commit).performClick();
        Screens.idle(1, 2000);
        JsonObject saved = StubServer.store().find("school_comments", "works_id", "5101");
        assertEquals("夜景层次分明", Store.str(saved, "comment_content"));
        // The saved row names the student, 1002, as the owner of the work.
        assertEquals("1002", Store.str(saved, "student_user_id"));

        BlogDetailActivity studentPage = open(SchoolTestSupport.STUDENT);
        // The student gets no comment entry, but the works list now holds the card with the
        // tutor's text.
        assertEquals(View.GONE, studentPage.findViewById(R.id.tv_teacher_comment).getVisibility());
        CommentCardViewHolder card = card(studentPage.findViewById(R.id.rv_works_container));
        assertNotNull(card);
        assertEquals("夜景层次分明", ((TextView) card.itemView.findViewById(R.id.tv_comment)).getText().toString());
        card.itemView.findViewById(R.id.tv_share_card).performClick();
        Intent toShare = shadowOf(studentPage).getNextStartedActivity();
        assertEquals(ShareCommentCardActivity.class.getName(), toShare.getComponent().getClassName());
        // Storage permissions are granted before the share screen is built, so it starts with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<ShareCommentCardActivity> share = Robolectric.buildActivity(ShareCommentCardActivity.class, toShare).setup();
        started.add(share);
        Screens.idle(1, 2000);
        assertEquals("夜景层次分明", ((TextView) share.get().findViewById(R.id.tv_comment)).getText().toString());
        // Shares to qzone. No platform can be reached in the test, so the failure toast is the
        // outcome that is checked.
        share.get().findViewById(R.id.share_qzone_btn).performClick();
        Screens.idle(1, 2000);
        // The stand-in for ShareSDK can't reach any platform and answers that the share failed.
        assertTrue(ShadowToast.showedToast("分享失败!"));
    }

    @Test
    public void aVisitorOutsideTheSchoolGetsNoCommentEntry() {
        // User 1003 is neither the tutor nor the student, so neither the entry nor a card may
        // appear.
        BlogDetailActivity page = open("1003");
        assertEquals(View.GONE, page.findViewById(R.id.tv_teacher_comment).getVisibility());
        assertEquals(null, card(page.findViewById(R.id.rv_works_container)));
    }
}
