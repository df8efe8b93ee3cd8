/*
 * Opens the licence chooser with 署名 as the current licence and checks that all seven licences are
 * listed, that only the current one shows its select icon, and that tapping the first row finishes
 * the screen with RESULT_OK and the first licence's text.
 */
package cn.garmevio.photo.ui.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CopyRightActivityTest {

    @Test
    public void theCurrentLicenceIsMarkedAndATappedOneIsReturned() {
        Intent intent = new Intent().putExtra(CopyRightActivity.IN_COPY_RIGHT_MSG, "署名");
        CopyRightActivity activity = Robolectric.buildActivity(CopyRightActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // RecyclerView creates its child views only during layout; without measure and layout,
        // getChildAt returns null. A 1080 by 1920 frame leaves room for row 5.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals(7, list.getAdapter().getItemCount());
        // 署名 is the sixth licence, so row 5 is the one marked.
        assertEquals(View.VISIBLE, list.getChildAt(5).findViewById(R.id.selectIcon).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.selectIcon).getVisibility());

        list.getChildAt(0).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(activity.getString(R.string.copyright_1),
                shadow.getResultIntent().getStringExtra(CopyRightActivity.OUT_COPY_RIGHT_MSG));
    }
}
