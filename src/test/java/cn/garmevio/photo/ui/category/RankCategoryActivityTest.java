/*
 * Opens the category picker against the stub server and waits for its rows to load. It lays out
 * the list, then clicks the first row. It then checks that the screen finishes with RESULT_OK and
 * hands back the row's channel id and title. The server is expected to send exactly two
 * categories, the first titled "风光" with id "1".
 */
package cn.garmevio.photo.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


@RunWith(RobolectricTestRunner.class)
public class RankCategoryActivityTest {

    @Test
    public void pickingACategoryReturnsIt() {
        TestServer.start();
        RankCategoryActivity activity = Robolectric.buildActivity(RankCategoryActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.<cn.garmevio.photo.view.refreshlayout.BaseRefreshLayout>findViewById(R.id.refreshLayout).getRecyclerView();
        // Rows arrive from the server after setup returns, so the test polls until the adapter has
        // any item before asserting on the count.
        Screens.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition only finds holders that a layout pass has attached.
        // Without this measure and layout at 1080x1920, row would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("风光", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        row.itemView.performClick();

        // The shadow records what the activity passed to setResult before finishing, which is
        // where the picked channel is read from.
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("1", shadow.getResultIntent().getStringExtra(RankCategoryActivity.OUT_CHANNEL_ID));
        assertEquals("风光", shadow.getResultIntent().getStringExtra(RankCategoryActivity.OUT_CHANNEL_TITLE));
    }
}
