/*
 * Drives the older private letter screen and the message tab under Robolectric against the stub
 * server, whose store every test in the JVM shares. The first test waits for the seeded dialogue
 * rows and checks that an empty send is refused with a toast. It then sends text and polls the
 * store's chat_messages until the letter appears there. The two cache tests open a screen, add a
 * row to the store, sleep past a second and reopen with the same intent. They then assert that the
 * new row is absent and that the added record never gained a read mark. Each test logs in through
 * OlderMainScreenTest, which reseeds the store and supplies rowShows.
 */
package cn.garmevio.photo.older;

import static cn.garmevio.photo.Screens.await;
import static cn.garmevio.photo.older.OlderMainScreenTest.rowShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.personletter.PersonLetterActivity;
import cn.garmevio.photo.ui.FragmentMainActivity;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StubServer;

/**
 * The older private letter screen: the dialogue with one member, and sending a letter; its first page, and the
 * message tab's, shown again from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderLetterTest {

    /**
     * Walks the chat_messages rows the store selects for user_id 1001 and compares content
     * exactly, so a reply added under user 1002 is not what this finds.
     */
    private static boolean serverHas(String text) {
        for (JsonObject m : StubServer.store().select("chat_messages", "user_id", "1001")) {
            if (text.equals(m.get("content").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** What the test changed on the server goes back to the seed: the store lives once per JVM. */
    @After
    public void reseed() throws Exception {
        // Same seed as the main screen tests, which first waits for requests still in flight so a
        // late write cannot land in the fresh data.
        OlderMainScreenTest.seed();
    }

    /**
     * The sent row is checked at once, but the store is polled with await, because the write
     * reaches the server only after the request is answered.
     */
    @Test
    public void dialogueIsShownAndALetterIsSentButNotAnEmptyOne() throws Exception {
        OlderMainScreenTest.logIn(1001);
        // Opens the thread between user 1001 and member 1002 straight from its extras, with no
        // list screen in between.
        PersonLetterActivity letter = Robolectric.buildActivity(PersonLetterActivity.class,
                new Intent().putExtra("user_id", 1001).putExtra("member_id", 1002)).setup().get();
        final ListView list = ((PullToRefreshListView) letter.findViewById(R.id.poco_person_letter_refreshlayout))
                .getRefreshableView();
        await(() -> rowShows(list.getAdapter(), list, "谢谢，周末去试试"));
        assertTrue(rowShows(list.getAdapter(), list, "光圈 f/8，快门 1/125"));

        // Clicked with the editor still empty, so the screen must refuse and toast instead of
        // sending.
        letter.findViewById(R.id.poco_person_letter_send_btn).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) letter.findViewById(R.id.poco_person_letter_editor)).setText("下周见");
        letter.findViewById(R.id.poco_person_letter_send_btn).performClick();
        // The new letter is in the list before the server has stored it.
        assertTrue(rowShows(list.getAdapter(), list, "下周见"));
        await(() -> serverHas("下周见"));
        assertTrue(serverHas("下周见"));
    }

    @Test
    public void aThreadOpenedAgainSecondsLaterShowsItsCachedFirstPageAndAsksNothing() throws Exception {
        OlderMainScreenTest.logIn(1001);
        Intent thread = new Intent().putExtra("user_id", 1001).putExtra("member_id", 1002);
        PersonLetterActivity first = Robolectric.buildActivity(PersonLetterActivity.class, thread).setup().get();
        final ListView firstList = ((PullToRefreshListView) first.findViewById(R.id.poco_person_letter_refreshlayout))
                .getRefreshableView();
        await(() -> rowShows(firstList.getAdapter(), firstList, "谢谢，周末去试试"));
        // A reply from member 1002 is written straight into the store after the first page has
        // loaded, so only a fresh request could bring it to the screen.
        JsonObject added = new JsonObject();
        added.addProperty("thread_id", "1");
        added.addProperty("user_id", "1002");
        added.addProperty("content", "还有一个问题");
        added.addProperty("time", Store.now());
        StubServer.store().add("chat_messages", "message_id", added);
        Thread.sleep(1100); // the page is stored meanwhile; a URL that held the second would name another entry

        // The same Intent object is reused, so the second screen asks for exactly the same thread
        // and user.
        PersonLetterActivity again = Robolectric.buildActivity(PersonLetterActivity.class, thread).setup().get();
        final ListView list = ((PullToRefreshListView) again.findViewById(R.id.poco_person_letter_refreshlayout))
                .getRefreshableView();
        await(() -> rowShows(list.getAdapter(), list, "谢谢，周末去试试"));
        // The cached page must still lack the reply, even once the seeded row is shown.
        assertFalse(rowShows(list.getAdapter(), list, "还有一个问题"));
        assertFalse(added.has("read")); // a request for the thread would have marked it read
    }

    @Test
    public void theMessageTabOpenedAgainSecondsLaterShowsItsCachedNoticesAndAsksNothing() throws Exception {
        OlderMainScreenTest.logIn(1001);
        Intent tab = new Intent().putExtra("model", "message");
        FragmentMainActivity first = Robolectric.buildActivity(FragmentMainActivity.class, tab).setup().get();
        final ListView firstList = ((PullToRefreshListView) first.findViewById(R.id.poco_message_layout_letter_refreshview))
                .getRefreshableView();
        await(() -> rowShows(firstList.getAdapter(), firstList, "关注了你"));
        JsonObject remind = new JsonObject();
        remind.addProperty("user_id", "1001");
        remind.addProperty("from_user_id", "1002");
        remind.addProperty("comment_id", "7001");
        remind.addProperty("time", Store.now());
        // A reminder for user 1001 about comment 7001, whose text shows in the notices list when
        // it is fetched, as the comment reminder test elsewhere checks.
        StubServer.store().add("reminds", null, remind);
        Thread.sleep(1100);

        FragmentMainActivity again = Robolectric.buildActivity(FragmentMainActivity.class, tab).setup().get();
        ListView list = ((PullToRefreshListView) again.findViewById(R.id.poco_message_layout_letter_refreshview))
                .getRefreshableView();
        // Asserted without await: the cached notices must be in the list as soon as setup returns.
        assertTrue(rowShows(list.getAdapter(), list, "关注了你"));
        // The new reminder's comment text being absent shows the tab did not fetch the notices
        // again.
        assertFalse(rowShows(list.getAdapter(), list, "层次真好"));
        assertFalse(remind.has("read")); // a request for the notices would have marked it read
    }
}
