/*
 * Drives ReplyActivity under Robolectric against the stub server, whose store both seeds the
 * comments and receives new ones. Each test starts the server, may sign a user in through the
 * store's login and LoginManager, opens the activity for a work id and reads the MultiTypeAdapter
 * items of rv_reply_list. Those items mix first-layer comments, fold rows and second-layer
 * replies. Results are checked on both sides: the adapter items show what the screen lists, and
 * the store's comments table shows what reached the server.
 */
package cn.garmevio.photo.ui.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.garmevio.photo.Screens.await;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.data.model.reply.list.FirstLayerReplyList;
import cn.garmevio.photo.data.model.reply.list.SecondReplyList;
import cn.garmevio.photo.data.model.reply.other.LoadMoreReplyBean;
import cn.garmevio.photo.ui.login.LoginManager;

import com.google.gson.JsonObject;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import server.Store;

/** All comments of a work: listed with replies folded, posted, deleted; an empty one is not sent. */
@RunWith(RobolectricTestRunner.class)
public class ReplyActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Asks the store to log the user in and hands its tokens to LoginManager, so requests from the
     * activity run as that user. It must be called before open, because the activity starts with
     * whatever login is saved at that moment.
     */
    static void signIn(String userId) {
        Store.Token t = StubServer.store().login(userId);
        LoginManager.sharedManager().saveLogin(t.userId, t.accessToken, t.refreshToken, t.expireTime, true, "", "");
    }

    /**
     * Looks through the list view to its MultiTypeAdapter each time it is called rather than
     * keeping a reference, so every read sees the items as they are now. The cast only holds while
     * the activity installs that adapter type.
     */
    private static List<?> items(ReplyActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_reply_list);
        return ((MultiTypeAdapter) rv.getAdapter()).getItems();
    }

    /**
     * Passes the work id under the extra key in_work_id and runs the activity through setup. It
     * then waits until the first load has put at least one item in the list, so a work with no
     * comments at all would never let open return.
     */
    private static ReplyActivity open(int workId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class)
                .putExtra("in_work_id", workId);
        final ReplyActivity activity = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
        await(() -> !items(activity).isEmpty());
        return activity;
    }

    /**
     * Counts the store rows whose works_id matches. Tests compare this count before and after a
     * send or a delete.
     */
    private static int countComments(String worksId) {
        return StubServer.store().select("comments", "works_id", worksId).size();
    }

    @Test
    public void listsCommentsWithRepliesFoldedThenUnfoldsThem() {
        final ReplyActivity activity = open(5001);
        List<?> items = items(activity);
        // Work 5001 opens as two rows: its one top-level comment and a fold row standing in for
        // the hidden reply, whose count is the string "1".
        assertEquals(2, items.size());
        assertEquals("层次真好", ((FirstLayerReplyList) items.get(0)).getContent());
        LoadMoreReplyBean fold = (LoadMoreReplyBean) items.get(1);
        assertEquals("1", fold.getReplyCount());

        // Unfolding with 1 inserts the single reply between the comment and the fold row. That
        // gives three items, with the reply at index 1, and the fold row's button status then
        // reads 3.
        activity.getTopicReply(1, fold);
        await(() -> items(activity).size() == 3);
        assertEquals("谢谢！", ((SecondReplyList) items(activity).get(1)).getContent());
        assertEquals(3, fold.getBtnStatus());

        // Calling with 2, the fold's reply list and true folds the replies back, which returns the
        // list to the two original rows.
        activity.getTopicReply(2, fold.getSecondReplyList(), true);
        assertEquals(2, items(activity).size());
    }

    @Test
    public void aReplyOfTheAuthorToACommenterTagsOnlyTheAuthor() {
        final ReplyActivity activity = open(5001);
        activity.getTopicReply(1, (LoadMoreReplyBean) items(activity).get(1));
        await(() -> items(activity).size() == 3);
        SecondReplyList reply = (SecondReplyList) items(activity).get(1);
        reply.setDeth("7001/7002"); // the work's author (1001) answers the commenter 1002 by name
        reply.setTo_user_id(1002);
        RecyclerView list = activity.findViewById(R.id.rv_reply_list);
        // The model is changed in place, so the row has to be rebound through notifyItemChanged
        // and settled before its holder is looked up.
        list.getAdapter().notifyItemChanged(1);
        Screens.settle(1);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // When the author answers a commenter, the author badge and the addressee name are shown,
        // but the addressee's own badge stays hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.is_pocosite_master).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_to_nickname).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.to_is_pocosite_master).getVisibility());
    }

    @Test
    public void postsACommentThatIsListedAndDeletesIt() {
        signIn("1003");
        final ReplyActivity activity = open(5002);
        // Taken as a baseline, so the checks below depend only on the change and not on how many
        // comments the seed holds.
        int before = countComments("5002");

        // Tapping the input opens ReplyDialogFragment. One settle pass runs before the fragment is
        // looked up by its tag.
        activity.findViewById(R.id.tv_reply_input).performClick();
        Screens.settle(1);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ReplyDialogFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.et_reply_content)).setText("雨夜的光很迷人");
        dialog.getDialog().findViewById(R.id.tv_reply_send).performClick();

        // Both sides must agree: the new comment is listed next to the seeded one, giving two
        // items, and the store gains exactly one row.
        await(() -> items(activity).size() == 2 && countComments("5002") == before + 1);
        FirstLayerReplyList mine = (FirstLayerReplyList) items(activity).get(0);
        assertEquals("雨夜的光很迷人", mine.getContent());
        // The poster's own comment comes back with visitor delete access 1.
        assertEquals(1, mine.getVisitor_delete_access());

        // Deleting by list position 0 and comment id must remove both the row and the store
        // record. The work's comment_count then drops back to 1, which is the single seeded
        // comment.
        activity.onClickDelete(0, mine.getComment_id());
        await(() -> countComments("5002") == before && items(activity).size() == 1);
        assertEquals("色彩很棒", ((FirstLayerReplyList) items(activity).get(0)).getContent());
        JsonObject work = StubServer.store().find("works", "works_id", "5002");
        assertEquals(1, work.get("comment_count").getAsInt());
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        signIn("1003");
        ReplyActivity activity = open(5001);
        int before = countComments("5001");

        activity.findViewById(R.id.tv_reply_input).performClick();
        Screens.settle(1);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ReplyDialogFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.et_reply_content)).setText("   ");
        dialog.getDialog().findViewById(R.id.tv_reply_send).performClick();
        Screens.settle(1);

        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        assertEquals(before, countComments("5001"));
    }
}
