/*
 * Opens the user share card and the clock-in share card at a fixed phone configuration. Each test
 * checks that the card shows the data passed in its intent and that the given views lie within the
 * screen. Text is read from the views directly. Positions go through assertOnScreen, which first
 * lays the whole window out at the screen's pixel size.
 */
package cn.garmevio.photo.share.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.user.edit.InitEditInfoData;
import cn.garmevio.photo.ui.blog.ShareBlogCardActivity;
import cn.garmevio.photo.ui.user.ShareUserCardActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The share cards open at phone size with the card's content and every share choice on screen (they were once
 * pushed below it by the card's views, leaving only 取消).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShareCardsTest {

    @Test
    public void aUsersCardShowsTheUserAndTheShareChoices() {
        // The user model is built by Gson from a JSON object that holds only a nickname, a works
        // count given as a string, and a share URL.
        InitEditInfoData user = new Gson().fromJson("{\"nickname\":\"山野行者\",\"works_count\":\"12\","
                + "\"share_url\":\"http://127.0.0.1/u/1001\"}", InitEditInfoData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareUserCardActivity.class)
                .putExtra("user_card_info", user);
        Activity card = Robolectric.buildActivity(ShareUserCardActivity.class, intent).setup().get();

        assertEquals("山野行者", ((TextView) card.findViewById(R.id.name)).getText().toString());
        assertOnScreen(card, R.id.name, R.id.QRcode, R.id.share_weixin_friend_btn, R.id.share_sina_btn, R.id.tv_cancel);
    }

    @Test
    public void aClockInCardShowsItsTitleAndTheShareChoices() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareBlogCardActivity.class)
                .putExtra(ShareBlogCardActivity.TITLE, "第七天的晨光").putExtra(ShareBlogCardActivity.DAY_COUNT, 7);
        Activity card = Robolectric.buildActivity(ShareBlogCardActivity.class, intent).setup().get();

        assertEquals("第七天的晨光", ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertOnScreen(card, R.id.tv_date, R.id.share_weixin_friend_btn, R.id.share_sina_btn, R.id.tv_cancel);
    }

    /**
     * A count of 1000 is expected to lay out one view per digit plus a trailing unit view: four
     * digits and the unit give the five children checked below.
     */
    @Test
    public void aClockInCardOfAThousandDaysShowsEachDigit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareBlogCardActivity.class)
                .putExtra(ShareBlogCardActivity.TITLE, "千日晨光").putExtra(ShareBlogCardActivity.DAY_COUNT, 1000);
        Activity card = Robolectric.buildActivity(ShareBlogCardActivity.class, intent).setup().get();

        LinearLayout days = card.findViewById(R.id.llt_day_count_container);
        assertEquals(5, days.getChildCount());
        assertEquals("1", ((TextView) days.getChildAt(0)).getText().toString());
        assertEquals("天", ((TextView) days.getChildAt(4)).getText().toString());
    }

    /**
     * The qualifier w360dp-h640dp at xxhdpi (3x) works out to 1080 by 1920 pixels, so the decor
     * view is measured and laid out at exactly that size before any view is checked.
     */
    private static void assertOnScreen(Activity activity, int... ids) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        for (int id : ids) {
            View v = activity.findViewById(id);
            Rect r = new Rect();
            // A view passes when it and its ancestors are shown, part of it is drawn, at least
            // half its height is visible (integer halving, so 101 needs 50), and its bottom does
            // not pass the 1920-pixel edge. The failure message names the resource entry.
            assertTrue(activity.getResources().getResourceEntryName(id) + " is on screen",
                    v.isShown() && v.getGlobalVisibleRect(r) && r.height() >= v.getHeight() / 2 && r.bottom <= 1920);
        }
    }
}
