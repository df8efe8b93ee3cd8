package cn.garmevio.photo.older;

import static cn.garmevio.photo.Screens.await;
import static cn.garmevio.photo.older.OlderMainScreenTest.rowShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.personletter.PersonLetterActivity;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The older private letter screen: the dialogue with one member, and sending a letter. */
@RunWith(RobolectricTestRunner.class)
public class OlderLetterTest {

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
        OlderMainScreenTest.seed();
    }

    @Test
    public void dialogueIsShownAndALetterIsSentButNotAnEmptyOne() throws Exception {
        OlderMainScreenTest.logIn(1001);
        PersonLetterActivity letter = Robolectric.buildActivity(PersonLetterActivity.class,
                new Intent().putExtra("user_id", 1001).putExtra("member_id", 1002)).setup().get();
        final ListView list = ((PullToRefreshListView) letter.findViewById(R.id.poco_person_letter_refreshlayout))
                .getRefreshableView();
        await(() -> rowShows(list.getAdapter(), list, "谢谢，周末去试试"));
        assertTrue(rowShows(list.getAdapter(), list, "光圈 f/8，快门 1/125"));

        letter.findViewById(R.id.poco_person_letter_send_btn).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) letter.findViewById(R.id.poco_person_letter_editor)).setText("下周见");
        letter.findViewById(R.id.poco_person_letter_send_btn).performClick();
        assertTrue(rowShows(list.getAdapter(), list, "下周见"));
        await(() -> serverHas("下周见"));
        assertTrue(serverHas("下周见"));
    }
}
