/*
 * Exercises CommentDialog, with which a tutor rates and comments a student's work, and
 * CommentTagActivity, which supplies the tags. setUp signs the tutor in, builds a bare host
 * activity and gives the dialog a fresh bean, which the dialog fills when a commit succeeds. send
 * plays the whole path: the picked tags arrive as an activity result, then the stars and text are
 * set and commit is pressed. Outcomes are checked on the bean and in the store's school_comments
 * table, which dropComments clears after each test.
 */
package cn.garmevio.photo.ui.school;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.ui.school.activity.CommentTagActivity;
import cn.garmevio.photo.ui.school.activity.CommentWorksActivity;
import cn.garmevio.photo.ui.school.bean.SchoolWorksCommentListBean;
import cn.garmevio.photo.ui.school.bean.ShortCommentBean;
import cn.garmevio.photo.ui.school.view.CommentDialog;
import cn.garmevio.photo.ui.school.view.ratingbar.BaseRatingBar;
import cn.garmevio.photo.view.flowlayout.TagFlowLayout;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.Store;
import server.StubServer;

/** A tutor comments a student's work (school 301, work 5101 of seed-school.json). */
@RunWith(RobolectricTestRunner.class)
public class CommentWorksTest {
    /**
     * Filled by the dialog on a successful commit. Its stars stay 0 after a refused one, and the
     * refusal test relies on that.
     */
    private SchoolWorksCommentListBean comment;
    private CommentDialog dialog;

    @Before
    public void setUp() {
        SchoolTestSupport.startAs(SchoolTestSupport.TUTOR);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        comment = new SchoolWorksCommentListBean();
        dialog = new CommentDialog(host, comment, 5101, null);
    }

    /** The store lives once per JVM: a comment left on 5101 would show on the work in later tests. */
    @After
    public void dropComments() {
        StubServer.store().remove("school_comments", "works_id", "5101");
    }

    /**
     * Each tag is wrapped as a selected ShortCommentBean and delivered as the result of
     * REQ_COMMENT_TAG, the same way the tag screen's answer would come back. Tags are delivered
     * before the rating and text are set.
     */
    private void send(float stars, String text, String... tags) {
        ArrayList<ShortCommentBean> picked = new ArrayList<>();
        for (String tag : tags) {
            picked.add(new ShortCommentBean(tag, true, false));
        }
        dialog.onActivityResutl(CommentDialog.REQ_COMMENT_TAG, new Intent().putExtra(CommentDialog.PICK_COMMENT_LIST, picked));
        ((BaseRatingBar) dialog.getContentView().findViewById(R.id.rb_rating)).setRating(stars);
        ((TextView) dialog.getContentView().findViewById(R.id.tv_content)).setText(text);
        dialog.getContentView().findViewById(R.id.btn_commit).performClick();
        // Gives the commit request time to finish before the caller reads the bean or the store.
        Screens.idle(1, 2000);
    }

    @Test
    public void commentWithTagsAndRatingIsSavedOnTheWork() {
        send(4, "光线很好", "构图讲究", "光线柔和");

        // The rating lands on the bean as the int 4, and the tags are joined with a comma in the
        // order they were picked. The store keeps the stars as the string "4".
        assertEquals(4, comment.getComment_stars());
        assertEquals("构图讲究,光线柔和", comment.getShort_comment());
        List<JsonObject> saved = StubServer.store().select("school_comments", "works_id", "5101");
        assertEquals(1, saved.size());
        assertEquals("4", Store.str(saved.get(0), "comment_stars"));
        assertEquals("光线很好", Store.str(saved.get(0), "comment_content"));

        // The work leaves the tutor's "not commented" tab for the "commented" one.
        CommentWorksActivity works = Robolectric.buildActivity(CommentWorksActivity.class,
                new Intent().putExtra(CommentWorksActivity.IN_SCHOOL_ID, 301)).setup().get();
        Screens.idle(1, 2000);
        ViewPager pager = works.findViewById(R.id.viewpager);
        // Tab 0 holds the works the tutor has not commented yet and must now be empty.
        assertEquals(0, worksOnTab(works, 0));
        pager.setCurrentItem(1);
        Screens.idle(1, 2000);
        // with 5205, commented in seed-school-recommended.json
        assertEquals(2, worksOnTab(works, 1));
    }

    /**
     * Takes the tab's fragment by its index in the activity's fragment manager. This relies on the
     * fragments being registered in pager order and already having views.
     */
    private static int worksOnTab(CommentWorksActivity activity, int tab) {
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.rv_works);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void commentWithoutTextOrTagsIsRefused() {
        // The whole row list is compared, not just a count, so any change to an existing row would
        // also fail the test.
        List<JsonObject> before = StubServer.store().select("school_comments", "works_id", "5101");
        // Three stars alone, with empty text and no tags, must be refused: the bean keeps 0 stars
        // and the store rows stay as they were.
        send(3, "");

        assertEquals(0, comment.getComment_stars());
        assertEquals(before, StubServer.store().select("school_comments", "works_id", "5101"));
    }

    @Test
    public void tagScreenShowsTheTutorsTags() {
        CommentTagActivity activity = Robolectric.buildActivity(CommentTagActivity.class,
                new Intent().putExtra(CommentDialog.PICK_COMMENT_LIST, new ArrayList<ShortCommentBean>())).setup().get();
        Screens.idle(1, 2000);

        // The tutor's saved tags give two good tags and two bad ones.
        assertEquals(2, ((TagFlowLayout) activity.findViewById(R.id.tfl_good_tag)).getChildCount());
        assertEquals(2, ((TagFlowLayout) activity.findViewById(R.id.tfl_bad_tag)).getChildCount());
    }

    @Test
    public void tutorWithoutTagsGetsNoBlankTag() {
        // 1002 has no saved tags, so the server sends "" for both lists.
        SchoolTestSupport.startAs(SchoolTestSupport.STUDENT);
        CommentTagActivity activity = Robolectric.buildActivity(CommentTagActivity.class,
                new Intent().putExtra(CommentDialog.PICK_COMMENT_LIST, new ArrayList<ShortCommentBean>())).setup().get();
        Screens.idle(1, 2000);

        // An empty string for each list must produce no tag views at all, rather than one blank
        // tag in each layout.
        assertEquals(0, ((TagFlowLayout) activity.findViewById(R.id.tfl_good_tag)).getChildCount());
        assertEquals(0, ((TagFlowLayout) activity.findViewById(R.id.tfl_bad_tag)).getChildCount());
    }
}
