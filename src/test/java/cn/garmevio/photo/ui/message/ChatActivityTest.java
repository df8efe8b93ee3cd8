/*
 * Drives the chat screen under Robolectric against the stub server. Each test takes a token for a
 * user from the shared store and hands it to LoginManager, then opens ChatActivity with an intent
 * naming member 1002. It waits with await until the list has loaded before it acts. The tests then
 * compare the list's adapter counts and row text with what the store holds. The store outlives
 * each test, so the @After step deletes the typed text and any thread a test added.
 */
package cn.garmevio.photo.ui.message;

import static org.junit.Assert.assertEquals;
import static cn.garmevio.photo.Screens.await;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.data.model.chat.list.ChatItem;
import cn.garmevio.photo.ui.login.LoginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Thread id created by olderPageIsPutAboveInTimeOrder, kept so dropLetters can delete that
     * thread and its messages; no other test sets it.
     */
    private String addedThread;

    /** The store lives once per JVM: the letters sent or added here would show in later tests. */
    @After
    public void dropLetters() {
        // Matched by content, the exact text both send tests type, so their letters are removed
        // whatever ids the store gave them.
        StubServer.store().remove("chat_messages", "content", "周末一起去拍晨雾");
        StubServer.store().remove("chat_messages", "thread_id", addedThread);
        StubServer.store().remove("chat_threads", "thread_id", addedThread);
    }

    /**
     * Opens the chat with member 1002 and returns the inner ListView of the pull-to-refresh
     * wrapper; newLetter goes into the IN_HAS_NEW_LETTER extra, which both send tests pass as
     * true.
     */
    private static ListView open(boolean newLetter) {
        Intent intent = new Intent().putExtra(ChatActivity.IN_MEMBER_ID, "1002")
                .putExtra(ChatActivity.IN_NICKNAME, "城市光影").putExtra(ChatActivity.IN_HAS_NEW_LETTER, newLetter);
        ChatActivity chat = Screens.open(ChatActivity.class, intent);
        return ((cn.garmevio.photo.view.refreshlayout.PtrWrapListView) chat.findViewById(R.id.poco_person_letter_refreshlayout)).getListView();
    }

    /**
     * The cast shows the list's adapter is a HeaderViewListAdapter, so the wrapped adapter is
     * unwrapped; its last position holds the newest message, and that row's user_msg text is
     * returned.
     */
    private static String last(ListView list) {
        ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        return ((TextView) a.getView(a.getCount() - 1, null, list).findViewById(R.id.user_msg)).getText().toString();
    }

    @Test
    public void sentMessageIsListedInTheThread() throws InterruptedException {
        TestServer.start();
        Store.Token t = StubServer.store().login("1001");
        LoginManager.sharedManager().saveLogin("1001", t.accessToken, t.refreshToken, t.expireTime, true, "山野行者", "");
        ListView list = open(true);
        // At least three rows means the thread's earlier messages have arrived; before is read
        // only after that, so the later check sees exactly one new row (3 before means 4 after).
        await(() -> list.getAdapter().getCount() >= 3);
        int before = list.getAdapter().getCount();

        // The list's context is the activity Screens.open created, so the editor and send button
        // are found on it.
        ChatActivity chat = (ChatActivity) list.getContext();
        ((EditText) chat.findViewById(R.id.poco_person_letter_editor)).setText("周末一起去拍晨雾");
        chat.findViewById(R.id.poco_person_letter_send_btn).performClick();
        // Waits first for the server to hold the text, then for the list to grow by one, so the
        // row is checked only once the send has gone through.
        await(() -> StubServer.store().find("chat_messages", "content", "周末一起去拍晨雾") != null);
        await(() -> list.getAdapter().getCount() == before + 1);
        assertEquals("周末一起去拍晨雾", last(list));
    }

    @Test
    public void twoMessagesSentInOneSecondAreBothMarkedSent() {
        TestServer.start();
        Store.Token t = StubServer.store().login("1001");
        LoginManager.sharedManager().saveLogin("1001", t.accessToken, t.refreshToken, t.expireTime, true, "山野行者", "");
        ListView list = open(true);
        await(() -> list.getAdapter().getCount() >= 3);
        ChatActivity chat = (ChatActivity) list.getContext();
        // Two sends back to back with no wait between, so both can fall in the same second.
        for (int i = 0; i < 2; i++) {
            ((EditText) chat.findViewById(R.id.poco_person_letter_editor)).setText("周末一起去拍晨雾");
            chat.findViewById(R.id.poco_person_letter_send_btn).performClick();
        }
        ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The store must end with exactly two rows of this text, one for each click.
        await(() -> StubServer.store().select("chat_messages", "content", "周末一起去拍晨雾").size() == 2);
        // Both of the two newest items of the wrapped adapter must reach status 0, the state this
        // test treats as sent; one left in another state fails the wait.
        await(() -> ((ChatItem) a.getItem(a.getCount() - 1)).getStatus() == 0
                && ((ChatItem) a.getItem(a.getCount() - 2)).getStatus() == 0);
    }

    @Test
    public void olderPageIsPutAboveInTimeOrder() throws InterruptedException {
        TestServer.start();
        Store.Token t = StubServer.store().login("1004");
        LoginManager.sharedManager().saveLogin("1004", t.accessToken, t.refreshToken, t.expireTime, true, "版主小林", "");
        // Builds a fresh thread between 1004 and 1002 in the store; add assigns its thread_id,
        // which is also kept in addedThread for cleanup.
        com.google.gson.JsonObject thread = new com.google.gson.JsonObject();
        com.google.gson.JsonArray users = new com.google.gson.JsonArray();
        users.add("1004");
        users.add("1002");
        thread.add("users", users);
        String threadId = addedThread = Store.str(StubServer.store().add("chat_threads", "thread_id", thread), "thread_id");
        // Twelve messages one minute apart with alternating senders: odd i from 1002, even i from
        // 1004, so message 1 is the oldest and 12 the newest.
        for (int i = 1; i <= 12; i++) {
            com.google.gson.JsonObject m = new com.google.gson.JsonObject();
            m.addProperty("thread_id", threadId);
            m.addProperty("user_id", i % 2 == 0 ? "1004" : "1002");
            m.addProperty("content", "第" + i + "条");
            m.addProperty("time", 1700300000 + i * 60);
            StubServer.store().add("chat_messages", "message_id", m);
        }
        // Opens the thread by its id rather than with the new-letter flag.
        Intent intent = new Intent().putExtra(ChatActivity.IN_MEMBER_ID, "1002").putExtra(ChatActivity.IN_CHAT_ID, threadId);
        ChatActivity chat = Screens.open(ChatActivity.class, intent);
        cn.garmevio.photo.view.refreshlayout.PtrWrapListView refresh = chat.findViewById(R.id.poco_person_letter_refreshlayout);
        ListView list = refresh.getListView();
        // The first load must show exactly 10 of the 12 messages; the wrapped count leaves out
        // header rows.
        await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 10);
        chat.onRefresh(); // what the layout calls when the user pulls the list down
        // The pull must bring in the remaining two older messages, 12 in all.
        await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 12);
        ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Positions 0 to 11 must read 第1条 through 第12条, so the older page sits above the first and
        // every row is in ascending time order.
        for (int i = 0; i < 12; i++) {
            assertEquals("第" + (i + 1) + "条", ((TextView) a.getView(i, null, list).findViewById(R.id.user_msg)).getText().toString());
        }
    }
}
