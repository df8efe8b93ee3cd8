/*
 * Checks that GuideActivity ignores a back key press, and that its enter button finishes the
 * activity with RESULT_OK after marking the guide as shown for the current app version name.
 */
package cn.garmevio.photo.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.sp.ShowGuideConfig;
import cn.garmevio.photo.utils.PocoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void backIsIgnoredAndEnterFinishesWithTheGuideSeen() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Only the ACTION_DOWN event is sent; the activity must not start finishing from it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.guide_enter_btn).performClick();
        // The main looper is advanced 200 ms, so work the click posts with a delay up to that long
        // runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A new ShowGuideConfig keyed by the same version name reads the flag back, rather than
        // asking the activity for it.
        assertTrue(new ShowGuideConfig(activity, PocoUtils.getAppVersionName(activity)).hadShow());
    }
}
