/*
 * Builds two settings screens with Robolectric and no stub server. The about screen must show a
 * version text of v followed by a digit and must finish on back. The image quality screen must
 * store each choice in ImgQualityConfig and mark only the chosen row with a right-hand drawable.
 */
package cn.garmevio.photo.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.sp.ImgQualityConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    @Test
    public void aboutShowsTheVersionAndBackCloses() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String version = ((TextView) activity.findViewById(R.id.poco_version_info)).getText().toString();
        // The pattern is v, then a digit, then anything; the version text doubles as the failure
        // message.
        assertTrue(version, version.matches("v\\d.*"));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageQualityChoiceIsStoredAndMarked() {
        SetImgQualityActivity activity = Robolectric.buildActivity(SetImgQualityActivity.class).setup().get();
        TextView high = activity.findViewById(R.id.activity_set_img_quality_high);
        TextView medium = activity.findViewById(R.id.activity_set_img_quality_medium);
        high.performClick();
        // High stores 1 and medium stores 2; a new ImgQualityConfig reads the stored value back.
        assertEquals(1, new ImgQualityConfig(activity).getQuality());
        // Index 2 of getCompoundDrawables is the right drawable (the order is left, top, right,
        // bottom); only the chosen row may have one.
        assertNotNull(high.getCompoundDrawables()[2]);
        assertNull(medium.getCompoundDrawables()[2]);

        medium.performClick();
        assertEquals(2, new ImgQualityConfig(activity).getQuality());
        assertNull(high.getCompoundDrawables()[2]);
        assertNotNull(medium.getCompoundDrawables()[2]);
    }
}
