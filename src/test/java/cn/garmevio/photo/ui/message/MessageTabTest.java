/*
 * Before each test, signs user 1003 in through the shared stub store, opens the main screen,
 * switches to its message tab and waits for at least three rows. row finds a row by its name text
 * and clicks it. open also takes the intent the click started and launches that activity with
 * Screens.open, because Robolectric records started activities without starting them. The tests
 * check what each opened screen lists and that opening marks the store's rows as read.
 */
package cn.garmevio.photo.ui.message;

import static org.junit.Assert.assertEquals;
import static cn.garmevio.photo.Screens.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.FragmentMainActivity;
import cn.garmevio.photo.view.refreshlayout.PtrWrapListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import server.StubServer;

/** The main screen's message tab (user 1003 of seed-msgweb.json) and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    /**
     * The message tab's list, set in openTab and read by row and open.
     */
    private ListView tab;

    @Before
    public void openTab() throws InterruptedException {
        TestServer.start();
        Store.Token t = StubServer.store().login("1003");
        LoginManager.sharedManager().saveLogin("1003", t.accessToken, t.refreshToken, t.expireTime, true, "微距世界", "");
        FragmentMainActivity main = Screens.open(FragmentMainActivity.class, new Intent());
        main.findViewById(R.id.rlt_tabMessage).performClick();
        tab = main.findViewById(R.id.message_list_view);
        // At least three rows, enough for the chat, 提醒 and 摄影小助手 rows the tests look for.
        await(() -> tab.getAdapter().getCount() >= 3);
    }

    /**
     * Builds each row view fresh from the adapter (getView with no recycled view) and compares its
     * name text. The first match is clicked with its position as both position and id, then
     * returned. When no row matches, an AssertionError names the missing row.
     */
    private View row(String name) {
        for (int i = 0; i < tab.getAdapter().getCount(); i++) {
            View v = tab.getAdapter().getView(i, null, tab);
            if (name.equals(((TextView) v.findViewById(R.id.message_item_name)).getText().toString())) {
                tab.performItemClick(v, i, i);
                return v;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Clicks the row and starts the screen it opens, as the system would. */
    private Activity open(String name) {
        row(name);
        // The started intent's component class name is loaded by reflection and opened with that
        // same intent, so the new screen sees the extras the tab put in.
        Intent next = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        try {
            return Screens.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Text of view id in the row at position 0, built fresh from adapter a.
     */
    private static String firstText(ListAdapter a, ListView list, int id) {
        return ((TextView) a.getView(0, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void chatRowShowsItsUnreadAndOpensTheThread() throws InterruptedException {
        View chat = row("版主小林");
        // Before the thread is opened, the row's unread badge must read 1 and be visible.
        assertEquals("1", ((TextView) chat.findViewById(R.id.message_item_unread)).getText().toString());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.message_item_unread).getVisibility());

        Activity thread = open("版主小林");
        ListView list = ((PtrWrapListView) thread.findViewById(R.id.poco_person_letter_refreshlayout)).getListView();
        // Counted on the header-wrapped adapter, so two or more means the message has loaded;
        // firstText then reads the wrapped adapter.
        await(() -> list.getAdapter().getCount() >= 2);
        ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals("微距的布光想请教一下", firstText(a, list, R.id.user_msg));
        // Opening the thread must mark message 22 as read in the store, seen as a read field
        // appearing on that row.
        await(() -> StubServer.store().find("chat_messages", "message_id", "22").has("read"));
    }

    @Test
    public void noticeAndOfficialRowsOpenTheirMessages() throws InterruptedException {
        // Both rows open screens listing into message_list_view, and each must show exactly one
        // item.
        Activity remind = open("提醒");
        ListView reminds = remind.findViewById(R.id.message_list_view);
        await(() -> reminds.getAdapter().getCount() == 1);
        assertEquals("评论了你的作品", firstText(reminds.getAdapter(), reminds, R.id.message_item_content));
        // Opening the reminders must mark that remind as read; the official messages' read state
        // is not checked.
        await(() -> StubServer.store().find("reminds", "content", "评论了你的作品").has("read"));

        Activity official = open("摄影小助手");
        ListView msgs = official.findViewById(R.id.message_list_view);
        await(() -> msgs.getAdapter().getCount() == 1);
        assertEquals("微距专题征稿开始了", firstText(msgs.getAdapter(), msgs, R.id.message_item_content));
    }
}
