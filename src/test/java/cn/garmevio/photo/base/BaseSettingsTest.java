/*
 * Checks that preference-backed settings start at their defaults and keep written values, reading
 * each back through a new config object so that the value must come from storage rather than from
 * the writing instance.
 */
package cn.garmevio.photo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.garmevio.photo.base.config.sp.ActiveTagConfig;
import cn.garmevio.photo.base.config.sp.ImgQualityConfig;
import cn.garmevio.photo.base.config.sp.PushGuideConfig;
import cn.garmevio.photo.base.config.sp.WorkClockConfig;

@RunWith(RobolectricTestRunner.class)
public class BaseSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsStartFromTheirDefaultsAndKeepWhatWasSet() {
        // The defaults are read first; they hold because Robolectric gives each test empty
        // preferences.
        ImgQualityConfig quality = new ImgQualityConfig(context);
        assertEquals(2, quality.getQuality());
        assertTrue(quality.isIconVisibility());
        quality.setQuality(1);
        quality.setIconVisibility(false);
        // A fresh ImgQualityConfig rereads the stored value; reading from quality would not show
        // that it was saved.
        assertEquals(1, new ImgQualityConfig(context).getQuality());
        assertFalse(new ImgQualityConfig(context).isIconVisibility());

        WorkClockConfig clock = new WorkClockConfig(context);
        assertTrue(clock.getClockSwitchOpen());
        // An unset tips value reads as the empty string, not null.
        assertEquals("", clock.getDataShowSendTips());
        clock.setClockSwitchOpen(false);
        clock.setDateShowSendTips("2026-12-16");
        assertFalse(new WorkClockConfig(context).getClockSwitchOpen());
        assertEquals("2026-12-16", new WorkClockConfig(context).getDataShowSendTips());

        ActiveTagConfig tags = new ActiveTagConfig(context);
        assertEquals("", tags.getLocalJson());
        tags.updateLocalJson("{\"code\":10000,\"data\":[]}");
        assertEquals("{\"code\":10000,\"data\":[]}", new ActiveTagConfig(context).getLocalJson());
    }

    @Test
    public void pushGuideCountsAndTimesAreKeptPerUser() {
        PushGuideConfig guide = new PushGuideConfig(context);
        // Counts and times are kept under a user id key.
        guide.setShowCount("7", 2);
        guide.setLastShowTime("7", 1234L);
        PushGuideConfig again = new PushGuideConfig(context);
        assertEquals(2, again.getShowCount("7"));
        assertEquals(1234L, again.getLastShowTime("7"));
        // User 8 was never written, so both reads fall back to zero.
        assertEquals(0, again.getShowCount("8"));
        assertEquals(0L, again.getLastShowTime("8"));
    }
}
