/*
 * Opens the calling-code picker with 86 passed in and waits until the list loaded from the stub
 * server holds the 852 entry. It then taps that row and checks that the activity finishes with
 * RESULT_OK and 852 in its result intent.
 */
package cn.garmevio.photo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.data.model.zonenum.ZoneNumItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


@RunWith(RobolectricTestRunner.class)
public class ZoneNumActivityTest {

    @Test
    public void choosingACallingCodeReturnsIt() {
        TestServer.start();
        Intent intent = new Intent().putExtra(ZoneNumActivity.IN_ZONE_NUM, 86);
        ZoneNumActivity activity = Robolectric.buildActivity(ZoneNumActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.activity_zone_num_ls);
        // A one-element array, because a lambda may only capture effectively final locals but
        // still has to record the index it finds.
        int[] hongKong = {-1};
        Screens.await(() -> {
            // The adapter is null until the list loads, so the loop runs zero times and the wait
            // keeps polling.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if ("852".equals(((ZoneNumItem) list.getAdapter().getItem(i)).getCode())) {
                    // If 852 appeared more than once, the last match would be kept.
                    hongKong[0] = i;
                }
            }
            return hongKong[0] >= 0;
        });
        // getView builds a row for that position directly, so the click works even if the row was
        // never scrolled on screen.
        list.getAdapter().getView(hongKong[0], null, list).findViewById(R.id.activity_zone_num_content).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The default of 0 makes a missing extra fail rather than pass.
        assertEquals(852, shadow.getResultIntent().getIntExtra(ZoneNumActivity.OUT_ZONE_NUM, 0));
    }
}
